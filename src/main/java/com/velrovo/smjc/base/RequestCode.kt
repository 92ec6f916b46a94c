/*
 * Holds distinct Int request codes, 100 through 116 in order, used to tell screen jumps apart. A
 * new code should take an unused value so that results from different jumps are not confused.
 */
package com.velrovo.smjc.base

/**
 * 相互跳转请求码
 */
object RequestCode {
    const val TO_LOGIN = 100
    const val TO_SEND_CODE = 101
    const val TO_CHANGE_PASS = 102
    const val TO_SEARCH = 103
    const val TO_CITY_SELECT = 104
    const val TO_ADDRESS_LIST = 105
    const val TO_ADDRESS_CITY = 106
    const val TO_ADDRESS_SEARCH = 107
    const val TO_STATE_DETAIL = 108
    const val TO_PACK_CUSTOM = 109
    const val TO_ADDRESS_STATION = 110
    const val TO_MEDIA_SETTING = 111
    const val TO_CAMERA_PREVIEW = 112
    const val TO_INVOICE_HEADER = 113
    const val TO_BIND_ZFB = 114
    const val TO_ALBUM_LIST = 115
    const val TO_INTEREST = 116
}
