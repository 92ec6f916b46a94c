package com.velrovo.smjc.net

import io.reactivex.observers.ResourceObserver

/** An observer a presenter's CompositeDisposable can hold and dispose. */
abstract class BaseResourceObserver<T> : ResourceObserver<T>() {
    override fun onComplete() {}
}
