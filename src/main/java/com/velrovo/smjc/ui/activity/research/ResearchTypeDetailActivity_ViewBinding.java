/*
 * Routes clicks from two views of ResearchTypeDetailActivity to the activity's onClick(View): one
 * found by a numeric id and one by R.id.tv_call. onClick must tell them apart by the view it
 * receives. Each view is kept in a field so unbind can detach its listener and drop the reference.
 */
package com.velrovo.smjc.ui.activity.research;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrovo.smjc.R;

public final class ResearchTypeDetailActivity_ViewBinding implements Unbinder {
    private ResearchTypeDetailActivity target;
    private View view7f0a06d6;
    private View view7f0a062a;

    public ResearchTypeDetailActivity_ViewBinding(ResearchTypeDetailActivity researchTypeDetailActivity) {
        this(researchTypeDetailActivity, researchTypeDetailActivity.getWindow().getDecorView());
    }

    public ResearchTypeDetailActivity_ViewBinding(final ResearchTypeDetailActivity researchTypeDetailActivity, View view) {
        this.target = researchTypeDetailActivity;
        // findRequiredView throws if the id is not in the layout, so a missing view fails when
        // binding rather than later on a click.
        View findRequiredView = Utils.findRequiredView(view, 2131363542, "method 'onClick'");
        this.view7f0a06d6 = findRequiredView;
        // DebouncingOnClickListener drops further clicks until a reset posted to the main thread
        // runs, so a fast double tap reaches onClick once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                researchTypeDetailActivity.onClick(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.tv_call, "method 'onClick'");
        this.view7f0a062a = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                researchTypeDetailActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target != null) {
            this.target = null;
            this.view7f0a06d6.setOnClickListener(null);
            this.view7f0a06d6 = null;
            this.view7f0a062a.setOnClickListener(null);
            this.view7f0a062a = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
