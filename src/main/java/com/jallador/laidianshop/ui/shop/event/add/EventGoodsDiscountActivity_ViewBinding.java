/*
 * Routes clicks from four views of EventGoodsDiscountActivity's layout, three llGoods-style rows
 * and the save button, to the activity's single onClick method. The constructor finds each view by
 * id and attaches a debounced listener. unbind reverses every attachment and nulls the fields, and
 * it throws on any call after the first. Because every listener forwards the clicked view to the
 * same method, onClick has to branch on that view to tell the four apart.
 */
package com.jallador.laidianshop.ui.shop.event.add;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class EventGoodsDiscountActivity_ViewBinding implements Unbinder {
  private EventGoodsDiscountActivity target;

  private View viewGoods;

  private View viewDiscountPercent;

  private View viewOrderLimit;

  private View viewSave;

  public EventGoodsDiscountActivity_ViewBinding(final EventGoodsDiscountActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookups run in a fixed order, so a missing llDiscountPercent, for example, throws after
    // llGoods is already wired and before llOrderLimit and btnSave are.
    view = Utils.findRequiredView(source, R.id.llGoods, "method 'onClick'");
    viewGoods = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDiscountPercent, "method 'onClick'");
    viewDiscountPercent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llOrderLimit, "method 'onClick'");
    viewOrderLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each listener captures the constructor parameter, so it keeps working independently of the
    // target field.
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
    // The guard relies on target being nulled just below, so the check and that assignment must
    // stay together.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    // Each view loses its listener before its field is nulled, since after nulling the view could
    // no longer be reached.
    viewGoods.setOnClickListener(null);
    viewGoods = null;
    viewDiscountPercent.setOnClickListener(null);
    viewDiscountPercent = null;
    viewOrderLimit.setOnClickListener(null);
    viewOrderLimit = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
