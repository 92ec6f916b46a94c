package com.velrovo.smjc.util.video

object MediaFile {
    private val videoTypes = setOf("mp4", "m4v", "3gp", "3gpp", "3g2", "mkv", "webm", "ts", "avi", "mov", "flv", "wmv")

    /** True when the path ends in a video file extension. */
    @JvmStatic
    fun isVideoFileType(path: String): Boolean = path.substringAfterLast('.', "").lowercase() in videoTypes
}
