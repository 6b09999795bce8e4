/*
 * Wires the views of one history row to the matching fields of a
 * HistoryWithNativeAdsAdapter.HistoryViewHolder, and later clears them. The constructor looks up
 * every view by its layout id under the given root, checks its type and assigns it to the holder
 * field. unbind() then nulls the same fields, so it must follow construction and may run only
 * once.
 */
package com.zenvafen.spanishenglish;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HistoryWithNativeAdsAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in; it is set to null by unbind(), which marks the bindings as cleared.
   */
  private HistoryWithNativeAdsAdapter.HistoryViewHolder target;

  @UiThread
  public HistoryWithNativeAdsAdapter$HistoryViewHolder_ViewBinding(
      HistoryWithNativeAdsAdapter.HistoryViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if an id is absent from the row layout or has the wrong view type,
    // construction fails with an exception that quotes the field name given in the third argument.
    target.fromLanguageText = Utils.findRequiredViewAsType(source, R.id.from_language_text, "field 'fromLanguageText'", TextView.class);
    target.fromText = Utils.findRequiredViewAsType(source, R.id.from_text, "field 'fromText'", TextView.class);
    target.fromSynonymText = Utils.findRequiredViewAsType(source, R.id.from_synonym_text, "field 'fromSynonymText'", TextView.class);
    target.fromSynonymListText = Utils.findRequiredViewAsType(source, R.id.from_synonym_list_text, "field 'fromSynonymListText'", TextView.class);
    target.fromCopy = Utils.findRequiredViewAsType(source, R.id.from_copy, "field 'fromCopy'", ImageView.class);
    target.fromShare = Utils.findRequiredViewAsType(source, R.id.from_share, "field 'fromShare'", ImageView.class);
    target.fromProgress = Utils.findRequiredViewAsType(source, R.id.custom_progress_from, "field 'fromProgress'", ProgressBar.class);
    target.fromSpeak = Utils.findRequiredViewAsType(source, R.id.from_speak, "field 'fromSpeak'", ImageView.class);
    target.fromStop = Utils.findRequiredViewAsType(source, R.id.from_stop, "field 'fromStop'", ImageView.class);
    target.firstFlag = Utils.findRequiredViewAsType(source, R.id.first_flag_iv, "field 'firstFlag'", ImageView.class);
    target.toLanguageText = Utils.findRequiredViewAsType(source, R.id.to_language_text, "field 'toLanguageText'", TextView.class);
    target.toText = Utils.findRequiredViewAsType(source, R.id.to_text, "field 'toText'", TextView.class);
    target.toSynonymText = Utils.findRequiredViewAsType(source, R.id.to_synonym_text, "field 'toSynonymText'", TextView.class);
    target.toSynonymListText = Utils.findRequiredViewAsType(source, R.id.to_synonym_list_text, "field 'toSynonymListText'", TextView.class);
    target.dictionaryText = Utils.findRequiredViewAsType(source, R.id.dictionary_text, "field 'dictionaryText'", TextView.class);
    target.toCopy = Utils.findRequiredViewAsType(source, R.id.to_copy, "field 'toCopy'", ImageView.class);
    target.toShare = Utils.findRequiredViewAsType(source, R.id.to_share, "field 'toShare'", ImageView.class);
    target.toProgress = Utils.findRequiredViewAsType(source, R.id.custom_progress_to, "field 'toProgress'", ProgressBar.class);
    target.toSpeak = Utils.findRequiredViewAsType(source, R.id.to_speak, "field 'toSpeak'", ImageView.class);
    target.toStop = Utils.findRequiredViewAsType(source, R.id.to_stop, "field 'toStop'", ImageView.class);
    target.secondFlag = Utils.findRequiredViewAsType(source, R.id.second_flag_iv, "field 'secondFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryWithNativeAdsAdapter.HistoryViewHolder target = this.target;
    // A second unbind() finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // holder even though the clearing below runs through a local copy.
    this.target = null;

    // Every field assigned in the constructor is nulled here; a view added to the constructor
    // needs a matching line in this list.
    target.fromLanguageText = null;
    target.fromText = null;
    target.fromSynonymText = null;
    target.fromSynonymListText = null;
    target.fromCopy = null;
    target.fromShare = null;
    target.fromProgress = null;
    target.fromSpeak = null;
    target.fromStop = null;
    target.firstFlag = null;
    target.toLanguageText = null;
    target.toText = null;
    target.toSynonymText = null;
    target.toSynonymListText = null;
    target.dictionaryText = null;
    target.toCopy = null;
    target.toShare = null;
    target.toProgress = null;
    target.toSpeak = null;
    target.toStop = null;
    target.secondFlag = null;
  }
}
