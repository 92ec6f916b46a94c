package com.velrovo.smjc.presenter.reseach

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.research.ResearchConsultView

/**
 *
 *
 *
 *市場問卷
 *
 */
class ResearchConsultPresenter : BasePresenter<ResearchConsultView>() {

}
