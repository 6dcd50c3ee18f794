/*
 * Looks up the title and the input box of the inflated dialog layout by id and stores them into
 * the ReplyDialog's fields. unbind only drops the held dialog reference and leaves those fields
 * set.
 */
package module.common.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoqs.basic.R;

/**
 * Binds the ReplyDialog fields to dialog_reply; its clicks are wired by ReplyDialog itself.
 */
public final class ReplyDialog_ViewBinding implements Unbinder {
  private ReplyDialog target;

  public ReplyDialog_ViewBinding(ReplyDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
  }

  @Override
  public void unbind() {
    // Unbinding twice throws, so each binding is cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
