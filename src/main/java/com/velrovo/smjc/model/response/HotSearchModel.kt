/*
 * Holds two string lists, history_list and list, each defaulting to empty.
 */
package com.velrovo.smjc.model.response

data class HotSearchModel(var history_list: List<String> = emptyList(),
                          var list: List<String> = emptyList())
