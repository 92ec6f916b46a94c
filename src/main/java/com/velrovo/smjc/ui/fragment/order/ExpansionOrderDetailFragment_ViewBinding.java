/*
 * Wires three clickable views of an ExpansionOrderDetailFragment to its onClick method, and undoes
 * that wiring in unbind().
 */
package com.velrovo.smjc.ui.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ExpansionOrderDetailFragment_ViewBinding implements Unbinder {
  private ExpansionOrderDetailFragment target;

  private View view2131363382;

  private View view2131363384;

  private View view2131363344;

  /**
   * All three views are looked up before returning, so a missing id makes the constructor throw
   * and no binding object is produced.
   */
  public ExpansionOrderDetailFragment_ViewBinding(final ExpansionOrderDetailFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131363382, "method 'onClick'");
    view2131363382 = view;
    // The listener captures the target parameter, not the field, so nulling the field alone would
    // not release the fragment. That is why unbind() also clears each listener.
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
    view = Utils.findRequiredView(source, 2131363344, "method 'onClick'");
    view2131363344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Only the first call gets past this check; the null target then marks the binding as
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listener removal and field clearing go view by view, in the same order the constructor bound
    // them.
    view2131363382.setOnClickListener(null);
    view2131363382 = null;
    view2131363384.setOnClickListener(null);
    view2131363384 = null;
    view2131363344.setOnClickListener(null);
    view2131363344 = null;
  }
}
