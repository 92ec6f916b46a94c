/*
 * Adds no members, so implementers need only what BaseView declares.
 */
package com.velrovo.smjc.view.market

import com.velrovo.smjc.base.BaseView

interface MarketBrandDetailView : BaseView {
}
