package com.velrovo.smjc.view.address

import com.velrovo.smjc.base.BaseView

/**
 *
 * 车站搜索页面
 */
interface AddressStationSearchView : BaseView {


}
