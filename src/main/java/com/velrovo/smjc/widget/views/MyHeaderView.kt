/*
 * A pull-to-refresh header for SmartRefreshLayout that shows a status line, a spinner and the
 * current time. The layout is inflated once in init. As the user drags, the refresh layout calls
 * onStateChanged, which updates the time and the status text. When loading ends it calls onFinish,
 * which shows the result and hides the spinner.
 */
package com.velrovo.smjc.widget.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velrovo.smjc.R
import com.velrovo.smjc.util.TimeFormatUtil
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * Desc: 刷新头部
 */
class MyHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {
    /**
     * These labels are public vars, so callers can replace them; new text shows at the next state
     * change or finish.
     */
    var REFRESH_HEADER_DOWN_TO_TRFRESH="下拉可以刷新"
    var REFRESH_HEADER_DOWN_CANCEL="下拉取消"
    var REFRESH_HEADER_RELEASE="释放立即刷新"
    var REFRESH_HEADER_LOADING="正在加载..."
    var REFRESH_HEADER_FINISH="刷新成功"
    var REFRESH_HEADER_FAILED="刷新失败"
    private var titleTv: TextView? = null
    private var progressView:ProgressBar?=null
    private var updateTime: TextView?=null
    init {
        // Inflating with this as the root attaches the layout to the header itself, so the views
        // below are found inside it.
        val rootView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this)
        rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        titleTv = rootView.findViewById(R.id.classics_title)
        progressView=rootView.findViewById(R.id.srl_classics_progress)
        updateTime=rootView.findViewById(R.id.updateTime)
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        if(success){
            titleTv?.setText(REFRESH_HEADER_FINISH)
        }else{
            titleTv?.setText(REFRESH_HEADER_FAILED)
        }
        progressView?.visibility = View.GONE
        // The text and spinner are set before the superclass call, and the fixed 500 is returned
        // in place of the superclass's own value.
        super.onFinish(layout, success)
        return 500 //延迟500毫秒之后再弹回
    }


    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // The time is taken again on every state change, so the line shows when the header last
        // changed state, as month-day plus 24-hour time to the second.
        val  time = TimeFormatUtil.timeFormat("MM-dd HH:mm:ss", System.currentTimeMillis())
        updateTime!!.setText("当前时间："+time)
        when(newState){
            RefreshState.PullDownToRefresh->{
                titleTv!!.setText(REFRESH_HEADER_DOWN_TO_TRFRESH)
            }
            RefreshState.PullDownCanceled->{
                titleTv!!.setText(REFRESH_HEADER_DOWN_CANCEL)
            }
            RefreshState.ReleaseToRefresh->{
                titleTv!!.setText(REFRESH_HEADER_RELEASE)
            }
            // Only the Refreshing state makes the spinner visible. The other states leave it as it
            // is, so after onFinish hides it, it stays hidden until the next refresh.
            RefreshState.Refreshing ->{
                titleTv?.setText(REFRESH_HEADER_LOADING)
                progressView?.visibility= View.VISIBLE
            }
            else -> {}
        }
    }

}
