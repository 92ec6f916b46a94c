package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File

/**
 * Stateless, so the functions can be called from anywhere. DBFlow queryList runs synchronously on
 * the calling thread, so callers should keep these calls off the UI thread.
 */
object DataArrangement {

    /**根据任务过滤图片列表*/
    fun getAdvertSnapSizefilter(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?,
                                startTime:Long,endTime:Long): MutableList<MonitorModel> {
        val list = ArrayList<MonitorModel>()
        val task: MutableList<MonitorModel> = when {
            // Branch order sets priority. A non-empty media_ids list wins over media_id. A null or
            // empty list falls through to the single media_id test. With media_area 0 or less,
            // both media filters are dropped.
            media_area > 0 && !media_ids.isNullOrEmpty() -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.media_area.`is`(media_area))
                        .and(MonitorModel_Table.media_id.`in`(media_ids))
                        .and(MonitorModel_Table.capture_lat.isNot(0.0))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .and(
                            MonitorModel_Table.monitor_time.lessThan(endTime)
                        )
                        .and(
                            MonitorModel_Table.monitor_time.greaterThan(startTime)
                        )
                // DBFlow orderBy with false sorts descending. Rows come out by station, then
                // region name, then address, each from Z to A.
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_station, false)
                    .orderBy(MonitorModel_Table.capture_region_name, false)
                    .orderBy(MonitorModel_Table.capture_address, false).queryList()
            }
            media_area > 0 && media_id > 0 -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.media_area.`is`(media_area))
                        .and(MonitorModel_Table.media_id.`is`(media_id))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .and(
                            MonitorModel_Table.monitor_time.lessThan(endTime)
                        )
                        .and(
                            MonitorModel_Table.monitor_time.greaterThan(startTime)
                        )
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_station, false)
                    .orderBy(MonitorModel_Table.capture_region_name, false)
                    .orderBy(MonitorModel_Table.capture_address, false).queryList()
            }
            else -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .and(
                            MonitorModel_Table.monitor_time.lessThan(endTime)
                        )
                        .and(
                            MonitorModel_Table.monitor_time.greaterThan(startTime)
                        )
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_station, false)
                    .orderBy(MonitorModel_Table.capture_region_name, false)
                    .orderBy(MonitorModel_Table.capture_address, false).queryList()
            }
        }
        return task
    }


    /**根据任务过滤图片列表 包含超时的是否可以上传的任务*/
    fun getSSPTaskSnapSize(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?,startTime:Long,endTime:Long): MutableList<MonitorModel> {
        val list = ArrayList<MonitorModel>()
        // be_overdue values 1 and 2 mark tasks that may not be uploaded. Under SQL NOT IN, a row
        // with NULL be_overdue is excluded as well. Likewise, main_file_path != '' drops NULL
        // paths along with empty ones.
        val cannotUploadTaskAlbums = arrayListOf(1, 2)
        val task: MutableList<MonitorModel> = when {
            media_area > 0 && !media_ids.isNullOrEmpty() -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.media_area.`is`(media_area))
                        .and(MonitorModel_Table.media_id.`in`(media_ids))
                        .and(MonitorModel_Table.be_overdue.notIn(cannotUploadTaskAlbums))
                        .and(MonitorModel_Table.main_file_path.isNot(""))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .and(
                            MonitorModel_Table.monitor_time.lessThan(endTime)
                        )
                        .and(
                            MonitorModel_Table.monitor_time.greaterThan(startTime)
                        )
                // Newest first. Equal monitor_time values fall back to higher id first, so the
                // order is stable.
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_time, false)
                    .orderBy(MonitorModel_Table.id, false).queryList()
            }
            media_area > 0 && media_id > 0 -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.media_area.`is`(media_area))
                        .and(MonitorModel_Table.media_id.`is`(media_id))
                        .and(MonitorModel_Table.be_overdue.notIn(cannotUploadTaskAlbums))
                        .and(MonitorModel_Table.main_file_path.isNot(""))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .and(
                            MonitorModel_Table.monitor_time.lessThan(endTime)
                        )
                        .and(
                            MonitorModel_Table.monitor_time.greaterThan(startTime)
                        )
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_time, false)
                    .orderBy(MonitorModel_Table.id, false).queryList()
            }
            else -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.main_file_path.isNot(""))
                        .and(MonitorModel_Table.be_overdue.notIn(cannotUploadTaskAlbums))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .and(
                            MonitorModel_Table.monitor_time.lessThan(endTime)
                        )
                        .and(
                            MonitorModel_Table.monitor_time.greaterThan(startTime)
                        )
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_time, false)
                    .orderBy(MonitorModel_Table.id, false).queryList()
            }
        }
        return task
    }

    /**根据任务过滤图片列表*/
    fun getTaskSnapList(
        photo_img: MutableList<MonitorModel>,
        user_id: Int,
        type: Int,
        media_area: Int,
        media_id: Int,
        media_ids: ArrayList<Int>?
    ): MutableList<TaskUploadPhotoListModel> {
        val list = ArrayList<MonitorModel>()
        val task: MutableList<MonitorModel> = when {
            media_area > 0 && media_ids.isNullOrEmpty().not() -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.main_file_path.`is`(""))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_time, false)
                    .orderBy(MonitorModel_Table.id, false).queryList()
            }
            media_area > 0 && media_id > 0 -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.main_file_path.`is`(""))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_time, false)
                    .orderBy(MonitorModel_Table.id, false).queryList()
            }
            else -> {
                val clause: OperatorGroup =
                    OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(user_id))
                        .and(MonitorModel_Table.monitor_type.`is`(type))
                        .and(MonitorModel_Table.main_file_path.`is`(""))
                        .and(
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                                .or(MonitorModel_Table.type_visible.`is`(""))
                        )
                SQLite.select().from(MonitorModel::class.java).where(clause).orderBy(MonitorModel_Table.monitor_time, false)
                    .orderBy(MonitorModel_Table.id, false).queryList()
            }
        }
        // Output order follows the query order, newest album row first. Matched photos keep the
        // order they have in photo_img.
        list.addAll(task)
        //获取详细的任务信息
        var folderName = ""
        val imageListTemp: MutableList<TaskUploadPhotoListModel> = ArrayList()
        for (j in list.indices) {
            val mm = TaskUploadPhotoListModel()
            mm.id = list[j].album_id.toInt()
            mm.name = list[j].album_name
            mm.origin_type = list[j].origin_type
            mm.monitor_package_name = list[j].monitor_package_name
            mm.monitor_company_name = list[j].monitor_company_name

            val b: MutableList<Children> = ArrayList()
            if (folderName.isEmpty()) {
                // A null or empty album_name leaves folderName empty, so the next row takes this
                // first branch again.
                folderName = list[j].album_name ?: ""
                for (a in photo_img.indices) {
                    // A photo belongs to the album only when album_name, company name and package
                    // name are all equal. Kotlin == on nullable strings makes two nulls equal, so
                    // rows missing these fields match each other.
                    if ((list[j].album_name == photo_img[a].album_name)
                        && list[j].monitor_company_name == photo_img[a].monitor_company_name
                        && list[j].monitor_package_name == photo_img[a].monitor_package_name
                    ) {
                        val item = Children()
                        // The cover is the first matched photo whose file still exists on disk.
                        // Later matches never replace it. A null main_file_path here throws at the
                        // !! check, so photo_img entries must carry a path.
                        if(mm.cover_image.isNullOrEmpty().not() || File(photo_img[a].main_file_path!!).exists().not()){

                        }
                        else
                        {
                            mm.cover_image = photo_img[a].main_file_path
                        }
                        item.main_file_path = photo_img[a].main_file_path
                        item.main_file_type = photo_img[a].main_file_type
                        item.model_id = photo_img[a].id
                        item.album_id = photo_img[a].album_id.toInt()
                        item.uuid = photo_img[a].monitor_task_id
                        // Each photo's own fields are copied into the child. The album fields id,
                        // name, origin_type, company name and package name come from the album row
                        // instead, at lines 207 to 211.
                        item._oss = photo_img[a].children_is_oss.toInt()
                        item.lat = photo_img[a].capture_lat.toString()
                        item.lng = photo_img[a].capture_lng.toString()
                        item.area = photo_img[a].capture_area
                        item.local_address = photo_img[a].capture_address
                        item.address = photo_img[a].monitor_address
                        item.station = photo_img[a].monitor_station
                        item.media_area = photo_img[a].media_area
                        item.media_id = photo_img[a].media_id
                        item.type = photo_img[a].monitor_type
                        item.remark = photo_img[a].main_file_remark
                        item.abnormal = photo_img[a].abnormal
                        item.task_name = photo_img[a].album_name
                        b.add(item)
                    }
                }
                mm.children = b
            } else {
                // Each later album is appended with a comma, for example "A" then "A,B". The
                // children are filled the same way as in the first branch.
                folderName += "," + list[j].album_name
                for (a in photo_img.indices) {
                    if ((list[j].album_name == photo_img[a].album_name)
                        && list[j].monitor_company_name == photo_img[a].monitor_company_name
                        && list[j].monitor_package_name == photo_img[a].monitor_package_name
                    ) {
                        val item = Children()
                        if(mm.cover_image.isNullOrEmpty().not() || File(photo_img[a].main_file_path!!).exists().not()){

                        }
                        else
                        {
                            mm.cover_image = photo_img[a].main_file_path
                        }
                        item.main_file_path = photo_img[a].main_file_path
                        item.main_file_type = photo_img[a].main_file_type
                        item.model_id = photo_img[a].id
                        item.album_id = photo_img[a].album_id.toInt()
                        item.uuid = photo_img[a].monitor_task_id
                        item._oss = photo_img[a].children_is_oss.toInt()
                        item.lat = photo_img[a].capture_lat.toString()
                        item.lng = photo_img[a].capture_lng.toString()
                        item.area = photo_img[a].capture_area
                        item.local_address = photo_img[a].capture_address
                        item.address = photo_img[a].monitor_address
                        item.station = photo_img[a].monitor_station
                        item.media_area = photo_img[a].media_area
                        item.media_id = photo_img[a].media_id
                        item.type = photo_img[a].monitor_type
                        item.remark = photo_img[a].main_file_remark
                        item.abnormal = photo_img[a].abnormal
                        item.task_name = photo_img[a].album_name
                        b.add(item)
                    }
                }
                mm.children = b
            }
            imageListTemp.add(mm)
        }
        //过滤空文件夹
        val imagelist = ArrayList<TaskUploadPhotoListModel>()
        for (i in imageListTemp.indices) {
            //有图片显示
            if (imageListTemp[i].children.size != 0) {
                imagelist.add(imageListTemp[i])
            }
        }
        return imagelist
    }


}
