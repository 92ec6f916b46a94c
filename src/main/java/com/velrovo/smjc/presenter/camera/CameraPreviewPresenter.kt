/*
 * Supports the camera preview screen by working with local DBFlow records and one remote check.
 * saveUploadRequest turns matching MonitorModel rows into FileUploadRequest rows and saves them in
 * one synchronous transaction. getSubmitImgResult repoints a MonitorDetailModel row at a new
 * photo, or creates a new row when none matches. checkvalidity sends its result to the attached
 * view. handAlbums and handAlbumsIssue each run two MonitorModel queries, one for album header
 * rows (album name set, no main file) and one for captured rows (main file set), and attach the
 * captures to the header with the same album, company and package names.
 */
package com.velrovo.smjc.presenter.camera

import com.velrovo.smjc.base.AppDatabase
import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.response.AlbumPicModel
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.view.CameraPreviewView
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction
import java.io.File
import java.util.Collections

/**
 * Holds no state of its own. mView comes from BasePresenter and is nullable, so network callbacks
 * use ?. and do nothing when no view is attached.
 */
class CameraPreviewPresenter:BasePresenter<CameraPreviewView>(){

    /**
     * Copies the main-file fields of every row in list whose id equals monitorId into a new
     * FileUploadRequest, then saves them all and reports through block. For example, rows with ids
     * 5, 7 and 5 and monitorId 5 give two requests. Because executeSync runs on the calling
     * thread, block has been called by the time this method returns.
     */
    fun saveUploadRequest(selectIds: MutableList<Long>,list:MutableList<MonitorModel>,monitorId:Long,block:(result:Boolean)-> Unit){

        val filesUploadRequestList = arrayListOf<FileUploadRequest>()
        for (data in list){
            // Rows are matched by id only, so a list that holds the same id twice produces two
            // identical requests.
            if (monitorId == data.id){
                filesUploadRequestList.add(FileUploadRequest().apply {
                    user_id = data.monitor_user_id
                    file_name = data.main_file_name
                    file_path = data.main_file_path
                    file_type = data.main_file_type
                    album_name = data.album_name
                    model_id = data.id
                    add_time = data.add_time
                })
            }

        }

        // All requests are saved in one DBFlow transaction, and executeSync runs it on the calling
        // thread. An empty match list still goes through the transaction. block is called with
        // false when the transaction fails.
        FlowManager.getDatabase(AppDatabase::class.java)
                .beginTransactionAsync(ProcessModelTransaction
                        .Builder<FileUploadRequest>({fileUploadRequest, wrapper ->
                            fileUploadRequest.save()
                        })
                        .addAll(filesUploadRequestList).build())
                .success { transaction ->
                    block(true)
                }
                .error { transaction, error ->
                    // called when the transaction fails
                    transaction.transaction()
                    block(false)
                }.build().executeSync()

    }

    /**
     * A photo taken from the detail strip of the draft monitorId: a re-shot detail takes the place
     * of the one at oldPath; one taken from the capture entry (oldPath is then the main image) is
     * added as a new detail row.
     */
    fun getSubmitImgResult(monitorId: Long, oldPath: String, newPath: String) {
        // Looks for the detail row of this draft whose path equals oldPath. When nothing matches,
        // as when oldPath is the main image, a new row is built with detail_file_type 1 and the
        // current time in "yyyy-MM-dd HH:mm:ss" form.
        val detail = SQLite.select().from(MonitorDetailModel::class.java)
            .where(MonitorDetailModel_Table.mf_id.`is`(monitorId), MonitorDetailModel_Table.detail_file_path.`is`(oldPath))
            .querySingle()
            ?: MonitorDetailModel(mf_id = monitorId, detail_file_type = 1,
                add_time = TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()))
        // A found row keeps its identity and add_time and only gets the new path and file name, so
        // save() writes over the old row rather than adding a second one.
        detail.detail_file_path = newPath
        detail.detail_file_name = File(newPath).name
        detail.save()
    }

    /**
     * Only pids is sent to HttpUtils. package_name is kept so that a failure can tell the view
     * which package it concerns.
     */
    fun checkvalidity(package_name: String, pids: String) {
        HttpUtils.checkvalidity(pids, object : ResponseListener<AlbumPicModel> {
            override fun onSuccess(data: AlbumPicModel, msg: String) {
                mView?.onAlbumPic(data)
            }

            override fun onError(msg: String) {
                // An error passes package_name back instead of the server message.
                mView?.onFailed(package_name)
            }

            override fun onTokenRefresh() {

            }
        })
    }

    /**
     * Builds one album entry per header row for this task, user and monitor type, and lists under
     * each the captured rows with the same album, company and package names. Both queries keep
     * only rows whose type_visible is null or empty. A capture with no matching header appears in
     * no album.
     */
    fun handAlbums(task_id: Int, user_id: Int,monitorType:Int): MutableList<TaskUploadPhotoListModel> {
        val albums = ArrayList<String>()
        val albumModels = ArrayList<MonitorModel>()

        val monitor_list = SQLite.select().from(com.velrovo.smjc.model.localmodel.MonitorModel::class.java)
                .where(MonitorModel_Table.album_name.isNot(""), MonitorModel_Table.main_file_path.`is`(""), MonitorModel_Table.monitor_type.`is`(monitorType)
                        , MonitorModel_Table.monitor_task_id.`is`(task_id), MonitorModel_Table.monitor_user_id.`is`(user_id)
                        , OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
                .orderBy(MonitorModel_Table.id, false).queryList()

        // Captured rows: album_name and main_file_path both set, with the same filters. Their
        // descending id order decides the order of children and which file becomes the cover.
        val subMonitorList = SQLite.select().from(com.velrovo.smjc.model.localmodel.MonitorModel::class.java)
                .where(MonitorModel_Table.album_name.isNot(""), MonitorModel_Table.main_file_path.isNot("")
                        , MonitorModel_Table.monitor_type.`is`(monitorType), MonitorModel_Table.monitor_user_id.`is`(user_id), MonitorModel_Table.monitor_task_id.`is`(task_id)
                        , OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
                .orderBy(MonitorModel_Table.id, false).queryList()

        val listAlbum = arrayListOf<TaskUploadPhotoListModel>()
        // Collects the album names joined by commas as headers are processed, for example "A,B"
        // after two headers.
        var track_names = ""

        // With no header rows the method returns an empty list and the capture query result goes
        // unused.
        if (monitor_list.size >0){
            for (monitorModel in 0..(monitor_list.size-1)){

                val data = TaskUploadPhotoListModel()
                // The entry id here is the task id of the header row, so all entries in one result
                // share the same id.
                data.id = monitor_list[monitorModel].monitor_task_id
                data.name = monitor_list[monitorModel].album_name
                data.origin_type = monitor_list[monitorModel].origin_type
                data.monitor_package_name = monitor_list[monitorModel].monitor_package_name
                data.monitor_company_name = monitor_list[monitorModel].monitor_company_name

                val childList = arrayListOf<Children>()

                // This branch runs only for the first header. Every later header takes the else
                // branch, which builds children the same way and differs only in how track_names
                // grows.
                if (track_names.isEmpty()){
                    track_names = monitor_list[monitorModel].album_name.toString()

                    // When subMonitorList is empty the range is 0..-1, which has no elements, so
                    // the header gets an empty children list.
                    for (submonitor in 0..(subMonitorList.size-1)){
                        // All three names must be equal. The same album name under another company
                        // or package does not match, and two header rows with the same three names
                        // each receive the full set of matching captures.
                        if (monitor_list[monitorModel].album_name == subMonitorList[submonitor].album_name && monitor_list[monitorModel].monitor_company_name == subMonitorList[submonitor].monitor_company_name && monitor_list[monitorModel].monitor_package_name == subMonitorList[submonitor].monitor_package_name){
                            val children = Children()
                            // The cover is the first matching capture in descending id order whose
                            // file still exists on disk. For example, with captures 9 and 4 where
                            // the file of 9 is gone, the cover is the path of 4, while children
                            // still lists 9 then 4.
                            if (data.cover_image.isNullOrEmpty() && File(subMonitorList[submonitor].main_file_path).exists()) {
                                data.cover_image = subMonitorList[submonitor].main_file_path
                            }
                            children.main_file_path = subMonitorList[submonitor].main_file_path
                            children.main_file_type = subMonitorList[submonitor].main_file_type
                            children.model_id = subMonitorList[submonitor].id
                            // Numeric fields are turned into the Int or String forms that Children
                            // holds. Coordinates are stored as strings.
                            children.album_id = subMonitorList[submonitor].album_id.toInt()
                            children.uuid = subMonitorList[submonitor].monitor_task_id
                            children.is_oss = subMonitorList[submonitor].children_is_oss.toInt()
                            children.lat = subMonitorList[submonitor].capture_lat.toString()
                            children.lng = subMonitorList[submonitor].capture_lng.toString()
                            children.area = subMonitorList[submonitor].capture_area
                            children.local_address = subMonitorList[submonitor].capture_address
                            children.address = subMonitorList[submonitor].monitor_address
                            children.station = subMonitorList[submonitor].monitor_station
                            children.media_area = subMonitorList[submonitor].media_area
                            children.media_id = subMonitorList[submonitor].media_id
                            children.type = subMonitorList[submonitor].monitor_type
                            children.remark = subMonitorList[submonitor].main_file_remark
                            children.abnormal = subMonitorList[submonitor].abnormal
                            children.task_name = subMonitorList[submonitor].album_name

                            childList.add(children)
                        }
                    }
                    data.children = childList

                }else{

                    // A later header only extends the joined names. Its children are gathered
                    // exactly as in the first branch.
                    track_names += "," +(monitor_list[monitorModel].album_name)

                    for (submonitor in 0..(subMonitorList.size-1)) {
                        if (monitor_list[monitorModel].album_name == subMonitorList[submonitor].album_name && monitor_list[monitorModel].monitor_company_name == subMonitorList[submonitor].monitor_company_name && monitor_list[monitorModel].monitor_package_name == subMonitorList[submonitor].monitor_package_name) {
                            val children = Children()
                            // Same cover rule as the first branch: the first existing file in
                            // descending id order wins.
                            if (data.cover_image.isNullOrEmpty() && File(subMonitorList[submonitor].main_file_path).exists()) {
                                data.cover_image = subMonitorList[submonitor].main_file_path
                            }
                            children.main_file_path = subMonitorList[submonitor].main_file_path
                            children.main_file_type = subMonitorList[submonitor].main_file_type
                            children.model_id = subMonitorList[submonitor].id
                            children.album_id = subMonitorList[submonitor].album_id.toInt()
                            children.uuid = subMonitorList[submonitor].monitor_task_id
                            children.is_oss = subMonitorList[submonitor].children_is_oss.toInt()
                            children.lat = subMonitorList[submonitor].capture_lat.toString()
                            children.lng = subMonitorList[submonitor].capture_lng.toString()
                            children.area = subMonitorList[submonitor].capture_area
                            children.local_address = subMonitorList[submonitor].capture_address
                            children.address = subMonitorList[submonitor].monitor_address
                            children.media_area = subMonitorList[submonitor].media_area
                            children.media_id = subMonitorList[submonitor].media_id
                            children.station = subMonitorList[submonitor].monitor_station
                            children.type = subMonitorList[submonitor].monitor_type
                            children.remark = subMonitorList[submonitor].main_file_remark
                            children.abnormal = subMonitorList[submonitor].abnormal
                            children.task_name = subMonitorList[submonitor].album_name

                            childList.add(children)
                        }
                    }
                    // Each header gets its own new list, so no children are shared between albums.
                    data.children = childList

                }

                listAlbum.add(data)

            }
            // Reversing turns the descending query order into ascending header id order. Children
            // inside each entry keep descending order.
            Collections.reverse(listAlbum)
        }

        return listAlbum
    }


    /**
     * Works like handAlbums but is scoped by package id, company name and package name instead of
     * task id. Both queries filter on those names, so every header and capture here already shares
     * the company and package.
     */
    fun handAlbumsIssue(package_id: Int, user_id: Int,monitorType:Int,company_name:String,package_name:String): MutableList<TaskUploadPhotoListModel> {

        val albums = ArrayList<String>()
        val albumModels = ArrayList<MonitorModel>()

        // Header rows for one package of one company. They are ordered by id descending and
        // reversed at the end.
        val monitor_list = SQLite.select().from(com.velrovo.smjc.model.localmodel.MonitorModel::class.java)
                .where(MonitorModel_Table.album_name.isNot(""), MonitorModel_Table.main_file_path.`is`(""), MonitorModel_Table.monitor_type.`is`(monitorType)
                        , MonitorModel_Table.monitor_user_id.`is`(user_id), MonitorModel_Table.monitor_package_id.`is`(package_id),MonitorModel_Table.monitor_company_name.`is`(company_name),MonitorModel_Table.monitor_package_name.`is`(package_name)
                        , OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
                .orderBy(MonitorModel_Table.id, false).queryList()

        // Captured rows with the same scope as the header query.
        val subMonitorList = SQLite.select().from(com.velrovo.smjc.model.localmodel.MonitorModel::class.java)
                .where(MonitorModel_Table.album_name.isNot(""), MonitorModel_Table.main_file_path.isNot("")
                        , MonitorModel_Table.monitor_type.`is`(monitorType), MonitorModel_Table.monitor_user_id.`is`(user_id), MonitorModel_Table.monitor_package_id.`is`(package_id),MonitorModel_Table.monitor_company_name.`is`(company_name),MonitorModel_Table.monitor_package_name.`is`(package_name)
                        , OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
                .orderBy(MonitorModel_Table.id, false).queryList()

        val listAlbum = arrayListOf<TaskUploadPhotoListModel>()
        var track_names = ""

        if (monitor_list.size >0){
            for (monitorModel in 0..(monitor_list.size-1)){

                val data = TaskUploadPhotoListModel()
                // Unlike handAlbums, the entry id is the header row's own id converted to Int, so
                // each entry carries a distinct id.
                data.id = monitor_list[monitorModel].id.toInt()
                data.name = monitor_list[monitorModel].album_name
                data.origin_type = monitor_list[monitorModel].origin_type
                data.monitor_package_name = monitor_list[monitorModel].monitor_package_name
                data.monitor_company_name = monitor_list[monitorModel].monitor_company_name

                val childList = arrayListOf<Children>()

                // As in handAlbums, only the first header takes this branch. Both branches fill
                // the children the same way.
                if (track_names.isEmpty()){
                    track_names = monitor_list[monitorModel].album_name.toString()

                    // An empty capture list makes 0..-1 an empty range, so the header gets no
                    // children.
                    for (submonitor in 0..(subMonitorList.size-1)){
                        // The company and package checks always pass because both queries filter
                        // on them, so in practice children are grouped by album_name alone.
                        if (monitor_list[monitorModel].album_name == subMonitorList[submonitor].album_name && monitor_list[monitorModel].monitor_company_name == subMonitorList[submonitor].monitor_company_name && monitor_list[monitorModel].monitor_package_name == subMonitorList[submonitor].monitor_package_name){
                            val children = Children()
                            // The cover is the first matching capture in descending id order whose
                            // file exists. It stays unset if none of the files exist.
                            if (data.cover_image.isNullOrEmpty() && File(subMonitorList[submonitor].main_file_path).exists()) {
                                data.cover_image = subMonitorList[submonitor].main_file_path
                            }
                            children.main_file_path = subMonitorList[submonitor].main_file_path
                            children.main_file_type = subMonitorList[submonitor].main_file_type
                            children.model_id = subMonitorList[submonitor].id
                            children.album_id = subMonitorList[submonitor].album_id.toInt()
                            children.uuid = subMonitorList[submonitor].monitor_task_id
                            children.is_oss = subMonitorList[submonitor].children_is_oss.toInt()
                            children.lat = subMonitorList[submonitor].capture_lat.toString()
                            children.lng = subMonitorList[submonitor].capture_lng.toString()
                            children.area = subMonitorList[submonitor].capture_area
                            children.local_address = subMonitorList[submonitor].capture_address
                            children.address = subMonitorList[submonitor].monitor_address
                            children.station = subMonitorList[submonitor].monitor_station
                            children.media_area = subMonitorList[submonitor].media_area
                            children.media_id = subMonitorList[submonitor].media_id
                            children.type = subMonitorList[submonitor].monitor_type
                            children.remark = subMonitorList[submonitor].main_file_remark
                            children.abnormal = subMonitorList[submonitor].abnormal
                            children.task_name = subMonitorList[submonitor].album_name

                            childList.add(children)
                        }
                    }
                    data.children = childList

                }else{

                    // A later header only extends the joined names before its children are
                    // gathered as above.
                    track_names += "," +(monitor_list[monitorModel].album_name)

                    for (submonitor in 0..(subMonitorList.size-1)) {
                        if (monitor_list[monitorModel].album_name == subMonitorList[submonitor].album_name && monitor_list[monitorModel].monitor_company_name == subMonitorList[submonitor].monitor_company_name && monitor_list[monitorModel].monitor_package_name == subMonitorList[submonitor].monitor_package_name) {
                            val children = Children()
                            // Same cover rule as the first branch.
                            if (data.cover_image.isNullOrEmpty() && File(subMonitorList[submonitor].main_file_path).exists()) {
                                data.cover_image = subMonitorList[submonitor].main_file_path
                            }
                            children.main_file_path = subMonitorList[submonitor].main_file_path
                            children.main_file_type = subMonitorList[submonitor].main_file_type
                            children.model_id = subMonitorList[submonitor].id
                            children.album_id = subMonitorList[submonitor].album_id.toInt()
                            children.uuid = subMonitorList[submonitor].monitor_task_id
                            children.is_oss = subMonitorList[submonitor].children_is_oss.toInt()
                            children.lat = subMonitorList[submonitor].capture_lat.toString()
                            children.lng = subMonitorList[submonitor].capture_lng.toString()
                            children.area = subMonitorList[submonitor].capture_area
                            children.local_address = subMonitorList[submonitor].capture_address
                            children.address = subMonitorList[submonitor].monitor_address
                            children.media_area = subMonitorList[submonitor].media_area
                            children.media_id = subMonitorList[submonitor].media_id
                            children.station = subMonitorList[submonitor].monitor_station
                            children.type = subMonitorList[submonitor].monitor_type
                            children.remark = subMonitorList[submonitor].main_file_remark
                            children.abnormal = subMonitorList[submonitor].abnormal
                            children.task_name = subMonitorList[submonitor].album_name

                            childList.add(children)
                        }
                    }
                    // The children list is assigned even when it is empty, so data.children is set
                    // for every entry.
                    data.children = childList

                }

                listAlbum.add(data)

            }
            // Restores ascending header id order for the returned list.
            Collections.reverse(listAlbum)
        }

        return listAlbum
    }
}
