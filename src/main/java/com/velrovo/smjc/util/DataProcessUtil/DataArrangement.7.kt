package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.PhotoListModel
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import java.io.File

// Builds task drafts from monitor data, groups albums and photos under each task,
// checks names in comma-separated lists, and converts a monitor row into a child photo entry.
class DataArrangement {
    /**
     * Groups flat monitor rows into one draft per distinct task name. Each draft holds one album
     * per distinct album name and one child per photo row. Results are appended to albums, which
     * is returned as-is, so entries already in it are kept. Work grows with the cube of the row
     * count, with a File.exists call for each photo row checked for a cover.
     */
    fun getTaskDraft(
        data: MutableList<MonitorModel>,
        albums: MutableList<TaskUploadPhotoListModel>,
    ): MutableList<TaskUploadPhotoListModel> {
        // Comma-joined task names already turned into drafts. A later row whose task name is in
        // this list is skipped, so the first row of each task supplies the draft's id, expiry,
        // name and package id.
        var taskNames = ""
        for (t in data.indices) {
            val taskModel = TaskUploadPhotoListModel().apply {
                id = data[t].monitor_task_id
                _expire = data[t].task_end_time.toInt()
                monitor_task_name = data[t].monitor_task_name
                monitor_package_id = data[t].monitor_package_id
            }
            val photoList = mutableListOf<PhotoListModel>()
            // Key taken from the task's first row, e.g. "Acme" and "P1" give "Acme-P1". Only rows
            // with the same key become albums of this task. Joining with a hyphen means "A-B" with
            // "C" and "A" with "B-C" give the same key.
            val companyPackage =
                data[t].monitor_company_name + "-" + data[t].monitor_package_name
            // If the first row's task name is empty, taskNames stays empty and the next row takes
            // this branch again.
            if (taskNames.isEmpty()) {
                taskNames = data[t].monitor_task_name
                var names = ""
                for (a in data.indices) {
                    val photoListModel = PhotoListModel()
                    val comName = data[a].monitor_company_name
                    val packgName = data[a].monitor_package_name
                    val comParkName = "$comName-$packgName"
                    // checkName splits the key on commas, so when no name holds a comma this is
                    // plain equality. A company or package name containing a comma never matches
                    // its own key.
                    if (checkName(companyPackage, comParkName)) {
                        if (data[t].monitor_task_name == data[a].monitor_task_name) {
                            val children = mutableListOf<Children>()
                            // Comma-joined album names already added for this task. Only the first
                            // row of each album name creates an album entry, so albums are keyed
                            // by name and take the album_id and package id of that first row.
                            if (names.isEmpty()) {
                                names = data[a].album_name
                                photoListModel.apply {
                                    id = data[a].album_id.toInt()
                                    name = data[a].album_name
                                    package_id = data[a].monitor_package_id
                                }

                                // Every row b that reaches the names2 checks has the same album
                                // name as row a. All three branches below therefore add the child,
                                // and names2 only ever holds that one name.
                                var names2 = ""
                                for (b in data.indices) {
                                    val comName2 = data[a].monitor_company_name
                                    val packgName2 = data[a].monitor_package_name
                                    val comParkName2 = "$comName2-$packgName2"
                                    if (checkName(
                                            companyPackage,
                                            comParkName2
                                        ) && data[a].album_name == data[b].album_name
                                    ) {
                                        if (data[t].monitor_task_name == data[b].monitor_task_name) {
                                            // Rows with an empty album name or empty file path add
                                            // no child. An album whose rows all lack a path ends
                                            // up with an empty children list.
                                            if (data[b].album_name.isNotEmpty() && data[b].main_file_path.isNotEmpty()) {
                                                if (names2.isEmpty()) {
                                                    names2 = data[b].album_name
                                                    // The cover is the first row, in list order, whose
                                                    // file exists on disk. A missing file sets the cover
                                                    // to "", so a later row can still supply it.
                                                    if (photoListModel.cover_image.isEmpty()) {
                                                        photoListModel.cover_image =
                                                            if (File(data[b].main_file_path).exists()) {
                                                                data[b].main_file_path
                                                            } else {
                                                                ""
                                                            }
                                                    }
                                                    children.add(childern(data, b))
                                                } else {
                                                    if (checkName(
                                                            names2,
                                                            data[b].album_name
                                                        )
                                                    ) {
                                                        if (photoListModel.cover_image.isEmpty()) {
                                                            photoListModel.cover_image =
                                                                if (File(data[b].main_file_path).exists()) {
                                                                    data[b].main_file_path
                                                                } else {
                                                                    ""
                                                                }
                                                        }
                                                        children.add(childern(data, b))
                                                    } else {
                                                        names2 += "," + data[b].album_name
                                                        if (photoListModel.cover_image.isEmpty()) {
                                                            photoListModel.cover_image =
                                                                if (File(data[b].main_file_path).exists()) {
                                                                    data[b].main_file_path
                                                                } else {
                                                                    ""
                                                                }
                                                        }
                                                        children.add(childern(data, b))
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                                // Assigned even when no row qualified, so every listed album
                                // carries a list, possibly empty.
                                photoListModel.children = children
                                photoList.add(photoListModel)
                            } else {
                                // A later row of an already listed album is skipped here. Its
                                // photo was already added by the inner loop run for that album's
                                // first row.
                                if (!checkName(names, data[a].album_name)) {
                                    names += "," + data[a].album_name
                                    photoListModel.apply {
                                        id = data[a].album_id.toInt()
                                        name = data[a].album_name
                                        package_id = data[a].monitor_package_id
                                    }
                                    var names2 = ""
                                    for (b in data.indices) {
                                        val comName2 = data[a].monitor_company_name
                                        val packgName2 = data[a].monitor_package_name
                                        val comParkName2 = "$comName2-$packgName2"
                                        if (checkName(
                                                companyPackage,
                                                comParkName2
                                            ) && data[a].album_name == data[b].album_name
                                        ) {
                                            if (data[t].monitor_task_name == data[b].monitor_task_name) {
                                                if (data[b].album_name.isNotEmpty() && data[b].main_file_path.isNotEmpty()) {
                                                    if (names2.isEmpty()) {
                                                        names2 = data[b].album_name
                                                        if (photoListModel.cover_image.isEmpty()) {
                                                            photoListModel.cover_image =
                                                                if (File(data[b].main_file_path).exists()) {
                                                                    data[b].main_file_path
                                                                } else {
                                                                    ""
                                                                }
                                                        }
                                                        children.add(childern(data, b))
                                                    } else {
                                                        if (checkName(
                                                                names2,
                                                                data[b].album_name
                                                            )
                                                        ) {
                                                            if (photoListModel.cover_image.isEmpty()) {
                                                                photoListModel.cover_image =
                                                                    if (File(data[b].main_file_path).exists()) {
                                                                        data[b].main_file_path
                                                                    } else {
                                                                        ""
                                                                    }
                                                            }
                                                            children.add(childern(data, b))
                                                        } else {
                                                            names2 += "," + data[b].album_name
                                                            if (photoListModel.cover_image.isEmpty()) {
                                                                photoListModel.cover_image =
                                                                    if (File(data[b].main_file_path).exists()) {
                                                                        data[b].main_file_path
                                                                    } else {
                                                                        ""
                                                                    }
                                                            }
                                                            children.add(childern(data, b))
                                                        }
                                                    }
                                                }
                                            }
                                        }


                                    }
                                    photoListModel.children = children
                                    photoList.add(photoListModel)
                                } else {
                                    //continue
                                }
                            }
                        }
                    }
                }
                taskModel.photoList = photoList
                albums.add(taskModel)
            } else {
                // Task already drafted. All of its rows were gathered when its first row was seen.
                if (checkName(
                        taskNames,
                        data[t].monitor_task_name
                    ) || checkName(taskNames, data[t].monitor_task_name)
                ) {
                    //continue
                } else {
                    // The draft is built here from the same three nested passes as in the
                    // first-task branch, with the key and task name taken from row t.
                    taskNames += "," + data[t].monitor_task_name
                    var names = ""
                    for (a in data.indices) {
                        val photoModel = PhotoListModel()
                        val comName = data[a].monitor_company_name
                        val packgName = data[a].monitor_package_name
                        val comParkName = "$comName-$packgName"
                        if (checkName(companyPackage, comParkName)) {
                            if (data[t].monitor_task_name == data[a].monitor_task_name) {
                                val children = mutableListOf<Children>()
                                if (names.isEmpty()) {
                                    names = data[a].album_name
                                    photoModel.apply {
                                        id = data[a].album_id.toInt()
                                        name = data[a].album_name
                                        package_id = data[a].monitor_package_id
                                    }

                                    var names2 = ""
                                    for (b in data.indices) {
                                        val comName2 = data[a].monitor_company_name
                                        val packgName2 = data[a].monitor_package_name
                                        val comParkName2 = "$comName2-$packgName2"
                                        // The task-name check is folded into this condition,
                                        // giving the same filtering as the nested check in the
                                        // first-task branch.
                                        if (checkName(
                                                companyPackage,
                                                comParkName2
                                            ) && data[t].monitor_task_name == data[b].monitor_task_name && data[a].album_name == data[b].album_name
                                        ) {
                                            if (data[b].album_name.isNotEmpty() && data[b].main_file_path.isNotEmpty()) {
                                                if (names2.isEmpty()) {
                                                    names2 = data[b].album_name
                                                    if (photoModel.cover_image.isEmpty()) {
                                                        photoModel.cover_image =
                                                            if (File(data[b].main_file_path).exists()) {
                                                                data[b].main_file_path
                                                            } else {
                                                                ""
                                                            }
                                                    }
                                                    children.add(childern(data, b))
                                                } else {
                                                    if (checkName(
                                                            names2,
                                                            data[b].album_name
                                                        )
                                                    ) {
                                                        if (photoModel.cover_image.isEmpty()) {
                                                            photoModel.cover_image =
                                                                if (File(data[b].main_file_path).exists()) {
                                                                    data[b].main_file_path
                                                                } else {
                                                                    ""
                                                                }
                                                        }
                                                        children.add(childern(data, b))
                                                    } else {
                                                        names2 += "," + data[b].album_name
                                                        if (photoModel.cover_image.isEmpty()) {
                                                            photoModel.cover_image =
                                                                if (File(data[b].main_file_path).exists()) {
                                                                    data[b].main_file_path
                                                                } else {
                                                                    ""
                                                                }
                                                        }
                                                        children.add(childern(data, b))
                                                    }
                                                }
                                            }
                                        }


                                    }
                                    photoModel.children = children
                                    photoList.add(photoModel)
                                } else {
                                    if (checkName(names, data[a].album_name)) {
                                        //continue
                                    } else {
                                        names += "," + data[a].album_name
                                        photoModel.apply {
                                            id = data[a].album_id.toInt()
                                            name = data[a].album_name
                                            package_id = data[a].monitor_package_id
                                        }

                                        var names2 = ""
                                        for (b in data.indices) {
                                            // Filters by task and album name only. The key check
                                            // in the other inner loops compares row a's key, which
                                            // already matched, so the children collected are the
                                            // same.
                                            if (data[t].monitor_task_name == data[b].monitor_task_name && data[a].album_name == data[b].album_name) {
                                                if (data[b].album_name.isNotEmpty() && data[b].main_file_path.isNotEmpty()) {
                                                    if (names2.isEmpty()) {
                                                        names2 = data[b].album_name
                                                        if (photoModel.cover_image.isEmpty()) {
                                                            photoModel.cover_image =
                                                                if (File(data[b].main_file_path).exists()) {
                                                                    data[b].main_file_path
                                                                } else {
                                                                    ""
                                                                }
                                                        }
                                                        children.add(childern(data, b))
                                                    } else {
                                                        if (checkName(
                                                                names2,
                                                                data[b].album_name
                                                            )
                                                        ) {
                                                            if (photoModel.cover_image.isEmpty()) {
                                                                photoModel.cover_image =
                                                                    if (File(data[b].main_file_path).exists()) {
                                                                        data[b].main_file_path
                                                                    } else {
                                                                        ""
                                                                    }
                                                            }
                                                            children.add(childern(data, b))
                                                        } else {
                                                            names2 += "," + data[b].album_name
                                                            if (photoModel.cover_image.isEmpty()) {
                                                                photoModel.cover_image =
                                                                    if (File(data[b].main_file_path).exists()) {
                                                                        data[b].main_file_path
                                                                    } else {
                                                                        ""
                                                                    }
                                                            }
                                                            children.add(childern(data, b))
                                                        }
                                                    }
                                                }
                                            }


                                        }
                                        photoModel.children = children
                                        photoList.add(photoModel)
                                    }
                                }
                            }
                        }
                    }
                    taskModel.photoList = photoList
                    albums.add(taskModel)
                }
            }
        }
        // The same list passed in, now with one more draft per distinct task name found in data.
        return albums
    }

    /**
     * True only when checkName equals one whole comma-separated element of allString. For example,
     * "a,b" matches "b" but not "a,b" or "ab".
     */
    fun checkName(allString: String, checkName: String): Boolean {
        val names = allString.split(",")
        if (names.contains(checkName).not()) {
            return false
        } else {
            return true
        }
    }


    /**
     * Copies one monitor row into a child photo entry. uuid takes the task id, the coordinates
     * become strings via toString, and album_id and the oss flag are converted with toInt.
     */
    fun childern(data: MutableList<MonitorModel>, index: Int): Children {
        val child = Children()
        child.model_company_name = data[index].monitor_company_name
        child.model_package_name = data[index].monitor_package_name
        child.main_file_path = data[index].main_file_path
        child.main_file_type = data[index].main_file_type
        child.model_id = data[index].id
        child.album_id = data[index].album_id.toInt()
        child.uuid = data[index].monitor_task_id
        child._oss = data[index].children_is_oss.toInt()
        child.lat = data[index].capture_lat.toString()
        child.lng = data[index].capture_lng.toString()
        child.area = data[index].capture_area
        child.local_address = data[index].capture_address
        child.address = data[index].monitor_address
        child.station = data[index].monitor_station
        child.media_area = data[index].media_area
        child.media_id = data[index].media_id
        child.type = data[index].monitor_type
        child.remark = data[index].main_file_remark
        child.abnormal = data[index].abnormal
        child.album_name = data[index].album_name
        return child
    }
}
