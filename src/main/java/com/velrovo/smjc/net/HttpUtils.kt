package com.velrovo.smjc.net

import android.os.Environment
import com.velrovo.smjc.base.BaseModel
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.BrandListRequest
import com.velrovo.smjc.model.request.CodeLoginRequest
import com.velrovo.smjc.model.request.PassWordRequest
import com.velrovo.smjc.model.response.BrandListModel
import com.velrovo.smjc.model.response.HomeInfoModel
import com.velrovo.smjc.model.response.HomeReportListModel
import com.velrovo.smjc.model.response.HotSearchModel
import com.velrovo.smjc.model.response.MineInfoModel
import com.velrovo.smjc.model.response.UpdateCheckModel
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.net.download.DownLoadManager
import com.velrovo.smjc.net.download.DownloadListener
import com.google.gson.JsonParseException
import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import retrofit2.HttpException

/**
 * Wraps the Retrofit API calls and turns each response into ResponseListener callbacks, routing on
 * the response's status code.
 */
object HttpUtils {

    private const val HTTP_ERROR = "网络异常,请检查网络是否开启"
    private const val TIME_OUT_ERROR = "连接超时"
    private const val CONNECT_ERROR = "连接异常"
    private const val PARSE_ERROR = "数据解析异常"
    private const val UNKNOWN = "未知错误"
    private const val SSL_ERROR = "证书验证失败"
    private const val NO_NET_ERROR = "网络连接失败，请稍后重试"

    /**
     * Maps a failure from the request chain to the text shown to the user. Each network type gets
     * a fixed message; parse failures and unmatched types also carry the exception's own message.
     */
    private fun handleThrowable(e: Throwable): String {
        return when (e) {
            is HttpException -> {
                HTTP_ERROR
            }

            is JsonParseException, is JSONException, is ParseException -> {
                // The parse message is appended after the fixed prefix, so the user sees the
                // underlying parser detail.
                PARSE_ERROR + "：：${e.message!!}"
            }

            is UnknownHostException -> {
                NO_NET_ERROR
            }

            is SocketTimeoutException -> {
                TIME_OUT_ERROR
            }

            is ConnectException -> {
                CONNECT_ERROR
            }

            is SSLHandshakeException -> {
                SSL_ERROR
            }

            else -> {
                "未知错误----${e.localizedMessage}"
            }
        }
    }


    /**
     * 下载文件
     */
    fun downloadFile(
        url: String,
        listener: DownloadListener
    ) {
        // The saved name is the current time in milliseconds followed by the last "/" segment of
        // the url. For "a/b/report.pdf" at 1700000000000 this gives "1700000000000report.pdf". A
        // url ending in "/" has an empty last segment, so the name is only the timestamp.
        val string = url.split("/")
        var fileName = ""
        if (string.isNotEmpty()) {
            var lastName = string[string.size - 1]
            // The timestamp prefix gives each download of the same url its own file instead of
            // reusing one path.
            fileName = System.currentTimeMillis().toString() + lastName
        }

        // Files go to the app's external "smjc" directory when external storage is mounted.
        // Otherwise they go to a "smjc" folder under internal filesDir.
        val destPath: String? = if (Environment.getExternalStorageState() ==
            Environment.MEDIA_MOUNTED) {
            // getExternalFilesDir returns a nullable File; the safe call passes that null on to
            // destPath.
            val file: File? = MyApplication.context.getExternalFilesDir("smjc")
            file?.absolutePath
        } else {
            MyApplication.context.filesDir.toString() + File.separator + "smjc"
        }
        // destPath and fileName are joined with the platform separator; the directory is not
        // created here.
        val savePath = destPath + File.separator + fileName
        DownLoadManager.downloadFile(url, savePath, listener)
    }

    /**
     * Uses the same directory choice as downloadFile, but the file name is fixed.
     */
    fun downLoadApk(url: String, listener: DownloadListener){
        val destPath: String? = if (Environment.getExternalStorageState() ==
            Environment.MEDIA_MOUNTED) {
            val file: File? = MyApplication.context.getExternalFilesDir("smjc")
            file?.absolutePath
        } else {
            MyApplication.context.filesDir.toString() + File.separator + "smjc"
        }
        // Every APK download targets the same smjc.apk path, so a later download uses the path of
        // an earlier one.
        val savePath = destPath + File.separator + "smjc.apk"
        DownLoadManager.downloadApk(url, savePath, listener)
    }

    /**
     * 检查新版本
     */
    fun checkUpdateVersion(now:String, device_tokens: String, listener: ResponseListener<UpdateCheckModel>) {
        // Status 0 means failure and status 1 means success with data; the listener gets the
        // server's msg either way.
        HttpManager.api.checkUpdateVersion(now, device_tokens)
            .dispatchDefault()
            .subscribe({ model ->
                when (model.status) {
                    0 -> {
                        listener.onError(model.msg)
                    }

                    1 -> {
                        listener.onSuccess(model.data, model.msg)

                    }
                    // Statuses 401, 403 and 420 go to onTokenRefresh, not onError. Any status not
                    // listed in this when reaches no callback, so the listener gets no reply at
                    // all.
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }

                }
            }, { e ->
                listener.onError(e?.message.toString())
            })
    }

    /**
     * 首页列表
     */
    fun getHomeInfo(listener: ResponseListener<HomeInfoModel>) {
        HttpManager.api.getHomeInfo()
            .dispatchDefault()
            .subscribe({ model ->
                when (model.status) {
                    // Unlike the other calls, 402 is reported as an error here instead of being
                    // ignored.
                    0, 402 -> {
                        listener.onError(model.msg)
                    }

                    1 -> {
                        listener.onSuccess(model.data, model.msg)

                    }

                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, { e ->
                listener.onError(e?.message.toString())
            })
    }

    /**
     * 获取个人中心数据
     */
    fun getMineInfo(type:Int,listener: ResponseListener<MineInfoModel>) {
        HttpManager.api.getMineInfo(type)
            .dispatchDefault()
            .subscribe({ model ->
                when (model.status) {
                    0 -> {
                        listener.onError(model.msg)
                    }

                    1 -> {
                        listener.onSuccess(model.data, model.msg)

                    }

                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, { e ->
                listener.onError(e?.message.toString())
            })
    }


    /**
     * 获取个人中心数据-我的页面
     */
    fun getMineInfoMineActivity(listener: ResponseListener<MineInfoModel>) {
        HttpManager.api.getMineInfoMineActivity()
            .dispatchDefault()
            .subscribe({ model ->
                when (model.status) {
                    0 -> {
                        listener.onError(model.msg)
                    }

                    1 -> {
                        listener.onSuccess(model.data, model.msg)

                    }

                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            }, { e ->
                listener.onError(e?.message.toString())
            })
    }

    /**
     * 获取举报列表
     */
    fun getReportList(page:Int,pagesize:Int,listener: ResponseListener<HomeReportListModel>) {
        HttpManager.api.getReportList(page,pagesize)
            .dispatchDefault()
            .subscribe({ model ->
                when (model.status) {
                    0 -> {
                        listener.onError(model.msg)
                    }

                    1 -> {
                        listener.onSuccess(model.data, model.msg)

                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }

                }

            }, {
                // This uses the raw throwable message, not handleThrowable, so the text is not
                // mapped to the fixed messages.
                listener.onError(it?.message.toString())

            })
    }

    /**
     * 注销账户
     */
    fun deleteAccount(captcha:String,status:Int,listener: ResponseListener<Any>) {
        HttpManager.api.deleteAccount(captcha,status)
            .dispatchDefault()
            .subscribe({ model ->
                when (model.status) {
                    0 -> {
                        listener.onError(model.msg)
                    }

                    1 -> {
                        listener.onSuccess(model.data, model.msg)

                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }

                }

            }, {
                listener.onError(it?.message.toString())

            })
    }


    /**
     * 登录
     */
    fun login(map: MutableMap<String, String>, listener: ResponseListener<UserInfoModel>) {
        HttpManager.api.login(map)
            .dispatchDefault()
            .subscribe({ model ->
                when (model.status) {
                    0 -> {
                        listener.onError(model.msg)
                    }

                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }

                }

            }, {
                listener.onError(it?.message.toString())

            })
    }


    /**
     * 验证码登录
     */
    fun codeLogin(codeLoginRequest: CodeLoginRequest,listener: ResponseListener<UserInfoModel>) {
        HttpManager.api.codeLogin(codeLoginRequest)
            .dispatchDefault()
            .subscribe({ model ->
                when (model.status) {
                    0 -> {
                        listener.onError(model.msg)
                    }

                    1 -> {
                        listener.onSuccess(model.data, model.msg)

                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }

                }

            }, {
                // From here on, failures go through handleThrowable, so the listener gets the
                // mapped user-facing text.
                listener.onError(handleThrowable(it))

            })
    }

/**
 * 进行验证码发送
 */
    fun sendCode(phone_mob:String,listener: ResponseListener<Any>) {
        HttpManager.api.sendCode(phone_mob)
            .dispatchDefault()
            .subscribe({ model ->
                when (model.status) {
                    0 -> {
                        listener.onError(model.msg)
                    }

                    1 -> {
                        listener.onSuccess(model.data, model.msg)

                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }

                }

            }, {
                listener.onError(handleThrowable(it))

            })
    }

    /**
     * 修改密码
     */
    fun resetPwd(request: PassWordRequest, listener: ResponseListener<UserInfoModel>) {
        HttpManager.api.resetPwd(request)
            .dispatchDefault()
            .subscribe({ model ->
                when (model.status) {
                    0 -> {
                        listener.onError(model.msg)
                    }

                    1 -> {
                        listener.onSuccess(model.data, model.msg)

                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }

                }

            }, {
                listener.onError(handleThrowable(it))

            })
    }

    /**
     * 获取热门搜索
     */
    fun getHotSearch(regionName:String, listener: ResponseListener<HotSearchModel>) {
        HttpManager.api.getHotSearch(regionName)
            .dispatchDefault()
            .subscribe({ model ->
                when (model.status) {
                    0 -> {
                        listener.onError(model.msg)
                    }

                    1 -> {
                        listener.onSuccess(model.data, model.msg)

                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }

                }

            }, {
                listener.onError(handleThrowable(it))

            })
    }


    /**
     * 删除历史搜索
     */
    fun getDelSearch(keyword:String, listener: ResponseListener<HotSearchModel>) {
        HttpManager.api.getDelSearch(keyword)
            .dispatchDefault()
            .subscribe({ model ->
                when (model.status) {
                    0 -> {
                        listener.onError(model.msg)
                    }

                    1 -> {
                        listener.onSuccess(model.data, model.msg)

                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }

                }

            }, {
                listener.onError(handleThrowable(it))

            })
    }

    /**
     * 搜索商家列表
     */
    fun getSearchList(request: BrandListRequest, listener: ResponseListener<BrandListModel>) {
        HttpManager.api.getSearchList(request)
            .dispatchDefault()
            .subscribe({ model ->
                when (model.status) {
                    0 -> {
                        listener.onError(model.msg)
                    }

                    1 -> {
                        listener.onSuccess(model.data, model.msg)

                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }

                }

            }, {
                listener.onError(handleThrowable(it))

            })
    }
}
