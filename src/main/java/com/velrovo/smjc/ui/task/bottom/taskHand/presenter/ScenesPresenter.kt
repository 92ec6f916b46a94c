/*
 * Binds a ScenesView to the shared presenter base without adding any behaviour of its own.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.ui.task.bottom.taskHand.view.ScenesView

class ScenesPresenter : BasePresenter<ScenesView>() {
}
