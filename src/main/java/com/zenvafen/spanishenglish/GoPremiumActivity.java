/*
 * Shows a subscription offer with a one-month and a one-year plan, loads their prices from the
 * billing service and runs the purchase. onCreate binds the views and calls initBilling, which
 * starts the Checkout, registers one purchase flow and loads an inventory. The inventory callback
 * passes the two SKUs to updateSubscription, which fills in prices, a savings percentage and
 * free-trial styling, then wires the plan cards to showSubscriptionDialog. Purchase results come
 * back through onActivityResult into PurchaseListener, which records the subscription and shows a
 * thank-you dialog that closes the screen. The Checkout is created in the constructor, started in
 * initBilling and stopped in onDestroy.
 */
package com.zenvafen.spanishenglish;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.ResponseCodes;
import org.solovyev.android.checkout.Sku;

/**
 * Implements the fragment's callbacks so that plan taps from FragmentGoPremium reach the same
 * purchase path as the card clicks set in updateSubscription.
 */
public class GoPremiumActivity extends AppCompatActivity implements FragmentGoPremium.OnClickedGoPremiumListener {

    /**
     * These fields are assigned by GoPremiumActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate. They are null before that, and they cannot be private because the binder writes
     * them directly.
     */
    @BindView(R.id.loading_subscription_layout)
    RelativeLayout loadingSubscriptionLayout;

    @BindView(R.id.premium_button_layout)
    LinearLayout premiumButtonLayout;

    @BindView(R.id.premium_one_month_layout)
    RelativeLayout premiumOneMonthCardView;

    @BindView(R.id.premium_one_year_layout)
    RelativeLayout premiumOneYearCardView;

    @BindView(R.id.premium_one_month_text_view)
    TextView premiumOneMonthTextView;

    @BindView(R.id.premium_one_month_price_text_view)
    TextView premiumOneMonthPriceTextView;

    @BindView(R.id.start_free_trial_text_view)
    TextView startFreeTrialTextView;

    @BindView(R.id.premium_one_year_price_text_view)
    TextView premiumOneYearPriceTextView;

    @BindView(R.id.save_text_view)
    TextView saveTextView;

    @BindView(R.id.close_image_view)
    ImageView closeImageView;

    // listener for purchases
    private class PurchaseListener extends EmptyRequestListener<Purchase> {
        /**
         * The subscribed flag is stored before the dialog opens, so it is set even if the user
         * never taps OK.
         */
        @Override
        public void onSuccess(@Nonnull Purchase result) {
            super.onSuccess(result);

            AppSettings.setIsSubscribed(true);

            showPurchaseThank();
        }

        /**
         * Every error code other than a user cancellation leads to the not-available dialog.
         */
        @Override
        public void onError(int response, @Nonnull Exception e) {
            super.onError(response, e);

            // no dialog when the user cancelled the purchase
            if (response != ResponseCodes.USER_CANCELED) {
                showPurchaseIsNotAvailable();
            }
        }
    }

    private class InventoryCallback implements Inventory.Callback {
        @Override
        public void onLoaded(@NonNull Inventory.Products products) {
            Iterator<Inventory.Product> iterator = products.iterator();
            // Only the first product entry is read, and both SKU ids are looked up in it. If the
            // result is empty, updateSubscription never runs and the views stay as the layout set
            // them.
            if (iterator.hasNext()) {
                Inventory.Product product = iterator.next();
                // A null SKU, meaning the id is missing from the loaded list, is caught by
                // updateSubscription's not-available check.
                Sku productOneMonth = product.getSku(GoPremiumActivity.this.getString(R.string.premium_1_month_prod_id));
                Sku productOneYear = product.getSku(GoPremiumActivity.this.getString(R.string.premium_1_year_prod_id));

                updateSubscription(productOneMonth, productOneYear);
            }
        }
    }

    /**
     * Set in the constructor so it can be final. It is shared by initBilling,
     * showSubscriptionDialog, onActivityResult and onDestroy.
     */
    private final ActivityCheckout mCheckout;

    public GoPremiumActivity() {
        mCheckout = Checkout.forActivity(this, App.getInstance().getBilling());
    }

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, GoPremiumActivity.class);
        context.startActivity(intent);
        // overridePendingTransition acts on the transition just requested, so it must follow
        // startActivity. onBackPressed uses the same fade pair on exit.
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_go_premium);
        // Must follow setContentView so the bound ids exist. initBilling relies on it because
        // updateSubscription touches these views.
        ButterKnife.bind(this);

        // The no-limits flag is added only on API 21 and above, and onDestroy clears it under the
        // same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // let the window extend outside the screen bounds
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initBilling();
    }

    /**
     * The order of steps matters. start connects the Checkout, and createPurchaseFlow registers
     * the listener that showSubscriptionDialog later fetches through getPurchaseFlow. After that
     * the inventory loads all purchases plus the two subscription SKUs, whose ids come from the
     * same string resources used for buying.
     */
    private void initBilling() {
        List<String> subs = new ArrayList<>();
        subs.add(this.getString(R.string.premium_1_month_prod_id));
        subs.add(this.getString(R.string.premium_1_year_prod_id));

        mCheckout.start();
        mCheckout.createPurchaseFlow(new PurchaseListener());

        // The inventory is kept only in a local variable, and its result is delivered through
        // InventoryCallback.
        final Inventory mInventory = mCheckout.makeInventory();
        mInventory.load(Inventory.Request.create()
                .loadAllPurchases()
                .loadSkus(ProductTypes.SUBSCRIPTION, subs), new InventoryCallback());
    }

    @Override
    protected void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Stopping releases the Checkout's billing work before super.onDestroy runs.
        mCheckout.stop();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The purchase screen returns its result here. Without forwarding it, PurchaseListener
        // would never learn of success or failure.
        mCheckout.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it, and the activity stays open.
     */
    public void showPurchaseIsNotAvailable() {
        MaterialDialog dialogPurchaseIsNotAvailable = new MaterialDialog.Builder(this)
                .iconRes(R.drawable.dialog_icon)
                .title(R.string.app_name)
                .content(R.string.purchase_not_available)
                .cancelable(false)
                .positiveText(R.string.ok)
                .build();
        dialogPurchaseIsNotAvailable.show();
    }

    public void showPurchaseThank() {
        MaterialDialog dialogThankPurchase = new MaterialDialog.Builder(this)
                .iconRes(R.drawable.dialog_icon)
                .title(R.string.app_name)
                .content(R.string.purchase_thank)
                .cancelable(false)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A successful purchase leaves this screen only after the user confirms
                        // with OK.
                        GoPremiumActivity.this.finish();
                    }
                })
                .build();
        dialogThankPurchase.show();
    }

    /**
     * whenReady runs the request once billing is connected. The result goes to the purchase flow
     * registered in initBilling, so initBilling must have run first.
     */
    public void showSubscriptionDialog(final String subscriptionId) {
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@NonNull BillingRequests requests) {
                String payload = null; // no developer payload
                requests.purchase(ProductTypes.SUBSCRIPTION, subscriptionId, payload, mCheckout.getPurchaseFlow());
            }
        });
    }

    /**
     * Both fragment callbacks take their product ids from the same string resources as
     * initBilling.
     */
    @Override
    public void onClickedPremiumOneMonth() {
        showSubscriptionDialog(getString(R.string.premium_1_month_prod_id));
    }

    @Override
    public void onClickedPremiumOneYear() {
        showSubscriptionDialog(getString(R.string.premium_1_year_prod_id));
    }

    @Override
    public void onClosedGoPremium() {
        // Uses the same exit path as the close icon, so the fade is kept.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the fade replaces the default exit animation of the finishing
        // activity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * If either SKU is missing, this shows the not-available dialog and returns early, leaving the
     * loading layout and the card listeners untouched.
     */
    private void updateSubscription(final Sku productOneMonth, final Sku productOneYear) {
        if (productOneMonth == null || productOneYear == null) {
            showPurchaseIsNotAvailable();
            return;
        }

        // The loading panel is swapped for the buttons only once both SKUs are present.
        loadingSubscriptionLayout.setVisibility(View.GONE);
        premiumButtonLayout.setVisibility(View.VISIBLE);

        String freeTrialString = null;
        String oneMonthPriceString = null;
        String saveTextString = null;

        boolean isFreeTrial = false;

        // The yearly SKU's currency is also used to format the monthly figures; the monthly SKU's
        // currency is not checked.
        Currency currency = Currency.getInstance(productOneYear.detailedPrice.currency);
        if (currency != null) {
            // Amounts are in millionths of the currency unit, so 4990000 becomes 4.99.
            double oneMonthPrice = (double)productOneMonth.detailedPrice.amount * 1e-6;
            double oneYearPrice = (double)productOneYear.detailedPrice.amount * 1e-6;

            double pricePerMonthForOneYear = oneYearPrice / 12;
            double totalPriceMonthForOneYear = oneMonthPrice * 12;

            // Example: a month costs 4.99 and a year 29.99, so twelve months cost 59.88. Then 1 −
            // 29.99/59.88 ≈ 0.4992, which gives floor(49.92) = 49. Flooring never overstates the
            // saving, and a yearly price above twelve months gives a negative number.
            int savePercentage = (int)Math.floor((1 - (oneYearPrice /totalPriceMonthForOneYear))*100);

            // Number layout follows the device's default locale, while the currency symbol comes
            // from the SKU.
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
            currencyFormat.setCurrency(currency);

            if (Utils.hasFreeTrial(productOneMonth)) {
                // free trial
                isFreeTrial = true;

                freeTrialString = getString(R.string.start_free_trial);
            }else {
                // Without a trial, the monthly price is shown as the billing service already
                // formatted it.
                freeTrialString = productOneMonth.price;
            }

            // The yearly card shows the per-month equivalent, not the total. For example, 29.99 /
            // 12 ≈ 2.499 is formatted as roughly 2.50.
            oneMonthPriceString = this.getString(R.string.per_month, currencyFormat.format(pricePerMonthForOneYear));
            saveTextString = this.getString(R.string.save, savePercentage);
        }else {
            if (Utils.hasFreeTrial(productOneMonth)) {
                // free trial
                isFreeTrial = true;

                freeTrialString = getString(R.string.start_free_trial);
            }else {
                freeTrialString = productOneMonth.price;
            }

            // This branch shows the yearly price string as given and uses a fixed savings text.
            oneMonthPriceString = productOneYear.price;
            saveTextString = this.getString(R.string.save_45);
        }

        // With a trial, the monthly card turns green, its label and price are hidden and the
        // start-free-trial text is shown. Otherwise the card is white and shows the price.
        int bgColor = R.color.white;
        if (isFreeTrial) {
            bgColor = R.color.green;
        }

        premiumOneMonthCardView.setBackgroundColor(ContextCompat.getColor(this, bgColor));
        premiumOneMonthTextView.setVisibility((isFreeTrial) ? View.GONE : View.VISIBLE);
        premiumOneMonthPriceTextView.setVisibility((isFreeTrial) ? View.GONE : View.VISIBLE);
        startFreeTrialTextView.setVisibility((isFreeTrial) ? View.VISIBLE : View.GONE);
        saveTextView.setText(saveTextString);

        // freeTrialString goes into the monthly price view, which stays hidden while a trial is
        // shown.
        premiumOneMonthPriceTextView.setText(freeTrialString);
        premiumOneYearPriceTextView.setText(oneMonthPriceString);

        // Listeners are set on every successful load, and each new one replaces the last rather
        // than adding to it.
        premiumOneMonthCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSubscriptionDialog(GoPremiumActivity.this.getString(R.string.premium_1_month_prod_id));
            }
        });

        premiumOneYearCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSubscriptionDialog(GoPremiumActivity.this.getString(R.string.premium_1_year_prod_id));
            }
        });
    }
}
