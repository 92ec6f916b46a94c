/*
 * Handles a keyword search result for SubscribeEditActivity. It stores the keyword and result on
 * the activity and marks each result whose goods_name matches an entry in list as selected. It
 * then shows or hides the RecyclerView and reloads companyAdapter. It also installs the click
 * handler that forwards taps to activity.onClickitem and marks the tapped entry in
 * activity.newData as selected.
 */
package com.velrovo.smjc.ui.other.guide.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.Goods
import com.velrovo.smjc.model.response.GoodsName
import com.velrovo.smjc.model.response.KeyWordSearchModel

/**
 * SubscribeEditActivity.searchByKeyWord 的回调
 * 标记已订阅的商品并刷新列表
 */
class SubscribeEditSearchListener(
    private val keyword: String,
    private val activity: SubscribeEditActivity,
    private val list: List<Goods>
) : ResponseListener<KeyWordSearchModel> {
    override fun onSuccess(data: KeyWordSearchModel, msg: String) {
        // An empty keyword leaves the activity's previous keyword in place.
        if (keyword.isNotEmpty()) {
            activity.keyword = keyword
        }
        activity.newData = data

        // The name match compares every result against every list entry; results with no match
        // keep whatever is_select the response gave them.
        data.list.forEach { companyBean ->
            list.forEach { bean -> if (bean.goods_name == companyBean.goods_name) {
                companyBean.is_select = 1
            } }  }

        activity.findViewById<RecyclerView>(R.id.recyclerview).visibility = if (data.list.isEmpty()) View.GONE else View.VISIBLE
        activity.companyAdapter.setData(data.list)
        activity.companyAdapter.notifyDataSetChanged()
        activity.companyAdapter.setOnItemClickListener(object : OnItemClickListener<GoodsName> {
            override fun onItemClick( view: View, item: GoodsName?, position:Int) {
                if (view.id == R.id.item_root_companyName){
                    if (item?.is_select == 1 ) {
                        activity.onClickitem( "item_click", item, 0)
                    } else {
                        activity.onClickitem( "item_click", item, 0)
                    }
                    activity.newData.list[position].is_select = 1
                } else{
                    // A tap anywhere else in the row passes -1 instead of 0 as the last argument
                    // to onClickitem.
                    activity.newData.list[position].is_select = 1
                    activity.onClickitem( "item_click", item, -1)
                }

            }

        })
    }

    override fun onError(error: String) {
    }

    override fun onTokenRefresh() {
    }
}
