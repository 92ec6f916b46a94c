/*
 * Fetches pages of the manual task list through HttpManager.api and hands them to the attached
 * TaskHandView. Both methods enqueue an asynchronous Callback<String> and parse the raw body with
 * the inherited gson into TaskHandList2Model. They send the first page to onLoadData so the view
 * replaces its list, and later pages to onLoadMore so it appends. A null or empty body goes to
 * onNullData, and network or parse errors go to onFailed. mView is read when the callback runs, so
 * if it is null by then the result is dropped.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.model.response.TaskHandList2Model
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.view.task.TaskHandView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TaskHandPresenter : BasePresenter<TaskHandView>() {

	/**
	 * 人工任务列表
	 */
	fun getTaskHandList(page: Int, pagesize: Int, region_area:String,task_type:String) {
		HttpManager.api.getTaskHandList(region_area, task_type, page, pagesize).enqueue(object :Callback<String>{
			override fun onFailure(call: Call<String>, t: Throwable) {
				mView?.onFailed(t.message.toString())
			}

			override fun onResponse(call: Call<String>, response: Response<String>) {
				var body=response.body()
				if(body==null||body.isEmpty()){
					mView?.onNullData("")
				}else{
					try {
						// Any exception from parsing or from reading data.data.list is caught
						// below and reported through onFailed.
						val data=gson.fromJson(body.toString(),TaskHandList2Model::class.java)
						// Only page > 1 appends, so page 1, 0 or a negative value all count as a
						// fresh first load.
						if (page > 1) {
							mView?.onLoadMore(data.data.list)
						} else {
							mView?.onLoadData(data.data.list)
						}
					} catch (e: Exception) {
						mView?.onFailed(e.message.toString())
					}
				}
			}
		})
	}

	/**
	 * 带有经纬度的人工任务列表
	 */
	fun getTaskHandList2(page: Int, pagesize: Int, region_area:String,task_type:String,lat:Double,lng:Double) {
		// The coordinates are sent as their Double.toString text, so 31.2 becomes "31.2". The
		// response is handled exactly as in getTaskHandList.
		HttpManager.api.getTaskHandList2(region_area, task_type, page, pagesize,lat.toString(),lng.toString()).enqueue(object :Callback<String>{
			override fun onFailure(call: Call<String>, t: Throwable) {
				mView?.onFailed(t.message.toString())
			}

			override fun onResponse(call: Call<String>, response: Response<String>) {
				var body=response.body()
				if(body==null||body.isEmpty()){
					mView?.onNullData("")
				}else{
					try {
						val data=gson.fromJson(body.toString(),TaskHandList2Model::class.java)
						if (page > 1) {
							mView?.onLoadMore(data.data.list)
						} else {
							mView?.onLoadData(data.data.list)
						}
					} catch (e: Exception) {
						mView?.onFailed(e.message.toString())
					}
				}
			}
		})
	}
}
