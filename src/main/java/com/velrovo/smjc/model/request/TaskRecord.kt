/*
 * Mutable data class for one task record's ids, station and address.
 */
package com.velrovo.smjc.model.request

data class TaskRecord(
    var id: Int = 0,
    var media_area: Int = 0,
    var media_id: Int = 0,
    var station: String = "",
    var address: String = ""
) {
    /**
     * Prints fields in declaration order; media_id and address appear in single quotes, the other
     * fields unquoted.
     */
    override fun toString(): String {
        return "TaskRecord(id=$id, media_area=$media_area, media_id='$media_id', station=$station, address='$address')"
    }
}
