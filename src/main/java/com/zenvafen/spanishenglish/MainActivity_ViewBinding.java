/*
 * Looks up the views of the activity's layout by resource id, stores them in the activity's
 * package-visible fields, and clears those same fields again on unbind. Each instance is tied to
 * one activity through the target field. A constructor fills all thirty-one fields, and unbind
 * nulls the same set and may run only once. The lookups need the layout to be attached already, so
 * construction must come after the activity has set its content view. Every id must exist with a
 * matching view type, or construction fails.
 */
package com.zenvafen.spanishenglish;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; unbind uses a null here to detect a second call.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so every id is searched across the whole
    // window rather than inside one subtree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each call finds the view with the given id under source and checks it against the given
    // class. The quoted field text is used only in the error thrown when the id is missing or the
    // view has another type, so one absent id aborts the whole binding.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.enterText = Utils.findRequiredViewAsType(source, R.id.translation_enter_text, "field 'enterText'", MaterialEditText.class);
    target.translationListView = Utils.findRequiredViewAsType(source, R.id.translation_list_view, "field 'translationListView'", RecyclerView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.translation_list, "field 'scroll'", NestedScrollView.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_list_view, "field 'searchRecyclerView'", RecyclerView.class);
    target.applicationLogo = Utils.findRequiredViewAsType(source, R.id.toolbar_icon_image_view, "field 'applicationLogo'", ImageView.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputLayout'", LinearLayout.class);
    target.micImage = Utils.findRequiredViewAsType(source, R.id.translation_mic_1, "field 'micImage'", ImageView.class);
    target.micImage2 = Utils.findRequiredViewAsType(source, R.id.translation_mic_2, "field 'micImage2'", ImageView.class);
    // Both language pickers are bound as MySpinner, so the layout must declare these ids with that
    // custom class rather than a plain Spinner, or the type check fails.
    target.spinnerFrom = Utils.findRequiredViewAsType(source, R.id.spinner_from, "field 'spinnerFrom'", MySpinner.class);
    target.spinnerTo = Utils.findRequiredViewAsType(source, R.id.spinner_to, "field 'spinnerTo'", MySpinner.class);
    target.switchInput = Utils.findRequiredViewAsType(source, R.id.switch_input, "field 'switchInput'", SwitchCompat.class);
    target.translateImage = Utils.findRequiredViewAsType(source, R.id.translation_send, "field 'translateImage'", ImageView.class);
    target.cardSend = Utils.findRequiredViewAsType(source, R.id.card_send, "field 'cardSend'", CardView.class);
    target.progress_mic_1 = Utils.findRequiredViewAsType(source, R.id.custom_progress_mic_1, "field 'progress_mic_1'", ProgressBar.class);
    target.progress_mic_2 = Utils.findRequiredViewAsType(source, R.id.custom_progress_mic_2, "field 'progress_mic_2'", ProgressBar.class);
    target.progress_send = Utils.findRequiredViewAsType(source, R.id.custom_progress_send, "field 'progress_send'", ProgressBar.class);
    target.translateLayoutRoot = Utils.findRequiredViewAsType(source, R.id.translate_layout_root, "field 'translateLayoutRoot'", RelativeLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.settingLayoutRoot = Utils.findRequiredViewAsType(source, R.id.setting_layout_root, "field 'settingLayoutRoot'", RelativeLayout.class);
    target.enterTextLayout = Utils.findRequiredViewAsType(source, R.id.translation_enter_text_layout, "field 'enterTextLayout'", CardView.class);
    target.layoutThanks = Utils.findRequiredViewAsType(source, R.id.layout_thanks, "field 'layoutThanks'", RelativeLayout.class);
    target.swapImage = Utils.findRequiredViewAsType(source, R.id.translation_swap, "field 'swapImage'", ImageView.class);
    target.clearText = Utils.findRequiredViewAsType(source, R.id.delete_text, "field 'clearText'", ImageView.class);
    // The ad and premium containers are required as well, so a layout that lacks any of them
    // cannot be bound by this class.
    target.nativeAdsParent = Utils.findRequiredViewAsType(source, R.id.native_ads_parent, "field 'nativeAdsParent'", CardView.class);
    target.dictionaryButtonLayout = Utils.findRequiredViewAsType(source, R.id.dictionary_button_layout, "field 'dictionaryButtonLayout'", RelativeLayout.class);
    target.goPremiumCardView = Utils.findRequiredViewAsType(source, R.id.premium_card_view, "field 'goPremiumCardView'", CardView.class);
    target.goPremiumLayout = Utils.findRequiredViewAsType(source, R.id.go_premium_layout, "field 'goPremiumLayout'", RelativeLayout.class);
    target.goPremiumInfoLayout = Utils.findRequiredViewAsType(source, R.id.go_premium_info_layout, "field 'goPremiumInfoLayout'", GridLayout.class);
    target.tryFreePremiumLayout = Utils.findRequiredViewAsType(source, R.id.try_free_premium_layout, "field 'tryFreePremiumLayout'", RelativeLayout.class);
    target.bannerParent = Utils.findRequiredViewAsType(source, R.id.banner_parent, "field 'bannerParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local so the field can be nulled before the views are released; a second
    // unbind then sees null and throws instead of silently doing nothing.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the view tree be garbage collected once the activity is
    // gone. After this, activity code that touches these fields gets null and will throw if it
    // dereferences them.
    target.toolbar = null;
    target.enterText = null;
    target.translationListView = null;
    target.scroll = null;
    target.searchRecyclerView = null;
    target.applicationLogo = null;
    target.inputLayout = null;
    target.micImage = null;
    target.micImage2 = null;
    target.spinnerFrom = null;
    target.spinnerTo = null;
    target.switchInput = null;
    target.translateImage = null;
    target.cardSend = null;
    target.progress_mic_1 = null;
    target.progress_mic_2 = null;
    target.progress_send = null;
    target.translateLayoutRoot = null;
    target.mainLayout = null;
    target.settingLayoutRoot = null;
    target.enterTextLayout = null;
    target.layoutThanks = null;
    target.swapImage = null;
    target.clearText = null;
    target.nativeAdsParent = null;
    target.dictionaryButtonLayout = null;
    target.goPremiumCardView = null;
    target.goPremiumLayout = null;
    target.goPremiumInfoLayout = null;
    target.tryFreePremiumLayout = null;
    target.bannerParent = null;
  }
}
