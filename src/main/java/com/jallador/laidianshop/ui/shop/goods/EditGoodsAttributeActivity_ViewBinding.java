/*
 * Attaches a debouncing click listener to the add button of an EditGoodsAttributeActivity that
 * forwards to its onClick, and detaches it on a single unbind call; the constructor throws if
 * btnAdd is missing.
 */
package com.jallador.laidianshop.ui.shop.goods;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class EditGoodsAttributeActivity_ViewBinding implements Unbinder {
  private EditGoodsAttributeActivity target;

  private View btnAddView;

  public EditGoodsAttributeActivity_ViewBinding(final EditGoodsAttributeActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onClick'");
    btnAddView = view;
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

    // The anonymous listener captures the activity, so it must be removed here, not just the
    // target field cleared.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
