/*
 * Callback with an empty body, so invoking it does nothing.
 */
package com.velrovo.smjc.ui.monitor.activity

internal object WenjuanCallback : () -> Unit {
    override fun invoke() {

    }
}
