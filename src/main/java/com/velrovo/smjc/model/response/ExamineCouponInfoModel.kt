/*
 * Wraps a content string with an ExamineCouponInfo, both defaulting to empty values.
 */
package com.velrovo.smjc.model.response

data class ExamineCouponInfoModel(
    var content: String = "",
    var info: ExamineCouponInfo = ExamineCouponInfo()
)
