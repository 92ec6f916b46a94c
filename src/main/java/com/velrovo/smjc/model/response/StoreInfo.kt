package com.velrovo.smjc.model.response

/**
 * 门店信息
 */
data class StoreInfo(

        // 详细地址
        var address: String = "",

        var area: String = "",

        // 统一社会信用代码
        var credit_code: String = "",

        // 邮箱
        var email: String = "",

        // 营业执照
        var image_1: String = "",

        // 经营人名称
        var owner_name: String = "",

        // 手机号码
        var phone_mob: String = "",

        var province_id: Int = 0,

        var province_name: String = "",

        // 城市、区域id
        var region_id: Int = 0,

        // 城市、区域名称
        var region_name: String = "",

        // 门店id
        var store_id: Int = 0,

        // 门店logo
        var store_logo: String = "",

        // 门店名称
        var store_name: String = "",

        // 联系电话
        var tel: String = "",

        var user_id: Int = 0,

        var user_name: String = "",

        // 单位批准文号
        var wfenter_code: String = "",

        var captcha: Int = 0

)
