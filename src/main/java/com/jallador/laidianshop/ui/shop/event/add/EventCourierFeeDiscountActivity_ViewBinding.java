/*
 * Connects the save button of EventCourierFeeDiscountActivity's layout to the activity's onClick
 * through a debounced listener, and removes it once in unbind.
 */
package com.jallador.laidianshop.ui.shop.event.add;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class EventCourierFeeDiscountActivity_ViewBinding implements Unbinder {
  private EventCourierFeeDiscountActivity target;

  private View viewSave;

  public EventCourierFeeDiscountActivity_ViewBinding(final EventCourierFeeDiscountActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onClick'");
    viewSave = view;
    // The debouncing wrapper drops rapid repeat taps, so a quick double tap on save does not call
    // onClick twice.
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

    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
