/*
 * Switches between a staff child fragment and a manager child fragment inside layout_container, or
 * puts a login placeholder there whenever no "token" string is cached in ACache. Tab clicks, the
 * login callback, a refresh event and the fragment becoming visible all run the same check. With a
 * token, the placeholder is restored and setTabPage shows the tab stored in nIndex. Without one,
 * showNoLoginPage puts the placeholder back. nIndex is the tab the user selected, while mIndex is
 * the tab actually shown, with -1 meaning none. init must style the tabs and build the fragment
 * list before it wires listeners.
 */
package com.velrovo.smjc.ui.main

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import butterknife.OnCheckedChanged

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.model.itemmodel.LinkItem
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.presenter.KanPresenter
import com.velrovo.smjc.ui.main.activity.OpinionMineActivity
import com.velrovo.smjc.ui.monitor.KanManagerFragment
import com.velrovo.smjc.ui.monitor.KanStaffFragment
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ButtonDelayUtil
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.view.home.KanView
import com.velrovo.smjc.widget.popuwindow.LinkShowPopupWindow
import com.ethanhua.skeleton.ViewReplacer

import kotlinx.android.synthetic.main.fragment_kan.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

class KanFragment : BaseFragment<KanView, KanPresenter>(), KanView, OnDialogClickListener<LinkItem> {
    /**
     * Selected tab: 0 is rb_up and the staff fragment, 1 is rb_zg and the manager fragment. It is
     * kept while logged out, so logging in or refreshing returns to the same tab.
     */
    private var nIndex: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_kan
    }

    override fun createPresenter(): KanPresenter {
        return KanPresenter()
    }

    override fun initData() {
    }


    private var tipDialog: PermissionTipDialog? = null
    /**
     * The order matters: initFragment fills the list that setTabPage indexes, and
     * RxPermissionsDialog creates tipDialog, which onDialogClick dereferences with !!.
     */
    override fun init() {
        initTextDefault(0)
        //默认页面
        setDefaultPage()
        initFragment()

        initListener()
        RxPermissionsDialog()
        onClick()
    }

    fun RxPermissionsDialog() {
        tipDialog = PermissionTipDialog(mContext, R.style.dialog50)
        UIUtils.setDialogParms(activity, tipDialog, 0.8)
    }


    private val kanMangerFragment: KanManagerFragment by lazy {
        KanManagerFragment()
    }
    private val kanStaffFragment: KanStaffFragment by lazy {
        KanStaffFragment()
    }
    /**
     * Created lazily, so it must first be touched after the view hierarchy, and with it
     * layout_container, exists.
     */
    private val viewReplacer: ViewReplacer by lazy {
        ViewReplacer(layout_container)
    }


    /**
     * 0 gives rb_up the white rounded background and blue text, and swaps rb_uptv1 for rb_uptv11.
     * Any other value, such as 1, does the mirror image for rb_zg.
     */
    private fun initTextDefault(now: Int) {
        if (now == 0) {
            rb_up.setBackgroundResource(R.drawable.corners_white_radius13)
            rb_uptv11.visibility = View.VISIBLE
            rb_uptv11.setTextColor(Color.parseColor("#3990FA"))
            rb_uptv1.visibility = View.GONE
            rb_uptv2.setTextColor(Color.parseColor("#3990FA"))
            rb_zg.setBackgroundResource(R.color.transparent)
            rb_zgtv11.visibility = View.GONE
            rb_zgtv1.visibility = View.VISIBLE
            rb_zgtv1.setTextColor(Color.parseColor("#ffffff"))
            rb_zgtv2.setTextColor(Color.parseColor("#ffffff"))
        } else {
            rb_up.setBackgroundResource(R.color.transparent)
            rb_uptv1.visibility = View.VISIBLE
            rb_uptv11.visibility = View.GONE
            rb_uptv1.setTextColor(Color.parseColor("#ffffff"))
            rb_uptv2.setTextColor(Color.parseColor("#ffffff"))
            rb_zg.setBackgroundResource(R.drawable.corners_white_radius13)
            rb_zgtv11.visibility = View.VISIBLE
            rb_zgtv11.setTextColor(Color.parseColor("#3990FA"))
            rb_zgtv1.visibility = View.GONE
            rb_zgtv2.setTextColor(Color.parseColor("#3990FA"))
        }
    }

    private fun setDefaultPage() {
        // Only the exact value "issue" checks the box and locks it. Null or any other string
        // leaves it unchecked and enabled.
        var str = ACache.get(myContext!!).getAsString("default_page")
        if (!str.isNullOrEmpty() && str == "issue") {
            check_home.isChecked = true
            check_home.isEnabled = false
        } else {
            check_home.isChecked = false
            check_home.isEnabled = true
        }
    }

    /**
     * The list order must match the tab indices: 0 is staff and 1 is manager.
     */
    private val fragments by lazy { arrayListOf<Fragment>() }
    private var mIndex = -1

    private fun initFragment() {
        fragments.add(kanStaffFragment)
        fragments.add(kanMangerFragment)
        // Only the staff fragment is added here; the manager fragment is added the first time
        // setTabPage selects index 1.
        val asString = ACache.get(requireContext()).getAsString("token")
        if (!asString.isNullOrEmpty()) {
            mIndex = 0
            childFragmentManager.beginTransaction()
                .add(R.id.layout_container, fragments[0])
                .show(fragments[0]).commit()
        } else {
            showNoLoginPage()
        }
    }

    private fun initListener() {
        // Puts the window background alpha back to fully opaque when the link popup is dismissed.
        linkPopupWindow.setOnDismissListener {
            CommonUtil.setWindowBackGroundAlpha(requireActivity(), 1.0f)
        }
        rb_up.setOnClickListener {
            nIndex = 0
            initTextDefault(nIndex)
            val asString = ACache.get(requireContext()).getAsString("token")
            if (!asString.isNullOrEmpty()) {
                viewReplacer.restore()
                setTabPage(nIndex)
            } else {
                showNoLoginPage()
            }
        }

        rb_zg.setOnClickListener {
            nIndex = 1
            initTextDefault(nIndex)
            val asString = ACache.get(requireContext()).getAsString("token")
            if (!asString.isNullOrEmpty()) {
                viewReplacer.restore()
                setTabPage(nIndex)
            } else {
                showNoLoginPage()
            }
        }
    }

    private fun setTabPage(index: Int) {
        // Skips the transaction when the requested tab is already shown. For example, with mIndex
        // 0, tapping rb_up does nothing here. After showNoLoginPage sets mIndex to -1, the next
        // call always runs.
        if (mIndex == index) return
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // mIndex of -1 does not mean no tab is still added, so every other added tab is hidden.
        for (i in fragments.indices) {
            if (i != index && fragments[i].isAdded) transaction.hide(fragments[i])
        }
        // A fragment is added on its first use and only shown or hidden after that, so its
        // instance and state survive tab switches.
        if (fragments[index].isAdded) {
            transaction.show(fragments[index])
        } else {
            transaction.add(R.id.layout_container, fragments[index]).show(fragments[index])
        }
        // Unlike the plain commit in initFragment, this does not throw when the instance state has
        // already been saved; the transaction can then be lost on restore.
        transaction.commitAllowingStateLoss()
        mIndex = index
    }

    private fun showNoLoginPage() {
        // Resetting mIndex makes the next setTabPage run its transaction even when it targets the
        // tab that was shown before logout.
        mIndex = -1
        viewReplacer.replace(R.layout.layout_kan_default)
        val replacer = viewReplacer.currentView
        replacer.findViewById<TextView>(R.id.tv_login).setOnClickListener {
            // Request code 17 is the one onLogin checks when it leaves the placeholder.
            login(17)
        }
    }

    @OnCheckedChanged(R.id.check_home)
    fun onChecked(view: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // Only a change to checked writes anything; unchecking leaves the cache as it is. Once
            // "issue" is stored, setDefaultPage disables the box, so it cannot be unchecked after
            // a later setDefaultPage call.
            ACache.get(requireContext()).put("default_page_set", "")
            ACache.get(myContext!!).put("default_page", "issue")
        }
    }

    override fun onLogin(code: Int) {
        // Other request codes are ignored, so only a login started from the placeholder restores
        // the tab.
        if (code == 17) {
            viewReplacer.restore()
            setTabPage(nIndex)
        }
    }

    @Subscribe
    fun onExitLoginEvent(event: BaseEvent) {
        // EVENT_EXIT_LOGIN shows the placeholder page. KAN_FRAGMENT_REFRESH re-applies the selected tab after checking the
        // token.
        if (event.eventCode == BaseEvent.EVENT_EXIT_LOGIN) {
            showNoLoginPage()
        } else if (event.eventCode == BaseEvent.KAN_FRAGMENT_REFRESH) {
            // Restyling from nIndex keeps the tab highlight in step with the tab that setTabPage
            // will show.
            initTextDefault(nIndex)
            val asString = ACache.get(requireContext()).getAsString("token")
            if (!asString.isNullOrEmpty()) {
                viewReplacer.restore()
                setTabPage(nIndex)
            } else {
                showNoLoginPage()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The token is checked again each time the fragment is shown, so a login or logout that
        // happened while it was hidden is picked up. The checkbox is also resynced from the cache.
        if (!hidden) {
            val asString = ACache.get(requireContext()).getAsString("token")
            if (asString.isNullOrEmpty()) {
                showNoLoginPage()
            } else {
                viewReplacer.restore()
                setTabPage(nIndex)
            }
            setDefaultPage()
        }
    }

    private val linkPopupWindow by lazy {
        LinkShowPopupWindow(requireActivity(), this)
    }

    fun onClick() {
        iv_customer.setOnClickListener {
            linkPopupWindow.setData(2)
            // The popup opens below iv_customer and is shifted 30dp to the left.
            linkPopupWindow.showAsDropDown(iv_customer, -DensityUtil.dp2px(30f).toInt(), 0)
        }

        iv_mine.setOnClickListener {
            if (ButtonDelayUtil.isFastClick()) {
                // The activity starts only when ButtonDelayUtil.isFastClick returns true, with the
                // extra "type" set to 3.
                AnkoInternals.internalStartActivity(requireActivity(), OpinionMineActivity::class.java, arrayOf("type" to 3))
            }
        }
    }

    override fun onDialogClick(type: String, data: LinkItem?, position: Int) {
        // Position 0 places a call to a fixed number and passes in tipDialog. Positions 1 to 3
        // copy data.number to the clipboard and show a toast, so null data throws there. Any other
        // position does nothing.
        when (position) {
            0 -> {
                CommonUtil.callPhone(mContext, "4000000000", tipDialog!!)
            }
            1, 2, 3 -> {
                ClipboardUtil.copy(requireContext(), data!!.number) {
                    myToast("微信号已复制")
                }
            }
        }
    }


    fun poiSearch() {
        // The search uses a fixed keyword, city, coordinate pair and the value 10000. Its success
        // callback only logs the returned list.
        CameraPoiSearchUtil.poiSearch(
            mContext, "公交", "北京市", object : PoiSearchListener {
                override fun poiSearchSuccess(dataPoi: List<PoiSearchItem>) {
                    Log.e("定位$dataPoi")
                }
            }, 116.435687, 39.93108, 10000
        )
    }

}
