/*
 * Holds a mutable list of KeepModel entries, which starts empty.
 */
package com.velrovo.smjc.model.monitor

data class ListKeep(
    var list: MutableList<KeepModel> = mutableListOf()
)
