/*
 * Connects eight views of a CompleteInfoActivity layout (area, location, duration, shop-type and
 * run-type rows, a close icon and done and commit buttons) to the activity's one onClick method.
 * The constructor looks each required view up under source in a fixed order, saves it in a field
 * and sets a debouncing listener that forwards the clicked view. Unbind may run only once; it
 * nulls target first, then detaches every listener and drops every view reference.
 */
package com.jallador.laidianshop.ui.shop.info;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class CompleteInfoActivity_ViewBinding implements Unbinder {
  private CompleteInfoActivity target;

  private View llAreaView;

  private View llLocationView;

  private View llDurationView;

  private View llShopTypeView;

  private View llRunTypeView;

  private View ivCloseView;

  private View btnDoneView;

  private View btnCommitView;

  public CompleteInfoActivity_ViewBinding(final CompleteInfoActivity target, View source) {
    this.target = target;

    View view;
    // The first missing id makes findRequiredView throw, leaving the views before it already wired
    // and the rest untouched.
    view = Utils.findRequiredView(source, R.id.llArea, "method 'onClick'");
    llAreaView = view;
    // The debouncing listener ignores a click that comes in while an earlier debounced click is
    // still pending, so a fast double tap on, say, btnCommit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight views end in this call, so the activity must branch on v's id; giving one view
        // its own handler means changing both this class and the activity.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLocation, "method 'onClick'");
    llLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDuration, "method 'onClick'");
    llDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShopType, "method 'onClick'");
    llShopTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRunType, "method 'onClick'");
    llRunTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    view = Utils.findRequiredView(source, R.id.btnCommit, "method 'onClick'");
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener uses the final target parameter, not the field, so nulling the field in
        // unbind does not stop it; only clearing the listener does.
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here rather than failing later on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its field is nulled, because the field is the only reference
    // this binding keeps to the view.
    llAreaView.setOnClickListener(null);
    llAreaView = null;
    llLocationView.setOnClickListener(null);
    llLocationView = null;
    llDurationView.setOnClickListener(null);
    llDurationView = null;
    llShopTypeView.setOnClickListener(null);
    llShopTypeView = null;
    llRunTypeView.setOnClickListener(null);
    llRunTypeView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
