/*
 * Shows the draft box: each task row lists its photo albums in a nested three-column grid and
 * hides itself when no album holds a photo. Tapping an album opens PhotoPicActivity, long-pressing
 * one opens AlbumDeleteDialog, and the delete button on an expired row opens a tip dialog. Both
 * dialogs report back through onDialogClick. The click listeners first store the target in shared
 * fields (delateId, monitor_task_id, albumName), and onDialogClick then reads those fields to
 * change MonitorModel rows with DBFlow. After each change it posts an EventBus event so the screen
 * reloads.
 */
package com.velrovo.smjc.ui.task.head.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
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
import com.velrovo.smjc.ui.task.head.activity.TaskAllDraftActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToastUtil
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.dialog.monitor.AlbumDeleteDialog
import com.raizlabs.android.dbflow.sql.language.SQLite

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the listener for both of its dialogs, so every dialog result lands in onDialogClick
 * below.
 */
class TaskAllDraftAdapter :
    BaseQuickAdapter<TaskUploadPhotoListModel, BaseViewHolder>(R.layout.item_draft_box),
    OnDialogClickListener<Any> {
    /**
     * One field shared by all rows and replaced on every bind, so it refers to the grid adapter of
     * the row bound most recently.
     */
    private lateinit var dBListAdapter: BaseAdapter<PhotoListModel>
    /**
     * Id of the task whose delete button was tapped last; the "confirm" branch deletes by this
     * value.
     */
    var delateId = 0
    /**
     * A single Intent is reused for every album tap, so each tap overwrites the extras stored
     * under the same keys.
     */
    val intent: Intent = Intent()
    private val albumDeleteDialog by lazy { AlbumDeleteDialog(context, this) }
    private val tipDialog: CommonTipsDialog<Any> by lazy {
        CommonTipsDialog(context, this)
    }
    /**
     * Uuid of the first photo in the long-pressed album, kept as a string; onDialogClick parses it
     * with toInt, so it must hold digits.
     */
    var monitor_task_id = ""
    /**
     * Old album name used as the match key when renaming; each bind resets it to the row's first
     * album, and a long-press overwrites it.
     */
    var albumName = ""

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TaskUploadPhotoListModel) {
        // Keeps only albums that contain at least one photo. For example, three albums with one of
        // them empty give mlist two entries and isTrue true.
        var isTrue = false
        val mlist = ArrayList<PhotoListModel>()
        for (i in 0..item.photoList.size - 1) {
            if (item.photoList[i].children.size > 0) {
                mlist.add(item.photoList[i])
                isTrue = true
            }
        }
        if (isTrue) {
            holder.itemView.findViewById<TextView>(R.id.taskName).setText(item.monitor_task_name)
            holder.itemView.findViewById<TextView>(R.id.taskName).setVisibility(View.VISIBLE)
            holder.itemView.findViewById<RecyclerView>(R.id.albumList).visibility = View.VISIBLE
            // An is_expire of 0 hides the expired label and the delete button; any other value
            // shows both.
            if (item.is_expire == 0) {
                holder.itemView.findViewById<TextView>(R.id.guoqi).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.deleteData).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.guoqi).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.deleteData).visibility = View.VISIBLE
            }
            // Records which task to delete before the dialog opens, because the dialog's "confirm"
            // callback carries no id of its own.
            holder.itemView.findViewById<TextView>(R.id.deleteData).setOnClickListener {
                delateId = item.id
                tipDialog.setData(
                    "确认删除此数据？",
                    "（删除过期数据后，数据不可恢复，请谨慎操作！！！）",
                    "",
                    -1
                )
                tipDialog.show()
            }

            holder.itemView.findViewById<RecyclerView>(R.id.albumList)
                .setLayoutManager(GridLayoutManager(context, 3))
            // A new grid adapter is built on every bind, so listeners never carry over from a
            // recycled row.
            dBListAdapter = DBListAdapter(context) as BaseAdapter<PhotoListModel>
            holder.itemView.findViewById<RecyclerView>(R.id.albumList).adapter = dBListAdapter
            itemPhotoList = item.photoList
            // Index 0 exists here, since isTrue is set only when photoList has an element.
            albumName = item.photoList[0].name

            //默认相册一直在最前面
            var list1 = mutableListOf<PhotoListModel>()
            var list2 = mutableListOf<PhotoListModel>()
            if (mlist.size > 0) {
                for (i in 0..mlist.size - 1) {
                    var itemName = mlist[i].name
                    if (TextUtils.equals(itemName, "默认相册")) {
                        list1.add(mlist[i])
                    } else {
                        list2.add(mlist[i])
                    }
                }
            }
            list1.addAll(list2)
            dBListAdapter.setData(list1 as ArrayList<PhotoListModel>)

            //长按编辑
            dBListAdapter.setOnItemLongClickListener(object : OnItemLongClickListener<PhotoListModel> {
                // Position indexes list1, which is the same list handed to setData, so it matches
                // the tile that was pressed.
                override fun onItemLongClick(view: View, photo: PhotoListModel?, position: Int): Boolean {
                    if (TextUtils.equals(list1[position].name, "默认相册")) {
                        ToastUtil.show("默认相册无法删除或修改")
                    } else {
                        albumName = list1[position].name
                        // children[0] is present because list1 holds only albums from mlist, and
                        // each of those has children.
                        monitor_task_id = list1[position].children[0].uuid.toString()
                        albumDeleteDialog.setCanceledOnTouchOutside(false)
                        // These fields, albumName and monitor_task_id, are what the "sure_change"
                        // and "delete" branches of onDialogClick use to find the rows.
                        albumDeleteDialog.setPositionAndName(position, item.name.toString())
                        albumDeleteDialog.album(list1[position].name.toString())
                        albumDeleteDialog.show()
                    }
                    return true
                }
            })

            //被点击子项
            dBListAdapter.setOnItemClickListener(object : OnItemClickListener<PhotoListModel> {
                override fun onItemClick(view: View, photo: PhotoListModel?, position: Int) {
                    intent.putExtra("type", 3001)
                    intent.putExtra("origin_type", TaskAllDraftActivity.origin_type)
                    intent.putExtra("album_name", photo?.name)
                    intent.putExtra("monitor_company_name", list1[position].company_name)
                    Log.e("草稿箱monitor_package_id是" + list1[position].package_id)
                    intent.putExtra("monitor_package_name", list1[position].package_name)
                    intent.putExtra("monitor_package_id", list1[position].package_id)
                    // The first photo's uuid stands in as task_id; media_id is sent under both
                    // "media_id" and "media_ids".
                    intent.putExtra("task_id", list1[position].children[0].uuid)
                    intent.putExtra("is_expire", item.is_expire)
                    intent.putExtra("title", item.monitor_task_name)
                    intent.putExtra("media_area", list1[position].children[0].media_area)
                    intent.putExtra("media_id", list1[position].children[0].media_id)
                    intent.putExtra("media_ids", list1[position].children[0].media_id)
                    intent.setClass(context, PhotoPicActivity::class.java)
                    context.startActivity(intent)
                }
            })
        } else {
            // A row with no non-empty album collapses every view it shows.
            holder.itemView.findViewById<TextView>(R.id.taskName).setVisibility(View.GONE)
            holder.itemView.findViewById<TextView>(R.id.guoqi).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.deleteData).visibility = View.GONE
            holder.itemView.findViewById<RecyclerView>(R.id.albumList).visibility = View.GONE
        }

    }

    /**
     * Holds the photoList of the row bound most recently.
     */
    var itemPhotoList: List<PhotoListModel> = emptyList()
    /**
     * Binds one album tile (cover, name and photo count) inside a task row's grid.
     */
    inner class DBListAdapter(context: Context) : BaseAdapter<PhotoListModel>(context) {
        override fun onBindItemHolder(holder: com.velrovo.smjc.base.BaseViewHolder, item: PhotoListModel, position: Int) {

            // Empty albums are left unbound.
            if (item.children.size > 0) {
                // An empty cover_image falls back to the first photo's main_file_path.
                var imgs = if (item.cover_image.length == 0) {
                    item.children[0].main_file_path
                } else {
                    item.cover_image
                }
                // When fileWhether is false, a notice is shown in place of the cover and no image
                // is loaded.
                if (!item.fileWhether) {
                    holder.itemView.findViewById<TextView>(R.id.data_no_complete).text =
                        "图片已被删除\n请前往系统相册恢复图片。"
                    holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility =
                        View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility =
                        View.GONE
                    // Glide loads the cover with corners rounded to 12 px and resizes it to a 65
                    // dp square.
                    val requestBuilder =
                        Glide.with(holder.itemView).load(
                            imgs

                        )

                    requestBuilder.apply(
                        RequestOptions.bitmapTransform(
                            RoundedCorners(
                                12
                            )
                        )
                    )
                    requestBuilder.override(
                        DensityUtil.dp2px(65f).toInt(),
                        DensityUtil.dp2px(65f).toInt()
                    )
                        .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img))
                }
                holder.itemView.findViewById<TextView>(R.id.album_name).text = "${item.name}"
                // The count is the number of photos in the album.
                holder.itemView.findViewById<TextView>(R.id.photo_num).text =
                    "${item.children.size}"
            }
        }

        override fun getLayoutId(): Int {
            return R.layout.item_dialog_photo_album
        }
    }

    /**
     * The type string selects the action. Each database branch posts an event afterwards so the
     * draft list reloads.
     */
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        when (type) {
            "sure_change" -> {
                // Rename: sets album_name to data on rows that match the cached user_id,
                // monitor_task_id, the old albumName and the origin type.
                SQLite.update(MonitorModel::class.java)
                    .set(MonitorModel_Table.album_name.`is`(data.toString()))
                    .where(
                        MonitorModel_Table.monitor_user_id.`is`(
                            ACache.get(context).getAsObject(
                                "user_id"
                            ) as Int
                        ),
                        MonitorModel_Table.monitor_task_id.`is`(monitor_task_id.toInt()),
                        MonitorModel_Table.album_name.`is`(albumName),
                        MonitorModel_Table.monitor_type.`is`(TaskAllDraftActivity.origin_type),
                    ).execute()
                EventBus.getDefault().post(
                    BaseEvent(
                        BaseEvent.DRAFT_REFRESH
                    )
                )
            }
            "delete" -> {
                // Removes every row of the album named by data for this user, task and origin
                // type.
                SQLite.delete(MonitorModel::class.java).where(
                    MonitorModel_Table.monitor_user_id.`is`(
                        ACache.get(
                            context
                        ).getAsObject("user_id") as Int
                    ),
                    MonitorModel_Table.monitor_task_id.`is`(monitor_task_id.toInt()),
                    MonitorModel_Table.monitor_type.`is`(TaskAllDraftActivity.origin_type),
                    MonitorModel_Table.album_name.`is`("$data")
                ).query()
                EventBus.getDefault().post(
                    BaseEvent(
                        BaseEvent.DRAFT_REFRESH
                    )
                )
            }
            "confirm" -> {
                // Matches on monitor_task_id only, so all rows of that task are removed.
                SQLite.delete(MonitorModel::class.java)
                    .where(MonitorModel_Table.monitor_task_id.`is`(delateId)).query()
                // Posts TASK_ALLDRAFT rather than DRAFT_REFRESH.
                EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_ALLDRAFT))
            }
        }
    }
}
