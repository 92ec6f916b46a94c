/*
 * Hosts two tabbed fragments, a draft box and a monitor list, in one container. Tabs and the
 * fragment list share index order: 0 is the draft box and 1 is the monitor list. Fragments are
 * added on first visit, then hidden and shown afterwards. While the draft tab is showing, a badge
 * shows how many FileUploadRequest rows the local SQLite database holds for the current user. That
 * count is refreshed on resume and on certain EventBus events.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.request.FileUploadRequest_Table
import com.velrovo.smjc.presenter.issue.KSMonitorDraftPresenter
import com.velrovo.smjc.ui.fragment.issue.KSMonitorFragment
import com.velrovo.smjc.ui.monitor.fragment.MonitorDraftBoxFragment
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.view.issue.KSMonitorDraftView
import com.google.android.material.tabs.TabLayout
import com.raizlabs.android.dbflow.sql.language.SQLite
import kotlinx.android.synthetic.main.activity_ksmonitor_draft.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class KSMonitorDraftActivity : BaseActivity<KSMonitorDraftView, KSMonitorDraftPresenter>() {

    /**
     * The JVM accessors are named draftUserId instead of getUserId/setUserId. The value stays 0
     * until init reads the cache, and every count query needs it to be above 0.
     */
    @get:JvmName("draftUserId") @set:JvmName("draftUserId")
    var userId = 0

    override fun createPresenter(): KSMonitorDraftPresenter {
        return KSMonitorDraftPresenter()
    }

    //我的草稿
    private val draftBoxFragment: MonitorDraftBoxFragment by lazy {

        // Built on first use. It receives type 1 plus the activity's own status extra, which
        // defaults to 0.
        val fragment = MonitorDraftBoxFragment()
        val bundle = Bundle()//创建bundle对象
        bundle.putInt("type", 1)//存入数据
        bundle.putInt("status", intent.getIntExtra("status", 0))//存入数据
        fragment.arguments = bundle
        fragment
    }

    //我的监播
    private val monitorFragment: KSMonitorFragment by lazy {

        val fragment = KSMonitorFragment()
        val bundle = Bundle()//创建bundle对象
        bundle.putInt("status", intent.getIntExtra("status", 0))//存入数据
        fragment.arguments = bundle
        fragment
    }

    /**
     * Order must match the tab order set up in initTab.
     */
    private val fragments: ArrayList<Fragment> by lazy { arrayListOf<Fragment>() }

    /**
     * Index of the fragment currently shown. switchTab and getNum both rely on it.
     */
    private var mIndex = 0

    /**
     * initTab must run before initFragment so that getTabAt finds the tabs. userId is read last,
     * so any tab callback fired during setup skips the count; onResume supplies it instead. The
     * cast throws if the cached value is missing or not an Int.
     */
    override fun init() {
        initImmersionBar()
        initTab()
        initFragment()
        userId = ACache.get(this).getAsObject("user_id") as Int
    }

    private fun initFragment() {

        fragments.add(draftBoxFragment)
        fragments.add(monitorFragment)
        // The type extra picks the starting tab. A value other than 0 or 1 makes the list index
        // throw.
        mIndex = intent.getIntExtra("type", 0)
        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragments[mIndex])
            .show(fragments[mIndex])
            .commit()
        tabLayout.getTabAt(mIndex)?.select()
    }

    private fun switchTab(index: Int) {
        // Reselecting the current index would otherwise hide and then re-show the same fragment.
        if (mIndex == index) return

        val ft = supportFragmentManager.beginTransaction()
        // 隐藏上一个fragment, 因为使用的是它的底层布局view, 所以并不会释放掉它的内存
        ft.hide(fragments[mIndex])
        // Each fragment joins the container only the first time it is shown.
        if (fragments[index].isAdded) {
            // 如果指定fragment已被添加, 就直接显示
            ft.show(fragments[index])
        } else {
            ft.add(R.id.container, fragments[index])
                .show(fragments[index])
        }
        ft.commit()
        mIndex = index

    }

    private fun initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("草稿箱"))
        tabLayout.addTab(tabLayout.newTab().setText("监播列表"))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {}

            override fun onTabUnselected(p0: TabLayout.Tab?) {}

            override fun onTabSelected(p0: TabLayout.Tab?) {
                // The upload button appears only on the draft tab.
                switchTab(p0!!.position)
                iv_upload.visibility = if (p0.position == 0) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                if (p0.position == 0) {
                    if (userId > 0) {
                        val tasks = SQLite.select()
                            .from(FileUploadRequest::class.java)
                            .where(FileUploadRequest_Table.user_id.eq(userId))
                            .orderBy(FileUploadRequest_Table.id, false)
                            .queryList()
                        // Example: 3 stored rows with status 0 show the badge as 3. Zero rows, or
                        // status 2001, hide it.
                        if (tasks.size == 0 || intent.getIntExtra("status", 0) == 2001) {
                            tv_num.visibility = View.GONE
                        } else {
                            tv_num.visibility = View.VISIBLE
                            tv_num.text = tasks.size.toString()
                        }
                    }
                } else {
                    // INVISIBLE keeps the badge's layout space, unlike the GONE used on the draft
                    // tab.
                    tv_num.visibility = View.INVISIBLE
                }

            }

        })
    }

    @OnClick(R.id.iv_upload, R.id.iv_back)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.iv_upload -> {
                // Opens the upload screen with POST_TYPE 1022 and type 1.
                startActivity<MonitorUploadActivity>(
                    "POST_TYPE" to 1022,
                    "type" to 1
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Recounts on every resume so that the badge reflects drafts added or removed while this
        // screen was in the background.
        getNum()
    }

    @Subscribe()
    fun onMessageEvent(event: BaseEvent) {
        // Event codes MONITOR_LIST and 1 both cause a recount.
        if (event.eventCode == BaseEvent.MONITOR_LIST) {
            getNum()
        } else if (event.eventCode == 1) {
            getNum()
        }
    }

    private fun getNum() {
        // Counts only after userId is loaded and while the draft tab is showing. On the monitor
        // tab the badge keeps the INVISIBLE state set when that tab was selected.
        if (userId > 0 && mIndex == 0) {
            val tasks = SQLite.select()
                .from(FileUploadRequest::class.java)
                .where(FileUploadRequest_Table.user_id.eq(userId))
                .orderBy(FileUploadRequest_Table.id, false)
                .queryList()
            if (tasks.size == 0) {
                tv_num.visibility = View.GONE
            } else {
                if (intent.getIntExtra("status", 0) == 2001) {
                    tv_num.visibility = View.GONE
                } else {
                    tv_num.visibility = View.VISIBLE
                    tv_num.text = tasks.size.toString()
                }

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ksmonitor_draft
    }
}
