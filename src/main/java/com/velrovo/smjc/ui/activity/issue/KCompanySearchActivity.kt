/*
 * Search screen that queries companies as the user types and opens a bind or monitor screen for
 * the tapped result. Text changes in edt_search go to the presenter, which answers through
 * onSuccess, filling the adapter, or through onFailed, showing a toast. wfenter_code is read from
 * the intent in initAdapter; if that gives nothing, the first tapped item fills it, and it then
 * stays fixed for later taps. The adapter's last position is handled apart from the rest: it opens
 * the target screen with type 1 and store_id 0.
 */
package com.velrovo.smjc.ui.activity.issue

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.issue.KCompanySearchAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.KCompanyInfo
import com.velrovo.smjc.presenter.issue.KCompanySearchPresenter
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.view.issue.KCompanySearchView
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_kcompany_search.*

import org.jetbrains.anko.startActivity

class KCompanySearchActivity : BaseActivity<KCompanySearchView, KCompanySearchPresenter>(), KCompanySearchView {
    private val searchAdapter: KCompanySearchAdapter by lazy { KCompanySearchAdapter() }
    override fun createPresenter(): KCompanySearchPresenter {
        return KCompanySearchPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_kcompany_search

    override fun init() {
        initImmersionBar(R.color.white)
        initAdapter()
        // RxTextView emits the current text on subscribe, and dropping events from the first
        // second skips that emission. Empty text is ignored, so clearing the box leaves the
        // previous results shown. With no debounce, each edit after that sends its own request.
        RxTextView.afterTextChangeEvents(edt_search)
            .skip(1, TimeUnit.SECONDS) //忽略订阅后第一秒内的事件
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.view().text.isNotEmpty()) {
                    mPresenter.getCompanySearchData(it.editable().toString())
                }
            }
    }


    /**
     * Forwarded to KMonitorActivity. It is set from the intent extra in initAdapter, or from the
     * first tapped item when that extra is missing or empty.
     */
    var wfenter_code: String = ""

    private fun initAdapter() {
        // A missing extra becomes an empty string, so later checks only have to handle the empty
        // case.
        wfenter_code = (intent.getStringExtra("wfenter_code") as String?) ?: ""
        rlv_search.run {
            layoutManager = LinearLayoutManager(this@KCompanySearchActivity)
            addItemDecoration(
                RecycleViewDevider(
                    this@KCompanySearchActivity, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#f0f0f0"), DensityUtil.dp2px(
                        this@KCompanySearchActivity, 12f
                    )
                )
            )
            adapter = searchAdapter
            searchAdapter.setOnItemClickListener(object : OnItemClickListener<KCompanyInfo> {
                override fun onItemClick(view: View, item: KCompanyInfo?, position: Int) {
                    // Fills wfenter_code only while it is empty. If the item or its field is null,
                    // toString() yields the text "null", which is then kept for later taps.
                    wfenter_code = if (wfenter_code.isNullOrEmpty()) {
                        item?.wfenter_code.toString()
                    } else {
                        wfenter_code
                    }

                    if (view.id == R.id.createCompany) {//绑定公司
                        // The last position (for example 4 when itemCount is 5) sends type 1 and
                        // store_id 0 instead of the tapped item's store_id.
                        if (position == searchAdapter.itemCount - 1) {
                            startActivity<KCompanyBindActivity>("type" to 1, "store_id" to 0)
                        } else {
                            startActivity<KCompanyBindActivity>("type" to 0, "store_id" to item?.store_id)
                        }
                    } else if (view.id == R.id.createMonitor) {//获取监控
                        if (position == searchAdapter.itemCount - 1) {
                            startActivity<KMonitorActivity>("wfenter_code" to wfenter_code, "type" to 1, "store_id" to 0)
                        } else {
                            startActivity<KMonitorActivity>("wfenter_code" to wfenter_code, "type" to 0, "store_id" to item?.store_id)
                        }
                    } else {
                        // A tap on any other view behaves like one on createCompany.
                        if (position == searchAdapter.itemCount - 1) {
                            startActivity<KCompanyBindActivity>("type" to 1, "store_id" to 0)
                        } else {
                            startActivity<KCompanyBindActivity>("type" to 0, "store_id" to item?.store_id)
                        }
                    }
                }
            })

        }
    }

    @OnClick(R.id.tv_cancel)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_cancel -> {
                finish()
            }

        }
    }

    override fun onSuccess(data: MutableList<KCompanyInfo>) {
        searchAdapter.setData(data)
    }

    override fun onFailed(error: String) {
        myToast(error)
    }
}
