/*
 * Connects two views of KZMonitorPackageActivity's layout to its onClick method through
 * ButterKnife, and disconnects them again. The constructor looks up each view under the given
 * root, stores it and attaches a debouncing click listener. unbind may run only once; after it,
 * the listeners and view references are gone.
 */
package com.velrovo.smjc.ui.activity.issue;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class KZMonitorPackageActivity_ViewBinding implements Unbinder {
  private KZMonitorPackageActivity target;

  private View view1;

  private View view2;

  public KZMonitorPackageActivity_ViewBinding(KZMonitorPackageActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public KZMonitorPackageActivity_ViewBinding(final KZMonitorPackageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131362404, "method 'onClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362409, "method 'onClick'");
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
    KZMonitorPackageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
