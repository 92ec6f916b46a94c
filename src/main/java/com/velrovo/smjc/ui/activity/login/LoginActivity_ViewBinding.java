/*
 * Wires LoginActivity's views through ButterKnife: a toggle reports to onChecked, five clickable
 * views to the shared onClick, and two text fields to the shared onTextChanged. The constructor
 * finds each view under the root in that order and keeps each view and each watcher in a field.
 * unbind undoes every listener and clears the fields. A missing id stops construction with an
 * IllegalStateException, and the views bound before it keep their listeners.
 */
package com.velrovo.smjc.ui.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrovo.smjc.R;

public final class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; its null state is how unbind detects a repeated
   * call.
   */
  private LoginActivity target;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  private TextWatcher view7TextWatcher;

  private View view8;

  private TextWatcher view8TextWatcher;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the search root, so setContentView must have run before the binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_hide, "method 'onChecked'");
    view1 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Receives the button and its new state on each change, whether the change comes from the
        // user or from code.
        target.onChecked(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, 2131362418, "method 'onClick'");
    view2 = view;
    // The five click listeners are alike: onClick gets the clicked view and must branch on it. The
    // debouncing base class ignores clicks that arrive before it re-enables itself on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363496, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363207, "method 'onClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363208, "method 'onClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363465, "method 'onClick'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362186, "method 'onTextChanged'");
    view7 = view;
    // The two watchers forward only the new text from onTextChanged, so the activity's
    // onTextChanged cannot tell the two fields apart by its argument.
    view7TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7TextWatcher);
    view = Utils.findRequiredView(source, 2131362184, "method 'onTextChanged'");
    view8 = view;
    view8TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view8TextWatcher);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ((CompoundButton) view1).setOnCheckedChangeListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    ((TextView) view7).removeTextChangedListener(view7TextWatcher);
    view7TextWatcher = null;
    view7 = null;
    ((TextView) view8).removeTextChangedListener(view8TextWatcher);
    view8TextWatcher = null;
    view8 = null;
  }
}
