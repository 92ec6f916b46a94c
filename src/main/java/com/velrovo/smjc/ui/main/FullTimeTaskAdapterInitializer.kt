/*
 * Factory object that returns a new FullTimeTaskAdapter on each invoke call.
 */
package com.velrovo.smjc.ui.main

import com.velrovo.smjc.ui.main.adapter.FullTimeTaskAdapter

object FullTimeTaskAdapterInitializer: () -> FullTimeTaskAdapter {
    override fun invoke() = FullTimeTaskAdapter()
}
