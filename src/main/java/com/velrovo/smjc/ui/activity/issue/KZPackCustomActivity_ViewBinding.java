/*
 * Binds KZPackCustomActivity to one clickable view and one text view using ButterKnife. A click
 * goes to the target's onClick, and each text change goes to the target's afterTextChanged. unbind
 * removes both listeners, clears the stored views and watcher, and may run only once.
 */
package com.velrovo.smjc.ui.activity.issue;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class KZPackCustomActivity_ViewBinding implements Unbinder {
  private KZPackCustomActivity target;

  private View view1;

  private View view2;

  /**
   * Kept so unbind can remove this exact watcher instance, because removeTextChangedListener needs
   * the same object that was added.
   */
  private TextWatcher view2TextWatcher;

  public KZPackCustomActivity_ViewBinding(KZPackCustomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KZPackCustomActivity_ViewBinding(final KZPackCustomActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131363410, "method 'onClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362164, "method 'afterTextChanged'");
    view2 = view;
    view2TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on onTextChanged rather than afterTextChanged. castParam checks that the text is an
        // Editable and throws IllegalStateException if it is not.
        target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2TextWatcher);
  }

  @Override
  public void unbind() {
    KZPackCustomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view1.setOnClickListener(null);
    view1 = null;
    ((TextView) view2).removeTextChangedListener(view2TextWatcher);
    view2TextWatcher = null;
    view2 = null;
  }
}
