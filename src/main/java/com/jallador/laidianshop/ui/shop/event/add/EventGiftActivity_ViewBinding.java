/*
 * Binds the save button of EventGiftActivity's layout to the activity's onClick at construction,
 * and clears that binding in a single permitted unbind call.
 */
package com.jallador.laidianshop.ui.shop.event.add;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class EventGiftActivity_ViewBinding implements Unbinder {
  private EventGiftActivity target;

  private View viewSave;

  public EventGiftActivity_ViewBinding(final EventGiftActivity target, View source) {
    this.target = target;

    View view;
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

    // Clearing the listener removes the view's only route to the activity here, and nulling
    // viewSave lets the binding let go of the view.
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
