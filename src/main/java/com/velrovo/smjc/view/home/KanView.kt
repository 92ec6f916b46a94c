/*
 * Adds no members, so implementers need only satisfy BaseView.
 */
package com.velrovo.smjc.view.home

import com.velrovo.smjc.base.BaseView

interface KanView : BaseView {
}
