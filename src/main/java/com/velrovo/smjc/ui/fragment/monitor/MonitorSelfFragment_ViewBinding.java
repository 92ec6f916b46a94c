/*
 * Binds one clickable view of a MonitorSelfFragment, found under the given root, so its clicks
 * reach target.onClick through a debouncing listener. unbind() takes that listener off and may run
 * only once.
 */
package com.velrovo.smjc.ui.fragment.monitor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class MonitorSelfFragment_ViewBinding implements Unbinder {
  private MonitorSelfFragment target;

  private View view2131363542;

  public MonitorSelfFragment_ViewBinding(final MonitorSelfFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131363542, "method 'onClick'");
    view2131363542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131363542.setOnClickListener(null);
    view2131363542 = null;
  }
}
