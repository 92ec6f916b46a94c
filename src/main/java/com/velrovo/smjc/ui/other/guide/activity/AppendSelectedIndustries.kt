package com.velrovo.smjc.ui.other.guide.activity

import com.velrovo.smjc.model.response.HobbyHotModel
import kotlin.jvm.internal.Ref

// Appends the ids of all selected industries to descs, comma separated; first tracks whether descs is still empty.
fun appendSelectedIndustries(model: HobbyHotModel, first: Ref.BooleanRef, descs: Ref.ObjectRef<String>) {
    for (industry in model.industry_list) {
        run {
            // Only is_select() == 1 counts. The first match overwrites descs, so ids 3 and 7 give
            // "3,7".
            if (industry.is_select == 1) {
                if (first.element) {
                    first.element = false
                    descs.element = industry.industry_id.toString()
                } else descs.element = descs.element + "," + industry.industry_id
            }
        }
    }
}
