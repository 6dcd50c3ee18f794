/*
 * Binds the commit button of an EditShopFilesActivity to its onClick method through a debouncing
 * listener; the constructor throws if btnCommit is missing, and unbind, callable once, removes the
 * listener and the view reference.
 */
package com.jallador.laidianshop.ui.shop.info;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallador.laidianshop.R;

public final class EditShopFilesActivity_ViewBinding implements Unbinder {
  private EditShopFilesActivity target;

  private View btnCommitView;

  public EditShopFilesActivity_ViewBinding(final EditShopFilesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnCommit, "method 'onClick'");
    btnCommitView = view;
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

    // The anonymous listener captured the activity, so it must be removed here to release it.
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
