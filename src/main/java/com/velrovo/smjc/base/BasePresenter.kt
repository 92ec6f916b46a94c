/*
 * Ties a presenter to its view and to the Rx subscriptions it starts. attachView stores the view
 * both directly and through a weak reference. addSubscribe runs the work on a new thread, delivers
 * results on the main thread and keeps the subscription so that detachView can cancel it. The
 * lifecycle hooks are empty defaults.
 */
package com.velrovo.smjc.base

import com.velrovo.smjc.listener.IActivityLifeCycle
import com.velrovo.smjc.net.BaseResourceObserver
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

abstract class BasePresenter<V : BaseView> : IActivityLifeCycle<V> {
    /**
     * The getter is renamed so that it does not clash with the explicit getMView().
     */
    @get:JvmName("mView") @set:JvmName("mView")
    var mView: V? = null
    fun getMView(): V? = mView
    /**
     * This is set only in attachView, so detachView, isViewAttached and getView throw if they are
     * called before it.
     */
    lateinit var viewReference: WeakReference<V>
    protected var gson = Gson()
    var disposable: CompositeDisposable = CompositeDisposable()
    override fun attachView(view: V) {
        mView = view
        viewReference = WeakReference(view)
    }

    override fun detachView() {
        mView = null
        viewReference.clear()
        disposable.clear()
    }

    fun <T>addSubscribe(observable: Observable<T>, baseResourceObserver: BaseResourceObserver<T>) {
        val observer = observable.subscribeOn(
                Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(baseResourceObserver)
        disposable.add(observer)
    }

    fun unsubscribe() {
        // Unlike clear in detachView, dispose leaves the container unusable, so any later
        // addSubscribe is cancelled at once.
        disposable.dispose()
    }


    override fun onCreate() {
    }

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onRestart() {}

    override fun onDestroy() {}

    override fun isViewAttached(): Boolean {
        return viewReference.get() != null
    }

    override fun getView(): V? {
        return viewReference.get()
    }

    fun destroyView() {
        mView = null
    }
}
