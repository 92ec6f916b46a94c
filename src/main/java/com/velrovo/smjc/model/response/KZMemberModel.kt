/*
 * Wraps a list of member records, defaulting to an empty list.
 */
package com.velrovo.smjc.model.response

data class KZMemberModel(
    var list: List<KZMemberInfo> = emptyList()
)
