/*
 * Handles a tap on a goods item. It reads the single stored AppBaseUser row. If searchLogin
 * accepts that row or its vip equals 1, it opens the brand search list for the item's goods name;
 * otherwise it shows the fragment's VIP dialog.
 */
package com.velrovo.smjc.ui.main

import android.view.View

import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.model.response.goodsdynamicItem
import com.velrovo.smjc.ui.activity.brand.BrandSearchListActivity
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil
import com.raizlabs.android.dbflow.sql.language.SQLite

import org.jetbrains.anko.startActivity

class GoodsItemClickListener(private val fragment: HomeFragment) : OnItemClickListener<goodsdynamicItem> {
    override fun onItemClick(view: View, itemBean: goodsdynamicItem?, position: Int) {
        // Needs a stored AppBaseUser row; the !! throws when querySingle returns null.
        val selectVip = SQLite.select().from(AppBaseUser::class.java).querySingle()!!
        if (SqlUserUtil.searchLogin(selectVip) || selectVip.vip == 1) {
            fragment.requireActivity().startActivity<BrandSearchListActivity>("search" to itemBean!!.goods_name, "search_type" to 1, "frequency" to 0)
        } else {
            fragment.vipDialog.setImg(1)
            fragment.vipDialog.show()
        }
    }

}
