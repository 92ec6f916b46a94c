package com.velrovo.smjc.ui.monitor.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.Configuration
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.velrovo.smjc.R
import com.velrovo.smjc.base.AppDataChange
import com.velrovo.smjc.base.CameraBaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.event.CameraEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.net.newobserver.NetChangeObserver
import com.velrovo.smjc.net.newobserver.NetStateReceiver
import com.velrovo.smjc.ui.monitor.presenter.KanCameraPresenter
import com.velrovo.smjc.ui.monitor.view.KanCameraView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.LogUtils
import com.velrovo.smjc.util.ToolCameraManager
import com.velrovo.smjc.util.VibratorHelper
import com.velrovo.smjc.widget.views.MonitorCamera.MonitorCameraView
import com.velrovo.smjc.widget.views.NestedScrollWebView
import java.util.Timer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class KanCameraActivity : CameraBaseActivity<KanCameraView, KanCameraPresenter>(), ToolCameraManager, OnDialogClickListener<Any>, KanCameraView {


    companion object {
        /**
         * These companion values are shared by every instance of this activity and outlive any
         * single one of them.
         */
        private  var open=false
        var nowModel: Int = 1
        private var timer:Timer=Timer()
        private var captureInfoMap =  HashMap<String, Any>()
    }

    override var currentMainId: Long = -1
    private lateinit var currentMainModel: MonitorModel
    private var heightPixels: Float = 0.toFloat()
    private var mNetChangeObserver: NetChangeObserver? = null
    private var mOrientationListener: OrientationEventListener? = null
    internal var monitorType: Int = 0
    /**
     * 当前横屏类型
     */
    private var screenCurOrient = 1
    var task_id: Int = 0
    private var widthPixels: Float = 0.toFloat()
    override lateinit var mainInfoList: MutableList<MonitorModel>
    private var list: List<CameraMediaTypeItem>? = null
    var companyInfoValue:String = ""
    var packageInfoValue:String = ""
    var tv_camera_addressString: String = ""
    /**
     * The new model goes to index 0, so first() always gives the most recent main record.
     * onActivityResult and event 10002 rely on that. An empty filePath picks the upload route by
     * monitorType; any other path goes to mp4KeepImage.
     */
    override fun onMainSaveSuccess(model: MonitorModel, filePath:String) {
        currentMainId = model.id
        currentMainModel = model
        mainInfoList.add(0, model)
        LogUtils.d("保存成功")
        if (filePath.isEmpty()){
            when (monitorType) {
                1 -> {
                    // "user_id" must be cached as an Int, otherwise the cast throws.
                    AppDataChange.updateIssue(captureInfoMap, monitorType, ACache.get(this).getAsObject("user_id") as Int, model,companyInfoValue,packageInfoValue){
                        issue(companyInfoValue,packageInfoValue,filePath)
                    }
                }
                2, 8 -> {
                    AppDataChange.updateTaskHand(captureInfoMap, monitorType, ACache.get(this).getAsObject("user_id") as Int, model, task_id){
                        // Types 2 and 8 both pass a fixed 2 to setTaskHand, while other types pass
                        // monitorType.
                        setTaskHand(task_id, user_id, 2,filePath)
                    }
                }
                4 -> {
                    // tv_record_time is shown only when nowModel is 4. nestSV is hidden only when
                    // open is also true.
                    if (nowModel == 4) {
                        findViewById<TextView>(R.id.tv_record_time).visibility = View.VISIBLE
                        if (open) {
                            findViewById<LinearLayout>(R.id.nestSV).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.nestSV).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.nestSV).visibility = View.VISIBLE
                    }
                    AppDataChange.updateAdvert(captureInfoMap, monitorType, ACache.get(this).getAsObject("user_id") as Int, model, task_id){
                        setTaskAdvert(task_id, monitorType,filePath)
                    }
                }
                else -> {

                    AppDataChange.updateTaskHand(captureInfoMap, monitorType, ACache.get(this).getAsObject("user_id") as Int, model, task_id){
                        setTaskHand(task_id, user_id, monitorType,filePath)
                    }
                }
            }
        }else{
            mp4KeepImage(filePath,model)

        }

        setCaptureDisplay(model)
        refreshDraftEvent()


    }

    override fun onDetailSaveSuccess(model: MonitorDetailModel) {
        // Ensures a non-null list before adding. An empty list is replaced by a new one too.
        if(currentMainModel.get_details().isNullOrEmpty()){
            currentMainModel.set_details(ArrayList())
        }
        LogUtils.d(">>> $model")
        currentMainModel.get_details()?.add(model)
        findViewById<TextView>(R.id.tv_num_detail).visibility = View.VISIBLE
        // The badge is capped: 100 details show as "99+", and 42 shows as "42".
        findViewById<TextView>(R.id.tv_num_detail).text = (if (currentMainModel.get_details()!!.size>99) "99+" else currentMainModel.get_details()!!.size).toString()
        VibratorHelper.vibrate(30)
    }


    private fun refreshDraftEvent() {
        when (monitorType) {
            4 -> {
                EventBus.getDefault().post(BaseEvent(1016))
            }
            5 -> {
                EventBus.getDefault().post(BaseEvent(1015))
            }
            8 -> {
                // A missing "activity" extra becomes the string "null", which falls through to
                // 30001.
                if (getIntent().getStringExtra("activity").toString()=="taskCrowd"){
                    EventBus.getDefault().post(BaseEvent(30004))
                }else{
                    EventBus.getDefault().post(BaseEvent(30001))

                }
            }
        }
    }

    override fun onFailed(isUpload: Boolean, error: String) {
        if (isUpload){
            // The upload button is re-enabled only when the failure came from an upload.
            findViewById<MonitorCameraView>(R.id.monitorCamera).setUploadEnable(true)
        }
        myToast(error)
    }

    override fun onTokenRefresh(isUpload: Boolean) {
        if (isUpload){
            findViewById<MonitorCameraView>(R.id.monitorCamera).setUploadEnable(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The "main_info" extra must be present for request 112, otherwise the !! throws.
        if (resultCode == RESULT_OK && requestCode == 112 && data != null) {
            mainInfoList = data.getParcelableArrayListExtra<MonitorModel>("main_info")!!.toMutableList()
            if (mainInfoList.isNotEmpty()) {
                currentMainId = mainInfoList.first().id
                currentMainModel = mainInfoList.first()
                setCaptureDisplay(currentMainModel)
            }
        }
    }


    /**
     * 关于CameraActivity刷新的事件
     */
    @Subscribe
    fun onCamreaRefreshEvent(event: CameraEvent) {
        when (event.type) {

            //过滤掉事件里指定的id
            10002 -> {
                // Drops the entries the event filters out, then shows the first one left.
                mainInfoList.removeAll { event.camreaRefreshFilter(it) }
                currentMainId = mainInfoList.first().id
                currentMainModel = mainInfoList.first()
                setCaptureDisplay(currentMainModel)
            }

            //重置页面为初始状态
            10001 -> {
                findViewById<MonitorCameraView>(R.id.monitorCamera).setUploadEnable(true)
                mainInfoList.clear()
                findViewById<MonitorCameraView>(R.id.monitorCamera).setHas(false)
                findViewById<MonitorCameraView>(R.id.monitorCamera).initDisplay()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        NetStateReceiver.removeRegisterObserver(mNetChangeObserver)
        timer.cancel()
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(applicationContext, "横屏", Toast.LENGTH_SHORT).show()
        } else {
            // In portrait, the watermark layout is turned -90 degrees and scrolled to 300,300.
            findViewById<LinearLayout>(R.id.layout_water).rotation = -90f
            findViewById<LinearLayout>(R.id.layout_water).scrollTo(300,300)

            Toast.makeText(applicationContext, "竖屏", Toast.LENGTH_SHORT).show()
        }
    }



    private fun startOrientationChangeListener() {
        mOrientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(rotation: Int) {

                // The rotation is in degrees, 0 to 359. Bands 46..134, 136..224 and 226..314 map
                // to states 2, 3 and 4. The boundary values 45, 135, 225 and 315, and the range
                // from 315 through 45, change nothing, so this listener never reports state 1.
                if (rotation in 46..134) {
                    //如果已经横屏则放弃监听
                    if (screenCurOrient == 2||screenCurOrient==4) {
                        return
                    }
                    screenOrientChange(2)
                } else if (rotation in 136..224) {
                    screenOrientChange(3)
                } else if (rotation in 226..314) {
                    //如果已经横屏则放弃监听
                    if (screenCurOrient == 2||screenCurOrient==4) {
                        return
                    }
                    screenOrientChange(4)
                }
            }
        }
        mOrientationListener!!.enable()
    }

    /**
     * 屏幕方向改变处理
     */
    internal fun screenOrientChange(rot: Int) {
        // The listener fires on every small tilt, so repeated reports of the current state must
        // not re-apply the transforms.
        if (rot == screenCurOrient) {
            return
        }
        screenCurOrient = rot
        // The current offsets are read before any change, because state 2 animates from them
        // rather than from zero.
        val curX = findViewById<LinearLayout>(R.id.layout_water).translationX
        val curY = findViewById<LinearLayout>(R.id.layout_water).translationY

            when (screenCurOrient){
                1->{
                    val trX = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationX", 0f)
                    // A duration of 0 makes the move take effect at once.
                    trX.duration = 0
                    val trY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationY", 0f)
                    trY.duration = 0
                    trX.start()
                    trY.start()
                    findViewById<LinearLayout>(R.id.layout_water).rotation = 0f

                }
                3->{
                    findViewById<LinearLayout>(R.id.layout_water).rotation = 90f
                    val trX = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationX", 0f)
                    trX.duration = 0
                    // The offset scales with screen height. With heightPixels 1344 it moves up
                    // 700; with 2688 it moves up 1400.
                    val trY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationY", -heightPixels*700/1344)
                    trY.duration = 0
                    trX.start()
                    trY.start()
                    findViewById<LinearLayout>(R.id.layout_water).rotation = 180f
                }
                2->{
                    LogUtils.d(NestedScrollWebView.TAG + "正横屏:")
                    findViewById<LinearLayout>(R.id.layout_water).rotation = 90f
                    // With widthPixels 720, widthV is 300. With heightPixels 1344, heightV is 400.
                    // The pixel fields are Float, so nothing is truncated.
                    var widthV = widthPixels*5/12
                    val trX = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationX", curX,-widthV)
                    trX.duration = 0
                    var heightV = heightPixels*400/1344
                    val trY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationY", curY,-heightV)
                    trY.duration = 0
                    trX.start()
                    trY.start()
                }
                4->{
                    findViewById<LinearLayout>(R.id.layout_water).rotation = 90f

                    // With widthPixels 720, widthV is 250. With heightPixels 1344, heightV is 300.
                    var widthV = widthPixels*250/720
                    val trX = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationX", widthV)
                    trX.duration = 0
                    var heightV = heightPixels*300/1344
                    val trY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.layout_water), "translationY",- heightV )
                    trY.duration = 0
                    trX.start()
                    trY.start()
                    findViewById<LinearLayout>(R.id.layout_water).rotation = 270f

                }
            }


    }



}
