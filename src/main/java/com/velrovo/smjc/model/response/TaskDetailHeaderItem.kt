/*
 * A name and ts_id pair that can be offered as a picker option.
 */
package com.velrovo.smjc.model.response

import com.contrarywind.interfaces.IPickerViewData

data class TaskDetailHeaderItem(var name: String = "", var ts_id: Int = 0) : IPickerViewData {

    /**
     * The picker shows only name, so entries whose names match look the same.
     */
    override fun getPickerViewText(): String {
        return name
    }

}
