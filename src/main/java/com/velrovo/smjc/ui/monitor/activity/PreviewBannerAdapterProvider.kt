/*
 * Builds a new PreviewBannerAdapter with no arguments each time it is invoked.
 */
package com.velrovo.smjc.ui.monitor.activity

import com.velrovo.smjc.adapter.banner.PreviewBannerAdapter

internal object PreviewBannerAdapterProvider : () -> PreviewBannerAdapter {
    override fun invoke(): PreviewBannerAdapter {
        return PreviewBannerAdapter()
    }
}
