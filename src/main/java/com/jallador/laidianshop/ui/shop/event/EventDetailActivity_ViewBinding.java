/*
 * Links the cancel button of EventDetailActivity's layout to the activity's onClick: construction
 * installs a debounced listener, and unbind removes it and forgets the view.
 */
package com.jallador.laidianshop.ui.shop.event;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

/**
 * Routes btnCancel to EventDetailActivity.onClick; a second unbind throws.
 */
public final class EventDetailActivity_ViewBinding implements Unbinder {
  private EventDetailActivity target;

  private View viewCancel;

  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the inflated layout has no btnCancel.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the constructor's final parameter captured by the anonymous class, so the link
        // lasts until unbind removes this listener.
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
