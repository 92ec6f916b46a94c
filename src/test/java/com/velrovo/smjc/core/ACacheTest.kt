package com.velrovo.smjc.core

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.velrovo.smjc.util.ACache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the screens keep in ACache survives a new cache instance, in the form it was put, until removed. */
@RunWith(RobolectricTestRunner::class)
class ACacheTest {

    @Test
    fun textAndObjectsSurviveAndRemoveForgets() {
        val context = RuntimeEnvironment.getApplication()
        ACache.get(context).put("token", "abc")
        ACache.get(context).put("user_id", 42)
        ACache.get(context).put("near_search", hashSetOf("牛奶"))

        val cache = ACache.get(context)
        assertEquals("abc", cache.getAsString("token"))
        assertEquals(42, cache.getAsObject("user_id") as Int)
        assertEquals(hashSetOf("牛奶"), cache.getAsObject("near_search"))
        // Text is not an object: a string key read as an object gives nothing.
        assertNull(cache.getAsObject("token"))

        cache.remove("token")
        assertNull(ACache.get(context).getAsString("token"))
        assertNull(cache.getAsString("never_put"))
    }
}
