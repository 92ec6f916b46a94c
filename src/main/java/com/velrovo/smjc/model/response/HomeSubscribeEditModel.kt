/*
 * Holds a single list string; as a plain class, equals compares references.
 */
package com.velrovo.smjc.model.response

class HomeSubscribeEditModel constructor(
    var list: String = ""
){
    override fun toString(): String {
        return "HobbyHotGoodsModel(list=$list)"
    }
}
