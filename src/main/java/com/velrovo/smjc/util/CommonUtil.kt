/*
 * Shared helpers used by screens across the app. Login and company-binding gates check a cached
 * "token" or a flag, and only then run the caller's block. Phone dialing checks or requests the
 * call permission. Media and file pickers turn a chosen item into a local path with getFilePath,
 * then into FileUploadRequest objects with a dated, random remote name. A tab-click helper reaches
 * each tab's private view through reflection.
 */
package com.velrovo.smjc.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.velrovo.smjc.R
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.ui.activity.issue.KCompanySearchActivity
import com.velrovo.smjc.ui.activity.login.LoginActivity
import com.google.android.material.tabs.TabLayout
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import java.lang.reflect.Field
import java.util.UUID
import org.jetbrains.anko.startActivity

object CommonUtil {

    //判断用户是否登录
    fun isLogin(context: Context,block: () -> Unit){
        // A null or empty "token" string in ACache counts as logged out. The login screen is
        // opened and block is never run, so the caller's action is dropped rather than resumed
        // after login.
        if (ACache.get(context).getAsString("token").isNullOrEmpty()){
            //跳转到登录页面
            context.startActivity<LoginActivity>()
        }else{
            block()
        }
    }

    /**
     * Same token test as the overload above, but the caller decides what happens when logged out
     * instead of always opening LoginActivity.
     */
    fun isLogin(context: Context,loggedOut: () -> Unit,loggedIn: () -> Unit){
        // loggedOut runs when no token is cached, and loggedIn runs when one is.
        if (ACache.get(context).getAsString("token").isNullOrEmpty()){
            //未登录
            loggedOut()
        }else{
            loggedIn()
        }
    }

    /**
     * When is_bind is false the company search screen opens and block is skipped. The flag comes
     * from the caller; nothing here looks up the binding state.
     */
    fun isBind(context: Context,is_bind: Boolean,block: () -> Unit){
        if(!is_bind){
            //跳转到绑定公司页面
            context.startActivity<KCompanySearchActivity>()
        }else{
            block()
        }
    }



    /**
     * 获取版本名
     */
    fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    /**
     * 获取版本号（取自versionName）
     */
    fun getVersionCode(context: Context): String {
        // Reads versionName, not the numeric version code, and throws if it is null because of the
        // non-null assertion.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
    }

    /**
     * 获取手机品牌
     */
    fun getPhoneBrand(): String {
        // Builds one comma-separated string of brand, model, "Android" joined directly to the
        // release number, and a fixed suffix. For example, brand "Acme", model "X1" and release
        // "13" give "Acme,X1,Android13," followed by the suffix.
        return "${Build.BRAND},${Build.MODEL},Android${Build.VERSION.RELEASE}," +
                "2.5.9"
    }


    /**
     * Dims or restores the whole activity window, 0 being transparent and 1 opaque. The attributes
     * object is written back because changing its alpha field alone does not apply the change to
     * the window.
     */
    fun setWindowBackGroundAlpha(activity: Activity, aplha: Float) {
        val window = activity.window
        val windowParams: WindowManager.LayoutParams = window.attributes
        windowParams.alpha = aplha
        window.attributes = windowParams
    }

    /**
     * Shows the view (a "copied" note) and fades it out.
     */
    fun showAndFadeOut(context: Context, view: View) {
        view.visibility = View.VISIBLE
        // fillAfter keeps the view at the final, fully transparent frame after the 1500 ms fade.
        // Its visibility stays VISIBLE, so calling this again restarts the fade from opaque.
        val animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
        animation.duration = 1500
        animation.fillAfter = true
        view.startAnimation(animation)
    }

    fun callPhone(context: Activity, phoneNum: String, tipDialog: PermissionTipDialog) {
        // Without CALL_PHONE this only shows the tip dialog and does not request the permission.
        // ACTION_DIAL just opens the dialer with the number filled in; the user still places the
        // call.
        if (!XXPermissions.isGranted(context, Permission.CALL_PHONE)) {
            tipDialog.setTitleText(
                "请在手机设置中开启电话权限",
                "拨打客服电话，及时解决客户的问题，咨询更加便捷",
                R.drawable.ic_per_04
            ).show()
        } else {
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:${phoneNum}")
            intent.data = data
            context.startActivity(intent)
        }
    }

    //拨打电话方法
    fun callPhone(context: FragmentActivity, phoneNum: String, tipDialog: PermissionTipDialog) {
        // Same behaviour as the Activity overload, for a FragmentActivity receiver.
        if (!XXPermissions.isGranted(context, Permission.CALL_PHONE)) {
            tipDialog.setTitleText(
                "请在手机设置中开启电话权限",
                "拨打客服电话，及时解决客户的问题，咨询更加便捷",
                R.drawable.ic_per_04
            ).show()
        } else {
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:${phoneNum}")
            intent.data = data
            context.startActivity(intent)
        }
    }

    //未授权时先申请权限，授权后再拨打
    fun callPhone(
        context: Context,
        phoneNum: String,
        tipDialog: PermissionTipDialog
    ) {
        if (!XXPermissions.isGranted(
                context,
                Permission.CALL_PHONE
            )
        ) {
            // Asks for the permission through XXPermissionCheck and dials only when its callback
            // reports 0. Any other result leaves the dialer closed without further feedback.
            XXPermissionCheck.permissions(
                context,
                tipDialog,
                Permission.CALL_PHONE
            ) {
                if (it == 0) {
                    val intent1 = Intent(
                        Intent.ACTION_DIAL
                    )
                    val data =
                        Uri.parse("tel:$phoneNum")
                    intent1.data = data
                    context.startActivity(intent1)
                }
            }
        } else {
            val intent1 = Intent(
                Intent.ACTION_DIAL
            )
            val data =
                Uri.parse("tel:$phoneNum")
            intent1.data = data
            context.startActivity(intent1)
        }
    }

    @SuppressLint("CheckResult")
    fun openGallery(
        activity: Activity,
        dir: String,
        `type`: Int,
        has_camera: Boolean = false,
        block: (FileUploadRequest, LocalMedia) -> Unit
    ) {
        // Single-item picker: min and max are both 1, so onResult gets at most one item.
        // Cancelling does nothing and block is not called.
        PictureSelector.create(activity).openGallery(`type`)//媒体类型
            .isDisplayCamera(has_camera)//是否显示拍照
            .setImageEngine(
                GlideEngine.createGlideEngine()
            )//外部传入图片加载引擎，必传项
            .setMaxSelectNum(1) //最多选择一张
            .setMinSelectNum(1) //最少选择一张
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {

                    result?.let {
                        if (it.size == 0) return

                        // The picked path may be a content URI or a plain path; getFilePath
                        // resolves it to a file path, or "" when it cannot.
                        val file =
                            getFilePath(activity, it[0].path)
                        // The extension is taken after the last dot of the file name. "IMG_1.PNG"
                        // gives ".PNG", while a name with no dot, or an empty path, falls back to
                        // ".jpg".
                        val split = File(file).name.split(".")
                        val fileExt =
                            if (split.size > 1) ".${split[split.size - 1]}" else ".jpg"
                        val request =
                            FileUploadRequest()
                        // The remote name is dir, the current day as yyyy-MM-dd, and a random UUID
                        // with the extension, joined by the path separator. Two uploads of the
                        // same file therefore never share a name.
                        request.file_name =
                            "${dir}${File.separator}${TimeFormatUtil.timeFormat("yyyy-MM-dd",System.currentTimeMillis())}${File.separator}${UUID.randomUUID()}$fileExt"
                        request.file_path = file
                        // The type is matched case-insensitively on the whole path: ".jpeg" gives
                        // 1, ".mp4" gives 2 and ".mp3" gives 3. Any other ending, including an
                        // empty path, gives 0 here.
                        request.file_type =
                            if (file.endsWith(".jpg", true) || file.endsWith(
                                    ".jpeg",
                                    true
                                ) || file.endsWith(".png", true)
                            ) {
                                1
                            } else if (file.endsWith(".mp4", true)) {
                                2
                            } else if (file.endsWith(".mp3", true)) {
                                3
                            } else {
                                0
                            }
                        block(request, it[0])
                    }
                }

                override fun onCancel() {
                }
            })
    }

    fun openCamera(
        activity: Activity,
        dir: String,
        block: (FileUploadRequest) -> Unit
    ) {
        // Opens the camera for a photo directly, with no image engine or count limits set. The
        // result goes through the same path, extension, name and type steps as openGallery.
        PictureSelector.create(activity)
            .openCamera(1)//媒体类型：图片
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {

                    result?.let {
                        if (it.size == 0) return

                        val file =
                            getFilePath(activity, it[0].path)
                        val split = File(file).name.split(".")
                        val fileExt =
                            if (split.size > 1) ".${split[split.size - 1]}" else ".jpg"
                        val request =
                            FileUploadRequest()
                        request.file_name =
                            "${dir}${File.separator}${TimeFormatUtil.timeFormat("yyyy-MM-dd",System.currentTimeMillis())}${File.separator}${UUID.randomUUID()}$fileExt"
                        request.file_path = file
                        request.file_type =
                            if (file.endsWith(".jpg", true) || file.endsWith(
                                    ".jpeg",
                                    true
                                ) || file.endsWith(".png", true)
                            ) {
                                1
                            } else if (file.endsWith(".mp4", true)) {
                                2
                            } else if (file.endsWith(".mp3", true)) {
                                3
                            } else {
                                0
                            }
                        block(request)
                    }
                }

                override fun onCancel() {

                }

            })
    }


    @SuppressLint("CheckResult")
    fun openGalleryMany(
        activity: Activity,
        dir: String,
        `type`: Int,
        block: (MutableList<FileUploadRequest>) -> Unit,
        max: Int,
        min: Int,
        has_camera: Boolean = true
    ) {
        PictureSelector.create(activity).openGallery(`type`)//媒体类型
            .isDisplayCamera(has_camera)//是否显示拍照
            .setImageEngine(
                GlideEngine.createGlideEngine()
            )//外部传入图片加载引擎，必传项
            .setMaxSelectNum(max) //最多选择数量
            .setMinSelectNum(min) //最少选择数量
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Each selected item becomes one request, in selection order. Every request gets
                // its own UUID, so names stay distinct even when taken in the same second.
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {

                    result?.let {
                        if (it.isEmpty()) return


                        val list = mutableListOf<FileUploadRequest>()

                        it.forEach { item ->
                            val file =
                                getFilePath(activity, item.path)
                            val split = File(file).name.split(".")
                            val fileExt =
                                if (split.size > 1) ".${split[split.size - 1]}" else ".jpg"
                            val request =
                                FileUploadRequest()
                            request.file_name =
                                "${dir}${File.separator}${TimeFormatUtil.timeFormat("yyyy-MM-dd",System.currentTimeMillis())}${File.separator}${UUID.randomUUID()}$fileExt"
                            request.file_path = file
                            request.file_type =
                                if (file.endsWith(".jpg", true) || file.endsWith(
                                        ".jpeg",
                                        true
                                    ) || file.endsWith(".png", true)
                                ) {
                                    1
                                } else if (file.endsWith(".mp4", true)) {
                                    2
                                } else if (file.endsWith(".mp3", true)) {
                                    3
                                } else {
                                    // Unlike the single-item pickers, an unmatched extension is
                                    // typed 1 here rather than 0.
                                    1
                                }
                            list.add(
                                request
                            )
                        }
                        // block is called once with the whole list and only when at least one item
                        // was returned.
                        block(list)
                    }
                }

                override fun onCancel() {

                }

            })
    }

    fun isWxAppInstalled(context: Context, block: () -> Unit){
        // A new API object is created and registered on every call. block runs only when the
        // WeChat app is reported installed; otherwise a short toast asks the user to install it.
        val wxApi: IWXAPI =
            WXAPIFactory.createWXAPI(context, null)
        // 将该app注册到微信
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER")
        if (!wxApi.isWXAppInstalled) {
            val toast = Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT)
            toast.show()
        } else {
            block()
        }
    }

    fun getFilePath(context: Context, originPath: String): String {
        val path = Uri.parse(originPath)
        return if (path.scheme == null) {
            path.path ?: ""
        } else if (ContentResolver.SCHEME_FILE == path.scheme) {
            path.path ?: ""
        } else if (ContentResolver.SCHEME_CONTENT == path.scheme) {
            val file: String?
            val cursor = context.contentResolver.query(
                path,
                arrayOf(MediaStore.Images.ImageColumns.DATA),
                null,
                null,
                null
            )
                ?: return ""
            // An empty cursor, or one lacking the DATA column, gives "". A null DATA value is also
            // turned into "" by the final elvis operator.
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                file = if (columnIndex > -1) {
                    cursor.getString(columnIndex)
                } else {
                    ""
                }
            } else file = ""
            cursor.close()

            file ?: ""
        } else ""
    }

    /***
     * 设置Tab点击事件
     */
    fun addClick(
        tabLayout: TabLayout,
        block: (TabLayout, View) -> Unit
    ) {
        // Each tab's view gets its index as its tag, so block can tell which tab was tapped by
        // reading view.tag.
        val count = tabLayout.tabCount
        for (i in 0 until count) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                val classLabel: Class<*> = tab.javaClass
                try {
                    // The tab's view sits in a private field named "view" or, in other TabLayout
                    // versions, "mView". Whichever exists is opened with setAccessible.
                    var field: Field
                    // 获取私有成员
                    field =
                        if (classLabel.declaredFields.none { it.name == "view" }) classLabel.getDeclaredField(
                            "mView"
                        ) else classLabel.getDeclaredField("view")
                    field.isAccessible = true
                    val view = field.get(tab) as View
                    // 设置点击事件
                    view.tag = i
                    view.setOnClickListener {
                        block(
                            tabLayout,
                            it
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // A null tab ends the whole loop, so later tabs get no listener.
                return
            }
        }
    }


    //挑选文件
    fun pickFile(activity: Activity, request_code: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.type = "*/*";
        activity.startActivityForResult(intent, request_code);
    }

    //解析挑选文件的结果
    fun onFileResult(context: Context,data: Intent?): String {
        if (data == null) return ""
        val uri = data.data
        var path = ""
        val resolver = context.contentResolver
        if (uri != null) {
            // Queries every column of the returned URI. A null cursor falls back to the URI's raw
            // path. An empty cursor, or one with no DATA column, returns "".
            val cursor = resolver.query(
                uri,
                null,
                null,
                null,
                null
            )
            when {
                cursor == null -> {
                    path = uri.path ?: ""//获取路径
                }
                cursor.moveToFirst() -> {
                    val columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                    if (columnIndex > -1) path = cursor.getString(columnIndex) ?: ""
                }
            }
            cursor?.close()
        }
        return path
    }

    /**
     * 跳转至相机的图片路径
     */
    fun picPath(timeString: String): File {
        // Builds a file named after timeString, plus ".jpg", under the shared external DCIM/Camera
        // folder. Only the File object is made; no directory or file is created.
        return File(
            Environment.getExternalStorageDirectory().path + "/DCIM/Camera",
            "$timeString.jpg"
        )
    }

    /**
     * 跳转至相机的图片路径
     * timeString 文件名称
     */
    fun initTakePicPath(context: Context, timeString: String): File {
        // Same naming as picPath but inside the app's private files directory, which needs no
        // storage permission to write.
        return File(
            context.filesDir,
            "$timeString.jpg"
        )
    }

}
