/*
 * Binds nine views of an EditInfoActivity layout (files, run-type, take-type, start-price,
 * prepare-time, phone and remark rows, a close icon and a save text) to the activity's single
 * onClick method. The constructor finds each required view under source, records it in a field and
 * attaches a debouncing listener. Unbind, allowed once, detaches all nine listeners and nulls the
 * fields so the views no longer hold the activity.
 */
package com.jallador.laidianshop.ui.shop.info;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class EditInfoActivity_ViewBinding implements Unbinder {
  private EditInfoActivity target;

  private View llFilesView;

  private View ivCloseView;

  private View llRunTypeView;

  private View llTakeTypeView;

  private View tvSaveView;

  private View llStartPriceView;

  private View llPrepareTimeView;

  private View llPhoneView;

  private View llRemarkView;

  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws as soon as one id is missing, so views looked up earlier stay wired
    // while later ones never are.
    view = Utils.findRequiredView(source, R.id.llFiles, "method 'onClick'");
    llFilesView = view;
    // The debouncing listener passes on a click only when no earlier debounced click is still
    // pending, which keeps a quick double tap on tvSave from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Nine views share this handler, so the activity tells them apart by v's id; adding a view
        // here also needs a field, a lookup and matching lines in unbind.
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
    view = Utils.findRequiredView(source, R.id.llRunType, "method 'onClick'");
    llRunTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTakeType, "method 'onClick'");
    llTakeTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'onClick'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llStartPrice, "method 'onClick'");
    llStartPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPrepareTime, "method 'onClick'");
    llPrepareTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPhone, "method 'onClick'");
    llPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRemark, "method 'onClick'");
    llRemarkView = view;
    // The listener holds the final constructor parameter rather than the target field, so it keeps
    // the activity alive until removed in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target marks the binding as spent; calling unbind again throws instead of hitting
    // the null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are cleared before the fields are nulled, because after that this binding can no
    // longer reach the views.
    llFilesView.setOnClickListener(null);
    llFilesView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    llRunTypeView.setOnClickListener(null);
    llRunTypeView = null;
    llTakeTypeView.setOnClickListener(null);
    llTakeTypeView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    llStartPriceView.setOnClickListener(null);
    llStartPriceView = null;
    llPrepareTimeView.setOnClickListener(null);
    llPrepareTimeView = null;
    llPhoneView.setOnClickListener(null);
    llPhoneView = null;
    llRemarkView.setOnClickListener(null);
    llRemarkView = null;
  }
}
