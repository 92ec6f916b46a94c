/*
 * Joins selected industry ids the same way as the initData version, but reads
 * activity.modeldata.industry_list when called, so the result follows whatever the activity holds
 * at that moment.
 */
package com.velrovo.smjc.ui.other.guide.activity

/**
 * SubscribeEditActivity.refresh 中的协程体
 * 把已选行业的 id 用逗号拼接到 descs
 */
class SubscribeEditRefreshLambda(
    private val activity: SubscribeEditActivity,
    private val first: kotlin.jvm.internal.Ref.BooleanRef,
    private val descs: kotlin.jvm.internal.Ref.ObjectRef<String>
) {
    fun collectIndustries() {
        activity.modeldata.industry_list.forEach { i -> if (i.is_select == 1) {
            // Only the first match overwrites descs; each later match adds ",id" to it.
            if (first.element) {
                first.element = false
                descs.element =  i.industry_id.toString()
            } else {
                descs.element =  descs.element  + "," + i.industry_id
            } }  }
    }

}
