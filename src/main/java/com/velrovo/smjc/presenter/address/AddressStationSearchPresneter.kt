/*
 * Binds AddressStationSearchView to BasePresenter without adding any behavior.
 */
package com.velrovo.smjc.presenter.address

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.address.AddressStationSearchView

class AddressStationSearchPresneter :BasePresenter<AddressStationSearchView>()
