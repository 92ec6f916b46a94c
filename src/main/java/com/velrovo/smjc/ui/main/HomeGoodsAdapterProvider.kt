/*
 * Singleton factory that builds a new HomeGoodsAdapter on every invoke call.
 */
package com.velrovo.smjc.ui.main

import com.velrovo.smjc.adapter.HomeGoodsAdapter

object HomeGoodsAdapterProvider  : () -> HomeGoodsAdapter {
    override fun invoke(): HomeGoodsAdapter  = HomeGoodsAdapter()

}
