/*
 * Holds app version, database version and entry-time details as a DBFlow model that is also
 * Serializable.
 */
package com.velrovo.smjc.model.request

import com.raizlabs.android.dbflow.structure.BaseModel
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor for this
 * class.
 */
data class AppBaseMsg(var id: Long = 0,
                      var versionName: String = "",
                      var sqlVersion: Int = 0,
                      var firstEnter: Int = 0,
                      var releaseTime: String="",
                      var lastEnterTime: String="",
                      var releaseLongTime: Long = 0
        ) : BaseModel(),Serializable
