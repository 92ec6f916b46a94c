/*
 * Binds KZMonitorPackageView to BasePresenter and defines no requests of its own.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.issue.KZMonitorPackageView

class KZMonitorPackagePresenter : BasePresenter<KZMonitorPackageView>() {

}
