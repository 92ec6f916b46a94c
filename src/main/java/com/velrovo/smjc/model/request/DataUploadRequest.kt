/*
 * Wraps upload items in one request.
 */
package com.velrovo.smjc.model.request

/**
 * Defaults to an empty list.
 */
data class DataUploadRequest(
    var list:List<UploadRequest> = mutableListOf()
)
