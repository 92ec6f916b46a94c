/*
 * Presents a full-width, content-height popup that lists RegionFilter cities as selectable tags
 * and reports the choice through an OnDialogClickListener. setData builds the adapter and attaches
 * it to the flow layout that initView looks up, so it has to run after initView. Confirming joins
 * the names and ids of the selected regions into two comma-separated strings and passes them with
 * code 0. The time label passes "自定义" with code 5. The area label and the term layout only close
 * the popup.
 */
package com.velrovo.smjc.widget.popuwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BasePopupWindow
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.RegionFilter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 品牌详情城市PopupWindow
 */
class BrandDetailCityPopupWindow(context: Context, val listener: OnDialogClickListener<String>) : BasePopupWindow(context) {
    override fun getLayoutId() = R.layout.popuwindow_brand_city
    private var flowLayout: TagFlowLayout? = null
    private var tvCancel: TextView? = null
    private var tvComfirm: TextView? = null
    private var layout_data: RelativeLayout? = null
    private var tv_area: TextView? = null
    private var tv_time: TextView? = null
    /**
     * Assigned only by setData; the confirm handler reads items through it to map selected
     * positions back to regions.
     */
    private lateinit var adapter: TagAdapter<RegionFilter>
    override fun initData() {
    }

    override fun initView(contentView: View?) {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        flowLayout = contentView?.findViewById(R.id.flow_layout)
        tvCancel=contentView?.findViewById(R.id.tv_cancel)
        tvComfirm=contentView?.findViewById(R.id.tv_comfirm)
        layout_data=contentView?.findViewById(R.id.layout_term)
        tv_area=contentView?.findViewById(R.id.tv_area)
        tv_time=contentView?.findViewById(R.id.tv_time)
        tvCancel?.setOnClickListener { dismiss() }
        tvComfirm?.setOnClickListener {
            // With nothing selected, a toast is shown and the popup stays open.
            if(flowLayout!!.selectedList.size>0){
                val city=StringBuilder()
                val citys=StringBuilder()
                // selectedList holds adapter positions, so each one is resolved through
                // adapter.getItem to find its region.
                for(i in flowLayout!!.selectedList){
                    city.append(adapter.getItem(i).region_id)
                    city.append(",")
                    citys.append(adapter.getItem(i).region_name)
                    citys.append(",")
                }
                // The last character of each builder, a trailing comma, is dropped. Selecting
                // regions 3 "A" and 7 "B" passes "A,B" as the first argument and "3,7" as the
                // second.
                listener.onDialogClick(citys.substring(0,citys.length-1),city.substring(0,city.length-1),0)
            }else{
                myToast("请选择城市")
            }
        }
        tv_area?.setOnClickListener { dismiss() }
        layout_data?.setOnClickListener { dismiss() }
        tv_time?.setOnClickListener {
            listener.onDialogClick("自定义", "",5)
            dismiss()
        }
    }

    fun setData(data:List<RegionFilter>){
        // Each call creates a new adapter over the given list and replaces the previous one on the
        // flow layout.
        adapter = object :TagAdapter<RegionFilter>(data){
            override fun getView(
                    parent: FlowLayout?,
                    position: Int,
                    t: RegionFilter
            ): View {
                // The tag view is inflated with the flow layout as its parent but not attached to
                // it, and it shows the region name.
                val tv = LayoutInflater.from(parent?.context).inflate(R.layout.layout_flow_item_city_02, parent, false)
                tv.findViewById<TextView>(R.id.tv_text).text=t.region_name
                return tv
            }
        }
        flowLayout?.adapter=adapter
    }
}
