/*
 * Serializable response tree: a status code and a list of class groups, each holding its own list
 * of items. Every nested class is Serializable too, so the whole tree can go through Java
 * serialization in one piece.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

class newModel : Serializable {
    var items: List<ItemsBean>? = null
    var status_code: Int = 0

    class ItemsBean : Serializable {
        var class_id: Int = 0
        var class_name: String? = null
        var isCheck: Boolean = false
        var item: List<ItemBean>? = null

        class ItemBean : Serializable {
            var id: Int = 0
            var game_type: Int = 0
            var name: String? = null
            var fytotal_yi: Int = 0
            var fytotal_er: Int = 0
            var fytotal_san: Int = 0
            var qujian: Int = 0
            var isItemcolor: Boolean = false
        }
    }
}
