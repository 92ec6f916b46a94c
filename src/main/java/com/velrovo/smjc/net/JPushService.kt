/*
 * Subclass of JPush's JCommonService that adds no behaviour of its own.
 */
package com.velrovo.smjc.net

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService()
