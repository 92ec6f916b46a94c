package com.velrovo.smjc.listener

/** A presenter that follows its view's lifecycle. */
interface IActivityLifeCycle<V> {
    fun attachView(view: V)
    fun detachView()
    fun onCreate()
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onRestart()
    fun onDestroy()
    fun isViewAttached(): Boolean
    fun getView(): V?
}
