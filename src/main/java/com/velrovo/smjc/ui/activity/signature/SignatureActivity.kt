/*
 * Shows a signature product page and lets the user pick reports for it, then hands the priced
 * selection to order creation. initData asks the presenter for the page data, and onSuccess fills
 * the views and preselects the report passed in through the intent. The report dialog and the
 * selected-report popup both report back through onDialogClick, which replaces selectList and
 * refreshes the summary views. The confirm click turns selectList into signing and printing line
 * items plus a total, and starts the order screen with them.
 */
package com.velrovo.smjc.ui.activity.signature

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.response.SignatureInfoModel
import com.velrovo.smjc.model.response.SignatureOrderItem
import com.velrovo.smjc.model.response.SignatureReportItem
import com.velrovo.smjc.presenter.signature.SignaturePresenter
import com.velrovo.smjc.ui.activity.order.SignatureCreateOrderActivity
import com.velrovo.smjc.util.HtmlUtils
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.signature.SignatureView
import com.velrovo.smjc.widget.dialog.SignatureReportDialog
import com.velrovo.smjc.widget.popuwindow.SignatureSelectPopupWindow

import kotlinx.android.synthetic.main.activity_signature.*

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class SignatureActivity : BaseActivity<SignatureView, SignaturePresenter>(), ToolBarManager,
    SignatureView, OnDialogClickListener<List<SignatureReportItem>> {

    private val printPrice=3;//每页印刷单价
    /**
     * Read in onWindowFocusChanged and passed to the selected-report popup when it is shown.
     */
    private var actionLayoutHeight=0;//操作栏高度
    /**
     * Report id taken from the "r_id" intent extra (0 when absent); onSuccess preselects every
     * report with this id.
     */
    private var rId=0;
    /**
     * Price per report, set from the product info in onSuccess and charged once per selected
     * report on confirm.
     */
    private var singelPrice=0.0;

    /**
     * Assigned only in onSuccess; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var originList:List<SignatureReportItem>
    /** 报告更换弹窗 */
    private val reportDialog by lazy { SignatureReportDialog(this,this) }
    /** 已选报告弹窗 */
    private val selectPopupWindow by lazy { SignatureSelectPopupWindow(this,this) }
    /** 全部列表数据 */
    private val reportList by lazy { arrayListOf<SignatureReportItem>() }
    /** 选择数据 */
    private val selectList by lazy { arrayListOf<SignatureReportItem>() }

    override fun getLayoutId(): Int {
        return R.layout.activity_signature
    }
    override val toolBar: Toolbar by lazy { find<Toolbar>(R.id.tool_bar) }
    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): SignaturePresenter {
        return SignaturePresenter()
    }

    override fun init() {
        initImmersionBar(R.color.white)
        initSignatureTooBar()

    }

    override fun initData() {
        // Read before the request, so onSuccess can match it against the returned list.
        rId=intent.getIntExtra("r_id",0);
        mPresenter.getSignatureInfo()
    }

    override fun onFailed(error: String) {

    }

    override fun onSuccess(data: SignatureInfoModel) {
        originList=data.list;
        val goodsInfo=data.info;
        this.find<TextView>(R.id.tv_sign_title).text=goodsInfo.name;
        this.find<TextView>(R.id.tv_sign_price).text="¥${goodsInfo.price}/份";
        ImageManager.loadImage(iv_banner, goodsInfo.image,this.find<ImageView>(R.id.iv_banner))
        singelPrice=goodsInfo.price;

        tv_describe_content.text=HtmlUtils.fromHtml(this,tv_describe_content,data.content)
        this.find<TextView>(R.id.tv_reports).isEnabled=data.list.isNotEmpty()
        // With no extra, rId is 0 and only reports whose r_id is 0 are preselected.
        data.list.forEach {
            if(it.r_id==rId){
                selectList.add(it)
            }
        }
        this.find<TextView>(R.id.tv_confirm).isEnabled=selectList.isNotEmpty()
        // For example, two selected reports show "已选  2份报告".
        this.find<TextView>(R.id.tv_total).text=if(selectList.isNotEmpty()) "已选  ${selectList.size}份报告" else "请选择报告"
        this.find<TextView>(R.id.tv_total_num).visibility=if(selectList.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        this.find<TextView>(R.id.tv_total_num).text=selectList.size.toString()
        // Falls back to the fixed title when the server title is empty.
        toolBar.find<TextView>(R.id.tv_title).text=data.title.ifEmpty { "青禾签章" }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Measured height is only known after layout, so it is read here and refreshed on each
        // focus change.
        actionLayoutHeight=this.find<LinearLayout>(R.id.layout_action).measuredHeight
    }


    @OnClick(R.id.iv_report,R.id.tv_reports,R.id.tv_confirm)
    fun onClick(view: View){
        when(view.id){
            R.id.tv_reports->{
                //报告更换
                reportList.clear()
                // Each report is copied so that setting is_select on the dialog's list leaves
                // originList untouched; the flag is 1 when selectList already holds that r_id.
                originList.forEach {
                    reportList.add(it.copy().apply {
                        is_select=if(selectList.map { it.r_id }.contains(r_id)) 1 else 0
                    })
                }
                reportDialog.setData(reportList)
                reportDialog.show()
            }
            R.id.iv_report->{
                //已选报告
                if(selectList.isNotEmpty()){
                    // The popup opens only when something is selected; it is anchored to the
                    // content root.
                    selectPopupWindow.show(this,this.findViewById(android.R.id.content),selectList,actionLayoutHeight)
                }
            }
            R.id.tv_confirm->{
                //创建订单
                var totalPrice=0.0;
                val orders=arrayListOf<SignatureOrderItem>()//签章报告
                val prints=arrayListOf<SignatureOrderItem>()//印刷报告
                val selectIds:ArrayList<Int> = arrayListOf()
                selectList.forEach {report->
                    selectIds.add(report.r_id)
                    orders.add(SignatureOrderItem(
                        title =report.goods_name,
                        label = "${singelPrice}元x1份",
                        price = singelPrice
                    ))
                    prints.add(SignatureOrderItem(
                        title = report.goods_name,
                        label = "${printPrice}元x${report.page}页",
                        price = printPrice*report.page.toDouble()//印刷费=单价*页数
                    ))
                    // Each report costs its signing price plus the print price times its pages.
                    // For example, a price of 10.0 and 5 pages give 10.0 + 3*5 = 25.0, and two
                    // such reports give 50.0.
                    totalPrice+=singelPrice+printPrice*report.page;
                }
                val totalMap=HashMap<String,Any>()//统计信息：总数/总价格
                totalMap["total"]=selectList.size
                // The total is passed on as text, so 50.0 becomes "50.0".
                totalMap["total_price"]="$totalPrice"
                startActivity<SignatureCreateOrderActivity>(
                    "totalMap" to totalMap,//总统计信息
                    "details" to orders,//订单信息列表
                    "prints" to prints,//印刷订单信息列表
                    "select_ids" to selectIds
                )
            }
        }
    }

    /**
     * When data is null, the selection is kept; otherwise it replaces selectList and refreshes the
     * same views that onSuccess sets.
     */
    override fun onDialogClick(type: String, data: List<SignatureReportItem>?, position: Int) {
        data?.let {
            selectList.clear()
            selectList.addAll(data)
            this.find<TextView>(R.id.tv_confirm).isEnabled=selectList.isNotEmpty()
            this.find<TextView>(R.id.tv_total).text=if(selectList.isNotEmpty()) "已选  ${selectList.size}份报告" else "请选择报告"
            this.find<TextView>(R.id.tv_total_num).visibility=if(selectList.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            this.find<TextView>(R.id.tv_total_num).text=selectList.size.toString()
        }
        // Closes the popup once a removal leaves nothing selected, since there is nothing left to
        // show.
        if(type=="report_remove"&&selectList.isEmpty()){
            selectPopupWindow.dismiss()
        }
    }

}
