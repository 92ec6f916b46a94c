/*
 * Shows one report, chosen by the "a_id" extra, with its title, introduction, image list and
 * recommended titles, all loaded through the presenter. Reading is gated: scrolling past a limit
 * taken from the image count asks guests to log in and shows a VIP layer to logged-in non-VIP
 * users. VIP users can download the "pdf_link" file and share it through a system chooser. The
 * flags login, alreadyOpen and vipopen are shared by the click handler, the scroll listener and
 * onResume. initData must run first: it sets login and starts the request whose onSuccess sets the
 * scroll limit.
 */
package com.velrovo.smjc.ui.activity.report

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.ReportAdapter
import com.velrovo.smjc.adapter.TitleAdapter
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.model.response.ReportListImageModel
import com.velrovo.smjc.net.download.ApiService
import com.velrovo.smjc.net.download.DownloadDTO
import com.velrovo.smjc.net.download.DownloadFileUtil
import com.velrovo.smjc.net.download.HttpPredicate
import com.velrovo.smjc.net.download.HttpRequest
import com.velrovo.smjc.presenter.report.ReportDetailPresenter
import com.velrovo.smjc.ui.activity.brand.VipServiceActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.view.report.ReportDetailView
import java.io.File
import kotlinx.android.synthetic.main.activity_report_detail.*
import org.jetbrains.anko.startActivity

class ReportDetailActivity : BaseActivity<ReportDetailView, ReportDetailPresenter>(), ReportDetailView,
    NestedScrollView.OnScrollChangeListener {


    /**
     * True when a token is cached; set by initData and by the delayed check in onResume, which
     * only ever sets it true.
     */
    var login = false
    /**
     * Stops the scroll listener from calling login(14) on every scroll event; onResume recomputes
     * it about one second after each resume.
     */
    var alreadyOpen = false
    /**
     * Set once the VIP layer has been shown. While it is true, a download click does nothing;
     * onResume clears it.
     */
    var vipopen = false
    /**
     * Scroll limit in pixels, recomputed on every scroll event from halfHeight.
     */
    var realy = 0

    override val myContext: Context by lazy { this }
    private val reportAdapter: ReportAdapter by lazy { ReportAdapter(this) }
    private val titleAdapter: TitleAdapter by lazy { TitleAdapter(this) }

    override fun getLayoutId() = R.layout.activity_report_detail

    override fun createPresenter() = ReportDetailPresenter()

    override fun init() {
        initImmersionBar(R.color.white)
        ic_back.setOnClickListener {
            finish()
        }
        openVip.setOnClickListener {
            startActivity<VipServiceActivity>()
        }

        cancle.setOnClickListener {
            vip.visibility=View.GONE
        }
        // Without a PDF link the download bar stays hidden.
        if (intent.getStringExtra("pdf_link").isNullOrEmpty()) {
            layout_bottom.visibility=View.GONE
        }

        tv_download.setOnClickListener {
            // With no cached token the user is sent to login with code 14, which comes back
            // through onLogin.
            val token = ACache.get(mContext).getAsString("token")
            if (token == null || token.isEmpty()) {
                login(14)
                return@setOnClickListener
            }
            // Only VIP users reach the download; others get the VIP layer.
            if (SqlUserUtil.checkVip()) {
                if (!vipopen) {
                    val pdf_link = intent.getStringExtra("pdf_link").toString()
                    var fileName = ""
                    // The file name is the last path segment, so ".../docs/a.pdf" gives "a.pdf".
                    // split always returns at least one element, and a link ending in "/" gives an
                    // empty name.
                    val pattern = pdf_link.split("/")
                    if (pattern.isNotEmpty()) {
                        fileName = pattern[pattern.size - 1]
                    }

                    // Uses the app-specific external folder "smjc" when external storage is
                    // mounted, otherwise a "smjc" folder under internal files.
                    val dirPath =
                        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                            MyApplication.context.getExternalFilesDir("smjc")?.absolutePath
                        } else {
                            "${MyApplication.context.filesDir}${File.separator}smjc"
                        }
                    val filePath = dirPath + File.separator + fileName

                    showLoadingDialog("正在下载")
                        // The request runs asynchronously. The body fetched for the link is handed
                        // with the target path to DownloadFileUtil, which reports through the
                        // callback below.
                        HttpRequest.executeAsync(object :HttpPredicate{
                        override suspend fun execute(service: ApiService) {
                            val pdf_link = intent.getStringExtra("pdf_link").toString()
                            val body = service.downloadFile(pdf_link)

                            val downloadDTO = DownloadDTO(fileName,
                                filePath,
                                body,
                                object : DownloadDTO.DownloadCallback {
                                    override fun onSuccess(file: File) {
                                        Log.e("下载完成" + file.path)
                                        hideLoadingDialog()
                                        // Rebuilds the same path that filePath was built from, to
                                        // find the saved file.
                                        val path =
                                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                MyApplication.context.getExternalFilesDir("smjc")?.absolutePath
                                            } else {
                                                MyApplication.context.filesDir.toString() + File.separator + "smjc"
                                            } + File.separator + fileName

                                        val fileInput = File(path)
                                        val uri: Uri? =
                                            getFileProvider(MyApplication.context, fileInput)
                                        val shareFile =
                                            Intent(Intent.ACTION_SEND)
                                        shareFile.type = "*/*" //文件类型
                                        shareFile.putExtra(
                                            Intent.EXTRA_STREAM,
                                            uri!!
                                        )
                                        startActivity(
                                            Intent.createChooser(
                                                shareFile,
                                                title
                                            )
                                        )
                                    }

                                    override fun onProgress(progress: Int) {
                                        Log.e("下载$progress")
                                    }

                                    // On failure the loading dialog closes and a toast is shown;
                                    // no file is shared.
                                    override fun onFailure(e: Exception) {
                                        e.printStackTrace()
                                        hideLoadingDialog()
                                        myToast("下载失败")
                                    }

                                })

                            DownloadFileUtil.download(downloadDTO)
                        }
                    })



                }
            } else {
                vipopen = true
                vip.visibility=View.VISIBLE
            }
        }
    }

    /**
     * The authority is the package name plus ".fileProvider" and has to match the FileProvider
     * declared for the app, or getUriForFile throws. Read access on the URI is also granted to one
     * fixed external package.
     */
    fun getFileProvider(context: Context, file: File?): Uri {
        val authority = context.getPackageName() + ".fileProvider"
        val uriForFile = FileProvider.getUriForFile(context, authority, file!!)
        context.grantUriPermission("com.tencent.mm", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return uriForFile
    }

    override fun onResume() {
        super.onResume()

        // The token is read again after 1000 ms. A logged-in user gets login and alreadyOpen set,
        // so scrolling no longer asks for login; vipopen is cleared either way.
        Handler().postDelayed(Runnable {
            val token = ACache.get(this).getAsString("token")
            if (token == null || token.isEmpty()) {
                alreadyOpen = false
                vipopen = false
            } else {
                alreadyOpen = true
                login = true
                vipopen = false
            }
        }, 1000)

        // Re-enables the download button on every resume.
        tv_download.isEnabled = true
    }

    override fun initData() {
        val token = ACache.get(this).getAsString("token")
        login = !(token == null || token.isEmpty())

        imgList.layoutManager = LinearLayoutManager(this)
        imgList.adapter = reportAdapter

        tuijianList.layoutManager = LinearLayoutManager(this)
        tuijianList.adapter = titleAdapter

        Log.e("a_id" + intent.getIntExtra("a_id", 0))
        // a_id defaults to 0 when absent. The result arrives in onSuccess or onFailed.
        mPresenter.reportDetail(intent.getIntExtra("a_id", 0))

        nestSV.setOnScrollChangeListener(this)
    }

    override fun onFailed(error: String) {

    }

    override fun onSuccess(data: ReportListImageModel) {
        introduce.text = data.info.introduce
        title_name.text = data.info.title

        reportAdapter.setData(data.image_list)
        reportAdapter.notifyDataSetChanged()
        titleAdapter.setData(data.recommend_list)


        // The limit scales with the image count: 10 images give 10 × 200 × 0.3 = 600 dp, converted
        // to pixels.
        halfHeight = DensityUtil.dp2px(this@ReportDetailActivity,(data.image_list.size * 200 * 0.3).toFloat())
        Log.e("scrollY halfHeight" + halfHeight)
    }

    override fun onRefreshToken() {

    }

    /**
     * After a login started with code 14, the VIP layer is shown right away to a non-VIP user.
     */
    override fun onLogin(code: Int) {
        Log.e("我登录了$code")
        if (code == 14) {
            if (!SqlUserUtil.checkVip()) {
                vip.visibility=View.VISIBLE
            }
        }
    }

    private var halfHeight = 0
    var halfBool = false

    // Scrolling past the preview limit asks for login, or shows the VIP prompt to non-VIP users
    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        Log.e("scrollY" + scrollY)

        // Until the detail has loaded, halfHeight is 0, so a fallback limit of 3000 is used.
        realy = if (halfHeight <= 0) 3000 else halfHeight

        if (scrollY > realy) {
            if (login) {
                if (!SqlUserUtil.checkVip()) {
                    // The view is pulled back to the limit, so a non-VIP user can't read further
                    // while the VIP layer is up.
                    nestSV.setScrollY(realy)
                    vip.visibility=View.VISIBLE
                    vipopen = true
                }

            } else {
                // Only the first pass over the limit asks for login, until onResume recomputes
                // alreadyOpen.
                if (!alreadyOpen) {
                    Log.e("Login_Report_DetailscrollY" + scrollY + "----" + "oldScrollY" + oldScrollY)
                    alreadyOpen = true
                    nestSV.setScrollY(realy)

                    login(14)
                }
            }
        }
    }
}
