package com.velrovo.smjc.util.DataProcessUtil

import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.model.response.PhotoListModel
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import java.io.File

class DataArrangement {

    // Groups monitor records into one album per company and package, each holding a photo
    // entry per album name together with its child records.
    fun getMonitorDF(data : MutableList<MonitorModel>,
                     albums : MutableList<TaskUploadPhotoListModel>): MutableList<TaskUploadPhotoListModel>{

        // allString is a comma-joined list of the "company-package" keys already turned into
        // albums, e.g. "A-P,B-Q" after two pairs. A later record is processed only while checkName
        // does not find its key here, so each pair yields one album from its first record.
        var allString = ""
        for(i in data.indices){
            // A record with an empty company or package name never starts an album. The inner
            // comparisons require equal, non-empty names, so such a record is never picked up as a
            // child either.
            if(data[i].monitor_company_name.isNotEmpty() && data[i].monitor_package_name.isNotEmpty()){
                var album = TaskUploadPhotoListModel()
                album.monitor_company_name = data[i].monitor_company_name
                album.monitor_package_name = data[i].monitor_package_name
                album.monitor_package_id = data[i].monitor_package_id

                val photolist = mutableListOf<PhotoListModel>()

                // asda is the key of the record that opened this album. Each inner loop passes it
                // to checkName to choose the records belonging to the same pair.
                val asda = data[i].monitor_company_name + "-" + data[i].monitor_package_name
                if(allString.isEmpty()){
                    allString = data[i].monitor_company_name + "-" + data[i].monitor_package_name
                    // allString2 collects album names that already have a photo entry in this
                    // album. A later record with an album name already listed yields no second
                    // entry.
                    var allString2 = String()

                    for(b in data.indices){

                        // A fresh photo entry is built on every pass. It is added to photolist
                        // only when a new album name is found for this pair.
                        val photo = PhotoListModel()
                        if(checkName(asda,data[b].monitor_company_name + "-" + data[b].monitor_package_name)){

                            if(data[i].monitor_company_name == data[b].monitor_company_name && data[i].monitor_package_id == data[b].monitor_package_id && data[i].monitor_package_name == data[b].monitor_package_name){
                                val children = mutableListOf<Children>()

                                if(allString2.isEmpty()){

                                    allString2 = data[b].album_name
                                            photo.id = data[b].album_id.toInt()
                                            photo.name = data[b].album_name
                                            photo.package_id = data[b].monitor_package_id
                                            // package_name comes from the opening record, while
                                            // the other fields come from the record naming this
                                            // album.
                                            photo.package_name = data[i].monitor_package_name
                                            photo.company_name = data[b].monitor_company_name

                                    var allString3 = String()
                                    for(a in data.indices){

                                        if(checkName(asda,data[a].monitor_company_name + "-" + data[a].monitor_package_name)){

                                            // Only records with a non-empty album name and a
                                            // non-empty main file path become children. Records
                                            // with neither still decide which album names get a
                                            // photo entry.
                                            if(data[i].monitor_package_name == data[a].monitor_package_name && data[i].monitor_company_name == data[a].monitor_company_name && data[b].album_name == data[a].album_name && data[a].album_name.isNotEmpty() && data[a].main_file_path.isNotEmpty()){
                                                // All three branches add the record as a child;
                                                // allString3 only tracks which album names were
                                                // seen. So every record passing the check above
                                                // becomes a child of this photo entry.
                                                if(allString3.isEmpty()){
                                                    allString3 = data[a].album_name
                                                    // The cover is the first child path whose file
                                                    // exists on disk. A missing file leaves the cover
                                                    // empty, so the next matching child's path is tried
                                                    // instead.
                                                    if(photo.cover_image.isEmpty()){
                                                        photo.cover_image = if(File(data[a].main_file_path).exists()) data[a].main_file_path else ""

                                                    }
                                                    children.add(childern(data,a))
                                                }else if(allString3.contains(data[a].album_name)){
                                                    if(photo.cover_image.isEmpty()){
                                                        photo.cover_image = if(File(data[a].main_file_path).exists()) data[a].main_file_path else ""
                                                    }
                                                    children.add(childern(data,a))
                                                }else{
                                                    allString3 = "$allString3,${data[a].album_name}"
                                                    if(photo.cover_image.isEmpty()){
                                                        photo.cover_image = if(File(data[a].main_file_path).exists()) data[a].main_file_path else ""
                                                    }
                                                    children.add(childern(data,a))
                                                }
                                            }

                                        }

                                    }
                                    // Children are attached even when empty. This happens when no
                                    // matching record had both an album name and a main file path.
                                    photo.children = children
                                    photolist.add(photo)
                                }else if(!checkName(allString2,data[b].album_name)){
                                        allString2 = "$allString2,${data[b].album_name}"
                                        photo.id = data[b].album_id.toInt()
                                        photo.name = data[b].album_name
                                        photo.package_id = data[b].monitor_package_id
                                        photo.package_name = data[b].monitor_package_name
                                        photo.company_name = data[b].monitor_company_name

                                    var allString3 = String()
                                    for (c in data.indices) {
                                        if(checkName(asda,data[c].monitor_company_name + "-" + data[c].monitor_package_name)){
                                            if (data[i].monitor_package_name == data[c].monitor_package_name && data[i].monitor_company_name == data[c].monitor_company_name && data[b].album_name == data[c].album_name && data[c].album_name.isNotEmpty() && data[c].main_file_path.isNotEmpty()) {
                                                if (allString3.isEmpty()) {
                                                    allString3 = data[c].album_name
                                                    if(photo.cover_image.isEmpty()){
                                                        photo.cover_image = if(File(data[c].main_file_path).exists()) data[c].main_file_path else ""
                                                    }
                                                    children.add(childern(data, c))

                                                } else if (checkName(allString3,data[c].album_name)) {
                                                    if(photo.cover_image.isEmpty()){
                                                        photo.cover_image = if(File(data[c].main_file_path).exists()) data[c].main_file_path else ""
                                                    }
                                                    children.add(childern(data, c))

                                                } else {
                                                    allString3 = "$allString3,${data[c].album_name}"
                                                    if(photo.cover_image.isEmpty()){
                                                        photo.cover_image = if(File(data[c].main_file_path).exists()) data[c].main_file_path else ""
                                                    }
                                                    children.add(childern(data, c))

                                                }
                                            }
                                        }



                                    }
                                    photo.children = children
                                    photolist.add(photo)
                                }

                            }

                        }

                    }
                    album.photoList = photolist

                    // Albums are appended to the caller's list, so entries it already held stay in
                    // front.
                    albums.add(album)
                }else if(!checkName(allString,data[i].monitor_company_name + "-" + data[i].monitor_package_name)){

                    if(!checkName(allString,data[i].monitor_company_name + "-" + data[i].monitor_package_name)){
                        allString = "$allString,${data[i].monitor_company_name}-${data[i].monitor_package_name}"
                        var allString2 = String()
                        for(b in data.indices){

                            val photo = PhotoListModel()
                            if(checkName(asda,data[b].monitor_company_name + "-" + data[b].monitor_package_name)){

                                // This branch groups records by company and package id only.
                                // Package name is compared only through the asda key passed to
                                // checkName.
                                if(data[i].monitor_company_name == data[b].monitor_company_name && data[i].monitor_package_id == data[b].monitor_package_id ){
                                    val children = mutableListOf<Children>()

                                    if(allString2.isEmpty()){

                                        allString2 = data[b].album_name
                                        photo.id = data[b].album_id.toInt()
                                        photo.name = data[b].album_name
                                        photo.package_id = data[b].monitor_package_id
                                        photo.package_name = data[i].monitor_package_name
                                        photo.company_name = data[b].monitor_company_name

                                        var allString3 = String()
                                        for(a in data.indices){

                                            if(checkName(asda,data[a].monitor_company_name + "-" + data[a].monitor_package_name)){

                                                if(data[i].monitor_package_name == data[a].monitor_package_name && data[i].monitor_company_name == data[a].monitor_company_name && data[b].album_name == data[a].album_name && data[a].album_name.isNotEmpty() && data[a].main_file_path.isNotEmpty()){
                                                    if(allString3.isEmpty()){
                                                        allString3 = data[a].album_name
                                                        if(photo.cover_image.isEmpty()){
                                                            photo.cover_image = if(File(data[a].main_file_path).exists()) data[a].main_file_path else ""

                                                        }
                                                        children.add(childern(data,a))
                                                    }else if(checkName(allString3,data[a].album_name)){
                                                        if(photo.cover_image.isEmpty()){
                                                            photo.cover_image = if(File(data[a].main_file_path).exists()) data[a].main_file_path else ""
                                                        }
                                                        children.add(childern(data,a))
                                                    }else{
                                                        allString3 = "$allString3,${data[a].album_name}"
                                                        if(photo.cover_image.isEmpty()){
                                                            photo.cover_image = if(File(data[a].main_file_path).exists()) data[a].main_file_path else ""
                                                        }
                                                        children.add(childern(data,a))
                                                    }
                                                }

                                            }

                                        }
                                        photo.children = children
                                        photolist.add(photo)
                                    }else if(!allString2.contains(data[b].album_name)){
                                        allString2 = "$allString2,${data[b].album_name}"
                                        photo.id = data[b].album_id.toInt()
                                        photo.name = data[b].album_name
                                        photo.package_id = data[b].monitor_package_id
                                        photo.package_name = data[i].monitor_package_name
                                        photo.company_name = data[b].monitor_company_name



                                        var allString3 = String()

                                        for (c in data.indices) {
                                            if(checkName(asda,data[c].monitor_company_name + "-" + data[c].monitor_package_name)){
                                                // This scan matches by package id, while the
                                                // first-album scan above matches by package name.
                                                if (data[i].monitor_package_id == data[c].monitor_package_id && data[i].monitor_company_name == data[c].monitor_company_name && data[b].album_name == data[c].album_name && data[c].album_name.isNotEmpty() && data[c].main_file_path.isNotEmpty()) {
                                                    if (allString3.isEmpty()) {
                                                        allString3 = data[c].album_name
                                                        if(photo.cover_image.isEmpty()){
                                                            photo.cover_image = if(File(data[c].main_file_path).exists()) data[c].main_file_path else ""
                                                        }
                                                        children.add(childern(data, c))

                                                    } else if (checkName(allString3,data[c].album_name)) {
                                                        if(photo.cover_image.isEmpty()){
                                                            photo.cover_image = if(File(data[c].main_file_path).exists()) data[c].main_file_path else ""
                                                        }
                                                        children.add(childern(data, c))

                                                    } else {
                                                        allString3 = "$allString3,${data[c].album_name}"
                                                        if(photo.cover_image.isEmpty()){
                                                            photo.cover_image = if(File(data[c].main_file_path).exists()) data[c].main_file_path else ""
                                                        }
                                                        children.add(childern(data, c))

                                                    }
                                                }
                                            }



                                        }
                                        photo.children = children
                                        photolist.add(photo)
                                    }

                                }

                            }

                        }
                        album.photoList = photolist

                        albums.add(album)


                    }
                }


            }


        }
        // This is the same list object that was passed in as albums.
        return albums
    }



}
