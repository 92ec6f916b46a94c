package com.velrovo.smjc.ui.monitor.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.LogUtils
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraAdapter
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(), ToolCameraManager, OnDialogClickListener<Any>, KanCameraView {
    private var monitorType = 0

    private var nowAlbum: String? = null

    private var old = 0

    private var new = 0


    private var save = 0

    private lateinit var monitorCameraAdapter: MonitorCameraAdapter

    private var list: MutableList<CameraMediaTypeItem> = mutableListOf()

    private lateinit var currentMainModel: MonitorModel

    private var showMakeup = false

    private var task_id = 0

    private var user_id = 0

    private var companyInfoValue = ""

    private var packageInfoValue = ""


    @SuppressLint("SetTextI18n")
    fun albumAdapter(albums: MutableList<TaskUploadPhotoListModel>) {
        if (save == 1) {
            // albums must not be empty: this and every branch below reads index albums.size - 1 or
            // 0, which throws on an empty list.
            positionRecode = albums.size - 1
            albums[albums.size - 1].select = true
            setKey(albums, albums.size - 1)
        } else if (save == 2) {
            positionRecode = 0
            albums[0].select = true
            setKey(albums, albums.size - 1)
        } else {
            when (monitorType) {
                1 -> {
                    // Only this mode also records monitor_package_id in EventKey.kanid, and only
                    // when no album was remembered yet.
                    if (EventKey.kanCamera.isEmpty()) {
                        positionRecode = albums.size - 1
                        EventKey.kanCamera = albums[positionRecode].name
                        EventKey.kanid = albums[positionRecode].monitor_package_id
                        nowAlbum = albums[positionRecode].name
                        albums[positionRecode].select = true
                    } else {
                        var isHave: Boolean = false
                        // Every album whose name matches gets select set to true, and the last
                        // match wins positionRecode, so duplicate names leave several rows marked.
                        for (i in 0..albums.size - 1) {
                            if (albums[i].name == EventKey.kanCamera) {
                                isHave = true
                                positionRecode = i
                                nowAlbum = albums[i].name
                                albums[i].select = true
                            }
                        }
                        if (!isHave) {
                            positionRecode = albums.size - 1
                            EventKey.kanCamera = albums[positionRecode].name
                            nowAlbum = albums[positionRecode].name
                            albums[positionRecode].select = true
                        }

                    }
                }
                2, 8 -> {
                    if (EventKey.taskCamera.isEmpty()) {
                        positionRecode = albums.size - 1
                        EventKey.taskCamera = albums[positionRecode].name
                        nowAlbum = albums[positionRecode].name
                        albums[positionRecode].select = true
                    } else {
                        var isHave: Boolean = false
                        for (i in 0..albums.size - 1) {
                            if (albums[i].name == EventKey.taskCamera) {
                                isHave = true
                                positionRecode = i
                                nowAlbum = albums[i].name
                                albums[i].select = true
                            }
                        }
                        if (!isHave) {
                            positionRecode = albums.size - 1
                            EventKey.taskCamera = albums[positionRecode].name
                            nowAlbum = albums[positionRecode].name
                            albums[positionRecode].select = true
                        }
                    }
                }
                5 -> {
                    if (EventKey.fastCamera.isEmpty()) {
                        positionRecode = albums.size - 1
                        EventKey.fastCamera = albums[positionRecode].name
                        nowAlbum = albums[positionRecode].name
                        albums[positionRecode].select = true
                    } else {
                        var isHave: Boolean = false
                        for (i in 0..albums.size - 1) {
                            if (albums[i].name == EventKey.fastCamera) {
                                isHave = true

                                positionRecode = i
                                nowAlbum = albums[i].name
                                albums[i].select = true
                            }
                        }
                        if (!isHave) {
                            positionRecode = albums.size - 1
                            EventKey.fastCamera = albums[positionRecode].name
                            nowAlbum = albums[positionRecode].name
                            albums[positionRecode].select = true
                        }
                    }

                }
                4 -> {
                    // Unlike the other modes, a first visit in mode 4 starts on the first album
                    // rather than the last.
                    if (EventKey.fullCamera.isEmpty()) {
                        positionRecode = 0
                        EventKey.fullCamera = albums[positionRecode].name
                        nowAlbum = albums[positionRecode].name
                        albums[positionRecode].select = true
                    } else {
                        var isHave: Boolean = false
                        for (i in 0..albums.size - 1) {
                            if (albums[i].name == EventKey.fullCamera) {
                                isHave = true
                                // A remembered album whose album_status is 0 is not reselected;
                                // selection falls back to index 0, while an unknown name falls
                                // back to the last album.
                                if (albums[i].album_status==0){
                                    positionRecode = 0
                                    nowAlbum = albums[0].name
                                    albums[0].select = true
                                }else{
                                    positionRecode = i
                                    nowAlbum = albums[i].name
                                    albums[i].select = true
                                }


                            }
                        }
                        if (!isHave) {
                            positionRecode = albums.size - 1
                            EventKey.fullCamera = albums[positionRecode].name
                            nowAlbum = albums[positionRecode].name
                            albums[positionRecode].select = true
                        }
                    }

                }
                // setKey has no branch for mode 3, so EventKey.violCamera is changed only here,
                // never by a row click.
                3 -> {
                    if (EventKey.violCamera.isEmpty()) {
                        positionRecode = albums.size - 1
                        EventKey.violCamera = albums[positionRecode].name
                        nowAlbum = albums[positionRecode].name
                        albums[positionRecode].select = true
                    } else {
                        var isHave: Boolean = false
                        for (i in 0..albums.size - 1) {
                            if (albums[i].name == EventKey.violCamera) {
                                isHave = true
                                positionRecode = i
                                nowAlbum = albums[i].name
                                albums[i].select = true
                            }
                        }
                        if (!isHave) {
                            positionRecode = albums.size - 1
                            EventKey.violCamera = albums[positionRecode].name
                            nowAlbum = albums[positionRecode].name
                            albums[positionRecode].select = true
                        }
                    }


                }
            }
        }
        albumsList = albums
        findViewById<RecyclerView>(R.id.photo_album_list).layoutManager = LinearLayoutManager(this)
        // A fresh adapter is built on every load, so listeners and data from the previous call are
        // dropped.
        monitorCameraAdapter = MonitorCameraAdapter()
        findViewById<RecyclerView>(R.id.photo_album_list).adapter = monitorCameraAdapter
        findViewById<LinearLayout>(R.id.photo_album_add).visibility = View.VISIBLE
        monitorCameraAdapter.addData(albumsList)

        // After a capture only the selected row is redrawn; the flag is consumed so the next load
        // redraws everything.
        if (paishe) {
            paishe = false
            monitorCameraAdapter.notifyItemChanged(positionRecode)
        }else{
            monitorCameraAdapter.notifyDataSetChanged()
        }
        // showMakeup is set by event 30050 and consumed here, so details are reloaded from the
        // database once per refresh.
        if (showMakeup) {//重新获取detail，并更新界面
            showMakeup = false
            val detailList = SQLite.select().from(MonitorDetailModel::class.java)
                .where(MonitorDetailModel_Table.mf_id.`is`(currentMainModel.id))
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
            currentMainModel._details = ArrayList()
            detailList.forEach { currentMainModel._details?.add(it) }
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.VISIBLE
            if (currentMainModel._details!!.size == 0) {
                findViewById<TextView>(R.id.tv_num_detail).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_num_detail).visibility = View.VISIBLE
                // The label shows "99+" once the selected album has more than 99 children;
                // otherwise it shows the detail count.
                findViewById<TextView>(R.id.tv_num_detail).text =
                    if (albums[positionRecode].children.size > 99) "99+" else currentMainModel._details!!.size.toString()
            }
        }

        if (monitorType == 3) {
            EventBus.getDefault().post(BaseEvent(30017))
        }
        if (monitorType == 4) {

            // A missing allow_navigation extra defaults to 2, which hides the navigation button.
            if (intent.getIntExtra("allow_navigation", 2) == 2) {
                findViewById<TextView>(R.id.navigation).visibility = View.GONE
            } else {
                if (albumsList.size > 0) {
                    // A lat of "0.0" is treated as having no location: the button stays visible
                    // but greyed here, while a row click hides it.
                    if (albumsList.get(positionRecode).lat != "0.0"){
                        findViewById<TextView>(R.id.navigation).setTextColor(Color.parseColor("#ffffff"))
                        findViewById<TextView>(R.id.navigation).setBackgroundResource(R.drawable.corners_blue_5a_radius50)

                    }else{
                        findViewById<TextView>(R.id.navigation).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.navigation).setBackgroundResource(R.drawable.corners_gray_radius50)
                    }
                }

                findViewById<TextView>(R.id.navigation).visibility = View.VISIBLE
            }
        }
        monitorCameraAdapter.setOnItemClickListener { adapter, view, position ->
            displayNum(position)
            nowAlbum = albums[position].name
            // Must run before positionRecode is reassigned, because the previous index is what
            // gets deselected.
            monitorCameraAdapter.setDataSelect(positionRecode, position)
            positionRecode = position
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.VISIBLE
            if (currentMainModel._details == null || currentMainModel._details!!.size == 0) {
                findViewById<TextView>(R.id.tv_num_detail).visibility = View.GONE


            } else {

                findViewById<TextView>(R.id.tv_num_detail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_num_detail).text =
                    if (albums[positionRecode].children.size > 99) "99+" else currentMainModel._details!!.size.toString()
            }
            if (monitorType == 4) {
                if (intent.getIntExtra("allow_navigation", 2) == 2) {
                    findViewById<TextView>(R.id.navigation).visibility = View.GONE
                } else {
                    if (albumsList.get(positionRecode).lat != "0.0") {
                        findViewById<TextView>(R.id.navigation).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.navigation).visibility = View.GONE
                    }
                }
            }
            // Remembers the clicked album per mode, so the next albumAdapter call restores it from
            // EventKey.
            setKey(albums, position)


        }
    }



    /**
     * Stores the album name in the EventKey field for the current monitorType; types 2 and 8 share
     * taskCamera, and other types store nothing.
     */
    fun setKey(albums: MutableList<TaskUploadPhotoListModel>, position: Int) {
        when (monitorType) {
            1 -> {
                EventKey.kanCamera = albums[position].name
            }
            2, 8 -> {
                EventKey.taskCamera = albums[position].name
            }
            5 -> {
                EventKey.fastCamera = albums[position].name
            }
            4 -> {
                EventKey.fullCamera = albums[position].name
            }
        }

    }

    fun getOld(): Int {
        return old
    }

    fun setOld(old : Int) {
        this.old = old
    }

    fun getNew():Int {
        return new
    }
    fun setNew(new : Int) {
        this.new = new
    }

    /**
     * EventBus delivers on the posting thread by default, and every branch touches views, so these
     * events must be posted from the main thread.
     */
    @Subscribe
    fun onFileUploadRefreshEvent(event: BaseEvent) {
        if (event.eventCode == 4) {
            setTaskHand(task_id, user_id, 4, "")
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.erweima).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
        } else if (event.eventCode == 1) {
            issue(companyInfoValue, packageInfoValue, "")
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.erweima).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
        }else if (event.eventCode == 3){
            setTaskHand(task_id, user_id, 3, "")
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.erweima).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
        } else if (event.eventCode == 10034) {
            issue(companyInfoValue, packageInfoValue, "")

        } else if (event.eventCode == 2) {
            setTaskHand(task_id, user_id, 2, "")
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.erweima).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
        } else if (event.eventCode == 8) {
            LogUtils.d("当前页面 KanCameraActivity：onFileUploadRefreshEvent：" + event.eventCode)
            setTaskHand(task_id, user_id, 2, "")
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.erweima).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
        } else if (event.eventCode == 30045) {
            if (nowModel == 4) {
                findViewById<RadioButton>(R.id.rd_audio).isChecked = true
            }else  if (nowModel == 2){
                findViewById<RadioButton>(R.id.rd_video).isChecked = true
            }else  if (nowModel == 1){
                findViewById<RadioButton>(R.id.rd_picture).isChecked = true
            }
            setTaskHand(task_id, user_id, 4, "")
            findViewById<RelativeLayout>(R.id.layout_pic_detail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.erweima).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num_detail).text = "0"
        } else if (event.eventCode == 5) {
            LogUtils.d("当前页面 KanCameraActivity：onFileUploadRefreshEvent：" + event.eventCode)
            setTaskHand(task_id, user_id, 5, "")
        } else if (event.eventCode == 30050) {
            showMakeup = true
            if (monitorType == 1) {
                issue(companyInfoValue, packageInfoValue, "")
            } else {
                setTaskHand(task_id, user_id, monitorType, "")
            }
        }
        else if (event.eventCode == 30052) {
            onDetailSaveSuccess(detailModelDialog)
        }
        else if (event.eventCode == 30053) {
            onFailed(false, "保存失败")
      }
    }

    /**
     * These fields live in the companion, so they are shared by every instance and survive the
     * activity being recreated.
     */
    companion object {
        /**
         * Holds the last list handed to albumAdapter; stays empty until the first load.
         */
        var albumsList: List<TaskUploadPhotoListModel> = emptyList()
        private var nowModel = 1
        private var detailModelDialog: MonitorDetailModel =MonitorDetailModel()
        var paishe = false
        /**
         * Index into albumsList of the selected album; always set by albumAdapter before
         * albumsList is replaced.
         */
        private var positionRecode = 0
    }
}
