/*
 * Binds KZMonitorItem rows for layout_kzpack_list_item, in a detail or thumbnail mode picked by
 * the static flag KZPackageObserverActivity.detailOrImg. In detail mode, when type is not 0 and
 * the item has package entries, a nested KZMonitorChildAdapter lists them. A child click there
 * deletes that package through HttpUtils.deleteKZPackageData while the shared loadingDialog is
 * shown. On success the entry is removed from both item.package_name and the child adapter, and
 * the nested list is hidden once it is empty. Helper methods report the dataList entries whose
 * select equals 1, as a joined id string, an id list, an item list or a count.
 */
package com.velrovo.smjc.ui.monitor.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.issue.KZMonitorChildAdapter
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.onDoubleItemClick
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KZMonitorItem
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.monitor.activity.KZPackageObserverActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.widget.dialog.LoadingDialog
import com.velrovo.smjc.widget.views.RoundedImageView

import com.blankj.utilcode.util.ToastUtils

/**
 * type is fixed for the adapter's lifetime: 0 turns off the nested package list, and any other
 * value is also passed to each KZMonitorChildAdapter.
 */
class KZPackObserverAdapter(context: Context, val type: Int) : BaseAdapter<KZMonitorItem>(context) {
    override fun onBindItemHolder(holder: BaseViewHolder, item: KZMonitorItem, position: Int) {
        // The abnormal text label is hidden in both modes, and the tg_id is written to both number
        // labels, so it shows whichever block is visible.
        holder.itemView.findViewById<TextView>(R.id.tv_abnormal).setVisibility(View.GONE)

        holder.itemView.findViewById<TextView>(R.id.id_num).setVisibility(View.VISIBLE)
        holder.itemView.findViewById<TextView>(R.id.id_num).setText(item.tg_id.toString())
        holder.itemView.findViewById<TextView>(R.id.id_num_img).setVisibility(View.VISIBLE)
        holder.itemView.findViewById<TextView>(R.id.id_num_img).setText(item.tg_id.toString())
        // True binds the detail block and false the thumbnail block; the flag is read on every
        // bind.
        if (KZPackageObserverActivity.detailOrImg) {

            holder.itemView.findViewById<TextView>(R.id.tv_time).setText(item.monitor_date)

            holder.itemView.findViewById<TextView>(R.id.tv_media_desc).setText(item.media_name + " | " + item.address)

            holder.itemView.findViewById<TextView>(R.id.tv_address).setText(item.local_address.toString())
            // The row counts as abnormal when abnormal is non-empty and is not the "无异常类型" text;
            // both branches set the warning icon and red stroke, because recycled rows keep their
            // old visibility.
            if (!TextUtils.isEmpty(item.abnormal) && item.abnormal != "无异常类型") {
                holder.itemView.findViewById<ImageView>(R.id.warning2).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).setVisibility(View.VISIBLE)

            } else {
                holder.itemView.findViewById<ImageView>(R.id.warning2).setVisibility(View.GONE)
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).setVisibility(View.GONE)
            }
            // The size gets an "M" suffix, so "12.5" shows as "12.5M"; when file_size is empty the
            // label is hidden, and the text set just before is never seen.
            holder.itemView.findViewById<TextView>(R.id.tv_file_size).setText(item.file_size + "M")
            holder.itemView.findViewById<TextView>(R.id.tv_file_size).setVisibility(if (TextUtils.isEmpty(item.file_size)) View.GONE else View.VISIBLE)
            // The nested list shows only when both conditions hold: there are package entries and
            // type is not 0. For example, type 0 hides it even when entries exist.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_package).setVisibility(if (item.package_name.isEmpty() || type == 0) View.GONE else View.VISIBLE)
            // Only type 2 shows the type icon; other types make it INVISIBLE, so it keeps its
            // space in the row.
            holder.itemView.findViewById<ImageView>(R.id.iv_type).setVisibility(if (item.type ==2 ) View.VISIBLE else View.INVISIBLE)
            if (!item.package_name.isEmpty() && type != 0) {
                // A new child adapter and layout manager are created on every bind of a row that
                // has packages, replacing whatever the recycled RecyclerView held.
                val adapter = KZMonitorChildAdapter(context!!, type)
                holder.itemView.findViewById<RecyclerView>(R.id.rv_package).setLayoutManager(LinearLayoutManager(context))
                holder.itemView.findViewById<RecyclerView>(R.id.rv_package).setAdapter(adapter)
                adapter.setList(item.package_name)
                // position is the index of the clicked entry within this row's child adapter, not
                // within the outer list.
                adapter.setOnItemChildClickListener { bq, view, position ->
                    if (loadingDialog != null) {
                        loadingDialog?.setMessage("删除中")
                        loadingDialog?.show()

                    }
                    // The server call is keyed by the clicked entry's pg_id, turned into a string.
                    HttpUtils.deleteKZPackageData(adapter.data.get(position).pg_id.toString(), object : ResponseListener<Any> {
                        override fun onSuccess(data: Any, msg: String) {
                            if (loadingDialog != null) {
                                loadingDialog?.dismiss()
                            }
                            // The entry is removed from item.package_name as well as from the
                            // child adapter, so a later rebind of this row does not bring the
                            // deleted package back.
                            item.package_name.removeAt( position)
                            adapter.removeAt(position)
                            // Once the last package is deleted, the nested list is hidden,
                            // matching what a fresh bind would do for an empty package_name.
                            if (adapter.data == null || adapter.data.isEmpty()){
                                holder.itemView.findViewById<RecyclerView>(R.id.rv_package).setVisibility(View.GONE)
                            }
                        }

                        // On failure the server's message is shown as a short toast, the dialog is
                        // closed and neither list is changed.
                        override fun onError(error: String) {
                           ToastUtils.showShort(error)
                            if (loadingDialog != null) {
                                loadingDialog?.dismiss()
                            }
                        }

                        override fun onTokenRefresh() {

                        }
                    })

                }

            }
            // Loads item.path into the detail image with corners of 6 dp converted to pixels;
            // ic_banner_default is passed for both drawable arguments.
            ImageManager.loadImage(
                    context!!,
                    item.path,
                    holder.itemView.findViewById<RoundedImageView>(R.id.iv_image),
                    RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f))),
                    0f,
                    0f, R.drawable.ic_banner_default, R.drawable.ic_banner_default
            )
        } else {
            // Thumbnail mode hides the detail block and shows the image block.
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).setVisibility(View.GONE)
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).setVisibility(View.VISIBLE)
            // The cast requires item_img's parent in the layout to be a LinearLayout; any other
            // parent throws ClassCastException here.
            val params =
                    holder.itemView.findViewById<RelativeLayout>(R.id.item_img).getLayoutParams() as LinearLayout.LayoutParams

            // Fixes the thumbnail block at 80 dp converted to pixels, for example 240 px at a
            // density of 3.
            params.height = DensityUtil.dp2px(context, 80f)
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).setLayoutParams(params)
            ImageManager.loadImage(
                    context!!,
                    item.path,
                    holder.itemView.findViewById<ImageView>(R.id.item_photo_img),
                    RequestOptions.bitmapTransform(
                            RoundedCorners(DensityUtil.dp2px(
                                    context,
                                    6f
                            ))
                    ),
                    0f,
                    0f, R.drawable.ic_banner_default, R.drawable.ic_banner_default
            )
            // The thumbnail type marker shows only for type 2, and is INVISIBLE rather than GONE
            // otherwise.
            holder.itemView.findViewById<ImageView>(R.id.iv_img_type).setVisibility(if (item.type == 2) View.VISIBLE else View.INVISIBLE)

            // Same abnormal test as in detail mode, driving the thumbnail's warning icon and red
            // stroke label.
            if (!TextUtils.isEmpty(item.abnormal) && item.abnormal != "无异常类型") {
                holder.itemView.findViewById<ImageView>(R.id.warning).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<TextView>(R.id.stroke_red_img).setVisibility(View.VISIBLE)

            } else {
                holder.itemView.findViewById<ImageView>(R.id.warning).setVisibility(View.GONE)
                holder.itemView.findViewById<TextView>(R.id.stroke_red_img).setVisibility(View.GONE)

            }
        }
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: KZMonitorItem, position: Int, payloads: MutableList<Any>) {

        if (payloads.isEmpty()) {


        }

    }

    /**
     * A tap anywhere on the row goes to mItemClickListener through the onDoubleItemClick
     * extension, with the bound item and its position; if no listener is set, the safe call makes
     * the tap do nothing.
     */
    override fun onBindListener(holder: BaseViewHolder, item: KZMonitorItem, position: Int) {
        holder.itemView.setOnClickListener {
            mItemClickListener?.onDoubleItemClick(it, item, position)
        }
    }

    /**
     * One dialog is created per adapter and shared by every row's delete flow; each use checks it
     * for null first.
     */
    var loadingDialog: LoadingDialog? = LoadingDialog(context, R.style.LoadingDialog)
    /**
     * Joins the ids of entries with select == 1 in list order, then drops the trailing comma. For
     * example, selected ids 3 and 7 build "3,7," and return "3,7"; with no selection the result is
     * "".
     */
    fun getSelectIds(): String {
        val sb = StringBuffer()
        dataList.forEach {
            if (it.select==1){
                sb.append(it.id).append(",")
            }

        }
        return if (sb.isNotEmpty()) sb.substring(0, sb.length-1) else ""
    }
    /**
     * Returns the selected ids in list order, or an empty list when nothing has select == 1.
     */
    fun getSelectIdList(): MutableList<Int>  {
        val sb = mutableListOf<Int> ()
        dataList.forEach {
            if (it.select==1){
                sb.add(it.id)
            }

        }
        return sb
    }
    /**
     * Returns the selected entries themselves, not copies, so changing them changes the adapter's
     * data.
     */
    fun getSelectList(): MutableList<KZMonitorItem> {
        val sb = mutableListOf<KZMonitorItem> ()
        dataList.forEach {
            if (it.select==1){
                sb.add(it)
            }

        }
        return sb
    }
    /**
     * Counts the entries with select == 1; it gives the same number as the size of
     * getSelectIdList.
     */
    fun getSelectNum(): Int {
       var num= 0
        dataList.forEach {
            if (it.select==1){
                num++
            }

        }
        return num
    }

    /**
     * Row layout inflated for every item of this adapter.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_kzpack_list_item
    }

}
