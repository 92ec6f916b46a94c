/*
 * Parcelable user profile with contact, portrait, gender, region, birth date, Alipay account and
 * token fields, all mutable.
 */
package com.velrovo.smjc.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so Kotlin also emits a no-argument constructor.
 */
@Parcelize
data class MineInfo(var user_name: String = "",
                    var phone_mob: String = "",
                    var portrait: String = "",
                    var email: String = "",
                    var gender: Int = 0,
                    var region_area: String = "",
                    var alipay: String = "",
                    var born_date: String = "",
                    var user_id: Int = 0,
                    var token: String = "",
                    var alipay_name: String = ""
) : Parcelable
