/*
 * Wires two views of a TaskExecuteRecordActivity to the activity's onClick and later detaches
 * them. The one-argument constructor searches under the activity window's decor view. The
 * two-argument constructor finds each view by id, stores it in a field and gives it a debouncing
 * listener that passes the clicked view to target.onClick, so the activity tells the two apart by
 * that view. unbind may run only once per instance.
 */
package com.velrovo.smjc.ui.task.head.activity.taskmonitor;

import android.view.View;

import com.velrovo.smjc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class TaskExecuteRecordActivity_ViewBinding implements Unbinder {
    private TaskExecuteRecordActivity target;
    private View view2131362558;
    private View view2131362831;

    public TaskExecuteRecordActivity_ViewBinding(TaskExecuteRecordActivity taskExecuteRecordActivity) {
        this(taskExecuteRecordActivity, taskExecuteRecordActivity.getWindow().getDecorView());
    }

    public TaskExecuteRecordActivity_ViewBinding(final TaskExecuteRecordActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the id is absent under source, so the layout must contain
        // both views.
        View view = Utils.findRequiredView(source, R.id.tv_photo_or_num, "method 'onClick'");
        this.view2131362558 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.iv_photo_detail_or_img, "method 'onClick'");
        this.view2131362831 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }


    @Override
    public void unbind() {
        TaskExecuteRecordActivity boundTarget = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // fields that are already null.
        if (boundTarget != null) {
            this.target = null;
            View view = this.view2131362558;
            view.setOnClickListener(null);
            this.view2131362558 = null;
            view = this.view2131362831;
            view.setOnClickListener(null);
            this.view2131362831 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
