/* Stand-in for Umeng share (not served by any registry): a plain share through the Android share sheet, written from the calls in this project. */
package com.umeng.socialize.bean;

/** Share targets. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA, MORE
}
