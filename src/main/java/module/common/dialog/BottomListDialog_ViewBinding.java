/*
 * Follows ButterKnife's binder pattern: the constructor looks up the view and assigns it to the
 * dialog's field, and unbind only drops the stored target.
 */
package module.common.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoqs.basic.R;

/**
 * Binds BottomListDialog.rvList to dialog_bottom_list.
 */
public final class BottomListDialog_ViewBinding implements Unbinder {
  private BottomListDialog target;

  public BottomListDialog_ViewBinding(BottomListDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with that id or if the view is not a
    // RecyclerView.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A second call throws. rvList stays assigned on the dialog, because only this binder's
    // reference is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
