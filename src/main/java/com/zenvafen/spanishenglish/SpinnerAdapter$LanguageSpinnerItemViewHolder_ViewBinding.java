/*
 * Binds the text and flag image of one SpinnerAdapter drop-down row to a
 * LanguageSpinnerItemViewHolder, and unbind sets both back to null. ButterKnife.bind in that
 * holder's constructor is what uses it.
 */
package com.zenvafen.spanishenglish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SpinnerAdapter$LanguageSpinnerItemViewHolder_ViewBinding implements Unbinder {
  private SpinnerAdapter.LanguageSpinnerItemViewHolder target;

  @UiThread
  public SpinnerAdapter$LanguageSpinnerItemViewHolder_ViewBinding(
      SpinnerAdapter.LanguageSpinnerItemViewHolder target, View source) {
    this.target = target;

    // Both ids must exist in the row passed as source or the lookup throws, so each drop-down
    // layout the adapter inflates needs both of them.
    target.textView = Utils.findRequiredViewAsType(source, R.id.selection_text, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.flag_selection_icon, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpinnerAdapter.LanguageSpinnerItemViewHolder target = this.target;
    // Nulls this.target first, so a repeated unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageView = null;
  }
}
