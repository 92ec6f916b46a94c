/*
 * Hosts two statistics fragments behind a two-tab bar, plus a toolbar title that opens a two-level
 * picker of stations and their users. init builds the fragments, tabs and picker in that order,
 * and initData then asks the presenter for header data. onHeaderSuccess fills the picker lists and
 * enables the title only when there is at least one station. Choosing a user writes its title onto
 * the toolbar text and posts a TaskStatisticsEvent carrying that user's id on the default
 * EventBus.
 */
package com.velrovo.smjc.ui.task.head

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.TaskStatisticsEvent
import com.velrovo.smjc.model.itemmodel.PickerItem
import com.velrovo.smjc.model.response.TaskStatisticsHeaderModel
import com.velrovo.smjc.presenter.task.TaskStatisticsPresenter
import com.velrovo.smjc.ui.fragment.task.TaskStatisticsAdvertFragment
import com.velrovo.smjc.ui.fragment.task.TaskStatisticsSurveyFragment
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.task.TaskStatisticsView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_task_statistics.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.find
import org.jetbrains.anko.textColorResource

class TaskStatisticsActivity :
    BaseActivity<TaskStatisticsView, TaskStatisticsPresenter>(),
    ToolBarManager, TaskStatisticsView {

    private val advertFragment by lazy { TaskStatisticsAdvertFragment() }
    private val surveyFragment by lazy { TaskStatisticsSurveyFragment() }
    private val fragments by lazy { arrayListOf<Fragment>() }
    /**
     * Index into fragments of the fragment currently shown; it starts at 0, so initFragment adds
     * the advert fragment first.
     */
    private var mIndex = 0

    override val toolBar: Toolbar by lazy { find<Toolbar>(R.id.toolBar) }
    /**
     * Built in initPickerView during init; titleClick and onHeaderSuccess need that to have run
     * first.
     */
    private lateinit var userPickerView: OptionsPickerView<PickerItem>
    private val userGroupItems = mutableListOf<PickerItem>()
    /**
     * Kept parallel to userGroupItems: entry i holds the users of station i, so the picker's first
     * index selects a list here.
     */
    private val userChildItems = mutableListOf<List<PickerItem>>()

    override fun backClick(view: View) {
        finish()
    }

    override fun titleClick(view: View) {
        setTitleUpDown(true)
        // The picker's selection callback later casts this same view to TextView to write the
        // chosen user's name.
        userPickerView.show(view as TextView)
    }

    override fun createPresenter(): TaskStatisticsPresenter {
        return TaskStatisticsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_statistics
    }

    override fun init() {
        initImmersionBar()
        initBaseToolBar("统计仓")
        initFragment()
        initTab()
        initPickerView()
    }

    override fun initData() {
        mPresenter.getTaskStatisticsHeader()
    }

    private fun initPickerView() {
        userPickerView = OptionsPickerBuilder(
            this
        ) { options1: Int, options2: Int, options3: Int, v: View ->
            val item = userChildItems[options1].getOrNull(options2) ?: return@OptionsPickerBuilder
            (v as TextView).text = item.title
            EventBus.getDefault()
                .post(TaskStatisticsEvent(item.id))
        }
            .setTitleText("请选择媒体类型")
            .setSubCalSize(13)
            .setContentTextSize(16)
            .setTitleSize(16)
            .build()

        // Restores the down arrow and normal colour that titleClick switched to the up state.
        userPickerView.setOnDismissListener { setTitleUpDown(false) }
    }

    private fun initFragment() {
        // The add order fixes tab positions: position 0 is advertFragment and 1 is surveyFragment,
        // matching the tab order in initTab.
        fragments.add(advertFragment)
        fragments.add(surveyFragment)
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, fragments[mIndex])
            .show(fragments[mIndex])
            .commit()
    }

    private fun initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("广告监测"))
        tabLayout.addTab(tabLayout.newTab().setText("专项调研"))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0.
                switchTab(tab?.position ?: 0)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun switchTab(index: Int) {
        // Selecting the index already shown would otherwise hide and re-show the same fragment.
        if (mIndex == index) return
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(fragments[mIndex])
        // Each fragment is added on its first selection and afterwards only hidden or shown. For
        // example, switching 0 to 1 the first time hides advert and adds survey; switching back to
        // 0 hides survey and shows advert.
        if (fragments[index].isAdded) {
            transaction.show(fragments[index])
        } else {
            transaction.add(R.id.fl_container, fragments[index])
                .show(fragments[index])
        }
        transaction.commit()
        mIndex = index
    }

    override fun onFailed(error: String) {
    }

    override fun onHeaderSuccess(data: TaskStatisticsHeaderModel) {
        toolBar.find<TextView>(R.id.tv_title)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                if (data.station_list.isNotEmpty()) resources.getDrawable(
                    R.drawable.ic_camear_down,
                    null
                ) else null,
                null
            )
        // With an empty station_list the title is disabled and has no arrow drawable.
        toolBar.find<TextView>(R.id.tv_title).isEnabled = data.station_list.isNotEmpty()
        // Items are appended to the existing lists without clearing them, so group i and child
        // list i stay aligned.
        data.station_list.forEach {
            val child = mutableListOf<PickerItem>()
            userGroupItems.add(PickerItem(it.ts_id, it.name))
            // The inner it is the user, shadowing the station it of the outer loop.
            it.user_list.forEach {
                child.add(PickerItem(it.user_id, it.user_name))
            }
            userChildItems.add(child)
        }
        userPickerView.setPicker(userGroupItems, userChildItems)
    }

    /**
     * With isUp true the title gets the up arrow and blue_3A; with false it gets the down arrow
     * and black33.
     */
    private fun setTitleUpDown(isUp: Boolean) {
        toolBar.find<TextView>(R.id.tv_title)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(
                    if (isUp) R.drawable.ic_camera_up else R.drawable.ic_camear_down,
                    null
                ),
                null
            )
        toolBar.find<TextView>(R.id.tv_title)
            .textColorResource = if (isUp) R.color.blue_3A else R.color.black33
    }
}
