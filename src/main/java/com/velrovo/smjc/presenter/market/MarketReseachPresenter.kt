/*
 * Binds a MarketResearchView to the base presenter and adds no requests of its own.
 */
package com.velrovo.smjc.presenter.market

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.market.MarketResearchView

class MarketReseachPresenter : BasePresenter<MarketResearchView>() {
}
