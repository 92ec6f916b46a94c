/*
 * A leaf of the IMFilterModel tree, holding only a name that defaults empty.
 */
package com.velrovo.smjc.model.response

data class IMRightModel(val name: String = "")
