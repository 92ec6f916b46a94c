/*
 * Requests album filters, album lists and album goods pages through HttpUtils and hands the
 * results or error text to the attached DataView. Each request passes an anonymous
 * ResponseListener whose onSuccess copies the returned list into a mutable list before calling the
 * view. All view calls use a safe call, so results are dropped whenever mView is null. The token
 * refresh callbacks are empty.
 */
package com.velrovo.smjc.ui.main.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.AlbumDataModel
import com.velrovo.smjc.model.response.AlbumFiterModel
import com.velrovo.smjc.model.response.TpAlbumListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.main.view.DataView

class DataPresenter:BasePresenter<DataView>() {

    /**
     * 获取相册筛选
     */
    fun getAlbumGetFilter(){
        // Filter failures are reported through onFailedFilter, while every list request below
        // reports through onFailed.
        HttpUtils.getAlbumGetFilter(object : ResponseListener<AlbumFiterModel> {
            override fun onSuccess(data: AlbumFiterModel, msg: String) {
                mView?.onLoadFilter(data)
            }

            override fun onError(error: String) {
                mView?.onFailedFilter(error)
            }

            // Empty body, so a token refresh signal from this request triggers nothing here.
            override fun onTokenRefresh() {
            }

        })
    }

    /**
     * 获取相册列表
     */
    fun getAlbumGetList(page: Int, pagesize: Int) {
        HttpUtils.getAlbumGetList(page, pagesize,object : ResponseListener<TpAlbumListModel> {
            override fun onSuccess(data: TpAlbumListModel, msg: String) {
                // The page number alone picks the callback: page 1 goes to onLoadAlbumList, page 2
                // or higher to onLoadAlbumListMore, and page 0 or a negative page also counts as a
                // first page.
                if(page>1){
                    mView?.onLoadAlbumListMore(data.list.toMutableList())
                }else{
                    mView?.onLoadAlbumList(data.list.toMutableList())
                }
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }

    /**
     * Loads goods for the album given by album_id, routing pages the same way as getAlbumGetList
     * but to the album-data callbacks.
     */
    fun getAlbumGetGoodsList(page:Int, pagesize:Int, album_id:Int) {
        HttpUtils.getAlbumGetGoodsList(page, pagesize,album_id,object : ResponseListener<AlbumDataModel> {
            override fun onSuccess(data: AlbumDataModel, msg: String) {
                if(page>1){
                    mView?.onLoadAlbumDataMore(data.list.toMutableList())
                }else{
                    mView?.onLoadAlbumData(data.list.toMutableList())
                }
            }
            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }

    /**
     * Same routing as the overload above, with the map's string pairs also passed to HttpUtils.
     */
    fun getAlbumGetGoodsList(page:Int, pagesize:Int, album_id:Int,map: Map<String, String>) {
        HttpUtils.getAlbumGetGoodsList(page, pagesize,album_id,map,object : ResponseListener<AlbumDataModel> {
            override fun onSuccess(data: AlbumDataModel, msg: String) {
                if(page>1){
                    mView?.onLoadAlbumDataMore(data.list.toMutableList())
                }else{
                    mView?.onLoadAlbumData(data.list.toMutableList())
                }
            }
            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }

    /**
     * Takes no album_id and has no page check, so every page, including page 2 and later, goes to
     * onLoadPhoto.
     */
    fun getAlbumGetGoodsList2(page:Int, pagesize:Int,map: Map<String, String>) {
        HttpUtils.getAlbumGetGoodsList2(page, pagesize,map,object : ResponseListener<AlbumDataModel> {
            override fun onSuccess(data: AlbumDataModel, msg: String) {
                mView?.onLoadPhoto(data.list.toMutableList())
            }
            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }

}
