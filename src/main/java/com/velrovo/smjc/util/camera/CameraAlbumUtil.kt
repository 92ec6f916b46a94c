/*
 * Builds the album list for the photo upload screen from locally stored MonitorModel rows, and
 * reports free space on the data partition. CameraIssue runs two DBFlow queries: one for album
 * header rows, whose main_file_path is empty, and one for media rows, whose main_file_path is set.
 * It then attaches each media row, as a Children entry, to every header with the same album name,
 * company name and package id. Each header becomes a TaskUploadPhotoListModel appended to the
 * caller's list. Every query is scoped to the user_id read from ACache at call time.
 */
package com.velrovo.smjc.util.camera

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.TimeFormatUtil
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

import java.io.File

/**
 * Singleton object with no fields of its own, so each call reads fresh data from the database and
 * keeps nothing between calls.
 */
object CameraAlbumUtil : BasePresenter<CameraAlbum>() {

    /**
     * Returns free bytes on the data partition on API 18 and above; below 18 the result is the
     * available block count times the block size.
     */
    fun GetAvailableSize(): Long {
        // StatFs is built on the path of Environment.getDataDirectory(), so the figure is for
        // internal app storage, not external storage.
        val fs = StatFs(Environment.getDataDirectory().path)
        // StatFs.availableBytes only exists from API 18, hence the version check.
        return if (Build.VERSION.SDK_INT >= 18) {
            fs.availableBytes
        } else {
            // Both factors are widened to Long before multiplying: 4096-byte blocks times
            // 1,000,000 free blocks is 4,096,000,000, which is above Int.MAX_VALUE (2,147,483,647)
            // and would wrap if multiplied as Int.
            val blx = fs.blockSize.toLong() * fs.availableBlocks.toLong()
            blx
        }
    }

    /**
     * Appends albums to the passed-in list and returns that same list, so existing entries stay in
     * front. The cached "user_id" must be present as an Int, or the cast in each query throws. For
     * type 1, packageInfo must parse as an Int, or toInt() throws NumberFormatException.
     */
    fun CameraIssue(wj_link: String,task_id: Int, type: Int,companyInfo: String, packageInfo: String, mContext: Context, albumname: String, albums: MutableList<TaskUploadPhotoListModel>,positionRecode: Int,nowalbum: String): MutableList<TaskUploadPhotoListModel>
    {
        var originaltemp: MutableList<MonitorModel> = arrayListOf()//用于分组的原数据
        var newTemp: MutableList<MonitorModel> = arrayListOf()//用于获取子任务，即子照片

        // Type 8 is queried and labelled as type 2, and every other type is used unchanged. For
        // example, 8 becomes 2, and 4 stays 4.
        val mmmtype = if (type == 8) 2 else type

        // Type 1 scopes rows by package id and company name. All other types scope rows by task_id
        // instead.
        if(type==1){
            if(albumname.isEmpty()){
                // Headers are sorted by monitor_time descending, which sets the order of the
                // resulting albums. Only rows whose type_visible is null or empty are kept.
                originaltemp = SQLite.select()
                        .from(MonitorModel::class.java)
                        .where(
                            MonitorModel_Table.album_name.isNot(""),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                            MonitorModel_Table.main_file_path.`is`(""),
                            MonitorModel_Table.monitor_type.`is`(mmmtype),
                            MonitorModel_Table.monitor_package_id.`is`(packageInfo.toInt()),
                            MonitorModel_Table.monitor_company_name.`is`(companyInfo),
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .orderBy(MonitorModel_Table.monitor_time, false)
                        .queryList()
                // Media rows are sorted by id ascending, so the children of each album follow row
                // id order, and the cover is the first of them whose file exists.
                newTemp = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.isNot(""),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_type.`is`(mmmtype),
                        MonitorModel_Table.monitor_package_id.`is`(packageInfo.toInt()),
                        MonitorModel_Table.monitor_company_name.`is`(companyInfo),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, true)
                    .queryList()
            }else{
                // A non-empty albumname is matched as a substring through LIKE. Any % or _ it
                // contains acts as a SQL wildcard rather than a literal character.
                originaltemp = SQLite.select()
                        .from(MonitorModel::class.java)
                        .where(
                            MonitorModel_Table.album_name.like("%$albumname%"),
                            MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                            MonitorModel_Table.main_file_path.`is`(""),
                            MonitorModel_Table.monitor_type.`is`(mmmtype),
                            MonitorModel_Table.monitor_package_id.`is`(packageInfo.toInt()),
                            MonitorModel_Table.monitor_company_name.`is`(companyInfo),
                            OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`(""))
                        )
                        .orderBy(MonitorModel_Table.monitor_time, false)
                        .queryList()
                newTemp = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.like("%$albumname%"),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_type.`is`(mmmtype),
                        MonitorModel_Table.monitor_package_id.`is`(packageInfo.toInt()),
                        MonitorModel_Table.monitor_company_name.`is`(companyInfo),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, true)
                    .queryList()
            }
        }else {
            if (albumname.isEmpty()) {
                // Header query for non-type-1 tasks: limited to the given task_id and user, with
                // no package or company condition.
                originaltemp = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.isNot(""),
                        MonitorModel_Table.main_file_path.`is`(""),
                        MonitorModel_Table.monitor_type.`is`(mmmtype),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_task_id.`is`(task_id)
                    )
                    .orderBy(MonitorModel_Table.monitor_time, false)
                    .queryList()
                // Media rows for the same task, with type_visible null or empty.
                newTemp = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.isNot(""),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_type.`is`(mmmtype),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, true)
                    .queryList()
            } else {
                // Same as the header query above, but with albumname matched as a substring.
                originaltemp = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.like("%$albumname%"),
                        MonitorModel_Table.main_file_path.`is`(""),
                        MonitorModel_Table.monitor_type.`is`(mmmtype),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                        MonitorModel_Table.monitor_task_id.`is`(task_id)
                    )
                    .orderBy(MonitorModel_Table.monitor_time, false)
                    .queryList()
                newTemp = SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(
                        MonitorModel_Table.album_name.like("%$albumname%"),
                        MonitorModel_Table.main_file_path.isNot(""),
                        MonitorModel_Table.monitor_type.`is`(mmmtype),
                        MonitorModel_Table.monitor_task_id.`is`(task_id),
                        MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int),
                        OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`(""))
                    )
                    .orderBy(MonitorModel_Table.id, true)
                    .queryList()
            }
        }

        var nad = ""
        // Albums with album_status 0 are appended after all others
        val tempAlbum = arrayListOf<TaskUploadPhotoListModel>()
        // When no header rows match, albums is returned unchanged, even if media rows exist.
        if(originaltemp.size>0){
            for (it in 0 until originaltemp.size) {
                // One album per header row, so two header rows with the same name, company and
                // package each get their own album with the same children.
                var mAlbum = TaskUploadPhotoListModel()
                mAlbum.id = originaltemp[it].id.toInt()
                // Only type 4 with a non-empty wj_link gets a different fullname. Every other case
                // uses album_name for both fullname and name.
                if(mmmtype!=4){
                    mAlbum.fullname = originaltemp[it].album_name
                    mAlbum.name = originaltemp[it].album_name
                }else if(mmmtype == 4 && wj_link.isNotEmpty()){
                    // fullname becomes add_time formatted with the pattern "yyyy-MM-dd HH:mm:ss",
                    // while name keeps album_name.
                    mAlbum.fullname = TimeFormatUtil.formatTimemiao("yyyy-MM-dd HH:mm:ss", originaltemp[it].add_time).toString()
                    mAlbum.name = originaltemp[it].album_name
                }else{
                    mAlbum.fullname = originaltemp[it].album_name
                    mAlbum.name = originaltemp[it].album_name
                }
                mAlbum.origin_type = originaltemp[it].origin_type //归档类型
                mAlbum.monitor_type = mmmtype //任务类型
                mAlbum.monitor_package_name = originaltemp[it].monitor_package_name
                mAlbum.monitor_package_id = originaltemp[it].monitor_package_id
                mAlbum.monitor_company_name = originaltemp[it].monitor_company_name
                // A new children list is built for each album, so children are never shared
                // between albums.
                val mchildrens = arrayListOf<Children>()
                if(nad.isEmpty()){
                    nad = originaltemp[it].album_name.toString()
                    // Scans all media rows for each header, so the cost grows with headers times
                    // media rows.
                    for (i in 0 until newTemp.size) {
                        // A media row belongs to this album only when album name, company name and
                        // package id all match. Task id is not compared here, because the queries
                        // have already limited both lists.
                        if(originaltemp[it].album_name == newTemp[i].album_name && originaltemp[it].monitor_company_name == newTemp[i].monitor_company_name && originaltemp[it].monitor_package_id == newTemp[i].monitor_package_id) {
                            val childrenModel = Children()
                            // The cover is set once, from the first matched child whose file
                            // exists on disk. If none of the files exist, cover_image stays empty.
                            if (mAlbum.cover_image == null || mAlbum.cover_image!!.isEmpty())
                                if (File(newTemp[i].main_file_path).exists())
                                    mAlbum.cover_image = newTemp[i].main_file_path
                            // Reassigned on every match, so it ends with the type of the last
                            // matched child, which can differ from the cover's file type.
                            mAlbum.main_file_type = newTemp[i].main_file_type //拿到封面帧文件类型
                            childrenModel.main_file_path = newTemp[i].main_file_path
                            childrenModel.main_file_type = newTemp[i].main_file_type//拿到文件类型
                            childrenModel.model_id = newTemp[i].id
                            childrenModel.album_id = newTemp[i].album_id.toInt()
                            childrenModel.uuid = newTemp[i].monitor_task_id
                            childrenModel.is_oss = newTemp[i].children_is_oss.toInt()
                            childrenModel.lat = newTemp[i].capture_lat.toString()
                            childrenModel.lng = newTemp[i].capture_lng.toString()
                            childrenModel.area = newTemp[i].capture_area
                            childrenModel.local_address = newTemp[i].capture_address
                            childrenModel.address = newTemp[i].monitor_address
                            childrenModel.station = newTemp[i].monitor_station
                            childrenModel.media_area = newTemp[i].media_area
                            childrenModel.media_id = newTemp[i].media_id
                            childrenModel.type = newTemp[i].monitor_type
                            childrenModel.remark = newTemp[i].main_file_remark
                            childrenModel.abnormal = newTemp[i].abnormal
                            childrenModel.task_name = newTemp[i].album_name
                            mchildrens.add(childrenModel)
                        }
                    }
                    // Albums with no matching media rows are still added, with an empty children
                    // list.
                    mAlbum.children = mchildrens
                    mAlbum.album_status = originaltemp[it].album_status
                    if(originaltemp[it].album_status == 0){
                        tempAlbum.add(mAlbum)
                    }else {
                        albums.add(mAlbum)
                    }
                }else{
                    nad = nad+","+ originaltemp[it].album_name
                    // Matches children and files the album exactly as the first-header branch
                    // above does.
                    for (i in 0 until newTemp.size) {
                        if(originaltemp[it].album_name == newTemp[i].album_name && originaltemp[it].monitor_company_name == newTemp[i].monitor_company_name && originaltemp[it].monitor_package_id == newTemp[i].monitor_package_id) {
                            val childrenModel = Children()
                            if (mAlbum.cover_image == null || mAlbum.cover_image!!.isEmpty())
                                if (File(newTemp[i].main_file_path).exists())
                                    mAlbum.cover_image = newTemp[i].main_file_path
                            mAlbum.main_file_type = newTemp[i].main_file_type //拿到封面帧文件类型
                            childrenModel.main_file_path = newTemp[i].main_file_path
                            childrenModel.main_file_type = newTemp[i].main_file_type//拿到文件类型
                            childrenModel.model_id = newTemp[i].id
                            childrenModel.album_id = newTemp[i].album_id.toInt()
                            childrenModel.uuid = newTemp[i].monitor_task_id
                            childrenModel.is_oss = newTemp[i].children_is_oss.toInt()
                            childrenModel.lat = newTemp[i].capture_lat.toString()
                            childrenModel.lng = newTemp[i].capture_lng.toString()
                            childrenModel.area = newTemp[i].capture_area
                            childrenModel.local_address = newTemp[i].capture_address
                            childrenModel.address = newTemp[i].monitor_address
                            childrenModel.station = newTemp[i].monitor_station
                            childrenModel.media_area = newTemp[i].media_area
                            childrenModel.media_id = newTemp[i].media_id
                            childrenModel.type = newTemp[i].monitor_type
                            childrenModel.remark = newTemp[i].main_file_remark
                            childrenModel.abnormal = newTemp[i].abnormal
                            childrenModel.task_name = newTemp[i].album_name
                            mchildrens.add(childrenModel)
                        }
                    }
                    mAlbum.children = mchildrens
                    mAlbum.album_status = originaltemp[it].album_status
                    if(originaltemp[it].album_status == 0){
                        tempAlbum.add(mAlbum)
                    }else {
                        albums.add(mAlbum)
                    }
                }
            }
            // Each group keeps the monitor_time order from the header query. For example, headers
            // A (status 1), B (status 0), C (status 1) end up as A, C, B.
            albums.addAll(tempAlbum)
        }
        // The returned value is the albums argument itself, not a copy.
        return albums
    }
}
