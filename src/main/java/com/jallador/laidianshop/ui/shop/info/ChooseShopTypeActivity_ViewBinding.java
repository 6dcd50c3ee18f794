/*
 * Binds the OK button of a ChooseShopTypeActivity to its onClick method with a debouncing
 * listener, and on a single unbind call removes that listener and drops the view.
 */
package com.jallador.laidianshop.ui.shop.info;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class ChooseShopTypeActivity_ViewBinding implements Unbinder {
  private ChooseShopTypeActivity target;

  private View btnOkView;

  public ChooseShopTypeActivity_ViewBinding(final ChooseShopTypeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'onClick'");
    btnOkView = view;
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

    // The listener captured the activity itself, so removing it is needed to release the activity.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
