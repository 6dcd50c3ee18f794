/*
 * Binds the add button of SubAccountActivity's layout to the activity's onClick, looking it up by
 * id at construction and detaching it in unbind, which may run once.
 */
package com.jallador.laidianshop.ui.shop.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class SubAccountActivity_ViewBinding implements Unbinder {
  private SubAccountActivity target;

  private View viewAdd;

  public SubAccountActivity_ViewBinding(final SubAccountActivity target, View source) {
    this.target = target;

    View view;
    // Throws if source contains no btnAdd, so construction fails rather than leaving viewAdd null.
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onClick'");
    viewAdd = view;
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

    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
