/*
 * Reads locally stored MonitorModel drafts through DBFlow and turns drafts into FileUploadRequest
 * rows. Each loader builds an OperatorGroup that joins its filters with AND. Every loader filters
 * on user id and monitor_type. Some add filters on task or media fields, depending on which
 * arguments are usable. Each keeps only rows whose type_visible is null or empty, sorts by id from
 * highest to lowest, runs the query asynchronously and hands the list to the attached view's
 * onLoadData. If mView is null when the result arrives, the safe call drops it. saveUploadRequest
 * copies each draft into a new FileUploadRequest, saves them in one transaction and reports the
 * outcome through its callback.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.presenter

import com.velrovo.smjc.base.AppDatabase
import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.ui.task.bottom.taskHand.view.TaskDraftBoxView
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction

class TaskDraftBoxPresenter : BasePresenter<TaskDraftBoxView>() {

    /**
     * 获得快手草稿箱
     * user_id  账号
     * type
     */
    fun getKSDraftData(user_id: Int, type: Int) {
        // The nested clause makes the visibility test one bracketed OR, so the filter reads user
        // AND type AND (type_visible IS NULL OR type_visible = ''). Without the nesting, the OR
        // would not be grouped under the AND chain.
        val group = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(OperatorGroup.clause()
                        .or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.eq("")))

        // Passing false to orderBy sorts descending, so the draft with the largest id comes first
        // in the list given to onLoadData.
        SQLite.select()
                .from(MonitorModel::class.java)
                .where(group)
                .orderBy(MonitorModel_Table.id, false)
                .async()
                .queryListResultCallback { _, tResult ->
                    mView?.onLoadData(tResult)
                }
                .execute()
    }

    /**
     * 获取任务指定快手视频草稿箱
     * user_id  账号
     * type
     * task_id
     */
    fun getTaskReportDraftData(user_id: Int, type: Int, task_id: Int) {
        // Has the same filter as the Kuaishou draft query plus monitor_task_id, so only drafts
        // recorded against this task are returned.
        val group = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(user_id))
                .and(MonitorModel_Table.monitor_type.eq(type))
                .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                .and(OperatorGroup.clause()
                        .or(MonitorModel_Table.type_visible.isNull)
                        .or(MonitorModel_Table.type_visible.eq("")))

        SQLite.select()
                .from(MonitorModel::class.java)
                .where(group)
                .orderBy(MonitorModel_Table.id, false)
                .async()
                .queryListResultCallback { _, tResult ->
                    mView?.onLoadData(tResult)
                }
                .execute()
    }

    /**
     * 获取任务指定快手或者抖音草稿箱
     * user_id  账号
     * type
     * task_id
     * media_area
     * media_id    媒体id
     * media_ids  为空时按 media_id 查询
     */
    fun getTaskAdvertDraftData(user_id: Int, type: Int, task_id: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?) {
        // A null or empty media_ids falls back to matching the single media_id. Otherwise the
        // query uses IN over the list and ignores media_id; for example, media_ids [3, 5] matches
        // rows with media_id 3 or 5 whatever media_id holds.
        if (media_ids.isNullOrEmpty()) {
            val group = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(user_id))
                    .and(MonitorModel_Table.monitor_type.eq(type))
                    .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                    .and(MonitorModel_Table.media_area.eq(media_area))
                    .and(MonitorModel_Table.media_id.eq(media_id))
                    .and(OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.eq("")))

            SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(group)
                    .orderBy(MonitorModel_Table.id, false)
                    .async()
                    .queryListResultCallback { _, tResult ->
                        mView?.onLoadData(tResult)
                    }
                    .execute()
        } else {
            // Task, area and user filters are the same as in the single-id branch; only the
            // media_id test changes to membership in media_ids.
            val group = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(user_id))
                    .and(MonitorModel_Table.monitor_type.eq(type))
                    .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                    .and(MonitorModel_Table.media_area.eq(media_area))
                    .and(MonitorModel_Table.media_id.`in`(media_ids))
                    .and(OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.eq("")))

            SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(group)
                    .orderBy(MonitorModel_Table.id, false)
                    .async()
                    .queryListResultCallback { _, tResult ->
                        mView?.onLoadData(tResult)
                    }
                    .execute()
        }
    }

    /**
     * 媒体草稿箱
     * user_id
     * type
     * media_id
     * media_area
     * media_ids
     */
    fun getTaskSnapDraftData(user_id: Int, type: Int, media_area: Int, media_id: Int, media_ids: ArrayList<Int>?) {
        // The filters are picked in order of precedence. With media_area 2 and media_ids [7], the
        // IN filter is used. With media_area 2, media_ids empty and media_id 4, media_id is
        // matched to 4. With media_area 0, no media filter is applied at all, even if ids are
        // given.
        if (media_area > 0 && !media_ids.isNullOrEmpty()) {
            val group = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(user_id))
                    .and(MonitorModel_Table.monitor_type.eq(type))
                    .and(MonitorModel_Table.media_area.eq(media_area))
                    .and(MonitorModel_Table.media_id.`in`(media_ids))
                    .and(OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull)
                            .or(MonitorModel_Table.type_visible.eq("")))

            SQLite.select()
                    .from(MonitorModel::class.java)
                    .where(group)
                    .orderBy(MonitorModel_Table.id, false)
                    .async()
                    .queryListResultCallback { _, tResult ->
                        mView?.onLoadData(tResult)
                    }
                    .execute()
        } else {
            // This branch is reached only when media_ids is null or empty, or media_area is not
            // positive. A positive area and a positive single id then narrow the query to that one
            // media.
            if (media_area > 0 && media_id > 0) {
                val group = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(user_id))
                        .and(MonitorModel_Table.monitor_type.eq(type))
                        .and(MonitorModel_Table.media_area.eq(media_area))
                        .and(MonitorModel_Table.media_id.eq(media_id))
                        .and(OperatorGroup.clause()
                                .or(MonitorModel_Table.type_visible.isNull)
                                .or(MonitorModel_Table.type_visible.eq("")))

                SQLite.select()
                        .from(MonitorModel::class.java)
                        .where(group)
                        .orderBy(MonitorModel_Table.id, false)
                        .async()
                        .queryListResultCallback { _, tResult ->
                            mView?.onLoadData(tResult)
                        }
                        .execute()
            } else {
                // When there is no positive area, or no usable id, the query falls back to every
                // visible draft of this user and type, like getKSDraftData.
                val group = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(user_id))
                        .and(MonitorModel_Table.monitor_type.eq(type))
                        .and(OperatorGroup.clause()
                                .or(MonitorModel_Table.type_visible.isNull)
                                .or(MonitorModel_Table.type_visible.eq("")))

                SQLite.select()
                        .from(MonitorModel::class.java)
                        .where(group)
                        .orderBy(MonitorModel_Table.id, false)
                        .async()
                        .queryListResultCallback { _, tResult ->
                            mView?.onLoadData(tResult)
                        }
                        .execute()
            }
        }
    }

    /**
     * 将草稿保存为上传请求
     */
    fun saveUploadRequest(
            selectIds: List<Long>,
            list: List<MonitorModel>,
            block: (Boolean) -> Unit
    ) {
        // Requests are built in the order of list, one per draft.
        val prductions = mutableListOf<FileUploadRequest>()
        val databaseDefinition = FlowManager.getDatabase(AppDatabase::class.java)

        // Every entry of list becomes a request; the filtering here depends only on what the
        // caller passes in list.
        list
                .forEach { monitorModel ->
                    FileUploadRequest().apply {
                        this.user_id = monitorModel.monitor_user_id
                        this.file_name = monitorModel.main_file_name
                        this.file_path = monitorModel.main_file_path
                        this.file_type = monitorModel.main_file_type
                        // model_id holds the draft's primary key, tying each saved request back to
                        // the MonitorModel it came from.
                        this.model_id = monitorModel.id
                        prductions.add(this)
                    }
                }
        // ProcessModelTransaction calls save() on every request added below, inside a single
        // database transaction, so the rows are written as one batch.
        val save = ProcessModelTransaction.Builder<FileUploadRequest>(
                ProcessModelTransaction.ProcessModel { model, wrapper ->
                    model.save()
                })
                .addAll(prductions)
                .build()

        // executeSync runs the save on the calling thread even though it is begun through
        // beginTransactionAsync. block is invoked with true on success and with false on error.
        databaseDefinition.beginTransactionAsync(save)
                .success {
                    // The callback receives true once every request has been saved.
                    block.invoke(true)
                }.error { transaction, _ ->
                    transaction.transaction()
                    // The callback receives false when the transaction reports an error.
                    block.invoke(false)
                }.build()
                .executeSync()
    }

}
