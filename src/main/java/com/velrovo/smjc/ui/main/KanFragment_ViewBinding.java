/*
 * Binds the one compound button of a KanFragment layout so that its check changes call
 * target.onChecked with the button and its new state. unbind, allowed only once, removes that
 * listener and drops the view.
 */
package com.velrovo.smjc.ui.main;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class KanFragment_ViewBinding implements Unbinder {
  private KanFragment target;

  private View view2131362013;

  public KanFragment_ViewBinding(final KanFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131362013, "method 'onChecked'");
    view2131362013 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onChecked(button, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here rather than reach the null field below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) view2131362013).setOnCheckedChangeListener(null);
    view2131362013 = null;
  }
}
