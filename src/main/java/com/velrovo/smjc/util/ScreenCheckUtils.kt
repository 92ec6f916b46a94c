/*
 * Guesses whether a device shows an on-screen navigation bar by checking for missing hardware menu
 * and back keys.
 */
package com.velrovo.smjc.util

import android.content.Context
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration

object ScreenCheckUtils {

   fun checkDeviceHasNavigationBar(context:Context?):Boolean{
       // True only when both keys are absent; the non-short-circuit and evaluates both checks, and
       // context!! throws on null.
       return !ViewConfiguration.get(context!!).hasPermanentMenuKey() and !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
   }





}
