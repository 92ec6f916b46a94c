/*
 * Renders monitoring records in one of two looks, chosen by the shared static flag
 * KZPackageMonitorActivity.detailOrImg. One look is a detail row with a checkbox, text, a
 * thumbnail and a nested package list; the other is a compact 80dp image tile. The constructor
 * type controls whether selection checkboxes and package lists appear, and type 0 hides both.
 * Selection lives in each item's select field: the payload bind refreshes it and the getSelect
 * helpers read it back. A package deletion goes to the server first and only edits the local lists
 * once the request succeeds.
 */
package com.velrovo.smjc.adapter.issue

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.onDoubleItemClick
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KZMonitorItem
import com.velrovo.smjc.model.response.PackageNameItem
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.monitor.activity.KZPackageMonitorActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.widget.dialog.LoadingDialog
import com.velrovo.smjc.widget.views.RoundedImageView

import com.blankj.utilcode.util.ToastUtils

/** 刊播项目 */
class KZMonitorAdapter(context: Context, val type: Int) : BaseAdapter<KZMonitorItem>(context) {
    override fun getLayoutId() = R.layout.layout_kzmonitor_list_item
    /**
     * One dialog per adapter, shared by all rows and shown while a package deletion request is
     * running.
     */
    var loadingDialog: LoadingDialog? = null

    init {
        loadingDialog = LoadingDialog(context, R.style.LoadingDialog)
    }
    override fun onBindItemHolder(holder: BaseViewHolder, item: KZMonitorItem, position: Int) {

        // Rows are recycled, so every bind resets these views itself instead of relying on what
        // the previous item left behind.
        holder.itemView.findViewById<TextView>(R.id.tv_abnormal).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.id_num).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.id_num).text = item.id.toString()

        // The flag is read on each bind, so changing it only affects rows that are bound again
        // afterwards.
        if (KZPackageMonitorActivity.detailOrImg) {
            //显示详情界面
            holder.itemView.findViewById<CheckBox>(R.id.check_select).visibility =
                if (type == 0) View.INVISIBLE else View.VISIBLE
            holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked = item.select == 1
            holder.itemView.findViewById<CheckBox>(R.id.check_select).visibility = if (type == 0) View.INVISIBLE else View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.monitor_date
            holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text = item.media_name +" | "+ item.address
            holder.itemView.findViewById<TextView>(R.id.tv_address).text = item.local_address.toString()
            // The warning icon and red border show only when abnormal is non-empty and differs
            // from the literal 无异常类型; an empty value or exactly that text hides them.
            if (!TextUtils.isEmpty(item.abnormal) && item.abnormal != "无异常类型") {
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility = View.GONE
            }
            // A file_size of 12.5 shows as 12.5M; when it is empty the label is hidden instead of
            // showing a bare M.
            holder.itemView.findViewById<TextView>(R.id.tv_file_size).text = item.file_size + "M"
            holder.itemView.findViewById<TextView>(R.id.tv_file_size).visibility =
                if (TextUtils.isEmpty(item.file_size)) View.GONE else View.VISIBLE
            holder.itemView.findViewById<RecyclerView>(R.id.rv_package).visibility =
                if (item.package_name.isNotEmpty() && type != 0) View.VISIBLE else View.GONE
            // INVISIBLE keeps the icon's slot reserved for items whose type is not 2.
            holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility =
                if (item.type == 2) View.VISIBLE else View.INVISIBLE
            if (item.package_name.isNotEmpty() && type != 0) {
                // A new child adapter is built on every bind that has packages, so the delete
                // listener below closes over this bind's item and holder.
                val childAdapter = KZMonitorChildAdapter(context, type)
                holder.itemView.findViewById<RecyclerView>(R.id.rv_package).layoutManager = LinearLayoutManager(context)
                holder.itemView.findViewById<RecyclerView>(R.id.rv_package).adapter = childAdapter
                childAdapter.setList(item.package_name)
                //移除子包
                childAdapter.setOnItemChildClickListener { _, _, pos ->
                    loadingDialog?.apply {
                        setMessage("删除中")
                        show()
                    }
                    HttpUtils.deleteKZPackageData(
                        childAdapter.data[pos].pg_id.toString(),
                        object : ResponseListener<Any> {
                            override fun onSuccess(data: Any, msg: String) {
                                loadingDialog?.apply { dismiss() }
                                // The removal is applied at the same pos to both item.package_name
                                // and the child adapter; item.package_name is what a later bind of
                                // this row reads.
                                item.package_name.removeAt(pos)
                                childAdapter.removeAt(pos)
                                // Once the last package is removed the nested list is hidden,
                                // matching what a fresh bind shows for an empty package_name.
                                if (childAdapter.data.isNullOrEmpty())
                                    holder.itemView.findViewById<RecyclerView>(R.id.rv_package).visibility = View.GONE
                            }

                            override fun onError(error: String) {
                                // On failure both lists stay as they were, and only the error text
                                // is shown.
                                ToastUtils.showShort(error)
                                loadingDialog?.apply { dismiss() }
                            }

                            override fun onTokenRefresh() {}
                        }
                    )
                }
            }
            // The thumbnail gets 6dp rounded corners, and ic_banner_default is passed for both
            // drawable arguments.
            ImageManager.loadImage(
                context,
                item.path,
                holder.itemView.findViewById<RoundedImageView>(R.id.iv_image),
                RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6F))),
                0F, 0F, R.drawable.ic_banner_default, R.drawable.ic_banner_default,
                null
            )
        } else {
            (holder.itemView.findViewById<RelativeLayout>(R.id.item_img).layoutParams as LinearLayout.LayoutParams).apply {
                // The cast requires item_img to sit inside a LinearLayout. The params are assigned
                // back so that the 80dp height takes effect.
                height = DensityUtil.dp2px(context, 80F)
                holder.itemView.findViewById<RelativeLayout>(R.id.item_img).layoutParams = this
            }
            // Image mode shows neither the detail block nor the checkbox.
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility = View.GONE
            holder.itemView.findViewById<CheckBox>(R.id.check_select).visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility = View.VISIBLE
            ImageManager.loadImage(
                context,
                item.path,
                holder.itemView.findViewById(R.id.item_photo_img),
                RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6F))),
                0F, 0F, R.drawable.ic_banner_default, R.drawable.ic_banner_default,
                null
            )
            holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility =
                if (item.type == 2) View.VISIBLE else View.INVISIBLE
            // The same abnormal rule as in detail mode applies here, but it drives the image
            // tile's own warning views.
            if (!TextUtils.isEmpty(item.abnormal) && item.abnormal != "无异常类型") {
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.stroke_red_img).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.stroke_red_img).visibility = View.GONE
            }
        }
    }

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: KZMonitorItem,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The payload bind only updates the checkbox from item.select, so the image is not
        // reloaded and the package list is not rebuilt; an empty payload list changes nothing
        // here.
        if (payloads.isNotEmpty()) {
            holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked = item.select == 1
        }
    }

    override fun onBindListener(holder: BaseViewHolder, item: KZMonitorItem, position: Int) {

        // Tapping the row goes through the onDoubleItemClick extension, while tapping the checkbox
        // calls onItemClick directly; with no listener set, both taps do nothing.
        holder.itemView.setOnClickListener {
            mItemClickListener?.let { it1 ->
                it1.onDoubleItemClick(
                    it,
                    item,
                    position
                )
            }
        }
        holder.itemView.findViewById<CheckBox>(R.id.check_select).setOnClickListener {
            mItemClickListener?.onItemClick(it, item, position)
        }

    }

    /** 获取选中项目的id，以逗号分隔*/
    fun getSelectIds(): String {
        // Example: with ids 3, 5 and 7, where 3 and 7 have select 1, the buffer builds "3,7," and
        // the trailing comma is cut to give "3,7". With nothing selected the result is an empty
        // string.
        val buffer = StringBuffer()
        dataList.forEach { item ->
            if (item.select == 1) {
                buffer.append(item.id).append(",")
            }
        }
        return if (buffer.isNotEmpty()){
            buffer.substring(0, buffer.length - 1)
        }else ""
    }

    /** 获取选中的id集合*/
    fun getSelectIdList(): List<Int> {
        // Ids come in dataList order; an empty list means nothing is selected.
        val list = arrayListOf<Int>()
        dataList.forEach {
            if (it.select == 1) {
                list.add(it.id)
            }
        }
        return list
    }

    /** 获取选中的集合*/
    fun getSelectList(): List<KZMonitorItem> {
        // The list holds the same item objects as dataList, in the same order, so changing one
        // also changes the adapter's data.
        val list = arrayListOf<KZMonitorItem>()
        dataList.forEach {
            if (it.select == 1) {
                list.add(it)
            }
        }
        return list
    }


}
