package com.velrovo.smjc.net

import com.velrovo.smjc.base.BaseModel
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.AlbumDataModel
import com.velrovo.smjc.model.response.AlbumPicModel
import com.velrovo.smjc.model.response.FTGroupModel
import com.velrovo.smjc.model.response.GroupLordModel
import com.velrovo.smjc.model.response.KMonitorModel
import com.velrovo.smjc.model.response.StationModel
import com.velrovo.smjc.model.response.TaskAdvertMonitorModel
import com.velrovo.smjc.model.response.TaskModifyModel
import com.velrovo.smjc.model.response.TaskNameModel

/**
 * 网络请求封装
 */
@Suppress("UNCHECKED_CAST", "TYPE_MISMATCH")
object HttpUtils {

    private fun getAlbumGetGoodsListFailure(listener: ResponseListener<AlbumDataModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    /**
     * Loads one page of album goods. With a non-empty map, its entries are sent as extra filters.
     * The request starts at once and the returned subscription is not kept, so callers cannot
     * cancel it and the listener may be called after the caller is gone.
     */
    fun getAlbumGetGoodsList2(page: Int, pagesize: Int, map: Map<String, String>,
                              listener: ResponseListener<AlbumDataModel>) {
        // An empty map selects the endpoint that takes only page and pagesize. Any entry, even
        // one, switches to the endpoint that also receives the map.
        if (map.size == 0) {
            HttpManager.getApi().getAlbumGetGoodsList44(page, pagesize).dispatchDefault()
                .subscribe(
                    { getAlbumGetGoodsList2Response(listener, it) },
                    { getAlbumGetGoodsList2Failure(listener, it) })
        } else {
            HttpManager.getApi().getAlbumGetGoodsList43(page, pagesize, map).dispatchDefault()
                .subscribe(
                    { getAlbumGetGoodsList2Response(listener, it as BaseModel) },
                    { getAlbumGetGoodsList2Failure(listener, it) })
        }
    }

    /**
     * Shared status contract for every response handler in this object. Status 1 hands model.data
     * to onSuccess, status 0 hands the server message to onError, and 401, 403 or 420 call
     * onTokenRefresh. model.data is passed to listeners of many payload types, so the cast is
     * unchecked; a payload of the wrong shape is not caught here.
     */
    private fun getAlbumGetGoodsList2Response(listener: ResponseListener<AlbumDataModel>,
                                              model: BaseModel) {
        val status = model.status
        // Zero is tested first and is the only status that produces onError from a successful HTTP
        // response.
        if (status != 0) {
            when (status) {
                1 -> listener.onSuccess(model.data, model.msg)
                // Any other non-zero status, such as 2 or 500, matches no branch, so the listener
                // gets no callback at all. A new status code must be added here and in every copy
                // below.
                401, 403, 420 -> listener.onTokenRefresh()
            }
        } else {
            listener.onError(model.msg)
        }
    }

    /**
     * Transport and parsing errors never reach the status check. handleThrowable turns them into
     * the message given to onError.
     */
    private fun getAlbumGetGoodsList2Failure(listener: ResponseListener<AlbumDataModel>, e: Throwable) {
        listener.onError(handleThrowable(e))
    }

    fun getGroupList(page: Int, pagesize: Int,search:String,
                     listener: ResponseListener<FTGroupModel>) {
        HttpManager.getApi().getGroupList(page, pagesize,search).dispatchDefault().subscribe(
                { getGroupListResponse(listener, it as BaseModel) },
                { getGroupListFailure(listener, it) })
    }

    /**
     * Same status contract as getAlbumGetGoodsList2Response, typed for FTGroupModel.
     */
    private fun getGroupListResponse(listener: ResponseListener<FTGroupModel>,
                                         model: BaseModel) {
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
        HttpManager.getApi().getGroupCreate(ts_id).dispatchDefault().subscribe(
                { getGroupCreateResponse(listener, it as BaseModel) },
                { getGroupCreateFailure(listener, it) })
    }

    /**
     * Same status contract as getAlbumGetGoodsList2Response. Both a new group and urging use
     * FTGroupModel listeners.
     */
    private fun getGroupCreateResponse(listener: ResponseListener<FTGroupModel>,
                                     model: BaseModel) {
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
        HttpManager.getApi().getUrging(ts_id,urging_content).dispatchDefault().subscribe(
                { getUrgingResponse(listener, it as BaseModel) },
                { getUrgingFailure(listener, it) })
    }

    private fun getUrgingResponse(listener: ResponseListener<FTGroupModel>,
                                       model: BaseModel) {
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
        HttpManager.getApi().getGroupDetail(ts_id).dispatchDefault().subscribe(
                { getGroupDetailResponse(listener, it as BaseModel) },
                { getGroupDetailFailure(listener, it) })
    }

    /**
     * Same status contract, typed for GroupLordModel.
     */
    private fun getGroupDetailResponse(listener: ResponseListener<GroupLordModel>,
                                     model: BaseModel) {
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
        HttpManager.getApi().getAddmark(lng,lat,local_address).dispatchDefault()
            .subscribe(
                { getAddmarkResponse(listener, it as BaseModel) },
                { getAddmarkFailure(listener, it) })
    }

    /**
     * Same status contract, typed for TaskAdvertMonitorModel.
     */
    private fun getAddmarkResponse(
        listener: ResponseListener<TaskAdvertMonitorModel>,
        model: BaseModel) {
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
        HttpManager.getApi().checkvalidity(pids).dispatchDefault().subscribe(
                { checkvalidityResponse(listener, it as BaseModel) },
                { checkvalidityFailure(listener, it) })
    }

    /**
     * Same status contract, typed for AlbumPicModel. pids is sent as a single string as given.
     */
    private fun checkvalidityResponse(listener: ResponseListener<AlbumPicModel>,
                                         model: BaseModel) {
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
        HttpManager.getApi().storeGetorg(store_name,region_name).dispatchDefault()
            .subscribe(
                { storeGetorgResponse(listener, it as BaseModel) },
                { storeGetorgFailure(listener, it) })
    }

    /**
     * Same status contract. storeGetorg and storeTouser share KMonitorModel listeners.
     */
    private fun storeGetorgResponse(listener: ResponseListener<KMonitorModel>,
                                      model: BaseModel) {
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
        HttpManager.getApi().storeTouser(uuid).dispatchDefault()
            .subscribe(
                { storeTouserResponse(listener, it as BaseModel) },
                { storeTouserFailure(listener, it) })
    }

    private fun storeTouserResponse(
        listener: ResponseListener<KMonitorModel>,
        model: BaseModel) {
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
        HttpManager.getApi().getstation(tft_id,lng,lat,keyword).dispatchDefault()
            .subscribe(
                { getstationResponse(listener, it as BaseModel) },
                { getstationFailure(listener, it) })
    }

    /**
     * Same status contract, typed for StationModel.
     */
    private fun getstationResponse(listener: ResponseListener<StationModel>,
                                         model: BaseModel) {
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
        // This call is cast to TaskNameModel rather than BaseModel, so it uses its own handler
        // below.
        HttpManager.getApi().getTaskNameString(listInt,origin_type).dispatchDefault()
            .subscribe(
                { getTaskNameStringResponse(listener, it as TaskNameModel)},
                { getTaskNameStringFailure(listener, it) })
    }

    /**
     * The status rules are the same as in the BaseModel handlers, but this one reads status and
     * msg from TaskNameModel itself.
     */
    private fun getTaskNameStringResponse(
        listener: ResponseListener<TaskNameModel>,
        model: TaskNameModel) {
        val status = model.status
        if (status != 0) {
            when (status) {
                // The whole model is delivered, not a data field, so the listener also receives
                // status and msg.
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
        HttpManager.getApi().getModifylist(status,search,origin_type,type).dispatchDefault().subscribe(
            { getModifylistResponse(listener, it as BaseModel) },
            { getModifylistFailure(listener, it) })
    }

    /**
     * Same status contract, typed for TaskModifyModel.
     */
    private fun getModifylistResponse(listener: ResponseListener<TaskModifyModel>,
                                         model: BaseModel) {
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
        HttpManager.getApi().getDeletePackage(store_id,id).dispatchDefault().subscribe(
            { getDeletePackageResponse(listener, it as BaseModel) },
            { getDeletePackageFailure(listener, it) })
    }

    /**
     * Same status contract. The delete calls reuse TaskModifyModel listeners, so a delete reports
     * success through the same type as the modify list.
     */
    private fun getDeletePackageResponse(listener: ResponseListener<TaskModifyModel>,
                                         model: BaseModel) {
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
        HttpManager.getApi().getDeleteReport(id).dispatchDefault()
                .subscribe(
                        { getDeleteReportResponse(listener, it as BaseModel) },
                        { getDeleteReportFailure(listener, it) })
    }

    /**
     * Same status contract as getDeletePackageResponse. Only status 1 counts as a completed
     * delete.
     */
    private fun getDeleteReportResponse(listener: ResponseListener<TaskModifyModel>,
                                          model: BaseModel) {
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
}
