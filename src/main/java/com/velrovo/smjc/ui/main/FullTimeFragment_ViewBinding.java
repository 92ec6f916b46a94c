/*
 * Binds a FullTimeFragment layout. One compound button reports check changes to target.onChecked
 * with the button and its new state, and seven other views report clicks to target.onClick through
 * debouncing listeners. Each view that is looked up is kept in a field, so that unbind, called
 * once after construction, can remove its listener and drop the reference. Every click goes to the
 * single onClick, so the fragment tells the views apart by the clicked view it receives.
 */
package com.velrovo.smjc.ui.main;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrovo.smjc.R;

public final class FullTimeFragment_ViewBinding implements Unbinder {
  private FullTimeFragment target;

  /**
   * Each view field is set in the constructor and nulled in unbind. Between the two it is never
   * null, because findRequiredView throws rather than return null.
   */
  private View view2131362013;

  private View view2131362422;

  private View view2131362464;

  private View view2131363353;

  private View view2131363390;

  private View view2131362267;

  private View view2131363241;

  private View view2131362450;

  public FullTimeFragment_ViewBinding(final FullTimeFragment target, View source) {
    this.target = target;

    View view;
    // The cast after this lookup throws a ClassCastException if the view found here is not a
    // CompoundButton.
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
    // The debouncing listener ignores clicks on any debounced view until a task it posts to the
    // main thread has run. For example, two quick taps on tv_apply and then fulltime_sure produce
    // only one onClick.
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
    view = Utils.findRequiredView(source, R.id.tv_apply, "method 'onClick'");
    view2131363353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message, "method 'onClick'");
    view2131363390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fulltime_sure, "method 'onClick'");
    view2131362267 = view;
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
    // This check makes unbind single-use: a second call throws before it touches any view, whose
    // field would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) view2131362013).setOnCheckedChangeListener(null);
    view2131362013 = null;
    view2131362422.setOnClickListener(null);
    view2131362422 = null;
    view2131362464.setOnClickListener(null);
    view2131362464 = null;
    view2131363353.setOnClickListener(null);
    view2131363353 = null;
    view2131363390.setOnClickListener(null);
    view2131363390 = null;
    view2131362267.setOnClickListener(null);
    view2131362267 = null;
    view2131363241.setOnClickListener(null);
    view2131363241 = null;
    view2131362450.setOnClickListener(null);
    view2131362450 = null;
  }
}
