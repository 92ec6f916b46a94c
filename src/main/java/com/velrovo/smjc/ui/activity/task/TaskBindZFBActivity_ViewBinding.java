/*
 * Binds TaskBindZFBActivity to one clickable view and two text fields. The clickable view gets a
 * debounced listener that calls onClick(View). Each text field gets its own TextWatcher, which
 * passes only the new text to the activity's onTextChanged(CharSequence). The watchers are kept in
 * fields because unbind must remove the very instances it added before clearing every reference.
 */
package com.velrovo.smjc.ui.activity.task;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class TaskBindZFBActivity_ViewBinding implements Unbinder {
    private TaskBindZFBActivity target;
    /**
     * Held so unbind can pass the same instance to removeTextChangedListener; a new watcher would
     * not match, and the old one would stay attached.
     */
    private TextWatcher view7f0a0163TextWatcher;
    private View view7f0a0163;
    private TextWatcher view7f0a0184TextWatcher;
    private View view7f0a0184;
    private View view7f0a0652;

    public TaskBindZFBActivity_ViewBinding(TaskBindZFBActivity taskBindZFBActivity) {
        this(taskBindZFBActivity, taskBindZFBActivity.getWindow().getDecorView());
    }

    public TaskBindZFBActivity_ViewBinding(final TaskBindZFBActivity taskBindZFBActivity, View view) {
        this.target = taskBindZFBActivity;
        View findRequiredView = Utils.findRequiredView(view, 2131363410, "method 'onClick'");
        this.view7f0a0652 = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                taskBindZFBActivity.onClick(view2);
            }
        });
        // Unlike the click listener, the text watchers are not debounced, so the handler runs on
        // each change to a field's text, whether typed or set in code.
        View findRequiredView2 = Utils.findRequiredView(view, 2131362180, "method 'onTextChanged'");
        this.view7f0a0184 = findRequiredView2;
        this.view7f0a0184TextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // beforeTextChanged and afterTextChanged are left empty; only the changed text is
            // forwarded, without the start, before and count values.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                taskBindZFBActivity.onTextChanged(charSequence);
            }
        };
        ((TextView) findRequiredView2).addTextChangedListener(this.view7f0a0184TextWatcher);
        View findRequiredView3 = Utils.findRequiredView(view, 2131362147, "method 'onTextChanged'");
        this.view7f0a0163 = findRequiredView3;
        this.view7f0a0163TextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Both fields call the same handler with just their text, so the activity cannot
                // learn from the argument which field changed.
                taskBindZFBActivity.onTextChanged(charSequence);
            }
        };
        ((TextView) findRequiredView3).addTextChangedListener(this.view7f0a0163TextWatcher);
    }

    @Override
    public void unbind() {
        // Each text field is cast to TextView again here because its field is stored as a plain
        // View.
        if (this.target != null) {
            this.target = null;
            this.view7f0a0652.setOnClickListener(null);
            this.view7f0a0652 = null;
            ((TextView) this.view7f0a0184).removeTextChangedListener(this.view7f0a0184TextWatcher);
            this.view7f0a0184TextWatcher = null;
            this.view7f0a0184 = null;
            ((TextView) this.view7f0a0163).removeTextChangedListener(this.view7f0a0163TextWatcher);
            this.view7f0a0163TextWatcher = null;
            this.view7f0a0163 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
