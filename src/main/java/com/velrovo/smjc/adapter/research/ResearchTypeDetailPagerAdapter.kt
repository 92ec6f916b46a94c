/*
 * Pages through research type child items, one detail page per item, each showing the image, name,
 * remark, HTML question text and an add/selected toggle. Tapping the toggle flips the item's
 * select flag between 0 and 1, swaps the icon and posts a ResearchEvent with the item's adv_id on
 * the default EventBus. calculateTotalPrice and createOrderData later read those same flags, so
 * they reflect every toggle made in the pages. setData replaces the list and causes all pages to
 * be rebuilt.
 */
package com.velrovo.smjc.adapter.research

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.velrovo.smjc.R
import com.velrovo.smjc.event.ResearchEvent
import com.velrovo.smjc.model.request.DetailItem
import com.velrovo.smjc.model.response.ResearchTypeChildItem
import com.velrovo.smjc.util.HtmlUtils
import com.velrovo.smjc.util.ImageManager
import kotlinx.android.synthetic.main.layout_brand_detail.view.*
import org.greenrobot.eventbus.EventBus

class ResearchTypeDetailPagerAdapter constructor(val context: Context) : PagerAdapter() {
    private var data = mutableListOf<ResearchTypeChildItem>()

    //数据集所有子item
    fun setData(data: List<ResearchTypeChildItem>) {
        // toMutableList copies the list but not the items, so select changes made by the pages are
        // seen by whoever else holds these item objects.
        this.data = data.toMutableList()
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.layout_brand_detail, null)
        ImageManager.loadImage(context, data[position].image, view.iv_image)
        view.tv_market_title.text = data[position].name
        view.tv_market_content.text = data[position].remark
        view.tv_content_desc.text = HtmlUtils.fromHtml(context, view.tv_content_desc, data[position].question)
        view.iv_market_add.setImageResource(if (data[position].select == 0) R.drawable.ic_market_add else R.drawable.ic_market_select)
        // The listener looks up data by the position captured when the page was built, and works
        // on the item stored at that index when tapped.
        view.iv_market_add.setOnClickListener {
            //修改选中状态
            data[position].select = if (data[position].select == 0) 1 else 0
            view.iv_market_add.setImageResource(if (data[position].select == 0) R.drawable.ic_market_add else R.drawable.ic_market_select)
            //发送选中改动事件
            EventBus.getDefault().post(ResearchEvent(data[position].adv_id))
        }
        // The page must be attached here and the same view returned, because isViewFromObject
        // matches pages by comparing against this returned object.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        //页面从容器中移除
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged,
        // so after setData no page keeps stale bindings.
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return data[position].name
    }

    //计算选中个数和金额
    fun calculateTotalPrice(): HashMap<String, Any> {
        // Only items with select == 1 count; for example two selected items priced 10 and 25.5
        // give total 2 and total_price 35.5.
        var price = 0.0
        var total = 0
        data.forEach {
            if (it.select == 1) {
                total++
                price += it.price.toDouble()
            }
        }
        // Callers read the count under total as an Int and the sum under total_price as a Double.
        return hashMapOf("total" to total, "total_price" to price)
    }

    //创建订单
    fun createOrderData(): MutableList<DetailItem> {
        val orders = mutableListOf<DetailItem>()
        data.forEach {
            if (it.select == 1) {
                // Each selected item becomes one order line with quantity 1, keyed by its main_id.
                val item = DetailItem()
                item.qty = 1
                item.mc_id = it.main_id
                item.title = it.title
                item.price = it.price
                orders.add(item)
            }
        }
        return orders
    }
}
