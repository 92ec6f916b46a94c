/*
 * Wraps each server call of the app in one public method and turns the reply into ResponseListener
 * callbacks. Each method gets an observable from HttpManager's api, wraps it with the imported
 * dispatchDefault (as an extension call or as a function) and subscribes with two lambdas: one for
 * the parsed reply and one for a thrown error. The reply lambda reads BaseModel.status: 1 calls
 * onSuccess with data and msg, 0 calls onError with msg, and 401, 403 or 420 call onTokenRefresh;
 * any other status calls nothing, and getHomeInfo alone also routes 402 to onError. The error
 * lambda passes on either the throwable's own message (the first few methods) or the text from
 * handleThrowable. The object keeps no state besides message constants; the two download helpers
 * build a save path under an app folder before handing off to DownLoadManager, and packKZPackage
 * chains two requests, the second depending on the first reply.
 */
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
import com.velrovo.smjc.model.request.BrandDetailRequest
import com.velrovo.smjc.model.request.MessageInfoRequest
import com.velrovo.smjc.model.response.BrandDetailModel
import com.velrovo.smjc.model.response.BrandVipInfoModel
import com.velrovo.smjc.model.response.IMFilterModel
import com.velrovo.smjc.model.response.IMSearchModel
import com.velrovo.smjc.model.response.IndustryModel
import com.velrovo.smjc.model.response.MessageModel
import com.velrovo.smjc.model.response.MonitorListModel
import com.velrovo.smjc.model.response.MonitorStateModel
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.request.OrderRequest
import com.velrovo.smjc.model.request.ROrderRequest
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.model.response.AddressListModel
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.model.response.MarketDimensionModel
import com.velrovo.smjc.model.response.MarketMethodModel
import com.velrovo.smjc.model.response.MonitorCityModel
import com.velrovo.smjc.model.response.MonitorMediaModel
import com.velrovo.smjc.model.response.MonitorOrderInfoModel
import com.velrovo.smjc.model.response.OrderListModel
import com.velrovo.smjc.model.response.ReportDetailModel
import com.velrovo.smjc.model.response.ReportOrderModel
import retrofit2.http.Field
import com.velrovo.smjc.model.response.ExamineListModel
import com.velrovo.smjc.model.response.ExamineOrderInfoModel
import com.velrovo.smjc.model.response.KManagerInfoModel
import com.velrovo.smjc.model.response.KStaffInfoModel
import com.velrovo.smjc.model.response.MarketOrderInfoModel
import com.velrovo.smjc.model.response.ResearchDetailModel
import com.velrovo.smjc.model.response.ResearchOrderInfoModel
import com.velrovo.smjc.model.response.ResearchTypeModel
import com.velrovo.smjc.model.response.ExpansionOrderInfoModel
import com.velrovo.smjc.model.response.KChartFilterModel
import com.velrovo.smjc.model.response.KCompanyInfoModel
import com.velrovo.smjc.model.response.KCompanySearchModel
import com.velrovo.smjc.model.response.KObserveInfoModel
import com.velrovo.smjc.model.response.KSMonitorListModel
import com.velrovo.smjc.model.response.KSRecoveryListModel
import com.velrovo.smjc.model.response.SignatureInfoModel
import com.velrovo.smjc.model.response.SignatureOrderInfoModel
import com.velrovo.smjc.model.response.StoreInfo
import com.velrovo.smjc.model.response.CodeCreateModel
import com.velrovo.smjc.model.response.CompanyCodeManagerModel
import com.velrovo.smjc.model.response.KZMonitorInfo
import com.velrovo.smjc.model.response.KZMonitorInfoModel
import com.velrovo.smjc.model.response.KZMonitorListModel
import com.velrovo.smjc.model.response.KZPackageInfoModel
import com.velrovo.smjc.model.response.KZPackageModel
import com.velrovo.smjc.model.response.PackageInfo
import org.json.JSONObject
import com.velrovo.smjc.model.monitor.KZPMListModel
import com.velrovo.smjc.model.request.TaskApplyMemberRequest
import com.velrovo.smjc.model.response.KZMediaParamInfo
import com.velrovo.smjc.model.response.KZMediaParamModel
import com.velrovo.smjc.model.response.KZMemberModel
import com.velrovo.smjc.model.response.TaskHandListModel
import com.velrovo.smjc.model.response.TaskInfoModel
import com.velrovo.smjc.model.response.TaskReportListModel
import com.velrovo.smjc.model.response.TaskTopModel
import com.velrovo.smjc.model.itemmodel.CameraMediaModel
import com.velrovo.smjc.model.request.DataUploadRequest
import com.velrovo.smjc.model.response.ExamineCouponInfoModel
import com.velrovo.smjc.model.response.ExpansionInfoModel
import com.velrovo.smjc.model.response.TaskCashRecordModel
import com.velrovo.smjc.model.response.TaskPatListModel
import com.velrovo.smjc.model.response.TaskProfitListModel
import com.velrovo.smjc.model.response.TaskRevenueRecordModel
import com.velrovo.smjc.model.response.TaskSettlementInfoModel
import com.velrovo.smjc.model.response.TaskUploadListModel
import com.velrovo.smjc.model.response.TaskUploadListPhotoModel
import com.velrovo.smjc.model.request.InvoiceRequest
import com.velrovo.smjc.model.response.ContractListModel
import com.velrovo.smjc.model.response.InvoiceApplyListModel
import com.velrovo.smjc.model.response.InvoiceHeaderInfo
import com.velrovo.smjc.model.response.InvoiceHeaderModel
import com.velrovo.smjc.model.response.InvoiceRecordListModel
import com.velrovo.smjc.model.response.KZPackageItem
import com.velrovo.smjc.model.response.TaskAdvertMonitorModel
import java.util.HashMap
import com.velrovo.smjc.model.response.AdvisorytypeListModel
import com.velrovo.smjc.model.response.AlbumDataModel
import com.velrovo.smjc.model.response.AlbumFiterModel
import com.velrovo.smjc.model.response.TaskAdvertDetailModel
import com.velrovo.smjc.model.response.TaskExecuteHeaderModel
import com.velrovo.smjc.model.response.TaskHandDetailModel
import com.velrovo.smjc.model.response.TaskRecordAlbumModel
import com.velrovo.smjc.model.response.TaskStationHeaderModel
import com.velrovo.smjc.model.response.TaskStatisticsHeaderModel
import com.velrovo.smjc.model.response.TaskStatisticsMediaModel
import com.velrovo.smjc.model.response.TaskStatisticsMonthModel
import com.velrovo.smjc.model.response.TpAlbumListModel
import com.velrovo.smjc.model.response.AlbumPicModel
import com.velrovo.smjc.model.response.FTGroupModel
import com.velrovo.smjc.model.response.GroupLordModel
import com.velrovo.smjc.model.response.KMonitorModel
import com.velrovo.smjc.model.response.StationModel
import com.velrovo.smjc.model.response.TaskModifyModel
import com.velrovo.smjc.model.response.TaskNameModel
import com.velrovo.smjc.model.request.TaskRecordModel
import com.velrovo.smjc.model.response.DayReportModel
import com.velrovo.smjc.model.response.HobbyHotBase64Model
import com.velrovo.smjc.model.response.HobbyHotGoodsModel
import com.velrovo.smjc.model.response.HobbyHotModel
import com.velrovo.smjc.model.response.HomeSubscribeEditModel
import com.velrovo.smjc.model.response.KeyWordSearchModel
import com.velrovo.smjc.model.response.ModifyList
import com.velrovo.smjc.model.response.MonitorListDetailModel
import com.velrovo.smjc.model.response.ReportAlbumModel
import com.velrovo.smjc.model.response.ReportListImageModel
import com.velrovo.smjc.model.response.WeekReportModel

/**
 * Suppresses unchecked-cast and type-mismatch diagnostics for every member of the object; the
 * album, group, store and report methods further down cast each reply with `it as BaseModel<...>`
 * or `as TaskNameModel`, and those casts of generic types would otherwise raise these diagnostics.
 */
@Suppress("UNCHECKED_CAST", "TYPE_MISMATCH")
object HttpUtils {

    /**
     * Returned for every retrofit HttpException, whatever its HTTP code, so a 404 and a 500 from
     * the server both reach the listener as this same text.
     */
    private const val HTTP_ERROR = "网络异常,请检查网络是否开启"
    private const val TIME_OUT_ERROR = "连接超时"
    private const val CONNECT_ERROR = "连接异常"
    /**
     * Prefix for the three parsing exception types; handleThrowable appends two full-width colons
     * and the exception's message after it.
     */
    private const val PARSE_ERROR = "数据解析异常"
    private const val UNKNOWN = "未知错误"
    private const val SSL_ERROR = "证书验证失败"
    /**
     * Used for UnknownHostException, which is raised when the host name cannot be resolved; a
     * refused connection uses CONNECT_ERROR instead.
     */
    private const val NO_NET_ERROR = "网络连接失败，请稍后重试"

    /**
     * Turns a transport or parsing failure into the text passed to ResponseListener.onError. The
     * when tests types in order and stops at the first match; the socket, DNS and SSL exception
     * classes it tests are not subclasses of one another, so their order does not change the
     * result. Anything unmatched falls into the last branch, which puts localizedMessage after a
     * fixed prefix; a null message shows there as the text null through the string template.
     */
    private fun handleThrowable(e: Throwable): String {
        return when (e) {
            is HttpException -> {
                HTTP_ERROR
            }

            is JsonParseException, is JSONException, is ParseException -> {
                // Gson's JsonParseException, org.json's JSONException and java.text's
                // ParseException share this branch. Example: a JsonParseException with message
                // "Expected BEGIN_OBJECT" yields PARSE_ERROR, then two full-width colons, then
                // that message.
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
        // Splitting on "/" leaves the segment after the last slash as the last element; for
        // "x/y/report.pdf" the list is [x, y, report.pdf].
        val string = url.split("/")
        var fileName = ""
        // split always returns at least one element, so this condition holds for every input and
        // fileName is always set; a url ending in "/" has an empty last segment, leaving a name
        // that is only the timestamp.
        if (string.isNotEmpty()) {
            var lastName = string[string.size - 1]
            // Prefixing the current time in milliseconds keeps repeated downloads of the same url
            // from sharing a name; at millis 123, report.pdf becomes 123report.pdf.
            fileName = System.currentTimeMillis().toString() + lastName
        }

        // With external storage mounted the file goes to the app's external files directory under
        // the type name smjc; otherwise it goes to an smjc folder under the internal filesDir.
        val destPath: String? = if (Environment.getExternalStorageState() ==
            Environment.MEDIA_MOUNTED) {
            val file: File? = MyApplication.context.getExternalFilesDir("smjc")
            file?.absolutePath
        } else {
            // Internal fallback path, built as filesDir plus the separator plus smjc; this method
            // does not create that folder itself.
            MyApplication.context.filesDir.toString() + File.separator + "smjc"
        }
        // Joins the folder and the timestamped name, e.g. <folder>/123report.pdf.
        val savePath = destPath + File.separator + fileName
        // The transfer and every callback to the listener happen inside DownLoadManager; this
        // method only chooses where the file is written.
        DownLoadManager.downloadFile(url, savePath, listener)
    }

    fun downLoadApk(url: String, listener: DownloadListener){
        // Same folder choice as downloadFile, written out again here: external smjc files
        // directory when storage is mounted, else an smjc folder under filesDir.
        val destPath: String? = if (Environment.getExternalStorageState() ==
            Environment.MEDIA_MOUNTED) {
            val file: File? = MyApplication.context.getExternalFilesDir("smjc")
            file?.absolutePath
        } else {
            MyApplication.context.filesDir.toString() + File.separator + "smjc"
        }
        // The apk name is fixed, so every update download targets the same smjc.apk path rather
        // than a timestamped one as in downloadFile.
        val savePath = destPath + File.separator + "smjc.apk"
        // Hands the fixed path to DownLoadManager's apk entry point with the caller's listener
        // unchanged.
        DownLoadManager.downloadApk(url, savePath, listener)
    }

    /**
     * 检查新版本
     */
    fun checkUpdateVersion(now:String, device_tokens: String, listener: ResponseListener<UpdateCheckModel>) {
        // Sends the current version string and the device token to the update endpoint; on status
        // 1 the listener receives UpdateCheckModel. A thrown error reaches the listener as
        // e?.message.toString() rather than through handleThrowable, so a throwable without a
        // message yields the literal text null. A reply whose status is not 0, 1, 401, 403 or 420
        // produces no callback at all.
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
                    // The three token codes share one branch that only asks the listener to
                    // refresh; this method does not retry the request afterwards.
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
        // Fetches home data with no parameters and hands model.data, typed HomeInfoModel, to
        // onSuccess; thrown errors use the raw message path, not handleThrowable.
        HttpManager.api.getHomeInfo()
            .dispatchDefault()
            .subscribe({ model ->
                when (model.status) {
                    // This is the only method in the object that treats 402 as a failure;
                    // everywhere else a 402 reply calls no listener method.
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
        // type is forwarded unchanged to getMineInfo; the result is the same MineInfoModel that
        // getMineInfoMineActivity gets from its own endpoint, so one listener implementation can
        // serve both.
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
        // Parameterless call to a separate endpoint that yields MineInfoModel, like getMineInfo;
        // errors again report only the throwable's message.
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
        // page and pagesize go straight to the API in the same order; a status 1 reply delivers
        // one page as HomeReportListModel.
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
                // it?.message.toString() turns a missing message into the string null; from
                // codeLogin on, the methods use handleThrowable instead and give mapped texts for
                // known exception types.
                listener.onError(it?.message.toString())

            })
    }

    /**
     * 注销账户
     */
    fun deleteAccount(captcha:String,status:Int,listener: ResponseListener<Any>) {
        // Sends the captcha and the status flag, in that order, to the account-deletion endpoint;
        // the listener is typed Any, so onSuccess gets whatever data object the server returned.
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
                // Same raw-message failure path as getReportList; an UnknownHostException, for
                // example, shows its own message rather than NO_NET_ERROR.
                listener.onError(it?.message.toString())

            })
    }


    /**
     * 登录
     */
    fun login(map: MutableMap<String, String>, listener: ResponseListener<UserInfoModel>) {
        // Password login: the map is sent unchanged, so the caller chooses the field names and
        // values; on status 1 the listener receives UserInfoModel.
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
                // login is the last method in the object whose error lambda passes the raw
                // message; every later method maps the throwable through handleThrowable.
                listener.onError(it?.message.toString())

            })
    }


    /**
     * 验证码登录
     */
    fun codeLogin(codeLoginRequest: CodeLoginRequest,listener: ResponseListener<UserInfoModel>) {
        // Captcha login with a CodeLoginRequest body; failures now pass through handleThrowable,
        // so a failed DNS lookup reaches the listener as NO_NET_ERROR instead of the exception
        // text.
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
                listener.onError(handleThrowable(it))

            })
    }

/**
 * 进行验证码发送
 */
    fun sendCode(phone_mob:String,listener: ResponseListener<Any>) {
        // Passes phone_mob unchanged to the code-sending endpoint; the listener is typed Any, so
        // the reply's data is handed on without being read.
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
        // Sends a PassWordRequest; the listener is typed UserInfoModel, so a successful reply's
        // data is parsed as user info rather than an empty result.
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
        // regionName is forwarded as the only argument; the hot-search terms come back as
        // HotSearchModel on status 1.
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
        // Removes one keyword from the search history, yet the listener is typed HotSearchModel,
        // the same type getHotSearch uses, so the reply after deletion is read as a search list.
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
        // Brand search driven entirely by the BrandListRequest body; results arrive as
        // BrandListModel, and thrown errors go through handleThrowable.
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


    /**
     * 加入和取消品牌监控
     * @param goods_name 监控的品牌名称
     * @param industry_id 品牌所属的行业id
     */
    fun addAndCancelMonitor(goods_name: String, industry_id: String, is_add: Int, listener: ResponseListener<Any>) {
        // Uses the function form dispatchDefault(observable) instead of the extension call; the
        // single import brings in both forms under the one name. goods_name, industry_id and
        // is_add are forwarded in that order.
        dispatchDefault(HttpManager.api.addAndCancelMonitor(goods_name, industry_id, is_add))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        // 401, 403 and 420 are written as three separate branches here, each
                        // calling onTokenRefresh, which behaves the same as the combined branch
                        // used in other methods.
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 获取品牌所属行业列表
     */
    fun industry(listener: ResponseListener<IndustryModel>) {
        // Fetches IndustryModel with no parameters, using the function form of dispatchDefault and
        // the spelled-out token branches.
        dispatchDefault(HttpManager.api.industry())
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 获取品牌监控列表
     * @param page 页数
     * @param pagesize 每页的数量
     * @param region_name 品牌所属地区
     */
    fun getMonitorList(page: Int, pagesize: Int, region_name: String, listener: ResponseListener<MonitorListModel>) {
        // page, pagesize and region_name pass through in the same order; a status 1 reply delivers
        // one page of MonitorListModel.
        dispatchDefault(HttpManager.api.getMonitorList(page, pagesize, region_name))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 获取品牌监控状态列表
     * @param page 页数
     * @param pagesize 每页的数量
     */
    fun getMonitorStateList(page: Int, pagesize: Int, listener: ResponseListener<MonitorStateModel>) {
        // Paged request for MonitorStateModel; the status switched on here is the reply's status,
        // separate from any monitor states the model carries.
        dispatchDefault(HttpManager.api.getMonitorStateList(page, pagesize))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 把品牌监控状态标为已读
     */
    fun readMonitor(md_id: Int, listener: ResponseListener<Any>) {
        // Sends md_id alone; the listener is typed Any, so only the choice of callback and msg
        // tell the caller the outcome.
        dispatchDefault(HttpManager.api.readMonitor(md_id))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 一键全读
     */
    fun readAllMonitor(listener: ResponseListener<Any>) {
        // Parameterless counterpart of readMonitor; the reply is handed on untyped.
        dispatchDefault(HttpManager.api.readAllMonitor())
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 获取消息推送的详情
     */
    fun getMessageDetail(listener: ResponseListener<MessageModel>) {
        // Fetches MessageModel with no arguments; errors go through handleThrowable.
        dispatchDefault(HttpManager.api.getMessageDetail())
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 选择消息推送的信息
     */
    fun saveMessageInfo(request: MessageInfoRequest, listener: ResponseListener<Any>) {
        // Sends a whole MessageInfoRequest body; saveMessage below calls an overload of the same
        // API method that takes two strings instead.
        dispatchDefault(HttpManager.api.saveMessageInfo(request))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 消息推送的保存
     */
    fun saveMessage(is_push: String, is_wx: String, listener: ResponseListener<Any>) {
        // Calls the two-string overload of api.saveMessageInfo, passing is_push then is_wx; both
        // are strings, so the caller decides how each flag is written.
        dispatchDefault(HttpManager.api.saveMessageInfo(is_push, is_wx))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 创建报告单的订单
     */
    fun createOrderReport(map: HashMap<String, String>, listener: ResponseListener<Any>) {
        // The HashMap goes to createOrderReport unchanged; the listener is typed Any and receives
        // the raw data object.
        dispatchDefault(HttpManager.api.createOrderReport(map))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 品牌详情
     */
    fun getBrandDetail(request: BrandDetailRequest, listener: ResponseListener<BrandDetailModel>) {
        // Brand detail from a BrandDetailRequest body, delivered as BrandDetailModel;
        // getBrandExport also delivers BrandDetailModel but starts from a goods_name string.
        dispatchDefault(HttpManager.api.getBrandDetail(request))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 企业品牌查询剩余查询次数列表
     */
    fun getBrandVipInfo(listener: ResponseListener<BrandVipInfoModel>) {
        // Fetches BrandVipInfoModel with no parameters, same status routing as its neighbours.
        dispatchDefault(HttpManager.api.getBrandVipInfo())
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 投诉举报获取行业列表
     */
    fun getIndustryList(listener: ResponseListener<IMFilterModel>) {
        // Industry filter list as IMFilterModel; getMediaList returns the same type, so one
        // listener type serves both filters.
        dispatchDefault(HttpManager.api.getIndustryList())
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 投诉举报获取平台媒介列表
     */
    fun getMediaList(listener: ResponseListener<IMFilterModel>) {
        // Media counterpart of getIndustryList with no parameters and the same IMFilterModel
        // result.
        dispatchDefault(HttpManager.api.getMediaList())
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * 企业监控行业搜索
     */
    fun industrySearch(search: String, listener: ResponseListener<IMSearchModel>) {
        // search is forwarded as the only argument; results are IMSearchModel, the type
        // mediaSearch also returns.
        dispatchDefault(HttpManager.api.industrySearch(search))
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        0 -> {
                            listener.onError(model.msg)
                        }
                        401 -> {
                            listener.onTokenRefresh()
                        }
                        403 -> {
                            listener.onTokenRefresh()
                        }
                        420 -> {
                            listener.onTokenRefresh()
                        }
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }


    // Network calls that request data and route each response to a listener:
    // status 1 is success, 0 is an error message, 401/403/420 ask for a token refresh.

    fun mediaSearch(
        search:String,
        listener: ResponseListener<IMSearchModel>
    ){
        // Media counterpart of industrySearch; from here the extension form .dispatchDefault() is
        // used again, with the token codes in one combined branch.
        HttpManager.api.mediaSearch(search).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * An OrderRequest body selects the orders; OrderListModel comes back on status 1.
     */
    fun getOrderList(request:OrderRequest,listener: ResponseListener<OrderListModel>){
        HttpManager.api.getOrderList(request).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * Calls api.getReportList with an ROrderRequest, an overload of the call that
     * getReportList(page, pagesize) makes, and expects ReportOrderModel rather than
     * HomeReportListModel.
     */
    fun getReportOrderList(request:ROrderRequest,listener: ResponseListener<ReportOrderModel>){
        HttpManager.api.getReportList(request).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * Looks up one report order by order_id and delivers ReportDetailModel on status 1.
     */
    fun getReportDetail(@Field ("order_id") order_id: Int,listener: ResponseListener<ReportDetailModel>){
        HttpManager.api.getReportDetail(order_id).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * No-argument fetch of MonitorMediaModel.
     */
    fun getMonitorSelfList(listener: ResponseListener<MonitorMediaModel>){
        HttpManager.api.getMonitorSelfList().dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * MonitorCityModel from the monitor region endpoint; getAddressRegionList returns the same
     * type from a different endpoint.
     */
    fun getMonitorRegionList(listener: ResponseListener<MonitorCityModel>){
        HttpManager.api.getMonitorRegionList().dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * Address region endpoint, same MonitorCityModel type as getMonitorRegionList, so region
     * pickers can take either.
     */
    fun getAddressRegionList(listener: ResponseListener<MonitorCityModel>){
        HttpManager.api.getAddressRegionList().dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * Loads AddressListModel with no parameters.
     */
    fun getAddressList(listener: ResponseListener<AddressListModel>){
        HttpManager.api.getAddressList().dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * type is forwarded unchanged; the chosen default address comes back as DefauleAddressModel.
     */
    fun getDefaultAddress(type:Int,listener: ResponseListener<DefauleAddressModel>){
        HttpManager.api.getDefaultAddress(type).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * Sends the shared CreateOrderRequest to api.createMonitorOrder; the result is
     * CreateOrderResultModel, the type every order-creating method in this object uses.
     */
    fun createOrder(request:CreateOrderRequest,listener: ResponseListener<CreateOrderResultModel>){
        HttpManager.api.createMonitorOrder(request).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * The AddressItem itself is the request body; the listener is typed Any.
     */
    fun saveEditAddress(request:AddressItem,listener: ResponseListener<Any>){
        HttpManager.api.saveEditAddress(request).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * a_id and is_default are forwarded in that order, both as Ints chosen by the caller.
     */
    fun deleteAddress(a_id:Int,is_default:Int,listener: ResponseListener<Any>){
        HttpManager.api.deleteAddress(a_id,is_default).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * Detail of one monitor order by order_id, delivered as MonitorOrderInfoModel.
     */
    fun getMonitorOrderDetail(order_id:Int,listener: ResponseListener<MonitorOrderInfoModel>){
        HttpManager.api.getMonitorOrderDetail(order_id).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * region_name is the only argument; the dimensions come back as MarketDimensionModel.
     */
    fun getMarketDimension(region_name:String,listener: ResponseListener<MarketDimensionModel>){
        HttpManager.api.getMarketDimension(region_name).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * Same region_name input as getMarketDimension but a different endpoint and a
     * MarketMethodModel result.
     */
    fun getMarketResearchMethod(region_name:String,listener: ResponseListener<MarketMethodModel>){
        HttpManager.api.getMarketResearchMethod(region_name).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * Same CreateOrderRequest type as createOrder but sent to the market endpoint.
     */
    fun createMarketOrder(request:CreateOrderRequest,listener: ResponseListener<CreateOrderResultModel>){
        HttpManager.api.createMarketOrder(request).dispatchDefault()
            .subscribe({
                when(it.status){
                    1 -> {
                        listener.onSuccess(it.data,it.msg)
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                    401, 403, 420 -> {
                        listener.onTokenRefresh()
                    }
                }
            },{
                listener.onError(handleThrowable(it))
            })
    }



    // 1: success, 0: error, 401/403/420: token needs refreshing
    private fun <T> dispatchResult(listener: ResponseListener<T>, model: BaseModel<T>) {
        // Shared status router for the fifteen methods from getMarketOrderDetail to getKStaffInfo:
        // 1 calls onSuccess, 0 calls onError with the server's msg, the three token codes call
        // onTokenRefresh. Any other value passes every test and nothing is called; a reply with
        // status 402, for example, is dropped without a callback.
        if (model.status == 1) {
            listener.onSuccess(model.data, model.msg)
        } else if (model.status == 0) {
            listener.onError(model.msg)
        } else if (model.status == 401 || model.status == 403 || model.status == 420) {
            listener.onTokenRefresh()
        }
    }

    /**
     * Error-side partner of dispatchResult, so those fifteen methods map throwables through
     * handleThrowable in one place.
     */
    private fun <T> handleError(listener: ResponseListener<T>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    //获取订单广场订单详情
    fun getMarketOrderDetail(order_id: Int, listener: ResponseListener<MarketOrderInfoModel>) {
        // The reply lambda delegates to dispatchResult and the error lambda to handleError; T is
        // inferred from the listener type, here MarketOrderInfoModel. Changing either helper
        // changes every method up to getKStaffInfo.
        HttpManager.api.getMarketOrderDetail(order_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //获取研报类型
    fun getResearchType(listener: ResponseListener<ResearchTypeModel>) {
        // No parameters; ResearchTypeModel becomes T for dispatchResult through the listener type.
        HttpManager.api.getResearchType()
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //获取研报详情
    fun getResearchDetail(adv_id: Int, at_id: Int, listener: ResponseListener<ResearchDetailModel>) {
        // adv_id and at_id are forwarded in that order; the result is ResearchDetailModel.
        HttpManager.api.getResearchDetail(adv_id, at_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //创建研报订单
    fun createResearchOrder(request: CreateOrderRequest, listener: ResponseListener<CreateOrderResultModel>) {
        // Research order creation with the shared CreateOrderRequest, result
        // CreateOrderResultModel.
        HttpManager.api.createResearchOrder(request)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //获取研报订单详情
    fun getResearchOrderDetail(order_id: Int, listener: ResponseListener<ResearchOrderInfoModel>) {
        // Detail of one research order by order_id, as ResearchOrderInfoModel.
        HttpManager.api.getResearchOrderDetail(order_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //获取评估列表
    fun getExamineList(listener: ResponseListener<ExamineListModel>) {
        // Fetches ExamineListModel with no parameters through the shared helpers.
        HttpManager.api.getExamineList()
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //创建评估订单
    fun createExamineOrder(request: CreateOrderRequest, listener: ResponseListener<CreateOrderResultModel>) {
        // Examine order creation with the shared CreateOrderRequest.
        HttpManager.api.createExamineOrder(request)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //购买评估优惠劵
    fun buyExamineCoupon(listener: ResponseListener<CreateOrderResultModel>) {
        // Takes no input; the purchase result reuses CreateOrderResultModel, like the
        // order-creating methods.
        HttpManager.api.buyExamineCoupon()
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //获取评估订单详情
    fun getExamineOrderDetail(order_id: Int, listener: ResponseListener<ExamineOrderInfoModel>) {
        // Detail of one examine order by order_id, as ExamineOrderInfoModel.
        HttpManager.api.getExamineOrderDetail(order_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    /**
     * Sends order_id alone to the publicTransfer endpoint; the listener is typed Any.
     */
    fun publicTransfer(order_id: Int, listener: ResponseListener<Any>) {
        HttpManager.api.publicTransfer(order_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    /**
     * Same shape as publicTransfer but a separate endpoint, also typed Any.
     */
    fun tipPublicTransfer(order_id: Int, listener: ResponseListener<Any>) {
        HttpManager.api.tipPublicTransfer(order_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //取消订单
    fun cancelOrder(order_id: Int, listener: ResponseListener<Any>) {
        // Sends order_id to the cancel endpoint; outcome reported through the shared helpers.
        HttpManager.api.cancelOrder(order_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //删除订单
    fun deleteOrder(order_id: Int, listener: ResponseListener<Any>) {
        // Sends order_id to the delete endpoint; outcome reported through the shared helpers.
        HttpManager.api.deleteOrder(order_id)
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //获取K账户主账号信息
    fun getKManagerInfo(listener: ResponseListener<KManagerInfoModel>) {
        // Fetches KManagerInfoModel with no parameters.
        HttpManager.api.getKManagerInfo()
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    //获取K账户子账号信息
    fun getKStaffInfo(listener: ResponseListener<KStaffInfoModel>) {
        // Fetches KStaffInfoModel; the last method that uses dispatchResult and handleError.
        HttpManager.api.getKStaffInfo()
            .dispatchDefault()
            .subscribe(
                { dispatchResult(listener, it) },
                { handleError(listener, it) }
            )
    }

    // Request methods that wrap HttpManager API calls and pass their results to a ResponseListener.
    // Status 0 reports an error, 1 success, and 401/403/420 ask for a token refresh.

    fun getObserveInfo(captcha: String, listener: ResponseListener<KObserveInfoModel>) {
        // The captcha is sent with the request; the single-expression branches give the same
        // mapping as dispatchResult, written inline.
        HttpManager.api.getObserveInfo(captcha).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    fun getKChartData(type: Int, map: HashMap<String, String>, listener: ResponseListener<KChartFilterModel>) {
        // type 0 selects the staff chart endpoint and any other value, not only 1, selects the
        // manager one. Both take the same filter map and deliver KChartFilterModel, so the
        // listener cannot tell which endpoint answered.
        if (type == 0)
            HttpManager.api.getKStaffChartData(map).dispatchDefault()
                .subscribe({
                    when (it.status) {
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                }, { listener.onError(handleThrowable(it)) })
        else
            HttpManager.api.getKManagerChartData(map).dispatchDefault()
                .subscribe({
                    when (it.status) {
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * Signature order creation with the shared CreateOrderRequest.
     */
    fun createSignatureOrder(request: CreateOrderRequest, listener: ResponseListener<CreateOrderResultModel>) {
        HttpManager.api.createSignatureOrder(request).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * Detail of one signature order by order_id, as SignatureOrderInfoModel.
     */
    fun getSignatureOrderDetail(order_id: Int, listener: ResponseListener<SignatureOrderInfoModel>) {
        HttpManager.api.getSignatureOrderDetail(order_id).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * Fetches SignatureInfoModel with no parameters.
     */
    fun getSignatureInfo(listener: ResponseListener<SignatureInfoModel>) {
        HttpManager.api.getSignatureInfo().dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * Expansion order creation with the shared CreateOrderRequest.
     */
    fun createExpansionOrder(request: CreateOrderRequest, listener: ResponseListener<CreateOrderResultModel>) {
        HttpManager.api.createExpansionOrder(request).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * Detail of one expansion order by order_id, as ExpansionOrderInfoModel.
     */
    fun getExpansionOrderDetail(order_id: Int, listener: ResponseListener<ExpansionOrderInfoModel>) {
        HttpManager.api.getExpansionOrderDetail(order_id).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * type and search are forwarded in that order; results come back as KCompanySearchModel.
     */
    fun getCompanySearchData(type: Int, search: String, listener: ResponseListener<KCompanySearchModel>) {
        HttpManager.api.getCompanySearchData(type, search).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * Company detail by store_id, as KCompanyInfoModel.
     */
    fun getCompanyInfo(store_id: Int, listener: ResponseListener<KCompanyInfoModel>) {
        HttpManager.api.getCompanyInfo(store_id).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * Sends store_name alone; the listener is typed Any, so the outcome is read from which
     * callback fires and from msg.
     */
    fun checkCompanyNameExist(store_name: String, listener: ResponseListener<Any>) {
        HttpManager.api.checkCompanyNameExist(store_name).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * Sends a StoreInfo body; addKZCompany and updateKZCompany send the same type to their own
     * endpoints.
     */
    fun applyCompanyAuthority(request: StoreInfo, listener: ResponseListener<Any>) {
        HttpManager.api.applyCompanyAuthority(request).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * StoreInfo body to the add endpoint, listener typed Any.
     */
    fun addKZCompany(request: StoreInfo, listener: ResponseListener<Any>) {
        HttpManager.api.addKZCompany(request).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * StoreInfo body to the update endpoint, listener typed Any.
     */
    fun updateKZCompany(request: StoreInfo, listener: ResponseListener<Any>) {
        HttpManager.api.updateKZCompany(request).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * page and pagesize are separate arguments and the map carries any further filters; an empty
     * map adds none.
     */
    fun getKSMonitorList(page: Int, pagesize: Int, map: Map<String, String>, listener: ResponseListener<KSMonitorListModel>) {
        HttpManager.api.getKSMonitorList(page, pagesize, map).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }

    /**
     * Paged fetch of KSRecoveryListModel.
     */
    fun getKSRecoveryList(page: Int, pagesize: Int, listener: ResponseListener<KSRecoveryListModel>) {
        HttpManager.api.getKSRecoveryList(page, pagesize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> listener.onError(it.msg)
                    1 -> listener.onSuccess(it.data, it.msg)
                    401, 403, 420 -> listener.onTokenRefresh()
                }
            }, { listener.onError(handleThrowable(it)) })
    }


    // Request functions for recovery, KZ monitor and KZ package endpoints; each passes its
    // response to a listener: status 0 is an error, 1 a success, 401/403/420 ask for a token refresh.

    fun deleteRecovery(id: String, listener: ResponseListener<Any>) {
        // id is passed as a String; status 1 is tested first here, but the branch order does not
        // matter because the values are distinct.
        HttpManager.api.deleteRecovery(id)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * page, pagesize and the mutable filter map are forwarded in that order; results are
     * KZMonitorListModel.
     */
    fun getKZMonitorList(page: Int, pagesize: Int, map: MutableMap<String, String>, listener: ResponseListener<KZMonitorListModel>) {
        HttpManager.api.getKZMonitorList(page, pagesize, map)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * Deletes by tg_id given as a String; deleteKZPackageData further down uses this same API
     * call.
     */
    fun deleteKZMonitor(tg_id: String, listener: ResponseListener<Any>) {
        HttpManager.api.deleteKZMonitor(tg_id)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    fun getKZMonitorInfo(type: Int, tg_id: Int, listener: ResponseListener<KZMonitorInfoModel>) {
        // type 0 or 1 goes to the monitor info endpoint; any other value, such as 2 or -1, goes to
        // the upload detail endpoint. tg_id is the only argument either way.
        if (type == 0 || type == 1) {
            HttpManager.api.getKZMonitorInfo(tg_id)
                .dispatchDefault()
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        401, 403, 420 -> listener.onTokenRefresh()
                        0 -> listener.onError(model.msg)
                    }
                }, {
                    listener.onError(handleThrowable(it))
                })
        } else {
            // The upload detail reply is delivered through the same KZMonitorInfoModel listener,
            // so both endpoints must return that shape for the caller.
            HttpManager.api.getUploadDetailInfo(tg_id)
                .dispatchDefault()
                .subscribe({
                    val model = it
                    when (model.status) {
                        1 -> {
                            listener.onSuccess(model.data, model.msg)
                        }
                        401, 403, 420 -> listener.onTokenRefresh()
                        0 -> listener.onError(model.msg)
                    }
                }, {
                    listener.onError(handleThrowable(it))
                })
        }
    }

    /**
     * The KZMonitorInfo object is the request body; the listener is typed Any.
     */
    fun updateKZMonitorInfo(info: KZMonitorInfo, listener: ResponseListener<Any>) {
        HttpManager.api.updateKZMonitorInfo(info)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取项目内已创建的打包项目
     * @param page Int
     * @param pagesize Int
     * @param listener ResponseListener<KZPackageModel>
     */
    fun getKZPackageList(page: Int, pagesize: Int, listener: ResponseListener<KZPackageModel>) {
        // Paged list of the package projects already created, as KZPackageModel.
        HttpManager.api.getKZPackageList(page, pagesize)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取打包项目列表
     * @param listener ResponseListener<KZPackageModel>
     */
    fun getKZPackageAllList(listener: ResponseListener<KZPackageModel>) {
        // Unpaged counterpart of getKZPackageList with the same KZPackageModel result.
        HttpManager.api.getKZPackageAllList()
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取单条打包项目信息
     * @param p_id Int
     * @param listener ResponseListener<KZPackageInfoModel>
     */
    fun getKZPackageInfo(p_id: Int, listener: ResponseListener<KZPackageInfoModel>) {
        // One package project by p_id, as KZPackageInfoModel.
        HttpManager.api.getKZPackageInfo(p_id)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 打包创建修改：先创建或修改打包项目，再用返回的 p_id 打包
     * @param packageInfo PackageInfo
     * @param tg_id String
     * @param params MutableMap<String, String>
     * @param listener ResponseListener<Any>
     */
    fun packKZPackage(packageInfo: PackageInfo, tg_id: String, params: MutableMap<String, String>, listener: ResponseListener<Any>) {
        // First step: create or edit the package project. The listener hears about this step only
        // through onTokenRefresh or onError; onSuccess waits for the second request.
        HttpManager.api.createEditKZPackage(packageInfo)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        // The data object is turned into text and parsed as a JSON object to read
                        // p_id; optInt returns 0 when the key is missing or not a number, and the
                        // JSONObject constructor throws JSONException when the text is not a JSON
                        // object.
                        val pid = JSONObject(model.data.toString()).optInt("p_id")
                        // Second step, started only from the status 1 branch: the new p_id, tg_id
                        // and params are sent to the pack endpoint, and this inner reply decides
                        // the final callback.
                        HttpManager.api.packKZPackage(pid, tg_id, params)
                            .dispatchDefault()
                            .subscribe({
                                // Shadows the outer model; from here on model means the pack
                                // reply, not the create reply.
                                val model = it
                                when (model.status) {
                                    1 -> {
                                        listener.onSuccess(model.data, model.msg)
                                    }
                                    // A token failure on the second step also ends the chain here;
                                    // the package project from the first step stays created or
                                    // edited.
                                    401, 403, 420 -> listener.onTokenRefresh()
                                    0 -> listener.onError(model.msg)
                                }
                            }, {
                                listener.onError(handleThrowable(it))
                            })
                    }
                    // A token failure on the first step means the pack request is never sent.
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * p_id and type are forwarded as strings; the listener is typed Any.
     */
    fun createPackageReport(p_id: String, type: String, listener: ResponseListener<Any>) {
        HttpManager.api.createPackageReport(p_id, type)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * p_id, day, type and uuid are forwarded in that order; the created share code comes back as
     * CodeCreateModel.
     */
    fun createCodeShareUrl(p_id: String, day: Int, type: String, uuid: String, listener: ResponseListener<CodeCreateModel>) {
        HttpManager.api.createCodeShareUrl(p_id, day, type, uuid)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * Paged list for code management, as CompanyCodeManagerModel.
     */
    fun companyPackageManeager(page: Int, pagesize: Int, listener: ResponseListener<CompanyCodeManagerModel>) {
        HttpManager.api.companyPackageManeager(page, pagesize)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * Single-step version of the first call in packKZPackage: creates or edits the project and
     * reports that reply directly.
     */
    fun createEditKZPackage(packageInfo: PackageInfo, listener: ResponseListener<Any>) {
        HttpManager.api.createEditKZPackage(packageInfo)
            .dispatchDefault()
            .subscribe({
                val model = it
                when (model.status) {
                    1 -> {
                        listener.onSuccess(model.data, model.msg)
                    }
                    401, 403, 420 -> listener.onTokenRefresh()
                    0 -> listener.onError(model.msg)
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    // Network calls that send requests through the API and pass each result or error to a listener.

    fun deleteKZPackage(p_id: String, listener: ResponseListener<Any>) {
        // p_id is a String; the inline comments mark the three status groups.
        HttpManager.api.deleteKZPackage(p_id).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun deleteKZPackageData(id: String, listener: ResponseListener<Any>) {
        // Sends id to api.deleteKZMonitor, the same call deleteKZMonitor makes, so both methods
        // hit one endpoint.
        HttpManager.api.deleteKZMonitor(id).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getKZPackageMonitorList(p_id: Int, page: Int, pagesize: Int, listener: ResponseListener<KZMonitorListModel>) {
        // p_id, page and pagesize in that order; the reply reuses KZMonitorListModel, the type of
        // getKZMonitorList.
        HttpManager.api.getKZPackageMonitorList(p_id, page, pagesize).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getKZPMAlbumList(p_id: Int, page: Int, pagesize: Int, listener: ResponseListener<KZPMListModel>) {
        // Album list of one package project, paged, as KZPMListModel.
        HttpManager.api.getKZPMAlbumList(p_id, page, pagesize).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getMediaParamsList(page: Int, pagesize: Int, listener: ResponseListener<KZMediaParamModel>) {
        // Paged media parameter list as KZMediaParamModel.
        HttpManager.api.getMediaParamsList(page, pagesize).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getMediaParamInfo(id: Int, listener: ResponseListener<KZMediaParamModel>) {
        // One entry by id, delivered through the same KZMediaParamModel type the list uses.
        HttpManager.api.getMediaParamInfo(id).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun updateMediaParamInfo(info: KZMediaParamInfo, listener: ResponseListener<Any>) {
        // The KZMediaParamInfo object is the body; listener typed Any.
        HttpManager.api.updateMediaParamInfo(info).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun deleteMediaParamInfo(id: Int, listener: ResponseListener<Any>) {
        // Deletes a media parameter entry by numeric id.
        HttpManager.api.deleteMediaParamInfo(id).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getKZMembers(listener: ResponseListener<KZMemberModel>) {
        // Fetches KZMemberModel with no parameters.
        HttpManager.api.getKZMembers().dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun deleteKZMember(type: Int, id: Int, listener: ResponseListener<Any>) {
        // type and id are forwarded in that order; listener typed Any.
        HttpManager.api.deleteKZMember(type, id).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun applyTaskMember(request: TaskApplyMemberRequest, listener: ResponseListener<Any>) {
        // The TaskApplyMemberRequest is the body; listener typed Any.
        HttpManager.api.applyTaskMember(request).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getTaskInfo(listener: ResponseListener<TaskInfoModel>) {
        // Fetches TaskInfoModel with no parameters.
        HttpManager.api.getTaskInfo().dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getCharts(listener: ResponseListener<TaskTopModel>) {
        // Fetches TaskTopModel with no parameters.
        HttpManager.api.getCharts().dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getTaskHandList(page: Int, pagesize: Int, region_area: String, listener: ResponseListener<TaskHandListModel>) {
        // The API call takes region_area before page and pagesize, so the arguments are reordered
        // here from this method's own order.
        HttpManager.api.getTaskHandList(region_area, page, pagesize).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }

    fun getTaskReportList(page: Int, pagesize: Int, listener: ResponseListener<TaskReportListModel>) {
        // Paged fetch of TaskReportListModel.
        HttpManager.api.getTaskReportList(page, pagesize).dispatchDefault()
            .subscribe(
                { dataResponse ->
                    when (dataResponse.status) {
                        // 失败
                        0 -> listener.onError(dataResponse.msg)
                        // 成功
                        1 -> listener.onSuccess(dataResponse.data, dataResponse.msg)
                        // token 过期
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },
                {
                    listener.onError(handleThrowable(it))
                }
            )
    }



    /**
     * 查询多个角度任务完成情况
     */
    fun getTaskCountById(th_id: Int, listener: ResponseListener<CameraMediaModel>) {
        // Uses HttpManager.getApi() instead of the api property; th_id is the only argument and
        // the result is CameraMediaModel.
        HttpManager.getApi().getTaskCountById(th_id)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * 任务结算信息
     */
    fun getTaskSettleMentInfo(
        listener: ResponseListener<TaskSettlementInfoModel>
    ) {
        // Fetches TaskSettlementInfoModel with no parameters.
        HttpManager.getApi().getTaskSettleMentInfo()
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * 返现记录
     */
    fun getRevenueRecordList(
        page: Int,
        pagesize: Int,
        listener: ResponseListener<TaskRevenueRecordModel>
    ) {
        // Paged record list, as TaskRevenueRecordModel.
        HttpManager.getApi().getRevenueRecordList(page,pagesize)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * 提现记录
     */
    fun getCashRecordList(
        page: Int,
        pagesize: Int,
        listener: ResponseListener<TaskCashRecordModel>
    ) {
        // Paged record list, as TaskCashRecordModel, same paging arguments as
        // getRevenueRecordList.
        HttpManager.getApi().getCashRecordList(page,pagesize)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * 申请提现
     */
    fun applyTaskCash(
        price:Double,
        listener: ResponseListener<Any>
    ) {
        // price is sent as a Double; the listener is typed Any, so success carries no parsed
        // amount.
        HttpManager.getApi().applyTaskCash(price)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * 获得任务采集图片列表
     */
    fun getTaskPatList(
        origin_type: Int,
        page: Int,
        pagesize: Int,
        th_id: Int,
        media_area: Int,
        media_ids: String,
        listener: ResponseListener<TaskPatListModel>
    ) {
        // All six filters, origin_type, page, pagesize, th_id, media_area and media_ids, pass
        // through in the order given.
        HttpManager.getApi().getTaskPatList(origin_type, page, pagesize, th_id, media_area, media_ids)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * 获得任务提交列表
     */
    fun getTaskUploadList(
        origin_type: Int,
        page: Int,
        pagesize: Int,
        th_id: Int,
        media_area: Int,
        media_ids: String,
        listener: ResponseListener<TaskUploadListModel>
    ) {
        // Same six arguments as getTaskPatList but a different endpoint and TaskUploadListModel
        // result.
        HttpManager.getApi().getTaskUploadList(
            origin_type,
            page,
            pagesize,
            th_id,
            media_area,
            media_ids
        )
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * 获得提交时照片
     */
    fun getTaskUploadListPhoto(
        origin_type: Int,
        page: Int,
        pagesize: Int,
        th_id: Int,
        media_area: Int,
        media_ids: String,
        listener: ResponseListener<TaskUploadListPhotoModel>
    ) {
        // Same six arguments again, returning TaskUploadListPhotoModel.
        HttpManager.getApi().getTaskUploadListPhoto(
            origin_type,
            page,
            pagesize,
            th_id,
            media_area,
            media_ids
        )
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * 获得收益列表
     */
    fun getTaskProfitList(
        origin_type: Int,
        page: Int,
        pagesize: Int,
        status: Int,
        search: String,
        listener: ResponseListener<TaskProfitListModel>
    ) {
        // origin_type, page, pagesize, status and search are forwarded in order; this status
        // argument is a filter and is separate from the reply's status.
        HttpManager.getApi().getTaskProfitList(origin_type, page, pagesize, status, search)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * 单独上传监测数据
     */
    fun upAloneLoadMonitorData(
        request: DataUploadRequest,
        listener: ResponseListener<Any>
    ) {
        // Calls api.upLoadMonitorData with the DataUploadRequest body; listener typed Any.
        HttpManager.getApi().upLoadMonitorData(request)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * 路线上报开始行驶
     */
    fun postStartMark(
        tft_id: Int,
        lat: String,
        lng: String,
        address: String,
        listener: ResponseListener<Any>
    ) {
        // tft_id with lat, lng and address, all as given; postStopMark and postAddMark send the
        // same four values to their own endpoints.
        HttpManager.getApi().postStartMark(tft_id, lat, lng, address)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * 路线上报结束行驶
     */
    fun postStopMark(
        tft_id: Int,
        lat: String,
        lng: String,
        address: String,
        listener: ResponseListener<Any>
    ) {
        // Same four arguments as postStartMark, sent to the stop endpoint.
        HttpManager.getApi().postStopMark(tft_id, lat, lng, address)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * 路线上报行驶中
     */
    fun postAddMark(
        tft_id: Int,
        lat: String,
        lng: String,
        address: String,
        listener: ResponseListener<Any>
    ) {
        // Same four arguments as postStartMark, sent to the in-progress endpoint.
        HttpManager.getApi().postAddMark(tft_id, lat, lng, address)
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * 获取研判券信息
     */
    fun getExamineCouponInfoInfo(
        listener: ResponseListener<ExamineCouponInfoModel>
    ){
        // Fetches ExamineCouponInfoModel with no parameters.
        HttpManager.getApi().getExamineCouponInfoInfo()
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * 获取扩展信息
     */
    fun getExpansionInfo(
        listener: ResponseListener<ExpansionInfoModel>
    ){
        // Fetches ExpansionInfoModel with no parameters.
        HttpManager.getApi().getExpansionInfo()
            .dispatchDefault()
            .subscribe({
                when (it.status) {
                    0 -> {
                        listener.onError(it.msg)
                    }
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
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
     * page, pagesize and type in that order; the token codes are listed as 420, 403, 401, which
     * matches the same three values as elsewhere.
     */
    fun getContractList(
        page: Int,
        pagesize: Int,
        type: Int,
        listener: ResponseListener<ContractListModel>
    ) {
        HttpManager.api.getContractList(page, pagesize, type).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    
    /**
     * 获取发票申请中列表
     */
    fun getInvoiceApplyList(
        page: Int,
        pagesize: Int,
        type: Int,
        listener: ResponseListener<InvoiceApplyListModel>
    ) {
        // Same three arguments as getContractList, returning InvoiceApplyListModel.
        HttpManager.api.getInvoiceApplyList(page, pagesize, type).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    
    /**
     * 获取发票记录列表
     */
    fun getInvoiceRecordList(
        page: Int,
        pagesize: Int,
        listener: ResponseListener<InvoiceRecordListModel>
    ) {
        // Paged fetch of InvoiceRecordListModel.
        HttpManager.api.getInvoiceRecordList(page, pagesize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    
    /**
     * 获取观察者包列表
     */
    fun getObserverPackageList(
        page: Int,
        pagesize: Int,
        listener: ResponseListener<List<KZPackageModel>>
    ) {
        // The listener here is typed List<KZPackageModel>, a list of the model rather than a
        // single model.
        HttpManager.api.getObserverPackageList(page, pagesize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    
    /**
     * 获取观察者报告列表
     */
    fun getObserverReportList(
        page: Int,
        pagesize: Int,
        listener: ResponseListener<List<KZPackageItem>>
    ) {
        // Listener typed List<KZPackageItem>, so onSuccess receives the list directly.
        HttpManager.api.getObserverReportList(page, pagesize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    
    /**
     * 创建发票申请
     */
    fun createInvoice(
        request: InvoiceRequest,
        listener: ResponseListener<Any>
    ) {
        // The InvoiceRequest is the body; listener typed Any.
        HttpManager.api.createInvoice(request).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    
    /**
     * 创建发票抬头
     */
    fun createInvoiceHeader(
        request: InvoiceHeaderInfo,
        listener: ResponseListener<CreateOrderResultModel>
    ) {
        // The InvoiceHeaderInfo is the body; the reply reuses CreateOrderResultModel.
        HttpManager.api.createInvoiceHeader(request).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    
    /**
     * 获取发票抬头
     */
    fun getInvoiceHeader(
        listener: ResponseListener<InvoiceHeaderModel>
    ) {
        // Fetches InvoiceHeaderModel with no parameters.
        HttpManager.api.getInvoiceHeader().dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 提交意见反馈
     */
    fun feedBack(
        map: HashMap<String, Any>,
        listener: ResponseListener<Any>
    ) {
        // The HashMap has Any values, so the caller may mix strings and numbers in the sent
        // fields.
        HttpManager.api.feedBack(map).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取任务广告监测列表
     */
    fun getTaskAdvertMonitor(
        ts_id: Int,
        search: String,
        page: Int,
        pageSize: Int,
        listener: ResponseListener<TaskAdvertMonitorModel>
    ) {
        // ts_id, search, page and pageSize in that order, result TaskAdvertMonitorModel.
        HttpManager.api.getTaskAdvertMonitor(ts_id, search, page, pageSize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取专项调研列表
     */
    fun getTaskSpecialSurvey(
        ts_id: Int,
        page: Int,
        pageSize: Int,
        listener: ResponseListener<TaskAdvertMonitorModel>
    ) {
        // Like getTaskAdvertMonitor without search; same TaskAdvertMonitorModel type.
        HttpManager.api.getTaskSpecialSurvey(ts_id, page, pageSize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取组队任务列表
     */
    fun getGroupTaskList(
        ts_id: Int,
        search: String,
        page: Int,
        pageSize: Int,
        listener: ResponseListener<TaskAdvertMonitorModel>
    ) {
        // Same four arguments as getTaskAdvertMonitor, sent to the group task endpoint.
        HttpManager.api.getGroupTaskList(ts_id, search, page, pageSize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取 TFT 列表
     */
    fun getTFTGetlist(
        is_follow: Int,
        search: String,
        page: Int,
        pageSize: Int,
        listener: ResponseListener<TaskAdvertMonitorModel>
    ) {
        // is_follow, search, page and pageSize in that order; same TaskAdvertMonitorModel type.
        HttpManager.api.getTFTGetlist(is_follow, search, page, pageSize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 获取 TFT 跟进列表
     */
    fun getTFTFollow(
        tft_id: Int,
        status: Int,
        search: String,
        page: Int,
        pageSize: Int,
        listener: ResponseListener<TaskAdvertMonitorModel>
    ) {
        // tft_id, status, search, page and pageSize; this status is a filter argument, separate
        // from the reply's status.
        HttpManager.api.getTFTFollow(tft_id, status, search, page, pageSize).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 退出组队
     */
    fun getExitgroup(
        ts_id: Int,
        listener: ResponseListener<TaskAdvertMonitorModel>
    ) {
        // Sends ts_id alone, and the reply is also read as TaskAdvertMonitorModel.
        HttpManager.api.getExitgroup(ts_id).dispatchDefault()
            .subscribe({
                when (it.status) {
                    1 -> {
                        listener.onSuccess(it.data, it.msg)
                    }
                    420,403,401 -> {
                        listener.onTokenRefresh()
                    }
                    0 -> {
                        listener.onError(it.msg)
                    }
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }


    // Network calls of the HttpUtils object for task, album and advisory data,
    // each of which passes the result or the error on to a listener.
    // Status 0 is an error, 1 a success, 401/403/420 ask for a token refresh; other statuses are ignored.
    // Declared elsewhere in this object:
    //   private fun handleThrowable(throwable: Throwable): String



    fun getTaskStationHeaderInfo(listener: ResponseListener<TaskStationHeaderModel>){
        // Fetches TaskStationHeaderModel with no parameters.
        HttpManager.api.getTaskStationHeaderInfo()
                .dispatchDefault()
                .subscribe({
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * Detail by tft_id, as TaskAdvertDetailModel.
     */
    fun getTaskOutSideDetail(tft_id: Int, listener: ResponseListener<TaskAdvertDetailModel>){
        HttpManager.api.getTaskOutSideDetail(tft_id)
                .dispatchDefault()
                .subscribe({
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * Fetches TaskStatisticsHeaderModel with no parameters.
     */
    fun getTaskStatisticsHeader(listener: ResponseListener<TaskStatisticsHeaderModel>){
        HttpManager.api.getTaskStatisticsHeader()
                .dispatchDefault()
                .subscribe({
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * user_id, monitor_date, media_area and media_id in that order; monitor_date is a string whose
     * format the caller decides.
     */
    fun getTaskStatisticsMediaPercent(user_id: Int, monitor_date:String, media_area: Int, media_id: Int, listener: ResponseListener<TaskStatisticsMediaModel>){
        HttpManager.api.getTaskStatisticsMediaPercent(user_id, monitor_date, media_area, media_id)
                .dispatchDefault()
                .subscribe({
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * user_id and monitor_date, returning TaskStatisticsMonthModel.
     */
    fun getTaskStatisticsMonth(user_id: Int, monitor_date: String, listener: ResponseListener<TaskStatisticsMonthModel>){
        HttpManager.api.getTaskStatisticsMonth(user_id, monitor_date)
                .dispatchDefault()
                .subscribe({
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * uuid is an Int here; the result is TaskExecuteHeaderModel.
     */
    fun getTaskExecuteRecordHeader(uuid: Int, listener: ResponseListener<TaskExecuteHeaderModel>){
        HttpManager.api.getTaskExecuteRecordHeader(uuid)
                .dispatchDefault()
                .subscribe({
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * uuid, user_id, page, pagesize and the filter map in that order; reuses TaskUploadListModel.
     */
    fun getTaskExecuteRecord(uuid: Int, user_id: Int, page: Int, pagesize: Int, map: Map<String, String>, listener: ResponseListener<TaskUploadListModel>){
        HttpManager.api.getTaskExecuteRecord(uuid, user_id, page, pagesize, map)
                .dispatchDefault()
                .subscribe({
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * Same five arguments as getTaskExecuteRecord, returning TaskRecordAlbumModel.
     */
    fun getTaskExecuteRecordAlbum(uuid: Int, user_id: Int, page: Int, pagesize: Int, map: Map<String, String>, listener: ResponseListener<TaskRecordAlbumModel>){
        HttpManager.api.getTaskExecuteRecordAlbum(uuid, user_id, page, pagesize, map)
                .dispatchDefault()
                .subscribe({
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }


    /**
     * Detail by th_id, as TaskHandDetailModel.
     */
    fun getPatDetails(th_id: Int, listener: ResponseListener<TaskHandDetailModel>){
        HttpManager.api.getPatDetails(th_id)
                .dispatchDefault()
                .subscribe({
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * Fetches AdvisorytypeListModel with no parameters.
     */
    fun getAdvisorytypeList(listener: ResponseListener<AdvisorytypeListModel>){
        HttpManager.api.getAdvisorytypeList()
                .dispatchDefault()
                .subscribe({
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * Fetches AlbumFiterModel with no parameters.
     */
    fun getAlbumGetFilter(listener: ResponseListener<AlbumFiterModel>){
        HttpManager.api.getAlbumGetFilter()
                .dispatchDefault()
                .subscribe({
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    /**
     * Paged fetch of TpAlbumListModel.
     */
    fun getAlbumGetList(page: Int, pagesize: Int, listener: ResponseListener<TpAlbumListModel>){
        HttpManager.api.getAlbumGetList(page, pagesize)
                .dispatchDefault()
                .subscribe({
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }

    fun getAlbumGetGoodsList(page: Int, pagesize: Int, album_id: Int, listener: ResponseListener<AlbumDataModel>){
        // Calls getAlbumGetGoodsList42 with album_id first, reordering from this method's page,
        // pagesize, album_id.
        HttpManager.api.getAlbumGetGoodsList42(album_id, page, pagesize)
                .dispatchDefault()
                .subscribe({
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }


    fun getAlbumGetGoodsList(page: Int, pagesize: Int, album_id: Int, map: Map<String, String>, listener: ResponseListener<AlbumDataModel>){
        // Overload with a filter map that calls getAlbumGetGoodsList41, again with album_id first
        // and the map last.
        HttpManager.api.getAlbumGetGoodsList41(album_id, page, pagesize, map)
                .dispatchDefault()
                .subscribe({
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        1 -> listener.onSuccess(it.data, it.msg)
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    listener.onError(handleThrowable(it))
                })
    }


    /**
     * 网络请求封装
     */

    private fun getAlbumGetGoodsListFailure(listener: ResponseListener<AlbumDataModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    /**
     * Chooses the API call by the map: an empty map uses the call without filters, any entries use
     * the filtered call.
     */
    fun getAlbumGetGoodsList2(page: Int, pagesize: Int, map: Map<String, String>,
                              listener: ResponseListener<AlbumDataModel>) {
        if (map.size == 0) {
            // Empty map: only page and pagesize are sent.
            HttpManager.getApi().getAlbumGetGoodsList44(page, pagesize).dispatchDefault()
                .subscribe(
                    { getAlbumGetGoodsList2Response(listener, it) },
                    { getAlbumGetGoodsList2Failure(listener, it) })
        } else {
            HttpManager.getApi().getAlbumGetGoodsList43(page, pagesize, map).dispatchDefault()
                .subscribe(
                    { getAlbumGetGoodsList2Response(listener, it as BaseModel<AlbumDataModel>) },
                    { getAlbumGetGoodsList2Failure(listener, it) })
        }
    }

    /**
     * Shared reply handler for both branches of getAlbumGetGoodsList2.
     */
    private fun getAlbumGetGoodsList2Response(listener: ResponseListener<AlbumDataModel>,
                                              model: BaseModel<AlbumDataModel>) {
        val status = model.status
        // Splits on 0 first: 0 reports msg as an error; among the other values only 1 and the
        // three token codes act, so a reply with status 500 produces no callback.
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model.data, model.msg)
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    /**
     * Error-side partner of getAlbumGetGoodsList2Response.
     */
    private fun getAlbumGetGoodsList2Failure(listener: ResponseListener<AlbumDataModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    fun getGroupList(page: Int, pagesize: Int,search:String,
                     listener: ResponseListener<FTGroupModel>) {
        // page, pagesize and search in that order; the reply is cast to BaseModel<FTGroupModel>
        // before routing.
        HttpManager.getApi().getGroupList(page, pagesize,search).dispatchDefault().subscribe(
                { getGroupListResponse(listener, it as BaseModel<FTGroupModel>) },
                { getGroupListFailure(listener, it) })
    }

    /**
     * Same 0-first routing as getAlbumGetGoodsList2Response, typed for FTGroupModel.
     */
    private fun getGroupListResponse(listener: ResponseListener<FTGroupModel>,
                                         model: BaseModel<FTGroupModel>) {
        val status = model.status
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model.data, model.msg)
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    private fun getGroupListFailure(listener: ResponseListener<FTGroupModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    fun getGroupCreate(ts_id:Int,
                     listener: ResponseListener<FTGroupModel>) {
        // Sends ts_id; the reply is read as FTGroupModel, the same type getGroupList uses.
        HttpManager.getApi().getGroupCreate(ts_id).dispatchDefault().subscribe(
                { getGroupCreateResponse(listener, it as BaseModel<FTGroupModel>) },
                { getGroupCreateFailure(listener, it) })
    }

    /**
     * Same routing, typed FTGroupModel.
     */
    private fun getGroupCreateResponse(listener: ResponseListener<FTGroupModel>,
                                     model: BaseModel<FTGroupModel>) {
        val status = model.status
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model.data, model.msg)
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    private fun getGroupCreateFailure(listener: ResponseListener<FTGroupModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    fun getUrging(ts_id: Int,urging_content: String,
                       listener: ResponseListener<FTGroupModel>) {
        // ts_id and urging_content in that order; the reply is again cast to FTGroupModel.
        HttpManager.getApi().getUrging(ts_id,urging_content).dispatchDefault().subscribe(
                { getUrgingResponse(listener, it as BaseModel<FTGroupModel>) },
                { getUrgingFailure(listener, it) })
    }

    /**
     * Same routing as the other group handlers.
     */
    private fun getUrgingResponse(listener: ResponseListener<FTGroupModel>,
                                       model: BaseModel<FTGroupModel>) {
        val status = model.status
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model.data, model.msg)
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    private fun getUrgingFailure(listener: ResponseListener<FTGroupModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    fun getGroupDetail(ts_id:Int,
                     listener: ResponseListener<GroupLordModel>) {
        // Detail by ts_id, cast to BaseModel<GroupLordModel>.
        HttpManager.getApi().getGroupDetail(ts_id).dispatchDefault().subscribe(
                { getGroupDetailResponse(listener, it as BaseModel<GroupLordModel>) },
                { getGroupDetailFailure(listener, it) })
    }

    /**
     * Same 0-first routing, typed GroupLordModel.
     */
    private fun getGroupDetailResponse(listener: ResponseListener<GroupLordModel>,
                                     model: BaseModel<GroupLordModel>) {
        val status = model.status
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model.data, model.msg)
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    private fun getGroupDetailFailure(listener: ResponseListener<GroupLordModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    fun getAddmark(lng:String, lat:String,local_address:String,
                       listener: ResponseListener<TaskAdvertMonitorModel>) {
        // lng, lat and local_address pass in the order received; the reply is read as
        // TaskAdvertMonitorModel.
        HttpManager.getApi().getAddmark(lng,lat,local_address).dispatchDefault()
            .subscribe(
                { getAddmarkResponse(listener, it as BaseModel<TaskAdvertMonitorModel>) },
                { getAddmarkFailure(listener, it) })
    }

    /**
     * Same routing, typed TaskAdvertMonitorModel.
     */
    private fun getAddmarkResponse(
        listener: ResponseListener<TaskAdvertMonitorModel>,
        model: BaseModel<TaskAdvertMonitorModel>) {
        val status = model.status
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model.data, model.msg)
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    private fun getAddmarkFailure(listener: ResponseListener<TaskAdvertMonitorModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    fun checkvalidity(pids:String,
                     listener: ResponseListener<AlbumPicModel>) {
        // pids is sent as a single string, so several ids must already be joined by the caller.
        HttpManager.getApi().checkvalidity(pids).dispatchDefault().subscribe(
                { checkvalidityResponse(listener, it as BaseModel<AlbumPicModel>) },
                { checkvalidityFailure(listener, it) })
    }

    /**
     * Same routing, typed AlbumPicModel.
     */
    private fun checkvalidityResponse(listener: ResponseListener<AlbumPicModel>,
                                         model: BaseModel<AlbumPicModel>) {
        val status = model.status
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model.data, model.msg)
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    private fun checkvalidityFailure(listener: ResponseListener<AlbumPicModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    fun storeGetorg(store_name: String, region_name:String,
                       listener: ResponseListener<KMonitorModel>) {
        // store_name and region_name in that order, reply cast to KMonitorModel.
        HttpManager.getApi().storeGetorg(store_name,region_name).dispatchDefault()
            .subscribe(
                { storeGetorgResponse(listener, it as BaseModel<KMonitorModel>) },
                { storeGetorgFailure(listener, it) })
    }

    /**
     * Same routing, typed KMonitorModel.
     */
    private fun storeGetorgResponse(listener: ResponseListener<KMonitorModel>,
                                      model: BaseModel<KMonitorModel>) {
        val status = model.status
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model.data, model.msg)
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    private fun storeGetorgFailure(listener: ResponseListener<KMonitorModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    fun storeTouser(uuid:Int,
                    listener: ResponseListener<KMonitorModel>) {
        // Sends uuid alone, reply also cast to KMonitorModel.
        HttpManager.getApi().storeTouser(uuid).dispatchDefault()
            .subscribe(
                { storeTouserResponse(listener, it as BaseModel<KMonitorModel>) },
                { storeTouserFailure(listener, it) })
    }

    /**
     * Same routing as storeGetorgResponse.
     */
    private fun storeTouserResponse(
        listener: ResponseListener<KMonitorModel>,
        model: BaseModel<KMonitorModel>) {
        val status = model.status
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model.data, model.msg)
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    private fun storeTouserFailure(listener: ResponseListener<KMonitorModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    fun getstation(tft_id:Int,lat: String, lng:String, keyword:String,
                     listener: ResponseListener<StationModel>) {
        // The API call takes lng before lat, while this method takes lat before lng, so the two
        // are swapped when passed on.
        HttpManager.getApi().getstation(tft_id,lng,lat,keyword).dispatchDefault()
            .subscribe(
                { getstationResponse(listener, it as BaseModel<StationModel>) },
                { getstationFailure(listener, it) })
    }

    /**
     * Same routing, typed StationModel.
     */
    private fun getstationResponse(listener: ResponseListener<StationModel>,
                                         model: BaseModel<StationModel>) {
        val status = model.status
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model.data, model.msg)
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    private fun getstationFailure(listener: ResponseListener<StationModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    fun getTaskNameString(listInt:String, origin_type: Int,
                   listener: ResponseListener<TaskNameModel>) {
        // The reply is cast to TaskNameModel itself, not to BaseModel of it.
        HttpManager.getApi().getTaskNameString(listInt,origin_type).dispatchDefault()
            .subscribe(
                { getTaskNameStringResponse(listener, it as TaskNameModel)},
                { getTaskNameStringFailure(listener, it) })
    }

    /**
     * TaskNameModel is the whole reply: status and msg are read from it, and on status 1 the model
     * itself, not a data field, goes to onSuccess.
     */
    private fun getTaskNameStringResponse(
        listener: ResponseListener<TaskNameModel>,
        model: TaskNameModel) {
        val status = model.status
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model, model.msg)
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    private fun getTaskNameStringFailure(listener: ResponseListener<TaskNameModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    fun getModifylist(status:Int, search: String,origin_type:Int, type: Int,
                    listener: ResponseListener<TaskModifyModel>) {
        // status, search, origin_type and type in that order; this status is a filter argument,
        // not the reply's status.
        HttpManager.getApi().getModifylist(status,search,origin_type,type).dispatchDefault().subscribe(
            { getModifylistResponse(listener, it as BaseModel<TaskModifyModel>) },
            { getModifylistFailure(listener, it) })
    }

    /**
     * Same routing, typed TaskModifyModel.
     */
    private fun getModifylistResponse(listener: ResponseListener<TaskModifyModel>,
                                         model: BaseModel<TaskModifyModel>) {
        val status = model.status
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model.data, model.msg)
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    private fun getModifylistFailure(listener: ResponseListener<TaskModifyModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    fun getDeletePackage(store_id: Int, id: Int,
                              listener: ResponseListener<TaskModifyModel>) {
        // store_id and id in that order; the reply is read as TaskModifyModel.
        HttpManager.getApi().getDeletePackage(store_id,id).dispatchDefault().subscribe(
            { getDeletePackageResponse(listener, it as BaseModel<TaskModifyModel>) },
            { getDeletePackageFailure(listener, it) })
    }

    /**
     * Same routing, typed TaskModifyModel.
     */
    private fun getDeletePackageResponse(listener: ResponseListener<TaskModifyModel>,
                                         model: BaseModel<TaskModifyModel>) {
        val status = model.status
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model.data, model.msg)
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    private fun getDeletePackageFailure(listener: ResponseListener<TaskModifyModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    fun getDeleteReport(id: Int, listener: ResponseListener<TaskModifyModel>) {
        // Deletes by id, with the reply also read as TaskModifyModel.
        HttpManager.getApi().getDeleteReport(id).dispatchDefault()
                .subscribe(
                        { getDeleteReportResponse(listener, it as BaseModel<TaskModifyModel>) },
                        { getDeleteReportFailure(listener, it) })
    }

    /**
     * Same routing as getDeletePackageResponse.
     */
    private fun getDeleteReportResponse(listener: ResponseListener<TaskModifyModel>,
                                          model: BaseModel<TaskModifyModel>) {
        val status = model.status
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model.data, model.msg)
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    private fun getDeleteReportFailure(listener: ResponseListener<TaskModifyModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    
    /**
     * 组织的相册列表
     */
    fun getObserverAlbumList( p_id: Int, page: Int, pagesize: Int, listener: ResponseListener<KZPMListModel>) {
        // Calls api.getStorealbum with p_id, page and pagesize; the `it as
        // BaseModel<KZPMListModel>` statement at the start of the lambda casts the reply and lets
        // the when read it with that type.
        dispatchDefault(HttpManager.api.getStorealbum( p_id,page, pagesize))
            .subscribe({ it as BaseModel<KZPMListModel>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 获取门店分页数据数据监控
     */
    fun getStoreList(p_id: Int, page: Int, pagesize: Int, listener: ResponseListener<KZMonitorListModel>) {
        // Same cast-then-route pattern; p_id, page and pagesize go to getStoreList, reply
        // KZMonitorListModel.
        dispatchDefault(HttpManager.api.getStoreList( p_id,page, pagesize))
            .subscribe({ it as BaseModel<KZMonitorListModel>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 获取门店基本信息
     */
    fun getStoreInfo(tg_id: Int, listener: ResponseListener<KZMonitorInfoModel>) {
        // Store info by tg_id, cast to BaseModel<KZMonitorInfoModel>.
        dispatchDefault(HttpManager.api.getStoreInfo( tg_id))
            .subscribe({ it as BaseModel<KZMonitorInfoModel>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     *监测任务修改
     */
    fun getTaskRevise(request:TaskRecordModel, listener: ResponseListener<Any>) {
        // The TaskRecordModel is the request body; the reply is cast to BaseModel<Any>.
        dispatchDefault(HttpManager.api.getTaskRevise( request))
            .subscribe({ it as BaseModel<Any>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 相册名称列表
     */
    fun getReportAlbum(listener: ResponseListener<ReportAlbumModel>) {
        // Fetches ReportAlbumModel with no parameters.
        dispatchDefault(HttpManager.api.getReportAlbum())
            .subscribe({ it as BaseModel<ReportAlbumModel>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 首页爱好热区
     */
    fun gethotnull(listener: ResponseListener<HobbyHotModel>) {
        // Fetches HobbyHotModel with no parameters; getHobbyCreate below returns the same type.
        dispatchDefault(HttpManager.api.gethotnull())
            .subscribe({ it as BaseModel<HobbyHotModel>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 企业关注品牌列表数据
     */
    fun getHobbyIndustry(request:HomeSubscribeEditModel, listener: ResponseListener<HobbyHotGoodsModel>) {
        // The HomeSubscribeEditModel is the body; the reply is HobbyHotGoodsModel.
        dispatchDefault(HttpManager.api.getHobbyIndustry( request))
            .subscribe({ it as BaseModel<HobbyHotGoodsModel>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 品牌管理保存首页爱好热区
     */
    fun getHobbyCreate(request: HobbyHotBase64Model, listener: ResponseListener<HobbyHotModel>) {
        // The HobbyHotBase64Model is the body, and the reply is read as HobbyHotModel, the type
        // gethotnull returns.
        dispatchDefault(HttpManager.api.getHobbyCreate( request))
            .subscribe({ it as BaseModel<HobbyHotModel>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 获取原文链接/图片详情
     */
    fun taskmedia(t_id: String, origin_type: String, listener: ResponseListener<ModifyList>) {
        // t_id and origin_type are both passed as strings; the reply is ModifyList.
        dispatchDefault(HttpManager.api.taskmedia( t_id, origin_type))
            .subscribe({ it as BaseModel<ModifyList>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }
    /**
     * 品牌关注列表
     */
    fun goodsSearch(search: String, listener: ResponseListener<KeyWordSearchModel>) {
        // search is the only argument; the reply is KeyWordSearchModel.
        dispatchDefault(HttpManager.api.goodsSearch(search))
            .subscribe({ it as BaseModel<KeyWordSearchModel>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }




    /**
     * 品牌数据导出
     */
    fun getBrandExport(goods_name: String, listener: ResponseListener<BrandDetailModel>) {
        // goods_name is the only argument; the reply reuses BrandDetailModel.
        dispatchDefault(HttpManager.api.getBrandExport(goods_name))
            .subscribe({ it as BaseModel<BrandDetailModel>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }




    /**
     * 品牌数据近7类日，周,月分析报告
     */
    fun getWeekReport(id: Int, industry_id: Int, listener: ResponseListener<WeekReportModel>) {
        // id and industry_id in that order; the reply is WeekReportModel.
        dispatchDefault(HttpManager.api.getWeekReport( id, industry_id))
            .subscribe({ it as BaseModel<WeekReportModel>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }

    /**
     * 品牌数据爬虫日报
     */
    fun getDayReport(id: Int, page: Int, pagesize: Int, listener: ResponseListener<DayReportModel>) {
        // id, page and pagesize in that order; the reply is DayReportModel.
        dispatchDefault(HttpManager.api.getDayReport( id, page, pagesize))
            .subscribe({ it as BaseModel<DayReportModel>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }



    /**
     * 品牌数据监控情况图
     */
    fun getEchart(keyword: String, listener: ResponseListener<MonitorListDetailModel>) {
        // keyword is the only argument; the reply is MonitorListDetailModel.
        dispatchDefault(HttpManager.api.getEchart(keyword))
            .subscribe({ it as BaseModel<MonitorListDetailModel>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }


    /**
     * 获取每个图片的详情

     */
    fun reportDetail(a_id: Int, listener: ResponseListener<ReportListImageModel>) {
        // Detail by a_id, cast to BaseModel<ReportListImageModel> before routing.
        dispatchDefault(HttpManager.api.reportDetail( a_id))
            .subscribe({ it as BaseModel<ReportListImageModel>
                when (it.status) {
                    0 -> listener.onError(it.msg)                 //0错误
                    1 -> listener.onSuccess(it.data, it.msg)      //1成功
                    401, 403, 420 -> listener.onTokenRefresh()    //401, 403, 420，token失效,刷新token
                }
            }, {
                listener.onError(handleThrowable(it))
            })
    }





}
