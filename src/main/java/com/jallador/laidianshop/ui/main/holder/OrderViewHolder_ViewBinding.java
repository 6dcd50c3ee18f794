/*
 * Connects ten clickable views of an order row, covering the customer and courier contact buttons,
 * the order action buttons and a fold toggle, to the one OrderViewHolder.onClick handler. The
 * constructor finds each view in source by id and gives it a debounced listener, and unbind later
 * detaches every listener and drops the stored views. All ten listeners call the same method with
 * the clicked view, so that view is all onClick gets for telling them apart. unbind may run once
 * after construction, and a second call throws.
 */
package com.jallador.laidianshop.ui.main.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public class OrderViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-cleared marker.
   */
  private OrderViewHolder target;

  /**
   * Each view field is kept only so that unbind can reach the same view again to detach its
   * listener.
   */
  private View viewCallCustomer;

  private View viewLocationCustomer;

  private View viewFold;

  private View viewCallCourier;

  private View viewLocationCourier;

  private View viewCancel;

  private View viewTake;

  private View viewPrint;

  private View viewReady;

  private View viewScan;

  /**
   * The views are looked up in a fixed order, and a missing id makes findRequiredView throw, so
   * construction can fail partway with earlier views already wired.
   */
  public OrderViewHolder_ViewBinding(final OrderViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnCallCustomer, "method 'onClick'");
    viewCallCustomer = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before it calls doClick, so a
    // quick double tap does not fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The call goes through the captured constructor parameter rather than the field, so
        // nulling the field in unbind does not stop clicks and only removing the listener does.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLocationCustomer, "method 'onClick'");
    viewLocationCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFold, "method 'onClick'");
    viewFold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCallCourier, "method 'onClick'");
    viewCallCourier = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLocationCourier, "method 'onClick'");
    viewLocationCourier = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTake, "method 'onClick'");
    viewTake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPrint, "method 'onClick'");
    viewPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReady, "method 'onClick'");
    viewReady = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnScan, "method 'onClick'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target already null and throws IllegalStateException without touching
    // any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    // Removing each listener drops the view's reference to the anonymous listener and, through it,
    // to the holder.
    viewCallCustomer.setOnClickListener(null);
    viewCallCustomer = null;
    viewLocationCustomer.setOnClickListener(null);
    viewLocationCustomer = null;
    viewFold.setOnClickListener(null);
    viewFold = null;
    viewCallCourier.setOnClickListener(null);
    viewCallCourier = null;
    viewLocationCourier.setOnClickListener(null);
    viewLocationCourier = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewTake.setOnClickListener(null);
    viewTake = null;
    viewPrint.setOnClickListener(null);
    viewPrint = null;
    viewReady.setOnClickListener(null);
    viewReady = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
  }
}
