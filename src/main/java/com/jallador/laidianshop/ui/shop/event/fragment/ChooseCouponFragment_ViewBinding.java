/*
 * Wires the coupon screen's Add, Edit and Delete buttons, found under the given root view, to the
 * single onClick method of a ChooseCouponFragment, and undoes that wiring on unbind. The
 * constructor looks up each view, keeps it in a field so unbind can reach it, and gives it a
 * debouncing listener. Unbind must be called at most once.
 */
package com.jallador.laidianshop.ui.shop.event.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class ChooseCouponFragment_ViewBinding implements Unbinder {
  private ChooseCouponFragment target;

  private View btnAddView;

  private View btnEditView;

  private View btnDeleteView;

  public ChooseCouponFragment_ViewBinding(final ChooseCouponFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btnAdd is not under source, so the layout must hold all three ids
    // before this constructor runs.
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onClick'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three buttons end in the same onClick, which must tell them apart by v's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "method 'onClick'");
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelete, "method 'onClick'");
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
