/*
 * Shows a first-run interest picker with four fixed interest types in a two-column grid, and the
 * user toggles each type on or off. Every toggle calls imgChange, which recomputes openNext,
 * restyles the main button and shows or hides tv_next. Either button then sends the ids of the
 * chosen types to InterestCheckActivity. moreChange marks the guide as done and goes straight to
 * MainActivity. Pressing back twice within three seconds leaves the app.
 */
package com.velrovo.smjc.ui.other.guide.activity

import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import cn.jpush.android.api.JPushInterface

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseCompatActivity
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.model.response.Type
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.other.guide.adapter.GuideAdapter
import com.velrovo.smjc.util.AppManager

import kotlinx.android.synthetic.main.activity_interest_guide.*

import org.jetbrains.anko.startActivity

class InterestGuideActivity : BaseCompatActivity() {
    private var currentTime: Long = 0
    /**
     * True when at least one entry has is_select == 2. Only imgChange recomputes it.
     */
    var openNext = false
    override fun getLayoutId() = R.layout.activity_interest_guide

    override fun init() {
        initImmersionBar()
        initAdapter()
    }

    /**
     * Built on first access, which happens in initAdapter.
     */
    private val guideAdapter: GuideAdapter by lazy { GuideAdapter(this) }

    fun initAdapter() {
        interestList.layoutManager = GridLayoutManager(mContext, 2)
        interestList.adapter = guideAdapter
        // tv_next stays hidden until imgChange finds at least one selection.
        ic_back.visibility = View.GONE
        tv_next.visibility = View.GONE
        val list = arrayListOf(Type(1, "查看广告舆情", 1), Type(1, "自助监测", 2), Type(1, "违法广告监测/举报", 3), Type(1, "承接调研任务", 4))
        imgChange.setOnClickListener {
            interestIdSend(list)
        }
        tv_next.setOnClickListener {
            interestIdSend(list)
        }
        moreChange.setOnClickListener {
            MyApplication.interestGuide = true
            startActivity<MainActivity>()
            finish()
        }
        guideAdapter.setNewData(list)
        // Toggle the tapped interest between unselected (1) and selected (2)
        guideAdapter.setOnItemClickListener { adapter, v, p ->
            if (list[p].is_select == 1) {
                list[p].is_select = 2
            } else {
                list[p].is_select = 1
            }
            guideAdapter.notifyItemChanged(p)
            imgChange(list)
        }
        // Sets the initial button state from the list before any tap.
        imgChange(list)
    }

    fun interestIdSend(list: MutableList<Type>) {
        // Relies on openNext being current, which holds because every toggle ends with a call to
        // imgChange.
        if (openNext) {
            var type_list = ""
            var isFirst = true
            // Joins the ids of entries with is_select == 2 in list order; for example, selected
            // t_id values 2 and 4 give "2,4".
            for (i in list) {
                if (i.is_select == 2) {
                    if (isFirst) {
                        isFirst = false
                        type_list = i.t_id.toString()
                    } else {
                        type_list += ",${i.t_id}"
                    }
                }
            }
            startActivity<InterestCheckActivity>("type_list" to type_list)
        } else {
            myToast("请至少选择一项")
        }
    }

    fun imgChange(type_list: MutableList<Type>) {
        // Reset first so that clearing the last selection turns the button back to its gray state.
        openNext = false
        for (i in type_list) {
            if (i.is_select == 2) {
                openNext = true
            }
        }
        if (openNext) {
            imgChange.text = "继续"
            tv_next.visibility = View.VISIBLE
            imgChange.setBackgroundResource(R.drawable.corners_blue_radius50)
        } else {
            imgChange.text = "至少选择一项"
            tv_next.visibility = View.GONE
            imgChange.setBackgroundResource(R.drawable.corners_gray_radius50)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // currentTime starts at 0, so the first press never exits; a second press 2000 ms
            // later gives 2000 < 3000 and exits the app.
            if (System.currentTimeMillis() - currentTime < 3000) {
                JPushInterface.stopPush(this)
                AppManager.getInstance().AppExit(mContext!!)
            }
            // The toast and the new timestamp are set on every back press, including the one that
            // exits.
            myToast("再点击一次退出应用")
            currentTime = System.currentTimeMillis()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
