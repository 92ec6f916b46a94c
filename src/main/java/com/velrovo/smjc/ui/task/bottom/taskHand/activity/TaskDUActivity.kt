/*
 * Hosts two fragments, a draft box and a TaskPatFragment, behind a two-tab TabLayout. Both
 * fragments get the same argument bundle, copied from the launching intent. The extra type_from
 * picks the starting tab. Switching tabs hides and shows the same fragment instances, so each
 * keeps its state. While tab 0 is active, the upload button and a badge are shown. The badge
 * counts this user's FileUploadRequest rows and is recounted on resume, on tab 0 selection and on
 * certain EventBus events.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.activity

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
import com.velrovo.smjc.ui.task.bottom.taskHand.fragment.TaskPatFragment
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.view.task.TaskMonitorDraftView
import com.google.android.material.tabs.TabLayout
import com.raizlabs.android.dbflow.sql.language.SQLite

import kotlinx.android.synthetic.main.activity_task_draft_upload.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class TaskDUActivity : BaseActivity<TaskMonitorDraftView, TaskMonitorDraftPresenter>() {


    /**
     * Lazy single instances, so switchTab always hides and shows the same fragment objects instead
     * of creating new ones.
     */
    private val draftBoxFragment: TaskDraftBoxFragment by lazy { TaskDraftBoxFragment() }
    private val taskPatFragment: TaskPatFragment by lazy { TaskPatFragment() }
    /**
     * List order matches tab order: index 0 is the draft box and index 1 is TaskPatFragment.
     */
    private val fragments: ArrayList<Fragment> by lazy { ArrayList<Fragment>() }

    private var mIndex = 0
    /**
     * Last selected tab position. getNum leaves the badge alone while this is 1.
     */
    var numberSelect =0
    private var userId = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_task_draft_upload
    }

    override fun createPresenter() = TaskMonitorDraftPresenter()


    override fun getUserId(): Int {
        return this.userId
    }

    fun setUserId(userId: Int) {
        this.userId = userId
    }

    override fun init() {
        // A missing or non-Int cached value gives 0, and getNum then does nothing.
        userId = ACache.get(this@TaskDUActivity).getAsObject("user_id") as? Int ?: 0
        initImmersionBar()
        // Tabs must exist before initFragment selects one by index. Selecting tab 1 fires
        // onTabSelected, but switchTab returns early because mIndex is already 1.
        initTab()
        initFragment()

    }

    private fun initFragment() {
        val bundle = Bundle()
        bundle.putInt("task_id",intent.getIntExtra("task_id",0))
        // type falls back to 2 when the extra is absent.
        bundle.putInt("type", intent.getIntExtra("type",intent.getIntExtra("type",2)))
        bundle.putInt("media_area", intent.getIntExtra("media_area",0))
        bundle.putInt("media_id", intent.getIntExtra("media_id",0))
        bundle.putInt("status",intent.getIntExtra("status",0))
        bundle.putString("title",intent.getStringExtra("title"))
        // media_ids is copied only when present, so otherwise the fragments see no such key.
        if (intent.hasExtra("media_ids")){
            bundle.putIntegerArrayList("media_ids",intent.getIntegerArrayListExtra("media_ids"))
        }
        draftBoxFragment.arguments = bundle
        taskPatFragment.arguments = bundle
        fragments.add(draftBoxFragment)
        fragments.add(taskPatFragment)
        // type_from must be 0 or 1, or fragments[mIndex] throws IndexOutOfBoundsException. Only
        // the starting fragment is added now. The other one is added on its first switch.
        mIndex = intent.getIntExtra("type_from",0)
        supportFragmentManager.beginTransaction().run {
            add(R.id.framelayout, fragments[mIndex])
            show(fragments[mIndex])
            commit()
        }
        tabLayout.getTabAt(mIndex)?.select()
        iv_upload.visibility = if (mIndex == 0) View.VISIBLE else View.INVISIBLE
    }

    private fun switchTab(index: Int) {
        if (mIndex == index){
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(fragments[mIndex])
        // The isAdded check keeps a fragment from being added twice, which would throw
        // IllegalStateException.
        if (fragments[index].isAdded){
            transaction.show(fragments[index])
        }else{
            transaction.add(R.id.framelayout,fragments[index]).show(fragments[index])
        }
        transaction.commit()
        mIndex = index
    }

    private fun initTab() {
        tabLayout.run {
            addTab(newTab().setText("草稿箱"))
            addTab(newTab().setText("上传列表"))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Stored before the badge update below, so getNum sees the new tab.
                numberSelect =tab!!.position//当不是草稿箱的时候隐藏上传按钮和右上方草稿箱数字
                switchTab(tab.position)
                iv_upload.visibility = if(tab.position == 0) android.view.View.VISIBLE else android.view.View.INVISIBLE
                if (tab!!.position == 0){
                    getNum()
                }else{
                    tv_num.visibility =View.INVISIBLE
                }
            }
        })
    }
    companion object {
        /**
         * These match the fragment and tab indexes 0 and 1.
         */
        const val TYPE_DRAFT = 0
        const val TYPE_UPLOAD = 1
    }
    @OnClick(R.id.iv_back,R.id.iv_upload)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.iv_upload -> {
                // Forwards the task extras with the same defaults as initFragment, so the upload
                // screen gets the same task as the fragments.
                startActivity<MonitorUploadActivity>("POST_TYPE" to 1022,
                        "type" to intent.getIntExtra("type",2),
                        "task_id" to intent.getIntExtra("task_id",0),
                        "media_area" to intent.getIntExtra("media_area",0),
                        "media_id" to intent.getIntExtra("media_id",0))
            }
            else -> {
            }
        }
    }

    /**
     * Recounts on every return to this screen, so rows saved elsewhere in the meantime show in the
     * badge.
     */
    override fun onResume() {
        super.onResume()
        getNum()
    }

    @Subscribe
    fun onMessageEvent(event: BaseEvent) {
        // MONITOR_LIST, TASK_HAND_DRAFT_BOX2 and code 2 all lead to a recount. Other codes are
        // ignored.
        when {
            event.eventCode == BaseEvent.MONITOR_LIST -> {
                getNum()
            }
            event.eventCode == BaseEvent.TASK_HAND_DRAFT_BOX2 -> {
                getNum()
            }
            event.eventCode == 2 -> {
                getNum()
            }
            event.eventCode == 2 -> {
                getNum()
            }
        }
    }

    /**
     * Loads every FileUploadRequest row for userId through DBFlow and uses only the list size. For
     * example, 3 rows show "3", and 0 rows hide the badge with GONE. When userId is 0 or below, or
     * tab 1 is active, the badge is left unchanged.
     */
    private fun getNum() {
        if (userId > 0){
            var request = SQLite.select().from(FileUploadRequest::class.java)
                    .where(FileUploadRequest_Table.user_id.`is`(userId))
                    .orderBy(FileUploadRequest_Table.id, false).queryList()
            if (numberSelect ==1){

            }else{
                if (request.size == 0){
                    tv_num.visibility = View.GONE
                }else{
                    tv_num.visibility = View.VISIBLE
                    tv_num.text = "${request.size}"
                }
            }
        }
    }


}
