/*
 * Connects two views inside KZMonitorFragment's layout to its onClick method, and detaches them in
 * unbind, which may be called only once.
 */
package com.velrovo.smjc.ui.activity.kanManager;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class KZMonitorFragment_ViewBinding implements Unbinder {
  private KZMonitorFragment target;

  private View view1;

  private View view2;

  /**
   * There is no constructor that takes only the target, so the caller supplies the root view it
   * inflated. The lookups fail unless that view contains both ids.
   */
  public KZMonitorFragment_ViewBinding(final KZMonitorFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131363432, "method 'onClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363460, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    KZMonitorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
