/*
 * Mutable grouping of Children entries under one monitoring company name, both defaulting empty.
 */
package com.velrovo.smjc.model.itemmodel

import com.velrovo.smjc.model.response.Children

data class MonitorDBModel(
    var monitor_company_name: String = "",
    var children: List<Children> = listOf()
)
