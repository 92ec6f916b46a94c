/*
 * Shows a two-tab screen, a draft box and an upload record list, each as a fragment that gets the
 * same argument bundle built from this activity's intent extras. Switching tabs hides the current
 * fragment and shows or first adds the other. A badge shows how many FileUploadRequest rows are
 * stored for the current user. It is refreshed on resume, when the draft tab is selected and on
 * two event-bus codes. The upload button opens MonitorUploadActivity with selected extras passed
 * on.
 */
package com.velrovo.smjc.ui.task.head.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.request.FileUploadRequest_Table
import com.velrovo.smjc.presenter.task.TaskMonitorDraftPresenter
import com.velrovo.smjc.ui.monitor.activity.MonitorUploadActivity
import com.velrovo.smjc.ui.task.bottom.taskHand.fragment.TaskDraftBoxFragment
import com.velrovo.smjc.ui.task.head.fragment.TaskUploadFragment
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.view.task.TaskMonitorDraftView
import com.google.android.material.tabs.TabLayout
import com.raizlabs.android.dbflow.sql.language.SQLite
import kotlinx.android.synthetic.main.activity_task_draft_upload.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class TaskDraftUploadActivity :
    BaseActivity<TaskMonitorDraftView, TaskMonitorDraftPresenter>() {

    companion object {
        const val TYPE_DRAFT = 0 // 草稿
        const val TYPE_UPLOAD = 1 // 上传
    }

    /**
     * Index into fragments and tabs of the page now shown, 0 for drafts and 1 for uploads.
     */
    private var mIndex = 0
    /**
     * Tab position last delivered to onTabSelected. While it is 1, getNum leaves the badge
     * unchanged.
     */
    var numberSelect: Int = 0


    private val draftFragment by lazy { TaskDraftBoxFragment() }
    private val uploadFragment by lazy { TaskUploadFragment() }
    private val fragments by lazy { arrayListOf<Fragment>() }

    override fun createPresenter(): TaskMonitorDraftPresenter {
        return TaskMonitorDraftPresenter()
    }

    /**
     * initTab must run before initFragment so that the tab listener is already registered when
     * initFragment selects the starting tab.
     */
    override fun init() {
        // A missing or non-Int "user_id" leaves userId at 0, so getNum shows nothing.
        userId = ACache.get(this).getAsObject("user_id") as? Int ?: 0
        initImmersionBar()
        initTab()
        initFragment()
    }

    private fun initFragment() {
        val bundle = Bundle()
        // Both fragments receive this one Bundle instance, so they read identical arguments.
        bundle.putInt("task_id", intent.getIntExtra("task_id", 0))
        // Falls back to 2 when the intent has no "type" extra.
        bundle.putInt(
            "type", intent.getIntExtra("type", intent.getIntExtra("type", 2))
        )
        bundle.putInt("media_area", intent.getIntExtra("media_area", 0))
        bundle.putInt("media_id", intent.getIntExtra("media_id", 0))
        bundle.putInt("status", intent.getIntExtra("status", 0))
        bundle.putString("title", intent.getStringExtra("title"))
        // "media_ids" is copied only when present, so fragments find no such key otherwise.
        if (intent.hasExtra("media_ids")) {
            bundle.putIntegerArrayList("media_ids", intent.getIntegerArrayListExtra("media_ids"))
        }
        draftFragment.arguments = bundle
        uploadFragment.arguments = bundle

        fragments.add(draftFragment)
        fragments.add(uploadFragment)

        // For example, type_from = 1 starts on the upload page. select() on tab 1 then fires
        // onTabSelected, which sets numberSelect to 1, while switchTab returns early because
        // mIndex already equals 1. With 0 the first tab is already selected, so numberSelect stays
        // 0.
        mIndex = intent.getIntExtra("type_from", TYPE_DRAFT)
        supportFragmentManager.beginTransaction()
            .add(R.id.frame_content, fragments[mIndex]).show(fragments[mIndex]).commit()
        tabLayout.getTabAt(mIndex)?.select()
        iv_upload.visibility = if (mIndex == TYPE_DRAFT) View.VISIBLE else View.INVISIBLE
    }

    private fun switchTab(index: Int) {
        // Prevents hiding and re-showing the same fragment.
        if (mIndex == index) return
        supportFragmentManager.beginTransaction().apply {
            hide(fragments[mIndex])
            // Fragments are attached lazily on first visit and are only hidden afterward, so each
            // keeps its state across switches.
            if (fragments[index].isAdded) {
                show(fragments[index])
            } else {
                add(R.id.frame_content, fragments[index]).show(fragments[index])
            }
            commit()
        }
        mIndex = index
    }


    @SuppressLint("WrongConstant")
    private fun initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("草稿箱"))
        tabLayout.addTab(tabLayout.newTab().setText("上传记录"))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // switchTab runs before numberSelect is updated, and numberSelect is set before
                // getNum reads it.
                switchTab(tab!!.position)
                numberSelect = tab.position
                iv_upload.visibility =
                    if (tab.position == TYPE_DRAFT) View.VISIBLE else View.INVISIBLE
                if (tab.position == 0) {
                    getNum()
                } else {
                    // INVISIBLE keeps the badge's layout space, while getNum uses GONE for an
                    // empty draft box.
                    tv_num.visibility = View.INVISIBLE
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

        })


    }


    @OnClick(R.id.iv_back, R.id.iv_upload)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> finish()
            R.id.iv_upload -> {
                // Forwards the same defaults as initFragment, 2 for type and 0 for the ids, plus a
                // fixed POST_TYPE of 1022.
                startActivity<MonitorUploadActivity>(
                    "POST_TYPE" to 1022,
                    "type" to intent.getIntExtra("type", 2),
                    "task_id" to intent.getIntExtra("task_id", 0),
                    "media_area" to intent.getIntExtra("media_area", 0),
                    "media_id" to intent.getIntExtra("media_id", 0)
                )
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_task_draft_upload
    }

    override fun onResume() {
        super.onResume()
        // Recounts on every return to this screen, for example after MonitorUploadActivity
        // finishes.
        getNum()
    }

    @Subscribe
    fun onMessageEvent(event: BaseEvent) {
        when (event.eventCode) {
            BaseEvent.MONITOR_LIST -> {
                getNum()
            }

            BaseEvent.TASK_HAND_DRAFT_BOX2 -> {
                getNum()
            }
        }
    }

    /**
     * The JVM getter and setter for this property are both named draftUserId.
     */
    @get:JvmName("draftUserId") @set:JvmName("draftUserId")
    var userId = 0

    /**
     * 查询草稿箱数量
     */
    private fun getNum() {
        // The query runs only for a positive userId.
        if (userId > 0) {
            // The whole list is loaded, and only its size is used as the badge count.
            var mList = SQLite.select().from(FileUploadRequest::class.java)
                .where(FileUploadRequest_Table.user_id.`is`(userId))
                .orderBy(FileUploadRequest_Table.id, false).queryList()
            // The badge is left as it is when the upload tab is selected.
            if (numberSelect == 1) {
                return
            }
            if (mList.size == 0) {
                tv_num.visibility = View.GONE
            } else {
                tv_num.visibility = View.VISIBLE
                tv_num.text = mList.size.toString()
            }
        }

    }
}
