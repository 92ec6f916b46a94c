/*
 * Contract with no callbacks of its own, only BaseView's.
 */
package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView

interface TaskSnapBoxView : BaseView {


}
