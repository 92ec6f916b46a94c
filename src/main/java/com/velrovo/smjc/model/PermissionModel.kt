/*
 * Holds a list of PermissionItem entries, empty until one is assigned.
 */
package com.velrovo.smjc.model

class PermissionModel {
    var list: List<PermissionItem> = emptyList()
}
