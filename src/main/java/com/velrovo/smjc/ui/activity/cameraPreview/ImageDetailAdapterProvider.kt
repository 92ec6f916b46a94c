/*
 * Supplies a new ImageDraftAdapter built with the argument 1 on every invocation.
 */
package com.velrovo.smjc.ui.activity.cameraPreview

import com.velrovo.smjc.adapter.banner.ImageDraftAdapter

object ImageDetailAdapterProvider : () -> ImageDraftAdapter {
    override fun invoke(): ImageDraftAdapter = ImageDraftAdapter(1)
}
