/*
 * Connects DeleteUserActivity to two clickable views and two text fields through ButterKnife. Both
 * clicks go to the one onClick method. Both fields report to the one onTextChanged method, which
 * receives only the text and not which field changed. unbind removes every listener and watcher,
 * clears the fields, and throws if it is called a second time.
 */
package com.velrovo.smjc.ui.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class DeleteUserActivity_ViewBinding implements Unbinder {
  private DeleteUserActivity target;

  private View view1;

  private View view2;

  private View view3;

  /**
   * Each text field has its own watcher instance, stored so unbind can pass the same object to
   * removeTextChangedListener.
   */
  private TextWatcher view3TextWatcher;

  private View view4;

  private TextWatcher view4TextWatcher;

  public DeleteUserActivity_ViewBinding(DeleteUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeleteUserActivity_ViewBinding(final DeleteUserActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131363467, "method 'onClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363435, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362186, "method 'onTextChanged'");
    view3 = view;
    // Only onTextChanged forwards anything; the before and after callbacks are left empty.
    view3TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Android calls this for programmatic setText as well as for typing, so the target sees
        // both kinds of change.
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
    ((TextView) view).addTextChangedListener(view3TextWatcher);
    view = Utils.findRequiredView(source, 2131362157, "method 'onTextChanged'");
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
  }

  @Override
  public void unbind() {
    DeleteUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    ((TextView) view3).removeTextChangedListener(view3TextWatcher);
    view3TextWatcher = null;
    view3 = null;
    ((TextView) view4).removeTextChangedListener(view4TextWatcher);
    view4TextWatcher = null;
    view4 = null;
  }
}
