/*
 * Gson maps the message_body JSON onto these fields, using each @SerializedName key; any absent
 * key leaves its field null.
 */
package com.velrovo.smjc.base

import com.google.gson.annotations.SerializedName

class MessageBody {
    //    message_body:{"message_type":"6","message_data_type":"1","message_data":{"message":"","message_id":"","send_at":"1625024640","data":{},"to_user_id":9,"crowd_id":3,"activity_id":0}}

    @SerializedName("message_type")
    var messageType: Int? = null

    /**
     * Gson also accepts a quoted number such as "1" for an Int field.
     */
    @SerializedName("message_data_type")
    var messageDataType: Int? = null

    @SerializedName("message_data")
    var messageData: MessageData? = null
}
