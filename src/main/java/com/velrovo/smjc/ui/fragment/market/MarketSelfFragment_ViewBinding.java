/*
 * Sends clicks from two views of MarketSelfFragment, R.id.layout_dimension and the view with id
 * 2131363542, to the fragment's onClick(View) through debounced listeners, and clears them in
 * unbind.
 */
package com.velrovo.smjc.ui.fragment.market;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrovo.smjc.R;

public final class MarketSelfFragment_ViewBinding implements Unbinder {
    private MarketSelfFragment target;
    private View view7f0a02d8;
    private View view7f0a06d6;

    public MarketSelfFragment_ViewBinding(final MarketSelfFragment marketSelfFragment, View view) {
        this.target = marketSelfFragment;
        // findRequiredView throws if either id is missing from the given root, so the fragment's
        // layout must declare both views.
        View findRequiredView = Utils.findRequiredView(view, R.id.layout_dimension, "method 'onClick'");
        this.view7f0a02d8 = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                marketSelfFragment.onClick(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, 2131363542, "method 'onClick'");
        this.view7f0a06d6 = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                marketSelfFragment.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag: non-null means listeners are attached, and setting it
        // to null first makes a repeated unbind throw.
        if (this.target != null) {
            this.target = null;
            this.view7f0a02d8.setOnClickListener(null);
            this.view7f0a02d8 = null;
            this.view7f0a06d6.setOnClickListener(null);
            this.view7f0a06d6 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
