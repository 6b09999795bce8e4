/*
 * Binds five view fields of a LanguageSelectionActivity by id from a root view and sets them back
 * to null in unbind. Each instance binds one target and can be unbound only once.
 */
package com.zenvafen.helper.languageselection.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.zenvafen.helper.R;

/**
 * Fills the picker activity's toolbar and search-bar fields from activity_language_selection and
 * clears them in unbind.
 */
public class LanguageSelectionActivity_ViewBinding implements Unbinder {
  private LanguageSelectionActivity target;

  @UiThread
  public LanguageSelectionActivity_ViewBinding(LanguageSelectionActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageSelectionActivity_ViewBinding(LanguageSelectionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has another type.
    target.clearSearchLanguageImageView = Utils.findRequiredViewAsType(source, R.id.clear_search_language_image_view, "field 'clearSearchLanguageImageView'", ImageView.class);
    target.searchLanguageEditText = Utils.findRequiredViewAsType(source, R.id.search_language_edit_text, "field 'searchLanguageEditText'", MaterialEditText.class);
    target.searchLanguageLayout = Utils.findRequiredViewAsType(source, R.id.search_language_layout, "field 'searchLanguageLayout'", RelativeLayout.class);
    target.searchLanguageImageView = Utils.findRequiredViewAsType(source, R.id.search_language_image_view, "field 'searchLanguageImageView'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageSelectionActivity target = this.target;
    // Because target is cleared first, a second unbind throws here, and the binding no longer
    // references the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.clearSearchLanguageImageView = null;
    target.searchLanguageEditText = null;
    target.searchLanguageLayout = null;
    target.searchLanguageImageView = null;
    target.toolbar = null;
  }
}
