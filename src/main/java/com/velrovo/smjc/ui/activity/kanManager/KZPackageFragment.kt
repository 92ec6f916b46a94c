/*
 * Shows the company's tasks in pages of 20. Pull-to-refresh resets to page 1, and load-more asks
 * for currentPage + 1. Tapping a row's checkbox toggles its select flag, and that flag drives the
 * action bar; tapping elsewhere opens monitoring. The action buttons call the presenter or open
 * dialogs, which report back through onDialogClick. Presenter results arrive through the
 * KZPackageView callbacks, and task EventBus events reload page 1.
 */
package com.velrovo.smjc.ui.activity.kanManager

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.issue.KZPackageAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.KZPackageItem
import com.velrovo.smjc.presenter.issue.KZPackagePresenter
import com.velrovo.smjc.ui.activity.issue.KZPackagePackActivity
import com.velrovo.smjc.ui.activity.order.OrderReportListActivity
import com.velrovo.smjc.ui.monitor.activity.KZPackageMonitorActivity
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.ShareUtils
import com.velrovo.smjc.view.issue.KZPackageView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.dialog.PackageShareDialog
import com.velrovo.smjc.widget.dialog.ReportCopyDialog
import com.ethanhua.skeleton.ViewReplacer
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import kotlinx.android.synthetic.main.fragment_kzpackage.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

/**
 * 任务列表: the company's tasks (packages). Checked rows can be edited, turned into a report,
 * shared with an extraction code or deleted; tapping a row opens its monitoring data.
 */
class KZPackageFragment : BaseFragment<KZPackageView, KZPackagePresenter>(), KZPackageView,
    OnDialogClickListener<String> {

    /**
     * Page numbers start at 1; refresh, delete and task events reset to it.
     */
    private var currentPage = 1
    private val pageSize = 20
    /**
     * Read once in init; when true, opening a task is refused with a capacity toast.
     */
    private var isOutMax = false
    /** Days chosen in the share dialog, shown again with the extraction code. */
    private var shareDays = 7

    private val packageAdapter by lazy { KZPackageAdapter() }
    private val viewReplacer by lazy { ViewReplacer(rlv_package) }
    /**
     * Each dialog is built on first use with this fragment as its listener, so all of their button
     * results arrive in onDialogClick.
     */
    private val shareDialog by lazy { PackageShareDialog(requireContext(), this) }
    private val deleteDialog by lazy { CommonTipsDialog<String>(requireContext(), this) }
    private val copyDialog by lazy { ReportCopyDialog(requireContext(), this) }

    override fun getLayoutId(): Int = R.layout.fragment_kzpackage

    override fun createPresenter(): KZPackagePresenter = KZPackagePresenter()

    override fun init() {
        // requireArguments throws if the fragment was created without arguments.
        isOutMax = requireArguments().getBoolean("isOutMax")
        refreshLayout.setOnRefreshListener {
            currentPage = 1
            mPresenter.getKZPackageList(currentPage, pageSize)
        }
        refreshLayout.setOnLoadMoreListener {
            mPresenter.getKZPackageList(currentPage + 1, pageSize)
        }
        rlv_package.layoutManager = LinearLayoutManager(requireContext())
        rlv_package.addItemDecoration(RecycleViewDevider(requireContext(), 0, 1, Color.parseColor("#f0f0f0")))
        rlv_package.adapter = packageAdapter
        // With no item animator, notifyItemChanged after a checkbox tap redraws the row without a
        // change animation.
        rlv_package.itemAnimator = null
        packageAdapter.setOnItemClickListener(object : OnItemClickListener<KZPackageItem> {
            override fun onItemClick(view: View, item: KZPackageItem?, position: Int) {
                // A null item is ignored.
                if (item == null) return
                if (view.id == R.id.check_select) {
                    // select is an int flag with 1 for checked; the toggle turns 1 into 0 and any
                    // other value into 1.
                    item.select = if (item.select == 1) 0 else 1
                    packageAdapter.notifyItemChanged(position, item)
                    setLayoutActionEnable()
                } else if (isOutMax) {
                    myToast("容量已满,请先扩容")
                } else {
                    startActivity<KZPackageMonitorActivity>(
                        "type" to 1, "title" to item.package_name, "p_id" to item.p_id.toInt(),
                        "smzh_share" to item.smzh_share, "isOutMax" to isOutMax
                    )
                }
            }
        })
    }

    override fun initData() {
        mPresenter.getKZPackageList(currentPage, pageSize)
    }

    override fun onLoadData(data: List<KZPackageItem>) {
        // An empty result swaps the list for the empty layout with its own tip; a non-empty one
        // restores the list.
        if (data.isEmpty()) {
            viewReplacer.replace(R.layout.layout_empty_list)
            viewReplacer.currentView.findViewById<TextView>(R.id.tv_tip).text = "还没有创建任务"
        } else {
            viewReplacer.restore()
        }
        // setData replaces the rows, so the action bar is then recomputed from the new rows'
        // select flags.
        packageAdapter.setData(data.toMutableList())
        setLayoutActionEnable()
        // A page shorter than pageSize, say 7 of 20, ends paging; a full page of 20 leaves
        // load-more open even when nothing follows, and the next load-more then gets a short or
        // empty page.
        if (data.size < pageSize) {
            refreshLayout.resetNoMoreData()
            refreshLayout.finishRefreshWithNoMoreData()
        } else {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMoreData(data: List<KZPackageItem>) {
        // The counter advances only when a page arrives, so a failed load-more asks for the same
        // page again.
        currentPage += 1
        if (data.size < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
        packageAdapter.addData(data.toMutableList())
    }

    /**
     * The action bar shows while a row is checked; edit, report and share act on one task only.
     */
    override fun setLayoutActionEnable() {
        // Counts the checked rows through the adapter. Edit, create and share need exactly one
        // checked row, while delete and report are left as they are.
        val count = packageAdapter.getSelectIds().size
        layout_action.visibility = if (count == 0) View.GONE else View.VISIBLE
        tv_edit.isEnabled = count == 1
        tv_create.isEnabled = count == 1
        tv_share.isEnabled = count == 1
    }

    @OnClick(R.id.tv_edit, R.id.tv_create, R.id.tv_report, R.id.tv_share, R.id.tv_delete)
    fun onClick(view: View) {
        // Read for every button. Edit, create and share rely on setLayoutActionEnable to allow
        // them only when one row is checked.
        val pId = packageAdapter.getSelectId()
        when (view.id) {
            R.id.tv_edit -> startActivity<KZPackagePackActivity>("type" to 2, "p_id" to pId)
            R.id.tv_create -> mPresenter.createPackageReport(pId.toString())
            R.id.tv_report -> startActivity<OrderReportListActivity>("type" to 1, "mainType" to 3, "scroll" to 1)
            R.id.tv_share -> shareDialog.show()
            R.id.tv_delete -> {
                // Delete takes all checked ids as one string, and the dialog hands that string
                // back as data on confirm.
                deleteDialog.setData("确认删除此任务？", "（删除后，任务不可恢复，请谨慎操作！！！）", packageAdapter.getSelectIdStr(), -1)
                deleteDialog.show()
            }
        }
    }

    override fun onDialogClick(type: String, data: String?, position: Int) {
        // "confirm" deletes the id string the delete dialog was given. "wx" and "code" treat
        // position as the chosen days, keep it in shareDays for the copy dialog, and pass the type
        // on so the reply knows how to share. Any other type is ignored.
        when (type) {
            "confirm" -> mPresenter.deleteKZPackage(data ?: "")
            "wx", "code" -> {
                shareDays = position
                mPresenter.createCodeShareUrl(type, packageAdapter.getSelectId().toString(), position)
            }
        }
    }

    override fun onCoderCreateSuccess(type: String, captcha: String, share_url: String) {
        // A "wx" reply opens the mini-program share with the captcha in its page path; any other
        // type copies the captcha and then shows the copy dialog.
        if (type == "wx") {
            ShareUtils.shareWXAPP(requireActivity(), UMImage(requireContext(), R.drawable.ic_logo_share),
                "MINI_PROGRAM_ORIGINAL_ID", share_url,
                "pages/index/index?captcha=$captcha", "示例文档库", "示例文档库",
                object : UMShareListener {
                    override fun onStart(p0: SHARE_MEDIA?) {}
                    override fun onResult(p0: SHARE_MEDIA?) { myToast("分享成功") }
                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {}
                    override fun onCancel(p0: SHARE_MEDIA?) { myToast("分享取消") }
                })
        } else {
            // The content is set first, so the dialog already shows the days and code when the
            // copy callback opens it.
            copyDialog.setContent(shareDays.toString(), captcha)
            ClipboardUtil.copy(requireContext(), captcha) {
                myToast("复制成功")
                copyDialog.show()
            }
        }
    }

    override fun onCreateSuccess(msg: String) {
        myToast(msg)
    }

    override fun onDeleteSuccess(msg: String) {
        myToast(msg)
        currentPage = 1
        // Reloading from page 1 replaces the list, so the deleted rows disappear.
        mPresenter.getKZPackageList(currentPage, pageSize)
    }

    override fun onFailed(error: String) {
        myToast(error)
        // Both are finished because this callback does not say whether a refresh or a load-more
        // failed.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun onRefreshToken() {
    }

    /** Created (EVENT_PACKAGE_ADD), edited (EVENT_PACKAGE_EDIT), packed (EVENT_PACKAGE_PACK) or emptied (EVENT_PACKAGE_DATA_DELETE) tasks reload the list. */
    @Subscribe
    fun onPackageEvent(event: BaseEvent) {
        when (event.eventCode) {
            BaseEvent.EVENT_PACKAGE_PACK, BaseEvent.EVENT_PACKAGE_ADD, BaseEvent.EVENT_PACKAGE_EDIT, BaseEvent.EVENT_PACKAGE_DATA_DELETE -> {
                currentPage = 1
                mPresenter.getKZPackageList(currentPage, pageSize)
            }
        }
    }
}
