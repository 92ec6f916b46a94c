/*
 * Connects the views of a ResearchQuickFragment layout to its handlers. The constructor looks up
 * one check box and four clickable views in source, sends their events to target.onCheckedChanged
 * and target.onClick, and keeps each view in a field. unbind may run only once after the
 * constructor, and it removes every listener.
 */
package com.velrovo.smjc.ui.fragment.research;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chad.library.R;

public final class ResearchQuickFragment_ViewBinding implements Unbinder {
  private ResearchQuickFragment target;

  private View view2131362018;

  private View view2131362507;

  private View view2131363621;

  private View view2131363370;

  private View view2131363421;

  public ResearchQuickFragment_ViewBinding(final ResearchQuickFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the quoted text in its message, when source has no view with
    // this id, and the cast below throws if the view is not a CompoundButton.
    view = Utils.findRequiredView(source, R.id.checkbox, "method 'onCheckedChanged'");
    view2131362018 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, 2131362507, "method 'onClick'");
    view2131362507 = view;
    // DebouncingOnClickListener drops clicks on any debounced view until a task it posts to the
    // main thread has run, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131363621, "method 'onClick'");
    view2131363621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.velrovo.smjc.R.id.tv_call, "method 'onClick'");
    view2131363370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.velrovo.smjc.R.id.tv_quick_map, "method 'onClick'");
    view2131363421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws here. The listeners hold the constructor's target parameter, not this
    // field, so removing each listener is what stops callbacks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) view2131362018).setOnCheckedChangeListener(null);
    view2131362018 = null;
    view2131362507.setOnClickListener(null);
    view2131362507 = null;
    view2131363621.setOnClickListener(null);
    view2131363621 = null;
    view2131363370.setOnClickListener(null);
    view2131363370 = null;
    view2131363421.setOnClickListener(null);
    view2131363421 = null;
  }
}
