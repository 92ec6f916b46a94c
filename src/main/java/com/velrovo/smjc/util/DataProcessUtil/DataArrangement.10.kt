package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File

class DataArrangement {

    // Builds the album list of an advert draft from the monitor records saved in
    // the local database for the given user, type and task. Album rows (empty
    // main_file_path) are matched with their photo rows by album name and task id;
    // photos are narrowed to media_area plus media_ids, or media_area plus
    // media_id, or media_area alone. The first photo whose file exists becomes the
    // album cover. A non-empty "默认相册" album is placed ahead of the others before
    // the whole list is reversed.
    fun getAdvertDraft(
        user_id: Int,
        type: Int,
        task_id: Int,
        media_area: Int,
        media_id: Int,
        media_ids: ArrayList<Int>?
    ): MutableList<TaskUploadPhotoListModel> {

        var localPhotos: MutableList<MonitorModel> = ArrayList()
        var localAlbum: MutableList<MonitorModel> = ArrayList()

        // A non-empty media_ids takes precedence over media_id. When media_area is 0 or less, the
        // else branch still filters photos by media_area equal to that value.
        if (media_area > 0 && !media_ids.isNullOrEmpty()) {

            var album_clause = OperatorGroup.clause()

            // The album clause is identical in all three branches; only the photo clause changes.
            // Album rows have an empty main_file_path, and photo rows have a non-empty one.
            album_clause.and(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(MonitorModel_Table.main_file_path.eq(""))
                .and(
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )


            var photo_clause = OperatorGroup.clause().and(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(MonitorModel_Table.media_id.`in`(media_ids))
                .and(MonitorModel_Table.media_area.eq(media_area))
                .and(MonitorModel_Table.main_file_path.isNot(""))
                .and(
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )

            //命名相册
            localAlbum = SQLite.select().from(MonitorModel::class.java)
                .where(album_clause)
                .orderBy(MonitorModel_Table.id, false)
                .queryList()

            //相册照片
            localPhotos = SQLite.select().from(MonitorModel::class.java)
                .where(photo_clause)
                .orderBy(MonitorModel_Table.id, false)
                .queryList()


        } else if (media_area > 0 && media_id > 0) {

            val album_clause = OperatorGroup.clause()

            album_clause.and(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(MonitorModel_Table.main_file_path.eq(""))
                .and(
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )

            val photo_clause = OperatorGroup.clause().and(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(MonitorModel_Table.media_id.eq(media_id))
                .and(MonitorModel_Table.media_area.eq(media_area))
                .and(MonitorModel_Table.main_file_path.isNot(""))
                .and(
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )

            //命名相册
            localAlbum = SQLite.select().from(MonitorModel::class.java)
                .where(album_clause)
                .orderBy(MonitorModel_Table.id, false)
                .queryList()

            //相册照片
            localPhotos = SQLite.select().from(MonitorModel::class.java)
                .where(photo_clause)
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
        } else {

            val album_clause = OperatorGroup.clause()

            album_clause.and(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(MonitorModel_Table.main_file_path.eq(""))
                .and(
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )

            val photo_clause = OperatorGroup.clause().and(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(MonitorModel_Table.media_area.eq(media_area))
                .and(MonitorModel_Table.main_file_path.isNot(""))
                .and(
                    OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                        .or(MonitorModel_Table.type_visible.eq(""))
                )

            //命名相册
            localAlbum = SQLite.select().from(MonitorModel::class.java)
                .where(album_clause)
                .orderBy(MonitorModel_Table.id, false)
                .queryList()

            //相册照片
            localPhotos = SQLite.select().from(MonitorModel::class.java)
                .where(photo_clause)
                .orderBy(MonitorModel_Table.id, false)
                .queryList()
        }

        var album_names = ""
        var albums = ArrayList<TaskUploadPhotoListModel>()

        // With no album rows the range is empty, and an empty list is returned.
        for (i in 0..(localAlbum.size - 1)) {

            var photoListModel =
                TaskUploadPhotoListModel()
            // id comes from the album row's album_id, while each child's album_id comes from its
            // photo row.
            photoListModel.id = localAlbum[i].album_id.toInt()
            photoListModel.name = localAlbum[i].album_name
            photoListModel.origin_type = localAlbum[i].origin_type
            photoListModel.monitor_package_name = localAlbum[i].monitor_package_name
            photoListModel.monitor_company_name = localAlbum[i].monitor_company_name

            var photoModels = ArrayList<Children>()

            // Only the first album takes this branch, because album_names is non-empty afterwards.
            // Both branches build children the same way.
            if (album_names.isEmpty()) {
                album_names = localAlbum[i].album_name.toString()

                for (j in 0..(localPhotos.size - 1)) {
                    // The query already fixes monitor_task_id, so the album name is what pairs
                    // photos with albums. Two album rows with the same name each receive the same
                    // photos.
                    if (localAlbum[i].album_name == localPhotos[j].album_name && localAlbum[i].monitor_task_id == localPhotos[j].monitor_task_id) {
                        val c = Children()

                        // Photos arrive newest id first, so the cover is the newest photo whose
                        // file still exists on disk. If no file exists, cover_image keeps its
                        // initial value.
                        if (photoListModel.cover_image.isNullOrEmpty() && File(localPhotos[j].main_file_path).exists()) {
                            photoListModel.cover_image = localPhotos[j].main_file_path
                        }

                        c.main_file_path = localPhotos[j].main_file_path
                        c.main_file_type = localPhotos[j].main_file_type
                        c.model_id = localPhotos[j].id
                        c.album_id = localPhotos[j].album_id.toInt()
                        // uuid carries the task id, not a per-photo value.
                        c.uuid = localPhotos[j].monitor_task_id
                        c.is_oss = localPhotos[j].children_is_oss.toInt()
                        // The coordinates are turned into strings as they are stored, with no
                        // formatting applied.
                        c.lat = localPhotos[j].capture_lat.toString()
                        c.lng = localPhotos[j].capture_lng.toString()
                        c.area = localPhotos[j].capture_area
                        c.local_address = localPhotos[j].capture_address
                        c.address = localPhotos[j].monitor_address
                        c.station = localPhotos[j].monitor_station
                        c.media_area = localPhotos[j].media_area
                        c.media_id = localPhotos[j].media_id
                        c.type = localPhotos[j].monitor_type
                        c.remark = localPhotos[j].main_file_remark
                        c.abnormal = localPhotos[j].abnormal
                        c.task_name = localPhotos[j].album_name

                        photoModels.add(c)
                    }
                }
                photoListModel.children = photoModels
            } else {
                // album_names grows as a comma-joined list, for example "A,B" after two albums.
                album_names += "," + localAlbum[i].album_name
                for (k in 0..(localPhotos.size - 1)) {
                    if (localAlbum[i].album_name == localPhotos[k].album_name && localAlbum[i].monitor_task_id == localPhotos[k].monitor_task_id) {
                        val c = Children()

                        if (photoListModel.cover_image.isNullOrEmpty() && File(localPhotos[k].main_file_path).exists()) {
                            photoListModel.cover_image = localPhotos[k].main_file_path
                        }
                        c.main_file_path = localPhotos[k].main_file_path
                        c.main_file_type = localPhotos[k].main_file_type
                        c.model_id = localPhotos[k].id
                        c.album_id = localPhotos[k].album_id.toInt()
                        c.uuid = localPhotos[k].monitor_task_id
                        c.is_oss = localPhotos[k].children_is_oss.toInt()
                        c.lat = localPhotos[k].capture_lat.toString()
                        c.lng = localPhotos[k].capture_lng.toString()
                        c.area = localPhotos[k].capture_area
                        c.local_address = localPhotos[k].capture_address
                        c.address = localPhotos[k].monitor_address
                        c.station = localPhotos[k].monitor_station
                        c.media_area = localPhotos[k].media_area
                        c.media_id = localPhotos[k].media_id
                        c.type = localPhotos[k].monitor_type
                        c.remark = localPhotos[k].main_file_remark
                        c.abnormal = localPhotos[k].abnormal
                        c.task_name = localPhotos[k].album_name

                        photoModels.add(c)
                    }
                }
                photoListModel.children = photoModels
            }
            albums.add(photoListModel)
        }


        var source = ArrayList<TaskUploadPhotoListModel>()
        var new_albums = ArrayList<TaskUploadPhotoListModel>()

        for (i in 0..(albums.size - 1)) {
            // children is assigned for every album in the loop above, so it is never null here. An
            // empty "默认相册" stays in its query position among the other albums.
            if (albums[i].name == "默认相册" && albums[i].children!!.size > 0) {
                source.add(albums[i])
            } else if (albums[i].name == "默认相册" && albums[i].children!!.size <= 0) {
                new_albums.add(albums[i])
            } else {
                new_albums.add(albums[i])
            }
        }

        source.addAll(new_albums)
        // Reversing turns the id-descending query order into id-ascending and moves a non-empty
        // "默认相册" from first to last. Example: albums [A, 默认相册 (3 photos), B] become [默认相册, A, B],
        // then [B, A, 默认相册].
        source.reverse()

        return source
    }

}
