/*
 * Shows a searchable list of entries in a dialog. Text typed into edt_search, or a keyword passed
 * to updateData, is sent with KMonitorActivity.tvLocation to HttpUtils.storeGetorg, and the
 * returned list replaces the rows of CompanyListAdapter. Tapping a row hands that item to the
 * listener under the tag "company", hides the keyboard and closes the dialog. showAtLocation
 * positions and sizes the window before showing it, so callers use it in place of a plain show().
 */
package com.velrovo.smjc.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KMonitorModel
import com.velrovo.smjc.model.response.KmonitorList
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.activity.issue.KMonitorActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.KeyInputManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.TextColorUtil
import com.jakewharton.rxbinding2.widget.RxTextView

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_kmonitor.*

import org.greenrobot.eventbus.EventBus

class MonitorDialog(context: Context, val listener: OnDialogClickListener<Any>) : BaseDialog(context,R.style.inputDialog) {


    /**
     * Set in initView and used by both search callbacks; being lateinit, it throws if a search
     * runs before initView.
     */
    private lateinit var companyAdapter: BaseAdapter<KmonitorList>

    override fun initView() {
        rlv_list.layoutManager = LinearLayoutManager(context)
        companyAdapter = CompanyListAdapter(context)
        rlv_list.adapter = companyAdapter
        // skip(1, SECONDS) drops text events emitted in the first second after subscribing, so the
        // initial event is ignored. Later edits search only when the box is non-empty, so clearing
        // the text leaves the last results on screen.
        RxTextView.afterTextChangeEvents(edt_search).skip(1,TimeUnit.SECONDS).dispatchDefault().subscribe{
            if(it.view().text.isNotEmpty()){
                Log.e("${it.view().text}----${KMonitorActivity.tvLocation}")
                searchByKeyWord(it.view().text.toString(), KMonitorActivity.tvLocation)
            }
        }
    }


    @SuppressLint("CheckResult")
    private fun searchByKeyWord(store_name: String, region_name: String) {
        // Each successful response fully replaces the adapter's data and redraws every row.
        HttpUtils.storeGetorg(store_name, region_name, object : ResponseListener<KMonitorModel>{
            override fun onSuccess(data: KMonitorModel, msg: String) {
                companyAdapter.setData(data.list)
                companyAdapter.notifyDataSetChanged()
            }

            // On failure the list is emptied so no stale results stay visible, and the error text
            // is shown as a short toast.
            override fun onError(error: String) {
                companyAdapter.setData(ArrayList())
                companyAdapter.notifyDataSetChanged()
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            }

            // A token refresh leaves the list and the input untouched.
            override fun onTokenRefresh() {
            }
        })
    }

    /**
     * Prefills the box with keyword, raises the keyboard and searches at once instead of waiting
     * for a text event. The cursor goes to the end of the text, e.g. index 4 for a four-character
     * keyword, or to 0 when the keyword is empty.
     */
    fun updateData(keyword: String, activity: KMonitorActivity) {
        edt_search.text = Editable.Factory.getInstance().newEditable(keyword)
        KeyInputManager.dialogShowInput(activity)
        edt_search.setSelectAllOnFocus(true)
        if (keyword.isEmpty()) {
            edt_search.setSelection(0, 0)
        } else {
            edt_search.setSelection(keyword.length, keyword.length)
        }
        searchByKeyWord(keyword, KMonitorActivity.tvLocation)
    }

    /**
     * p is a fraction of the screen width and y an offset from the top. The window runs from y
     * down to height, e.g. y=200 and height=1920 give a window 1720 high, and nothing behind it is
     * dimmed.
     */
    fun showAtLocation(p: Double, y: Int, height: Int) {
        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener {
            dismiss()
        }
        val window = window
        val params = window?.attributes
        params?.x = 0
        params?.y = y
        params?.gravity = Gravity.TOP
        params?.dimAmount = 0.0f
        params?.width = (DensityUtil.getWidth(context) * p).toInt()
        params?.height = height - y
        window?.attributes = params
        show()
    }

    /**
     * An inner class, so row clicks can reach the dialog's listener, mContext, window and dismiss.
     */
    inner class CompanyListAdapter(context: Context) : BaseAdapter<KmonitorList>(context) {

        override fun getLayoutId(): Int {
            return R.layout.layout_monitor_package_item
        }

        override fun onBindItemHolder(holder: BaseViewHolder, t: KmonitorList, pos: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_package_name).text = TextColorUtil.matcherSearchFirstText(Color.parseColor("#333333"), t.name, "")
            // Joins province, region and area with dashes, e.g. "A-B-C".
            holder.itemView.findViewById<TextView>(R.id.city).text = "${t.province_name}-${t.region_name}-${t.area}"
        }

        override fun onBindListener(holder: BaseViewHolder, t: KmonitorList, pos: Int) {
            // A click reports the item and its position first, then hides the keyboard through the
            // dialog's window, posts HIDE_SOFT on the default EventBus, and dismisses last.
            holder.itemView.setOnClickListener {
                listener.onDialogClick("company", t, pos)
                KeyInputManager.hideInput(this@MonitorDialog.mContext, window!!)
                EventBus.getDefault().post(BaseEvent(BaseEvent.HIDE_SOFT))
                dismiss()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_kmonitor
    }

}
