/*
 * On slice selection, the highlight's x picks a PieEntry. Each MediaArray whose name + value + "%"
 * equals that entry's label sets the pie chart's center text from its total and name, then redraws
 * the chart. media_array and pieEntrys must be built with matching labels for anything to change.
 */
package com.velrovo.smjc.ui.activity.brand

import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.MediaArray
import com.velrovo.smjc.util.Log
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Shows the selected slice's total and name in the pie chart's center.
 */
class PieChartValueSelectedListener constructor(private val media_array: List<MediaArray>,private val pieEntrys:List<PieEntry>, private val activity:BrandDetailActivity) : OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry?,h: Highlight?) {
        Log.e("${e!!.data}")
        media_array.forEach {
            // For example, name "TV" and value 40 give "TV40%", which must equal the label
            // exactly.
            val key=it.name+it.value+"%"
            // h.x is the slice index, truncated to Int to index pieEntrys.
            if (key==pieEntrys[h!!.x.toInt()].label) {
                // Both branches set the same text, so entries with an empty name are treated like
                // any other.
                if (it.name.isEmpty()){
                    activity.findViewById<PieChart>(R.id.pieChart).centerText = activity.generateText(it.total.toString(), it.name)
                    activity.findViewById<PieChart>(R.id.pieChart).invalidate()


                }else{
                    activity.findViewById<PieChart>(R.id.pieChart).centerText = activity.generateText(it.total.toString(), it.name)
                    activity.findViewById<PieChart>(R.id.pieChart).invalidate()

                }
            }
        }

    }

    /**
     * Deselecting leaves the last center text unchanged.
     */
    override fun onNothingSelected() {

    }
}
