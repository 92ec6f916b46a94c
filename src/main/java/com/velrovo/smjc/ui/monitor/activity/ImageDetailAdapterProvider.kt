/*
 * Builds a new ImageDetailAdapter, passing 1, each time it is invoked.
 */
package com.velrovo.smjc.ui.monitor.activity

import com.velrovo.smjc.adapter.banner.ImageDetailAdapter

internal object ImageDetailAdapterProvider : () -> ImageDetailAdapter {
    override fun invoke(): ImageDetailAdapter {
        return ImageDetailAdapter(1)

    }
}
