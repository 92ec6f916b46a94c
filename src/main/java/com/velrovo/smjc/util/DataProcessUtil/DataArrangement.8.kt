package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File

/**
 * Builds album models from MonitorModel rows. Header rows have an album_name and an empty
 * main_file_path; file rows have a main_file_path. Each file row is attached to the album whose
 * header row matches it.
 */
class DataArrangement {
    /**
     * 获取相册列表
     */
    fun getAlbumList(company_name: String, package_name: String, monitorType: Int): List<TaskUploadPhotoListModel> {
        // Header rows for this type, company and package. They are ordered by id, highest first,
        // so the newest header is seen first.
        val allIssue = SQLite.select()
            .from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""), MonitorModel_Table.main_file_path.`is`(""))
            .and(MonitorModel_Table.monitor_type.`is`(monitorType))
            .and(MonitorModel_Table.monitor_company_name.`is`(company_name))
            .and(MonitorModel_Table.monitor_package_name.`is`(package_name))
            .orderBy(MonitorModel_Table.id, false)
            .queryList()
        // File rows under the same filters, also highest id first. This order sets both the cover
        // choice and the order of children.
        val allMain = SQLite.select()
            .from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""), MonitorModel_Table.main_file_path.isNot(""))
            .and(MonitorModel_Table.monitor_type.`is`(monitorType))
            .and(MonitorModel_Table.monitor_company_name.`is`(company_name))
            .and(MonitorModel_Table.monitor_package_name.`is`(package_name))
            .orderBy(MonitorModel_Table.id, false)
            .queryList()
        //临时存储unmodify相册名 判断是否入集合
        var temcater = ArrayList<String>()
        //需要展示的相册模型集合
        var albums = ArrayList<TaskUploadPhotoListModel>()
        // Albums are kept once per album_name, and the first header row seen wins. Example:
        // headers id 9 "A", id 7 "B", id 5 "A" give A (from row 9) and B (from row 7). Row 5 is
        // dropped, so album.id comes from the newest header.
        allIssue.forEachIndexed { index, it ->
            //新建相册容器用于存储相册下所有子文件
            val children = ArrayList<Children>()
            //设置相册属性
            val album = TaskUploadPhotoListModel()
            album.id = it.album_id.toInt()
            album.name = it.album_name
            album.origin_type = it.origin_type
            // 保留每个相册的所属包和公司
            album.monitor_package_name = it.monitor_package_name
            album.monitor_company_name = it.monitor_company_name
            //为相册添加封面 取各子文件的第一个封面
            //若集合为空就加入这个分类名 并计算分类下的主文件
            if (temcater.isEmpty()) {
                temcater.add(it.album_name)
                // Scans every file row for each new album. A file belongs to an album when
                // album_name, company and package all match; album_id is not compared.
                allMain.forEachIndexed { position, allIssue ->
                    //计算分类下的主文件
                    if (it.album_name == allIssue.album_name && it.monitor_company_name == allIssue.monitor_company_name && it.monitor_package_name == allIssue.monitor_package_name) {
                        // The cover is the first matching file that exists on disk, which is the
                        // newest because of the id order. Once a cover is set, the exists() check
                        // is skipped for later files.
                        if (album.cover_image.isNullOrEmpty() && File(allMain[position].main_file_path).exists()) {
                            album.cover_image = allMain[position].main_file_path
                        }
                        // Children keep the file query order, highest id first.
                        children.add(
                            (Children()).apply {
                                main_file_path = allMain[position].main_file_path
                                main_file_type = allMain[position].main_file_type
                                model_id = allMain[position].id
                                album_id = allMain[position].album_id.toInt()
                                uuid = allMain[position].monitor_task_id
                                is_oss = allMain[position].children_is_oss.toInt()
                                lat = allMain[position].capture_lat.toString()
                                lng = allMain[position].capture_lng.toString()
                                area = allMain[position].capture_area
                                local_address = allMain[position].capture_address
                                address = allMain[position].monitor_address
                                station = allMain[position].monitor_station
                                media_area = allMain[position].media_area
                                media_id = allMain[position].media_id
                                type = allMain[position].monitor_type
                                remark = allMain[position].main_file_remark
                                abnormal = allMain[position].abnormal
                                task_name = allMain[position].album_name
                            }
                        )
                    }
                }
                album.children = children
                albums.add(album)
            } else {
                //若集合不为空 遍历这个名字是否存在 存在即返回true
                var second = false
                temcater.forEach { itm ->
                    if (itm == it.album_name) {
                        second = true
                    }
                }
                //若不存在相册 就加入此名 并计算分类下的主文件
                if (!second) {
                    temcater.add(it.album_name)
                    allMain.forEachIndexed { position, allIssue ->
                        if (it.album_name == allIssue.album_name && it.monitor_company_name == allIssue.monitor_company_name && it.monitor_package_name == allIssue.monitor_package_name) {
                            if (album.cover_image.isNullOrEmpty() && File(allMain[position].main_file_path).exists()) {
                                album.cover_image = allMain[position].main_file_path
                            }
                            children.add(
                                (Children()).apply {
                                    main_file_path = allMain[position].main_file_path
                                    main_file_type = allMain[position].main_file_type
                                    model_id = allMain[position].id
                                    album_id = allMain[position].album_id.toInt()
                                    uuid = allMain[position].monitor_task_id
                                    is_oss = allMain[position].children_is_oss.toInt()
                                    lat = allMain[position].capture_lat.toString()
                                    lng = allMain[position].capture_lng.toString()
                                    area = allMain[position].capture_area
                                    local_address = allMain[position].capture_address
                                    address = allMain[position].monitor_address
                                    station = allMain[position].monitor_station
                                    media_area = allMain[position].media_area
                                    media_id = allMain[position].media_id
                                    type = allMain[position].monitor_type
                                    remark = allMain[position].main_file_remark
                                    abnormal = allMain[position].abnormal
                                    task_name = allMain[position].album_name
                                }
                            )
                        }
                    }
                    album.children = children
                    albums.add(album)
                }
            }

        }
        // Reversing the descending query order gives ascending id order, so the oldest album comes
        // first.
        albums.reverse()//按时间先后顺序
        // Only the first album, which has the lowest id, is preselected. An empty list leaves
        // nothing selected.
        if (albums.size != 0) {
            albums[0].select = true
        }
        return albums
    }


    /**
     * Same as getAlbumList, except that every header row becomes an album, even when album_name
     * repeats, and no album is preselected.
     */
    fun getAlbumListISSUE(company_name: String, package_name: String, monitorType: Int): List<TaskUploadPhotoListModel> {
        val allIssue = SQLite.select()
            .from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""), MonitorModel_Table.main_file_path.`is`(""))
            .and(MonitorModel_Table.monitor_type.`is`(monitorType))
            .and(MonitorModel_Table.monitor_company_name.`is`(company_name))
            .and(MonitorModel_Table.monitor_package_name.`is`(package_name))
            .orderBy(MonitorModel_Table.id, false)
            .queryList()
        val allMain = SQLite.select()
            .from(MonitorModel::class.java)
            .where(MonitorModel_Table.album_name.isNot(""), MonitorModel_Table.main_file_path.isNot(""))
            .and(MonitorModel_Table.monitor_type.`is`(monitorType))
            .and(MonitorModel_Table.monitor_company_name.`is`(company_name))
            .and(MonitorModel_Table.monitor_package_name.`is`(package_name))
            .orderBy(MonitorModel_Table.id, false)
            .queryList()
        //需要展示的相册模型集合
        var albums = ArrayList<TaskUploadPhotoListModel>()
        // The names are joined into this string, but it only decides which branch runs. Both
        // branches build the album in the same way.
        var temcater = String()
        allIssue.forEachIndexed { index, it ->
            val album = TaskUploadPhotoListModel()
            album.id = it.album_id.toInt()
            album.name = it.album_name
            album.origin_type = it.origin_type
            // 保留每个相册的所属包和公司
            album.monitor_package_name = it.monitor_package_name
            album.monitor_company_name = it.monitor_company_name
            //为相册添加封面 取各子文件的第一个封面
            val children = ArrayList<Children>()
            //若集合为空就加入这个分类名 并计算分类下的主文件
            if (temcater.isEmpty()) {
                temcater=it.album_name
                allMain.forEachIndexed { position, allissue ->
                    if (it.album_name == allissue.album_name && it.monitor_company_name == allissue.monitor_company_name && it.monitor_package_name == allissue.monitor_package_name) {
                        if (album.cover_image.isNullOrEmpty() && File(allMain[position].main_file_path).exists()) {
                            album.cover_image = allMain[position].main_file_path
                        }
                        children.add(
                            (Children()).apply {
                                main_file_path = allMain[position].main_file_path
                                main_file_type = allMain[position].main_file_type
                                model_id = allMain[position].id
                                album_id = allMain[position].album_id.toInt()
                                uuid = allMain[position].monitor_task_id
                                is_oss = allMain[position].children_is_oss.toInt()
                                lat = allMain[position].capture_lat.toString()
                                lng = allMain[position].capture_lng.toString()
                                area = allMain[position].capture_area
                                local_address = allMain[position].capture_address
                                address = allMain[position].monitor_address
                                station = allMain[position].monitor_station
                                media_area = allMain[position].media_area
                                media_id = allMain[position].media_id
                                type = allMain[position].monitor_type
                                remark = allMain[position].main_file_remark
                                abnormal = allMain[position].abnormal
                                task_name = allMain[position].album_name
                            }
                        )
                    }
                }
                album.children = children
            } else {
                // Names are joined with commas, e.g. "A" then "A,B".
                temcater="$temcater,${it.album_name}"
                allMain.forEachIndexed { position, allissue ->
                    if (it.album_name == allissue.album_name && it.monitor_company_name == allissue.monitor_company_name && it.monitor_package_name == allissue.monitor_package_name) {
                        if (album.cover_image.isNullOrEmpty() && File(allMain[position].main_file_path).exists()) {
                            album.cover_image = allMain[position].main_file_path
                        }
                        children.add(
                            (Children()).apply {
                                main_file_path = allMain[position].main_file_path
                                main_file_type = allMain[position].main_file_type
                                model_id = allMain[position].id
                                album_id = allMain[position].album_id.toInt()
                                uuid = allMain[position].monitor_task_id
                                is_oss = allMain[position].children_is_oss.toInt()
                                lat = allMain[position].capture_lat.toString()
                                lng = allMain[position].capture_lng.toString()
                                area = allMain[position].capture_area
                                local_address = allMain[position].capture_address
                                address = allMain[position].monitor_address
                                station = allMain[position].monitor_station
                                media_area = allMain[position].media_area
                                media_id = allMain[position].media_id
                                type = allMain[position].monitor_type
                                remark = allMain[position].main_file_remark
                                abnormal = allMain[position].abnormal
                                task_name = allMain[position].album_name
                            }
                        )
                    }
                }
                album.children = children
            }
            // Every header row is added, so two headers named "A" give two albums with the same
            // children.
            albums.add(album)
        }
        // Reversing puts albums in ascending id order, oldest first.
        albums.reverse()//按时间先后顺序
        return albums
    }

}
