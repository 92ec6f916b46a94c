/*
 * Declares no members of its own, only what BaseView brings.
 */
package com.velrovo.smjc.view.research

import com.velrovo.smjc.base.BaseView

interface ResearchConsultView : BaseView {


  
}
