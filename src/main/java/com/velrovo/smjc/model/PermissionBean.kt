package com.velrovo.smjc.model

/** One row of the permission list: its icon, title, description, permission and whether it is picked. */
class PermissionBean {
    var drawable: Int = 0
    var title: String = ""
    var desc: String = ""
    var permission: String = ""
    var isSelect: Boolean = false
}
