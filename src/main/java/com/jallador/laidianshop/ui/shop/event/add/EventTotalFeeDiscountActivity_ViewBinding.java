/*
 * Connects the add and save buttons of EventTotalFeeDiscountActivity's layout to the activity's
 * single onClick method with debounced listeners. unbind detaches both and throws on a second
 * call.
 */
package com.jallador.laidianshop.ui.shop.event.add;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class EventTotalFeeDiscountActivity_ViewBinding implements Unbinder {
  private EventTotalFeeDiscountActivity target;

  private View viewAdd;

  private View viewSave;

  public EventTotalFeeDiscountActivity_ViewBinding(final EventTotalFeeDiscountActivity target,
      View source) {
    this.target = target;

    View view;
    // btnAdd is bound first, so a missing btnSave throws only after btnAdd already holds a
    // listener.
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onClick'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onClick'");
    viewSave = view;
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

    // Both listeners are removed because each one keeps a reference to the activity through the
    // captured target.
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
