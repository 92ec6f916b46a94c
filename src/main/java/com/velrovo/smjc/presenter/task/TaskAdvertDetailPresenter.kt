/*
 * Fetches outdoor advertising task details for the view and builds MonitorModel records for
 * captured photos. savePhoto copies values from a loosely typed map into a new MonitorModel and
 * fills in defaults for missing keys. It stamps the record with formatted times taken from the
 * capture timestamp and builds an upload path from the monitor type. The finished model is handed
 * back synchronously through the block callback and is neither stored nor sent here.
 */
package com.velrovo.smjc.presenter.task

import android.content.Context

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.response.TaskAdvertDetailModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.MD5Utils
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.view.task.TaskAdvertDetailView

import java.io.File
import java.util.HashMap
import java.util.UUID

class TaskAdvertDetailPresenter: BasePresenter<TaskAdvertDetailView>()  {
    /**
     * 户外广告任务详情
     */
    fun getTaskOutSideDetail(tft_id: Int){
        HttpUtils.getTaskOutSideDetail(tft_id,object :
                ResponseListener<TaskAdvertDetailModel> {
            override fun onSuccess(data: TaskAdvertDetailModel, msg: String) {
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            // Token refresh is ignored, so in that case the view gets no callback.
            override fun onTokenRefresh() {

            }
        })
    }

    /**
     * 储存图片记载信息
     */
    fun savePhoto(monitorMap:HashMap<String, Any>,mContext: Context,timeTamp:Long,position:Int,block:(MonitorModel)->Unit){
        // A missing key gives 0, but a value that is present must already be an Int, because a
        // Long or String fails the cast with ClassCastException.
        val monitorType = monitorMap["monitor_type"]  as Int??:0

        val monitor_t_id = monitorMap["monitor_t_id"] as Int??:0
        val model = MonitorModel()
        model.versionName= CommonUtil.getVersionCode(mContext!!)
        model.monitor_user_id = monitorMap["monitor_user_id"] as Int??:0
        // album_status defaults to 1, while the other integer fields default to 0.
        model.album_status=monitorMap["album_status"] as Int??:1
        model.monitor_type = monitorType
        model.monitor_task_id = monitor_t_id
        model.monitor_date = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss",timeTamp)
        model?.monitor_time = timeTamp!!
        model.abnormal = monitorMap["abnormal"]?.toString()?:""
        // Truncates the timestamp to whole seconds and adds position seconds, so photos in one
        // batch get distinct add times; for example, timeTamp 12345 ms with position 2 gives 12000
        // + 2000 = 14000 ms.
        model.add_time = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", timeTamp/1000*1000 + position*1000)
        model.monitor_package_name = monitorMap["monitor_package_name"]?.toString()?:""
        model.monitor_package_id = monitorMap["monitor_package_id"] as Int??:0
        model.monitor_company_name = monitorMap["monitor_company_name"]?.toString()?:""
        // This field is cast to Long, unlike the other ids, so an Int stored here throws.
        model.monitor_company_id = monitorMap["monitor_company_id"] as Long??:0
        model.monitor_station = monitorMap["monitor_station"]?.toString()?:""
        model.monitor_address = monitorMap["monitor_address"]?.toString()?:""
        model.media_area_name = monitorMap["media_area_name"]?.toString()?:""
        model.media_area = monitorMap["media_area"] as Int??:0
        model.media_type_name = monitorMap["media_type_name"]?.toString()?:""
        model.media_id = monitorMap["media_id"] as Int??:0
        model.capture_region_name = monitorMap["capture_region_name"]?.toString()?:""
        model.capture_area = monitorMap["capture_area"]?.toString()?:""
        model.capture_country = monitorMap["capture_country"]?.toString()?:""
        model.capture_street = monitorMap["capture_street"]?.toString()?:""
        model.capture_address = monitorMap["capture_address"]?.toString()?:""
        // Converting through toString lets either a number or a numeric string work, but text that
        // is not numeric throws NumberFormatException.
        model.capture_lat = monitorMap["capture_lat"]?.toString()?.toDouble()?:0.0
        model.capture_lng = monitorMap["capture_lng"]?.toString()?.toDouble()?:0.0
        model.album_name = monitorMap["album_name"]?.toString()?:""
        model.cover_image = monitorMap["cover_image"]?.toString()?:""
        model.origin_type = monitorMap["origin_type"] as Int??:0
        model.main_file_time = monitorMap["main_file_time"]?.toString()?:""
        model.province = monitorMap["province"]?.toString()?:""
        // The path is a per-type folder, then monitor_t_id, then the MD5 of the capture day, then
        // a random UUID, so photos for one task on the same day share a folder and still get
        // unique names. For example, type 2 with id 15 gives smjc_app/taskhandgoods/15/<day
        // hash>/<uuid>. Type 5 and any unlisted type fall to else, which leaves out the task id.
        model.main_file_name = when(monitorType){
            1->{
                "smjc_app/tripartite"+File.separator+monitor_t_id+File.separator+ MD5Utils.toMD5(TimeFormatUtil.timeFormat("yyyy-MM-dd",timeTamp!!.toLong()))+ File.separator + UUID.randomUUID()
            }
            2->{
                "smjc_app/taskhandgoods"+File.separator+monitor_t_id+File.separator+ MD5Utils.toMD5(TimeFormatUtil.timeFormat("yyyy-MM-dd",timeTamp!!.toLong()))+ File.separator + UUID.randomUUID()
            }
            3->{
                "smjc_app/complaint"+File.separator+monitor_t_id+File.separator+ MD5Utils.toMD5(TimeFormatUtil.timeFormat("yyyy-MM-dd",timeTamp!!.toLong()))+ File.separator + UUID.randomUUID()
            }
            4->{
                "smjc_app/specialty"+File.separator+monitor_t_id+File.separator+ MD5Utils.toMD5(TimeFormatUtil.timeFormat("yyyy-MM-dd",timeTamp!!.toLong()))+ File.separator + UUID.randomUUID()
            }
            6->{
                "smjc_app/research"+File.separator+monitor_t_id+File.separator+ MD5Utils.toMD5(TimeFormatUtil.timeFormat("yyyy-MM-dd",timeTamp!!.toLong()))+ File.separator + UUID.randomUUID()
            }
            7->{
                "smjc_app/survey"+File.separator+monitor_t_id+File.separator+ MD5Utils.toMD5(TimeFormatUtil.timeFormat("yyyy-MM-dd",timeTamp!!.toLong()))+ File.separator + UUID.randomUUID()
            }
            else->{
                "smjc_app"+File.separator+ MD5Utils.toMD5(TimeFormatUtil.timeFormat("yyyy-MM-dd",timeTamp!!.toLong()))+ File.separator + UUID.randomUUID()
            }
        }
        model.monitor_task_name = monitorMap["monitor_task_name"]?.toString()?:""
        // The callback runs once, on the calling thread, with the fully populated model.
        block.invoke(model)
    }
}
