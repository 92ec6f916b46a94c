/*
 * Shows a two-list picker for media types. On start the presenter fetches a MonitorMediaModel, and
 * onSuccess fills the scene list and shows the first scene's params in the attribute list. Tapping
 * a scene swaps in that scene's params. Selection changes arrive as EventBus events, which recount
 * the adapter and refresh the summary and the next button. The next button passes the region
 * modulus and the full scene list to MonitorCarActivity.
 */
package com.velrovo.smjc.ui.fragment.monitor

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.monitor.MonitorSelfAttrAdapter
import com.velrovo.smjc.adapter.monitor.MonitorSelfSceneAdapter
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.CreateOrderEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.MediaSceneItem
import com.velrovo.smjc.model.response.MonitorMediaModel
import com.velrovo.smjc.presenter.monitor.MonitorSelfPresenter
import com.velrovo.smjc.ui.activity.monitor.MonitorCarActivity
import com.velrovo.smjc.view.monitor.MonitorSelfView
import kotlinx.android.synthetic.main.fragment_monitor_self.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

/**
 * Description： 自选
 */
class MonitorSelfFragment : BaseFragment<MonitorSelfView, MonitorSelfPresenter>(),
    MonitorSelfView {

    /**
     * Kotlin lazy caches its first value, so if this is first read before the fragment is attached
     * it stays null.
     */
    override val myContext: Context? by lazy { activity }

    /**
     * 社会区域对应比例系数
     */
    private var regionModulus: Double = 1.0

    private val mediaSceneAdapter: MonitorSelfSceneAdapter by lazy {
        MonitorSelfSceneAdapter()
    }

    /**
     * 选择场景媒体参数适配器
     */
    private val mediaAttrAdapter: MonitorSelfAttrAdapter by lazy {
        // requireContext throws when the fragment is detached, but lazy defers this until
        // initAdapter first touches the adapter.
        MonitorSelfAttrAdapter(requireContext())
    }

    override fun getLayoutId(): Int = R.layout.fragment_monitor_self

    override fun createPresenter(): MonitorSelfPresenter = MonitorSelfPresenter()

    override fun isBindEventBus(): Boolean = true

    override fun init() {
        initAdapter()
    }

    private fun initAdapter() {
        rlv_media_scene.layoutManager = LinearLayoutManager(context)
        rlv_media_attr.layoutManager = LinearLayoutManager(context)
        rlv_media_scene.adapter = mediaSceneAdapter
        rlv_media_attr.adapter = mediaAttrAdapter
        // 列表点击事件
        mediaSceneAdapter.setOnItemClickListener(object : OnItemClickListener<MediaSceneItem> {
            override fun onItemClick(view: View, item: MediaSceneItem?, position: Int) {
                // position indexes the adapter's dataList, so the clicked scene's params replace
                // whatever the attribute list showed before.
                mediaSceneAdapter.setSelectPosition(position)

                // 数据
                val itemList = mediaSceneAdapter.dataList
                mediaAttrAdapter.setData(itemList[position].param)
            }
        })
    }

    override fun initData() {
        mPresenter.getMonitorSelfList()
    }

    @OnClick(R.id.tv_next)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_next -> {
                // The whole scene list is sent, not only the selected scene, together with the
                // modulus from the last successful load.
                startActivity<MonitorCarActivity>(
                    "region_modulus" to regionModulus,
                    "media_data" to mediaSceneAdapter.dataList
                )
            }
        }
    }

    override fun onSuccess(data: MonitorMediaModel) {
        // 社会区域对应比例系数
        regionModulus = data.region_modulus

        // Resetting selectPos to 0 keeps the highlighted scene in step with the params of list[0]
        // shown below. On an empty list the attribute list keeps its previous contents.
        mediaSceneAdapter.selectPos = 0
        mediaSceneAdapter.setData(data.list)
        if(data.list.isNotEmpty()) {
            mediaAttrAdapter.setData(data.list[0].param)
        }
        setNextEnable()
    }

    override fun onFailed(error: String) {}

    override fun onRefreshToken() {
        // The request code 6 is matched in onLogin, so only this refresh-token login retries the
        // list fetch.
        login(6)
    }

    override fun onLogin(code: Int) {
        if (code == 6) {
            mPresenter.getMonitorSelfList()
        }
    }

    /**
     * 数字达一定量之后就可以允许下一步了
     */
    override fun setNextEnable() {
        // Every state below comes from whether calculateTotalNum is above zero. For example, a
        // total of 3 shows the visible text 3个媒体类型 and the tip 已选：, with a white-on-blue, enabled
        // button. A total of 0 hides the count, shows the 请选择媒体类型 prompt and greys out and
        // disables the button.
        tv_total_num.text = mediaSceneAdapter.calculateTotalNum().toString() + "个媒体类型"

        tv_total_num.visibility = if (mediaSceneAdapter.calculateTotalNum() > 0) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        tv_total_tip.text = if (mediaSceneAdapter.calculateTotalNum() > 0) {
            "已选："
        } else {
            "请选择媒体类型"
        }

        tv_next.setTextColor(
            if (mediaSceneAdapter.calculateTotalNum() > 0) {
                context!!.resources.getColor(R.color.white)
            } else {
                requireContext().resources.getColor(R.color.color_cc)
            }
        )
        tv_next.setBackgroundColor(
            if (mediaSceneAdapter.calculateTotalNum() > 0) {
                context!!.resources.getColor(R.color.blue_3A)
            } else {
                requireContext().resources.getColor(R.color.color_9f)
            }
        )
        tv_next.isEnabled = mediaSceneAdapter.calculateTotalNum() > 0
    }

    @Subscribe
    fun onTypeSelectEvent(event: BaseEvent) {
        // Only event code EVENT_MEDIA_TYPE_SELECT means a type selection changed; other BaseEvents are ignored here.
        if (event.eventCode == BaseEvent.EVENT_MEDIA_TYPE_SELECT) {
            // The adapter recounts its item numbers first, so setNextEnable reads the updated
            // total.
            mediaSceneAdapter.notifyItemNumChanged()
            setNextEnable()
        }
    }

    @Subscribe
    fun onCreateOrderEvent(event: CreateOrderEvent) {
        // Only code 1000 triggers a reload of the list. Other CreateOrderEvent codes are ignored.
        if (event.code == 1000) {
            mPresenter.getMonitorSelfList()
        }
    }
}
