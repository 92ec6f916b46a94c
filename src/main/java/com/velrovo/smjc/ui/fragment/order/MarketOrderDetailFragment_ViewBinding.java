/*
 * Binds four clickable views of a MarketOrderDetailFragment so that every tap reaches
 * target.onClick through a debouncing listener. The views are kept in fields so unbind() can
 * detach the listeners and drop the references, and unbind() is allowed once per instance.
 */
package com.velrovo.smjc.ui.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class MarketOrderDetailFragment_ViewBinding implements Unbinder {
  private MarketOrderDetailFragment target;

  private View view2131363539;

  private View view2131363382;

  private View view2131363384;

  private View view2131363344;

  /**
   * source must contain all four ids, since each findRequiredView call throws on a missing one and
   * stops the constructor.
   */
  public MarketOrderDetailFragment_ViewBinding(final MarketOrderDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Bound first, so a layout lacking this id fails before any listener is set on the other
    // three.
    view = Utils.findRequiredView(source, 2131363539, "method 'onClick'");
    view2131363539 = view;
    // Repeated taps that come before the previous click has been handled are discarded by the
    // debouncing base class.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    // A repeated unbind() throws here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener releases the captured target reference; nulling the field then
    // releases the view itself.
    view2131363539.setOnClickListener(null);
    view2131363539 = null;
    view2131363382.setOnClickListener(null);
    view2131363382 = null;
    view2131363384.setOnClickListener(null);
    view2131363384 = null;
    view2131363344.setOnClickListener(null);
    view2131363344 = null;
  }
}
