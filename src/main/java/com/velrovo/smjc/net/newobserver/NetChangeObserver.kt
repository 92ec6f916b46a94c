/*
 * Callback contract for reporting that the network connected, with its NetUtils.NetType, or
 * disconnected.
 */
package com.velrovo.smjc.net.newobserver

interface NetChangeObserver {

    fun onNetConnected(type: NetUtils.NetType)
    fun onNetDisConnect()

}
