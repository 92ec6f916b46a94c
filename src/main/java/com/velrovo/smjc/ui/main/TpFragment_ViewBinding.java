/*
 * Binds a TpFragment layout. A compound button sends check changes to target.onChecked with the
 * button and its state, and seven views, among them four rl_ entries, ic_mine and pc_ys, send
 * clicks to target.onClick. Each view is looked up once in the constructor, kept in a field and
 * released by unbind, which may be called only once. Because all clicks share one handler, adding
 * a view takes a lookup, a listener, a field and a matching pair of lines in unbind.
 */
package com.velrovo.smjc.ui.main;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrovo.smjc.R;

public final class TpFragment_ViewBinding implements Unbinder {
  private TpFragment target;

  private View view2131362013;

  private View view2131362422;

  private View view2131363005;

  private View view2131363004;

  private View view2131363003;

  private View view2131363006;

  private View view2131362324;

  private View view2131362815;

  public TpFragment_ViewBinding(final TpFragment target, View source) {
    this.target = target;

    View view;
    // The result is cast to CompoundButton, which throws if the layout has some other view type
    // under this id.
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
    // The debouncing listener passes the clicked view to onClick, but it drops clicks on any
    // debounced view until its posted main-thread task runs. So quick taps on two entries fire
    // only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_advertising_tripartite, "method 'onClick'");
    view2131363005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_advertising_pretrial, "method 'onClick'");
    view2131363004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_MarketResearch, "method 'onClick'");
    view2131363003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_research_consult, "method 'onClick'");
    view2131363006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_mine, "method 'onClick'");
    view2131362324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pc_ys, "method 'onClick'");
    view2131362815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Listeners are detached after target is cleared because each one holds the constructor's
    // target parameter. Without the removals the views would still call into the fragment. A
    // second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) view2131362013).setOnCheckedChangeListener(null);
    view2131362013 = null;
    view2131362422.setOnClickListener(null);
    view2131362422 = null;
    view2131363005.setOnClickListener(null);
    view2131363005 = null;
    view2131363004.setOnClickListener(null);
    view2131363004 = null;
    view2131363003.setOnClickListener(null);
    view2131363003 = null;
    view2131363006.setOnClickListener(null);
    view2131363006 = null;
    view2131362324.setOnClickListener(null);
    view2131362324 = null;
    view2131362815.setOnClickListener(null);
    view2131362815 = null;
  }
}
