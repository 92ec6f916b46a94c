/*
 * Media area record holding its child CameraMediaTypeItem list, marked Parcelable and Serializable
 * so it can be passed in either form.
 */
package com.velrovo.smjc.model.itemmodel

import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
data class CameraMediaAreaItem(
    var media_area: Int = 0,
    var name: String = "",
    var poi_code: String = "",
    var param: List<CameraMediaTypeItem> = emptyList()
) : Parcelable, Serializable, IPickerViewData {

    /**
     * The picker labels this area by its name, so an empty name shows a blank row.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
