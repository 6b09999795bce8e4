/*
 * Connects GoPremiumActivity's view fields to views in a source view by resource id, and clears
 * them again. The constructor finds each view and writes it straight into the target's
 * package-visible fields. unbind sets the same fields back to null and drops the target, so a
 * second call throws. The Utils imported here is ButterKnife's internal helper, not the app's
 * class of the same name.
 */
package com.zenvafen.spanishenglish;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GoPremiumActivity_ViewBinding<T extends GoPremiumActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GoPremiumActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and its
    // message includes the quoted field description.
    target.loadingSubscriptionLayout = Utils.findRequiredViewAsType(source, R.id.loading_subscription_layout, "field 'loadingSubscriptionLayout'", RelativeLayout.class);
    target.premiumButtonLayout = Utils.findRequiredViewAsType(source, R.id.premium_button_layout, "field 'premiumButtonLayout'", LinearLayout.class);
    target.premiumOneMonthCardView = Utils.findRequiredViewAsType(source, R.id.premium_one_month_layout, "field 'premiumOneMonthCardView'", RelativeLayout.class);
    target.premiumOneYearCardView = Utils.findRequiredViewAsType(source, R.id.premium_one_year_layout, "field 'premiumOneYearCardView'", RelativeLayout.class);
    target.premiumOneMonthTextView = Utils.findRequiredViewAsType(source, R.id.premium_one_month_text_view, "field 'premiumOneMonthTextView'", TextView.class);
    target.premiumOneMonthPriceTextView = Utils.findRequiredViewAsType(source, R.id.premium_one_month_price_text_view, "field 'premiumOneMonthPriceTextView'", TextView.class);
    target.startFreeTrialTextView = Utils.findRequiredViewAsType(source, R.id.start_free_trial_text_view, "field 'startFreeTrialTextView'", TextView.class);
    target.premiumOneYearPriceTextView = Utils.findRequiredViewAsType(source, R.id.premium_one_year_price_text_view, "field 'premiumOneYearPriceTextView'", TextView.class);
    target.saveTextView = Utils.findRequiredViewAsType(source, R.id.save_text_view, "field 'saveTextView'", TextView.class);
    target.closeImageView = Utils.findRequiredViewAsType(source, R.id.close_image_view, "field 'closeImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so this check makes a repeated unbind fail instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingSubscriptionLayout = null;
    target.premiumButtonLayout = null;
    target.premiumOneMonthCardView = null;
    target.premiumOneYearCardView = null;
    target.premiumOneMonthTextView = null;
    target.premiumOneMonthPriceTextView = null;
    target.startFreeTrialTextView = null;
    target.premiumOneYearPriceTextView = null;
    target.saveTextView = null;
    target.closeImageView = null;

    this.target = null;
  }
}
