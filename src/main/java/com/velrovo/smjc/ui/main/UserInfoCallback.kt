/*
 * Retrofit callback for the user info request. It parses the body as StatusModel and caches the
 * phone, portrait and name as user_info. It then updates the VIP state and shows either the
 * remaining query count or the VIP state on the fragment. Failures are only logged.
 */
package com.velrovo.smjc.ui.main

import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.model.request.AppBaseUser_Table
import com.velrovo.smjc.model.response.HomeInfoModel
import com.velrovo.smjc.model.response.StatusModel
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.velrovo.smjc.util.Log
import com.google.gson.Gson
import com.raizlabs.android.dbflow.sql.language.SQLite

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserInfoCallback(private val fragment: HomeFragment, private val mHomeInfoModel: HomeInfoModel) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        // A null body becomes the text "null", which Gson parses to null, so the elvis on the next
        // step returns early.
        val getUserInfo = response.body().toString()
        Log.e("getUserInfo$getUserInfo")
        val statusModel = Gson().fromJson(getUserInfo, StatusModel::class.java) ?: return
        val infoModel = UserInfoModel().apply {
            phone_mob = statusModel.data.info.phone_mob
            portrait = statusModel.data.info.portrait
            user_name = statusModel.data.info.user_name
        }
        ACache.get(fragment.mContext).put("user_info", infoModel)
        SqlUserUtil.userVip(infoModel, mHomeInfoModel.is_vip)
        // Looks up the row by the fetched phone number; the !! throws if no row matches.
        val appBaseUser = SQLite.select().from(AppBaseUser::class.java).where(AppBaseUser_Table.phone_mob.`is`(infoModel.phone_mob)).querySingle()
        val yet = appBaseUser?.query_number!!
        // Same clamp as the cached path: query_number 2 leaves 1, and 4 leaves 0.
        var number = 3 - yet
        if (number < 0) {
            number = 0
        }
        if (mHomeInfoModel.is_vip == 0) {
            //显示可查询次数
            fragment.showText(number, 0)
        } else {
            //vip用户
            fragment.showText(0, 1)
        }
    }

    override fun onFailure(call: Call<String>, throwable: Throwable) {
        Log.e("错误日志发送错误" + throwable.message)
    }

}
