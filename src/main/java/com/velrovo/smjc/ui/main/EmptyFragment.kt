/*
 * Fragment whose view is always the fixed empty-order layout.
 */
package com.velrovo.smjc.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velrovo.smjc.R

class EmptyFragment: Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, layout params on the layout's root are not applied against the
        // container.
        return LayoutInflater.from(context).inflate(R.layout.layout_empty_order, null)
    }
}
