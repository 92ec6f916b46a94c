/*
 * Hooks two clickable views of an ExamineOrderDetailFragment to its single onClick handler. It
 * keeps the views so that unbind() can later remove the listeners and release them.
 */
package com.velrovo.smjc.ui.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ExamineOrderDetailFragment_ViewBinding implements Unbinder {
  private ExamineOrderDetailFragment target;

  private View view2131363382;

  private View view2131363384;

  public ExamineOrderDetailFragment_ViewBinding(final ExamineOrderDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not under source. Both views go to the same target.onClick,
    // which gets the clicked view to tell them apart.
    view = Utils.findRequiredView(source, 2131363382, "method 'onClick'");
    view2131363382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363384, "method 'onClick'");
    view2131363384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a double unbind: the first call nulls target, and any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131363382.setOnClickListener(null);
    view2131363382 = null;
    view2131363384.setOnClickListener(null);
    view2131363384 = null;
  }
}
