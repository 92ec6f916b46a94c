/*
 * Handles a keyword search response for HomeSubscribeEditActivity and writes the results back into
 * that activity. On success it stores the response, flags results whose goods_name matches an
 * entry in the chosen goods list, hides the RecyclerView when there are no results, and refreshes
 * companyAdapter. A new item click listener is installed on every response, and each tap is passed
 * on to activity.onClickitem.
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

class HomeSubscribeEditSearchListener(private val keyword: String, private val activity: HomeSubscribeEditActivity, private val list: MutableList<Goods>) : ResponseListener<KeyWordSearchModel> {
    override fun onTokenRefresh() {

    }

    override fun onSuccess(data: KeyWordSearchModel, msg: String) {
        // An empty keyword leaves the activity's previous keyword in place.
        if (keyword.length > 0) {
            activity.keyword = keyword
        }
        // newData is the same object as data, so the is_select writes in the click listener below
        // change the rows the adapter is showing.
        activity.newData = data
        // Mark search results that are already among the chosen goods
        for (i in data.list) {
            for (cur in list) {
                if (cur.goods_name == i.goods_name) {
                    i.is_select = 1
                }
            }
        }
        activity.findViewById<RecyclerView>(R.id.recyclerview).visibility = if (data.list.isEmpty()) View.GONE else View.VISIBLE
        activity.companyAdapter.setData(data.list)
        activity.companyAdapter.notifyDataSetChanged()
        activity.companyAdapter.setOnItemClickListener(object : OnItemClickListener<GoodsName> {
            override fun onItemClick(view: View, item: GoodsName?, position: Int) {
                // Taps on txt_cancel pass 0 to onClickitem and taps anywhere else pass -1; both
                // mark the row at position as selected.
                when (view.id) {
                    R.id.txt_cancel -> {
                        if (item != null && item!!.is_select == 1) {
                            activity.onClickitem("item_click", item!!, 0)
                        } else {
                            activity.onClickitem("item_click", item!!, 0)
                        }
                        activity.newData.list[position].is_select = 1

                    }
                    else -> {
                        activity.newData.list[position].is_select = 1
                        activity.onClickitem("item_click", item!!,-1)
                    }
                }
            }
        })


    }

    override fun onError(error: String) {

    }
}
