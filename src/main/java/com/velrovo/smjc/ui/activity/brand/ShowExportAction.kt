/*
 * If SqlUserUtil.checkVip passes, shows a loading indicator and asks the presenter to export
 * model.goods_name. Otherwise the VIP dialog opens with image 2.
 */
package com.velrovo.smjc.ui.activity.brand

import com.velrovo.smjc.model.response.BrandDetailModel
import com.velrovo.smjc.util.DataProcessUtil.SqlUserUtil

/**
 * Starts the brand export for VIP users, otherwise shows the VIP dialog.
 */
internal class ShowExportAction constructor(private val activity:BrandDetailActivity, private val model:BrandDetailModel) : Function0<Unit> {
    public override fun invoke() {
        if (SqlUserUtil.checkVip()) {
            activity.showLoading("正在下载")
            activity.mPresenter.getBrandExport(model.goods_name)
        } else {
            // setImg runs before show so the dialog opens with that image.
            activity.vipDialog.setImg(2)
            activity.vipDialog.show()
        }
    }
}
