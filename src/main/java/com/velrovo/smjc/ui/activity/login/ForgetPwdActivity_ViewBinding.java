/*
 * Binds ForgetPwdActivity's views through ButterKnife: one toggle to onChecked, two clickable
 * views to onClick, and three text fields to onTextChanged. The constructor finds each view under
 * the root in that order and stores it, along with any watcher it creates. unbind detaches each
 * kind of listener in the matching way and clears the references. The three text fields share one
 * target method that gets only the new text, and both click views share onClick, so the activity
 * must work out the source itself.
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

public final class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private TextWatcher view4TextWatcher;

  private View view5;

  private TextWatcher view5TextWatcher;

  private View view6;

  private TextWatcher view6TextWatcher;

  /**
   * Searches from the window's decor view, so the activity's content view must be set before this
   * constructor runs.
   */
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // The view must be a CompoundButton, or the cast below throws ClassCastException.
    view = Utils.findRequiredView(source, R.id.iv_hide, "method 'onChecked'");
    view1 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Checked changes are not debounced. Each toggle reaches onChecked, including a setChecked
      // call from code that changes the state.
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onChecked(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, 2131363467, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363636, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three watchers below differ only in the field they watch. Each forwards the current text
    // on every change.
    view = Utils.findRequiredView(source, 2131362186, "method 'onTextChanged'");
    view4 = view;
    view4TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view4TextWatcher);
    view = Utils.findRequiredView(source, 2131362184, "method 'onTextChanged'");
    view5 = view;
    view5TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view5TextWatcher);
    view = Utils.findRequiredView(source, 2131362157, "method 'onTextChanged'");
    view6 = view;
    view6TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view6TextWatcher);
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any listener is touched, so a repeated call throws above without
    // reaching the null view fields.
    this.target = null;

    ((CompoundButton) view1).setOnCheckedChangeListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    ((TextView) view4).removeTextChangedListener(view4TextWatcher);
    view4TextWatcher = null;
    view4 = null;
    ((TextView) view5).removeTextChangedListener(view5TextWatcher);
    view5TextWatcher = null;
    view5 = null;
    ((TextView) view6).removeTextChangedListener(view6TextWatcher);
    view6TextWatcher = null;
    view6 = null;
  }
}
