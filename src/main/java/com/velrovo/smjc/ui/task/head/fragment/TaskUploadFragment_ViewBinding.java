/*
 * Sends clicks on two views in a TaskUploadFragment's layout to the fragment's single onClick, and
 * removes them on unbind. There is only a constructor taking an explicit source view, so the
 * caller chooses the view to search.
 */
package com.velrovo.smjc.ui.task.head.fragment;

import android.view.View;

import com.velrovo.smjc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class TaskUploadFragment_ViewBinding implements Unbinder {
    private TaskUploadFragment target;
    private View view2131362558;
    private View view2131362831;

    public TaskUploadFragment_ViewBinding(final TaskUploadFragment taskUploadFragment, View source) {
        this.target = taskUploadFragment;
        View view = Utils.findRequiredView(source, R.id.photo_or, "method 'onClick'");
        this.view2131362558 = view;
        // The listener drops clicks that come too soon after an accepted one, so rapid taps reach
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                taskUploadFragment.onClick(clicked);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.photo_detail_or_img, "method 'onClick'");
        this.view2131362831 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                taskUploadFragment.onClick(clicked);
            }
        });
    }


    @Override
    public void unbind() {
        TaskUploadFragment boundTarget = this.target;
        if (boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any repeat call throw. Removing the listeners stops the
            // views from keeping the captured fragment reachable.
            this.target = null;
            View view = this.view2131362558;
            view.setOnClickListener(null);
            this.view2131362558 = null;
            view = this.view2131362831;
            view.setOnClickListener(null);
            this.view2131362831 = null;
        }
    }
}
