/*
 * Attaches a debounced click listener to the single view of TaskCashOutActivity with id
 * 2131363379, forwarding clicks to the activity's onClick(View), and detaches it on unbind.
 */
package com.velrovo.smjc.ui.activity.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class TaskCashOutActivity_ViewBinding implements Unbinder {
    private TaskCashOutActivity target;
    private View view7f0a0633;

    public TaskCashOutActivity_ViewBinding(TaskCashOutActivity taskCashOutActivity) {
        this(taskCashOutActivity, taskCashOutActivity.getWindow().getDecorView());
    }

    public TaskCashOutActivity_ViewBinding(final TaskCashOutActivity taskCashOutActivity, View view) {
        this.target = taskCashOutActivity;
        // If this view is absent from the layout, findRequiredView throws and the activity cannot
        // be bound.
        View findRequiredView = Utils.findRequiredView(view, 2131363379, "method 'onClick'");
        this.view7f0a0633 = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                taskCashOutActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        // Only the first call does any work; a second call finds target null and throws
        // IllegalStateException.
        if (this.target != null) {
            this.target = null;
            this.view7f0a0633.setOnClickListener(null);
            this.view7f0a0633 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
