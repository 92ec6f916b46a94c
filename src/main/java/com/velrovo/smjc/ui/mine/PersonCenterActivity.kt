/*
 * Shows and edits the signed-in user's profile, which is passed in as the "mine_info" extra, and
 * sends the edited form to PersonCenterPresenter. Gender, birth date and region are chosen in
 * pickers that write straight into their TextViews. The confirm button reads those TextViews back,
 * together with the text fields. A new portrait comes from the album or the camera, goes through
 * photoMake to become an upload request, and is sent with OSSManager. Each successful upload
 * replaces headUrl, so the form carries the new object key. The city picker fills provinceId,
 * regionId and area. tipDialog must be created in init before any permission request, because
 * getAlbum and getPhoto force-unwrap it.
 */
package com.velrovo.smjc.ui.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.text.Editable
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import chihane.jdaddressselector.JDDataManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.PickerItem
import com.velrovo.smjc.model.itemmodel.RegionAreaModel
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.request.TaskApplyMemberRequest
import com.velrovo.smjc.model.response.MineInfo
import com.velrovo.smjc.presenter.mine.PersonCenterPresenter
import com.velrovo.smjc.ui.activity.login.UpdatePwdActivity
import com.velrovo.smjc.ui.main.mine.DeleteAccountActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.GetPathFromUri
import com.velrovo.smjc.util.GlideEngine
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.OSSManager
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.view.mine.PersonCenterView
import com.velrovo.smjc.widget.dialog.BottomCameraDialog
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.io.File
import java.io.FileDescriptor
import java.util.Calendar
import java.util.UUID

import kotlinx.android.synthetic.main.activity_person_center.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * Serves as the presenter's view, as the toolbar owner, and as the click listener for
 * BottomCameraDialog, which is built with this activity as its listener.
 */
class PersonCenterActivity : BaseActivity<PersonCenterView, PersonCenterPresenter>(), ToolBarManager,
    PersonCenterView,OnDialogClickListener<Int> {

    /**
     * The lookup is lazy, so it runs on first access, after the layout is set.
     */
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.tool_bar) }

    /**
     * Assigned only in initData; onClick reads it for the password and delete-account screens, so
     * reading it earlier throws.
     */
    private lateinit var mineInfo: MineInfo

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): PersonCenterPresenter {
        return PersonCenterPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_person_center
    }

    override fun init() {
        initImmersionBar(R.color.blue_3A)
        initMainBaseToolBar("个人中心")
        initPickerView()
        RxPermissionsDialog()
    }
    /**
     * Builds the PermissionTipDialog that XXPermissionCheck gets in getAlbum and getPhoto, and
     * sizes it with the 0.8 ratio through UIUtils.setDialogParms.
     */
    fun RxPermissionsDialog() {
        val dialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        tipDialog = dialog
        UIUtils.setDialogParms(this, dialog, 0.8)
    }

    private lateinit var genderPickerView: OptionsPickerView<String>

    private lateinit var cityPickerView: OptionsPickerView<PickerItem>

    private var provinceId: Int? = null
    private var regionId: Int? = null
    private var area: String? = null

    private fun initPickerView() {
        // The callback gets whatever view was passed to show(); onClick passes tv_gender, which is
        // why the cast to TextView holds.
        genderPickerView = OptionsPickerBuilder(this) { options1, _, _, v ->
            v as TextView
            v.text = if (options1 == 0) "女" else if (options1 == 1) "男" else ""

        }.build()
        genderPickerView.setPicker(mutableListOf("女", "男"))

        // Writes the chosen date as yyyy.MM.dd into the shown view (tv_date). That text is sent
        // unchanged as born_date on confirm.
        timePickerView = TimePickerBuilder(this) { date, v ->
            v as TextView
            v.text = TimeFormatUtil.dateFormat("yyyy.MM.dd",date)

        }
            .setContentTextSize(16)
            .setSubCalSize(13)
            .setTitleSize(13)
            .setTitleColor(resources.getColor(R.color.black33))
            .build()
        // The picker opens at today's date, not at the stored born_date.
        timePickerView.setDate(Calendar.getInstance())

        // Loads the region tree from the JSON asset through JDDataManager and parses it with Gson
        // into RegionAreaModel.
        val data = Gson().fromJson(JDDataManager.getInstance().getJson("region_area.json",this), RegionAreaModel::class.java).region

        // Flattens the tree into the three parallel lists that the options picker expects:
        // list2[i] holds the children of list1[i], and list3[i][j] holds the children of
        // list2[i][j]. For example, a first province with two cities gives a list2[0] of size 2
        // and a list3[0] that holds two district lists.
        val list1 = ArrayList<PickerItem>()
        val list2 = ArrayList<ArrayList<PickerItem>>()
        val list3 = ArrayList<ArrayList<ArrayList<PickerItem>>>()
        data.forEach { it1 ->
            list1.add(PickerItem(it1.region_id,it1.region_name))
            val temp = ArrayList<PickerItem>()
            val temp2  = ArrayList<ArrayList<PickerItem>>()
            it1.children.forEach { it2 ->
                temp.add(PickerItem(it2.region_id,it2.region_name))
                val temp3 = ArrayList<PickerItem>()
                it2.children.forEach { it3 ->
                    temp3.add(PickerItem(it3.region_id,it3.region_name))
                }
                // A city's district list is added even when it is empty, so the indexes in list3
                // stay aligned with list2.
                temp2.add(temp3)
            }
            list2.add(temp)
            list3.add(temp2)
        }

        cityPickerView = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            val tx = v as TextView
            // Builds "province-city-district" from the three titles at the chosen indexes.
            tx.text = "${list1[options1].title}-${list2[options1][options2].title}-${list3[options1][options2][options3].title}"
            // These three fields stay null until the city picker is confirmed at least once.
            // Confirming the form before that leaves them out, so the stored region stays.
            provinceId = list1[options1].id
            // The province and city are kept by id, but the district is kept only by its title,
            // which goes into area.
            regionId = list2[options1][options2].id
            area = list3[options1][options2][options3].title

        }
            .setContentTextSize(16)
            .setSubCalSize(13)
            .setTitleSize(13)
            .setTitleColor(resources.getColor(R.color.black33))
            .setTitleText("请选择所在城市")
            .build()

        cityPickerView.setPicker(list1,list2,list3)

    }

    override fun initData() {
        // The activity requires the "mine_info" parcelable extra; without it the !! throws.
        mineInfo = intent.getParcelableExtra("mine_info")!!

        // headUrl starts as the stored portrait, so confirming without a new photo resends it.
        headUrl = mineInfo.portrait
        // The corner radius of 6dp is converted to pixels for the current screen density.
        ImageManager.loadoldSize(this, mineInfo.portrait, iv_head, RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(this, 6f))))
        tv_phone_mob.text = mineInfo.phone_mob
        edt_user_name.setText(Editable.Factory.getInstance().newEditable(mineInfo.user_name))
        edt_email.setText(Editable.Factory.getInstance().newEditable(mineInfo.email))
        // Only gender 1 shows "男"; every other value, 0 included, shows "女".
        tv_gender.text = if (mineInfo.gender == 1) "男" else "女"
        // An empty stored region shows the prompt text instead.
        tv_address.text = if (mineInfo.region_area.isEmpty()) "请选择所在地区" else mineInfo.region_area
        edt_alipay.setText(Editable.Factory.getInstance().newEditable(mineInfo.alipay_name))
        edt_account.setText(Editable.Factory.getInstance().newEditable(mineInfo.alipay))
        tv_date.text = mineInfo.born_date
    }

    var picPath: String? = null

    private lateinit var timePickerView: TimePickerView
    @OnClick(
        R.id.layout_psd,
        R.id.layout_gender,
        R.id.layout_date,
        R.id.btn_confirm,
        R.id.layout_address,
        R.id.layout_delete_account,
        R.id.iv_head
    )
    /**
     * Handles the ButterKnife-bound clicks; each id either opens a picker or dialog, starts
     * another screen, or submits the form.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.layout_psd -> {
                startActivity<UpdatePwdActivity>("phone_mob" to mineInfo.phone_mob)
            }
            R.id.layout_gender -> {
                genderPickerView.show(tv_gender)
            }
            R.id.layout_date -> {
                timePickerView.show(tv_date)
            }
            R.id.btn_confirm -> {
                //修改基本信息
                mPresenter.updateUserInfo(
                    TaskApplyMemberRequest(
                        user_name = edt_user_name.text.toString(),
                        province_id = provinceId,
                        region_id = regionId,
                        region_area = area,
                        email = edt_email.text.toString(),
                        gender = if (tv_gender.text.equals("男")) 1 else 0,
                        portrait = headUrl,
                        born_date = tv_date.text.toString(),
                        alipay_name = edt_alipay.text.toString(),
                        alipay = edt_account.text.toString()
                    )
                )
            }
            R.id.layout_address -> {
                cityPickerView.show(tv_address)
            }
            R.id.layout_delete_account -> {//注销账号
                startActivity<DeleteAccountActivity>("mine_info" to mineInfo)
            }
            R.id.iv_head -> {
                showBottomCamera()
            }
        }
    }

    /**
     * Created on first use; passing this as the listener routes the "album" and "camera" choices
     * to onDialogClick.
     */
    private val bottomCameraDialog : BottomCameraDialog<Int> by lazy { BottomCameraDialog(this,this) }

    private fun showBottomCamera(){
        val window = bottomCameraDialog.window!!
        // Clearing the decor padding and setting the width to MATCH_PARENT makes the dialog span
        // the full screen width.
        window.decorView.setPadding(0, 0, 0, 0)
        //获得window窗口的属性
        val lp = window.attributes
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        //将属性设置给窗口
        window.attributes = lp
        //设置点击空白可关闭
        bottomCameraDialog.setCanceledOnTouchOutside(true)
        bottomCameraDialog.show()

    }

    override fun onSuccess(msg: String) {
        // Event EVENT_MINE_REFRSH is posted before finishing so other listeners can react to the profile
        // change.
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_MINE_REFRSH))
        finish()
    }

    /**
     * Shows the presenter's error text; the activity stays open so the form can be sent again.
     */
    override fun onFailed(error: String) {
        myToast(error)
    }

    private var tipDialog: PermissionTipDialog? = null

    /**
     * Only type is read: "album" and "camera" are handled, and any other value does nothing.
     */
    override fun onDialogClick(type: String, store_id: Int?, position: Int) {
        when(type){
            "album" ->{
                // The brand check is an exact, case-sensitive match on three spellings. These
                // devices use the PictureSelector gallery instead of getAlbum's ACTION_PICK intent
                // and return early, so they skip XXPermissionCheck.
                if (Build.BRAND.equals("Huawei") || Build.BRAND.equals("HONOR") || Build.BRAND.equals("HUAWEI")) {
                    PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: ArrayList<LocalMedia>?) {
                                // Only the first selected item is uploaded, under the
                                // "smjc_app/portrait" folder.
                                val request: FileUploadRequest = photoMake("smjc_app/portrait", result?.get(0)?.path.toString())
                                // The current time is passed as the upload's time value, with -1
                                // as its position.
                                OSSManager.getInstance().uploadFile(System.currentTimeMillis(), request, -1,
                                    object : OSSManager.OssUpCallback {
                                        override fun onSuccess(
                                            url: String,
                                            position: Int,
                                            fileRequest: FileUploadRequest
                                        ) {
                                            // headUrl takes the object key (file_name), not the
                                            // url the callback returns. The preview is then loaded
                                            // from the local file_path on the main thread.
                                            headUrl = request.file_name
                                            runOnUiThread {
                                                val context = this@PersonCenterActivity
                                                ImageManager.loadoldSize(context, request.file_path, iv_head, RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f))))
                                            }

                                        }

                                        // runOnUiThread is needed because myToast touches the UI
                                        // from the upload callback.
                                        override fun onFailure(msg: String, position: Int) {
                                            runOnUiThread { myToast(msg) }
                                        }

                                        override fun onProgress(
                                            time: Long,
                                            progress: Long,
                                            zong: Long,
                                            position: Int
                                        ) {
                                        }
                                    })
                            }

                            override fun onCancel() {}

                        })
                    return
                }
                // All other brands go through the system picker, with a permission check first.
                getAlbum()
            }
            "camera" ->{
                this.getPhoto()
            }
        }
    }
    //打开相册
    private val IMAGE_REQUEST_CODE = 2
    /**
     * Requests READ_MEDIA_IMAGES. Only result code 0 opens the ACTION_PICK gallery; other codes do
     * nothing.
     */
    fun getAlbum() {
        XXPermissionCheck.newPermissions(
            this,
            tipDialog!!,
            listOf(Manifest.permission.READ_MEDIA_IMAGES),
            1
        ) {
            when (it) {
                0 -> {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    intent.type = "image/*"
                    // The chosen image comes back in onActivityResult under IMAGE_REQUEST_CODE
                    // (2).
                    startActivityForResult(intent, IMAGE_REQUEST_CODE)
                }
            }
        }
    }
    private var photo: Bitmap? = null

    private var file: File? = null
    //打开相机
    private val REQUEST_CAMERA = 1
    /**
     * Requests both CAMERA and READ_MEDIA_IMAGES. Only result code 0 goes on to useCamera.
     */
    fun getPhoto() {
        XXPermissionCheck.newPermissions(
            mContext!!,
            tipDialog!!,
            listOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES),
            1
        ) {
            when (it) {
                0 -> {
                    useCamera()
                }
            }
        }
    }

    /**
     * Works only while external storage is mounted. CommonUtil.openCamera hands back the captured
     * file_path, which goes through the same photoMake and OSS upload steps as the album path.
     */
    private fun useCamera() {
        val fliePath = "smjc_app/portrait"
        if(Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            CommonUtil.openCamera(this, fliePath) {
                val request: FileUploadRequest = photoMake(fliePath, it.file_path)
                OSSManager.getInstance().uploadFile(System.currentTimeMillis(), request, -1,
                    object : OSSManager.OssUpCallback {
                        override fun onSuccess(
                            url: String,
                            position: Int,
                            fileRequest: FileUploadRequest
                        ) {
                            headUrl = request.file_name
                            runOnUiThread {
                                val context = this@PersonCenterActivity
                                ImageManager.loadoldSize(context, request.file_path, iv_head, RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f))))
                            }
                        }

                        // In this camera path a failed upload shows no message, and headUrl keeps
                        // its earlier value.
                        override fun onFailure(msg: String, position: Int) {
                        }

                        override fun onProgress(
                            time: Long,
                            progress: Long,
                            zong: Long,
                            position: Int
                        ) {
                        }
                    })
            }
        }else{
            Toast.makeText(this, "内存不可用", Toast.LENGTH_LONG).show()
        }
    }
    /**
     * photo is assigned only by a REQUEST_CAMERA result in onActivityResult, or through setPhoto.
     */
    fun getPhotoBitmap(): Bitmap? {
        return photo
    }

    fun setPhoto(photo: Bitmap?) {
        this.photo = photo
    }


    /**
     * Sent as portrait on confirm. It starts empty, takes mineInfo.portrait in initData, and is
     * replaced by file_name after each successful upload.
     */
    var headUrl = ""
    open override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK results are handled, so a cancelled pick or capture changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_REQUEST_CODE) {
                var path = ""
                // On vivo and OPPO the content Uri is resolved to a path by GetPathFromUri, and an
                // empty result stops here. Other brands pass the Uri's raw path and leave the
                // resolving to CommonUtil.getFilePath in photoMake.
                if (Build.BRAND.equals("vivo") || Build.BRAND.equals("OPPO")) {
                    path = GetPathFromUri.getPath(this, data!!.data)
                    if (path.isEmpty()) {
                        return
                    }
                } else {
                    path = data?.data?.path.toString()
                    if (data?.data?.path?.isEmpty() == true) {
                        return
                    }
                }
                val request: FileUploadRequest = photoMake("smjc_app/portrait", path)
                OSSManager.getInstance().uploadFile(System.currentTimeMillis(), request, -1,
                    object : OSSManager.OssUpCallback {
                        override fun onSuccess(
                            url: String,
                            position: Int,
                            fileRequest: FileUploadRequest
                        ) {
                            headUrl = request.file_name
                            runOnUiThread {
                                val context = this@PersonCenterActivity
                                ImageManager.loadoldSize(context, request.file_path, iv_head, RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f))))
                            }

                        }

                        override fun onFailure(msg: String, position: Int) {
                            runOnUiThread { myToast(msg) }
                        }

                        override fun onProgress(
                            time: Long,
                            progress: Long,
                            zong: Long,
                            position: Int
                        ) {
                        }
                    })
            } else if (requestCode == REQUEST_CAMERA) {
                // Decodes the file at the returned Uri's path into photo, but only when the result
                // Intent carries a Uri.
                if (data!!.data != null || data.extras != null) { //防止没有返回结果
                    val uri = data.data
                    if (uri != null) {
                        photo = BitmapFactory.decodeFile(uri.path)
                    }
                }

            }
        }

    }


    /**
     * Turns a local path into an upload request. The path is resolved with CommonUtil.getFilePath,
     * and the key is dir/<yyyy-MM-dd>/<random UUID><extension>. For example, dir
     * "smjc_app/portrait" and a file IMG_1.PNG give "smjc_app/portrait/<yyyy-MM-dd>/<uuid>.PNG"
     * with file_type 1.
     */
    fun photoMake(
        dir: String,
        file_path: String
    ): FileUploadRequest {
        val request = FileUploadRequest()
        val newPath = CommonUtil.getFilePath(this, file_path)
        // Splits only the last path segment on dots, so "a.b.png" gives ".png", and a name without
        // a dot falls back to ".jpg".
        val s = newPath.substringAfterLast("/").split(".")
        var exName = ""
        if (s.size > 1) {
            exName = "." + s[s.size - 1]
        } else {
            exName = ".jpg"
        }
        request.file_name = dir + File.separator + TimeFormatUtil.timeFormat("yyyy-MM-dd", System.currentTimeMillis()) + File.separator + UUID.randomUUID() + exName
        // The check looks for "raw" anywhere in the path, but only "/raw/" is removed. For
        // example, "/raw//storage/emulated/0/a.jpg" becomes "/storage/emulated/0/a.jpg".
        request.file_path = if (newPath.contains("raw")) {
            newPath.replace("/raw/", "")
        } else {
            // On the three Huawei/HONOR spellings, a path without "raw" gives an empty file_path.
            if (Build.BRAND.equals("Huawei") || Build.BRAND.equals("HONOR") || Build.BRAND.equals("HUAWEI")) {
                ""
            } else {
                newPath
            }
        }
        // The code is 1 for .jpg, .jpeg or .png, 2 for .mp4, 3 for .mp3 and 0 for anything else,
        // matched without regard to case, so "a.JPEG" gives 1.
        request.file_type =
            if (newPath.endsWith(".jpg", true) || newPath.endsWith(".jpeg", true) || newPath.endsWith(".png", true)) {1} else {
                if (newPath.endsWith(".mp4", true)) 2 else if (newPath.endsWith(".mp3", true)) 3 else 0
            }
        return request

    }

    /**
     * On Android Q and later the string is parsed as a Uri and read through the content resolver;
     * on older versions it is decoded as a file path.
     */
    fun getBitmapFromPath(contex: Context, path: String?): Bitmap? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getBitmapFromUri(contex, Uri.parse(path))
        } else {
            BitmapFactory.decodeFile(path)
        }
    }

    /**
     * Opens the Uri read-only and decodes from its file descriptor. Any exception, including a
     * null uri or a null descriptor hitting the !!, is printed, and the method returns null.
     */
    fun getBitmapFromUri(context: Context, uri: Uri?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val parcelFileDescriptor: ParcelFileDescriptor? = context.contentResolver.openFileDescriptor(uri!!, "r")
            val fileDescriptor: FileDescriptor = parcelFileDescriptor!!.fileDescriptor
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor)
            parcelFileDescriptor.close()
        } catch (e:Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

}
