/*
 * Builds a skeleton ViewReplacer around the rlv_tools RecyclerView; the fragment's view must
 * already exist or view!! throws.
 */
package com.velrovo.smjc.ui.main

import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.ethanhua.skeleton.ViewReplacer

class ViewReplacerProvider(private val fragment: HomeFragment) : () -> ViewReplacer {
    override fun invoke(): ViewReplacer = ViewReplacer(fragment.view!!.findViewById<RecyclerView>(R.id.rlv_tools))
}
