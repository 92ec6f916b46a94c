/*
 * Holds one captured media record: who captured it, the task, company and media it belongs to,
 * where it was captured, its main file, and album data. The class extends DBFlow's BaseModel and
 * implements Android's Parcelable. The `details` getter fills the `_details` cache from
 * MonitorDetailModel rows whose mf_id equals `id`. writeToParcel and Creator.createFromParcel
 * transfer the record by position, field by field, in constructor-parameter order. The
 * hand-written equals and hashCode cover every constructor property, including whatever `_details`
 * holds at the time of the call.
 */
package com.velrovo.smjc.model.localmodel

import android.os.Parcel
import android.os.Parcelable
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.BaseModel
import kotlinx.parcelize.parcelableCreator

/**
 * The order of the constructor parameters is the contract for parceling. A new field must go in
 * the same position in the constructor, in writeToParcel and in Creator.createFromParcel. It also
 * has to be added to equals and hashCode, or two records differing only in that field will compare
 * equal.
 */
data class MonitorModel(
    var id: Long = -1,
    //(uid)采集人
    var monitor_user_id: Int = 0,
    //媒体类型
    var monitor_type: Int = 0,

    //(TastId)任务ID
    var monitor_task_id: Int = 0,

    //(date)创建时间
    var monitor_date: String = "",

    //(Create_time)创建时间时间戳
    var monitor_time: Long = 0,

    //（uid)----》本地记录应用程序包命
    var monitor_package_name: String = "",

    //（BagId）应用包id
    var monitor_package_id: Int = 0,
    //公司名称
    var monitor_company_name: String = "",

    //公司IDCompanyId
    var monitor_company_id: Long = 0,

    //监测站点
    var monitor_station: String = "",

    //收集地址
    var monitor_address: String = "",
    //媒体区域（省级——省级，地市级——航拍）
    var media_area_name: String = "",

    //(MediaTypeid)媒体区域ID
    var media_area: Int = 0,

    //媒体类别名称
    var media_type_name: String = "",

    //(StationId)媒体ID
    var media_id: Int = 0,
    //(采集时渲染的区域2dmq,qingpihuoyuan
    //维度省级）
    var capture_region_name: String = "",
    //(采集时区域地名，地级市）
    var capture_area: String = "",
    //(采集时区域地名，地级市之下区县）
    var capture_country: String = "",
    //(采集时区域地名，地级市之下街道）
    var capture_street: String = "",
    //(采集时区域地名，街道门牌号）
    var capture_street_num:String="",
    //(采集时详细地址）
    var capture_address: String = "",
    //省一级有中文字 其他是空字符串
    var province:String="",

    //采集位置纬度
    var capture_lat: Double = 0.0,
    //采集位置经度
    var capture_lng: Double = 0.0,
    //视频，图片名称
    var main_file_name: String = "",
    //0 图片1视频 2音频
    var main_file_type: Int = 0,
    //文件路径
    var main_file_path: String = "",
    //水印编辑信息
    var main_file_remark: String = "",
    //视频加密名
    var main_video_file_name: String = "",

    var main_video_file_path: String = "",
    //（Complete_time）上传完成时间
    var add_time: String = "",
    //是否异常(0是正常,1是异常)
    var abnormal: String = "",
    //非本人任务可见性
    var type_visible: String? = null,
    //所属专辑相册名称（老字段）
    var album_name: String = "",
    //来源类型 1一企一档 2 资源图册 3一商户一档 4输出任务
    var origin_type:Int=0,
    var cover_image:String="",
    var thg_id:Long= 0,
    var album_id:Long= 0,
    var children_is_oss:Long= 0,

    var yuantu:String="",

    //记录创建时间
    var main_file_time:String="",

    //版本名称
    var versionName:String="",
    //任务名称
    var monitor_task_name:String="",
    //任务截止时间
    var task_end_time:String="",
    var be_overdue:Int=0,

    var album_status: Int=1,

    var _details:List<MonitorDetailModel>? = null,

    /* 是否标记了自定义文件名 */
    var fileWhether:Boolean=true,

    //选中的key
    var select:Int=0


): BaseModel() , Parcelable {
    // Loads the details from the database when none are cached yet
    val details: List<MonitorDetailModel>?
        get() {
            // The query runs when the cache is null or empty. A record with no detail rows
            // therefore queries the database again on every access.
            if (null == _details || _details!!.isEmpty()) {
                // The query filters on this record's `id`. With the default id of -1, it asks for
                // rows whose mf_id is -1.
                _details = SQLite.select().from(MonitorDetailModel::class.java).where(
                    MonitorDetailModel_Table.mf_id.`is`(
                        this.id
                    )
                ).queryList()
            }
            // The result stays in `_details`. Reading `details` can therefore change what equals,
            // hashCode and toString see for this object.
            return _details

        }

    // Reads the `_details` field rather than the `details` getter, so printing never triggers a
    // database query. It prints null when nothing has been loaded. `type_visible` and
    // `fileWhether` are not printed.
    override fun toString(): String {
        return "MonitorModel(id=$id, monitor_user_id=$monitor_user_id, monitor_type=$monitor_type, monitor_task_id=$monitor_task_id, monitor_date='$monitor_date', monitor_time=$monitor_time, monitor_package_name='$monitor_package_name', monitor_package_id=$monitor_package_id, monitor_company_name='$monitor_company_name',capture_street_num='$capture_street_num', monitor_company_id=$monitor_company_id, monitor_station='$monitor_station', monitor_address='$monitor_address', media_area_name='$media_area_name', media_area=$media_area, media_type_name='$media_type_name', media_id=$media_id, capture_region_name='$capture_region_name', capture_area='$capture_area', capture_country='$capture_country', capture_street='$capture_street', capture_address='$capture_address', capture_lat=$capture_lat, capture_lng=$capture_lng, main_file_name='$main_file_name', main_file_type=$main_file_type, main_file_path='$main_file_path', main_file_remark='$main_file_remark', main_video_file_name='$main_video_file_name', main_video_file_path='$main_video_file_path', add_time='$add_time', abnormal='$abnormal', _details=$_details, select=$select, album_name='$album_name', origin_type='$origin_type', cover_image='$cover_image', thg_id='$thg_id', album_id='$album_id', province='$province', children_is_oss='$children_is_oss', yuantu='$yuantu', main_file_time='$main_file_time', versionName='$versionName', monitor_task_name='$monitor_task_name', task_end_time='$task_end_time', be_overdue='$be_overdue', album_status='$album_status')"
    }



    // Writes fields strictly in constructor order, because createFromParcel passes its reads
    // positionally to the constructor. One reordered or missing write shifts every later read onto
    // the wrong type or field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(monitor_user_id)
        parcel.writeInt(monitor_type)
        parcel.writeInt(monitor_task_id)
        parcel.writeString(monitor_date)
        parcel.writeLong(monitor_time)
        parcel.writeString(monitor_package_name)
        parcel.writeInt(monitor_package_id)
        parcel.writeString(monitor_company_name)
        parcel.writeLong(monitor_company_id)
        parcel.writeString(monitor_station)
        parcel.writeString(monitor_address)
        parcel.writeString(media_area_name)
        parcel.writeInt(media_area)
        parcel.writeString(media_type_name)
        parcel.writeInt(media_id)
        parcel.writeString(capture_region_name)
        parcel.writeString(capture_area)
        parcel.writeString(capture_country)
        parcel.writeString(capture_street)
        parcel.writeString(capture_street_num)
        parcel.writeString(capture_address)
        parcel.writeString(province)
        parcel.writeDouble(capture_lat)
        parcel.writeDouble(capture_lng)
        parcel.writeString(main_file_name)
        parcel.writeInt(main_file_type)
        parcel.writeString(main_file_path)
        parcel.writeString(main_file_remark)
        parcel.writeString(main_video_file_name)
        parcel.writeString(main_video_file_path)
        parcel.writeString(add_time)
        parcel.writeString(abnormal)
        // `type_visible` is the only nullable string written here. createFromParcel reads it back
        // without a default, so a null survives the round trip. Every other string read falls back
        // to "" on null.
        parcel.writeString(type_visible)
        parcel.writeString(album_name)
        parcel.writeInt(origin_type)
        parcel.writeString(cover_image)
        parcel.writeLong(thg_id)
        parcel.writeLong(album_id)
        parcel.writeLong(children_is_oss)
        parcel.writeString(yuantu)
        parcel.writeString(main_file_time)
        parcel.writeString(versionName)
        parcel.writeString(monitor_task_name)
        parcel.writeString(task_end_time)
        parcel.writeInt(be_overdue)
        parcel.writeInt(album_status)

        // The leading 0 or 1 tells the reader whether a list follows. This keeps a null list
        // distinct from an empty one after unparceling.
        if (_details == null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // The size comes before the items so the reader knows how many detail records to read.
            // For example, a list of 2 writes 1, then 2, then the two detail bodies.
            parcel.writeInt(_details!!.size)
            _details!!.forEach {
                // Each detail is written inline with no class name or length prefix. The reading
                // side must decode exactly the same type, using the same detail layout.
                it.writeToParcel(parcel,flags)
            }
        }


        //记录自定义文件命名
        parcel.writeInt(if (fileWhether)1 else 0)

        // `select` is the last value written and must stay the last value read in
        // createFromParcel. Before it, `fileWhether` is written as 1 or 0, and any nonzero value
        // reads back as true.
        parcel.writeInt(select)


    }

    // Returns 0 because no field carries a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Compares the fields in the same order as the constructor and returns false at the first
    // mismatch.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonitorModel) return false

        if (id != other.id) return false
        if (monitor_user_id != other.monitor_user_id) return false
        if (monitor_type != other.monitor_type) return false
        if (monitor_task_id != other.monitor_task_id) return false
        if (monitor_date != other.monitor_date) return false
        if (monitor_time != other.monitor_time) return false
        if (monitor_package_name != other.monitor_package_name) return false
        if (monitor_package_id != other.monitor_package_id) return false
        if (monitor_company_name != other.monitor_company_name) return false
        if (monitor_company_id != other.monitor_company_id) return false
        if (monitor_station != other.monitor_station) return false
        if (monitor_address != other.monitor_address) return false
        if (media_area_name != other.media_area_name) return false
        if (media_area != other.media_area) return false
        if (media_type_name != other.media_type_name) return false
        if (media_id != other.media_id) return false
        if (capture_region_name != other.capture_region_name) return false
        if (capture_area != other.capture_area) return false
        if (capture_country != other.capture_country) return false
        if (capture_street != other.capture_street) return false
        if (capture_street_num != other.capture_street_num) return false
        if (capture_address != other.capture_address) return false
        if (province != other.province) return false
        // Uses Double.compareTo rather than `!=`. NaN then equals NaN, and 0.0 differs from -0.0,
        // which matches the Double.hashCode values used in hashCode.
        if (capture_lat.compareTo(other.capture_lat) != 0) return false
        if (capture_lng.compareTo(other.capture_lng) != 0) return false
        if (main_file_name != other.main_file_name) return false
        if (main_file_type != other.main_file_type) return false
        if (main_file_path != other.main_file_path) return false
        if (main_file_remark != other.main_file_remark) return false
        if (main_video_file_name != other.main_video_file_name) return false
        if (main_video_file_path != other.main_video_file_path) return false
        if (add_time != other.add_time) return false
        if (abnormal != other.abnormal) return false
        if (type_visible != other.type_visible) return false
        if (album_name != other.album_name) return false
        if (origin_type != other.origin_type) return false
        if (cover_image != other.cover_image) return false
        if (thg_id != other.thg_id) return false
        if (album_id != other.album_id) return false
        if (children_is_oss != other.children_is_oss) return false
        if (yuantu != other.yuantu) return false
        if (main_file_time != other.main_file_time) return false
        if (versionName != other.versionName) return false
        if (monitor_task_name != other.monitor_task_name) return false
        if (task_end_time != other.task_end_time) return false
        if (be_overdue != other.be_overdue) return false
        if (album_status != other.album_status) return false

        // List equality compares elements in order. A record whose details were loaded through the
        // getter will not equal an otherwise identical copy whose `_details` is still null.
        if (_details != other._details) return false
        if (fileWhether != other.fileWhether) return false

        return select == other.select
    }

    // Follows the usual 31-multiplier fold over the same fields equals compares, so equal records
    // get equal hashes. Intermediate results overflow and wrap silently in Int arithmetic.
    override fun hashCode(): Int {
        // Worked example: with id = 1 and monitor_user_id = 2, the fold starts at 1.hashCode() =
        // 1, and the next step gives 31 * 1 + 2 = 33.
        var result = id.hashCode()
        result = 31 * result + monitor_user_id
        result = 31 * result + monitor_type
        result = 31 * result + monitor_task_id
        result = 31 * result + monitor_date.hashCode()
        result = 31 * result + monitor_time.hashCode()
        result = 31 * result + monitor_package_name.hashCode()
        result = 31 * result + monitor_package_id
        result = 31 * result + monitor_company_name.hashCode()
        result = 31 * result + monitor_company_id.hashCode()
        result = 31 * result + monitor_station.hashCode()
        result = 31 * result + monitor_address.hashCode()
        result = 31 * result + media_area_name.hashCode()
        result = 31 * result + media_area
        result = 31 * result + media_type_name.hashCode()
        result = 31 * result + media_id
        result = 31 * result + capture_region_name.hashCode()
        result = 31 * result + capture_area.hashCode()
        result = 31 * result + capture_country.hashCode()
        result = 31 * result + capture_street.hashCode()
        result = 31 * result + capture_street_num.hashCode()
        result = 31 * result + capture_address.hashCode()
        result = 31 * result + province.hashCode()
        result = 31 * result + capture_lat.hashCode()
        result = 31 * result + capture_lng.hashCode()
        result = 31 * result + main_file_name.hashCode()
        result = 31 * result + main_file_type
        result = 31 * result + main_file_path.hashCode()
        result = 31 * result + main_file_remark.hashCode()
        result = 31 * result + main_video_file_name.hashCode()
        result = 31 * result + main_video_file_path.hashCode()
        result = 31 * result + add_time.hashCode()
        result = 31 * result + abnormal.hashCode()
        // A null value contributes 0, matching equals treating two nulls as equal.
        result = 31 * result + (type_visible?.hashCode() ?: 0)
        result = 31 * result + album_name.hashCode()
        result = 31 * result + origin_type
        result = 31 * result + cover_image.hashCode()
        result = 31 * result + thg_id.hashCode()
        result = 31 * result + album_id.hashCode()
        result = 31 * result + children_is_oss.hashCode()
        result = 31 * result + yuantu.hashCode()
        result = 31 * result + main_file_time.hashCode()
        result = 31 * result + versionName.hashCode()
        result = 31 * result + monitor_task_name.hashCode()
        result = 31 * result + task_end_time.hashCode()
        result = 31 * result + be_overdue
        result = 31 * result + album_status
        // The list hash depends on its elements. Loading details through the getter therefore
        // changes the hash, so a record should not sit in a hash-based set or map key while its
        // details may still be loaded.
        result = 31 * result + (_details?.hashCode() ?: 0)
        result = 31 * result + (if (fileWhether) 1 else 0)
        result = 31 * result + select
        return result
    }

    // Rebuilds a MonitorModel from a parcel produced by writeToParcel. It is exposed through the
    // companion's CREATOR.
    class Creator : Parcelable.Creator<MonitorModel> {
        override fun createFromParcel(parcel: Parcel):MonitorModel {
            // Kotlin evaluates constructor arguments left to right. Each read therefore lands on
            // the parameter in the same position, and the write order in writeToParcel must match
            // the parameter list exactly.
            return MonitorModel(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readLong(),
                parcel.readString() ?: "",parcel.readInt() ,
                parcel.readString() ?: "",
                parcel.readLong() ,
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString() ?: "",
                parcel.readInt() ,
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ,
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt(),

                if (parcel.readInt()==0) null else arrayListOf<MonitorDetailModel>().apply {
                    // The size is read only after the presence flag was 1. With a flag of 0 the
                    // list stays null and no size is consumed.
                    val size  = parcel.readInt()
                    for (i in 0 until size){
                        // parcelableCreator obtains MonitorDetailModel's creator. Each call
                        // consumes one detail exactly as written by its writeToParcel, so the loop
                        // reads `size` consecutive details.
                        add(parcelableCreator<MonitorDetailModel>().createFromParcel(parcel))
                    }
                },

                parcel.readInt()!=0,
                parcel.readInt()

            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<MonitorModel?> {
            return arrayOfNulls(size)
        }

    }

    // Android looks up a static field named CREATOR on Parcelable classes when unparceling them.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MonitorModel> = MonitorModel.Creator()


    }
}
