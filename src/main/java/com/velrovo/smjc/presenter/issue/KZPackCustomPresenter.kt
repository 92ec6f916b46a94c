/*
 * Binds KZPackCustomView to BasePresenter and adds no behaviour of its own.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.issue.KZPackCustomView

class KZPackCustomPresenter : BasePresenter<KZPackCustomView>() {
}
