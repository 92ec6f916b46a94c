/*
 * Shows a bottom popup with a group's details and actions. setData fills every view from a
 * GroupLordModel and wires the buttons. Copying the group number goes to the clipboard, while
 * calling and leaving the group post BaseEvent constants to EventBus and dismiss the popup. A
 * pre-draw listener measures the member-name text and may collapse it to one line with a "show
 * more" toggle. Whether it does depends on old_id and changeHeight, which live in FullTimeFragment
 * and are shared across popups. FullTimeFragment.groupLordModel must be non-null when the popup is
 * built, and setData must run after the content view exists.
 */
package com.velrovo.smjc.widget.popuwindow

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BasePopupWindow
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.response.GroupLordModel
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.ui.main.FullTimeFragment
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.ToastUtil

import org.greenrobot.eventbus.EventBus

/**
 * 群详情弹窗
 */
class GroupLordPopupWindows(context: Context) : BasePopupWindow( context) {

    var mActivity: Activity? = null

    var mContentView: View? = null

    /**
     * Starts as an empty model, is overwritten in initView by the fragment's shared model, then
     * again by setData.
     */
    var groupLordModel: GroupLordModel = GroupLordModel()

    /**
     * Holds the listener from the previous setData call so it can be removed before a new one is
     * added; without this, listeners would pile up on the same observer.
     */
    private var memberPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null

    override fun initView(contentView: View?) {
        // The !! throws if the fragment has not set its shared model before this popup is
        // constructed.
        groupLordModel=FullTimeFragment.groupLordModel!!
        mContentView=contentView
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // The caller's gravity and offsets are ignored, so the popup always opens at the bottom
        // with zero offset.
        super.showAtLocation(parent ,Gravity.BOTTOM, 0,0)
    }

    /**
     * contentView!! throws if no content view is set yet; each call rebinds all texts and click
     * listeners from data.
     */
    fun setData(data :GroupLordModel, activity: Activity) {
        groupLordModel=data
        mActivity=activity
        contentView!!.run {
            // 取消
            findViewById<ImageView>(R.id.cancel).setOnClickListener { dismiss() }

            findViewById<TextView>(R.id.group_name).text = "群名称：" + groupLordModel.name
            findViewById<TextView>(R.id.group_num).text = "群号："+ groupLordModel.group_num
            findViewById<TextView>(R.id.group_lord).text = "群主："+  groupLordModel.leader_name
            // Only the value 1 shows the phone row; any other value hides it, though the text is
            // set in both cases.
            if(groupLordModel.show_phone_mob==1){
                findViewById<TextView>(R.id.phone_num).visibility=View.VISIBLE
                findViewById<TextView>(R.id.phone_num).text =  groupLordModel.phone_mob
            }else{
                findViewById<TextView>(R.id.phone_num).visibility=View.GONE
                findViewById<TextView>(R.id.phone_num).text =  groupLordModel.phone_mob
            }
            findViewById<TextView>(R.id.group_advert).text =  "群公告：" + groupLordModel.group_tip
            findViewById<TextView>(R.id.group_tasknum).text = "群任务数："+ groupLordModel.task_count + "个"
            findViewById<TextView>(R.id.group_set).text = "建群日期："+groupLordModel.add_time

            findViewById<TextView>(R.id.group_member).text = "群成员(${groupLordModel.user_count})："

            findViewById<TextView>(R.id.group_member_name).text =  groupLordModel.user_name

           // Local to this setData call and captured by the listener, so one listener adjusts the
           // layout at most once even though onPreDraw runs before every frame.
           var changeHeight=false
            val vto = findViewById<TextView>(R.id.group_member_name).viewTreeObserver
            memberPreDrawListener?.let { vto.removeOnPreDrawListener(it) }
            val listener = object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val height = findViewById<TextView>(R.id.group_member_name).height
                    // An old_id of 0 means no group has been measured yet, and then the shared
                    // FullTimeFragment.changeHeight guards the adjustment. A different ts_id means
                    // a new group: the shared flag is reset, the new id is recorded, and the
                    // layout is adjusted. The same ts_id is adjusted only if this listener has not
                    // done so already.
                    if(FullTimeFragment.old_id!=0){
                        if(FullTimeFragment.old_id!= data.ts_id){
                            FullTimeFragment.changeHeight=false
                            FullTimeFragment.old_id=data.ts_id
                            changeHeight=true
                            // The height is in pixels. For example, 60 hides show_more and leaves
                            // the text as is, while 120 collapses it to one ellipsized line and
                            // shows show_more.
                            if (height < 80) {
                                findViewById<TextView>(R.id.show_more).visibility = View.GONE
                            }else{
                                findViewById<TextView>(R.id.show_more).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.group_member_name).setLines(1)
                                findViewById<TextView>(R.id.group_member_name).ellipsize = TextUtils.TruncateAt.END
                            }
                        } else{
                            if(changeHeight==false){
                                FullTimeFragment.old_id=data.ts_id
                                changeHeight=true
                                if (height < 80) {
                                    findViewById<TextView>(R.id.show_more).visibility = View.GONE
                                }else{
                                    findViewById<TextView>(R.id.show_more).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.group_member_name).setLines(1)
                                    findViewById<TextView>(R.id.group_member_name).ellipsize = TextUtils.TruncateAt.END
                                }
                            }
                        }
                    }else{
                        if(FullTimeFragment.changeHeight==false){
                            FullTimeFragment.old_id=data.ts_id
                            changeHeight=true
                            FullTimeFragment.changeHeight=true
                            if (height < 80) {
                                findViewById<TextView>(R.id.show_more).visibility = View.GONE
                            }else{
                                findViewById<TextView>(R.id.show_more).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.group_member_name).setLines(1)
                                findViewById<TextView>(R.id.group_member_name).ellipsize = TextUtils.TruncateAt.END
                            }
                        }
                    }

                    // Returning true never cancels the draw; the listener stays registered until
                    // the next setData removes it.
                    return true
                }
            }
            memberPreDrawListener = listener
            vto.addOnPreDrawListener(listener)

            // Reads the cached user_info object; if that entry is absent or of another type, the
            // cast throws.
            val    userInfoModel: UserInfoModel = ACache.get(this@GroupLordPopupWindows.context).getAsObject("user_info") as UserInfoModel
            // The group leader gets no leave button; every other user sees it.
            if(userInfoModel.user_id==groupLordModel.group_leader){
                findViewById<TextView>(R.id.out_group).visibility = View.GONE
            }else{
                findViewById<TextView>(R.id.out_group).visibility = View.VISIBLE
            }
            //复制群号
            findViewById<Button>(R.id.btn_copy).setOnClickListener {
                ClipboardUtil.copy(this@GroupLordPopupWindows.context, groupLordModel.group_num) {
                    ToastUtil.show("已成功复制到剪切板")
                }
            }
            //呼叫
            findViewById<TextView>(R.id.phone_num).setOnClickListener {
                // The event carries only the CALL_PHONE constant, not the number; the subscriber
                // must find the number itself.
                EventBus.getDefault().post(BaseEvent(BaseEvent.CALL_PHONE))
                dismiss()
            }

            //退群
          findViewById<TextView>(R.id.out_group).setOnClickListener {
              EventBus.getDefault().post(BaseEvent(BaseEvent.OUT_GROUP))
              dismiss()
          }

            //展开
            findViewById<TextView>(R.id.show_more).setOnClickListener {
                // Grows the view to roughly one line per 20 characters using integer division. For
                // example, a 45-character name gives 45/20+1 = 3 lines.
                findViewById<TextView>(R.id.group_member_name).setLines(groupLordModel.user_name.length/20+1)
                findViewById<TextView>(R.id.show_more).visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_bottom_groupdetail

    override fun initData() {

    }

}
