package com.velrovo.smjc.ui.other.guide.activity

import kotlin.jvm.internal.Ref

// Appends the ids of all selected industries of the activity's model data to descs, comma separated.
fun appendSelectedIndustriesFromModeldata(activity: HomeSubscribeEditActivity, first: Ref.BooleanRef, descs: Ref.ObjectRef<String>) {
    for (industry in activity.modeldata.industry_list) {
        run {
            // If nothing is selected, first stays true and descs is left unchanged. Ids 3 and 7
            // give "3,7".
            if (industry.is_select == 1) {
                if (first.element) {
                    first.element = false
                    descs.element = industry.industry_id.toString()
                } else descs.element = descs.element + "," + industry.industry_id
            }
        }
    }
}
