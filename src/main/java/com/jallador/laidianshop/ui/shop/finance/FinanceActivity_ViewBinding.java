/*
 * Connects the withdraw-list button and the time group of a FinanceActivity to its onClick method
 * through debouncing listeners. Both views are required: the constructor throws if either id is
 * missing under source. Unbind clears the listeners and references and may run only once per
 * binding.
 */
package com.jallador.laidianshop.ui.shop.finance;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class FinanceActivity_ViewBinding implements Unbinder {
  private FinanceActivity target;

  private View btnWithdrawListView;

  private View groupTimeView;

  public FinanceActivity_ViewBinding(final FinanceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnWithdrawList, "method 'onClick'");
    btnWithdrawListView = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // finished, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both views share this handler, so the activity branches on v's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.groupTime, "method 'onClick'");
    groupTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener matters because the anonymous listener still captures the activity
    // after the target field is nulled.
    btnWithdrawListView.setOnClickListener(null);
    btnWithdrawListView = null;
    groupTimeView.setOnClickListener(null);
    groupTimeView = null;
  }
}
