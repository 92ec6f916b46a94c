/*
 * Serializable record pairing a permission name with two boolean flags.
 */
package com.velrovo.smjc.model

import java.io.Serializable

data class PermissionItem(
    var permission_name: String = "",
    var first_system: Boolean = false,
    var permission_though: Boolean = false
) : Serializable
