/*
 * Prices a city list in MonitorCarCityAdapter and reads back the per-city values, the totals map
 * and the order list it builds. setData, selectPos and notifyItemNumChanged come before any read.
 * calculateCountPrice and createOrderData then work from the same city items, whose fields the
 * adapter has written.
 */
package com.velrovo.smjc.tp

import com.velrovo.smjc.adapter.monitor.MonitorCarCityAdapter
import com.velrovo.smjc.model.itemmodel.MonitorCarCityItem
import com.velrovo.smjc.model.itemmodel.MonitorCarTypeItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * J24, the self-service monitoring order: a city's points cost quantity × unit price × monitoring
 * frequency × the city's ratio; only priced cities go into the order, and the order is ready only
 * once every city with points has its dates.
 */
@RunWith(RobolectricTestRunner::class)
class MonitorPricingTest {
    @Test
    fun pointsArePricedByFrequencyAndCityRatioAndOnlyPricedCitiesAreOrdered() {
        val lightbox = MonitorCarTypeItem(type_num = 3, type_price = 10.0, order_id = "m1", order_name = "灯箱")
        // Shanghai's lightbox is priced as 3 × 10.0 × city_rate 2 × city_ratio 1.5 = 90.0, while
        // Beijing has 0 points.
        val shanghai = MonitorCarCityItem(region_name = "上海", region_id = 2, city_ratio = 1.5, city_rate = 2, list = listOf(lightbox))
        val beijing = MonitorCarCityItem(region_name = "北京", region_id = 1, city_rate = 1,
            list = listOf(MonitorCarTypeItem(type_num = 0, type_price = 8.0, order_id = "m2")))
        val adapter = MonitorCarCityAdapter(RuntimeEnvironment.getApplication())
        adapter.setData(listOf(beijing, shanghai))
        // Index 1 of the list given to setData is Shanghai.
        adapter.selectPos = 1
        adapter.notifyItemNumChanged()
        assertEquals(3, shanghai.city_count)
        assertEquals(90.0, shanghai.city_price, 0.0)

        val totals = adapter.calculateCountPrice()
        assertEquals(3, totals["total"])
        assertEquals(90.0, totals["total_price"])
        // Still false because Shanghai has points and no city_date yet; Beijing has no points and
        // is not waited on.
        assertEquals(false, totals["all_date"])
        shanghai.city_date = "2026-12-20,2026-12-27"
        assertEquals(true, adapter.calculateCountPrice()["all_date"])

        val order = adapter.createOrderData()
        // Beijing has no points and is left out, and the order's number equals Shanghai's
        // city_rate of 2.
        assertEquals(listOf(2), order.map { it.region_id })
        assertEquals(2, order[0].number)
        assertEquals(listOf("m1"), order[0].detail.map { it.mc_id })
        assertEquals(90.0, order[0].detail[0].total_price, 0.0)
    }
}
