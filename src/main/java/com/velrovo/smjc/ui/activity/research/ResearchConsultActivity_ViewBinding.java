/*
 * Connects two clickable views of ResearchConsultActivity to its single onClick(View) handler and
 * removes those connections on unbind. The constructor looks up each view by id, stores it in a
 * field and attaches a debounced click listener. unbind then uses the stored fields to clear the
 * listeners, and it must run only once.
 */
package com.velrovo.smjc.ui.activity.research;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ResearchConsultActivity_ViewBinding implements Unbinder {
    private ResearchConsultActivity target;
    private View view7f0a0269;
    private View view7f0a02c2;

    public ResearchConsultActivity_ViewBinding(ResearchConsultActivity researchConsultActivity) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set or the required-view lookups below throw.
        this(researchConsultActivity, researchConsultActivity.getWindow().getDecorView());
    }

    public ResearchConsultActivity_ViewBinding(final ResearchConsultActivity researchConsultActivity, View view) {
        this.target = researchConsultActivity;
        View findRequiredView = Utils.findRequiredView(view, 2131362409, "method 'onClick'");
        this.view7f0a0269 = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                researchConsultActivity.onClick(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, 2131362498, "method 'onClick'");
        this.view7f0a02c2 = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                researchConsultActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran. Clearing target first makes any second call
        // throw.
        if (this.target != null) {
            this.target = null;
            this.view7f0a0269.setOnClickListener(null);
            this.view7f0a0269 = null;
            this.view7f0a02c2.setOnClickListener(null);
            this.view7f0a02c2 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
