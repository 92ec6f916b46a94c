/*
 * Builds and saves the draft photo records kept in the local MonitorModel table, and passes server
 * lookups to the DraftDataEditView. Reads go through DBFlow queries. getDraftDetail is
 * asynchronous and the two hand methods are synchronous. The hand methods group rows with an empty
 * main_file_path into albums and attach every row that has a file path and the same album, company
 * and package names as a child. saveUploadRequest copies chosen records into FileUploadRequest
 * rows and then hides the source rows, so the hand methods no longer return them. The two network
 * methods forward HttpUtils results to the view through mView.
 */
package com.velrovo.smjc.presenter.draft

import com.velrovo.smjc.base.AppDatabase
import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.response.AlbumPicModel
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.ModifyList
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.DraftDataEditView
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction
import java.io.File
import java.util.ArrayList

/**
 * Keeps no state of its own. Every result reaches the view through mView, which is null-checked at
 * each call, so a result that arrives after the view is detached is dropped.
 */
class DraftDataEditPresenter:BasePresenter<DraftDataEditView>() {
    /**
     * Loads one MonitorModel by primary key on DBFlow's async queue. The view hears about it only
     * if the row exists; when no row matches, no callback of any kind is made.
     */
    fun getDraftDetail(id:Long){
        SQLite.select()
            .from(MonitorModel::class.java)
            .where(MonitorModel_Table.id.eq(id))
            .async()
            .querySingleResultCallback{_, tResult->
                if (tResult!=null){
                    mView?.onSuccess(tResult)
                }
            }
            .execute()
    }

    /**
     * 保存该添加记录
     */
    fun saveUploadRequest(selectIds:MutableList<Long>,list:List<MonitorModel>,type:Int, block: (Boolean) -> Unit){
        // Each MonitorModel becomes one FileUploadRequest that copies the user, the main file
        // fields, the album name and the add time, and points back to the source row through
        // model_id.
        val fileUploadRequests = ArrayList<FileUploadRequest>()
        val main_file_path = ArrayList<String>()
        list.forEach{
            val model = FileUploadRequest()
            model.user_id = it.monitor_user_id
            model.file_name = it.main_file_name
            model.file_path = it.main_file_path
            model.file_type = it.main_file_type
            model.model_id = it.id
            model.album_name = it.album_name
            model.add_time = it.add_time
            // Paths are gathered in the same pass so the later update can find the source rows.
            // Two inputs that share a path add the path twice, which the IN clause tolerates.
            main_file_path.add(it.main_file_path)
            fileUploadRequests.add(model)
        }
        // All requests are saved one model at a time inside a single transaction. The success and
        // error callbacks decide whether the source rows get hidden. executeSync runs the
        // transaction on the calling thread even though it was started with beginTransactionAsync.
        FlowManager.getDatabase(AppDatabase::class.java)
            .beginTransactionAsync(ProcessModelTransaction.Builder<FileUploadRequest>(ProcessModelTransaction.ProcessModel { model, _ ->
                model.save()
            })
                .addAll(fileUploadRequests).build())
            .success{
                // This runs only after every request has been saved. It matches rows by file path
                // rather than by id, so every row sharing a collected path is hidden. Setting type_visible
                // to "1" removes those rows from handAlbums and handAlbumsIssue, because both only read
                // rows whose type_visible is NULL or "".
                SQLite.update(MonitorModel::class.java)
                    .set(MonitorModel_Table.type_visible.eq("1"),MonitorModel_Table.monitor_type.eq(type))
                    .where(MonitorModel_Table.main_file_path.`in`(main_file_path))
                    .execute()
                // The callback is invoked with true only after every request has been saved. On
                // error it is invoked with false.
                block(true)
            }
            .error{transaction,_->
                transaction.transaction()
                // On failure no MonitorModel row is marked, so the records still show up in
                // handAlbums and handAlbumsIssue.
                block(false)
            }
            .build().executeSync()
    }
    /**
     *校验项目的有效性
     */
    fun checkvalidity(package_name: String, pids: String) {
        // Sends the pids string to HttpUtils.checkvalidity. A successful AlbumPicModel goes to
        // onAlbumPic.
        HttpUtils.checkvalidity(pids,object : ResponseListener<AlbumPicModel>{
            override fun onSuccess(data: AlbumPicModel, msg: String) {
                mView?.onAlbumPic(data)
            }

            override fun onError(error: String) {
                // The error text is dropped. The view is told only which package_name failed, so
                // it can name the project in its message.
                mView?.onFailed(package_name)
            }

            // A token-refresh signal is ignored here, so neither onAlbumPic nor onFailed is called
            // in that case.
            override fun onTokenRefresh() {

            }

        })
    }
    /**
     * 获取设置的区域
     */
    fun taskmedia(t_id: String, origin_type: String) {
        // Fetches the media areas for one task and origin type. Only a successful ModifyList
        // reaches the view through onMedia.
        HttpUtils.taskmedia(t_id,origin_type,object :ResponseListener<ModifyList>{
            override fun onSuccess(data: ModifyList, msg: String) {
                mView?.onMedia(data)
            }

            // Errors are swallowed, so the view gets no callback when the request fails.
            override fun onError(error: String) {

            }

            override fun onTokenRefresh() {

            }

        })
    }
    /**
     * 处理数据
     */
    fun handAlbums(task_id:Int,user_id:Int,monitorType:Int): List<TaskUploadPhotoListModel> {
        // Runs two synchronous queries and joins them in memory. The first gets album rows with an
        // empty file path, the second gets photo rows with a path. Both are limited to one task,
        // user and monitor type, and both skip rows whose type_visible is set.
        var data = ArrayList<TaskUploadPhotoListModel>()
        var user_remark = ""
        // Rows with a non-empty album_name and an empty main_file_path become the albums. They are
        // read in descending id order.
        val list =SQLite.select()
            .from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""),MonitorModel_Table.main_file_path.eq(""),MonitorModel_Table.monitor_type.eq(monitorType)
                ,MonitorModel_Table.monitor_task_id.eq(task_id),MonitorModel_Table.monitor_user_id.eq(user_id),OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull)
                    .or(MonitorModel_Table.type_visible.eq("")))
            .orderBy(MonitorModel_Table.id,false).queryList()
        // Rows that do have a main_file_path become the candidate children. They are also in
        // descending id order, which sets the order of each children list.
        val _list = SQLite.select().from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""),MonitorModel_Table.main_file_path.isNot("")
                ,MonitorModel_Table.monitor_type.eq(monitorType),MonitorModel_Table.monitor_user_id.eq(user_id)
                ,MonitorModel_Table.monitor_task_id.eq(task_id),OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull)
                    .or(MonitorModel_Table.type_visible.eq("")))
            .orderBy(MonitorModel_Table.id,false).queryList()
        // With no album rows the method returns an empty list, even if matching photo rows exist.
        if (list.size>0){
            for (i in 0..(list.size - 1)) {
                val model = TaskUploadPhotoListModel()
                // Here the album id is the row's monitor_task_id, so every album built for one
                // task carries the same id. handAlbumsIssue uses the row's own id instead.
                model.id = list[i].monitor_task_id
                model.name = list[i].album_name
                model.origin_type = list[i].origin_type
                model.monitor_package_name = list[i].monitor_package_name
                model.monitor_company_name = list[i].monitor_company_name
                val temp = ArrayList<Children>()
                // Both branches build children the same way. They differ only in whether
                // user_remark starts fresh or gets a comma-separated album name appended, and
                // user_remark is not returned.
                if (user_remark.isEmpty()) {
                    user_remark = list[i].album_name!!.toString()
                    for (j in 0..(_list.size -1)){
                        // Every album row scans the whole photo list, so the cost grows as albums
                        // × photos. A photo joins an album only when album_name, company name and
                        // package name are all equal.
                        if (list[i].album_name==_list[j].album_name && list[i].monitor_company_name == _list[j].monitor_company_name && list[i].monitor_package_name == _list[j].monitor_package_name){
                            val son = Children()
                            // The cover is the first matched photo whose file still exists on
                            // disk. Because _list runs newest id first, photos 9 and 4 with only
                            // 4's file present give cover 4. With no file present the cover stays
                            // empty.
                            if (model.cover_image.isNullOrEmpty() && File(_list[j].main_file_path).exists()){
                                model.cover_image = _list[j].main_file_path
                            }
                            son.main_file_path = _list[j].main_file_path
                            son.main_file_type = _list[j].main_file_type
                            son.model_id = _list[j].id
                            // album_id and children_is_oss must be non-null for every matched
                            // photo. A single null throws out of the whole method, and no list is
                            // returned.
                            son.album_id = _list[j].album_id!!.toInt()
                            son.uuid = _list[j].monitor_task_id
                            son.is_oss = _list[j].children_is_oss!!.toInt()
                            son.lat = _list[j].capture_lat.toString()
                            son.lng = _list[j].capture_lng.toString()
                            son.area = _list[j].capture_area
                            son.local_address = _list[j].capture_address
                            son.address = _list[j].monitor_address
                            son.station = _list[j].monitor_station
                            son.media_area = _list[j].media_area
                            son.media_id = _list[j].media_id
                            son.type = _list[j].monitor_type
                            son.remark = _list[j].main_file_remark
                            son.abnormal = _list[j].abnormal
                            son.task_name = _list[j].album_name
                            temp.add(son)
                        }
                    }
                    model.children = temp
                }else{
                    user_remark = "$user_remark,${list[i].album_name}"
                    for (j in 0..(_list.size -1)){
                        if (list[i].album_name==_list[j].album_name && list[i].monitor_company_name == _list[j].monitor_company_name && list[i].monitor_package_name == _list[j].monitor_package_name){
                            val son = Children()
                            if (model.cover_image.isNullOrEmpty() && File(_list[j].main_file_path).exists()){
                                model.cover_image = _list[j].main_file_path
                            }
                            son.main_file_path = _list[j].main_file_path
                            son.main_file_type = _list[j].main_file_type
                            son.model_id = _list[j].id
                            son.album_id = _list[j].album_id!!.toInt()
                            son.uuid = _list[j].monitor_task_id
                            son.is_oss = _list[j].children_is_oss!!.toInt()
                            son.lat = _list[j].capture_lat.toString()
                            son.lng = _list[j].capture_lng.toString()
                            son.area = _list[j].capture_area
                            son.local_address = _list[j].capture_address
                            son.address = _list[j].monitor_address
                            son.station = _list[j].monitor_station
                            son.media_area = _list[j].media_area
                            son.media_id = _list[j].media_id
                            son.type = _list[j].monitor_type
                            son.remark = _list[j].main_file_remark
                            son.abnormal = _list[j].abnormal
                            son.task_name = _list[j].album_name
                            temp.add(son)
                        }
                    }
                    model.children = temp
                }
                data.add(model)
            }
            // Reversing turns the newest-first query order into oldest-first. Album rows with ids
            // 7, 5 and 2 are read as [7,5,2] and returned as [2,5,7]. Children lists are not
            // reversed.
            data.reverse()
        }
        return data
    }

    /**
     * 处理数据
     */
    fun handAlbumsIssue(
        package_id: Int,
        user_id: Int,
        monitorType: Int,
        company_name: String,
        package_name: String
    ): List<TaskUploadPhotoListModel> {
        // Same grouping as handAlbums, but scoped by package id, company name and package name
        // instead of by task id.
        var data = ArrayList<TaskUploadPhotoListModel>()
        var user_remark = ""
        // Album rows must match the given user, monitor type, package id, company name and package
        // name, and must not be hidden through type_visible.
        val list =SQLite.select()
            .from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""),MonitorModel_Table.main_file_path.eq(""),MonitorModel_Table.monitor_type.eq(monitorType)
                ,MonitorModel_Table.monitor_user_id.eq(user_id),MonitorModel_Table.monitor_package_id.eq(package_id)
                ,MonitorModel_Table.monitor_company_name.eq(company_name),MonitorModel_Table.monitor_package_name.eq(package_name),OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull)
                    .or(MonitorModel_Table.type_visible.eq("")))
            .orderBy(MonitorModel_Table.id,false).queryList()
        val _list = SQLite.select().from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""),MonitorModel_Table.main_file_path.isNot("")
                ,MonitorModel_Table.monitor_type.eq(monitorType),MonitorModel_Table.monitor_user_id.eq(user_id)
                ,MonitorModel_Table.monitor_package_id.eq(package_id),MonitorModel_Table.monitor_company_name.eq(company_name),MonitorModel_Table.monitor_package_name.eq(package_name),OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull)
                    .or(MonitorModel_Table.type_visible.eq("")))
            .orderBy(MonitorModel_Table.id,false).queryList()
        if (list.size>0){
            for (i in 0..(list.size - 1)) {
                val model = TaskUploadPhotoListModel()
                // The album id is the MonitorModel primary key narrowed from Long to Int, so each
                // album keeps its own row id.
                model.id = list[i].id.toInt()
                model.name = list[i].album_name
                model.origin_type = list[i].origin_type
                model.monitor_package_name = list[i].monitor_package_name
                model.monitor_company_name = list[i].monitor_company_name
                val temp = ArrayList<Children>()
                if (user_remark.isEmpty()) {
                    user_remark = list[i].album_name!!.toString()
                    for (j in 0..(_list.size -1)){
                        // Both queries already fix company and package to the arguments. In
                        // practice only the album_name comparison separates one album's photos
                        // from another's.
                        if (list[i].album_name==_list[j].album_name && list[i].monitor_company_name == _list[j].monitor_company_name && list[i].monitor_package_name == _list[j].monitor_package_name){
                            val son = Children()
                            // As in handAlbums, the cover is the newest matched photo whose file
                            // is still on disk, or stays empty.
                            if (model.cover_image.isNullOrEmpty() && File(_list[j].main_file_path).exists()){
                                model.cover_image = _list[j].main_file_path
                            }
                            son.main_file_path = _list[j].main_file_path
                            son.main_file_type = _list[j].main_file_type
                            son.model_id = _list[j].id
                            son.album_id = _list[j].album_id!!.toInt()
                            son.uuid = _list[j].monitor_task_id
                            son.is_oss = _list[j].children_is_oss!!.toInt()
                            son.lat = _list[j].capture_lat.toString()
                            son.lng = _list[j].capture_lng.toString()
                            son.area = _list[j].capture_area
                            son.local_address = _list[j].capture_address
                            son.address = _list[j].monitor_address
                            son.station = _list[j].monitor_station
                            son.media_area = _list[j].media_area
                            son.media_id = _list[j].media_id
                            son.type = _list[j].monitor_type
                            son.remark = _list[j].main_file_remark
                            son.abnormal = _list[j].abnormal
                            son.task_name = _list[j].album_name
                            temp.add(son)
                        }
                    }
                    model.children = temp
                }else{
                    user_remark = "$user_remark,${list[i].album_name}"
                    for (j in 0..(_list.size -1)){
                        if (list[i].album_name==_list[j].album_name && list[i].monitor_company_name == _list[j].monitor_company_name && list[i].monitor_package_name == _list[j].monitor_package_name){
                            val son = Children()
                            if (model.cover_image.isNullOrEmpty() && File(_list[j].main_file_path).exists()){
                                model.cover_image = _list[j].main_file_path
                            }
                            son.main_file_path = _list[j].main_file_path
                            son.main_file_type = _list[j].main_file_type
                            son.model_id = _list[j].id
                            // A null album_id or children_is_oss on any matched photo throws and
                            // aborts the whole list.
                            son.album_id = _list[j].album_id!!.toInt()
                            son.uuid = _list[j].monitor_task_id
                            son.is_oss = _list[j].children_is_oss!!.toInt()
                            son.lat = _list[j].capture_lat.toString()
                            son.lng = _list[j].capture_lng.toString()
                            son.area = _list[j].capture_area
                            son.local_address = _list[j].capture_address
                            son.address = _list[j].monitor_address
                            son.station = _list[j].monitor_station
                            son.media_area = _list[j].media_area
                            son.media_id = _list[j].media_id
                            son.type = _list[j].monitor_type
                            son.remark = _list[j].main_file_remark
                            son.abnormal = _list[j].abnormal
                            son.task_name = _list[j].album_name
                            temp.add(son)
                        }
                    }
                    model.children = temp
                }
                data.add(model)
            }
            // The result is returned oldest album row first. An empty album query skips this step
            // and returns an empty list.
            data.reverse()
        }
        return data
    }
}
