/*
 * Carries MineInfoModel data with a message and status, all defaulted.
 */
package com.velrovo.smjc.model.response

data class StatusModel(
    var data: MineInfoModel = MineInfoModel(),
    var msg: String = "",
    var status: Int = 0
)
