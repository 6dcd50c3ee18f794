/*
 * Wires the flash button of ScanActivity's layout to the activity's click handler through a
 * debounced listener, and unwinds that link in unbind.
 */
package com.jallador.laidianshop.ui.shop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

/**
 * Routes btnFlash to ScanActivity.onClick; unbind may run only once.
 */
public final class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  private View viewFlash;

  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnFlash, "method 'onClick'");
    viewFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener holds the constructor's target, so clicks keep reaching the activity until
        // unbind clears the listener.
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    viewFlash.setOnClickListener(null);
    viewFlash = null;
  }
}
