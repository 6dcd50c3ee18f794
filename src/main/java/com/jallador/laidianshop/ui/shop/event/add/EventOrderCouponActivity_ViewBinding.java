/*
 * Routes clicks on llProtocol and the save button of EventOrderCouponActivity's layout to the
 * activity's one onClick method. Construction attaches both listeners, and unbind clears both and
 * may run once.
 */
package com.jallador.laidianshop.ui.shop.event.add;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class EventOrderCouponActivity_ViewBinding implements Unbinder {
  private EventOrderCouponActivity target;

  private View viewProtocol;

  private View viewSave;

  public EventOrderCouponActivity_ViewBinding(final EventOrderCouponActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so the btnSave lookup below is never reached in
    // that case.
    view = Utils.findRequiredView(source, R.id.llProtocol, "method 'onClick'");
    viewProtocol = view;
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

    // Each view loses its listener before its field is nulled, so that the view can still be
    // reached while it is detached.
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
