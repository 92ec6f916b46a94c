/*
 * Wires five views of KZPackagePackActivity to its single onClick method through ButterKnife, so
 * the activity must branch on the view it receives. Each view is found under the root, kept in its
 * own field and given a debouncing listener. unbind detaches all five and clears the fields.
 */
package com.velrovo.smjc.ui.activity.issue;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class KZPackagePackActivity_ViewBinding implements Unbinder {
  private KZPackagePackActivity target;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  public KZPackagePackActivity_ViewBinding(KZPackagePackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if its id is missing under source. A layout that
   * lacks any of the five ids fails at that point, before the later views are bound.
   */
  public KZPackagePackActivity_ViewBinding(final KZPackagePackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131363374, "method 'onClick'");
    view1 = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled and the listener is re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363410, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363710, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363655, "method 'onClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363449, "method 'onClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    KZPackagePackActivity target = this.target;
    // Nulling target first makes a second unbind call fail here, instead of touching views whose
    // fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
}
