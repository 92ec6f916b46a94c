/*
 * Adds no members to BaseView, so implementing it requires only BaseView's own members.
 */
package com.velrovo.smjc.view.issue

import com.velrovo.smjc.base.BaseView

interface KCustomTaskView: BaseView {

}
