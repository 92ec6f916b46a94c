package com.velrovo.smjc.util

import android.content.Context
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Key/value cache in the app's files dir: one file a key, a String as text, any other value as a
 * serialized object. Values stay until they are removed or overwritten.
 */
class ACache private constructor(private val dir: File) {

    fun put(key: String, value: String) {
        file(key).writeText(value)
    }

    fun put(key: String, value: Serializable) {
        ObjectOutputStream(file(key).outputStream()).use { it.writeObject(value) }
    }

    /** The text stored under key, or null when there is none. */
    fun getAsString(key: String): String? {
        val file = file(key)
        return if (file.exists()) file.readText() else null
    }

    /** The object stored under key, or null when there is none or it was stored as text. */
    fun getAsObject(key: String): Any? {
        val file = file(key)
        if (!file.exists()) return null
        return try {
            ObjectInputStream(file.inputStream()).use { it.readObject() }
        } catch (e: Exception) {
            null
        }
    }

    fun remove(key: String): Boolean = file(key).delete()

    private fun file(key: String) = File(dir, key.hashCode().toString())

    companion object {
        @JvmStatic
        fun get(ctx: Context): ACache = ACache(File(ctx.filesDir, "ACache").apply { mkdirs() })
    }
}
