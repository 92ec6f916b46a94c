/*
 * Holds the content of one message, with text, media size and duration, activity details, an
 * expression id, a message id and a video URL. Every field is nullable and starts as null, so any
 * key missing from the parsed JSON stays null.
 */
package com.velrovo.smjc.base

import com.google.gson.annotations.SerializedName

class MsgContent{
    var content : String?=null
    var width : Int?=null
    var height : Int?=null
    var duration : Long?=null
    @SerializedName("activity_id")
    var activityId : String?=null
    @SerializedName("activity_name")
    var activityName : String?=null
    @SerializedName("activity_address")
    var activityAddress : String?=null
    @SerializedName("activity_thumb")
    var activityThumb : String?=null
    @SerializedName("activity_thumb_width")
    var activityThumbWidth : Int?=null
    @SerializedName("activity_thumb_height")
    var activityThumbHeight : Int?=null
    @SerializedName("activity_start_time")
    var activityStartTime : Long?=null
    @SerializedName("activity_end_time")
    var activityEndTime : Long?=null
    @SerializedName("expression_id")
    var expressionId : Int?=null
    @SerializedName("message_id")
    var messageId : String?=null
    @SerializedName("video_url")
    var videoUrl : String?=null
}
