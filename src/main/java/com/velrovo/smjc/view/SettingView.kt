/*
 * Adds no members, so implementers need only satisfy BaseView.
 */
package com.velrovo.smjc.view

import com.velrovo.smjc.base.BaseView

interface SettingView : BaseView {
}
