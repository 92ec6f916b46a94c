/*
 * Binds a TaskFragment layout: one compound button reports to target.onChecked, and five views,
 * among them iv_wallet, task_teach and task_refresh, report clicks to target.onClick through
 * debouncing listeners. The constructor looks up and stores each view. unbind may run only once
 * after it, and it removes every listener and nulls every field.
 */
package com.velrovo.smjc.ui.main;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrovo.smjc.R;

public final class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  /**
   * Each view field is stored only so that unbind can reach the same view it was bound to.
   */
  private View view2131362013;

  private View view2131362422;

  private View view2131362464;

  private View view2131363242;

  private View view2131363241;

  private View view2131362450;

  public TaskFragment_ViewBinding(final TaskFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted text when the id is absent, so a layout that lacks
    // any of these six views fails at bind time instead of at the first tap.
    view = Utils.findRequiredView(source, 2131362013, "method 'onChecked'");
    view2131362013 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onChecked(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, 2131362422, "method 'onClick'");
    view2131362422 = view;
    // All five click listeners call the same onClick with the clicked view. Debouncing drops
    // further clicks on debounced views until a main-thread task it posts has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wallet, "method 'onClick'");
    view2131362464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_teach, "method 'onClick'");
    view2131363242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_refresh, "method 'onClick'");
    view2131363241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131362450, "method 'onClick'");
    view2131362450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target does not stop callbacks by itself, because the listeners captured the
    // constructor parameter. The removals below do.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) view2131362013).setOnCheckedChangeListener(null);
    view2131362013 = null;
    view2131362422.setOnClickListener(null);
    view2131362422 = null;
    view2131362464.setOnClickListener(null);
    view2131362464 = null;
    view2131363242.setOnClickListener(null);
    view2131363242 = null;
    view2131363241.setOnClickListener(null);
    view2131363241 = null;
    view2131362450.setOnClickListener(null);
    view2131362450 = null;
  }
}
