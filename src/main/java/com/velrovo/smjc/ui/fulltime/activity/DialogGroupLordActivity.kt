/*
 * Shows a bottom dialog with the details of one group, read from FullTimeFragment's shared
 * groupLordModel when the view is built. It fills the labels, folds a long member list behind a
 * show-more control, and hides the leave button for the group leader. Tapping the phone number
 * goes through startCallPhone, which either dials at once or asks for CALL_PHONE. The number is
 * kept in phoneNuber so onRequestPermissionsResult can dial it once the user answers. Copy puts
 * the group number on the clipboard, and leave posts an OUT_GROUP event and closes.
 */
package com.velrovo.smjc.ui.fulltime.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialogActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.response.GroupLordModel
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.ui.main.FullTimeFragment
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.ToastUtil

import kotlinx.android.synthetic.main.dialog_bottom_groupdetail.*

import org.greenrobot.eventbus.EventBus

class DialogGroupLordActivity : BaseDialogActivity() {
    public var groupLordModel: GroupLordModel = GroupLordModel()
    /**
     * Holds the number between startCallPhone and the permission callback, because the permission
     * request answers later and not within the same call.
     */
    var phoneNuber: String = ""
    /**
     * Request code sent by both request paths and matched in onRequestPermissionsResult.
     */
    var MY_PERMISSIONS_REQUEST_CALL_PHONE = 100// 用来标记请求的权限是拨打电话

    override val layout: Int
        get() = R.layout.dialog_bottom_groupdetail

    override fun initView() {
        // FullTimeFragment.groupLordModel must be set before this activity starts, or the null
        // assertion throws here; the value read replaces anything setData stored.
        this.groupLordModel = FullTimeFragment.groupLordModel!!
        cancel.setOnClickListener {
            finish()
        }
        group_name.text = "群名称："+groupLordModel.name
        group_num.text = "群号："+groupLordModel.group_num
        group_lord.text = "群主："+groupLordModel.leader_name
        phone_num.text = groupLordModel.phone_mob
        group_advert.text = "群公告："+groupLordModel.group_tip
        group_tasknum.text = "群任务数："+groupLordModel.task_count
        group_set.text = "建群日期："+groupLordModel.add_time
        group_member.text = "群成员("+groupLordModel.user_count+")："
        group_member_name.text = groupLordModel.user_name
        // Member names longer than 20 characters are cut to one ellipsized line, and show_more is
        // made visible to expand them.
        if(groupLordModel.user_name.length > 20){
            show_more.visibility = View.VISIBLE
            group_member_name.setLines(1)
            group_member_name.ellipsize = TextUtils.TruncateAt.END
        }else{
            show_more.visibility = View.GONE
        }
        val aCache = ACache.get(this)
        // Expects a UserInfoModel cached under "user_info". Its user_id is compared with
        // group_leader, so the leader never sees the leave button.
        val userInfoModel = aCache.getAsObject("user_info") as UserInfoModel
        if(userInfoModel.user_id == groupLordModel.group_leader){
            out_group.visibility = View.GONE
        }else{
            out_group.visibility = View.VISIBLE
        }
        btn_copy.setOnClickListener {
            ClipboardUtil.copy(this,groupLordModel.group_num, onFinish = {
                runOnUiThread {
                    val toast = Toast.makeText(this, "已成功复制到剪切板", Toast.LENGTH_SHORT)
                    toast.show()
                }
            })
        }
        phone_num.setOnClickListener {
            startCallPhone(groupLordModel.phone_mob)
        }
        out_group.setOnClickListener {
            // Leaving the group is left to whoever receives event code OUT_GROUP; this dialog only
            // posts it and closes.
            EventBus.getDefault().post(BaseEvent(BaseEvent.OUT_GROUP)) //退出该群
            finish()
        }
        show_more.setOnClickListener {
            // Gives one line per started block of 20 characters. For example, a 45-character list
            // gets 45/20+1 = 3 lines, and a 40-character list also gets 3.
            group_member_name.setLines(groupLordModel.user_name.length/20+1)
            show_more.visibility = View.GONE
        }
    }

    public fun setData(data: GroupLordModel) {
        this.groupLordModel = data
    }

    protected fun startCallPhone(phoneNumber: String) {
        phoneNuber = phoneNumber
        // On 6.0 and above, a missing permission is requested at runtime and the call waits for
        // onRequestPermissionsResult; if the permission is already granted, the dialer opens at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // 6.0以上拨打电话适配
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), MY_PERMISSIONS_REQUEST_CALL_PHONE)
            } else {
                callPhone(phoneNumber)
            }
        } else {
            // 小于6.0 判断是否授权访问系统电话服务
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // 如果被拒绝过一次，再次申请权限的时候需要给用户一个解释
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                    // When a rationale should be shown, the user is sent to this app's details
                    // settings screen instead of being asked again, and no call is made now.
                    ToastUtil.show("请授权")
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.data = Uri.fromParts("package", packageName, null);
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), MY_PERMISSIONS_REQUEST_CALL_PHONE)
                }
            } else {
                callPhone(phoneNumber)
            }
        }
    }

    /**
     * 调用拨号界面
     *
     * @param phone 电话号码
     */
    private fun callPhone(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            // An empty result array, which Android returns when the request is interrupted, counts
            // as a failure and shows the failure toast.
            if (grantResults.size!=0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                callPhone(phoneNuber)
            }else{
                ToastUtil.show("授权失败")
            }
        }
    }
}
