/*
 * Binds two radio buttons to ObserveActivity's onRadioCheck and one more view to its onClick, and
 * undoes both in unbind. Lookups happen once in the constructor, and unbind must run once
 * afterward to drop the target and the three listeners.
 */
package com.velrovo.smjc.ui.main.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrovo.smjc.R;

public final class ObserveActivity_ViewBinding implements Unbinder {
  private ObserveActivity target;

  private View view1;

  private View view2;

  private View view3;

  public ObserveActivity_ViewBinding(ObserveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any missing id throws IllegalStateException here, naming the expected binding.
   */
  public ObserveActivity_ViewBinding(final ObserveActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.radio_pro, "method 'onRadioCheck'");
    // The listener fires on both checking and unchecking and passes isChecked, so onRadioCheck
    // sees each state change of either button.
    view1 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // castParam checks that the button is a RadioButton before the call and throws a
        // descriptive IllegalStateException otherwise.
        target.onRadioCheck(Utils.castParam(button, "onCheckedChanged", 0, "onRadioCheck", 0, RadioButton.class), isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_news, "method 'onRadioCheck'");
    view2 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onRadioCheck(Utils.castParam(button, "onCheckedChanged", 0, "onRadioCheck", 0, RadioButton.class), isChecked);
      }
    });
    // This view uses a debounced click listener like the other activities and goes to onClick, not
    // to onRadioCheck.
    view = Utils.findRequiredView(source, 2131363410, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The fields are typed View, so unbind casts back to CompoundButton to clear the
    // checked-change listeners. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) view1).setOnCheckedChangeListener(null);
    view1 = null;
    ((CompoundButton) view2).setOnCheckedChangeListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
