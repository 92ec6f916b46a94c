package com.velrovo.smjc.util

object SystemProperty {
    /** The value of an Android system property, or null when it is unset or cannot be read. */
    @JvmStatic
    fun getSystemProperty(name: String): String? = try {
        val value = Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, name) as String?
        if (value.isNullOrEmpty()) null else value
    } catch (e: Exception) {
        null
    }
}
