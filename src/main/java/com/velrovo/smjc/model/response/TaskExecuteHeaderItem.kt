/*
 * A user_id and user_name pair that can be offered as a picker option.
 */
package com.velrovo.smjc.model.response

import com.contrarywind.interfaces.IPickerViewData

data class TaskExecuteHeaderItem(var user_id: Int = 0, var user_name: String = ""):IPickerViewData {

    /**
     * The picker shows only user_name, so an empty name gives a blank row.
     */
    override fun getPickerViewText(): String {
        return user_name
    }
}
