/*
 * Groups Android permission names into one array per feature; @JvmField makes each a plain static
 * field, so Java reads DataType.GROUP_CAMERA directly.
 */
package com.velrovo.smjc.base

import android.Manifest

/** The permissions each permission group asks for. */
object DataType {
    @JvmField val READ_ALBUM = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    @JvmField val GROUP_CAMERA = arrayOf(Manifest.permission.CAMERA)
    @JvmField val GROUP_AUDIO = arrayOf(Manifest.permission.RECORD_AUDIO)
    @JvmField val GROUP_LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    @JvmField val GROUP_PHONE = arrayOf(Manifest.permission.CALL_PHONE)
    @JvmField val GROUP_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
