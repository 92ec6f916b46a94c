/*
 * Immutable holder of the phone_mob, pwd and captcha strings; all three must be passed.
 */
package com.velrovo.smjc.model.request

class PassWordRequest(
    val phone_mob: String,
    val pwd: String,
    val captcha: String
)
