/*
 * Carries one set of contact and address details as a plain mutable data holder.
 */
package com.velrovo.smjc.model.response

/**
 * Every property has a default, so it can be built with no arguments.
 */
data class ExpansionAddress(
    /**
     * 详细地址
     */
    var address: String = "",

    /**
     * 第二行地址
     */
    var address2: String = "",

    /**
     * 企业全程
     */
    var company_name: String = "",

    /**
     * 性别
     */
    var gender: Int = 0,

    /**
     * 姓名
     */
    var name: String = "",

    /**
     * 手机属性
     */
    var phone_mob: String = "",
)
