/*
 * Runs one screen in three modes, chosen by the "type" intent extra: requesting management
 * authority over an existing company, creating a company, or editing one. setDisplayMode sets the
 * title, the visible sections and which inputs can be edited. In bind and update modes the
 * presenter loads the company and fills the form through onSuccess; create mode starts from an
 * empty StoreInfo. Logo and license images come from the camera or the gallery, are uploaded to
 * OSS with requests built by photoMake, and the returned URLs are kept for the final submit. The
 * action button checks the form for the current mode, copies the fields into storeInfo and passes
 * it to the presenter, whose success callbacks post a company event and close the screen.
 */
package com.velrovo.smjc.ui.activity.issue

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import butterknife.OnCheckedChanged
import butterknife.OnClick
import butterknife.OnTextChanged

import com.blankj.utilcode.util.RegexUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.response.KCompanyInfoModel
import com.velrovo.smjc.model.response.StoreInfo
import com.velrovo.smjc.presenter.issue.KCompanyBindPresenter
import com.velrovo.smjc.ui.activity.WebViewActivity
import com.velrovo.smjc.ui.activity.address.AddressSearchActivity
import com.velrovo.smjc.util.AppManager
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.GetPathFromUri
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.OSSManager
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.util.TimeFormatUtil
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.view.issue.KCompanyBindView
import com.velrovo.smjc.widget.dialog.BottomCameraDialog
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_kcompany_bind.*

import okio.ByteString.Companion.encodeUtf8

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Serves as the view for KCompanyBindPresenter and as the listener for two dialogs built with this
 * activity, so onDialogClick receives string keys from both the tips dialog and the camera sheet.
 */
class KCompanyBindActivity : BaseActivity<KCompanyBindView, KCompanyBindPresenter>(),
    ToolBarManager, KCompanyBindView, OnDialogClickListener<Int> {


    /**
     * Current mode, one of TYPE_BIND, TYPE_ADD or TYPE_UPDATE. initData sets it from the intent,
     * and the "confirm" dialog branch switches it to TYPE_BIND. It selects both the layout in
     * setDisplayMode and the submit branch in onClick.
     */
    private var type: Int = 0

    /**
     * Company id loaded in bind and update modes; it is 0 when the intent has no "store_id" extra.
     */
    private var storeId: Int = 0
    /**
     * Assigned either in initData as an empty StoreInfo for create mode or in onSuccess from the
     * loaded company, and it must be assigned before the action button copies fields into it.
     */
    private lateinit var storeInfo: StoreInfo

    companion object {
        // 绑定
        const val TYPE_BIND = 0

        // 创建
        const val TYPE_ADD = 1

        /**
         * Edit mode loads the company as bind mode does, but leaves most fields editable and also
         * sends the phone number and captcha typed in the manager section.
         */
        const val TYPE_UPDATE = 2

        /**
         * Lives in the companion, so its value is shared by every instance of this screen and
         * outlives each one. It holds the city from the last address pick or loaded company and is
         * passed to AddressSearchActivity as "regionName".
         */
        var regionName: String = ""
    }

    /**
     * Remote URL of the uploaded logo, taken from the loaded store or from an upload's onSuccess;
     * create and update submits refuse to run while it is empty.
     */
    var logoUrl = ""
    /**
     * Remote URL of the license image, filled the same way as logoUrl; no submit branch checks it
     * before sending.
     */
    var licenseUrl = ""

    /**
     * Lazy, so the toolbar is looked up on first use, after the layout has been inflated.
     */
    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }


    /**
     * "cancel" clears the name and credit code so a different company can be entered; "confirm"
     * turns this screen into bind mode and loads the company id the dialog reports, which must be
     * non-null here; "camera" and "album" start an image source, with nowType already set by the
     * click that opened the sheet.
     */
    override fun onDialogClick(type: String, store_id: Int?, position: Int) {
        when (type) {
            "cancel" -> {
                edt_company_name.text = Editable.Factory.getInstance().newEditable("")
                edt_credit_code.text = Editable.Factory.getInstance().newEditable("")
            }
            "confirm" -> {
                this.type = TYPE_BIND
                setDisplayMode(TYPE_BIND)
                mPresenter.getCompanyInfo(store_id!!)
            }
            "camera" -> {
                getPhoto()
            }
            "album" -> {
                getAlbum()
            }
        }
    }


    /**
     * Shown by onExist when the typed company name is already registered; init makes it ignore
     * outside touches so that one of its buttons has to be chosen.
     */
    private val companyDialog: CommonTipsDialog<Int> by lazy {
        CommonTipsDialog(this, this)
    }


    override fun backClick(view: View) {
        finish()
    }


    override fun createPresenter(): KCompanyBindPresenter {
        return KCompanyBindPresenter()
    }


    /**
     * Sets up the status bar and toolbar, makes the agreement keyword inside tv_tip open a web
     * page, and builds the permission tip dialog.
     */
    override fun init() {
        initImmersionBar(com.velrovo.smjc.R.color.white)
        initCompanyBindToolBar()
        TextColorUtil.matcherBaseKeyWord("《开通协议》", tv_tip) {
            startActivity<WebViewActivity>(
                "url" to "https://h5.app.example/h5/139.html"
            )
        }

        companyDialog.setCanceledOnTouchOutside(false)
        // Has to run during init because getAlbum and getPhoto dereference tipDialog with !! and
        // would throw if it were still null.
        RxPermissionsDialog()
    }


    private var tipDialog: PermissionTipDialog? = null


    /**
     * Creates the permission tip dialog with style dialog50, passes it to UIUtils.setDialogParms
     * with 0.8, and keeps it in tipDialog for the XXPermissionCheck calls.
     */
    fun RxPermissionsDialog() {
        val dialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        tipDialog = dialog

        UIUtils.setDialogParms(this, dialog, 0.8)
    }


    override fun initData() {
        // A missing extra falls back to TYPE_BIND, so this screen loads company storeId unless
        // another mode is asked for.
        type = intent.getIntExtra("type", TYPE_BIND)
        storeId = intent.getIntExtra("store_id", 0)
        setDisplayMode(type)
        // Both of these modes show an existing company, so its data is fetched and later delivered
        // to onSuccess.
        if (type == TYPE_BIND || type == TYPE_UPDATE) {
            mPresenter.getCompanyInfo(storeId)
        } else {
            storeInfo = StoreInfo()
            // focusChanges emits the current focus state as soon as it is subscribed; skip(1,
            // SECONDS) drops every event in the first second, including that one. After that, each
            // loss of focus sends the typed name to checkCompanyNameExist, and a positive match
            // comes back through onExist.
            RxView.focusChanges(edt_company_name)
                .dispatchDefault()
                .skip(1, TimeUnit.SECONDS)
                .subscribe {
                    if (!it) {
                        mPresenter.checkCompanyNameExist(edt_company_name.text.toString())
                    }
                }
        }
    }


    /**
     * Sets only the views named for the given mode and never re-enables a field. When a create
     * screen switches to bind through "confirm", the bind branch therefore has to disable every
     * input itself.
     */
    private fun setDisplayMode(type: Int) {
        when (type) {
            TYPE_BIND -> {
                toolBar.findViewById<TextView>(R.id.tv_title).text = "申请管理权限"
                layout_tip.visibility = View.GONE
                // Bind mode shows only the leading icon; add and update also show a trailing
                // question icon.
                tv_company_name.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.ic_xin, null), null,
                    null, null
                )
                tv_manager_name.text = "企业管理人"
                layout_manager.visibility = View.VISIBLE
                tv_action.text = "申请管理权限"
                // Bind mode locks every input because the request sends the loaded company
                // unchanged. onSuccess can re-enable the credit code field afterwards when the
                // server has no code.
                edt_company_name.isEnabled = false
                edt_company_address.isEnabled = false
                edt_link_name.isEnabled = false
                edt_link_phone.isEnabled = false
                edt_company_name.isEnabled = false
                edt_credit_code.isEnabled = false
                edt_manager_phone.isEnabled = false

                // The logo and license pickers are disabled as well, so the loaded images cannot
                // be replaced in bind mode.
                iv_company_logo.isEnabled = false
                iv_company_license.isEnabled = false
            }

            TYPE_ADD -> {
                toolBar.findViewById<TextView>(R.id.tv_title).text = "创建企业"
                layout_tip.visibility = View.VISIBLE
                layout_manager.visibility = View.GONE

                tv_company_name.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.ic_xin, null), null,
                    resources.getDrawable(R.drawable.ic_question, null), null
                )
                tv_action.text = "完成"
            }
            TYPE_UPDATE -> {
                toolBar.findViewById<TextView>(R.id.tv_title).text = "修改企业"
                layout_tip.visibility = View.GONE
                tv_company_name.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.ic_xin, null), null,
                    resources.getDrawable(R.drawable.ic_question, null), null
                )
                // matcherSearchText colours the bracketed part of the label with #FF5339 and
                // passes 0.8F for it, then the next call removes the label's icons.
                tv_manager_name.text = TextColorUtil.matcherSearchText(
                    Color.parseColor("#FF5339"),
                    "移交企业管理权限（移交后你将不能管理该企业）",
                    "（移交后你将不能管理该企业）",
                    0.8F
                )
                tv_manager_name.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null,
                    null, null
                )
                layout_manager.visibility = View.VISIBLE
                edt_manager_phone.hint = "请输入移交手机号"
                tv_action.text = "完成"
                // The name and credit code stay fixed in update mode, although onSuccess
                // re-enables the credit code field when the loaded value is empty.
                edt_company_name.isEnabled = false
                edt_credit_code.isEnabled = false
            }
        }
    }


    @OnClick(
        com.velrovo.smjc.R.id.tv_smshop_agreement, com.velrovo.smjc.R.id.layout_company_logo,
        com.velrovo.smjc.R.id.layout_license,
        com.velrovo.smjc.R.id.tv_company_address,
        com.velrovo.smjc.R.id.tv_getCode,
        com.velrovo.smjc.R.id.tv_action
    )
    /**
     * Handles the clicks bound by ButterKnife and branches on the id of the clicked view.
     */
    fun onClick(view: View) {
        when (view.id) {
            com.velrovo.smjc.R.id.tv_getCode -> {
                // A code is requested only when the phone passes RegexUtils.isMobileSimple. The
                // presenter reports success through onCodeSuccess, which starts the countdown.
                if (RegexUtils.isMobileSimple(edt_manager_phone.text!!)) {
                    mPresenter.sendCode(edt_manager_phone.text.toString())
                } else {
                    myToast("请填写正确的号码")
                }

            }
            com.velrovo.smjc.R.id.tv_smshop_agreement -> {

                startActivity<WebViewActivity>(
                    "url" to "https://h5.app.example/h5/142.html"
                )
            }
            com.velrovo.smjc.R.id.tv_company_address -> {
                // Request code TO_ADDRESS_SEARCH is matched in onActivityResult to read the picked
                // PoiSearchItem.
                startActivityForResult<AddressSearchActivity>(
                    RequestCode.TO_ADDRESS_SEARCH,
                    "address" to addressDetail,
                    "regionName" to regionName
                )
            }

            com.velrovo.smjc.R.id.layout_company_logo -> {
                // nowType tells the later camera and gallery handlers which image is being chosen:
                // 1 selects the logo folder, view and URL, and any other value selects the license
                // ones.
                nowType = 1
                var window = bottomCameraDialog.window!!
                // Removes the window padding and sets the width to MATCH_PARENT so the sheet spans
                // the full screen width.
                window.decorView.setPadding(0, 0, 0, 0)
                val attributes = window.attributes
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = attributes
                bottomCameraDialog.setCanceledOnTouchOutside(true)
                bottomCameraDialog.show()
            }
            com.velrovo.smjc.R.id.layout_license -> {
                // Marks the pick as a license image; the window setup below is the same as in the
                // logo branch.
                nowType = 2
                var window = bottomCameraDialog.window!!
                window.decorView.setPadding(0, 0, 0, 0)
                val attributes = window.attributes
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = attributes
                bottomCameraDialog.setCanceledOnTouchOutside(true)
                bottomCameraDialog.show()

            }
            com.velrovo.smjc.R.id.tv_action -> {
                when (type) {
                    TYPE_BIND -> {
                        // Bind mode sends the loaded storeInfo unchanged except for the credit code
                        // (typed in only where the server has none) and the captcha.
                        if (edt_credit_code.text!!.isEmpty()) {
                            myToast("请完善企业信息")
                            return
                        }
                        if (edt_manager_code.text.isNullOrEmpty()) {
                            myToast("请输入验证码")
                            return
                        }
                        storeInfo.credit_code = edt_credit_code.text.toString()
                        // The captcha is converted to an Int; the empty case has already returned
                        // above.
                        storeInfo.captcha = edt_manager_code.text.toString().toInt()
                        mPresenter.applyCompanyAuthority(storeInfo)
                    }
                    TYPE_ADD -> {
                        // The license image is not among the required fields in create mode, only
                        // the logo is.
                        if (edt_company_name.text!!.isEmpty()
                            || edt_credit_code.text!!.isEmpty()
                            || edt_company_address.text!!.isEmpty()
                            || edt_link_name.text!!.isEmpty()
                            || edt_link_phone.text!!.isEmpty()
                            || logoUrl.isEmpty()
                        ) {
                            myToast("请完善企业信息")
                            return
                        }

                        storeInfo.store_name = edt_company_name.text.toString()
                        storeInfo.credit_code = edt_credit_code.text.toString()
                        // The email is optional and sent as typed, even when it is empty.
                        storeInfo.wfenter_code = ""
                        storeInfo.email = edt_link_email.text.toString()
                        // The address text has the form "province-city-area", as written by
                        // onActivityResult and onSuccess. The parts at indexes 0 to 2 are stored
                        // and any further parts are ignored, so "A-B-C-D" sets area to "C", and
                        // text with no dash fills only province_name.
                        edt_company_address.text.toString().split("-").forEachIndexed {
                                index: Int, it: String ->
                            when (index) {
                                0 -> {
                                    storeInfo.province_name = it
                                }
                                1 -> {
                                    storeInfo.region_name = it
                                }
                                2 -> {
                                    storeInfo.area = it
                                }
                            }
                        }

                        // edt_detail holds the street address, which is kept apart from the
                        // three-part region.
                        storeInfo.address = edt_detail.text.toString()
                        storeInfo.owner_name = edt_link_name.text.toString()
                        storeInfo.tel = edt_link_phone.text.toString()
                        storeInfo.store_logo = logoUrl
                        storeInfo.image_1 = licenseUrl
                        mPresenter.addKZCompany(storeInfo)
                    }
                    TYPE_UPDATE -> {
                        if (edt_company_name.text!!.isEmpty()
                            || edt_credit_code.text!!.isEmpty()
                            || edt_company_address.text!!.isEmpty()
                            || edt_link_name.text!!.isEmpty()
                            || edt_link_phone.text!!.isEmpty() || logoUrl.isEmpty()
                        ) {
                            myToast("请完善企业信息")
                            return
                        }
                        // A code is required only when the manager phone holds a valid mobile
                        // number; when that field is blank, the update goes through without one.
                        if (RegexUtils.isMobileSimple(edt_manager_phone.text!!) && edt_manager_code.text!!.isEmpty()) {
                            myToast("验证码不能为空")
                            return
                        }
                        storeInfo.store_name = edt_company_name.text.toString()
                        storeInfo.credit_code = edt_credit_code.text.toString()
                        storeInfo.email = edt_link_email.text.toString()
                        storeInfo.wfenter_code = ""
                        edt_company_address.text.toString().split("-").forEachIndexed {
                                index: Int, it: String ->
                            when (index) {
                                0 -> {
                                    storeInfo.province_name = it
                                }
                                1 -> {
                                    storeInfo.region_name = it
                                }
                                2 -> {
                                    storeInfo.area = it
                                }
                            }
                        }

                        storeInfo.address = edt_detail.text.toString()
                        storeInfo.owner_name = edt_link_name.text.toString()
                        storeInfo.tel = edt_link_phone.text.toString()
                        storeInfo.store_logo = logoUrl
                        storeInfo.image_1 = licenseUrl
                        // phone_mob carries whatever is in the manager phone field, possibly
                        // empty, and captcha falls back to 0 when no code was typed.
                        storeInfo.phone_mob = edt_manager_phone.text.toString()
                        storeInfo.user_name = ""
                        storeInfo.captcha =
                            if (edt_manager_code.text!!.length > 0) edt_manager_code.text.toString().toInt() else 0
                        mPresenter.updateKZCompany(storeInfo)
                    }
                }
            }
        }
    }

    @OnCheckedChanged(com.velrovo.smjc.R.id.checkbox)
    fun onChecked(view: CompoundButton, boolean: Boolean) {
        if (view.id == R.id.checkbox) {
            // The action button stays enabled only while the checkbox is checked.
            tv_action.isEnabled = boolean
        }
    }


    @OnTextChanged(com.velrovo.smjc.R.id.edt_manager_phone)
    fun afterTextChanged(editable: Editable) {
        // Runs on every change to the manager phone and enables the get-code button only while the
        // text passes the mobile-number check.
        tv_getCode.isEnabled = RegexUtils.isMobileSimple(edt_manager_phone.text!!)
    }

    //倒计时60s
    private fun setCountDownTime() {
        // interval emits 0, 1, 2 and so on, starting at once and then every second, and take(60,
        // SECONDS) ends the stream after 60 seconds. The label therefore reads "60s" on tick 0 and
        // "1s" on tick 59. Completion or an error restores the label, its white colour and the
        // button; addDisposable registers the subscription with the base class.
        addDisposable(Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(60, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // The button is disabled again on every tick, so it stays off for the whole
                // countdown even if afterTextChanged turns it back on.
                tv_getCode.isEnabled = false
            }
            .subscribe({
                tv_getCode.text = "${60 - it}s"
                tv_getCode.setTextColor(Color.parseColor("#999999"))
            }, {
                tv_getCode.text = "获取验证码"
                tv_getCode.setTextColor(Color.parseColor("#ffffff"))
                tv_getCode.isEnabled = true
            }, {
                tv_getCode.text = "获取验证码"
                tv_getCode.setTextColor(Color.parseColor("#ffffff"))
                tv_getCode.isEnabled = true
            })
        )
    }


    /**
     * Bottom sheet offering the camera and the album, created on the first logo or license click;
     * its choice comes back through onDialogClick.
     */
    private val bottomCameraDialog: BottomCameraDialog<Int> by lazy {
        return@lazy BottomCameraDialog<Int>(this, this)
    }


    /**
     * Street address passed to AddressSearchActivity as "address", and set from a picked place or
     * from the loaded company.
     */
    var addressDetail = ""

    /**
     * 选择图片
     */
    var nowType = 1
    private val REQUEST_CAMERA = 1
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private val IMAGE_REQUEST_CODE = 2


    fun getAlbum() {

        // The picker opens only when the permission callback reports 0.
        XXPermissionCheck.permissions(this, tipDialog!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            if (it == 0) {
                // For these two brands a document picker is used (ACTION_OPEN_DOCUMENT from KitKat
                // on), and onActivityResult resolves its uri through GetPathFromUri.
                if (Build.BRAND == "vivo" || Build.BRAND == "OPPO") {
                    val intent = Intent()
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "image/*"
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        intent.action = Intent.ACTION_GET_CONTENT
                    } else {
                        intent.action = Intent.ACTION_OPEN_DOCUMENT
                    }
                    startActivityForResult(intent, IMAGE_REQUEST_CODE)
                } else {
                    // Other devices use ACTION_PICK on MediaStore images with multiple selection
                    // allowed, so the result may come back as clipData instead of data.
                    val intent = Intent()
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    intent.action = Intent.ACTION_PICK
                    intent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    startActivityForResult(intent, IMAGE_REQUEST_CODE)
                }
            }
        }
    }


    var photo: Bitmap? = null

    var picPath: String? = null


    fun getPhoto() {
        // Asks for the camera and storage permissions together and opens the camera only when the
        // callback reports 0.
        XXPermissionCheck.permissionsMore(
            this,
            tipDialog!!,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) {
            if (it == 0) {
                useCamera()
            }
        }
    }

    private fun useCamera() {
        // Requires mounted external storage; otherwise a toast is shown and nothing is captured.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            var dir = ""
            // The remote folder follows nowType: 1 uses the logo folder, and any other value uses
            // the license folder.
            if (nowType == 1) {
                dir = "smjc_app/company/storelogo"
            } else {
                dir = "smjc_app/company/license"
            }
            CommonUtil.openCamera(this, dir) {
                // Each capture is uploaded as soon as it arrives, and the current time is passed
                // to uploadFile together with the request built by photoMake.
                val currentTimeMillis = System.currentTimeMillis()
                val request = photoMake(dir, it.file_path)
                OSSManager.getInstance().uploadFile(currentTimeMillis, request, -1, object :
                    OSSManager.OssUpCallback {
                    override fun onProgress(
                        time: Long,
                        progress: Long,
                        zong: Long,
                        position: Int
                    ) {
                    }

                    override fun onSuccess(
                        url: String, position: Int,
                        fileRequest: FileUploadRequest
                    ) {
                        // Views and URL fields are changed on the UI thread. The preview is loaded
                        // from the local file, and the remote URL is what the submit later sends.
                        runOnUiThread {
                            if (nowType == 1) {
                                ImageManager.loadImage(
                                    this@KCompanyBindActivity, request.file_path, iv_company_logo,
                                    RequestOptions.bitmapTransform(
                                        RoundedCorners(
                                            DensityUtil.dp2px(
                                                this@KCompanyBindActivity, 6.0F
                                            )
                                        )
                                    )
                                )
                                logoUrl = url
                            } else {
                                ImageManager.loadImage(
                                    this@KCompanyBindActivity, request.file_path, iv_company_license,
                                    RequestOptions.bitmapTransform(
                                        RoundedCorners(
                                            DensityUtil.dp2px(
                                                this@KCompanyBindActivity, 6.0F
                                            )
                                        )
                                    )
                                )
                                licenseUrl = url
                            }
                        }

                    }

                    // A failed upload changes nothing, so the previous URL stays in place and a
                    // create or update submit still refuses while logoUrl is empty.
                    override fun onFailure(msg: String, position: Int) {

                    }

                })

            }
        } else {

            Toast.makeText(this, "内存不可用", Toast.LENGTH_LONG).show()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with RESULT_OK are handled; a cancelled pick leaves the form as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.TO_ADDRESS_SEARCH) {
                data?.run {
                    val poiSearchItem = getParcelableExtra<PoiSearchItem>("poiSearchItem")
                    // Rebuilds the address in the "province-city-area" form that the submit splits
                    // back into three fields.
                    edt_company_address.text = Editable.Factory.getInstance()
                        .newEditable(poiSearchItem?.provinceName + "-" + poiSearchItem?.cityName + "-" + poiSearchItem?.area)
                    addressDetail = poiSearchItem?.address.toString()
                    // Stores the picked city in the shared regionName so that the next address
                    // search receives it.
                    regionName = poiSearchItem?.cityName.toString()
                    edt_detail.text =
                        Editable.Factory.getInstance().newEditable(poiSearchItem?.address)

                }
            } else if (requestCode == IMAGE_REQUEST_CODE) {
                var path = ""
                // Results from the document picker are converted to a file path, and the method
                // stops when that path comes back empty.
                if (Build.BRAND == "vivo" || Build.BRAND == "OPPO") {
                    path = GetPathFromUri.getPath(this, data!!.data)
                    if (path.isEmpty()) {
                        return
                    }
                } else {
                    // With a plain data uri its path is used; otherwise only the first clipData
                    // item is taken, so one image is used even when several were selected.
                    path = if (data?.data != null) {
                        data.data?.path.toString()
                    } else {
                        data?.clipData?.getItemAt(0)?.uri?.path?.encodeUtf8()?.utf8().toString()
                    }
                    if (data?.data?.path?.isEmpty() == true) {
                        return
                    }
                }

                // Same upload flow as useCamera, with nowType deciding the remote folder, the
                // preview view and which URL field gets the result.
                if (nowType == 1) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val request = photoMake("smjc_app/company/storelogo", path)
                    OSSManager.getInstance().uploadFile(currentTimeMillis, request, -1, object :
                        OSSManager.OssUpCallback {
                        override fun onProgress(
                            time: Long,
                            progress: Long,
                            zong: Long,
                            position: Int
                        ) {
                        }

                        override fun onSuccess(
                            url: String, position: Int,
                            fileRequest: FileUploadRequest
                        ) {
                            runOnUiThread {
                                ImageManager.loadImage(
                                    this@KCompanyBindActivity, request.file_path, iv_company_logo,
                                    RequestOptions.bitmapTransform(
                                        RoundedCorners(
                                            DensityUtil.dp2px(
                                                this@KCompanyBindActivity, 6.0F
                                            )
                                        )
                                    )
                                )

                                logoUrl = url
                            }

                        }

                        override fun onFailure(msg: String, position: Int) {

                        }

                    })
                } else {
                    val currentTimeMillis = System.currentTimeMillis()
                    val request = photoMake("smjc_app/company/license", path)
                    OSSManager.getInstance().uploadFile(currentTimeMillis, request, -1, object :
                        OSSManager.OssUpCallback {
                        override fun onProgress(
                            time: Long,
                            progress: Long,
                            zong: Long,
                            position: Int
                        ) {

                        }

                        override fun onSuccess(
                            url: String, position: Int,
                            fileRequest: FileUploadRequest
                        ) {
                            runOnUiThread {
                                ImageManager.loadImage(
                                    mContext!!, request.file_path, iv_company_license,
                                    RequestOptions.bitmapTransform(
                                        RoundedCorners(
                                            DensityUtil.dp2px(
                                                this@KCompanyBindActivity, 6.0F
                                            )
                                        )
                                    )
                                )
                                licenseUrl = url

                            }

                        }

                        override fun onFailure(msg: String, position: Int) {

                        }

                    })
                }
            } else if (requestCode == REQUEST_CAMERA) {
                if (data!!.data != null || data.extras != null) {
                    data.data?.let {
                        photo = BitmapFactory.decodeFile(it.path)
                    }
                }
            }
        }
    }


    /**
     * Fills the form from the loaded company and keeps the returned store as storeInfo, so later
     * submits send its unchanged fields back.
     */
    override fun onSuccess(data: KCompanyInfoModel) {
        val store = data.store
        storeInfo = store
        edt_company_name.text = Editable.Factory.getInstance().newEditable(store.store_name)
        edt_credit_code.text = Editable.Factory.getInstance().newEditable(store.credit_code)
        // The credit code can be typed only when the server has none, which is the case the
        // bind-mode check on an empty code covers.
        edt_credit_code.isEnabled = TextUtils.isEmpty(store.credit_code)
        edt_link_email.text = Editable.Factory.getInstance().newEditable(store.email)
        addressDetail = store.address
        edt_detail.text = Editable.Factory.getInstance().newEditable(store.address)
        regionName = store.region_name
        edt_company_address.text = Editable.Factory.getInstance()
            .newEditable(store.province_name + "-" + store.region_name + "-" + store.area)
        edt_link_name.text = Editable.Factory.getInstance().newEditable(store.owner_name)
        edt_link_phone.text = Editable.Factory.getInstance().newEditable(store.tel)
        // The manager phone is filled only in bind mode; in update mode the field is left for a
        // new number.
        if (type == TYPE_BIND) {
            edt_manager_phone.text = Editable.Factory.getInstance().newEditable(store.phone_mob)
        }
        // Keeping the existing URLs lets an update pass the logo check and resend the images
        // without uploading them again.
        logoUrl = store.store_logo
        licenseUrl = store.image_1
        Log.e("图片地址" + store.store_logo)
        // Glide loads the remote images with center crop, corners rounded by 6 dp and a
        // placeholder shown until loading finishes.
        Glide.with(mContext!!)
            .load(store.store_logo)
            .centerCrop()
            .placeholder(R.drawable.ic_company_01)
            .apply(
                bitmapTransform(
                    RoundedCorners(
                        DensityUtil.dp2px(
                            this@KCompanyBindActivity,
                            6.0f
                        )
                    )
                )
            )
            .into(iv_company_logo)

        Glide.with(mContext!!)
            .load(store.image_1)
            .centerCrop()
            .placeholder(R.drawable.ic_company_01)
            .apply(
                bitmapTransform(
                    RoundedCorners(
                        DensityUtil.dp2px(
                            this@KCompanyBindActivity,
                            6.0f
                        )
                    )
                )
            )
            .into(iv_company_license)
    }

    override fun onFailed(error: String) {
        myToast(error)
    }

    override fun onExist(store_id: Int, msg: String) {
        // The dialog opens only for a positive id, and its message, the id and two button labels
        // are given to setData. The confirm branch of onDialogClick then loads the id it receives.
        if (store_id > 0) {
            companyDialog?.setData(msg, "", store_id, -1, "重新创建", "去看看")
            companyDialog?.show()
        }
    }


    override fun onCreateSuccess(msg: String) {
        // Event EVENT_COMPANY_ACTION is posted by add, update and bind. Add and bind also close
        // KCompanySearchActivity, while update only shows the message.
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_COMPANY_ACTION))
        AppManager.getInstance().finishActivity(KCompanySearchActivity::class.java)
        finish()
    }

    /**
     * Shows the server message before posting the company event and closing, but does not close
     * KCompanySearchActivity.
     */
    override fun onUpdateSuccess(msg: String) {
        myToast(msg)
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_COMPANY_ACTION))
        finish()
    }

    /**
     * Posts the company event, closes KCompanySearchActivity and finishes this screen, without
     * showing the message.
     */
    override fun onCommitSuccess(msg: String) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_COMPANY_ACTION))
        AppManager.getInstance().finishActivity(KCompanySearchActivity::class.java)
        finish()
    }

    override fun onCodeSuccess(msg: String) {
        // The 60-second countdown starts only after the presenter confirms that the code was sent.
        myToast(msg)
        setCountDownTime()
    }

    /**
     * Object key is dir/<yyyy-MM-dd>/<random UUID><.ext>, and the extension is the text after the
     * last dot of the resolved file name, or ".jpg" when it has none. For example, ".../a.png" in
     * the logo folder gives "smjc_app/company/storelogo/<yyyy-MM-dd>/<uuid>.png".
     */
    fun photoMake(dir: String, file_path: String): FileUploadRequest {
        // CommonUtil.getFilePath resolves the given path first, and both the extension and the
        // file type are taken from that resolved value.
        val extension = CommonUtil.getFilePath(this, file_path)
        var fileType = ".jpg"
        val split = File(extension).name.split(".")
        // The case of the extension is kept, so "IMG_1.JPG" gives a key ending in ".JPG".
        if (split.size > 1) {
            fileType = "." + split[split.size - 1]
        }
        val photoRequest = FileUploadRequest()
        photoRequest.file_name = dir + File.separator +
                TimeFormatUtil.timeFormat(
                    "yyyy-MM-dd",
                    System.currentTimeMillis()
                ) + File.separator +
                UUID.randomUUID() + fileType
        // Every "/raw/" substring is removed from the resolved path before it is used as the local
        // source for the upload.
        photoRequest.file_path = extension.replace("/raw/", "")
        // The type code is found by a case-insensitive suffix match: jpg, jpeg or png give 1, mp4
        // gives 2, mp3 gives 3 and anything else gives 0, so "IMG_1.JPG" gives 1 and "a.gif" gives
        // 0.
        photoRequest.file_type = if (extension.endsWith(".jpg", ignoreCase = true)
            || extension.endsWith(".jpeg", ignoreCase = true)
            || extension.endsWith(".png", ignoreCase = true)
        ) {
            1
        } else if (extension.endsWith(".mp4", ignoreCase = true)) {
            2
        } else if (extension.endsWith(".mp3", ignoreCase = true)) {
            3
        } else {
            0
        }

        return photoRequest
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_kcompany_bind
    }


}
