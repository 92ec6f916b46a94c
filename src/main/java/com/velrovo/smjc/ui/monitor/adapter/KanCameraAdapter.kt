/*
 * Adapter for MonitorModel rows using the item_phpoto_album layout; its convert step sets nothing
 * on the row.
 */
package com.velrovo.smjc.ui.monitor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.localmodel.MonitorModel

class KanCameraAdapter : BaseQuickAdapter<MonitorModel, BaseViewHolder>(R.layout.item_phpoto_album) {
    override fun convert(holder: BaseViewHolder, item: MonitorModel) {

    }
}
