/*
 * Wires three views of SignatureActivity, including R.id.iv_report, to one onClick(View) handler,
 * each through a debounced listener. The constructor binds them in a fixed order and stores each
 * in its own field. unbind clears them in the same order, after which the binding cannot be
 * reused.
 */
package com.velrovo.smjc.ui.activity.signature;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrovo.smjc.R;

public final class SignatureActivity_ViewBinding implements Unbinder {
    private SignatureActivity target;
    private View view7f0a0293;
    private View view7f0a0732;
    private View view7f0a0652;

    public SignatureActivity_ViewBinding(SignatureActivity signatureActivity) {
        // Searching from the decor view covers the whole window, so ids anywhere in the activity's
        // content can be found.
        this(signatureActivity, signatureActivity.getWindow().getDecorView());
    }

    public SignatureActivity_ViewBinding(final SignatureActivity signatureActivity, View view) {
        this.target = signatureActivity;
        // All three listeners pass the clicked view through unchanged, so onClick must switch on
        // its id to know which view was pressed.
        View findRequiredView = Utils.findRequiredView(view, 2131363634, "method 'onClick'");
        this.view7f0a0732 = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                signatureActivity.onClick(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.iv_report, "method 'onClick'");
        this.view7f0a0293 = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                signatureActivity.onClick(view2);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, 2131363410, "method 'onClick'");
        this.view7f0a0652 = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                signatureActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        // Listeners are set to null before the fields are cleared, so the views no longer hold the
        // anonymous listeners and, through them, the activity. Calling unbind twice throws
        // instead.
        if (this.target != null) {
            this.target = null;
            this.view7f0a0732.setOnClickListener(null);
            this.view7f0a0732 = null;
            this.view7f0a0293.setOnClickListener(null);
            this.view7f0a0293 = null;
            this.view7f0a0652.setOnClickListener(null);
            this.view7f0a0652 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
