/*
 * Marker view type that adds nothing to BaseView.
 */
package com.velrovo.smjc.ui.main.view

import com.velrovo.smjc.base.BaseView

interface ObserveView : BaseView
