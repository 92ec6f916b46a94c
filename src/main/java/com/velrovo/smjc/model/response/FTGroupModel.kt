/*
 * Wraps a list of GroupModel, which is empty by default.
 */
package com.velrovo.smjc.model.response

data class FTGroupModel(
    var list:List<GroupModel> = listOf()
)
