/*
 * Sends clicks on the add and save buttons of a GoodsTypeListActivity to its onClick method
 * through debouncing listeners, with both buttons required in the layout. Unbind, callable once,
 * clears each listener and stored view so the buttons stop referencing the activity.
 */
package com.jallador.laidianshop.ui.shop.goods;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class GoodsTypeListActivity_ViewBinding implements Unbinder {
  private GoodsTypeListActivity target;

  private View btnAddView;

  private View btnSaveView;

  public GoodsTypeListActivity_ViewBinding(final GoodsTypeListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btnAdd is absent, so no listener gets attached when the layout
    // lacks it.
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onClick'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onClick'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a repeated unbind, which would otherwise call setOnClickListener on null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
