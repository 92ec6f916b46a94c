/*
 * Lets the user switch between two fragment pages and submit a code. A ViewPager holds a package
 * fragment at index 0 and a report fragment at index 1, kept in step with two radio buttons in
 * both directions. The confirm button sends the entered code to the presenter, whose onSuccess or
 * onFailed callback either opens a list screen or shows the error. An EventBus string message can
 * clear the code field.
 */
package com.velrovo.smjc.ui.main.activity

import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.OnCheckedChanged
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.MyPagerAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.response.KObserveInfoModel
import com.velrovo.smjc.model.response.KZPackageItem
import com.velrovo.smjc.model.response.KZPackageModel
import com.velrovo.smjc.presenter.issue.KanObservePresenter
import com.velrovo.smjc.ui.activity.issue.ObserverGetCodeListActivity
import com.velrovo.smjc.ui.fragment.issue.KanObservePackageFragment
import com.velrovo.smjc.ui.fragment.issue.KanObserveReportFragment
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.KanObserveView
import kotlinx.android.synthetic.main.fragment_kan_observe.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ObserveActivity : BaseActivity<KanObserveView, KanObservePresenter>(), KanObserveView,
    ToolBarManager {
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    override fun backClick(view: View) {
        finish()
    }

    /**
     * Back press ends the screen the same way the toolbar back click does.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onSuccessPack(list: MutableList<KZPackageModel>) {

    }

    override fun onSuccessReport(list: MutableList<KZPackageItem>) {

    }

    /**
     * Built in init, so it stays null until init has run.
     */
    var myPagerAdapter: MyPagerAdapter? = null

    var fragmentList: ArrayList<Fragment> = ArrayList()
    var list: ArrayList<String> = ArrayList()

    override fun getLayoutId() = R.layout.fragment_kan_observe

    override fun initData() {

    }

    @OnCheckedChanged(
        R.id.radio_pro,
        R.id.radio_news
    )
    /**
     * The checked-change callback also fires for the button being unchecked, with isChanged false,
     * so only the newly checked button moves the pager. Index 0 is KanObservePackageFragment and
     * index 1 is KanObserveReportFragment, matching the order in fragmentList.
     */
    fun onRadioCheck(view: RadioButton, isChanged: Boolean) {
        when (view.getId()) {
            R.id.radio_pro -> {
                if (isChanged) vp_choose_type.currentItem = 0
            }
            R.id.radio_news -> {
                if (isChanged) vp_choose_type.currentItem = 1
            }
        }
    }

    override fun createPresenter() = KanObservePresenter()
    override fun init() {
        initImmersionBar()
        initBaseToolBar("观察者")
        fragmentList.add(KanObservePackageFragment())
        fragmentList.add(KanObserveReportFragment())

        // Adds one title entry per fragment, in the same order as fragmentList.
        list.add("")
        list.add("")
        myPagerAdapter = MyPagerAdapter(supportFragmentManager, fragmentList, list)
        vp_choose_type.adapter = myPagerAdapter

        vp_choose_type.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Swiping checks the radio button matching the new page, so the buttons follow the
            // pager as well as drive it.
            override fun onPageSelected(position: Int) {
                radio_pro.isChecked = position == 0
                radio_news.isChecked = position == 1
            }
        })
    }

    @OnClick(
        R.id.tv_confirm
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_confirm -> {
                // Only a null or empty field is rejected; a field of spaces is sent as typed.
                if (edt_code.text.isNullOrEmpty()) {
                    myToast("提取码不能为空")
                } else {
                    mPresenter.getObserveInfo(edt_code.text.toString())
                }
            }
        }
    }

    override fun onSuccess(info: KObserveInfoModel) {
        // Passes the returned model under the key "data", then posts a refresh event for observer
        // data.
        startActivity<ObserverGetCodeListActivity>("data" to info)
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_REFRESH_OBSERVER_DATA))
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(msg: String) {
        // Only this exact message clears the code field; any other string is ignored.
        if (msg == "deleteExtractionCode") {
            edt_code.setText("")
        }
    }
}
