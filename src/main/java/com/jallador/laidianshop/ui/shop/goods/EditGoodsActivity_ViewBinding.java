/*
 * Binds five views of an EditGoodsActivity layout (close icon, done button and the spec, attribute
 * and type rows) to the activity's single onClick method. The constructor finds each required view
 * in turn, stores it in its own field and sets a debouncing listener that forwards the clicked
 * view. Unbind reverses this: it rejects a second call, then detaches each listener and nulls each
 * field, so the activity is no longer reachable from the views.
 */
package com.jallador.laidianshop.ui.shop.goods;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class EditGoodsActivity_ViewBinding implements Unbinder {
  private EditGoodsActivity target;

  private View ivCloseView;

  private View btnDoneView;

  private View llSpecView;

  private View llAttributeView;

  private View llTypeView;

  public EditGoodsActivity_ViewBinding(final EditGoodsActivity target, View source) {
    this.target = target;

    View view;
    // Lookups run in order, so a missing ivClose throws before any listener is attached and leaves
    // the binding half-built.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here calls the same onClick, so adding a sixth clickable view needs a new
        // field, lookup, listener and matching unbind lines, and a case in the activity for its
        // id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onClick'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSpec, "method 'onClick'");
    llSpecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAttribute, "method 'onClick'");
    llAttributeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llType, "method 'onClick'");
    llTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Throwing when target is null keeps unbind from running twice, which would fail anyway on the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners captured the constructor's final target, so removing them is what actually
    // lets go of the activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    llSpecView.setOnClickListener(null);
    llSpecView = null;
    llAttributeView.setOnClickListener(null);
    llAttributeView = null;
    llTypeView.setOnClickListener(null);
    llTypeView = null;
  }
}
