/*
 * Shows albums in a three-column grid in a bottom sheet and lets the user pick, rename or delete
 * one. setData keeps only albums that have children, and every adapter position indexes that
 * filtered list, taskList2. A tap reports "refreshAlbumImg" to the listener. A long press hands
 * the album to an AlbumDeleteDialog, whose "sure_change" and "delete" callbacks return to
 * onDialogClick here. That method updates MonitorModel rows through DBFlow, refreshes the grid,
 * and forwards "refreshAlbumName" or "deleteAlbumName" to the outer listener.
 */
package com.velrovo.smjc.widget.dialog.task

import android.content.Context
import android.view.Gravity
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.adapter.PhotoAlbumAdapter
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.widget.dialog.monitor.AlbumDeleteDialog
import com.raizlabs.android.dbflow.sql.language.SQLite

import java.io.File

import org.greenrobot.eventbus.EventBus

class TaskPhotoAlbumDialog(context: Context, val listener: OnDialogClickListener<Any>) : BaseDialog(context), OnDialogClickListener<Any> {
    var photoAlbumAdapter = PhotoAlbumAdapter()
    private val albumDeleteDialog: AlbumDeleteDialog by lazy { AlbumDeleteDialog(context, this) }
    var taskList2: MutableList<TaskUploadPhotoListModel> = mutableListOf()
    var monitor_compnay_name = ""
    var monitor_package_name = ""
    /**
     * Name saved at the long press. The rename update matches the old rows by this value.
     */
    var album = ""

    override fun getLayoutId() = R.layout.dialog_photo_album

    override fun initView() {
        findViewById<TextView>(R.id.dialogPhotoCancel).setOnClickListener {
            dismiss()
        }
    }

    fun setData(taskList: List<TaskUploadPhotoListModel>, albumName: String, monitorType: Int) {
        findViewById<RecyclerView>(R.id.photo_album_list).layoutManager = GridLayoutManager(mContext, 3)
        photoAlbumAdapter = PhotoAlbumAdapter()
        findViewById<RecyclerView>(R.id.photo_album_list).adapter = photoAlbumAdapter
        // This list is rebuilt on each call, so positions refer to the latest filtered list. For
        // example, if there are three albums and the second has no children, grid position 1 is
        // the third album.
        taskList2 = mutableListOf()
        // Only the album whose name equals albumName is marked selected, and each item records
        // whether its cover file exists on disk.
        taskList.forEachIndexed { _, item ->
            item.select = item.name == albumName
            item.fileWhether = File(item.cover_image).exists()
            if (item.children.size != 0) {
                taskList2.add(item)
            }
        }
        photoAlbumAdapter.setNewInstance(taskList2.toMutableList())
        // An album with an empty name reports its first child's album_name. The children filter
        // guarantees that this first child exists.
        photoAlbumAdapter.setOnItemClickListener { _, _, position ->
            if (taskList2[position].name.isEmpty()) {
                listener.onDialogClick("refreshAlbumImg", taskList2[position].children[0].album_name, position)
            } else {
                listener.onDialogClick("refreshAlbumImg", taskList2[position].name, position)
            }

            dismiss()
        }

        // A long press on 默认相册 only shows a toast. Any other album opens the rename/delete dialog
        // with its grid position, and this sheet closes.
        photoAlbumAdapter.setOnItemLongClickListener { _, _, position ->
            if (taskList2[position].name == "默认相册") {
                myToast("默认相册不能修改")
            } else {
                album = taskList2[position].name
                albumDeleteDialog.setCanceledOnTouchOutside(false)
                albumDeleteDialog.setPositionAndName(position, taskList2[position].name)
                albumDeleteDialog.show()
                dismiss()
            }
            true
        }
    }

    /**
     * Ignores its arguments and always calls setDialogWH with 0.95, Gravity.BOTTOM, -1 and -1.
     */
    override fun setDialogAttr(p: Double, gravity: Int, height: Int) {
        super.setDialogWH(0.95, Gravity.BOTTOM, -1, -1)
    }

    override fun onDialogClick(type: String, data: Any?, position: Int) {
        if (type == "sure_change") {
            // Position is the grid index that AlbumDeleteDialog received at the long press. If
            // this query finds any of the current user's type-5 rows already under the new name,
            // the rename is refused and the item keeps the name stored in album.
            var selectAlbumName = SQLite.select().from(MonitorModel::class.java).where(MonitorModel_Table.album_name.eq(data.toString())).and(MonitorModel_Table.monitor_user_id.eq(ACache.get(mContext).getAsObject("user_id") as Int)).and(MonitorModel_Table.monitor_type.eq(5)).and(MonitorModel_Table.main_file_path.eq(""))
                .orderBy(MonitorModel_Table.id, false).queryList()
            if (selectAlbumName.size > 0) {
                taskList2[position].name = album
                dismiss()
            } else {
                // Renames every type-5 record of this user that carries the old album name.
                SQLite.update(MonitorModel::class.java).set(MonitorModel_Table.album_name.eq(data.toString()))
                    .where(MonitorModel_Table.monitor_type.eq(5)).and(MonitorModel_Table.album_name.eq(album)).and(MonitorModel_Table.monitor_user_id.eq(ACache.get(mContext).getAsObject("user_id") as Int)).execute()
                taskList2[position].name = data.toString()
                // Gives the adapter a fresh copy of taskList2 that includes the renamed item, then
                // redraws that position.
                photoAlbumAdapter.setNewInstance(taskList2.toMutableList())
                photoAlbumAdapter.notifyItemChanged(position)
                listener.onDialogClick("refreshAlbumName", data.toString(), position)
                dismiss()
            }
        } else if (type == "delete") {
            // Data is the rename field's text when deletion was confirmed, so a name typed before
            // pressing delete is what gets checked and deleted.
            if (data.toString().equals("默认相册")) {
                myToast("默认相册无法删除")
            } else {
                // Deletes this user's type-5 records in the album, then posts BaseEvent(SNAP_REFRESH) and
                // informs the outer listener.
                SQLite.delete(MonitorModel::class.java).where(MonitorModel_Table.monitor_user_id.eq(ACache.get(mContext).getAsObject("user_id") as Int)).and(MonitorModel_Table.monitor_type.eq(5))
                    .and(MonitorModel_Table.album_name.eq(data.toString())).query()
                EventBus.getDefault().post(BaseEvent(BaseEvent.SNAP_REFRESH))
                listener.onDialogClick("deleteAlbumName", data.toString(), position)
                dismiss()
            }
        }
    }
}
