/*
 * Pairs a nullable Bitmap with a name, both defaulting to empty.
 */
package com.velrovo.smjc.model.monitor

import android.graphics.Bitmap

data class KeepModel(
    var bitmap: Bitmap? = null,
    var name: String = ""
)
