/*
 * Shows the camera settings panel: flash and facing buttons, two size choices and three switches
 * (save, snap, water), each reported to the listener as a string key, a value and -1. The size
 * choice and the save and water switches are written to ACache, and the size highlight is restored
 * from the stored "camera_size" when the view is set up. The dialog subscribes to EventBus while
 * it is showing, so that onTypeSelectEvent can restyle the flash and facing buttons from events
 * posted elsewhere. The owner calls setType to set the snap switch from the stored
 * "default_page_set" value and to show or hide its row.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.util.ACache
import com.suke.widget.SwitchButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 设置界面
 */
class CameraSettingDialog(context: Context, val listener: OnDialogClickListener<Any>) : BaseDialog(context, R.style.DialogCameraTheme) {

    /**
     * Registers after the base show only if not already registered, since EventBus refuses a
     * second registration of the same subscriber.
     */
    override fun show() {
        super.show()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregisters before the base dismiss so that no more events reach this dialog's views once it
     * closes.
     */
    override fun dismiss() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_camera_setting
    }

    override fun initView() {
        // Registered here so onTypeSelectEvent can restyle the flash and facing buttons while this
        // dialog is showing.
        EventBus.getDefault().register(this)
        // Flash and facing only send their key; their highlight changes later through
        // onTypeSelectEvent, not here.
        findViewById<TextView>(R.id.tv_flash).setOnClickListener {
            listener.onDialogClick("flash", "", -1)
        }
        findViewById<TextView>(R.id.tv_facing).setOnClickListener {
            listener.onDialogClick("facing", "", -1)
        }
        // Each size button notifies the listener and then goes through initSize, which stores the
        // choice and swaps the highlight between the two buttons.
        findViewById<TextView>(R.id.tv_three).setOnClickListener {
            listener.onDialogClick("size_one", "", -1)
            initSize("1")
        }
        findViewById<TextView>(R.id.tv_four).setOnClickListener {
            listener.onDialogClick("size_two", "", -1)
            initSize("2")
        }

        // Save and water are written to ACache before the listener hears of them; snap is only
        // reported, and setType restores its checked state.
        findViewById<SwitchButton>(R.id.sw_save).setOnCheckedChangeListener { view, isChecked ->
            ACache.get(context).put("save",isChecked)
            listener.onDialogClick("save", isChecked, -1)
        }
        findViewById<SwitchButton>(R.id.sw_snap).setOnCheckedChangeListener { view, isChecked ->
            listener.onDialogClick("snap", isChecked, -1)
        }
        findViewById<SwitchButton>(R.id.sw_water).setOnCheckedChangeListener { view, isChecked ->
            ACache.get(context).put("water", isChecked)
            listener.onDialogClick("water", isChecked, -1)
        }
        // If nothing is stored, getAsString gives null and the template turns it into "null". That
        // falls to the size-one branch and is written back as the stored value.
        initSize("${ACache.get(context).getAsString("camera_size")}")
    }

   /**
    * 是否设置默认页面
     * 0，首页；1，问题；
    */
    fun setType(type: Int, snapType: String) {
        // The switch is checked only when the stored "default_page_set" matches the page for this
        // type. For example, type 5 with snapType "task" needs "snap_task", and any type other
        // than 1 or 5 compares against "snap_set".
        findViewById<SwitchButton>(R.id.sw_snap).setChecked(when(type){
            //问题
            1 -> "issue_set" == ACache.get(context).getAsString("default_page_set")
            //快拍
            5 -> if (snapType=="task") "snap_task" == ACache.get(context).getAsString("default_page_set") else "snap_full" == ACache.get(context).getAsString("default_page_set")
            //主页
            else -> "snap_set" == ACache.get(context).getAsString("default_page_set")
        })
        // The row with the snap switch is visible only for types 1 and 5 and is GONE for all
        // others.
        if (type==1||type==5){
            findViewById<RelativeLayout>(R.id.rl_set_home).visibility=View.VISIBLE
        }else{
            findViewById<RelativeLayout>(R.id.rl_set_home).visibility=View.GONE
        }
    }

    /**
     * Stores sizeType first, then restyles both buttons so the one that was selected before loses
     * its highlight. "2" selects tv_four; any other string, including "1" or "null", selects
     * tv_three.
     */
    fun initSize(sizeType:String) {
        ACache.get(context).put("camera_size", sizeType)
        if ("2" == sizeType) {
            findViewById<TextView>(R.id.tv_four).setTextColor(ContextCompat.getColor(context, R.color.market_brand_status))
            findViewById<TextView>(R.id.tv_four)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.size_two_sel, 0, 0)
            findViewById<TextView>(R.id.tv_three).setTextColor(ContextCompat.getColor(context, R.color.gray6))
            findViewById<TextView>(R.id.tv_three)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.size_one, 0, 0)
        } else {
            findViewById<TextView>(R.id.tv_three).setTextColor(ContextCompat.getColor(context, R.color.market_brand_status))
            findViewById<TextView>(R.id.tv_three)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.size_one_sel, 0, 0)
            findViewById<TextView>(R.id.tv_four).setTextColor(ContextCompat.getColor(context, R.color.gray6))
            findViewById<TextView>(R.id.tv_four)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.size_two, 0, 0)
        }
    }

    /**
     * Codes EVENT_CHANGE_CAMERA_STATUS_FACE/EVENT_CHANGE_CAMERA_STATUS_BACK switch the facing button between highlighted and plain, and EVENT_CHANGE_CAMERA_FLASH_TORCH/EVENT_CHANGE_CAMERA_FLASH_AUTO do the
     * same for flash. Other codes are ignored.
     */
    @Subscribe
    fun onTypeSelectEvent(event: BaseEvent) {
        // Selected states use the market_brand_status color with a _sel drawable, and plain states
        // use gray6 with the normal drawable.
        if (event.eventCode == BaseEvent.EVENT_CHANGE_CAMERA_STATUS_FACE) {
            findViewById<TextView>(R.id.tv_facing).setTextColor(ContextCompat.getColor(context, R.color.market_brand_status))
            findViewById<TextView>(R.id.tv_facing)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_camera_facing_sel, 0, 0)
        } else if (event.eventCode == BaseEvent.EVENT_CHANGE_CAMERA_STATUS_BACK) {
            findViewById<TextView>(R.id.tv_facing).setTextColor(ContextCompat.getColor(context, R.color.gray6))
            findViewById<TextView>(R.id.tv_facing)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_camera_facing, 0, 0)
        } else if (event.eventCode == BaseEvent.EVENT_CHANGE_CAMERA_FLASH_TORCH) {
            findViewById<TextView>(R.id.tv_flash).setTextColor(ContextCompat.getColor(context, R.color.market_brand_status))
            findViewById<TextView>(R.id.tv_flash)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ci_camera_flash_sel, 0, 0)
        } else if (event.eventCode == BaseEvent.EVENT_CHANGE_CAMERA_FLASH_AUTO) {
            findViewById<TextView>(R.id.tv_flash).setTextColor(ContextCompat.getColor(context, R.color.gray6))
            findViewById<TextView>(R.id.tv_flash)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_camera_flash, 0, 0)
        }
    }

}
