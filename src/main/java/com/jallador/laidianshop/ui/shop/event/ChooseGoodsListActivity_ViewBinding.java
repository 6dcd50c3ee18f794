/*
 * Connects the OK button of ChooseGoodsListActivity's layout to the activity's onClick with a
 * debounced listener, and undoes that link in unbind.
 */
package com.jallador.laidianshop.ui.shop.event;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class ChooseGoodsListActivity_ViewBinding implements Unbinder {
  private ChooseGoodsListActivity target;

  private View viewOk;

  public ChooseGoodsListActivity_ViewBinding(final ChooseGoodsListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'onClick'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: null means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
