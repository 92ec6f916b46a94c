/*
 * Media type entry with a selection flag; param nests further CameraMediaTypeItem values, so
 * entries form a tree of any depth.
 */
package com.velrovo.smjc.model.itemmodel

import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
data class CameraMediaTypeItem(
    var media_id:Int = 0,
    var name:String = "",
    var type:Int = 0,
    var select: Boolean = false,
    var param:List<CameraMediaTypeItem> = emptyList()
):Parcelable,Serializable,IPickerViewData{

    /**
     * The picker labels each entry, at any nesting level, by its name.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
