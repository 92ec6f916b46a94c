/*
 * Describes the user inside a message, filled by Gson; fields without @SerializedName match
 * same-named JSON keys, and all of them stay null when absent.
 */
package com.velrovo.smjc.base

import com.google.gson.annotations.SerializedName

class MessageUser {
    var id: Int? = null
    var avatar: String? = null
    var nickname: String? = null
    var friendship: Int? = null//0-无关系 1-我关注他 2-他关注我 3-互相关注
    @SerializedName("residential_tag_id")
    var residentialTagId: Int? = null
    @SerializedName("residential_tag_name")
    var residentialTagName: String? = null
    @SerializedName("role_tag_type")
    var roleTagType: Int? = null
    @SerializedName("role_tag_name")
    var roleTagName: String? = null
}
