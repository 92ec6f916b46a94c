/*
 * Represents a user as a picker entry, showing user_name as its row text.
 */
package com.velrovo.smjc.model.response

import com.contrarywind.interfaces.IPickerViewData

data class TaskStatisticsHeaderItem(
    var user_id: Int = 0,
    var user_name: String = ""
):IPickerViewData{
    override fun getPickerViewText(): String = user_name
}
