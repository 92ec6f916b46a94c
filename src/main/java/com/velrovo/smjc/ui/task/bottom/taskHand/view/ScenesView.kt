/*
 * Marker view contract that adds no members beyond those it inherits from BaseView.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.view

import com.velrovo.smjc.base.BaseView

interface ScenesView:BaseView {
}
