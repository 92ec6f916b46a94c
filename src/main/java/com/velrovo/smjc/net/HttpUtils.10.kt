package com.velrovo.smjc.net

import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.ResponseListener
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
import com.velrovo.smjc.model.response.TaskUploadListModel
import com.velrovo.smjc.model.response.TpAlbumListModel

// Network calls of the HttpUtils object for task, album and advisory data,
// each of which passes the result or the error on to a listener.
// Status 0 is an error, 1 a success, 401/403/420 ask for a token refresh; other statuses are ignored.
// Declared elsewhere in this object:
//   private fun handleThrowable(throwable: Throwable): String
object HttpUtils {



    fun getTaskStationHeaderInfo(listener: ResponseListener<TaskStationHeaderModel>){
        HttpManager.api.getTaskStationHeaderInfo()
                .dispatchDefault()
                .subscribe({
                    // A status outside 0, 1, 401, 403 and 420 gets no callback at all, so a caller
                    // waiting for onError, onSuccess or onTokenRefresh receives none.
                    when(it.status){
                        0 -> listener.onError(it.msg)
                        // On success it.data is handed over as received, with no check here for a
                        // missing value.
                        1 -> listener.onSuccess(it.data, it.msg)
                        // On a token refresh the server message is dropped; the listener only
                        // learns that a refresh is needed.
                        401, 403, 420 -> listener.onTokenRefresh()
                    }
                },{
                    // Any throwable from the request reaches the same onError as a status 0 reply,
                    // reduced to the string from handleThrowable. The listener cannot tell a
                    // server rejection from a failed request.
                    listener.onError(handleThrowable(it))
                })
    }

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
     * All four values go to the API in the order shown. monitor_date is passed as a raw string, so
     * its format is not checked here.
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
     * map is forwarded unchanged after the paging arguments. page and pagesize are not checked
     * here, so any range rule for them is left to the server.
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
     * This takes the same arguments in the same order as getTaskExecuteRecord, but the reply is
     * read as TaskRecordAlbumModel.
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

    /**
     * This overload has no filter map and routes to getAlbumGetGoodsList42 rather than 41.
     */
    fun getAlbumGetGoodsList(page: Int, pagesize: Int, album_id: Int, listener: ResponseListener<AlbumDataModel>){
        // The API takes album_id first, then page and pagesize, so the arguments are reordered
        // relative to this method's own parameters. All three are Int, so swapping them would
        // query the wrong album or page without any type error.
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


    /**
     * This overload forwards map unchanged and calls getAlbumGetGoodsList41. Both overloads share
     * a name and leading parameters, so which one runs depends only on whether a map is passed.
     */
    fun getAlbumGetGoodsList(page: Int, pagesize: Int, album_id: Int, map: Map<String, String>, listener: ResponseListener<AlbumDataModel>){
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

}
