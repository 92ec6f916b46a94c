/*
 * Shows the draft box as one row per TaskUploadPhotoListModel: a company-package header over a
 * three-column grid of that row's albums that have at least one photo, with the default album
 * first. Tapping an album opens PhotoPicActivity with that album's identifiers. Long-pressing any
 * other album stores its name, company and package in the adapter fields and opens
 * AlbumDeleteDialog. The dialog answers through onDialogClick, which renames or deletes the
 * matching MonitorModel rows with monitor_type 1 and then posts DRAFT_REFRESH on EventBus.
 */
package com.velrovo.smjc.ui.monitor.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.OnItemLongClickListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.PhotoListModel
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.activity.PhotoPicActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToastUtil
import com.velrovo.smjc.widget.dialog.monitor.AlbumDeleteDialog
import com.raizlabs.android.dbflow.sql.language.SQLite

import java.io.File

import org.greenrobot.eventbus.EventBus

/**
 * The adapter is its own dialog listener: AlbumDeleteDialog is built with this, so its results
 * come back through onDialogClick.
 */
class MonitorDraftBoxAdapter : BaseQuickAdapter<TaskUploadPhotoListModel, BaseViewHolder>(R.layout.item_monitor_box), OnDialogClickListener<Any> {
    /**
     * Each convert of a row with albums assigns a new DBListAdapter here, so the field holds only
     * the one for the row bound most recently.
     */
    private lateinit var dBListAdapter: BaseAdapter<PhotoListModel>
    /**
     * A single Intent is reused for every album tap; each tap puts the same keys again,
     * overwriting the previous values.
     */
    val intent = Intent()
    /**
     * Built on first use and then shared by every row, so each long press reconfigures the same
     * dialog.
     */
    private val albumDeleteDialog by lazy {
        AlbumDeleteDialog(context, this)
    }
    /**
     * These three fields are the match key for the SQL in onDialogClick; they hold whatever the
     * latest bind or long press wrote.
     */
    var monitor_company_name = ""
    var monitor_package_name = ""
    var albumName = ""
    /**
     * Holds the full photoList of the last row bound, including albums with no children.
     */
    var itemPhotoList = listOf<PhotoListModel>()
    override fun convert(holder: BaseViewHolder, item: TaskUploadPhotoListModel) {
        var itemList = mutableListOf<PhotoListModel>()
        var isHasAlbum = false
        // Keeps only albums with children; for example, child counts [0, 3, 2] give two albums and
        // isHasAlbum true, and an empty photoList skips the loop.
        for (i in 0..item.photoList.size - 1) {
            if (item.photoList[i].children.size > 0) {
                itemList.add(item.photoList[i])
                isHasAlbum = true
            }
        }
        // A row whose albums are all empty hides its header and detaches the grid adapter, so a
        // recycled holder shows no stale grid.
        if (isHasAlbum) {
            holder.itemView.findViewById<TextView>(R.id.company_name).setText(item.monitor_company_name + "-" + item.monitor_package_name)
            holder.itemView.findViewById<TextView>(R.id.company_name).visibility = View.VISIBLE
            // A new layout manager and adapter are set on every bind because holders are recycled
            // between rows.
            holder.itemView.findViewById<RecyclerView>(R.id.albumList).layoutManager = GridLayoutManager(context, 3)
            dBListAdapter = DBListAdapter(context)
            holder.itemView.findViewById<RecyclerView>(R.id.albumList).adapter = dBListAdapter
            itemPhotoList = item.photoList
            monitor_company_name = item.monitor_company_name
            monitor_package_name = item.monitor_package_name
            // This indexes photoList[0] and not itemList, so the name can come from an empty
            // album; photoList has at least one entry here because isHasAlbum needs one.
            albumName = item.photoList[0].name
            // The default album is listed first, followed by the others
            val photoList2 = arrayListOf<PhotoListModel>()
            val photoList = arrayListOf<PhotoListModel>()
            if (itemList.size > 0) {
                for (i in 0..itemList.size - 1) {
                    if (itemList[i].name == "默认相册") {
                        photoList2.add(itemList[i])
                    } else {
                        photoList.add(itemList[i])
                    }
                }
            }
            // For example, itemList [A, default, B] becomes [default, A, B], and this order is
            // what the click positions below index.
            photoList2.addAll(photoList)
            dBListAdapter.setData(photoList2)
            // The listener captures this row's photoList2 and item, so a position always refers to
            // this row's grid.
            dBListAdapter.setOnItemLongClickListener(object : OnItemLongClickListener<PhotoListModel> {
                override fun onItemLongClick(view: View, clickedItem: PhotoListModel, position: Int): Boolean {
                    // The default album cannot be renamed or deleted, so only a toast is shown.
                    if (photoList2[position].name == "默认相册") {
                        ToastUtil.show("默认相册无法删除或修改")
                    } else {
                        albumName = photoList2[position].name
                        monitor_company_name = photoList2[position].company_name
                        monitor_package_name = photoList2[position].package_name
                        albumDeleteDialog.setCanceledOnTouchOutside(false)
                        albumDeleteDialog.setPositionAndName(position, item.name.toString())
                        albumDeleteDialog.album(photoList2[position].name)
                        albumDeleteDialog.show()
                    }

                    // Returns true in both branches.
                    return true
                }

            })
            // Only the album name comes from the clicked model; company, package name and package
            // id are read from photoList2 at the same position.
            dBListAdapter.setOnItemClickListener(object : OnItemClickListener<PhotoListModel> {
                override fun onItemClick(view: View, model: PhotoListModel?, position: Int) {
                    intent.putExtra("type", 3009)
                    intent.putExtra("album_name", model?.name)
                    intent.putExtra("monitor_company_name", photoList2[position].company_name)
                    Log.e("草稿箱monitor_package_id是" + photoList2[position].package_id)
                    intent.putExtra("monitor_package_name", photoList2[position].package_name)
                    intent.putExtra("monitor_package_id", photoList2[position].package_id)
                    intent.setClass(context, PhotoPicActivity::class.java)
                    context.startActivity(intent)
                }
            })
        } else {
            holder.itemView.findViewById<TextView>(R.id.company_name).visibility = View.GONE
            holder.itemView.findViewById<RecyclerView>(R.id.albumList).adapter = null
        }


    }

    /**
     * Binds one album cell: its cover from a local file path, its name and its photo count; albums
     * without children leave the cell unchanged.
     */
    inner class DBListAdapter(context: Context) : BaseAdapter<PhotoListModel>(context) {
        override fun getLayoutId(): Int {
            return R.layout.item_dialog_photo_album;
        }

        override fun onBindItemHolder(holder: com.velrovo.smjc.base.BaseViewHolder, item: PhotoListModel, position: Int) {
            if (item.children.size > 0) {
                // cover_image is checked as a file path on the device; if the file is gone, the
                // cell shows a message saying the image was deleted and can be restored from the
                // system album, and no cover is loaded.
                if (File(item.cover_image).exists()) {
                    holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.GONE
                    Glide.with(holder.itemView)
                            .load(item.cover_image)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f))))
                            .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img))
                } else {
                    holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "图片已被删除\n请前往系统相册恢复图片。"
                    holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE

                }
                holder.itemView.findViewById<TextView>(R.id.album_name).text = item.name
                holder.itemView.findViewById<TextView>(R.id.photo_num).text = item.children.size.toString()
            }
        }
    }

    /**
     * For "sure_change", data is the new name and albumName is the old one; for "delete", data is
     * the album to remove; any other type does nothing; both actions post DRAFT_REFRESH so the
     * draft list can reload.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        if (type == "sure_change") {
            // Example: long-press album A of company X, package Y, then confirm B; every row
            // matching (X, Y, A, monitor_type 1) gets album_name B, and a null data is written as
            // the text "null".
            SQLite.update(MonitorModel::class.java)
                    .set(MonitorModel_Table.album_name.`is`("${data}"))
                    .where(MonitorModel_Table.monitor_company_name.`is`(monitor_company_name), MonitorModel_Table.monitor_package_name.`is`(monitor_package_name), MonitorModel_Table.album_name.`is`(albumName), MonitorModel_Table.monitor_type.`is`(1))
                    .execute()
            EventBus.getDefault().post(BaseEvent(BaseEvent.DRAFT_REFRESH))
        } else if (type == "delete") {
            SQLite.delete(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_company_name.`is`(monitor_company_name), MonitorModel_Table.monitor_package_name.`is`(monitor_package_name), MonitorModel_Table.monitor_type.`is`(1), MonitorModel_Table.album_name.`is`("${data}"))
                    .query()
            EventBus.getDefault().post(BaseEvent(BaseEvent.DRAFT_REFRESH))

        }
    }
}
