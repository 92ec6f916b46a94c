/*
 * A named node whose children are IMRightModel leaves, both defaulting to empty.
 */
package com.velrovo.smjc.model.response

data class IMLeftModel(val children: List<IMRightModel> = emptyList(), val name: String = "")
