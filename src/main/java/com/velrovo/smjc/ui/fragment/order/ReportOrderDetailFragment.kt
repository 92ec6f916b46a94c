/*
 * Shows a report order's detail list in a RecyclerView and lets the user copy a tracking number,
 * open a report, or download a report file. onAttach reads the order id from the arguments,
 * initData sends it to the presenter, and onSuccess hands the regrouped list to the adapter and
 * toggles the empty layout. One item-click listener branches on the item's type and then on the
 * clicked view's id. Downloads run asynchronously through HttpRequest and report back through
 * DownloadDTO callbacks, which close the loading dialog.
 */
package com.velrovo.smjc.ui.fragment.order

import android.content.Context
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.ReportOrderListAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.ReportDetailItem
import com.velrovo.smjc.model.itemmodel.ReportDimensionItem
import com.velrovo.smjc.model.response.ReportDetailModel
import com.velrovo.smjc.net.download.ApiService
import com.velrovo.smjc.net.download.DownloadDTO
import com.velrovo.smjc.net.download.DownloadFileUtil
import com.velrovo.smjc.net.download.HttpPredicate
import com.velrovo.smjc.net.download.HttpRequest
import com.velrovo.smjc.presenter.order.ReportOrderDetailPresenter
import com.velrovo.smjc.ui.activity.report.ReportModuleActivity
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.OrderDataHelper
import com.velrovo.smjc.view.order.ReportOrderDetailView
import java.io.File
import kotlinx.android.synthetic.main.fragment_report_order_detail.view.*
import org.jetbrains.anko.support.v4.startActivity

open class ReportOrderDetailFragment : BaseFragment<ReportOrderDetailView, ReportOrderDetailPresenter>(),
    ReportOrderDetailView {

    /**
     * Created lazily on first use in init; onSuccess later replaces its data.
     */
    private val reportAdapter by lazy { ReportOrderListAdapter() }
    /**
     * Stays 0 until onAttach reads the argument; initData relies on it having been set.
     */
    private var orderId = 0

    /**
     * The lazy delegate caches its first result, so a read before attach would keep null for good.
     */
    override val myContext: Context? by lazy { context }

    override fun createPresenter(): ReportOrderDetailPresenter {
        return ReportOrderDetailPresenter()
    }

    override fun init() {
        // view!! throws if init runs before the view exists.
        view!!.rlv_report.layoutManager = LinearLayoutManager(myContext!!)
        view!!.rlv_report.adapter = reportAdapter
        // Any item type and view id pair not matched below is ignored.
        reportAdapter.setOnItemClickListener(object : OnItemClickListener<Any> {
            override fun onItemClick(view: View, item: Any?, position: Int) {
                if (item is ReportDimensionItem) {
                    when (view.id) {
                        R.id.tv_copy_num -> {
                            // Copies the item's kd_number; the toast runs in the callback passed
                            // to ClipboardUtil.copy.
                            ClipboardUtil.copy(
                                activity!!,
                                item.kd_number
                            ) { myToast("已复制！") }
                        }
                    }
                }
                if (item is ReportDetailItem) {
                    when (view.id) {
                        R.id.tv_check -> {
                            startActivity<ReportModuleActivity>("report_item" to item)
                        }
                        R.id.tv_download -> {
                            val fileSplitStringArray = item.down_path.split("/")
                            // Local file name: current timestamp followed by the last segment of the download path
                            var fileName = ""
                            // split never returns an empty list, so this branch always runs; a
                            // path ending in "/" gives an empty last segment and a timestamp-only
                            // name.
                            if (fileSplitStringArray.isNotEmpty()) {
                                // Example: "files/a/report.pdf" at 1700000000000 ms gives
                                // "1700000000000report.pdf".
                                fileName = "${System.currentTimeMillis()}${fileSplitStringArray[fileSplitStringArray.size - 1]}"
                            }
                            // Uses the app's external "smjc" directory when storage is mounted,
                            // otherwise an "smjc" path under internal filesDir.
                            val path: String? =
                                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
                                    MyApplication.context.getExternalFilesDir("smjc")?.absolutePath
                                else
                                    MyApplication.context.filesDir.toString() + File.separator + "smjc"
                            val downloadPath = path + File.separator + fileName
                            // The dialog is hidden only in the onSuccess or onFailure callback
                            // below.
                            showLoadingDialog("下载中")
                            HttpRequest.executeAsync(object : HttpPredicate {
                                // Runs as a suspend function, so the downloadFile call happens
                                // inside the async request.
                                override suspend fun execute(service: ApiService) {
                                    val downloadDTO = DownloadDTO(fileName, downloadPath,
                                        service.downloadFile(item.down_path),
                                        object : DownloadDTO.DownloadCallback {
                                            override fun onSuccess(file: File) {
                                                hideLoadingDialog()
                                                myToast("下载完成")
                                            }

                                            // Progress is only logged, not shown to the user.
                                            override fun onProgress(progress: Int) {
                                                Log.e("下载$progress")
                                            }

                                            override fun onFailure(e: Exception) {
                                                e.printStackTrace()
                                                hideLoadingDialog()
                                                myToast("下载失败")

                                            }
                                        })

                                    // Hands the name, target path, response and callbacks to
                                    // DownloadFileUtil.download.
                                    DownloadFileUtil.download(downloadDTO)
                                }
                            })
                        }
                    }
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // order_id must be present as an Int; a missing or other-typed argument makes the cast
        // throw.
        orderId = arguments?.get("order_id") as Int
    }

    override fun initData() {
        mPresenter.getReportDetail(orderId)
    }

    override fun onSuccess(data: ReportDetailModel) {
        // The adapter is still given the list when it is empty, so stale rows are cleared.
        if (data.list.isEmpty()) {
            view!!.layout_empty.visibility = View.VISIBLE
        } else {
            view!!.layout_empty.visibility = View.GONE
        }
        // The raw list passes through OrderDataHelper.reSetReportListData before the adapter sees
        // it.
        reportAdapter.setData(OrderDataHelper.reSetReportListData(data.list))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_report_order_detail
    }

    /**
     * Failures leave the current list and empty-layout state unchanged.
     */
    override fun onFailed(error: String) {
    }


    override fun onRefreshToken() {

    }
}
