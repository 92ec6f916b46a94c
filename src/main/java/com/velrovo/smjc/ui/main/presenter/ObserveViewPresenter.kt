/*
 * Binds ObserveView to BasePresenter without adding any requests or methods of its own.
 */
package com.velrovo.smjc.ui.main.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.ui.main.view.ObserveView

class ObserveViewPresenter : BasePresenter<ObserveView>() {



}
