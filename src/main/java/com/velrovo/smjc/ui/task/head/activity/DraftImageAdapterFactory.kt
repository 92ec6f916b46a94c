/*
 * Each invocation builds and returns a new ImageDetailAdapter, constructed with the argument 2.
 */
package com.velrovo.smjc.ui.task.head.activity

import com.velrovo.smjc.adapter.banner.ImageDetailAdapter

/**
 * 图片 Adapter 工厂
 */
internal object DraftImageAdapterFactory : () -> ImageDetailAdapter {
    override fun invoke(): ImageDetailAdapter {
        return ImageDetailAdapter(2)
    }
}
