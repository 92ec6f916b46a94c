/*
 * Forwards clicks on two views of InvoiceApplyListFragment, one of them R.id.layout_check, to the
 * fragment's onClick(View). There is only a constructor that takes a root view, so the caller
 * supplies the fragment's inflated view to search.
 */
package com.velrovo.smjc.ui.fragment.invoice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrovo.smjc.R;

public final class InvoiceApplyListFragment_ViewBinding implements Unbinder {
    private InvoiceApplyListFragment target;
    private View view7f0a02c8;
    private View view7f0a0611;

    public InvoiceApplyListFragment_ViewBinding(final InvoiceApplyListFragment invoiceApplyListFragment, View view) {
        this.target = invoiceApplyListFragment;
        // Both lookups run against the given root, so the views must be in that view tree rather
        // than elsewhere in the hosting activity.
        View findRequiredView = Utils.findRequiredView(view, 2131363345, "method 'onClick'");
        this.view7f0a0611 = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                invoiceApplyListFragment.onClick(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.layout_check, "method 'onClick'");
        this.view7f0a02c8 = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                invoiceApplyListFragment.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing the listeners stops a view that outlives this binding from keeping the fragment
        // reachable through them.
        if (this.target != null) {
            this.target = null;
            this.view7f0a0611.setOnClickListener(null);
            this.view7f0a0611 = null;
            this.view7f0a02c8.setOnClickListener(null);
            this.view7f0a02c8 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
