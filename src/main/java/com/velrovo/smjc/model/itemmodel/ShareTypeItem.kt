/*
 * Bundles a type string, a drawable Int and content text, all fixed once construction finishes.
 */
package com.velrovo.smjc.model.itemmodel

class ShareTypeItem {
    val type: String
    val drawable: Int
    val content: String

    /**
     * Internal, so only code in the same module can create instances.
     */
    internal constructor(type: String, drawable: Int, content: String) {
        this.type = type
        this.drawable = drawable
        this.content = content
    }
}
