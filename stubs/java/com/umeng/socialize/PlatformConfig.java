/* Stand-in for Umeng share (not served by any registry): a plain share through the Android share sheet, written from the calls in this project. */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** The app keys of each share platform. */
public final class PlatformConfig {
    private static final Map<String, String[]> KEYS = new HashMap<>();

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        KEYS.put("weixin", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put("qq", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        KEYS.put("sina", new String[]{appKey, appSecret, redirectUrl});
    }

    public static String[] getKeys(String platform) {
        return KEYS.get(platform);
    }
}
