package com.velrovo.smjc.ui.main.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.ui.main.view.PreviewListView

/**
 * Presenter of PreviewListActivity. The screen pages through the album items it is handed and
 * makes no call of its own, so the presenter only holds the view for the base class.
 */
class PreviewListPresenter : BasePresenter<PreviewListView>()
