/*
 * Builds a new PreviewBannerAdapter on every call, for use wherever a no-argument adapter supplier
 * is expected.
 */
package com.velrovo.smjc.ui.activity.cameraPreview

import com.velrovo.smjc.adapter.banner.PreviewBannerAdapter

internal object PreviewAdapterFactory : () -> PreviewBannerAdapter {
    override fun invoke(): PreviewBannerAdapter {
        return PreviewBannerAdapter()
    }
}
