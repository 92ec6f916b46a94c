/*
 * Reads and writes locally stored monitoring photo rows through DBFlow and turns them into album
 * lists for a photo view. saveUploadRequest picks the rows that are ready for upload and hides
 * them from the album queries by setting type_visible. It then saves one FileUploadRequest per row
 * and clears the flag again if that save fails. albumsList, handAlbums and handAlbumsIssue each
 * run two queries on the same table: rows with an album name but no file path act as album
 * headers, and rows with a file path are photos, attached to the header with the same album,
 * company and package names. checkvalidity is the only network call, and it forwards the server
 * result or a failure to the attached view.
 */
package com.velrovo.smjc.ui.monitor.presenter

import com.velrovo.smjc.base.AppDatabase
import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.response.AlbumPicModel
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.monitor.view.PhotoPicView
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction
import java.io.File

/**
 * Presenter for PhotoPicView. Every database query here runs synchronously on the calling thread
 * and hands its result back as a return value or a callback. Only checkvalidity reports to the
 * view, through mView, and it checks for null first, so a result that arrives after the view is
 * detached is dropped.
 */
class PhotoPicPresenter : BasePresenter<PhotoPicView>() {

    /**
     * 保存提交任务照片图片数据
     **/
    fun saveUploadRequest(selectIds: List<Long>, list: List<MonitorModel>, block: (Boolean) -> Unit) {
        // albumList and ipsList are filled in the same loop and in the same order. Each saved
        // request therefore has a matching path in ipsList, and the update and revert steps below
        // use that list to reach exactly the rows being saved.
        val albumList = arrayListOf<FileUploadRequest>()
        val ipsList = arrayListOf<String>()
        list.forEach {
            // A row is queued only when it has a file path, non-zero latitude and longitude, and
            // non-empty station, capture address, media area name and media type name. For
            // example, a photo with capture_lat 0.0 fails this check, so it is neither hidden nor
            // saved, and it stays visible in the album lists.
            if (it.main_file_path.isNotEmpty() && it.capture_lat != 0.0 && it.capture_lng != 0.0 && it.monitor_station.isNotEmpty() && it.capture_address.isNotEmpty() && it.media_area_name.isNotEmpty() && it.media_type_name.isNotEmpty()) {
                // Rows are later matched by file path, not by id. Any other row that shares one of
                // these paths is therefore hidden and restored along with it.
                ipsList.add(it.main_file_path)
                // model_id keeps the source row's id, so a saved request can be traced back to the
                // MonitorModel it came from. The other fields are copied one to one from that row.
                albumList.add(FileUploadRequest().apply {
                    user_id = it.monitor_user_id
                    model_id = it.id
                    album_name = it.album_name
                    file_name = it.main_file_name
                    file_type = it.main_file_type
                    file_path = it.main_file_path
                    add_time = it.add_time
                })
            }
        }

        // Marking these rows with type_visible "1" hides them from every album query in this
        // class, since those queries keep only rows whose type_visible is null or empty. This
        // update runs before the save below and is not part of its transaction, so the error
        // handler shows the rows again when the save fails.
        SQLite.update(MonitorModel::class.java).set(MonitorModel_Table.type_visible.`is`("1")).where(MonitorModel_Table.main_file_path.`in`(ipsList)).execute()

        // beginTransactionAsync only builds the transaction here. The executeSync call at the end
        // runs it on the calling thread, so block has already been invoked with true or false by
        // the time saveUploadRequest returns. The ProcessModel calls save on each
        // FileUploadRequest in albumList order.
        FlowManager.getDatabase(AppDatabase::class.java)
            .beginTransactionAsync(ProcessModelTransaction.Builder(
                ProcessModelTransaction.ProcessModel<FileUploadRequest> { model, wrapper -> model.save() }) // the processing code for each model
                .addAll(albumList)
                .build()) // add elements (can also handle multiple)
            .success {
                // block is invoked with true on success and with false by the error handler below.
                block(true)
            }
            .error { transaction: Transaction, error: Throwable ->
                transaction.transaction()
                // This reset uses the same ipsList as the earlier update and sets type_visible
                // back to the empty string. The album queries accept both null and empty, so the
                // rows show up again after a failed save.
                SQLite.update(MonitorModel::class.java).set(MonitorModel_Table.type_visible.`is`("")).where(MonitorModel_Table.main_file_path.`in`(ipsList)).execute()
                // false is passed only after the visibility has been restored. A caller that
                // reloads the albums inside block will see the rows again.
                block(false)
            } // set error
            .build().executeSync() // execute
    }

    /**
     * 任务相册空间获取
     */
    fun albumsList(
        media_area: Int,
        media_id: Int,
        media_ids: ArrayList<Int>?,
        task_id: Int,
        user_id: Int,
        monitorType: Int,
        albumName: String
    ): List<TaskUploadPhotoListModel> {
        // albums receives header rows (album name set, empty file path), and monitorPhotos
        // receives photo rows (album name and file path both set). Both are read in descending id
        // order, and both leave out rows whose type_visible is anything other than null or empty.
        val albums = mutableListOf<MonitorModel>()
        val monitorPhotos = mutableListOf<MonitorModel>()
        // The media filter is chosen in this order: a non-empty media_ids list wins over media_id.
        // For example, media_area 3 with media_ids [5, 6] uses IN (5, 6). media_area 3 with no ids
        // and media_id 5 uses media_id = 5. Any other input, including media_area 0, filters on
        // media_area alone, still with an equality test on the value passed.
        if (media_area > 0 && !media_ids.isNullOrEmpty()) {
            // The header query and the photo query in each branch must keep the same filters. A
            // photo is attached only when its names match a header, so a filter added to only one
            // of the two queries quietly changes which photos appear.
            albums.addAll(
                SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.isNot(""),
                        MonitorModel_Table.main_file_path.`is`(""),
                        MonitorModel_Table.monitor_type.`is`(monitorType),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.media_area.`is`(media_area),
                        MonitorModel_Table.media_id.`in`(media_ids),
                        MonitorModel_Table.monitor_user_id.`is`(user_id),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(
                            MonitorModel_Table.type_visible.`is`("")
                        )
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
            )
            // The only difference from the header query above is main_file_path isNot "" in place
            // of is "". The remaining conditions are the same, only listed in a different order.
            monitorPhotos.addAll(
                SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.isNot(""),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_type.`is`(monitorType),
                        MonitorModel_Table.media_area.`is`(media_area),
                        MonitorModel_Table.media_id.`in`(media_ids),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.monitor_user_id.`is`(user_id),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(
                            MonitorModel_Table.type_visible.`is`("")
                        )
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
            )
        } else if (media_area > 0 && media_id > 0) {
            // This is the same pair of queries as the first branch, except that media_id is
            // compared to the single value instead of the list.
            albums.addAll(
                SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.isNot(""),
                        MonitorModel_Table.main_file_path.`is`(""),
                        MonitorModel_Table.monitor_type.`is`(monitorType),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.media_area.`is`(media_area),
                        MonitorModel_Table.media_id.`is`(media_id),
                        MonitorModel_Table.monitor_user_id.`is`(user_id),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(
                            MonitorModel_Table.type_visible.`is`("")
                        )
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
            )
            monitorPhotos.addAll(
                SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.isNot(""),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_type.`is`(monitorType),
                        MonitorModel_Table.media_area.`is`(media_area),
                        MonitorModel_Table.media_id.`is`(media_id),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.monitor_user_id.`is`(user_id),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(
                            MonitorModel_Table.type_visible.`is`("")
                        )
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
            )
        } else {
            // With no media id filter, every header and photo in the given media_area for this
            // task, user and type is returned.
            albums.addAll(
                SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.isNot(""),
                        MonitorModel_Table.main_file_path.`is`(""),
                        MonitorModel_Table.monitor_type.`is`(monitorType),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.media_area.`is`(media_area),
                        MonitorModel_Table.monitor_user_id.`is`(user_id),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(
                            MonitorModel_Table.type_visible.`is`("")
                        )
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
            )
            monitorPhotos.addAll(
                SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.isNot(""),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_type.`is`(monitorType),
                        MonitorModel_Table.media_area.`is`(media_area),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.monitor_user_id.`is`(user_id),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(
                            MonitorModel_Table.type_visible.`is`("")
                        )
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()
            )
        }
        // albumNames only decides which branch runs. After the first album it is non-empty, and it holds
        // the comma-joined album names, for example "A,B,C".
        var albumNames = ""
        // lis holds one TaskUploadPhotoListModel per header row, even when no photo matches it.
        // Such an entry simply ends up with an empty children list.
        val lis = mutableListOf<TaskUploadPhotoListModel>()
        // If there are no header rows, an empty list is returned, and any photos that were found
        // are ignored.
        if (albums.size > 0) {
            albums.indices.forEach { j ->
                val model = TaskUploadPhotoListModel()
                // Here the entry's id is the task id, so every album of one task carries the same
                // id. handAlbumsIssue uses the header row's own id instead.
                model.id = albums[j].monitor_task_id
                model.name = albums[j].album_name
                model.origin_type = albums[j].origin_type
                model.monitor_package_name = albums[j].monitor_package_name
                model.monitor_company_name = albums[j].monitor_company_name
                val chil = mutableListOf<Children>()
                // Both branches build the children the same way and differ only in how albumNames is
                // extended. A change to the child mapping has to be made in both.
                if (albumNames.isEmpty()) {
                    albumNames = albums[j].album_name.toString()
                    // Every photo is checked against every header, so the work grows as headers
                    // times photos. A photo whose names match two headers is added to both.
                    monitorPhotos.indices.forEach { k ->
                        if (albums[j].album_name == monitorPhotos[k].album_name && albums[j].monitor_company_name == monitorPhotos[k].monitor_company_name && albums[j].monitor_package_name == monitorPhotos[k].monitor_package_name) {
                            // The match needs all three of album name, company name and package
                            // name to be equal. Two albums with the same name under different
                            // companies or packages therefore stay separate.
                            val children = Children()
                            // The cover is the first matching photo whose file still exists on
                            // disk. Since the photos are in descending id order, that is the
                            // newest surviving file. If none of the files exist, cover_image is
                            // never set.
                            if (model.cover_image.isNullOrEmpty() && File(monitorPhotos[k].main_file_path).exists()) {
                                model.cover_image = monitorPhotos[k].main_file_path
                            }
                            children.main_file_path = monitorPhotos[k].main_file_path
                            children.main_file_type = monitorPhotos[k].main_file_type
                            children.model_id = monitorPhotos[k].id
                            // album_id and children_is_oss are converted with toInt before they
                            // are stored on the child.
                            children.album_id = monitorPhotos[k].album_id.toInt()
                            // uuid receives the photo's task id, not a unique per-photo value.
                            // model_id is what identifies the individual row.
                            children.uuid = monitorPhotos[k].monitor_task_id
                            children.is_oss = monitorPhotos[k].children_is_oss.toInt()
                            // The coordinates are passed on as text. For example, 30.25 becomes
                            // "30.25", and an unset 0.0 becomes "0.0".
                            children.lat = monitorPhotos[k].capture_lat.toString()
                            children.lng = monitorPhotos[k].capture_lng.toString()
                            children.area = monitorPhotos[k].capture_area
                            children.local_address = monitorPhotos[k].capture_address
                            children.address = monitorPhotos[k].monitor_address
                            children.station = monitorPhotos[k].monitor_station
                            children.media_area = monitorPhotos[k].media_area
                            children.media_id = monitorPhotos[k].media_id
                            children.type = monitorPhotos[k].monitor_type
                            children.remark = monitorPhotos[k].main_file_remark
                            children.abnormal = monitorPhotos[k].abnormal
                            children.task_name = monitorPhotos[k].album_name
                            chil.add(children)
                        }
                    }
                    // The children keep the descending id order of monitorPhotos, so within an
                    // album the newest photo comes first.
                    model.children = chil
                } else {
                    albumNames = albumNames + "," + albums[j].album_name
                    monitorPhotos.indices.forEach { k ->
                        if (albums[j].album_name == monitorPhotos[k].album_name && albums[j].monitor_company_name == monitorPhotos[k].monitor_company_name && albums[j].monitor_package_name == monitorPhotos[k].monitor_package_name) {
                            val children = Children()
                            if (model.cover_image.isNullOrEmpty() && File(monitorPhotos[k].main_file_path).exists()) {
                                model.cover_image = monitorPhotos[k].main_file_path
                            }
                            children.main_file_path = monitorPhotos[k].main_file_path
                            children.main_file_type = monitorPhotos[k].main_file_type
                            children.model_id = monitorPhotos[k].id
                            children.album_id = monitorPhotos[k].album_id.toInt()
                            children.uuid = monitorPhotos[k].monitor_task_id
                            children.is_oss = monitorPhotos[k].children_is_oss.toInt()
                            children.lat = monitorPhotos[k].capture_lat.toString()
                            children.lng = monitorPhotos[k].capture_lng.toString()
                            children.area = monitorPhotos[k].capture_area
                            children.local_address = monitorPhotos[k].capture_address
                            children.address = monitorPhotos[k].monitor_address
                            children.station = monitorPhotos[k].monitor_station
                            children.media_area = monitorPhotos[k].media_area
                            children.media_id = monitorPhotos[k].media_id
                            children.type = monitorPhotos[k].monitor_type
                            children.remark = monitorPhotos[k].main_file_remark
                            children.abnormal = monitorPhotos[k].abnormal
                            children.task_name = monitorPhotos[k].album_name
                            chil.add(children)
                        }
                    }
                    model.children = chil
                }
                lis.add(model)
            }
            // Headers were read newest id first, so reversing the list returns albums in ascending
            // id order. For example, headers with ids 9 and 4 come back as 4, then 9. The children
            // inside each album are not reversed.
            lis.reverse()
        }
        // The returned list is newly built on each call and is not stored anywhere in the
        // presenter.
        return lis
    }

    /**
     * 任务相册空间获取
     */
    fun handAlbums(
        task_id: Int,
        user_id: Int,
        monitorType: Int,
    ): List<TaskUploadPhotoListModel> {
        // handAlbums has no media area or media id filter. It returns every visible album of one
        // task for this user and monitor type.
        val mutableList = mutableListOf<MonitorModel>()
        val monitorPhotos = mutableListOf<MonitorModel>()
        // Headers are sorted by monitor_time descending, with id descending only as a tie-breaker.
        // This differs from albumsList, which sorts by id alone.
        mutableList.addAll(
            SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.album_name.isNot(""),
                    MonitorModel_Table.main_file_path.`is`(""),
                    MonitorModel_Table.monitor_type.`is`(monitorType),
                    MonitorModel_Table.monitor_task_id.`is`(task_id),
                    MonitorModel_Table.monitor_user_id.`is`(user_id),
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(
                        MonitorModel_Table.type_visible.`is`("")
                    )
                )
                .orderBy(MonitorModel_Table.monitor_time, false)
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
        )
        // Photos are still sorted by id descending. Cover selection and the order of children
        // therefore work the same way as in albumsList.
        monitorPhotos.addAll(
            SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.album_name.isNot(""),
                    MonitorModel_Table.main_file_path.isNot(""),
                    MonitorModel_Table.monitor_type.`is`(monitorType),
                    MonitorModel_Table.monitor_user_id.`is`(user_id),
                    MonitorModel_Table.monitor_task_id.`is`(task_id),
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(
                        MonitorModel_Table.type_visible.`is`("")
                    )
                )
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
        )
        var albumNames = ""
        val lis = mutableListOf<TaskUploadPhotoListModel>()

        // There is no reverse at the end of this method, so albums come back in the query's order,
        // the latest monitor_time first.
        if (mutableList.size > 0) {
            mutableList.indices.forEach { j ->
                val model = TaskUploadPhotoListModel()
                // As in albumsList, the task id is used as the entry id, so albums of the same
                // task share it.
                model.id = mutableList[j].monitor_task_id
                model.name = mutableList[j].album_name
                model.origin_type = mutableList[j].origin_type
                model.monitor_package_name = mutableList[j].monitor_package_name
                model.monitor_company_name = mutableList[j].monitor_company_name
                val chil = mutableListOf<Children>()
                // The grouping and child mapping repeat albumsList exactly. A change to how
                // children are built has to be made in all three album methods, in both branches
                // of each.
                if (albumNames.isEmpty()) {
                    albumNames = mutableList[j].album_name.toString()
                    monitorPhotos.indices.forEach { k ->
                        if (mutableList[j].album_name == monitorPhotos[k].album_name && mutableList[j].monitor_company_name == monitorPhotos[k].monitor_company_name && mutableList[j].monitor_package_name == monitorPhotos[k].monitor_package_name) {
                            val children = Children()
                            // The cover is the newest matching photo whose file is still on disk.
                            // A missing file is skipped, not cleared.
                            if (model.cover_image.isNullOrEmpty() && File(monitorPhotos[k].main_file_path).exists()) {
                                model.cover_image = monitorPhotos[k].main_file_path
                            }
                            children.main_file_path = monitorPhotos[k].main_file_path
                            children.main_file_type = monitorPhotos[k].main_file_type
                            children.model_id = monitorPhotos[k].id
                            children.album_id = monitorPhotos[k].album_id.toInt()
                            children.uuid = monitorPhotos[k].monitor_task_id
                            children.is_oss = monitorPhotos[k].children_is_oss.toInt()
                            children.lat = monitorPhotos[k].capture_lat.toString()
                            children.lng = monitorPhotos[k].capture_lng.toString()
                            children.area = monitorPhotos[k].capture_area
                            children.local_address = monitorPhotos[k].capture_address
                            children.address = monitorPhotos[k].monitor_address
                            children.station = monitorPhotos[k].monitor_station
                            children.media_area = monitorPhotos[k].media_area
                            children.media_id = monitorPhotos[k].media_id
                            children.type = monitorPhotos[k].monitor_type
                            children.remark = monitorPhotos[k].main_file_remark
                            children.abnormal = monitorPhotos[k].abnormal
                            children.task_name = monitorPhotos[k].album_name
                            chil.add(children)
                        }
                    }
                    model.children = chil
                } else {
                    albumNames = albumNames + "," + mutableList[j].album_name
                    monitorPhotos.indices.forEach { k ->
                        if (mutableList[j].album_name == monitorPhotos[k].album_name && mutableList[j].monitor_company_name == monitorPhotos[k].monitor_company_name && mutableList[j].monitor_package_name == monitorPhotos[k].monitor_package_name) {
                            val children = Children()
                            if (model.cover_image.isNullOrEmpty() && File(monitorPhotos[k].main_file_path).exists()) {
                                model.cover_image = monitorPhotos[k].main_file_path
                            }
                            children.main_file_path = monitorPhotos[k].main_file_path
                            children.main_file_type = monitorPhotos[k].main_file_type
                            children.model_id = monitorPhotos[k].id
                            children.album_id = monitorPhotos[k].album_id.toInt()
                            children.uuid = monitorPhotos[k].monitor_task_id
                            children.is_oss = monitorPhotos[k].children_is_oss.toInt()
                            children.lat = monitorPhotos[k].capture_lat.toString()
                            children.lng = monitorPhotos[k].capture_lng.toString()
                            children.area = monitorPhotos[k].capture_area
                            children.local_address = monitorPhotos[k].capture_address
                            children.address = monitorPhotos[k].monitor_address
                            children.station = monitorPhotos[k].monitor_station
                            children.media_area = monitorPhotos[k].media_area
                            children.media_id = monitorPhotos[k].media_id
                            children.type = monitorPhotos[k].monitor_type
                            children.remark = monitorPhotos[k].main_file_remark
                            children.abnormal = monitorPhotos[k].abnormal
                            children.task_name = monitorPhotos[k].album_name
                            chil.add(children)
                        }
                    }
                    model.children = chil
                }
                lis.add(model)
            }
        }
        // Like the other album methods, this returns an empty list when no header row matches.
        return lis
    }


    /**
     * 任务相册空间获取
     */
    fun handAlbumsIssue(
        package_id: Int,
        user_id: Int,
        monitorType: Int,
        company_name: String,
        package_name: String
    ): List<TaskUploadPhotoListModel> {
        // Albums are selected by package id, company name and package name instead of by task.
        // Rows from different tasks in the same package are therefore listed together.
        val mutableList = mutableListOf<MonitorModel>()
        val monitorPhotos = mutableListOf<MonitorModel>()
        // company_name and package_name are already fixed by this filter. Inside the grouping loop
        // below, only the album name can actually tell matches apart.
        mutableList.addAll(
            SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.album_name.isNot(""),
                    MonitorModel_Table.main_file_path.`is`(""),
                    MonitorModel_Table.monitor_type.`is`(monitorType),
                    MonitorModel_Table.monitor_user_id.`is`(user_id),
                    MonitorModel_Table.monitor_package_id.`is`(package_id),
                    MonitorModel_Table.monitor_company_name.`is`(company_name),
                    MonitorModel_Table.monitor_package_name.`is`(package_name),
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(
                        MonitorModel_Table.type_visible.`is`("")
                    )
                )
                .orderBy(MonitorModel_Table.monitor_time, false)
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
        )
        // Photos use the same package filter as the headers, so no photo from outside this package
        // can be attached.
        monitorPhotos.addAll(
            SQLite.select()
                .from(MonitorModel::class.java)
                .where(
                    MonitorModel_Table.album_name.isNot(""),
                    MonitorModel_Table.main_file_path.isNot(""),
                    MonitorModel_Table.monitor_type.`is`(monitorType),
                    MonitorModel_Table.monitor_user_id.`is`(user_id),
                    MonitorModel_Table.monitor_package_id.`is`(package_id),
                    MonitorModel_Table.monitor_company_name.`is`(company_name),
                    MonitorModel_Table.monitor_package_name.`is`(package_name),
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(
                        MonitorModel_Table.type_visible.`is`("")
                    )
                )
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
        )
        var albumNames = ""
        val lis = mutableListOf<TaskUploadPhotoListModel>()

        // As in handAlbums, the result is not reversed. Headers keep their monitor_time-then-id
        // descending order.
        if (mutableList.size > 0) {
            mutableList.indices.forEach { j ->
                val model = TaskUploadPhotoListModel()
                // Unlike the other two album methods, the entry id here is the header row's own
                // id, converted with toInt. It is not the task id.
                model.id = mutableList[j].id.toInt()
                model.name = mutableList[j].album_name
                model.origin_type = mutableList[j].origin_type
                model.monitor_package_name = mutableList[j].monitor_package_name
                model.monitor_company_name = mutableList[j].monitor_company_name
                val chil = mutableListOf<Children>()
                // The child mapping is identical to the other album methods. children.uuid still
                // holds the photo's task id, even though this query is keyed by package.
                if (albumNames.isEmpty()) {
                    albumNames = mutableList[j].album_name.toString()
                    monitorPhotos.indices.forEach { k ->
                        if (mutableList[j].album_name == monitorPhotos[k].album_name && mutableList[j].monitor_company_name == monitorPhotos[k].monitor_company_name && mutableList[j].monitor_package_name == monitorPhotos[k].monitor_package_name) {
                            val children = Children()
                            // The cover is picked the same way as elsewhere: the first matching
                            // photo in descending id order whose file exists.
                            if (model.cover_image.isNullOrEmpty() && File(monitorPhotos[k].main_file_path).exists()) {
                                model.cover_image = monitorPhotos[k].main_file_path
                            }
                            children.main_file_path = monitorPhotos[k].main_file_path
                            children.main_file_type = monitorPhotos[k].main_file_type
                            children.model_id = monitorPhotos[k].id
                            children.album_id = monitorPhotos[k].album_id.toInt()
                            children.uuid = monitorPhotos[k].monitor_task_id
                            children.is_oss = monitorPhotos[k].children_is_oss.toInt()
                            children.lat = monitorPhotos[k].capture_lat.toString()
                            children.lng = monitorPhotos[k].capture_lng.toString()
                            children.area = monitorPhotos[k].capture_area
                            children.local_address = monitorPhotos[k].capture_address
                            children.address = monitorPhotos[k].monitor_address
                            children.station = monitorPhotos[k].monitor_station
                            children.media_area = monitorPhotos[k].media_area
                            children.media_id = monitorPhotos[k].media_id
                            children.type = monitorPhotos[k].monitor_type
                            children.remark = monitorPhotos[k].main_file_remark
                            children.abnormal = monitorPhotos[k].abnormal
                            children.task_name = monitorPhotos[k].album_name
                            chil.add(children)
                        }
                    }
                    model.children = chil
                } else {
                    albumNames = albumNames + "," + mutableList[j].album_name
                    monitorPhotos.indices.forEach { k ->
                        if (mutableList[j].album_name == monitorPhotos[k].album_name && mutableList[j].monitor_company_name == monitorPhotos[k].monitor_company_name && mutableList[j].monitor_package_name == monitorPhotos[k].monitor_package_name) {
                            val children = Children()
                            if (model.cover_image.isNullOrEmpty() && File(monitorPhotos[k].main_file_path).exists()) {
                                model.cover_image = monitorPhotos[k].main_file_path
                            }
                            children.main_file_path = monitorPhotos[k].main_file_path
                            children.main_file_type = monitorPhotos[k].main_file_type
                            children.model_id = monitorPhotos[k].id
                            children.album_id = monitorPhotos[k].album_id.toInt()
                            children.uuid = monitorPhotos[k].monitor_task_id
                            children.is_oss = monitorPhotos[k].children_is_oss.toInt()
                            children.lat = monitorPhotos[k].capture_lat.toString()
                            children.lng = monitorPhotos[k].capture_lng.toString()
                            children.area = monitorPhotos[k].capture_area
                            children.local_address = monitorPhotos[k].capture_address
                            children.address = monitorPhotos[k].monitor_address
                            children.station = monitorPhotos[k].monitor_station
                            children.media_area = monitorPhotos[k].media_area
                            children.media_id = monitorPhotos[k].media_id
                            children.type = monitorPhotos[k].monitor_type
                            children.remark = monitorPhotos[k].main_file_remark
                            children.abnormal = monitorPhotos[k].abnormal
                            children.task_name = monitorPhotos[k].album_name
                            chil.add(children)
                        }
                    }
                    model.children = chil
                }
                lis.add(model)
            }
        }
        // An empty list means no visible header row exists for this package, company, user and
        // type.
        return lis
    }


    /**
     * pids is the only value sent to the server. package_name stays on the client and is used only
     * to tell the view which package failed.
     */
    fun checkvalidity(package_name: String, pids: String) {
        // The callback runs whenever HttpUtils delivers the response, so this method returns
        // before the view hears anything.
        HttpUtils.checkvalidity(pids, object : ResponseListener<AlbumPicModel> {
            override fun onSuccess(data: AlbumPicModel, msg: String) {
                // The server response is handed to the view as it is, without being checked or
                // changed here.
                this@PhotoPicPresenter.mView?.onAlbumPic(data)
            }

            override fun onError(error: String) {
                // The error text from HttpUtils is discarded. The view receives only the package
                // name it was asked about.
                this@PhotoPicPresenter.mView?.onFailed(package_name)
            }

            override fun onTokenRefresh() {

            }
        }
        )
    }
}
