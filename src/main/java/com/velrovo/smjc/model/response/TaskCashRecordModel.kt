/*
 * Pairs a list of TaskCashRecordItem entries with a separate price, defaulting to empty and zero.
 */
package com.velrovo.smjc.model.response

data class TaskCashRecordModel(var list: List<TaskCashRecordItem> = emptyList(), var price: Double = 0.0)
