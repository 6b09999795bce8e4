/*
 * Base screen for a premium panel. onCreate first injects the subclass, then gets the shared view
 * model through the subclass's factory. It fills the header from the intent extras, inflates one
 * row per benefit and one button per plan, then starts Checkout and loads the plan prices. A tap
 * on a button requests the purchase once billing is ready. The result comes back through
 * onActivityResult to PurchaseListener, which marks the user premium and finishes with RESULT_OK,
 * or shows a toast on any failure other than a cancel.
 */
package com.talkao.premium.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;

import com.appgroup.premium.PremiumHelper;
import com.appgroup.premium.SubscriptionInfo;
import com.appgroup.premium.visual.PremiumDetailBinding;
import com.appgroup.premium.visual.PremiumDetails;
import com.talkao.premium.dependencyInjection.PremiumTalkaoDI;
import com.zenvafen.spanishenglish.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * A premium panel: the app's icon and name, an optional description, the panel's rows of
 * benefits and one button per plan, priced by Checkout once the store answers. A plan is bought
 * through Checkout; only a completed purchase makes the user premium (result RESULT_OK).
 */
public abstract class PremiumPanelActivity extends AppCompatActivity {
    /**
     * These are the intent extras written by PremiumPanelLauncher: the icon and the name as
     * resource ids, the description as a string.
     */
    static final String EXTRA_APP_ICON = "com.talkao.premium.APP_ICON";
    static final String EXTRA_APP_NAME = "com.talkao.premium.APP_NAME";
    static final String EXTRA_DESCRIPTION = "com.talkao.premium.DESCRIPTION";

    /**
     * This is set in onCreate before any subclass hook that reads it, such as getDetails, is
     * called.
     */
    protected PremiumPanelViewModel viewModel;
    private ActivityCheckout checkout;
    /**
     * Maps each product id to its button so the inventory callback can append the price; a product
     * id listed twice keeps only its last button here.
     */
    private final Map<String, Button> planButtons = new HashMap<>();

    protected abstract void inject(PremiumTalkaoDI premiumTalkaoDI);

    protected abstract ConversationPanelVMFactory getVMFactory();

    protected abstract PremiumDetails getDetails();

    /**
     * The plans offered, each with the string that names it.
     */
    protected abstract List<Pair<Integer, SubscriptionInfo>> getPlans(PremiumHelper premiumHelper);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first, because getVMFactory below returns the field that injection fills.
        // The application must implement PremiumTalkaoDI.Provider, or this cast throws
        // ClassCastException.
        inject(((PremiumTalkaoDI.Provider) getApplication()).getPremiumTalkaoDI());
        viewModel = new ViewModelProvider(this, getVMFactory()).get(PremiumPanelViewModel.class);
        setContentView(R.layout.lib_premium_activity_panel);

        Intent intent = getIntent();
        ((ImageView) findViewById(R.id.lib_premium_app_icon)).setImageResource(intent.getIntExtra(EXTRA_APP_ICON, 0));
        TextView appName = findViewById(R.id.lib_premium_app_name);
        // A name id of zero means none was configured, so the layout's own text stays.
        if (intent.getIntExtra(EXTRA_APP_NAME, 0) != 0) {
            appName.setText(intent.getIntExtra(EXTRA_APP_NAME, 0));
        }
        TextView description = findViewById(R.id.lib_premium_description);
        // With no description, the view is removed from the layout rather than left blank.
        if (intent.getStringExtra(EXTRA_DESCRIPTION) != null) {
            description.setText(intent.getStringExtra(EXTRA_DESCRIPTION));
        } else {
            description.setVisibility(View.GONE);
        }

        LayoutInflater inflater = getLayoutInflater();
        LinearLayout details = findViewById(R.id.lib_premium_details);
        for (PremiumDetailBinding binding : getDetails().getDetails()) {
            // The row is inflated with attachToRoot false so it takes the container's layout
            // params; it is then added explicitly, keeping the rows in list order.
            View row = inflater.inflate(viewModel.getDetailedConstants().getDetailLayout(), details, false);
            ((ImageView) row.findViewById(R.id.lib_premium_detail_icon)).setImageResource(binding.getIcon());
            ((TextView) row.findViewById(R.id.lib_premium_detail_text)).setText(binding.getText());
            details.addView(row);
        }

        LinearLayout plans = findViewById(R.id.lib_premium_plans);
        List<String> productIds = new ArrayList<>();
        for (Pair<Integer, SubscriptionInfo> plan : getPlans(viewModel.getPremiumHelper())) {
            String productId = plan.second.getProductId();
            Button button = (Button) inflater.inflate(viewModel.getDetailedConstants().getPlanLayout(), plans, false);
            button.setText(plan.first);
            // The lambda captures this plan's productId, so each button buys its own product.
            button.setOnClickListener(v -> buy(productId));
            plans.addView(button);
            planButtons.put(productId, button);
            productIds.add(productId);
        }
        findViewById(R.id.lib_premium_close).setOnClickListener(v -> finish());

        // Checkout is started and given its purchase flow here, before any tap can reach buy,
        // which passes checkout.getPurchaseFlow() to the purchase request.
        checkout = Checkout.forActivity(this, viewModel.getBilling());
        checkout.start();
        checkout.createPurchaseFlow(new PurchaseListener());
        // This asks only for the listed products. Each answer appends " - " and the store price to
        // the matching button's current text, so the weekly button reads its plan string, the
        // separator, then the price. A product with no button is skipped.
        checkout.loadInventory(Inventory.Request.create().loadSkus(ProductTypes.SUBSCRIPTION, productIds), products -> {
            for (Sku sku : products.get(ProductTypes.SUBSCRIPTION).getSkus()) {
                Button button = planButtons.get(sku.id.code);
                if (button != null) {
                    button.setText(button.getText() + " - " + sku.price);
                }
            }
        });
    }

    private void buy(String productId) {
        // whenReady defers the request until the billing service is connected, so a tap made
        // before the connection is not lost.
        checkout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@Nonnull BillingRequests requests) {
                requests.purchase(ProductTypes.SUBSCRIPTION, productId, null, checkout.getPurchaseFlow());
            }
        });
    }

    private class PurchaseListener extends EmptyRequestListener<Purchase> {
        @Override
        public void onSuccess(@Nonnull Purchase purchase) {
            // The user is marked premium before RESULT_OK goes back to a caller that started the
            // panel for a result.
            viewModel.onPurchased();
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onError(int response, @Nonnull Exception e) {
            // The user stays free; a cancel ends quietly.
            if (response != ResponseCodes.USER_CANCELED) {
                // Any other response code shows the failure toast. The activity is not finished,
                // so the plans stay on screen.
                Toast.makeText(PremiumPanelActivity.this, R.string.lib_premium_purchase_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checkout needs the result of the store's purchase screen to complete the flow and call
        // PurchaseListener.
        checkout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Checkout is stopped before the activity is torn down, so it releases its billing
        // connection and pending requests.
        checkout.stop();
        super.onDestroy();
    }
}
