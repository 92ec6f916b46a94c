/*
 * Wraps an id and a title so that picker views show the title as their text.
 */
package com.velrovo.smjc.model.itemmodel

import com.contrarywind.interfaces.IPickerViewData

class PickerItem(val id:Int,val title:String):IPickerViewData {
    override fun getPickerViewText():String {
        return title
    }
}
