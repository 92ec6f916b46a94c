/*
 * Holds the message_data payload that Gson fills from JSON: snake_case keys use @SerializedName,
 * while message, data, type, status, reason and user match their property names directly. Every
 * field is nullable and starts null, so missing keys stay null.
 */
package com.velrovo.smjc.base

import com.google.gson.annotations.SerializedName

class MessageData {
    var message: String? = null

    @SerializedName("message_id")
    var messageId: String? = null

    @SerializedName("send_at")
    var sendAt: Long? = null

    var data: MsgContent? = null
    @SerializedName("to_user_id")
    var toUserId: Int? = null
    @SerializedName("crowd_id")
    var crowdId: Int? = null
    @SerializedName("activity_id")
    var activityId: Int? = null
    var type: Int? = null
    var status: Int? = null
    var reason: String? = null
    @SerializedName("client_id")
    var clientId: String? = null
    @SerializedName("role_type")
    var roleType: Int? = null

    var user: MessageUser? = null
}
