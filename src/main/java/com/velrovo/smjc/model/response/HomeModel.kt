/*
 * Carries three required strings, data, message and status, with no defaults.
 */
package com.velrovo.smjc.model.response

data class HomeModel(
    val data: String,
    val message: String,
    val status: String
)
