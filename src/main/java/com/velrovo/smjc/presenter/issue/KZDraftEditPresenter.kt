/*
 * Binds KZDraftEditView to BasePresenter and adds no requests of its own.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.issue.KZDraftEditView

class KZDraftEditPresenter : BasePresenter<KZDraftEditView>() {
}
