/*
 * Pairs a required title with a required Int drawable, with no defaults.
 */
package com.velrovo.smjc.model.response

data class HomeToolsModel(val title: String,val drawable: Int)
