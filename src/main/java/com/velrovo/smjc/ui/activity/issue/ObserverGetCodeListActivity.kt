/*
 * Shows the contents of a KObserveInfoModel passed in the "data" intent extra, using one of two
 * layouts chosen by share_info.type. When the type is 2, a left list of report groups drives a
 * right list holding the selected group's children, and tapping a child opens ReportModuleActivity
 * with a ReportDetailItem built from that child. For any other type, a single task list is shown,
 * and tapping an entry opens either ReportModuleActivity or KZPackageObserverActivity, depending
 * on that entry's own type. All state comes from the intent data and the field that tracks the
 * selected left row.
 */
package com.velrovo.smjc.ui.activity.issue

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.OberverCodeAdapter
import com.velrovo.smjc.adapter.OberverReportSearchRightAdapter
import com.velrovo.smjc.adapter.OberverSearchReportAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.model.itemmodel.ReportDetailItem
import com.velrovo.smjc.model.response.CompanyPackageItem
import com.velrovo.smjc.model.response.KObserveInfoModel
import com.velrovo.smjc.model.response.KObserveItem
import com.velrovo.smjc.presenter.issue.CompanyCodeManagerPresenter
import com.velrovo.smjc.ui.activity.report.ReportModuleActivity
import com.velrovo.smjc.ui.monitor.activity.KZPackageObserverActivity
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.CompanyCodeManagerView
import kotlinx.android.synthetic.main.activity_oberver_get_code_list.*
import org.jetbrains.anko.startActivity

class ObserverGetCodeListActivity : BaseActivity<CompanyCodeManagerView, CompanyCodeManagerPresenter>(),
    CompanyCodeManagerView, ToolBarManager {
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolBar) }
    val mAdapter: OberverCodeAdapter by lazy { OberverCodeAdapter() }
    lateinit var data: KObserveInfoModel
    var LeftAdapter: OberverSearchReportAdapter = OberverSearchReportAdapter()
    var photoRightAdapter: OberverReportSearchRightAdapter = OberverReportSearchRightAdapter()
    var emptyView: View?=null
    /**
     * Index of the left row whose select flag is currently true, so the next tap can clear it;
     * starts at 0 to match the first group being preselected.
     */
    var leftPoistion=0
    override fun backClick(view: View) {
        finish()
    }

    override fun initData() {

    }

    override fun onError(msg: String) {

    }

    override fun onLoadData(list: MutableList<CompanyPackageItem>) {

    }

    override fun onLoadMore(list: MutableList<CompanyPackageItem>) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_oberver_get_code_list
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        initImmersionBar()
        rlv_list.layoutManager = LinearLayoutManager(this)
        // The extra must be present and must be a KObserveInfoModel, otherwise this cast throws
        // before any layout is set up.
        data= intent.getSerializableExtra("data") as KObserveInfoModel
        if (data.share_info.type==2){
            tv_title_text.text="总共${data.list.size}个报告"
            initBaseToolBar("报告")
            reportLayout.visibility = View.VISIBLE
            tv_title_text.visibility = View.GONE
            rlv_list.visibility = View.GONE

            leftRecycler.layoutManager=LinearLayoutManager(mContext)
            LeftAdapter=OberverSearchReportAdapter()
            leftRecycler.adapter=LeftAdapter
            rightRecycler.layoutManager=LinearLayoutManager(mContext)
            photoRightAdapter=OberverReportSearchRightAdapter()
            rightRecycler.adapter=photoRightAdapter
            emptyView = View.inflate(this, R.layout.layout_empty_observe, null)
            photoRightAdapter.setEmptyView(emptyView!!)
            // Writes each group's child count into its size string and stamps every child with its
            // group's name; for example, a group with 3 children gets size "3". The name is
            // captured before the inner loop because the inner it shadows the group.
            data.list.forEach {
                val parentName = it.name
                it.size=it.children.size.toString()
                it.children.forEach {
                    it.titleName = parentName
                }
            }
            // With no groups, the left list is hidden and the right adapter falls back to the
            // empty view.
            if (data.list.isEmpty()) {
                leftRecycler.visibility=View.GONE
                photoRightAdapter.setEmptyView(emptyView!!)
            } else {
                // Preselects the first group so the right list and report_name start out showing
                // group 0.
                data.list[0].select = true
                LeftAdapter.setList(data.list)
                photoRightAdapter.setNewInstance(data.list[0].children.toMutableList())
                LeftAdapter.isUseEmpty = LeftAdapter.data.isEmpty()
                // Moving from row 0 to row 2 clears row 0's flag, sets row 2's, refreshes only
                // those two rows and sets leftPoistion to 2, then reloads the right list with
                // group 2's children.
                LeftAdapter.setOnItemClickListener { adapter, view, position ->
                    data.list[leftPoistion].select = false
                    LeftAdapter.notifyItemChanged(leftPoistion)
                    data.list[position].select = true
                    LeftAdapter.notifyItemChanged(position)
                    leftPoistion = position
                    report_name.text = data.list[position].name
                    photoRightAdapter.setNewInstance(data.list[position].children.toMutableList())
                    photoRightAdapter.notifyDataSetChanged()
                    // right must be called again because the click listener it installs captures
                    // the group index it was given.
                    right(data.list, position)
                }
                report_name.text = data.list[0].name
                right(data.list, 0)
            }

        }else{
            // The task title adds the store name on a second line below the task count.
            tv_title_text.text="总共${data.list.size}个任务\n" + data.store_info.store_name
            initBaseToolBar("任务")
            reportLayout.visibility = View.GONE
            tv_title_text.visibility = View.VISIBLE
            rlv_list.visibility = View.VISIBLE
            rlv_list.adapter = mAdapter
            rlv_list.layoutManager = LinearLayoutManager(this)
            mAdapter.setList(data.list)
            mAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
                if (mAdapter.data[i].type == 2) {
                    var reportDetailItem = ReportDetailItem()
                    reportDetailItem.url = mAdapter.data[i].url
                    reportDetailItem.down_path = mAdapter.data[i].path
                    reportDetailItem.size = mAdapter.data[i].size
                    reportDetailItem.is_seal = 1

                    startActivity<ReportModuleActivity>(
                        "report_item" to reportDetailItem,
                        "title" to mAdapter.data[i].title_name
                    )
                } else {
                    // Other entries open the package observer with the entry's type, title and
                    // sl_id, along with the store name.
                    KZPackageObserverActivity.start(
                        this,
                        data.list[i].type,
                        mAdapter.data[i].title_name,
                        mAdapter.data[i].sl_id,
                        data.store_info.store_name
                    )
                }

            }
        }


    }
    /**
     * Replaces the right adapter's click listener. The parameter shadows the leftPoistion field,
     * so each tap looks up the child inside the group that was passed to the most recent call.
     */
    fun right(
        list: MutableList<KObserveItem>,
        leftPoistion: Int
    ) {
        photoRightAdapter.setOnItemClickListener { adapter, view, position ->
            var reportDetailItem = ReportDetailItem()
            reportDetailItem.url = list[leftPoistion].children[position].path
            reportDetailItem.down_path = list[leftPoistion].children[position].down_path
            reportDetailItem.size = list[leftPoistion].children[position].size
            reportDetailItem.is_seal = 1
            // Casting to Parcelable selects putExtra's Parcelable overload, and the intent names
            // ReportModuleActivity explicitly.
            startActivity(
                Intent()
                    .putExtra("title", list[leftPoistion].children[position].title_name)
                    .putExtra("report_item", reportDetailItem as Parcelable)
                    .setClass(this@ObserverGetCodeListActivity, ReportModuleActivity::class.java)
            )
        }
    }
    /**
     * Supplies the presenter that BaseActivity pairs with this CompanyCodeManagerView.
     */
    override fun createPresenter(): CompanyCodeManagerPresenter {
        return CompanyCodeManagerPresenter()
    }
}
