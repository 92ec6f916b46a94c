/*
 * Declares no callbacks of its own and relies only on BaseView.
 */
package com.velrovo.smjc.view.paymethod

import com.velrovo.smjc.base.BaseView

interface PaySuccessView : BaseView {



}
