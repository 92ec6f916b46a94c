/*
 * Binds a HomeFragment layout. A compound button's check changes reach target.onChecked with only
 * the new boolean, and five views' clicks reach target.onClick through debouncing listeners. The
 * views are kept in fields so that unbind, valid once after the constructor, can detach each
 * listener and release the view.
 */
package com.velrovo.smjc.ui.main;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrovo.smjc.R;

public final class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View view2131362013;

  private View view2131362422;

  private View view2131362973;

  private View view2131363643;

  private View view2131362442;

  private View view2131363800;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The listener below passes only isChecked, so HomeFragment.onChecked cannot tell which button
    // fired. The cast before it throws if this view is not a CompoundButton.
    view = Utils.findRequiredView(source, 2131362013, "method 'onChecked'");
    view2131362013 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onChecked(isChecked);
      }
    });
    view = Utils.findRequiredView(source, 2131362422, "method 'onClick'");
    view2131362422 = view;
    // Each click handler passes the clicked view, so the one onClick must branch on that view to
    // know which of the five was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_head, "method 'onClick'");
    view2131362973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131363643, "method 'onClick'");
    view2131363643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131362442, "method 'onClick'");
    view2131362442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131363800, "method 'onClick'");
    view2131363800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, but the listeners keep their own captured reference to the
    // fragment. Detaching them below is what stops callbacks, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) view2131362013).setOnCheckedChangeListener(null);
    view2131362013 = null;
    view2131362422.setOnClickListener(null);
    view2131362422 = null;
    view2131362973.setOnClickListener(null);
    view2131362973 = null;
    view2131363643.setOnClickListener(null);
    view2131363643 = null;
    view2131362442.setOnClickListener(null);
    view2131362442 = null;
    view2131363800.setOnClickListener(null);
    view2131363800 = null;
  }
}
