/*
 * Immutable holder of four strings (mail, is_push, is_sms and phone_mob), none with a default.
 */
package com.velrovo.smjc.model.request

class MessageInfoRequest(
    val mail: String,
    val is_push: String,
    val is_sms: String,
    val phone_mob: String
)
