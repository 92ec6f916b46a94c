/*
 * Loads the local drafts for one user and one monitor type from the database and hands them to the
 * view.
 */
package com.velrovo.smjc.ui.monitor.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.ui.monitor.view.MonitorDraftBoxView
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

class MonitorDraftBoxPresenter : BasePresenter<MonitorDraftBoxView>() {

    /**
     * 获取本地得草稿
     * @param user_id Int 用户ID
     * @param type Int 监播类型
     */
    fun getKSDraftData(user_id: Int,type: Int) {
        // Only rows where every listed text field is non-empty, capture_lat is not 0.0 and
        // type_visible is null or empty are returned, newest id first, with all conditions joined
        // by AND. The query runs asynchronously, and the list reaches the view through onLoadData.
        SQLite.select().from(MonitorModel::class.java).where(
            MonitorModel_Table.monitor_user_id.`is`(user_id),
                MonitorModel_Table.monitor_type.`is`(type),
            MonitorModel_Table.album_name.isNot(""),
            MonitorModel_Table.monitor_package_name.isNot(""),
                MonitorModel_Table.monitor_company_name.isNot(""),
                MonitorModel_Table.capture_lat.isNot(0.0),
                MonitorModel_Table.capture_address.isNot(""),
                MonitorModel_Table.capture_region_name.isNot(""),
                MonitorModel_Table.monitor_station.isNot(""),
                OperatorGroup.clause()
                    .or(MonitorModel_Table.type_visible.isNull)
                    .or(MonitorModel_Table.type_visible.`is`(""))
        ).orderBy(MonitorModel_Table.id, false).async().queryListResultCallback { _, tResult ->
            mView?.onLoadData(tResult)
        }.execute()
    }
}
