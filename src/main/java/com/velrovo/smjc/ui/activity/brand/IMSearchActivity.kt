/*
 * Lets the user pick a media type, or an industry type when the launching intent's "type" extra is
 * 2, and then opens BrandSearchListActivity with the chosen term. init sets up the toolbar, hints,
 * three RecyclerViews and a debounced text listener, and initData asks the presenter for the
 * category tree and attaches the click handlers. onSuccess fills a two-level picker, where the
 * left categories drive the right panel's children, and onSearchSuccess fills the typed-search
 * list. Both selection paths share one gate: the term is sent on, or the user is sent to login or
 * shown the VIP dialog.
 */
package com.velrovo.smjc.ui.activity.brand

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.IMLeftAdapter
import com.velrovo.smjc.adapter.IMRightAdapter
import com.velrovo.smjc.adapter.IMSearchAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.model.response.IMFilterModel
import com.velrovo.smjc.model.response.IMLeftModel
import com.velrovo.smjc.model.response.IMRightModel
import com.velrovo.smjc.model.response.IMSearchItem
import com.velrovo.smjc.model.response.IMSearchModel
import com.velrovo.smjc.presenter.brand.IMSearchPresenter
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.velrovo.smjc.util.KeyInputManager
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.brand.IMSearchView
import com.velrovo.smjc.widget.dialog.VipDialog
import com.velrovo.smjc.widget.views.ClearEditTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.raizlabs.android.dbflow.sql.language.SQLite

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.startActivity

class IMSearchActivity : BaseActivity<IMSearchView, IMSearchPresenter>(), ToolBarManager, IMSearchView {

    override fun backClick(view: View) {
        finish()
    }

    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    override val myContext: Context by lazy { this }

    override fun createPresenter(): IMSearchPresenter {
        return IMSearchPresenter()
    }

    private val imLeftAdapter by lazy { IMLeftAdapter() }
    private val imRightAdapter by lazy { IMRightAdapter() }
    private val imSearchAdapter by lazy { IMSearchAdapter() }
    /**
     * Read from the "type" extra in init and passed unchanged to the presenter and to every
     * BrandSearchListActivity launch; 2 selects the industry texts, any other value the media
     * texts.
     */
    private var searchType: Int = 0
    private val vipDialog by lazy { VipDialog(this) }

    override fun init() {
        initImmersionBar(R.color.white)
        searchType = intent.getIntExtra("type", 0)
        initIMSearchToolBar(if (searchType == 2) "请选择行业" else "请选择媒体")
        // tv_filter is reused as the cancel button that onClick uses to return from the search
        // list to the picker.
        findViewById<TextView>(R.id.tv_filter).text = "取消"
        findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        findViewById<TextView>(R.id.tv_filter).setTextColor(Color.parseColor("#3990FA"))
        findViewById<TextView>(R.id.tv_filter).visibility = if (isSearch) View.GONE else View.VISIBLE
        findViewById<ClearEditTextView>(R.id.edt_search).hint = if (searchType == 2) "请输入要搜索的行业类型" else "请输入要搜索的媒体类型"
        findViewById<TextView>(R.id.tv_search).hint = if (searchType == 2) "请输入要搜索的行业类型" else "请输入要搜索的媒体类型"
        findViewById<RecyclerView>(R.id.rlv_left).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlv_right).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlv_search).layoutManager = LinearLayoutManager(this)
        // Only the search results list gets a divider, in #f0f0f0; the picker lists have none.
        findViewById<RecyclerView>(R.id.rlv_search).addItemDecoration(RecycleViewDevider(this, 0, 1, Color.parseColor("#f0f0f0")))
        findViewById<RecyclerView>(R.id.rlv_left).adapter = imLeftAdapter
        findViewById<RecyclerView>(R.id.rlv_right).adapter = imRightAdapter
        findViewById<RecyclerView>(R.id.rlv_search).adapter = imSearchAdapter
        initListener()
    }

    override fun initData() {
        // The tree arrives later through onSuccess; the listeners can be attached first because
        // the lazy adapters are already created.
        mPresenter.getFilterList(searchType)
        imLeftAdapter.setOnItemClickListener(object : OnItemClickListener<IMLeftModel> {
            override fun onItemClick(view: View, t: IMLeftModel?, position: Int) {
                // The right panel's selectPos is reset to 0 before its children are swapped in, so
                // a position picked in the previous category is not kept. A null item makes t!!
                // throw.
                imLeftAdapter.setSelectPosition(position)
                imRightAdapter.selectPos = 0
                imRightAdapter.setData(t!!.children)
            }
        })
        imRightAdapter.setOnItemClickListener(object : OnItemClickListener<IMRightModel> {
            override fun onItemClick(view: View, t: IMRightModel?, position: Int) {
                // The term joins the selected left name and the tapped right name with a hyphen,
                // e.g. left "Food" and right "Snacks" give "Food-Snacks".
                val key = "${(imLeftAdapter.getSelectItem() as IMLeftModel).name}-${t!!.name}"
                val user = SQLite.select().from(AppBaseUser::class.java).querySingle()
                // no cached token: user is not logged in
                if (ACache.get(mContext!!).getAsString("token")?.isEmpty() != false) {
                    // With no AppBaseUser row stored, the logged-out path goes to login.
                    if (user != null && SqlUserUtil.searchLogin(user)) {
                        startActivity<BrandSearchListActivity>("search" to key, "search_type" to searchType, "frequency" to 1)
                    } else {
                        login(27)
                    }
                } else {
                    // A cached token is taken to mean an AppBaseUser row is stored; user!! throws
                    // otherwise. The term is sent on when searchLogin accepts the user or vip is
                    // 1; otherwise the VIP dialog opens.
                    if (SqlUserUtil.searchLogin(user!!) || user.vip == 1) {
                        startActivity<BrandSearchListActivity>("search" to key, "search_type" to searchType, "frequency" to 1)
                    } else {
                        vipDialog.setImg(0)
                        vipDialog.show()
                    }
                }
            }
        })
        imSearchAdapter.setOnItemClickListener(object : OnItemClickListener<IMSearchItem> {
            override fun onItemClick(view: View, t: IMSearchItem?, position: Int) {
                val user = SQLite.select().from(AppBaseUser::class.java).querySingle()
                // True for a missing or empty token: null gives null != false, true; "" gives true
                // != false, true; a non-empty token gives false != false, false, and goes to the
                // else branch.
                if (ACache.get(mContext!!).getAsString("token")?.isEmpty() != false) {
                    if (user != null && SqlUserUtil.searchLogin(user)) {
                        // Typed-search results send their keyword as the term instead of a
                        // left-right pair; the gating is the same as in the right-panel handler.
                        startActivity<BrandSearchListActivity>("search" to t!!.keyword, "search_type" to searchType, "frequency" to 1)
                    } else {
                        login(27)
                    }
                } else {
                    if (SqlUserUtil.searchLogin(user!!) || user.vip == 1) {
                        startActivity<BrandSearchListActivity>("search" to t!!.keyword, "search_type" to searchType, "frequency" to 1)
                    } else {
                        vipDialog.setImg(0)
                        vipDialog.show()
                    }
                }
            }
        })
    }

    private fun initListener() {
        // textChanges emits the current text on subscribe and then on each edit. debounce waits
        // for a 500 ms pause, so a burst of keystrokes gives one searchList call with the final
        // text, even when that text is empty.
        addDisposable(RxTextView.textChanges(findViewById<ClearEditTextView>(R.id.edt_search))
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.toString() }
                .subscribe {
                    // Runs on the main thread because of observeOn; debounce on its own would
                    // deliver on RxJava's computation scheduler.
                    mPresenter.searchList(searchType, it)
                })
    }

    private var isSearch = false

    override fun onSuccess(data: IMFilterModel) {
        imLeftAdapter.setData(data.list)
        // The right panel is filled from the first left category, when the list has one.
        if (data.list.isNotEmpty()) {
            // The list elements are cast to IMLeftModel. Only the first category's children show
            // until another category is tapped.
            imRightAdapter.setData((data.list[0] as IMLeftModel).children)
        }
    }

    /**
     * Failures are ignored, so the panels keep whatever they last showed.
     */
    override fun onFailed(message: String) {
    }

    override fun onSearchSuccess(data: IMSearchModel) {
        imSearchAdapter.setData(data.search, data.list)
    }

    @OnClick(R.id.tv_filter, R.id.tv_search)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_search -> {
                // Hides the picker, shows the search list and opens the keyboard on the field; the
                // tv_filter branch reverses this.
                findViewById<LinearLayout>(R.id.layout_filter).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_list).visibility = View.VISIBLE
                findViewById<ClearEditTextView>(R.id.edt_search).requestFocus()
                KeyInputManager.showInput(this, findViewById(R.id.edt_search))
            }
            R.id.tv_filter -> {
                // Clears focus and hides the keyboard before the picker comes back; the typed text
                // and the last results are kept.
                findViewById<ClearEditTextView>(R.id.edt_search).clearFocus()
                KeyInputManager.hideInput(this, window)
                findViewById<LinearLayout>(R.id.layout_filter).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_list).visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_im_search
    }
}
