package com.velrovo.smjc.ui.monitor.activity

import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.monitor.KeepModel
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.activity.CameraData.CameraData
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.util.camera.CameraUtils
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.util.concurrent.CountDownLatch

class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(), KanCameraView, ToolCameraManager,
    OnDialogClickListener<Any> {

    var monitorType: Int = 1
    private var user_id: Int = 0
    private var kanAlbum = false
    private var companyInfoValue: String?= null
    private var packageInfoValue: String?= null
    private var task_id = 0

    companion object {
        /**
         * These are companion state, so every instance of this activity shares them, and they
         * survive after the activity is recreated.
         */
        private var open = false
        private var nowModel = 1 //模式
        private val captureInfoMap = hashMapOf<String, Any>()
        private var timeList = ArrayList<String>()
    }



    internal fun setTaskHand(task_id: Int, user_id: Int, monitorType: Int, filePath: String) {
        val imgList = ArrayList<MonitorModel>()
        val queryList = ArrayList<MonitorModel>()

        // Albums that have a name but no main_file_path, newest monitor_time first. Only rows
        // whose type_visible is null or empty are included.
        val queryList1 = SQLite.select().from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""),
                MonitorModel_Table.main_file_path.`is`(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                MonitorModel_Table.monitor_task_id.`is`(task_id),
                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            .orderBy(MonitorModel_Table.monitor_time, false).queryList()

        // Photo rows that have a main_file_path, in descending id order. setList receives these as
        // queryList.
        val queryList2 = SQLite.select().from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""),
                MonitorModel_Table.main_file_path.isNot(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                MonitorModel_Table.monitor_task_id.`is`(task_id),
                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            .orderBy(MonitorModel_Table.id, false).queryList()

        // With no albums, the default album is saved only once per kanAlbum flag. Otherwise
        // nothing is saved or shown.
        if (queryList1.size > 0) {
            setList(queryList1, queryList2)
        } else {
            if (kanAlbum) {
                // The flag is cleared before saving, so a repeated call does not save the default
                // album a second time.
                kanAlbum = false
                //相册名称,默认相册
                captureInfoMap["album_name"] = "默认相册"
                captureInfoMap["album_status"] = 1
                mPresenter.saveMonitorPhoto(captureInfoMap, mContext!!)
            }
        }
    }

    internal fun setTaskAdvert(task_id: Int, monitorType: Int, filePath: String) {
        val imgList = ArrayList<MonitorModel>()
        val queryList = ArrayList<MonitorModel>()

        val queryList1 = SQLite.select().from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""),
                MonitorModel_Table.main_file_path.`is`(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                MonitorModel_Table.monitor_task_id.`is`(task_id),
                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            .orderBy(MonitorModel_Table.monitor_time, false).queryList()

        val queryList2 = SQLite.select().from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""),
                MonitorModel_Table.main_file_path.isNot(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                MonitorModel_Table.monitor_task_id.`is`(task_id),
                MonitorModel_Table.monitor_user_id.`is`(ACache.get(this).getAsObject("user_id") as Int),
                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
            .orderBy(MonitorModel_Table.id, false).queryList()

        if (queryList1.size > 0) {
            setList(queryList1, queryList2)
        } else {
            if (kanAlbum) {
                kanAlbum = false
                //相册名称,默认相册
                captureInfoMap["album_name"] = "默认相册"
                captureInfoMap["album_status"] = 1
                mPresenter.saveMonitorPhoto(captureInfoMap, mContext!!)
            }
        }
    }

    fun setList(imgList: MutableList<MonitorModel>, queryList: MutableList<MonitorModel>) {
        val dataList = ArrayList<TaskUploadPhotoListModel>()
        val dataList1 = ArrayList<TaskUploadPhotoListModel>()

        val redundantPicMap = hashMapOf<String, ArrayList<MonitorModel>>()
        for (model in queryList) {
            // The grouping key joins album, company and package id. For example, "A", "Co" and 7
            // give "A_Co_7".
            val nPath = model.album_name + "_" + model.monitor_company_name + "_" + model.monitor_package_id
            if (!redundantPicMap.containsKey(nPath)) {
                redundantPicMap[nPath] = arrayListOf()
            }
            redundantPicMap[nPath]!!.add(model)
        }
        for (index in imgList.indices) {
            val monitorType = this.monitorType
            val album1 = CameraData.buildTaskUploadPhotoListModel(imgList, index, monitorType, intent, queryList)
            // Albums with album_status 0 are placed after all other albums. Each group keeps the
            // imgList order.
            if (album1.album_status == 0) {
                dataList1.add(album1)
            } else {
                dataList.add(album1)
            }
        }
        dataList.addAll(dataList1)
        //如果查询不到相册  就已默认相册保存到数据库
        if (imgList.size == 0) {
            // An empty imgList either creates the default album or renders an empty adapter, never
            // both.
            if (kanAlbum) {
                kanAlbum = false
                //相册名称,默认相册
                captureInfoMap["album_name"] = "默认相册"
                captureInfoMap["album_status"] = 1
                mPresenter.saveMonitorPhoto(captureInfoMap, mContext!!)
            } else {
                // The adapter is always updated on the main looper, because setList may be called
                // off the main thread.
                Handler(Looper.getMainLooper()).post {
                    albumAdapter(dataList)
                }
            }
        } else {
            Handler(Looper.getMainLooper()).post {
                albumAdapter(dataList)
            }
        }
    }

    private fun mp4KeepImage(file_path: String, model: MonitorModel) {
        Log.e("保存路径" + file_path)

        // An empty timeList means no frames need extracting, so the flow goes straight to
        // refreshing the albums for monitorType.
        if (timeList.size == 0) {
            Log.e("iv_capture_main0")
            Handler(Looper.getMainLooper()).post {
                findViewById<ImageView>(R.id.iv_capture_main).isEnabled = true
                when (monitorType) {
                    1 -> {
                        issue(companyInfoValue, packageInfoValue, file_path)
                    }
                    2 -> {
                        setTaskHand(task_id, user_id, 2, file_path)
                    }
                    // Type 8 reuses the type 2 path and passes 2 as the type, not 8.
                    8 -> {
                        setTaskHand(task_id, user_id, 2, file_path)
                    }
                    4 -> {
                        // tv_record_time is shown only in mode 4. While open is set, nestSV stays
                        // hidden.
                        if (nowModel == 4) {
                            findViewById<TextView>(R.id.tv_record_time).visibility = View.VISIBLE
                            if (open) {
                                findViewById<LinearLayout>(R.id.nestSV).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.nestSV).visibility = View.VISIBLE
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.nestSV).visibility = View.VISIBLE
                        }
                        setTaskAdvert(task_id, monitorType, file_path)
                    }
                    else -> {
                        setTaskHand(task_id, user_id, monitorType, file_path)
                    }
                }
            }
        } else {
            try {
                var retriever = MediaMetadataRetriever()
                retriever.setDataSource(file_path)
                var listKeep = arrayListOf<KeepModel>()
                // Blocks the calling thread until fun1 has filled listKeep, so the loop posted
                // below sees the finished list. Do not move the await after the post.
                val latch = CountDownLatch(1)
                val thread = Thread {
                    fun1(listKeep, retriever,file_path)//执行耗时操作
                    latch.countDown()
                }
                thread.start()
                latch.await()
                // Bitmaps are written and scanned on the main looper. Every extracted KeepModel
                // must carry a non-null bitmap.
                Handler(Looper.getMainLooper()).post {
                    var i = 0
                    while (i < listKeep.size) {
                        val file = CommonUtil.picPath(listKeep[i].name)
                        CameraUtils.saveBitmap(listKeep[i].bitmap!!, file)
                        mContext?.let {
                            CameraUtils.scanPhotoAlbum(file, it)
                        }
                        i++
                    }
                }
            } catch (e: RuntimeException) {
                Log.e("保存路径文件转换错误iv_capture_main2：：" + e.message + "")
                findViewById<ImageView>(R.id.iv_capture_main).isEnabled = true
                findViewById<LinearLayout>(R.id.zhedang).visibility = View.GONE
                findViewById<LinearLayout>(R.id.zhedang).isClickable = false
            } catch (e: Exception) {
                Log.e("保存路径报错iv_capture_main3：：" + e.message + "")
                findViewById<ImageView>(R.id.iv_capture_main).isEnabled = true
                findViewById<LinearLayout>(R.id.zhedang).visibility = View.GONE
                findViewById<LinearLayout>(R.id.zhedang).isClickable = false
            }
        }


    }
}
