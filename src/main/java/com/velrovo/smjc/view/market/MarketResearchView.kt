/*
 * Empty contract, so implementers need only BaseView's members.
 */
package com.velrovo.smjc.view.market

import com.velrovo.smjc.base.BaseView

interface MarketResearchView : BaseView {
}
