/*
 * Binds MarketQuickFragment to one checkbox and four clickable views. The checkbox reports each
 * checked-state change to onCheckedChanged(CompoundButton, boolean). The other four share the
 * fragment's onClick(View) through debounced listeners. The checkbox id comes from the imported
 * com.chad.library.R class, so tv_call is written with the app's fully named R. unbind removes all
 * five listeners before dropping the views.
 */
package com.velrovo.smjc.ui.fragment.market;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chad.library.R;

public final class MarketQuickFragment_ViewBinding implements Unbinder {
    private MarketQuickFragment target;
    private View view7f0a00e2;
    private View view7f0a02cb;
    private View view7f0a0725;
    private View view7f0a062a;
    private View view7f0a065d;

    public MarketQuickFragment_ViewBinding(final MarketQuickFragment marketQuickFragment, View view) {
        this.target = marketQuickFragment;
        // The checked listener is not debounced and fires on each change of state, whether from a
        // tap or from code calling setChecked.
        View findRequiredView = Utils.findRequiredView(view, R.id.checkbox, "method 'onCheckedChanged'");
        this.view7f0a00e2 = findRequiredView;
        ((CompoundButton) findRequiredView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                marketQuickFragment.onCheckedChanged(compoundButton, z);
            }
        });
        // The four click views are bound in this order and all call the same onClick, which must
        // switch on the view's id.
        View findRequiredView2 = Utils.findRequiredView(view, 2131362507, "method 'onClick'");
        this.view7f0a02cb = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                marketQuickFragment.onClick(view2);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, 2131363621, "method 'onClick'");
        this.view7f0a0725 = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                marketQuickFragment.onClick(view2);
            }
        });
        // The app's R must be fully named here because the simple name R in this file refers to
        // the imported library class.
        View findRequiredView4 = Utils.findRequiredView(view, com.velrovo.smjc.R.id.tv_call, "method 'onClick'");
        this.view7f0a062a = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                marketQuickFragment.onClick(view2);
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, 2131363421, "method 'onClick'");
        this.view7f0a065d = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                marketQuickFragment.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        // The checkbox is cast to CompoundButton again to clear its checked listener, since its
        // field is typed as View.
        if (this.target != null) {
            this.target = null;
            ((CompoundButton) this.view7f0a00e2).setOnCheckedChangeListener(null);
            this.view7f0a00e2 = null;
            this.view7f0a02cb.setOnClickListener(null);
            this.view7f0a02cb = null;
            this.view7f0a0725.setOnClickListener(null);
            this.view7f0a0725 = null;
            this.view7f0a062a.setOnClickListener(null);
            this.view7f0a062a = null;
            this.view7f0a065d.setOnClickListener(null);
            this.view7f0a065d = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
