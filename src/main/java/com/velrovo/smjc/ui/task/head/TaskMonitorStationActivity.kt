/*
 * Shows two tabbed fragments in one container under a toolbar whose title opens a station picker.
 * init builds the toolbar, adds the first fragment and wires the tabs, then initData asks the
 * presenter for the station header, which returns through onSuccess. onSuccess sets the title,
 * enables the picker only when more than one station exists, and builds the picker. Picking a
 * station caches its id and name in ACache and posts a TaskSMEvent over EventBus. Tab switches
 * hide and show fragments, with mIndex tracking the visible one.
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
import com.velrovo.smjc.event.TaskSMEvent
import com.velrovo.smjc.model.response.TaskDetailHeaderItem
import com.velrovo.smjc.model.response.TaskStationHeaderModel
import com.velrovo.smjc.presenter.task.TaskMonitorStationPresenter
import com.velrovo.smjc.ui.fragment.task.TaskSpecialSurveyFragment
import com.velrovo.smjc.ui.task.head.fragment.TaskAdvertMonitorFragment
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.task.TaskMonitorStationView
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_task_monitor_station.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.find
import org.jetbrains.anko.textColorResource

/**
 *
 * Describe
 * 任务头部关注站点
 **/
class TaskMonitorStationActivity : BaseActivity<TaskMonitorStationView, TaskMonitorStationPresenter>(), ToolBarManager,
    TaskMonitorStationView {
    override val toolBar: Toolbar by lazy { find(R.id.toolbar) }
    /**
     * This is lateinit and only assigned in setPickerView once header data arrives, so titleClick
     * before onSuccess would throw UninitializedPropertyAccessException.
     */
    private lateinit var pickerView: OptionsPickerView<TaskDetailHeaderItem>
    private val advertFragment by lazy { TaskAdvertMonitorFragment() }
    private val outsideFragment by lazy { TaskSpecialSurveyFragment() }
    /**
     * Order matters: index 0 is advertFragment and index 1 is outsideFragment, matching the tab
     * positions added in initTab.
     */
    private val fragments by lazy { ArrayList<Fragment>() }
    /**
     * Index into fragments of the fragment now shown; it starts at 0, so the advert fragment
     * appears first.
     */
    private var mIndex = 0

    override fun backClick(view: View) {
        finish()
    }

    override fun titleClick(view: View) {
        pickerView.show(view as TextView)
        // The arrow turns up and the title turns blue while the picker is open; the dismiss
        // listener set in setPickerView turns them back.
        setTitleUpDown(true)
    }

    override fun createPresenter() =
        TaskMonitorStationPresenter()

    override fun init() {
        initImmersionBar()
        initTaskStationToolBar("关注任务")
        initFragment()
        initTab()
    }

    override fun initData() {
        mPresenter.getTaskStationHeaderInfo()
    }

    override fun getLayoutId() = R.layout.activity_task_monitor_station

    private fun initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("广告监测"))
        tabLayout.addTab(tabLayout.newTab().setText("专项调研"))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabSelected(p: TabLayout.Tab?) {
                // A null tab falls back to position 0, the advert tab.
                switchTab(p?.position ?: 0)
            }
        })
    }

    private fun initFragment() {
        fragments.add(advertFragment)
        fragments.add(outsideFragment)
        // Only the first fragment is added up front; the second is added on its first selection in
        // switchTab.
        supportFragmentManager.beginTransaction().add(R.id.fragment_viewpager_container, fragments[mIndex])
            .show(fragments[mIndex])
            .commit()
    }

    private fun switchTab(index: Int) {
        // Reselecting the visible index does nothing, so the same fragment is never hidden and
        // then shown in one transaction.
        if (mIndex == index) return
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(fragments[mIndex])
        // Fragments are hidden rather than removed, so each keeps its state. For example,
        // switching 0→1→0 adds index 1 once and then just shows index 0 again.
        if (fragments[index].isAdded) {
            transaction.show(fragments[index])
        } else {
            transaction.add(R.id.fragment_viewpager_container, fragments[index]).show(fragments[index])
        }
        transaction.commit()
        mIndex = index
    }

    override fun onSuccess(data: TaskStationHeaderModel) {
        val info = data.tation_info
        toolBar.find<TextView>(R.id.tv_title).text = info.name
        // The down arrow appears only when there is more than one station to choose from; with one
        // or none there is no arrow and the title is disabled below.
        toolBar.find<TextView>(R.id.tv_title)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                if (info.tation_list.size > 1) resources.getDrawable(R.drawable.ic_camear_down) else null
                , null
            )
        toolBar.find<TextView>(R.id.tv_title).isEnabled = info.tation_list.size > 1
        setPickerView(data.tation_info.tation_list)
        // A station name cached by an earlier pick replaces the server's name only when the cached
        // phone_mob equals login_phone_mob. Otherwise the header's name stays.
        if (!ACache.get(mContext).getAsString("monitoringStation").isNullOrEmpty() &&
            ACache.get(mContext).getAsString("phone_mob").equals(ACache.get(mContext).getAsString("login_phone_mob"))
        ) {
            toolBar.find<TextView>(R.id.tv_title).text = ACache.get(mContext).getAsString("monitoringStation")
        }
    }

    private fun setPickerView(list: List<TaskDetailHeaderItem>) {
        // Only the first option column is used: options1 indexes list, and v is the TextView that
        // titleClick passed to show.
        pickerView = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            (v as TextView).text = list[options1].name
            ACache.get(mContext).put("monitoringStationid", list[options1].ts_id.toString())
            ACache.get(mContext).put("monitoringStation", list[options1].name)
            // Saving the login number with the choice lets onSuccess tell whether the cached
            // station was picked under the current login.
            ACache.get(mContext).put("phone_mob", ACache.get(mContext).getAsString("login_phone_mob"))
            // Subscribers to TaskSMEvent receive the chosen station's ts_id.
            EventBus.getDefault().post(TaskSMEvent(list[options1].ts_id))
        }
            .setTitleText("请选择站点")
            .setTitleSize(16)
            .setSubCalSize(14)
            .build<TaskDetailHeaderItem>()
        pickerView.setPicker(list)
        pickerView.setOnDismissListener {
            setTitleUpDown(false)
        }
    }

    /**
     * Shows an up arrow and blue text while the picker is open, and a down arrow and black text
     * otherwise. Unlike onSuccess, it always sets a drawable, even for a single station.
     */
    private fun setTitleUpDown(isUp: Boolean) {
        toolBar.find<TextView>(R.id.tv_title)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                resources.getDrawable(
                    if (isUp)
                        R.drawable.ic_camera_up
                    else R.drawable.ic_camear_down,
                    null
                )
                , null
            )
        toolBar.find<TextView>(R.id.tv_title).textColorResource =
            if (isUp) R.color.blue_3A else R.color.black33
    }
}
