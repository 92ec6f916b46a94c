/*
 * Holds location, region, media, album and file values as mutable properties, each defaulting to
 * zero, an empty string or an empty list, so an instance can be built with no arguments and filled
 * in field by field.
 */
package com.velrovo.smjc.model.request

/**
 * As a data class, equals, hashCode, copy and componentN cover every constructor property,
 * including the three that toString leaves out.
 */
data class UploadRequest(

    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var region_name: String = "",
    var region_id: Int = 0,
    var area: String = "",
    var local_address: String = "",
    var street: String = "",
    var township: String = "",
    var address: String = "",
    var station: String = "",
    var media_area: Int = 0,
    var media_id: Int = 0,
    var uuid: Int = 0,
    var p_id: Int = 0,
    var draft_id: String = "",
    var type: Int = 0,
    var data_type: Int = 0,
    var monitor_date: String = "",
    var album_name_date: String = "",
    var abnormal: String = "",
    var remark: String = "",
    var audio: String = "",
    var file_size: String = "",
    var images: List<Image> = emptyList(),
    var album_name: String = "",
    var cover_image: String = "",
    var origin_type: Int = 0,
    var stream_name: String = "",
    var qrcode_str: String = "",
    var thg_id: Long = 0L,
    var album_id: Long = 0L,
    var children_is_oss: Long = 0L,
    var yuantu: String = "",
) {
    /**
     * The string lists properties in its own order and skips draft_id, album_name_date and
     * abnormal.
     */
    override fun toString(): String {
        // Text fields up to file_size are wrapped in single quotes, but later ones such as
        // cover_image are not, and images prints through each Image's toString.
        return "UploadRequest(lat=$lat, lng=$lng, region_name='$region_name', region_id=$region_id, area='$area', local_address='$local_address', street='$street', township='$township', address='$address', station='$station', media_area=$media_area, media_id=$media_id, uuid=$uuid, p_id=$p_id, type=$type, data_type=$data_type, monitor_date='$monitor_date', remark='$remark', audio='$audio', file_size='$file_size', images=$images, cover_image=$cover_image,qrcode_str=$qrcode_str, thg_id=$thg_id, album_name=$album_name, children_is_oss=$children_is_oss, album_id=$album_id, origin_type=$origin_type, yuantu=$yuantu, stream_name=$stream_name)"
    }
}
