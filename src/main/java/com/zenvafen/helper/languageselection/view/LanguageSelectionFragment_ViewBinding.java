/*
 * Binds thirteen view fields of a LanguageSelectionFragment by id from a given root view and nulls
 * them all in unbind. The two lists, the recent card, the swap icon, the second-language layout,
 * and matching from and to views for flag, indicator, layout and text must all exist in that root.
 */
package com.zenvafen.helper.languageselection.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvafen.helper.R;

/**
 * Fills the picker fragment's fields from fragment_generic_language_selection and clears them in
 * unbind.
 */
public class LanguageSelectionFragment_ViewBinding implements Unbinder {
  private LanguageSelectionFragment target;

  /**
   * This is the only constructor: the caller supplies the inflated fragment view as source,
   * because a fragment has no window to take a root from as the activity binding does.
   */
  @UiThread
  public LanguageSelectionFragment_ViewBinding(LanguageSelectionFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so the layout must contain all thirteen views.
    target.allLanguageRecyclerView = Utils.findRequiredViewAsType(source, R.id.all_language_recycler_view, "field 'allLanguageRecyclerView'", RecyclerView.class);
    target.recentLanguagesCardView = Utils.findRequiredViewAsType(source, R.id.recent_languages_card_view, "field 'recentLanguagesCardView'", CardView.class);
    target.recentLanguagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recent_languages_recycler_view, "field 'recentLanguagesRecyclerView'", RecyclerView.class);
    target.swapImageView = Utils.findRequiredViewAsType(source, R.id.swap_image_view, "field 'swapImageView'", ImageView.class);
    // The from and to sides bind the same four kinds of view under mirrored ids; an id renamed
    // here must also be renamed in the layout.
    target.fromFlagImageView = Utils.findRequiredViewAsType(source, R.id.from_flag_image_view, "field 'fromFlagImageView'", ImageView.class);
    target.fromLanguageIndicator = Utils.findRequiredViewAsType(source, R.id.from_language_indicator, "field 'fromLanguageIndicator'", RelativeLayout.class);
    target.fromLanguageLayout = Utils.findRequiredViewAsType(source, R.id.from_language_layout, "field 'fromLanguageLayout'", RelativeLayout.class);
    target.fromLanguageTextView = Utils.findRequiredViewAsType(source, R.id.from_language_text_view, "field 'fromLanguageTextView'", TextView.class);
    target.toFlagImageView = Utils.findRequiredViewAsType(source, R.id.to_flag_image_view, "field 'toFlagImageView'", ImageView.class);
    target.toLanguageIndicator = Utils.findRequiredViewAsType(source, R.id.to_language_indicator, "field 'toLanguageIndicator'", RelativeLayout.class);
    target.toLanguageLayout = Utils.findRequiredViewAsType(source, R.id.to_language_layout, "field 'toLanguageLayout'", RelativeLayout.class);
    target.toLanguageTextView = Utils.findRequiredViewAsType(source, R.id.to_language_text_view, "field 'toLanguageTextView'", TextView.class);
    target.selectSecondLanguageLayout = Utils.findRequiredViewAsType(source, R.id.select_second_language_layout, "field 'selectSecondLanguageLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageSelectionFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referencing the fragment.
    this.target = null;

    // Nulling every field drops the fragment's references to the old view hierarchy, which matters
    // because a fragment can outlive its views.
    target.allLanguageRecyclerView = null;
    target.recentLanguagesCardView = null;
    target.recentLanguagesRecyclerView = null;
    target.swapImageView = null;
    target.fromFlagImageView = null;
    target.fromLanguageIndicator = null;
    target.fromLanguageLayout = null;
    target.fromLanguageTextView = null;
    target.toFlagImageView = null;
    target.toLanguageIndicator = null;
    target.toLanguageLayout = null;
    target.toLanguageTextView = null;
    target.selectSecondLanguageLayout = null;
  }
}
