/*
 * Pages through brand entries and builds each page's view on demand from the item's image, name,
 * remark and question text, plus a toggle icon. The inflated view itself is returned as the page
 * key, so isViewFromObject compares views directly and destroyItem casts the key back to View to
 * remove it. Tapping the toggle flips the item's select flag, redraws the icon and posts a
 * DimensionEvent carrying the item's m_id on the default EventBus.
 */
package com.velrovo.smjc.adapter.market

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.velrovo.smjc.R
import com.velrovo.smjc.event.DimensionEvent
import com.velrovo.smjc.model.response.MarketBrandItem
import com.velrovo.smjc.util.HtmlUtils
import com.velrovo.smjc.util.ImageManager
import org.greenrobot.eventbus.EventBus

class MarketBrandDetailPagerAdapter(val context: Context) : PagerAdapter() {
    private var data: MutableList<MarketBrandItem> = ArrayList()

    /**
     * Copies the list but not its items, so select changes made by the toggle land on the caller's
     * own objects.
     */
    fun setData(data: List<MarketBrandItem>) {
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
        ImageManager.loadImage(context, data[position].image, view.findViewById(R.id.iv_image))
        view.findViewById<TextView>(R.id.tv_market_title).text = data[position].name
        view.findViewById<TextView>(R.id.tv_market_content).text = data[position].remark
        // A select of 0 shows the add icon, and any other value shows the selected icon.
        view.findViewById<ImageView>(R.id.iv_market_add).setImageResource(if (data[position].select == 0) R.drawable.ic_market_add else R.drawable.ic_market_select)
        view.findViewById<TextView>(R.id.tv_content_desc).text = HtmlUtils.fromHtml(context, view.findViewById(R.id.tv_content_desc), data[position].question)
        view.findViewById<ImageView>(R.id.iv_market_add).setOnClickListener {
            // Flips 0 to 1 and any nonzero value back to 0.
            data[position].select = if (data[position].select == 0) 1 else 0
            view.findViewById<ImageView>(R.id.iv_market_add).setImageResource(if (data[position].select == 0) R.drawable.ic_market_add else R.drawable.ic_market_select)
            EventBus.getDefault().post(DimensionEvent(data[position].m_id))
        }
        container.addView(view)
        return view
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return data[position].name
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
