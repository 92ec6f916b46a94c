/*
 * Shows a paged list of packages with an empty view and a load-more footer driven by the adapter's
 * load-more module. The page field drives every getPackageList call: load-more raises it, a failed
 * load-more lowers it, and a login result with code 17 or the refresh event resets it to 1.
 * onSuccessPack replaces the list for page 1 and appends rows for later pages, and a logout event
 * empties the list.
 */
package com.velrovo.smjc.ui.fragment.issue

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.KanOberverPackageAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.response.KObserveInfoModel
import com.velrovo.smjc.model.response.KZPackageItem
import com.velrovo.smjc.model.response.KZPackageModel
import com.velrovo.smjc.presenter.issue.KanObservePresenter
import com.velrovo.smjc.view.issue.KanObserveView
import org.greenrobot.eventbus.Subscribe

class KanObservePackageFragment : BaseFragment<KanObserveView, KanObservePresenter>(), KanObserveView {

    val mAdapter: KanOberverPackageAdapter by lazy {
        KanOberverPackageAdapter(requireContext())
    }

    var emptyView: View? = null

    var page = 1

    override fun createPresenter(): KanObservePresenter = KanObservePresenter()

    override fun init() {
        // The empty view is inflated without a parent and handed to the adapter, which shows it
        // only while isUseEmpty is true.
        emptyView = View.inflate(requireContext(), R.layout.layout_empty_observe, null)
        requireView().findViewById<RecyclerView>(R.id.rv_content).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = mAdapter
        mAdapter.setEmptyView(emptyView!!)
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            page++
            mPresenter.getPackageList(page)
        }
    }

    override fun initData() {
        mPresenter.getPackageList(page)
    }

    override fun onSuccess(info: KObserveInfoModel) {

    }

    override fun onSuccessReport(list: MutableList<KZPackageItem>) {
    }

    override fun onSuccessPack(list: MutableList<KZPackageModel>) {
        if (page == 1) {
            mAdapter.setList(list)
        } else {
            mAdapter.addData(list)
        }
        // The empty view is turned on only when no rows are loaded, so it never shows beside rows.
        mAdapter.isUseEmpty = mAdapter.data.isEmpty()
        mAdapter.loadMoreModule.loadMoreComplete()
        // Fewer than 20 items marks the end, so load-more stops. A full page of 20 leaves
        // load-more armed for page + 1.
        if (list.size < 20) {
            mAdapter.loadMoreModule.loadMoreEnd(true)
        }
    }

    override fun onFailed(error: String) {
        myToast(error)
        // Only a failing load-more gives its page back and shows the fail state. A failed first
        // load or reload leaves page unchanged.
        if (mAdapter.loadMoreModule.isLoading) {
            page--
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun onLogin(code: Int) {
        // Only code 17 triggers a reload from page 1; other codes are ignored.
        if (code == 17) {
            page = 1
            mPresenter.getPackageList(page)
        }
    }

    @Subscribe
    fun onExitLoginEvent(event: BaseEvent) {
        // Event code EVENT_EXIT_LOGIN empties the list and turns the empty view on.
        if (event.eventCode == BaseEvent.EVENT_EXIT_LOGIN) {
            mAdapter.data.clear()
            mAdapter.isUseEmpty = true
            mAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun refreshData(event: BaseEvent) {
        // Event code EVENT_REFRESH_OBSERVER_DATA reloads from page 1, which replaces the current list.
        if (event.eventCode == BaseEvent.EVENT_REFRESH_OBSERVER_DATA) {
            page = 1
            mPresenter.getPackageList(page)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_kan_obser_recy
    }
}
