/*
 * Holds a read-only package id, package name and share string, all defaulted.
 */
package com.velrovo.smjc.model.response

data class KPackageInfo(
    val p_id: Int = 0,
    val package_name: String = "",
    val smzh_share: String = "",
)
