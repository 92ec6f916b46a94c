/*
 * Reacts to a company search response by checking that the company and package cached in ACache
 * still appear in it. It then updates the title bar and KanCameraActivity.captureInfoMap and calls
 * issue on the activity. companyInfo and packageInfo are shared Ref holders, so reloading them
 * from the cache here also changes the values the caller sees. Both cached strings are read as
 * "name,id".
 */
package com.velrovo.smjc.ui.monitor.activity

import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KCompanySearchModel
import com.velrovo.smjc.util.ACache
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.find

class KanCameraInitDisplayTypeListener(val companyInfo:Ref.ObjectRef<String>,val packageInfo:Ref.ObjectRef<String>, val kanCameraActivity:KanCameraActivity):
        ResponseListener<KCompanySearchModel> {
    override fun onTokenRefresh() {
    }

    override fun onSuccess(data: KCompanySearchModel, msg: String) {
        // With no cached company, issue runs at once with the activity's current values.
        if (companyInfo.element.isNullOrEmpty()) {
            kanCameraActivity.issue(kanCameraActivity.companyInfoValue, kanCameraActivity.packageInfoValue, "")
        } else {
            val temp = companyInfo.element!!.split(",")
            var packageFound = false
            // When a company is cached but no package is, nothing below runs, issue included.
            if (!packageInfo.element.isNullOrEmpty()) {
                val temp_p = packageInfo.element!!.split(",")
                (0..(data.list.size - 1)).forEach { i ->
                    if (data.list[i].store_name == temp[0]) {
                        (0..(data.list[i].package_list.size - 1)).forEach { j ->
                            if (data.list[i].package_list[j].package_name == temp_p[0]) {
                                packageFound = true
                            }
                        }
                    }
                }
                // A package counts as found only under a store whose store_name equals the cached
                // company name. An empty result list leaves the cache as it is.
                if (data.list.size != 0) {
                    if (!packageFound) {
                        (ACache.get(kanCameraActivity).put("company_info", ""))
                        (ACache.get(kanCameraActivity).put("package_info", ""))
                        kanCameraActivity.toolBar.find<TextView>(R.id.tv_title).text = "请选择企业-任务"
                    }
                }
                // Both values are re-read, so a cleared cache yields empty or null strings and
                // skips the title and map updates below.
                companyInfo.element = ACache.get(kanCameraActivity).getAsString("company_info")
                packageInfo.element = ACache.get(kanCameraActivity).getAsString("package_info")
                if (!companyInfo.element.isNullOrEmpty()) {
                    val temp = companyInfo.element!!.split(",")
                    // For example, "A,12" and "P,34" give the title A(P), monitor_t_id 12,
                    // monitor_package_id 34 and issue(A, "34", ""). The ids go through toInt, so a
                    // non-numeric id throws NumberFormatException.
                    if (temp.size > 1) {
                        kanCameraActivity.toolBar.find<TextView>(R.id.tv_title).text = temp[0]
                        kanCameraActivity.companyInfoValue = temp[0]
                        KanCameraActivity.captureInfoMap["monitor_company_name"] = temp[0]
                        KanCameraActivity.captureInfoMap["monitor_t_id"] = temp[1].toInt()
                    }
                    if (!packageInfo.element.isNullOrEmpty()) {
                        val temp1 = packageInfo.element!!.split(",")
                        if (temp1.size > 1) {
                            kanCameraActivity.packageInfoValue = temp1[1]
                            kanCameraActivity.toolBar.find<TextView>(R.id.tv_title).text = temp[0] + "(" + temp1[0] + ")"
                            KanCameraActivity.captureInfoMap["monitor_package_name"] = temp1[0]
                            KanCameraActivity.captureInfoMap["monitor_package_id"] = temp1[1].toInt()
                        }
                    }
                }
                kanCameraActivity.issue(kanCameraActivity.companyInfoValue, kanCameraActivity.packageInfoValue, "")
            }

        }
    }

    /**
     * On a failed search the title is reset to the selection prompt, and issue is not called.
     */
    override fun onError(error: String) {
        kanCameraActivity.toolBar.find<TextView>(R.id.tv_title).text = "请选择企业-任务"
    }
}
