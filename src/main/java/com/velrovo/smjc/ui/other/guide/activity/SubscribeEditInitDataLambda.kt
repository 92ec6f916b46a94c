/*
 * Appends the industry_id of each entry in data.industry_list whose is_select is 1 to descs,
 * comma-separated, writing through the shared Ref holders so the caller sees the result.
 */
package com.velrovo.smjc.ui.other.guide.activity

import com.velrovo.smjc.model.response.HobbyHotModel

/**
 * SubscribeEditActivity.initData 中的协程体
 * 把已选行业的 id 用逗号拼接到 descs
 */
class SubscribeEditInitDataLambda(
    private val data: HobbyHotModel,
    private val first: kotlin.jvm.internal.Ref.BooleanRef,
    private val descs: kotlin.jvm.internal.Ref.ObjectRef<String>
) {
    fun collectIndustries() {
        data.industry_list.forEach { i ->
            if (i.is_select == 1) {
                // Only the first match clears first and overwrites descs, so selected ids 3 then 7
                // give "3,7"; if first is already false on entry, ids are added after descs's old
                // value.
                if (first.element) {
                    first.element = false
                    descs.element =  i.industry_id.toString()
                } else {
                    descs.element =  descs.element  + "," + i.industry_id
                }
            }
        }
    }

}
