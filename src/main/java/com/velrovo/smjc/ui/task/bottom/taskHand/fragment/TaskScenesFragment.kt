/*
 * Shows one task scene (image, price, four progress counts, deadline, area, media type, brand,
 * remark, description and standard) from an InfoDetail and a MediaArea held in companion fields.
 * newInstance or sendMessage must set those fields before init() reads them, because init()
 * dereferences them with !!. init() runs on the main thread in two ways: an EventBus "loadSuccess"
 * string, or the message that sendMessage posts to the handler. It also needs the fragment's view
 * to exist, since every lookup goes through requireView().
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.velrovo.smjc.R
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.response.InfoDetail
import com.velrovo.smjc.model.response.MediaArea
import com.velrovo.smjc.ui.task.bottom.taskHand.base.BaseMvpFragment
import com.velrovo.smjc.ui.task.bottom.taskHand.presenter.ScenesPresenter
import com.velrovo.smjc.ui.task.bottom.taskHand.view.ScenesView
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.TMNetUrlToBitmapHelper
import com.velrovo.smjc.widget.views.CollapsibleTextView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskScenesFragment : BaseMvpFragment<ScenesView, ScenesPresenter>(),
    ScenesView {

    override fun createPresenter(): ScenesPresenter {
        return ScenesPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_scenes
    }

    override fun initData() {
    }

    var mDesc: String = ""
    /**
     * Any String posted on the EventBus reaches this method; only "loadSuccess" re-runs init(),
     * and every other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(msg: String) {
        when (msg) {
            "loadSuccess" -> {
                init()
            }
            else -> {
            }
        }
    }

    /**
     * Blocks the calling thread until the download finishes, so it must not be called on the main
     * thread.
     */
    fun returnBitMap(url: String): Bitmap {
        var myBitmap: Bitmap? = null
        val thread = Thread {
            myBitmap = TMNetUrlToBitmapHelper.getBitmap(url, mContext)
        }
        thread.start()
        // Wait for the download so the bitmap is set before it is returned
        thread.join()
        // Throws NullPointerException if the helper left the bitmap null.
        return myBitmap!!
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        // Glide loads the image asynchronously; with a null images value, the request gets a null
        // model.
        Glide.with(mContext)
            .load(mediaArea?.images)
            .centerCrop().fitCenter()
            .into(requireView().findViewById<ImageView>(R.id.scenesImg))
        // Previews the one image as a single-item list opened at index 0. If images is null,
        // toString() makes the name and path the text "null".
        requireView().findViewById<ImageView>(R.id.scenesImg).setOnClickListener {
            val monitorDetailList = java.util.ArrayList<MonitorDetailModel>()
            val model = MonitorDetailModel()
            model.add_time = ""
            model.detail_file_name = mediaArea?.images.toString()
            model.detail_file_path = mediaArea?.images.toString()
            model.detail_file_type = 2
            model.mf_id = 0
            monitorDetailList.add(model)
            ImageManager.previewImages(
                requireActivity(),
                monitorDetailList,
                0
            )
        }
        // A null price, like any null count below, is shown as the literal text "null" (for
        // example "¥null").
        requireView().findViewById<TextView>(R.id.scenesMoney).text = "¥" + mediaArea?.price
        requireView().findViewById<TextView>(R.id.serialNumber).text = info?.order_sn
        requireView().findViewById<TextView>(R.id.scenesTotal).text =
            mediaArea?.task_number.toString()
        requireView().findViewById<TextView>(R.id.scenesNum1).text =
            mediaArea?.pass_total.toString()
        requireView().findViewById<TextView>(R.id.scenesNum2).text = mediaArea?.pass.toString()
        requireView().findViewById<TextView>(R.id.scenesNum3).text =
            mediaArea?.execute_total.toString()
        requireView().findViewById<TextView>(R.id.scenesNum4).text = mediaArea?.execute.toString()
        // Throws if info or monitor_date is null; an empty date hides the deadline row instead of
        // showing the label.
        if (info?.monitor_date!!.isEmpty()) {
            requireView().findViewById<TextView>(R.id.scenesTvTime).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.scenesTvTime).text =
                "规定时间： " + info?.monitor_date
        }
        // An empty region_area hides the whole address row, not just its text view.
        if (info?.region_area!!.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.linearAddres).visibility = View.GONE
        } else {
            requireView().findViewById<CollapsibleTextView>(R.id.scenesTvAddres)
                .setDesc(info?.region_area)
        }

        // A null media_name throws; an empty one hides the type row.
        if (mediaArea?.media_name!!.isEmpty()) {
            requireView().findViewById<TextView>(R.id.scenesTvType).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.scenesTvType).text =
                "规定类型： " + mediaArea?.media_name
        }
        requireView().findViewById<TextView>(R.id.remark).text = info?.subtitle
        // Scans every json_param entry for the brand label. If several match, the last one sets
        // the final text and visibility. A null json_param throws before the loop starts.
        for (i in 0 until info?.json_param?.size!!) {
            if (info?.json_param!![i].name == "品牌") {
                if (info?.json_param!![i].value.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.scenesTvlogo).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.scenesTvlogo).visibility =
                        View.VISIBLE
                }
                // The text is set even when the value is empty, but the view has already been
                // hidden in that case.
                requireView().findViewById<TextView>(R.id.scenesTvlogo).text =
                    "品牌： " + info?.json_param!![i].value
            }
        }
        // Description and standard come as HTML markup, and Html.fromHtml turns them into styled
        // text.
        requireView().findViewById<TextView>(R.id.scenesTvDescribe).text =
            Html.fromHtml(mediaArea?.description)
        requireView().findViewById<TextView>(R.id.scenesTvStandard).text =
            Html.fromHtml(mediaArea?.standard)
    }


    companion object {
        /**
         * These fields sit in the companion, so all instances share them, and each newInstance or
         * sendMessage call replaces both.
         */
        var info: InfoDetail? = null
        var mediaArea: MediaArea? = null
        fun newInstance(infoFragment: InfoDetail, mediaAreaFragment: MediaArea): TaskScenesFragment {
            info = infoFragment
            mediaArea = mediaAreaFragment
            return TaskScenesFragment()
        }

    }



    /**
     * Stores the new data, then posts an empty message. The handler calls init() on the thread
     * that owns the handler instead of doing the redraw here.
     */
    fun sendMessage(infoFragment: InfoDetail, mediaAreaFragment: MediaArea){
        info=infoFragment
        mediaArea=mediaAreaFragment
        handler.obtainMessage().sendToTarget()
    }

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {//此方法在ui线程运行
            init()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pauses pending Glide requests on the application-wide context, not only this fragment's.
        Glide.with(MyApplication.context).pauseRequests()

    }

}
