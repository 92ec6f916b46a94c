/*
 * Shows a bottom popup with group details and buttons to copy the group number, call the leader,
 * request to leave the group, or close. initView wires the clicks and does a first fill of the
 * text. setData stores its arguments, builds the tip dialog that the phone click needs, and then
 * calls tvIn to refill the same views. Both fill passes read FullTimeFragment.groupLordModel
 * instead of the model passed in. Both also hide the leave button when the cached user is the
 * group leader.
 */
package com.velrovo.smjc.widget.dialog

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BasePopupWindow
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.LinkItem
import com.velrovo.smjc.model.response.GroupLordModel
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.ui.main.FullTimeFragment
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ClipboardUtil
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil

class BottomGroupDetailDialog(context: Context, val listener: OnDialogClickListener<LinkItem>) :
    BasePopupWindow(context) {
    /**
     * Created only by RxPermissionsDialog, which setData calls. Until then it is null, and the
     * phone click's !! throws.
     */
    private var tipDialog: PermissionTipDialog? = null
    /**
     * Overwritten from FullTimeFragment.groupLordModel in both initView and tvIn, so the model
     * given to setData is not the one displayed.
     */
    var groupLordModel = GroupLordModel()
    /**
     * These are placeholder instances until setData stores the caller's activity and fragment.
     */
    var activity = Activity()
    var fragment = androidx.fragment.app.Fragment()
    override fun getLayoutId(): Int {
        return R.layout.dialog_bottom_groupdetail
    }

    /**
     * The content view must be non-null. The views are found by id, and the popup is set to full
     * width before the text is filled.
     */
    override fun initView(contentView: View?) {
        var btnlink = contentView!!.findViewById<Button>(R.id.btnlink)
        var btn_copy = contentView.findViewById<Button>(R.id.btn_copy)
        var tv_phone = contentView.findViewById<TextView>(R.id.tv_phone)
        var iv_close = contentView.findViewById<ImageView>(R.id.iv_close)
        var tv_linkname = contentView.findViewById<TextView>(R.id.tv_linkname)
        var tv_linkgroupname = contentView.findViewById<TextView>(R.id.tv_linkgroupname)
        var tv_linkleader = contentView.findViewById<TextView>(R.id.tv_linkleader)
        var tv_linksm = contentView.findViewById<TextView>(R.id.tv_linksm)
        var group_expand = contentView.findViewById<TextView>(R.id.group_expand)
        var tv_linkgroupcount = contentView.findViewById<TextView>(R.id.tv_linkgroupcount)
        var tv_linkgroupdata = contentView.findViewById<TextView>(R.id.tv_linkgroupdata)
        var tv_linkcy = contentView.findViewById<TextView>(R.id.tv_linkcy)
        var link_list = ArrayList<LinkItem>()
        // This is the only entry; the leave button sends it with tag "link" and position 5.
        link_list.add(LinkItem("out_group", R.drawable.ic_link_01, "5", false))
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        btnlink.setOnClickListener {
            listener.onDialogClick("link", link_list[0], 5)
        }
        btn_copy.setOnClickListener {
            // Copies the group number, and the success toast is passed as a callback to
            // ClipboardUtil.
            ClipboardUtil.copy(context, groupLordModel.group_num) {
                myToast("已成功复制到剪切板")
            }
        }
        tv_phone.setOnClickListener {
            // Depends on setData having run first so that tipDialog exists.
            CommonUtil.callPhone(context, groupLordModel.phone_mob, tipDialog!!)

        }
        iv_close.setOnClickListener {
            dismiss()
        }
        // Throws NullPointerException if FullTimeFragment holds no group.
        groupLordModel = FullTimeFragment.groupLordModel!!
        tv_linkname.text = "群名称：" + groupLordModel.name
        tv_linkgroupname.text = "群号：" + groupLordModel.group_num
        tv_linkleader.text = "群主：" + groupLordModel.leader_name
        tv_phone.text = groupLordModel.phone_mob
        tv_linksm.text = "群公告：" + groupLordModel.group_tip
        tv_linkgroupcount.text = "群任务数：" + groupLordModel.task_count
        tv_linkgroupdata.text = "建群日期：" + groupLordModel.add_time
        // A member list longer than 20 characters starts as one ellipsized line and shows the
        // expand link. A shorter list also gets one ellipsized line, but the link stays hidden.
        if (groupLordModel.user_name.length > 20) {
            tv_linkcy.text = "群成员(" + groupLordModel.user_count + ")：" + groupLordModel.user_name
            tv_linkcy.setLines(1)
            tv_linkcy.ellipsize = TextUtils.TruncateAt.END
            group_expand.visibility = View.VISIBLE
        } else {
            tv_linkcy.setLines(1)
            tv_linkcy.ellipsize = TextUtils.TruncateAt.END
            tv_linkcy.text = "群成员(" + groupLordModel.user_count + ")：" + groupLordModel.user_name
            group_expand.visibility = View.GONE
        }
        group_expand.setOnClickListener {
            group_expand.visibility = View.GONE
            // Allows one line per 20 characters plus one; for example, a 45-character list gives
            // 45 / 20 + 1 = 3 lines.
            tv_linkcy.setLines(groupLordModel.user_name.length / 20 + 1)
            tv_linkcy.text = "群成员(" + groupLordModel.user_count + ")：" + groupLordModel.user_name
        }
        // If the cache has no entry, getAsObject yields null and the cast to a non-null type
        // throws.
        var userInfoModel = ACache.get(context).getAsObject("user_info") as UserInfoModel
        if (userInfoModel.user_id == groupLordModel.group_leader)//自己是群主，则不能显示申请退群按钮
            btnlink.visibility = View.GONE
        else
            btnlink.visibility = View.VISIBLE

    }

    /**
     * Ignores the given gravity and offsets. The popup is pinned to the bottom and raised by the
     * navigation bar height so that it sits above the bar.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, Gravity.BOTTOM, 0, DensityUtil.getNavigationBarHeight(context))
    }

    /**
     * Builds the tip dialog with style dialog50 and sizes its window to the full screen width and
     * content height. The !! throws if the dialog has no window.
     */
    fun RxPermissionsDialog() {
        tipDialog =
            PermissionTipDialog(context, R.style.dialog50)
        val window: Window = tipDialog!!.window!!
        val lp = window.attributes
        lp.width = ScreenUtils.getScreenWidth()
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tipDialog!!.window?.setAttributes(lp)
    }

    /**
     * Call this only after the content view exists. It stores the arguments, prepares tipDialog
     * for the phone click, and then refreshes the views.
     */
    fun setData(data: GroupLordModel, activity: Activity, fragment: androidx.fragment.app.Fragment) {
        this.groupLordModel = data
        this.activity = activity
        this.fragment = fragment
        RxPermissionsDialog()
        tvIn()
    }

    /**
     * Repeats initView's fill against the current content view and replaces the expand click
     * handler. The copy, phone, close and leave handlers keep what initView set.
     */
    fun tvIn() {
        var btnlink = contentView!!.findViewById<Button>(R.id.btnlink)
        var tv_phone = contentView!!.findViewById<TextView>(R.id.tv_phone)
        var tv_linkname = contentView!!.findViewById<TextView>(R.id.tv_linkname)
        var tv_linkgroupname = contentView!!.findViewById<TextView>(R.id.tv_linkgroupname)
        var tv_linkleader = contentView!!.findViewById<TextView>(R.id.tv_linkleader)
        var tv_linksm = contentView!!.findViewById<TextView>(R.id.tv_linksm)
        var group_expand = contentView!!.findViewById<TextView>(R.id.group_expand)
        var tv_linkgroupcount = contentView!!.findViewById<TextView>(R.id.tv_linkgroupcount)
        var tv_linkgroupdata = contentView!!.findViewById<TextView>(R.id.tv_linkgroupdata)
        var tv_linkcy = contentView!!.findViewById<TextView>(R.id.tv_linkcy)
        groupLordModel = FullTimeFragment.groupLordModel!!
        tv_linkname.text = "群名称：" + groupLordModel.name
        tv_linkgroupname.text = "群号：" + groupLordModel.group_num
        tv_linkleader.text = "群主：" + groupLordModel.leader_name
        tv_phone.text = groupLordModel.phone_mob
        tv_linksm.text = "群公告：" + groupLordModel.group_tip
        tv_linkgroupcount.text = "群任务数：" + groupLordModel.task_count
        tv_linkgroupdata.text = "建群日期：" + groupLordModel.add_time
        if (groupLordModel.user_name.length > 20) {
            tv_linkcy.text = "群成员(" + groupLordModel.user_count + ")：" + groupLordModel.user_name
            tv_linkcy.setLines(1)
            tv_linkcy.ellipsize = TextUtils.TruncateAt.END
            group_expand.visibility = View.VISIBLE
        } else {
            tv_linkcy.setLines(1)
            tv_linkcy.ellipsize = TextUtils.TruncateAt.END
            tv_linkcy.text = "群成员(" + groupLordModel.user_count + ")：" + groupLordModel.user_name
            group_expand.visibility = View.GONE
        }
        group_expand.setOnClickListener {
            group_expand.visibility = View.GONE
            tv_linkcy.setLines(groupLordModel.user_name.length / 20 + 1)
            tv_linkcy.text = "群成员(" + groupLordModel.user_count + ")：" + groupLordModel.user_name
        }
        var userInfoModel = ACache.get(context).getAsObject("user_info") as UserInfoModel
        if (userInfoModel.user_id == groupLordModel.group_leader)//自己是群主，则不能显示申请退群按钮
            btnlink.visibility = View.GONE
        else
            btnlink.visibility = View.VISIBLE
    }

    override fun initData() {
    }
}
