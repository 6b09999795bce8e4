/*
 * Binds the text and flag image of the spinner's collapsed, selected-item view to a
 * SelectedItemViewHolder, and unbind sets both back to null. ButterKnife.bind in that holder's
 * constructor is what uses it.
 */
package com.zenvafen.spanishenglish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SpinnerAdapter$SelectedItemViewHolder_ViewBinding implements Unbinder {
  private SpinnerAdapter.SelectedItemViewHolder target;

  @UiThread
  public SpinnerAdapter$SelectedItemViewHolder_ViewBinding(
      SpinnerAdapter.SelectedItemViewHolder target, View source) {
    this.target = target;

    // These ids must exist in the spinner_item layout that getView inflates, or the lookup throws.
    target.textView = Utils.findRequiredViewAsType(source, R.id.language_spinner_text, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.flag_icon, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpinnerAdapter.SelectedItemViewHolder target = this.target;
    // Nulls this.target first, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageView = null;
  }
}
