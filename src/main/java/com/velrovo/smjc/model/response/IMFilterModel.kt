/*
 * Root of a two-level tree: IMLeftModel entries, each holding IMRightModel children.
 */
package com.velrovo.smjc.model.response

data class IMFilterModel(val list: List<IMLeftModel> = emptyList())
