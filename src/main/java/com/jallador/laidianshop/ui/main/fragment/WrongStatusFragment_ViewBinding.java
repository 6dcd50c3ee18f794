/*
 * Butter Knife binding: the constructor finds the required TextView by id in source and assigns it
 * to the target's field. unbind only drops the target reference, leaves the field set, and throws
 * on a second call.
 */
package com.jallador.laidianshop.ui.main.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

/**
 * Binds WrongStatusFragment.tvEmptyView to common_empty_view.
 */
public final class WrongStatusFragment_ViewBinding implements Unbinder {
  private WrongStatusFragment target;

  public WrongStatusFragment_ViewBinding(WrongStatusFragment target, View source) {
    this.target = target;

    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tvEmptyView, "field 'tvEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
