/*
 * Abstract quick adapter for report order detail rows whose convert binds nothing, leaving the
 * layout unfilled.
 */
package com.velrovo.smjc.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.newModel

/**
 * The list is cast without a check; wrong element types fail only when an element is read as
 * ItemsBean.
 */
@Suppress("UNCHECKED_CAST")
abstract class ReportOrderAdapter(data: List<*>) : BaseQuickAdapter<newModel.ItemsBean, BaseViewHolder>(R.layout.layout_report_order_detail_item, data as MutableList<newModel.ItemsBean>) {

    companion object{
        /**
         * One flag shared by all instances through the companion object.
         */
        var change=true
    }

    override fun convert(holder: BaseViewHolder, item: newModel.ItemsBean) {
    }
}
