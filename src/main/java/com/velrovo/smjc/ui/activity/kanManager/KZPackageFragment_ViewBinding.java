/*
 * Binds five clickable views in KZPackageFragment's layout to the fragment's onClick through
 * ButterKnife, keeping each view so unbind can remove its listener. The caller passes the inflated
 * root, and every id must exist under it. unbind clears all bindings and may run only once.
 */
package com.velrovo.smjc.ui.activity.kanManager;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class KZPackageFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and that null is the only marker that the bindings were cleared.
   */
  private KZPackageFragment target;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  public KZPackageFragment_ViewBinding(final KZPackageFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131363447, "method 'onClick'");
    view1 = view;
    // The anonymous listener captures the final target parameter, so the view keeps the fragment
    // reachable until unbind sets the listener back to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363624, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363650, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363420, "method 'onClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363432, "method 'onClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    KZPackageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is cleared before its field is nulled, because once the field is null the view
    // can no longer be reached from here.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
}
