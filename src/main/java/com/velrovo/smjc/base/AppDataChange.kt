/*
 * Keeps the local monitor and app-version tables up to date. addTaskName reads the current user's
 * type 2 and type 4 monitor rows, collects their distinct task ids for each type and asks
 * HttpUtils for the task names. Each success callback writes the returned names back onto the
 * matching rows. UpdateVersion inserts an app-version record and UpdateTime refreshes its access
 * times. The three update methods stamp monitor_time onto not-yet-captured rows and then run the
 * caller's block.
 */
package com.velrovo.smjc.base

import android.content.Context

import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.request.AppBaseMsg
import com.velrovo.smjc.model.request.AppBaseMsg_Table
import com.velrovo.smjc.model.response.TaskNameModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.TimeFormatUtil
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

import java.util.ArrayList
import java.util.HashMap

/**
 * @Description:应用数据处理，更新
 */
object AppDataChange {
    //按任务id去重后请求任务名称，并写回数据库
    fun addTaskName(mContext: Context) {
        // Only monitor types 2 and 4 have task names fetched, and each type goes in its own
        // request below.
        val listType = ArrayList<Int>()
        listType.add(2)
        listType.add(4)
        // The user id is read once here so that both callbacks can filter their updates by it; the
        // cast requires that "user_id" is cached as an Int.
        val userId = ACache.get(mContext).getAsObject("user_id") as Int
        // Rows qualify only if they belong to this user, are type 2 or 4, have a non-empty
        // main_file_path and a capture_lat other than 0.0.
        val list = SQLite.select().from(MonitorModel::class.java)
            .where(
                OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(ACache.get(mContext).getAsObject("user_id") as Int))
                    .and(MonitorModel_Table.monitor_type.`in`(listType))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.capture_lat.isNot(0.0))
            )
            .queryList()
        // These hold the distinct task ids per type in first-seen order, for example rows of type
        // 2 with task ids 7, 7, 9 give [7, 9].
        val listTask2 = ArrayList<Int?>()
        val listTask4 = ArrayList<Int?>()
        list.forEach {
            // boo is reset for every row and becomes true once its task id is already in the list
            // for its type.
            var boo = false
            if (it.monitor_type == 2) {
                if (listTask2.size > 0) {
                    // A linear scan, so building each list takes time quadratic in the number of
                    // rows.
                    for (i in 0..listTask2.size - 1) {
                        if (listTask2[i] == it.monitor_task_id) {
                            boo = true
                        }
                    }
                    if (!boo) {
                        listTask2.add(it.monitor_task_id)
                    }
                } else {
                    // An empty list cannot hold a duplicate, so the first id is added without a
                    // scan.
                    listTask2.add(it.monitor_task_id)
                }
            } else if (it.monitor_type == 4) {
                if (listTask4.size > 0) {
                    for (i in 0..listTask4.size - 1) {
                        if (listTask4[i] == it.monitor_task_id) {
                            boo = true
                        }
                    }
                    if (!boo) {
                        listTask4.add(it.monitor_task_id)
                    }
                } else {
                    listTask4.add(it.monitor_task_id)
                }
            }
        }

        // The list's toString gives "[7, 9]", and removing the brackets sends "7, 9" as the id
        // string. An empty list sends "".
        var str = listTask2.toString()
        HttpUtils.getTaskNameString(
            str.replace("[", "").replace("]", ""), 2,
            object : ResponseListener<TaskNameModel> {
                override fun onSuccess(data: TaskNameModel, msg: String) {
                    val listTask2 = ArrayList<String?>()
                    // Each returned entry renames rows by task_id, so entries for ids that no row
                    // has change nothing.
                    for (i in 0..data.data.size - 1) {
                        listTask2.add(data.data[i].name)
                        // The update matches on task id, type 2 and the current user, so only
                        // that user's type 2 rows with that task id are renamed. For type 2,
                        // task_end_time also gets the is_expire value as text.
                        SQLite.update(MonitorModel::class.java)
                            .set(
                                MonitorModel_Table.monitor_task_name.`is`(data.data[i].name),
                                MonitorModel_Table.task_end_time.`is`(data.data[i].`is_expire`.toString())
                            )
                            .where(
                                MonitorModel_Table.monitor_task_id.`is`(data.data[i].task_id),
                                MonitorModel_Table.monitor_type.`is`(2),
                                MonitorModel_Table.monitor_user_id.`is`(userId)
                            )
                            .execute()
                    }
                }

                // Errors and token refreshes are ignored, so the rows keep whatever task names
                // they had.
                override fun onError(error: String) {

                }

                override fun onTokenRefresh() {

                }
            })
        // str is reused for the type 4 ids and built the same way as for type 2.
        str = listTask4.toString()
        HttpUtils.getTaskNameString(
            str.replace("[", "").replace("]", ""), 4,
            object : ResponseListener<TaskNameModel> {
                override fun onSuccess(data: TaskNameModel, msg: String) {
                    val listTask4 = ArrayList<String?>()
                    for (i in 0..data.data.size - 1) {
                        listTask4.add(data.data[i].name)
                        // Unlike type 2, only monitor_task_name is written here, and task_end_time
                        // is left unchanged.
                        SQLite.update(MonitorModel::class.java)
                            .set(MonitorModel_Table.monitor_task_name.`is`(data.data[i].name))
                            .where(
                                MonitorModel_Table.monitor_task_id.`is`(data.data[i].task_id),
                                MonitorModel_Table.monitor_type.`is`(4),
                                MonitorModel_Table.monitor_user_id.`is`(userId)
                            )
                            .execute()
                    }
                }

                override fun onError(error: String) {

                }

                override fun onTokenRefresh() {

                }

            })
    }

    /**
     * 记录版本信息
     */
    fun UpdateVersion(mContext: Context) {
        // save() writes a new AppBaseMsg record carrying the current version and the time of this
        // launch.
        val base_msg = AppBaseMsg()
        base_msg.versionName = CommonUtil.getVersionCode(mContext)
        base_msg.firstEnter = 1
        // Each of these three values reads the clock on its own, so they may differ by a few
        // milliseconds.
        base_msg.releaseLongTime = System.currentTimeMillis()
        base_msg.releaseTime =
            TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
        base_msg.lastEnterTime =
            TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
        // This must equal AppDatabase.VERSION, so the two need to be changed together.
        base_msg.sqlVersion = 26
        base_msg.save()
    }

    //更新最后访问时间
    fun UpdateTime(mContext: Context, id: Long) {
        // A row with this id must exist, because list[0] throws on an empty result.
        val list = SQLite.select().from(AppBaseMsg::class.java)
            .where(AppBaseMsg_Table.id.`is`(id))
            .queryList()
        var base_msg: AppBaseMsg = AppBaseMsg()
        base_msg = list[0]
        base_msg.lastEnterTime =
            TimeFormatUtil.timeFormat("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
        // Only the access times change: lastEnterTime gets the new text time and releaseLongTime
        // gets epoch milliseconds, while releaseTime keeps its first value.
        base_msg.releaseLongTime = System.currentTimeMillis()
        base_msg.save()
    }

    //问题上报更新数据库
    fun updateIssue(
        monitorMap: HashMap<String, Any>, monitorType: Int, user_id: Int, model: MonitorModel,
        companyInfo: String, packageInfo: String,
        block: () -> Unit
    ) {
        // The separate where conditions are ANDed. The OperatorGroup at the end ORs its two parts,
        // so type_visible must be null or empty. Rows also need an empty main_file_path, and model
        // supplies only the new monitor_time.
        SQLite.update(MonitorModel::class.java)
            .set(MonitorModel_Table.monitor_time.`is`(model.monitor_time))
            .where(
                MonitorModel_Table.album_name.`in`(
                    monitorMap.get(
                        "album_name"
                    ).toString()
                ),
                MonitorModel_Table.main_file_path.`is`(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                MonitorModel_Table.monitor_user_id.`is`(user_id),
                MonitorModel_Table.monitor_package_id.`is`(packageInfo.toInt()),
                MonitorModel_Table.monitor_company_name.`is`(companyInfo),
                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                    .or(MonitorModel_Table.type_visible.`is`(""))
            )
            .execute()
        // block runs after the update has executed on the calling thread, so it sees the new
        // monitor_time values.
        block.invoke()
    }

    //问题上报更新数据库
    fun updateTaskHand(
        monitorMap: HashMap<String, Any>, monitorType: Int, user_id: Int, model: MonitorModel,
        task_id: Int,
        block: () -> Unit
    ) {
        // This uses the same filter as updateIssue except that task_id takes the place of the
        // package and company conditions.
        SQLite.update(MonitorModel::class.java)
            .set(MonitorModel_Table.monitor_time.`is`(model.monitor_time))
            .where(
                MonitorModel_Table.album_name.`in`(
                    monitorMap.get(
                        "album_name"
                    ).toString()
                ),
                MonitorModel_Table.main_file_path.`is`(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                MonitorModel_Table.monitor_user_id.`is`(user_id),
                MonitorModel_Table.monitor_task_id.`is`(task_id),
                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                    .or(MonitorModel_Table.type_visible.`is`(""))
            )
            .execute()
        block.invoke()
    }

    //问题上报更新数据库
    fun updateAdvert(
        monitorMap: HashMap<String, Any>, monitorType: Int, user_id: Int, model: MonitorModel,
        task_id: Int,
        block: () -> Unit
    ) {
        // The update and filter here are the same as in updateTaskHand.
        SQLite.update(MonitorModel::class.java)
            .set(MonitorModel_Table.monitor_time.`is`(model.monitor_time))
            .where(
                MonitorModel_Table.album_name.`in`(
                    monitorMap.get(
                        "album_name"
                    ).toString()
                ),
                MonitorModel_Table.main_file_path.`is`(""),
                MonitorModel_Table.monitor_type.`is`(monitorType),
                MonitorModel_Table.monitor_user_id.`is`(user_id),
                MonitorModel_Table.monitor_task_id.`is`(task_id),
                OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull())
                    .or(MonitorModel_Table.type_visible.`is`(""))
            )
            .execute()
        block.invoke()
    }

    fun get2List() {

    }
}
