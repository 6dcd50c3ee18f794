/*
 * Routes clicks on the start-time and end-time rows of a ChooseTimeFragment's layout to its single
 * onClick method. The constructor finds both rows, keeps them in fields and attaches debouncing
 * listeners. Unbind, allowed once, detaches the listeners and drops the references.
 */
package com.jallador.laidianshop.ui.shop.event.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class ChooseTimeFragment_ViewBinding implements Unbinder {
  private ChooseTimeFragment target;

  private View llStartTimeView;

  private View llEndTimeView;

  public ChooseTimeFragment_ViewBinding(final ChooseTimeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llStartTime, "method 'onClick'");
    llStartTimeView = view;
    // The listener holds the final constructor parameter, not the field, so only clearing the
    // listener in unbind releases the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llEndTime, "method 'onClick'");
    llEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first marks the binding as spent, so a repeated call throws instead of
    // touching the now-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    llStartTimeView.setOnClickListener(null);
    llStartTimeView = null;
    llEndTimeView.setOnClickListener(null);
    llEndTimeView = null;
  }
}
