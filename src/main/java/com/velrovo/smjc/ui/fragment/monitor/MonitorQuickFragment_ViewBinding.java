/*
 * Connects a MonitorQuickFragment to its inflated view. The constructor finds one checkbox and
 * four clickable views under the given root, sends the checkbox's toggles to
 * target.onCheckedChanged and every click to target.onClick, and keeps each view in a field.
 * unbind() later removes those listeners and drops the references, and may be called only once per
 * instance.
 */
package com.velrovo.smjc.ui.fragment.monitor;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chad.library.R;

public final class MonitorQuickFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and that null is how a second unbind() call is detected.
   */
  private MonitorQuickFragment target;

  private View view2131362018;

  private View view2131362507;

  private View view2131363621;

  private View view2131363370;

  private View view2131363421;

  public MonitorQuickFragment_ViewBinding(final MonitorQuickFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, so a layout missing any of these five
    // views fails here rather than at tap time. The cast assumes this view is a CompoundButton.
    view = Utils.findRequiredView(source, R.id.checkbox, "method 'onCheckedChanged'");
    view2131362018 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, 2131362507, "method 'onClick'");
    view2131362507 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending
    // on the main thread. All four click views call the same target.onClick, which must use v to
    // tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363621, "method 'onClick'");
    view2131363621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.velrovo.smjc.R.id.tv_call, "method 'onClick'");
    view2131363370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363421, "method 'onClick'");
    view2131363421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before the listeners, so the instance is already marked as released while
    // they are taken off.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) view2131362018).setOnCheckedChangeListener(null);
    view2131362018 = null;
    view2131362507.setOnClickListener(null);
    view2131362507 = null;
    view2131363621.setOnClickListener(null);
    view2131363621 = null;
    view2131363370.setOnClickListener(null);
    view2131363370 = null;
    view2131363421.setOnClickListener(null);
    view2131363421 = null;
  }
}
