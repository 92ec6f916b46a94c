/*
 * Turns chart values into labels through keyMap, returning an empty string for any value with no
 * entry.
 */
package com.velrovo.smjc.ui.activity.brand

import com.github.mikephil.charting.formatter.ValueFormatter

class LineChartValueFormatter(private val keyMap: HashMap<Float, String>) : ValueFormatter() {
    public override fun getFormattedValue(value: Float): String {
        return if (keyMap[value]==null) "" else keyMap[value]!!
    }
}
