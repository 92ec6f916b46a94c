/*
 * Adds no members, so implementers need only satisfy BaseView.
 */
package com.velrovo.smjc.view.examine

import com.velrovo.smjc.base.BaseView

interface ExamineConfigureView : BaseView {
}
