/*
 * Declares a presenter for KanView that adds nothing to BasePresenter.
 */
package com.velrovo.smjc.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.home.KanView

class KanPresenter : BasePresenter<KanView>()
