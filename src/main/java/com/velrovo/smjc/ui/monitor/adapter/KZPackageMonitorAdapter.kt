/*
 * Backs a RecyclerView of KZMonitorItem rows and switches each row between a detailed card and a
 * compact image tile. The switch is the shared KZPackageMonitorActivity.detailOrImg flag. The
 * constructor's type decides whether selection checkboxes and nested package lists can appear;
 * type 0 suppresses both. A detailed row hosts a KZMonitorChildAdapter, and a child click deletes
 * that package on the server, then removes it locally. The select field, set elsewhere, drives the
 * payload rebind and the getSelect* helpers.
 */
package com.velrovo.smjc.ui.monitor.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.blankj.utilcode.util.ToastUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.issue.KZMonitorChildAdapter
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.onDoubleItemClick
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KZMonitorItem
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.monitor.activity.KZPackageMonitorActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.widget.dialog.LoadingDialog
import com.velrovo.smjc.widget.views.RoundedImageView

class KZPackageMonitorAdapter(context: Context, val type: Int) : BaseAdapter<KZMonitorItem>(context) {

    /**
     * One dialog per adapter, created eagerly from the constructor context and shared by every
     * row's delete request.
     */
    var loadingDialog: LoadingDialog? = LoadingDialog(context, R.style.LoadingDialog)

    override fun getLayoutId(): Int {
        return R.layout.layout_kzmonitor_list_item
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: KZMonitorItem, position: Int) {
        // The abnormal label is hidden and the id shown in both display modes, before the mode is
        // checked.
        holder.itemView.findViewById<TextView>(R.id.tv_abnormal).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.id_num).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.id_num).text = item.id.toString()
        // The flag is read at bind time, so a change only affects rows bound after it.
        if (KZPackageMonitorActivity.detailOrImg) {
            holder.itemView.findViewById<CheckBox>(R.id.check_select).visibility =
                if (type == 0) View.INVISIBLE else View.VISIBLE
            // A select value of 1 means checked; any other value leaves the box unchecked.
            holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked = item.select === 1

            holder.itemView.findViewById<CheckBox>(R.id.check_select).visibility =
                if (type == 0) View.INVISIBLE else View.VISIBLE

            holder.itemView.findViewById<TextView>(R.id.tv_time).setText(item.monitor_date)
            holder.itemView.findViewById<TextView>(R.id.tv_media_desc)
                .setText("${item.media_name} | ${item.address}")

            holder.itemView.findViewById<TextView>(R.id.tv_address).text = item.local_address.toString()
            // An empty abnormal value and that exact literal both hide the warning icon and red
            // stroke; any other text shows them.
            if (TextUtils.isEmpty(item.abnormal) || item.abnormal == "无异常类型") {
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility = View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility = View.VISIBLE
            }
            // Size is shown with an M suffix; an empty file_size hides the view rather than
            // showing a bare M.
            holder.itemView.findViewById<TextView>(R.id.tv_file_size).text = "${item.file_size}M"
            holder.itemView.findViewById<TextView>(R.id.tv_file_size).visibility =
                if (TextUtils.isEmpty(item.file_size)) View.GONE else View.VISIBLE
            // The nested list shows only when the item has packages and the adapter type is not 0;
            // the block below uses the same test.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_package).visibility =
                if (item.package_name.isNotEmpty() && type != 0) View.VISIBLE else View.GONE

            // Only item.type 2 shows the badge; INVISIBLE keeps its space in the layout.
            holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility =
                if (item.type == 2) View.VISIBLE else View.INVISIBLE
            if (item.package_name.isNotEmpty() && type != 0) {
                // Each bind of this row creates a fresh child adapter and layout manager,
                // replacing whatever the recycled view held.
                val mAdapter = KZMonitorChildAdapter(context!!, type)
                holder.itemView.findViewById<RecyclerView>(R.id.rv_package).layoutManager = LinearLayoutManager(context)
                holder.itemView.findViewById<RecyclerView>(R.id.rv_package).adapter = mAdapter
                mAdapter.setList(item.package_name)

                // Inside this lambda, position is the child list index and shadows the outer row
                // position. It selects the package whose pg_id is deleted, and the same index is
                // removed on success.
                mAdapter.setOnItemChildClickListener { adapter, view, position ->
                    if (loadingDialog != null) {
                        loadingDialog?.setMessage("删除中")
                        loadingDialog?.show()
                    }
                    HttpUtils.deleteKZPackageData(
                        mAdapter.data[position].pg_id.toString(),
                        object : ResponseListener<Any> {
                            override fun onSuccess(data: Any, msg: String) {
                                if (loadingDialog != null) {
                                    loadingDialog?.dismiss()
                                }

                                // Removing from both the item's own list and the child adapter
                                // keeps a later rebind of this row from showing the deleted
                                // package. For example, deleting index 1 of three packages leaves
                                // two in each list.
                                item.package_name.removeAt(position)
                                mAdapter.removeAt(position)
                                // Once the last package is gone the nested list is hidden,
                                // matching what a fresh bind with an empty package_name shows.
                                if (mAdapter.data == null || mAdapter.data.isEmpty()) {
                                    holder.itemView.findViewById<RecyclerView>(R.id.rv_package).visibility = View.GONE
                                }
                            }

                            override fun onTokenRefresh() {
                            }

                            // On failure nothing is removed; the error text is toasted and the
                            // dialog closed.
                            override fun onError(error: String) {
                                ToastUtils.showShort(error)
                                if (loadingDialog != null) {
                                    loadingDialog?.dismiss()
                                }
                            }
                        })
                }
            }
            // The corner radius is 6dp converted to pixels; the banner default drawable serves as
            // both placeholder and error image.
            ImageManager.loadImage(
                context!!,
                item.path,
                holder.itemView.findViewById<RoundedImageView>(R.id.iv_image),
                RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f))),
                placeholder = R.drawable.ic_banner_default,
                error = R.drawable.ic_banner_default
            )
        } else {
            // Compact mode: the cast requires item_img's layout params to be LinearLayout params,
            // and its height is fixed at 80dp.
            val params =
                holder.itemView.findViewById<RelativeLayout>(R.id.item_img).getLayoutParams() as LinearLayout.LayoutParams
            params.height = DensityUtil.dp2px(context, 80f)
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).layoutParams = params
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility = View.GONE
            holder.itemView.findViewById<CheckBox>(R.id.check_select).visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility = View.VISIBLE
            ImageManager.loadImage(
                context!!,
                item.path,
                holder.itemView.findViewById<ImageView>(R.id.item_photo_img),
                RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f))),
                placeholder = R.drawable.ic_banner_default,
                error = R.drawable.ic_banner_default
            )
            holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility =
                if (item.type == 2) View.VISIBLE else View.INVISIBLE
            // Same no-anomaly test as the detailed card, applied to the tile's own warning views.
            if (TextUtils.isEmpty(item.abnormal) || item.abnormal == "无异常类型") {
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.stroke_red_img).visibility = View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.stroke_red_img).visibility = View.VISIBLE
            }
        }
    }

    /**
     * A partial rebind: a non-empty payload list only refreshes the checkbox from item.select and
     * leaves the rest of the row untouched. An empty payload list makes this method do nothing.
     */
    override fun onBindItemHolder(holder: BaseViewHolder, item: KZMonitorItem, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked = (item.select === 1)
        }
    }

    /**
     * Listeners are set on every bind, so the captured item and position match the row's current
     * data.
     */
    override fun onBindListener(holder: BaseViewHolder, item: KZMonitorItem, position: Int) {
        // A row tap goes through onDoubleItemClick, while a checkbox tap reaches onItemClick
        // directly.
        holder.itemView.setOnClickListener { view -> mItemClickListener?.onDoubleItemClick(view, item, position) }
        holder.itemView.findViewById<CheckBox>(R.id.check_select).setOnClickListener { view ->
            mItemClickListener?.onItemClick(view, item, position)
        }
    }

    /**
     * Joins the ids of selected items in list order and cuts the trailing comma. For example,
     * selected ids 3 and 7 give "3,7", and no selection gives an empty string.
     */
    fun getSelectIds(): String {
        val sb = StringBuffer()
        for (item in dataList) {
            if (item.select === 1) {
                sb.append(item.id).append(",")
            }
        }
        return if (sb.isNotEmpty()) sb.substring(0, sb.length - 1) else ""
    }

    /**
     * Same selection rule as getSelectIds, returned as a list of ids in list order.
     */
    fun getSelectIdList(): List<Int> {
        val list = ArrayList<Int>()
        for (item in dataList) {
            if (item.select === 1) {
                list.add(item.id)
            }
        }
        return list
    }

    /**
     * Returns the selected item objects themselves, in dataList order.
     */
    fun getSelectList(): List<KZMonitorItem> {
        val list = ArrayList<KZMonitorItem>()
        for (item in dataList) {
            if (item.select === 1) {
                list.add(item)
            }
        }
        return list
    }

    /**
     * Counts items whose select is 1, so the result equals the size of getSelectIdList().
     */
    fun getSelectNum(): Int {
        var num = 0
        for (item in dataList) {
            item.select.let {
                if (item.select === 1) {
                    num++
                }
            }
        }
        return num
    }

}
