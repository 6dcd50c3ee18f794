/*
 * Wires the add-dish and type-management buttons of a GoodsManageActivity to its single onClick
 * method. The constructor requires both views under source, stores them and attaches debouncing
 * listeners that pass the clicked view through. Unbind may run once; it removes both listeners and
 * drops the stored views.
 */
package com.jallador.laidianshop.ui.shop.goods;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class GoodsManageActivity_ViewBinding implements Unbinder {
  private GoodsManageActivity target;

  private View btnAddDishView;

  private View btnTypeManageView;

  public GoodsManageActivity_ViewBinding(final GoodsManageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnAddDish, "method 'onClick'");
    btnAddDishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons reach this one method, so the activity must switch on v's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTypeManage, "method 'onClick'");
    btnTypeManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, and the view fields would be null too.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnAddDishView.setOnClickListener(null);
    btnAddDishView = null;
    btnTypeManageView.setOnClickListener(null);
    btnTypeManageView = null;
  }
}
