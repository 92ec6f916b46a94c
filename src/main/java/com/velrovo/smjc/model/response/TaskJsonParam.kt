/*
 * Holds name and value strings with an effective flag, defaulting to empty and false.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class TaskJsonParam (
        val name: String = "",
        val value: String = "",
        val effective: Boolean = false
): Serializable
