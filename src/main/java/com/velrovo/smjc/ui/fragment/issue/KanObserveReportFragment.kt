/*
 * Shows report albums in a left list and the reports of the selected album in a right list, and
 * lets the user open or delete a report. The presenter fetches the albums, and onSuccessReport
 * fills both lists. A left click swaps the right list's contents and calls right() again, because
 * the right-list handlers capture the album position. A long press stores the report id in p_id
 * and shows a confirm dialog; onDialogClick then deletes that id through HttpUtils and reloads.
 * EventBus events either refetch the albums or clear everything on logout.
 */
package com.velrovo.smjc.ui.fragment.issue

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.OberverReportAdapter
import com.velrovo.smjc.adapter.OberverReportRightAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.itemmodel.ReportDetailItem
import com.velrovo.smjc.model.response.KObserveInfoModel
import com.velrovo.smjc.model.response.ReportAlbum
import com.velrovo.smjc.model.response.TaskModifyModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.presenter.issue.ObserveReportPresenter
import com.velrovo.smjc.ui.activity.report.ReportModuleActivity
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToastUtil
import com.velrovo.smjc.widget.dialog.CommonTipsDialog

import org.greenrobot.eventbus.Subscribe

class KanObserveReportFragment : BaseFragment<ObserveReportView, ObserveReportPresenter>(),ObserveReportView, OnDialogClickListener<Int> {

    /**
     * Index of the album currently marked selected, so a later click can clear that album's select
     * flag and redraw its row.
     */
    var leftPoistion = 0

    /**
     * EventBus handler that refetches the albums only for the refresh-observer-data event code.
     */
    @Subscribe
    fun refreshData(event: BaseEvent){
        if(event.eventCode == BaseEvent.EVENT_REFRESH_OBSERVER_DATA){
            mPresenter.getReportAlbum()
        }
    }

    override fun onLogin(code: Int) {
        // Only login code 17 resets page to 1 and refetches.
        if (code == 17) {
            page=1
            mPresenter.getReportAlbum()
        }
    }

    override fun createPresenter(): ObserveReportPresenter {
        return ObserveReportPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_kan_obser_report
    }

    override fun onSuccess(info: KObserveInfoModel) {

    }

    var emptyView: View? = null
    /**
     * Id of the report last long-pressed, read by onDialogClick when the user confirms, so the
     * delete targets that report.
     */
    var p_id:Int = 0
    var page=1

    override fun init() {

        view!!.findViewById<RecyclerView>(R.id.leftRecycler).layoutManager = LinearLayoutManager(mContext)
        mAdapter = OberverReportAdapter()
        view!!.findViewById<RecyclerView>(R.id.leftRecycler).adapter = mAdapter


         view!!.findViewById<RecyclerView>(R.id.rightRecycler).layoutManager = LinearLayoutManager(mContext)
         photoRightAdapter = OberverReportRightAdapter()
        view!!.findViewById<RecyclerView>(R.id.rightRecycler).adapter =photoRightAdapter


        // The right adapter shows this view whenever the selected album has no children.
        emptyView = View.inflate(requireContext(), R.layout.layout_empty_observe, null)
        photoRightAdapter.setEmptyView(emptyView!!)


    }

    override fun initData() {
        mPresenter.getReportAlbum()
    }

    override fun onSuccessReport(list: List<ReportAlbum>) {
        // Each child is stamped with its album's name, and the album's size is set to its child
        // count.
        list.forEach { x ->
            val gname=x.name
                x.size = x.children.size
            x.children.forEach { y ->
                y.titleName=gname
            }
        }
        // The first album is selected by default, and its children fill the right list.
        list[0].select=true
        leftPoistion=0
        mAdapter.setList(list)
        photoRightAdapter.setNewInstance(list[0].children.toMutableList())
        mAdapter.isUseEmpty = mAdapter.data.isEmpty()
        // Moving the selection, for example from 0 to 2, clears row 0's flag and sets row 2's,
        // redraws only those two rows, then shows album 2's children and title.
        mAdapter.setOnItemClickListener { _, _, position ->
            list[leftPoistion].select=false
            mAdapter.notifyItemChanged(leftPoistion)
            list[position].select=true
            mAdapter.notifyItemChanged(position)
            leftPoistion=position

            photoRightAdapter.setNewInstance(list[position].children.toMutableList())
            photoRightAdapter.notifyDataSetChanged()
            view!!.findViewById<TextView>(R.id.report_name).text=list.get(position).name

            // The right-list listeners capture position, so they are rebound after each selection;
            // otherwise clicks would read the previous album's children.
            right(list,position)
        }
        view!!.findViewById<TextView>(R.id.report_name).text=list.get(0).name
        right(list,0)
    }

    // Binds the right list's click handlers to the children of the album at the given position
    fun right(list: List<ReportAlbum>,position: Int){
        // Opens ReportModuleActivity with a ReportDetailItem built from the clicked child's path,
        // down_path and size, with is_seal set to 1, and the child's report_name as the title.
        photoRightAdapter.setOnItemClickListener { _, _, chidePosittion ->
            val reportDetailItem = ReportDetailItem()
            reportDetailItem.url = list[position].children[chidePosittion].path
            reportDetailItem.down_path = list[position].children[chidePosittion].down_path
            reportDetailItem.size = list[position].children[chidePosittion].size
            reportDetailItem.is_seal=1
            val intent = Intent()
            intent.putExtra("title", list[position].children[chidePosittion].report_name)
            intent.putExtra("report_item", reportDetailItem)
            intent.setClass(mContext!!, ReportModuleActivity::class.java)
            startActivity(intent)
        }
        photoRightAdapter.setOnItemLongClickListener { _, _, position1 ->


            p_id=list[position].children[position1].id

            tipDialog.setData("是否删除任务？","",0,-1)
            tipDialog.show()
            // Returning true consumes the long press.
            true
        }

    }

    override fun onFailed(error: String) {
        myToast(error)
    }
    var photoRightAdapter = OberverReportRightAdapter()
    var  mAdapter = OberverReportAdapter()



    private val tipDialog: CommonTipsDialog<Int> by lazy {
        CommonTipsDialog(requireContext(), this)
    }

    /**
     * Only the "confirm" action deletes; on success initData refetches, which resets the selection
     * to the first album.
     */
    override fun onDialogClick(type: String, data: Int?, position: Int) {
        if (type == "confirm") {
            Log.e(":::$p_id")
            HttpUtils.getDeleteReport(p_id,object:ResponseListener<TaskModifyModel>{
                override fun onSuccess(data: TaskModifyModel, msg: String) {
                    ToastUtil.show("删除成功")
                    initData()
                }

                override fun onError(error: String) {
                    ToastUtil.show(error)
                }

                override fun onTokenRefresh() {

                }

            })
        }
    }

    @Subscribe
    fun onExitLoginEvent(event: BaseEvent) {
        if (event.eventCode == BaseEvent.EVENT_EXIT_LOGIN) {
            mAdapter.data.clear()
            mAdapter.isUseEmpty = true
            mAdapter.notifyDataSetChanged()
            photoRightAdapter.setNewInstance(mutableListOf())
            view?.findViewById<TextView>(R.id.report_name)?.text=""
        }
    }

}
