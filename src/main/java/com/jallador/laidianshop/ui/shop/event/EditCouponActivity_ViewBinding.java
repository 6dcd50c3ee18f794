/*
 * Routes clicks on the llDuration view and the save button of EditCouponActivity's layout to the
 * activity's single onClick method. The constructor installs both listeners, and unbind clears
 * both and may run only once.
 */
package com.jallador.laidianshop.ui.shop.event;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class EditCouponActivity_ViewBinding implements Unbinder {
  private EditCouponActivity target;

  private View viewDuration;

  private View viewSave;

  public EditCouponActivity_ViewBinding(final EditCouponActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llDuration, "method 'onClick'");
    viewDuration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners call the same onClick, so the handler tells llDuration from btnSave only
        // by the view it is given.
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

    viewDuration.setOnClickListener(null);
    viewDuration = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
