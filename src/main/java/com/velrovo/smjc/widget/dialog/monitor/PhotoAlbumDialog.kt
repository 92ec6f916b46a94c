/*
 * Shows a bottom dialog that lists photo albums in a three-column grid and lets the user pick,
 * rename or delete one. setData fills the grid, using TypeAdvertAdapter when monitorType is 4 and
 * PhotoAlbumAdapter otherwise, and marks each entry's selection and whether its cover file exists.
 * A tap reports the chosen album name to the owner through listener and closes the dialog. A long
 * press saves the album's identifying values in this dialog's properties and opens
 * AlbumDeleteDialog, which has this dialog as its listener. onDialogClick then uses those saved
 * values and PhotoPicActivity.monitorType to rename or delete matching MonitorModel rows through
 * DBFlow, and reports the outcome back through listener.
 */
package com.velrovo.smjc.widget.dialog.monitor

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
import com.velrovo.smjc.ui.monitor.activity.PhotoPicActivity
import com.velrovo.smjc.ui.monitor.adapter.PhotoAlbumAdapter
import com.velrovo.smjc.ui.monitor.adapter.TypeAdvertAdapter
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.Log
import com.raizlabs.android.dbflow.sql.language.SQLite

import java.io.File

import org.greenrobot.eventbus.EventBus

/**
 * Serves both as a dialog that reports to its owner's listener and as the listener of the delete
 * dialog it opens, so the callbacks from that dialog come back into onDialogClick below.
 */
class PhotoAlbumDialog(context: Context, val listener: OnDialogClickListener<Any>) : BaseDialog(context), OnDialogClickListener<Any> {
    /**
     * Each setData call replaces both adapters, so click handlers set on an earlier instance no
     * longer apply to the shown list.
     */
    var photoAlbumAdapter: PhotoAlbumAdapter = PhotoAlbumAdapter()
    var typeAdvertAdapter: TypeAdvertAdapter = TypeAdvertAdapter()
    override fun initView() {
        findViewById<TextView>(R.id.dialogPhotoCancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Built once, on the first long press, and reused afterwards, with this dialog passed as its
     * click listener.
     */
    private val albumDeleteDialog by lazy {
        AlbumDeleteDialog(context, this)
    }
    override fun getLayoutId(): Int {
        return R.layout.dialog_photo_album
    }

    /**
     * Holds the entries whose positions onDialogClick uses, so it must line up with the adapter
     * that produced the position.
     */
    var taskList2 = mutableListOf<TaskUploadPhotoListModel>()
    /**
     * Changes the passed entries in place, setting select and fileWhether on each one, so the
     * caller's objects carry these flags afterwards.
     */
    fun setData(taskList: List<TaskUploadPhotoListModel>, albumName: String, monitorType: Int) {
        Log.e("当前页面 PhotoAlbumDialog" + monitorType)
        // Starts from an empty list on every call so that entries from an earlier call do not
        // remain.
        taskList2 = mutableListOf()
        if (monitorType == 4) {
            findViewById<RecyclerView>(R.id.photo_album_list).layoutManager = GridLayoutManager(mContext, 3)
            typeAdvertAdapter = TypeAdvertAdapter()
            findViewById<RecyclerView>(R.id.photo_album_list).adapter = typeAdvertAdapter
            for (i in taskList.indices) {
                // Set on every call, so a flag left by an earlier call is cleared.
                taskList[i].select = taskList[i].name == albumName

                // cover_image is treated as a local file path, and fileWhether records whether
                // that file is present on the device right now.
                val file = File(taskList[i].cover_image)

                if (file.exists()) {
                    taskList[i].fileWhether = true
                } else {
                    taskList[i].fileWhether = false
                }

                if (taskList[i].children.isNotEmpty()) {
                    taskList2.add(taskList[i])
                }
            }

            // In this branch taskList2 ends up as a full copy of taskList, whatever the loop
            // added, so its positions match the adapter and the handlers below, which index
            // taskList.
            taskList2 = taskList.toMutableList()
            typeAdvertAdapter.setNewInstance(taskList.toMutableList())
            // An entry with an empty name falls back to the album_name of its first child, so such
            // an entry needs at least one child or the lookup fails.
            typeAdvertAdapter.setOnItemClickListener { adapter, view, position ->
                if (taskList[position].name.isEmpty()) {
                    listener.onDialogClick("refreshAlbumImg", taskList[position].children[0].album_name, position)
                } else {
                    listener.onDialogClick("refreshAlbumImg", taskList[position].name, position)
                }

                dismiss()
            }
            // Returning true consumes the long press; the reserved album name only shows a toast
            // and opens nothing.
            typeAdvertAdapter.setOnItemLongClickListener { adapter, view, position ->
                if (taskList[position].name == "默认相册") {
                    myToast("默认相册不能修改")
                } else {
                    // Company and package names are saved only for monitorType 1 because only the
                    // type-1 queries in onDialogClick match on them; other types keep whatever an
                    // earlier long press left.
                    if (PhotoPicActivity.monitorType == 1) {
                        monitor_compnay_name = taskList[position].monitor_company_name
                        monitor_package_name = taskList[position].monitor_package_name
                    }
                    album = taskList[position].name

                    // This dialog only ever sets albumSame to true and never clears it.
                    if (PhotoPicActivity.albumName == taskList[position].name) {
                        PhotoPicActivity.albumSame = true
                    }

                    albumDeleteDialog.setCanceledOnTouchOutside(false)
                    // The position passed here comes back as position in onDialogClick and indexes
                    // taskList2, which stays the same until the next setData call.
                    albumDeleteDialog.setPositionAndName(position, taskList[position].name)
                    albumDeleteDialog.show()
                    dismiss()
                }

                true
            }
        } else {
            findViewById<RecyclerView>(R.id.photo_album_list).layoutManager = GridLayoutManager(mContext, 3)
            photoAlbumAdapter = PhotoAlbumAdapter()
            findViewById<RecyclerView>(R.id.photo_album_list).adapter = photoAlbumAdapter
            for (i in taskList.indices) {
                taskList[i].select = taskList[i].name == albumName

                val file = File(taskList[i].cover_image)

                if (file.exists()) {
                    taskList[i].fileWhether = true
                } else {
                    taskList[i].fileWhether = false
                }

                // For these types an album with no children is left out, so positions refer to the
                // filtered list. For example, with monitorType 2 and three entries where the
                // second has no children, taskList2 holds the first and third, and position 1
                // means the third entry.
                if (monitorType == 2 || monitorType == 3009 || monitorType == 3011 || monitorType == 8 || monitorType == 9) {
                    if (taskList[i].children.isNotEmpty()) {
                        taskList2.add(taskList[i])
                    }
                } else {
                    taskList2.add(taskList[i])
                }
            }


            // Both click handlers below index taskList2, matching the list given to the adapter
            // here.
            photoAlbumAdapter.setNewInstance(taskList2)
            photoAlbumAdapter.setOnItemClickListener { adapter, view, position ->
                if (taskList2[position].name.isEmpty()) {
                    listener.onDialogClick("refreshAlbumImg", taskList2[position].children[0].album_name, position)
                } else {
                    listener.onDialogClick("refreshAlbumImg", taskList2[position].name, position)
                }

                dismiss()
            }

            photoAlbumAdapter.setOnItemLongClickListener { adapter, view, position ->
                if (taskList2[position].name == "默认相册") {
                    myToast("默认相册不能修改")
                } else {
                    if (PhotoPicActivity.monitorType == 1) {
                        monitor_compnay_name = taskList2[position].monitor_company_name
                        monitor_package_name = taskList2[position].monitor_package_name
                    }
                    album = taskList2[position].name

                    if (PhotoPicActivity.albumName == taskList2[position].name) {
                        PhotoPicActivity.albumSame = true
                    }

                    albumDeleteDialog.setCanceledOnTouchOutside(false)
                    albumDeleteDialog.setPositionAndName(position, taskList2[position].name)
                    albumDeleteDialog.show()
                    dismiss()
                }

                true
            }
        }
    }

    /**
     * The arguments are ignored; every call passes the same fixed values to setDialogWH.
     */
    override fun setDialogAttr(p: Double, gravity: Int, height: Int) {
        setDialogWH(0.95, Gravity.BOTTOM, -1, -1)
    }

    /**
     * Set by the long-press handlers before AlbumDeleteDialog opens; album keeps the name the
     * album had before any rename.
     */
    var monitor_compnay_name = ""
    var monitor_package_name = ""
    var album = ""
    /**
     * data carries the new or selected album name, and position is the list index passed through
     * setPositionAndName.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        // A rename goes ahead only when no row already carries the new name; otherwise the list
        // entry keeps its old name.
        if (type == "sure_change") {
            Log.e("当前页面 ：PhotoAlbumDialog:sure_change：" + PhotoPicActivity.monitorType)
            var sqList = mutableListOf<MonitorModel>()

            // Type 1 rows are matched by company and package name; types 4, 8 and 3 are matched by
            // the id of the entry at position in taskList2. The cache must hold an Int under
            // user_id, or the cast throws.
            if (PhotoPicActivity.monitorType == 1) {
                sqList = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.monitor_user_id.eq(ACache.get(mContext).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_company_name.eq(monitor_compnay_name),
                        MonitorModel_Table.monitor_package_name.eq(monitor_package_name),
                        MonitorModel_Table.monitor_type.eq(1),
                        MonitorModel_Table.album_name.eq("$data")
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()

                // Moves every row still under the old name to the new one. For example, renaming
                // "A" to "B" when no row has "B" updates the "A" rows; if some row already has
                // "B", nothing is written.
                if (sqList.size == 0) {
                    SQLite.update(MonitorModel::class.java)
                        .set(MonitorModel_Table.album_name.eq("$data"))
                        .where(
                            MonitorModel_Table.monitor_user_id.eq(ACache.get(mContext).getAsObject("user_id") as Int),
                            MonitorModel_Table.monitor_company_name.eq(monitor_compnay_name),
                            MonitorModel_Table.monitor_package_name.eq(monitor_package_name),
                            MonitorModel_Table.monitor_type.eq(1),
                            MonitorModel_Table.album_name.eq(album)
                        )
                        .execute()
                }
            } else if (PhotoPicActivity.monitorType == 4) {
                sqList = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.monitor_user_id.eq(ACache.get(mContext).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_task_id.eq(taskList2[position].id),
                        MonitorModel_Table.monitor_type.eq(4),
                        MonitorModel_Table.album_name.eq("$data")
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()

                if (sqList.size == 0) {
                    SQLite.update(MonitorModel::class.java)
                        .set(MonitorModel_Table.album_name.eq("$data"))
                        .where(
                            MonitorModel_Table.monitor_user_id.eq(ACache.get(mContext).getAsObject("user_id") as Int),
                            MonitorModel_Table.monitor_task_id.eq(taskList2[position].id),
                            MonitorModel_Table.monitor_type.eq(4),
                            MonitorModel_Table.album_name.eq(album)
                        )
                        .execute()
                }
            } else if (PhotoPicActivity.monitorType == 8) {
                // For monitorType 8, the rows matched and updated are the ones stored with
                // monitor_type 2.
                sqList = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.monitor_user_id.eq(ACache.get(mContext).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_task_id.eq(taskList2[position].id),
                        MonitorModel_Table.monitor_type.eq(2),
                        MonitorModel_Table.album_name.eq("$data")
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()

                if (sqList.size == 0) {
                    SQLite.update(MonitorModel::class.java)
                        .set(MonitorModel_Table.album_name.eq("$data"))
                        .where(
                            MonitorModel_Table.monitor_user_id.eq(ACache.get(mContext).getAsObject("user_id") as Int),
                            MonitorModel_Table.monitor_task_id.eq(taskList2[position].id),
                            MonitorModel_Table.monitor_type.eq(2),
                            MonitorModel_Table.album_name.eq(album)
                        )
                        .execute()
                }
            } else if (PhotoPicActivity.monitorType == 3) {
                sqList = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.monitor_user_id.eq(ACache.get(mContext).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_task_id.eq(taskList2[position].id),
                        MonitorModel_Table.monitor_type.eq(3),
                        MonitorModel_Table.album_name.eq("$data")
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()

                if (sqList.size == 0) {
                    SQLite.update(MonitorModel::class.java)
                        .set(MonitorModel_Table.album_name.eq("$data"))
                        .where(
                            MonitorModel_Table.monitor_user_id.eq(ACache.get(mContext).getAsObject("user_id") as Int),
                            MonitorModel_Table.monitor_task_id.eq(taskList2[position].id),
                            MonitorModel_Table.monitor_type.eq(3),
                            MonitorModel_Table.album_name.eq(album)
                        )
                        .execute()
                }
            }

            // A non-empty sqList means the new name was already taken, so the entry is set back to
            // the old name and the owner is not told.
            if (sqList.size > 0) {
                taskList2[position].name = album
                dismiss()
            } else {
                // This branch also runs for monitorType values other than 1, 3, 4 and 8: sqList
                // stays empty and no database write happens, but the list entry and the owner
                // still get the new name.
                taskList2[position].name = "$data"
                // The adapter receives a fresh copy of taskList2 before the changed row is
                // redrawn.
                photoAlbumAdapter.setNewInstance(taskList2.toMutableList())
                photoAlbumAdapter.notifyItemChanged(position)
                listener.onDialogClick("refreshAlbumName", "$data", position)
                dismiss()
            }

        } else if (type == "delete") {
            //删除
            Log.e("当前页面 PhotoAlbumDialog：delete：" + PhotoPicActivity.monitorType)

            // The reserved default name can never be deleted, so it shows a toast and the owner is
            // not told.
            if ("$data" == "默认相册") {
                myToast("默认相册无法删除")
            } else {
                // Only monitorType 1, 3 and 4 delete rows here; any other type deletes nothing but
                // still reaches the owner callback below.
                if (PhotoPicActivity.monitorType == 1) {
                    SQLite.delete(MonitorModel::class.java)
                        .where(
                            MonitorModel_Table.monitor_user_id.eq(ACache.get(mContext).getAsObject("user_id") as Int),
                            MonitorModel_Table.monitor_company_name.eq(monitor_compnay_name),
                            MonitorModel_Table.monitor_package_name.eq(monitor_package_name),
                            MonitorModel_Table.monitor_type.eq(1),
                            MonitorModel_Table.album_name.eq("$data")
                        )
                        .query()

                    // Both events go to the default EventBus, so any subscriber there can refresh
                    // after rows of type 1 are removed.
                    EventBus.getDefault().post(BaseEvent(BaseEvent.DRAFT_REFRESH))

                    EventBus.getDefault().post(BaseEvent(1))
                } else if (PhotoPicActivity.monitorType == 3) {
                    SQLite.delete(MonitorModel::class.java)
                        .where(
                            MonitorModel_Table.monitor_user_id.eq(ACache.get(mContext).getAsObject("user_id") as Int),
                            MonitorModel_Table.monitor_task_id.eq(taskList2[position].id),
                            MonitorModel_Table.monitor_type.eq(3),
                            MonitorModel_Table.album_name.eq("$data")
                        )
                        .execute()
                } else if (PhotoPicActivity.monitorType == 2) {
                } else if (PhotoPicActivity.monitorType == 4) {
                    SQLite.delete(MonitorModel::class.java)
                        .where(
                            MonitorModel_Table.monitor_user_id.eq(ACache.get(mContext).getAsObject("user_id") as Int),
                            MonitorModel_Table.monitor_task_id.eq(taskList2[position].id),
                            MonitorModel_Table.monitor_type.eq(4),
                            MonitorModel_Table.album_name.eq("$data")
                        )
                        .query()
                }

                // Sent for every name other than the reserved one, whatever the branch above did,
                // so the owner can remove the album from its own state.
                listener.onDialogClick("deleteAlbumName", "$data", position)
                dismiss()
            }

        }
    }
}
