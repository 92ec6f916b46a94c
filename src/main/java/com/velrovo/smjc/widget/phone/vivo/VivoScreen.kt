/*
 * Holds an empty KanCameraScreen function on a singleton object that does nothing.
 */
package com.velrovo.smjc.widget.phone.vivo

object VivoScreen{
    fun KanCameraScreen() {
    }
}
