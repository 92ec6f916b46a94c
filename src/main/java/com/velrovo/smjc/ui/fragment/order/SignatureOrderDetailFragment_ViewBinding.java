/*
 * Binds two clickable views of a SignatureOrderDetailFragment to its onClick method, and releases
 * them in unbind(), which works only once.
 */
package com.velrovo.smjc.ui.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SignatureOrderDetailFragment_ViewBinding implements Unbinder {
  private SignatureOrderDetailFragment target;

  private View view2131363382;

  private View view2131363384;

  public SignatureOrderDetailFragment_ViewBinding(final SignatureOrderDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if either id is not under source; both views then share
    // target.onClick, told apart by the view passed in.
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
    // Once target is null, any further unbind() call throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131363382.setOnClickListener(null);
    view2131363382 = null;
    view2131363384.setOnClickListener(null);
    view2131363384 = null;
  }
}
