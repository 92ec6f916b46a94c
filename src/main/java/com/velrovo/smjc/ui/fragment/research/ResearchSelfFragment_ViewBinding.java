/*
 * Wires three clickable views of a ResearchSelfFragment layout to its onClick method, each through
 * a debouncing listener. The views are kept so that unbind can detach the listeners later, and
 * unbind is valid only once, after the constructor.
 */
package com.velrovo.smjc.ui.fragment.research;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrovo.smjc.R;

public final class ResearchSelfFragment_ViewBinding implements Unbinder {
  private ResearchSelfFragment target;

  private View view2131362580;

  private View view2131363542;

  private View view2131363370;

  public ResearchSelfFragment_ViewBinding(final ResearchSelfFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is missing from source, and
    // the quoted text names the handler in that error.
    view = Utils.findRequiredView(source, R.id.layout_type, "method 'onClick'");
    view2131362580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131363542, "method 'onClick'");
    view2131363542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call, "method 'onClick'");
    view2131363370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. Removing the listeners matters because they hold the final target
    // parameter, not this field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362580.setOnClickListener(null);
    view2131362580 = null;
    view2131363542.setOnClickListener(null);
    view2131363542 = null;
    view2131363370.setOnClickListener(null);
    view2131363370 = null;
  }
}
