/*
 * Wraps five server calls for package-point monitoring screens and forwards each result to the
 * attached view. The four list loaders share one pattern: they pass p_id, page and pagesize to
 * HttpUtils, send any page below 2 to a first-load callback and later pages to a load-more
 * callback, and route errors to onFailed. The delete call brackets its request with showLoading
 * and hideLoading. The token refresh callbacks are empty, and because mView is reached with ?., a
 * result that arrives while mView is null is dropped.
 */
package com.velrovo.smjc.ui.monitor.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.monitor.KZPMListModel
import com.velrovo.smjc.model.response.KZMonitorListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.monitor.view.KZPackageObserverView

class KZPackageObserverPresenter : BasePresenter<KZPackageObserverView>() {
    /**
     * 获取观察员相册列表
     */
    fun getObserverAlbumList(p_id: Int, page: Int, pagesize: Int) {
        HttpUtils.getObserverAlbumList(p_id, page,pagesize, object : ResponseListener<KZPMListModel> {
            override fun onSuccess(data: KZPMListModel, msg: String) {
                // Example: page 1 calls onKZPMAlbum and page 2 calls onKZPMAlbumMore; a page of 0
                // or less also counts as a first load.
                if (page > 1) {
                    // toMutableList hands the view a new mutable list built from the response
                    // list.
                    mView?.onKZPMAlbumMore(data.list.toMutableList())
                } else {
                    mView?.onKZPMAlbum(data.list.toMutableList())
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
     * 获取店铺
     */
    fun getStoreList(p_id: Int, page: Int, pagesize: Int) {
        HttpUtils.getStoreList(p_id, page,pagesize, object : ResponseListener<KZMonitorListModel> {
            override fun onSuccess(data: KZMonitorListModel, msg: String) {
                if (page > 1) {
                    // Store results use onLoadData and onLoadMoreData, while
                    // getKZPackageMonitorList uses the separate onLoadDataold and
                    // onLoadMoreDataold pair.
                    mView?.onLoadMoreData(data.list.toMutableList())
                } else {
                    mView?.onLoadData(data.list.toMutableList())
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
     * 获取K站包点监播数据
     * page 页码
     */
    fun getKZPackageMonitorList(p_id: Int, page: Int, pagesize: Int) {
        HttpUtils.getKZPackageMonitorList(p_id, page,pagesize, object : ResponseListener<KZMonitorListModel> {
            override fun onSuccess(data: KZMonitorListModel, msg: String) {
                if (page > 1) {
                    mView?.onLoadMoreDataold(data.list.toMutableList())
                } else {
                    mView?.onLoadDataold(data.list.toMutableList())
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
     * 获取K站包点相册列表数据
     * page 页码
     */
    fun getKZPMAlbumList(p_id: Int, page: Int, pagesize: Int) {
        HttpUtils.getKZPMAlbumList(p_id, page, pagesize, object : ResponseListener<KZPMListModel> {
            override fun onSuccess(data: KZPMListModel, msg: String) {
                if (page > 1) {
                    mView?.onKAlbumMore(data.list.toMutableList())
                } else {
                    mView?.onAlbum(data.list.toMutableList())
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
     * 删除k站包点监播数据
     * @param id  String 监播ID
     */
    fun deleteKZPackageData(id: String) {
        // The loading indicator is shown before the request, and both the success and the error
        // path hide it before reporting.
        mView?.showLoading("删除中")
        HttpUtils.deleteKZPackageData(id, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                // Only the server message reaches the view; the response body is ignored.
                mView?.onDeleteSuccess(msg)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }
        })
    }

}
