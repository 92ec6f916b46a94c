/*
 * Runs with freshly loaded home info. It may open the interest guide once, then shows either the
 * remaining query count or the VIP state. That state comes from cached user info when present;
 * otherwise it is fetched through UserInfoCallback.
 */
package com.velrovo.smjc.ui.main

import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.model.response.HomeInfoModel
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.ui.other.guide.activity.InterestGuideActivity
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.raizlabs.android.dbflow.sql.language.SQLite

import org.jetbrains.anko.startActivity

class HomeInfoAction(private val fragment: HomeFragment, private val mHomeInfoModel: HomeInfoModel)  : () -> Unit {
   override fun invoke() {
        if (!MyApplication.interestGuide) {
            // doubleClick is cleared before is_hobby is checked, so each true flag leads to at
            // most one guide launch, even when is_hobby is not 0.
            if (fragment.doubleClick) {
                fragment.doubleClick = false
                //判断是否需要引导用料,没有值需要引导
                if (mHomeInfoModel.is_hobby == 0) {
                    //兴趣引导界面
                    fragment.requireActivity().startActivity<InterestGuideActivity>()
                }
            }
        }
        // With no cached user_info, the request's callback does the same VIP and count work
        // asynchronously.
        if (ACache.get(fragment.context).getAsObject("user_info") == null) {
            //获取用户资料
            HttpManager.api.getUserInfo(1).enqueue(UserInfoCallback(fragment,mHomeInfoModel))
        } else {
            val model = ACache.get(fragment.context).getAsObject("user_info") as UserInfoModel
            SqlUserUtil.userVip(model, mHomeInfoModel.is_vip)
            val appBaseUser = SQLite.select().from(AppBaseUser::class.java).querySingle()
            val yet = appBaseUser?.query_number!!
            // The remaining count is 3 minus query_number, clamped at 0: query_number 1 gives 2,
            // and 5 gives 0.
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
    }

}
