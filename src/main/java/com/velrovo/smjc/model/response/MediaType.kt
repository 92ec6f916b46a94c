package com.velrovo.smjc.model.response

/*
  媒介类型
*/
data class MediaType(
        var images: String = "",
        var mp_id: Int = 0,
        var mt_id: Int = 0,
        var numbers: Int = 0,
        var execute_numbers: Int = 0,
        var name: String = "",
        var price: String = "",
        var status: Int = 0
)
