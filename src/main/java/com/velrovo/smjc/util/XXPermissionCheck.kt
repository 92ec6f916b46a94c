/*
 * Requests Android runtime permissions through XXPermissions and reports the outcome to a caller's
 * block as an integer code. It keeps one cached string under the ACache key "system" as a record
 * of permission names already dealt with. When a needed permission is missing but its name is
 * already in that record, no system prompt is made; check shows the PermissionTipDialog asking the
 * user to enable it in settings, throttled by lastClickTime. Otherwise back expands the name to a
 * DataType group, and backDescription supplies the title and text given to PermissionInterceptor
 * before the request. permissionsMore chains two permissions calls, and newPermissions handles a
 * list, swapping READ_EXTERNAL_STORAGE for READ_MEDIA_IMAGES on Android 13 and later.
 */
package com.velrovo.smjc.util

import android.content.Context
import android.os.Build
import com.velrovo.smjc.R
import com.velrovo.smjc.base.DataType
import com.velrovo.smjc.dialog.PermissionInterceptor
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

/**
 * 权限申请
 *
 * 获取权限时需要使用的权限去获取授权，不是一次获得的权限集合中的
 */
object XXPermissionCheck {
    /**
     * Time in milliseconds when check last showed a dialog. It is shared by every caller because
     * the holder is an object, so a dialog for one permission also suppresses a dialog for another
     * within 500 ms.
     */
    private var lastClickTime: Long = 0

    //block结果：0已授权 2本次被拒绝 3被永久拒绝
    fun permissions(
        mContext: Context,
        tipDialog: PermissionTipDialog,
        permissions: String,
        block: (Int) -> Unit
    ) {
        // Block is called only on some paths: 0 when the permission is already granted or the
        // request grants the whole group, 2 or 3 on denial. When the tip dialog path is taken, or
        // the request grants only part of the group, block is never called, so callers must not
        // wait on it.
        if (XXPermissions.isGranted(mContext, permissions)) {
            //申请的权限都被授予了
            //同意了所需授权
            block.invoke(0)
        } else {
            //检查下获取过这个权限没
            val get = ACache.get(mContext).getAsString("system") ?: ""
            // The record is one concatenated string with no separator, so this is a substring
            // test. Once CAMERA's name has been appended after a grant, this branch is taken on
            // every later call for CAMERA, and only the settings tip appears, never the system
            // prompt.
            if (get.contains(permissions)) {
                //有过
                check(permissions, tipDialog)
            } else {
                //拿到对应的权限
                val permissionGroup: Array<String> = back(permissions)
                // num 1 selects the per-permission texts; backDescription switches to the
                // feedback-upload text only for 2.
                val des = backDescription(permissions, 1)
                //获取 精确相关的权限
                XXPermissions.with(mContext)
                    .permission(permissionGroup)
                    .interceptor(PermissionInterceptor(des.first, des.second))
                    .request(object : OnPermissionCallback {
                        override fun onGranted(p0: MutableList<String>, p1: Boolean) {
                            // p1 is true only when every permission in the requested group was
                            // granted. Only then are the granted names appended to the record and
                            // block told 0; a partial grant just logs.
                            if (p1) {
                                var s =
                                    ACache.get(mContext).getAsString("system")
                                p0.forEach {
                                    s += it
                                }
                                ACache.get(mContext).put("system", s)
                                block.invoke(0)
                                LogUtils.e("获取权限成功")
                            } else {
                                LogUtils.e("获取部分权限成功，但部分权限未正常授予")
                            }
                        }

                        override fun onDenied(p0: MutableList<String>, p1: Boolean) {
                            // This path does not add the denied names to the record, so a later
                            // call requests again instead of showing the tip. On permanent denial
                            // the settings tip is shown through check right after block gets 3.
                            if (p1) {
                                // 用户永久拒绝了权限
                                block.invoke(3)
                                LogUtils.e("被永久拒绝授权，请手动授予录音和日历权限")
                                check(permissions, tipDialog)
                            } else {
                                //用户本次拒绝了权限
                                block.invoke(2)
                                LogUtils.e("获取权限失败")
                            }
                        }
                    })
            }
        }
    }
    private fun check(permission: String,tipDialog: PermissionTipDialog){
        val currentTimeMillis = System.currentTimeMillis()
        // Calls within 500 ms of the last shown dialog return with nothing shown. For example,
        // with the last dialog at 10000 and now 10300, 300 < 500 and nothing appears; at 10600 the
        // dialog shows and the time is updated.
        if (currentTimeMillis - lastClickTime < 500) {
            return
        }
        lastClickTime = currentTimeMillis
        // Only permissions with a branch here get a dialog. Any other name shows nothing.
        when (permission) {
            // 照片权限
            Permission.READ_MEDIA_IMAGES -> {
                tipDialog.setTitleText(
                    "请在手机设置中开启存储权限",
                    "存草稿、拍摄的监测图片/视频信息能正常的存入APP内和手机",
                    R.drawable.ic_per_02
                )
                    .show()
            }
            // 拍摄视频权限
            Permission.CAMERA -> {
                tipDialog.setTitleText(
                    "请在手机设置中开启相机权限",
                    "打开相机，提供拍图片/拍视频功能，快速进行广告监测",
                    R.drawable.ic_per_06
                )?.show()
            }

            // 录制视频时麦克风+拍摄视频权限
            Permission.RECORD_AUDIO -> {
                tipDialog.setTitleText(
                    "请在手机设置中开启麦克风权限",
                    "打开视频监测，视频需录音功能，还原视频的真实场景",
                    R.drawable.ic_per_03
                ).show()
            }

            // 获取地理位置
            Permission.ACCESS_FINE_LOCATION -> {
                tipDialog.setTitleText(
                    "请在手机设置中开启定位权限",
                    "广告监测任务时获取经纬度信息和/或其对应地理位置以保证真实性",
                    R.drawable.ic_per_05
                )?.show()
            }

            // 打电话
            Permission.CALL_PHONE -> {
                tipDialog.setTitleText(
                    "请在手机设置中开启电话权限",
                    "拨打客服电话，及时解决客户的问题，咨询更加便捷",
                    R.drawable.ic_per_04
                )?.show()
            }

            // Both storage names share the texts and image used for READ_MEDIA_IMAGES.
            Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE -> {
                tipDialog.setTitleText(
                    "请在手机设置中开启存储权限",
                    "存草稿、拍摄的监测图片/视频信息能正常的存入APP内和手机",
                    R.drawable.ic_per_02
                )
                    .show()
            }

        }
    }
    /**
     * 获取描述
     */
    private fun backDescription(permission: String,num: Int): Pair<String, String> {
        // Any name without a branch below, READ_EXTERNAL_STORAGE included, leaves both strings
        // empty, so the pair handed to PermissionInterceptor is two empty strings.
        var tips = ""
        var des = ""
       // When num is 2, the permission is ignored and the storage title with the feedback-upload
       // text is returned.
       if (num != 2){
           when (permission) {
               // 照片权限
               Permission.READ_MEDIA_IMAGES -> {
                   tips = "请在手机设置中开启存储权限"
                   des = "需要获取相册图片权限，以便您能从相册中选择图片作为个人头像。"
               }

               // 拍摄视频权限
               Permission.CAMERA -> {
                   tips = "请在手机设置中开启相机权限"
                   des = "打开相机，提供拍图片/拍视频功能，快速进行广告监测"
               }

               // 录制视频时麦克风+拍摄视频权限
               Permission.RECORD_AUDIO -> {
                   tips = "请在手机设置中开启麦克风权限"
                   des = "打开视频监测，视频需录音功能，还原视频的真实场景"

               }

               // 获取地理位置
               Permission.ACCESS_FINE_LOCATION -> {
                   tips = "请在手机设置中开启定位权限"
                   des = "广告监测任务时获取经纬度信息和/或其对应地理位置以保证真实性"
               }

               // 打电话
               Permission.CALL_PHONE -> {
                   tips = "请在手机设置中开启电话权限"
                   des = "拨打客服电话，及时解决客户的问题，咨询更加便捷"
               }

               Permission.WRITE_EXTERNAL_STORAGE -> {
                   tips = "请在手机设置中开启存储权限"
                   des = "存草稿、拍摄的监测图片/视频信息能正常的存入APP内和手机"
               }

           }
       }else{
           tips = "请在手机设置中开启存储权限"
           des = "需要获取相册图片权限，以便您能从相册中选择图片作为反馈上传。"
       }
        return  Pair(tips, des)
    }

    /**
     * 获取对应的权限
     */
    private fun back(permission: String): Array<String> {
        // A name without a branch returns this empty array. Both storage names map to
        // DataType.GROUP_STORAGE, so the request covers the whole group, not only the name passed
        // in.
        var array: Array<String> = arrayOf()
        when (permission) {
            // 照片权限
            Permission.READ_MEDIA_IMAGES -> {
                array = DataType.READ_ALBUM
            }

            // 拍摄视频权限
            Permission.CAMERA -> {
                array = DataType.GROUP_CAMERA
            }

            // 录制视频时麦克风+拍摄视频权限
            Permission.RECORD_AUDIO -> {
                array = DataType.GROUP_AUDIO
            }

            // 获取地理位置
            Permission.ACCESS_FINE_LOCATION -> {
                array = DataType.GROUP_LOCATION
            }

            // 打电话
            Permission.CALL_PHONE -> {
                array = DataType.GROUP_PHONE
            }

            Permission.WRITE_EXTERNAL_STORAGE -> {
                array = DataType.GROUP_STORAGE
            }

            Permission.READ_EXTERNAL_STORAGE -> {
                array = DataType.GROUP_STORAGE
            }

        }
        return array
    }

    /**
     * 链式获取两个权限
     */
    fun permissionsMore(
        mContext: Context,
        tipDialog: PermissionTipDialog,
        permissions: String,
        permissions2: String,
        block: (Int) -> Unit
    ) {
        // Block receives only 0 or 1 here, because the 2 and 3 codes from permissions are folded
        // into 1. As in permissions, block may never be called when an inner call takes the tip
        // dialog path or gets a partial grant.
        if (XXPermissions.isGranted(mContext, permissions) && XXPermissions.isGranted(
                mContext,
                permissions2
            )
        ) {
            //两个权限都存在
            block.invoke(0)
        } else {
            //先判断看第一个权限在不在
            if (!XXPermissions.isGranted(mContext, permissions)) {
                //第一个权限还没获取到 开始进行第一个权限的获取
                permissions(mContext, tipDialog, permissions) {
                    // The second permission is asked for only after the first succeeds. If the
                    // second is already granted, block gets 0 with no second request.
                    if (it == 0) {
                        //如果第一个权限获取成功接着获取第二个权限，如果失败则不必获取了…
                        if (!XXPermissions.isGranted(mContext, permissions2)) {
                            permissions(mContext, tipDialog, permissions2) {
                                if (it == 0) {
                                    block.invoke(0)
                                } else {
                                    block.invoke(1)
                                }
                            }
                        } else {
                            block.invoke(0)
                        }
                    } else {
                        block.invoke(1)
                    }
                }
            } else {
                // Both being granted was handled above, so here the first is granted and only the
                // second is expected to be missing.
                if (!XXPermissions.isGranted(mContext, permissions2)) {
                    //第二个权限还没获取到 开始进行第二个权限的获取
                    permissions(mContext, tipDialog, permissions2) {
                        if (it == 0) {
                            //如果第二个权限获取成功再检查第一个权限，如果失败则不必获取了…
                            if (!XXPermissions.isGranted(mContext, permissions)) {
                                permissions(mContext, tipDialog, permissions) {
                                    if (it == 0) {
                                        block.invoke(0)
                                    } else {
                                        block.invoke(1)
                                    }
                                }
                            } else {
                                block.invoke(0)
                            }
                        } else {
                            block.invoke(1)
                        }
                    }
                }
            }
        }
    }

    /**
     * 新的权限
     * @param mContext 上下文
     * @param tipDialog 已请求过的权限未授予时展示的提示弹窗
     * @param permissions 需要的权限
     * @param block 得到的结果 0是权限都已授予（不论是这次获取的还是以前就有的） 2是本次被拒绝 3是被永久拒绝
     */
    fun newPermissions(
        mContext: Context, tipDialog: PermissionTipDialog, permissions: List<String>,
        num: Int,//为2时使用反馈上传的说明
        block: (Int) -> Unit
    ) {
         // On Android 13 (API 33, TIRAMISU) and later, each entry containing READ_EXTERNAL_STORAGE
         // is replaced by READ_MEDIA_IMAGES in a new list before any check or request. Other
         // entries pass unchanged, and the caller's list is not modified.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissionsList = mutableListOf<String>()
            permissions.forEach {
                if (it.contains(Permission.READ_EXTERNAL_STORAGE)){
                    permissionsList.add(Permission.READ_MEDIA_IMAGES)
                }else{
                    permissionsList.add(it)
                }
            }
            // When every entry is granted, block gets 0 at once, and neither the record nor the
            // dialog is touched.
            if (XXPermissions.isGranted(mContext, permissionsList)) {
                block.invoke(0)
            } else {
                var toNext = false
                // Only the first entry of the list that is not yet granted is acted on.
                // toNext blocks every later entry, so each call shows at most one dialog
                // or makes one request.
                permissionsList.forEach {
                    // Granted entries are skipped without setting toNext, so the first missing
                    // entry is the one handled. For example, with [CAMERA, RECORD_AUDIO] and the
                    // camera already granted, only RECORD_AUDIO is requested or tipped.
                    if (XXPermissions.isGranted(mContext, it)) return@forEach
                    val get = ACache.get(mContext).getAsString("system") ?: ""
                    if (get.contains(it)) {
                        if (!toNext) {
                            toNext = true
                            check(it, tipDialog)
                        }
                    } else {
                        if (!toNext) {
                            toNext = true
                            //拿到对应的权限
                            val permissionGroup: Array<String> = back(it)
                            // num is passed through unchanged, so 2 gives the feedback-upload
                            // wording whatever permission is being requested.
                            val des = backDescription(it, num)
                            //获取 精确相关的权限
                            XXPermissions.with(mContext)
                                .permission(permissionGroup)
                                .interceptor(PermissionInterceptor(des.first, des.second))
                                .request(object : OnPermissionCallback {
                                    override fun onGranted(p0: MutableList<String>, p1: Boolean) {
                                        // Block gets 0 after a full grant of this one group, even
                                        // though later missing entries of the list were not
                                        // requested in this call. The caller must call again to
                                        // reach them.
                                        if (p1) {
                                            var s = ACache.get(mContext).getAsString("system")
                                            p0.forEach {
                                                s += it
                                            }
                                            ACache.get(mContext).put("system", s)
                                            block.invoke(0)
                                            LogUtils.e("获取权限成功")

                                        } else {
                                            LogUtils.e("获取部分权限成功，但部分权限未正常授予")
                                        }
                                    }

                                    override fun onDenied(p0: MutableList<String>, p1: Boolean) {
                                        // Permanent denial reports 3 and then opens the
                                        // XXPermissions settings page for the denied names,
                                        // instead of showing the tip dialog.
                                        if (p1) {
                                            // 用户永久拒绝了权限
                                            block.invoke(3)
                                            LogUtils.e("被永久拒绝授权，请手动授予录音和日历权限")
                                            XXPermissions.startPermissionActivity(
                                                mContext,
                                                p0
                                            )
                                        } else {
                                            // Unlike permissions, a one-time denial here also
                                            // appends the denied names to the record. The next
                                            // call for the same permission therefore shows the tip
                                            // dialog through check instead of a system prompt.
                                            var s= ACache.get(mContext).getAsString("system")
                                            p0.forEach {
                                                s += it
                                            }
                                            ACache.get(mContext).put("system", s)
                                            //用户本次拒绝了权限
                                            block.invoke(2)
                                            LogUtils.e("获取权限失败")
                                        }
                                    }
                                })
                        }
                    }
                }
            }
        } else {
            // Below Android 13 the list is used as given, with no storage substitution. The flow
            // otherwise matches the branch above, apart from the added toasts on denial.
            if (XXPermissions.isGranted(mContext, permissions)) {
                block.invoke(0)
            } else {
                var toNext = false
                permissions.forEach {
                    if (XXPermissions.isGranted(mContext, it)) return@forEach
                    val get = ACache.get(mContext).getAsString("system") ?: ""
                    if (get.contains(it)) {
                        if (!toNext){
                            toNext = true
                            check(it, tipDialog)
                        }
                    } else {
                        if (!toNext){
                            toNext = true
                            //拿到对应的权限
                            val permissionGroup: Array<String> = back(it)
                            val des = backDescription(it, num)
                            //获取 精确相关的权限
                            XXPermissions.with(mContext)
                                .permission(permissionGroup)
                                .interceptor(PermissionInterceptor(des.first, des.second))
                                .request(object : OnPermissionCallback {
                                    override fun onGranted(p0: MutableList<String>, p1: Boolean) {
                                        if (p1) {
                                            var s = ACache.get(mContext).getAsString("system")
                                            p0.forEach {
                                                s += it
                                            }
                                            ACache.get(mContext).put("system", s)
                                            block.invoke(0)
                                            LogUtils.e("获取权限成功")

                                        } else {
                                            LogUtils.e("获取部分权限成功，但部分权限未正常授予")
                                        }
                                    }

                                    override fun onDenied(p0: MutableList<String>, p1: Boolean) {
                                        if (p1) {
                                            // 用户永久拒绝了权限
                                            block.invoke(3)
                                            ToastUtil.show("获取权限成功：原因：3"+p0[0])
                                            LogUtils.e("被永久拒绝授权，请手动授予录音和日历权限")
                                            XXPermissions.startPermissionActivity(
                                                mContext,
                                                p0
                                            )
                                        } else {
                                            var s = ACache.get(mContext).getAsString("system")
                                            // This branch records the denied names in p0.
                                            p0.forEach {
                                                s += it
                                            }
                                            ToastUtil.show("获取权限成功：原因：2"+p0[0])
                                            ACache.get(mContext).put("system", s)
                                            //用户本次拒绝了权限
                                            block.invoke(2)
                                            LogUtils.e("获取权限失败")
                                        }
                                    }
                                })
                        }
                    }
                }
            }
        }
    }
}
