/*
 * Builds the settings list in code, as padded text rows in a vertical column inside a ScrollView,
 * and forwards each row tap to the host activity through SettingListener. The host is captured in
 * onAttach, and onCreateView, refreshSoundCache and every row click rely on it. The sound-cache
 * row and the two subscription rows are kept in fields so their text can be rewritten later. The
 * subscription rows exist only for users who are not subscribed.
 */
package com.zenvafen.spanishenglish;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenvafen.spanishenglish.Interface.SettingListener;

import org.solovyev.android.checkout.Sku;

/**
 * The older settings list: one row per action, each carried out by the host activity, which must
 * implement SettingListener.
 */
public class FragmentSetting extends Fragment {

    private SettingListener listener;
    private TextView soundCacheRow, oneMonthRow, oneYearRow;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException at attach time if the host does not implement
        // SettingListener, before any row is tapped.
        listener = (SettingListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        addRow(list, R.string.delete_traductions).setOnClickListener(v -> listener.onOpenClearHistory());
        soundCacheRow = addRow(list, R.string.clear_cache);
        soundCacheRow.setOnClickListener(v -> listener.onOpenClearSoundCaches());
        // Runs after soundCacheRow is assigned, so the null check inside passes and the size shows
        // on first display.
        refreshSoundCache();
        // Subscribers get no subscription rows.
        if (!AppSettings.isSubscribed()) {
            // When this block is skipped, oneMonthRow and oneYearRow stay null, and
            // updateSubscriptionPrice checks for that before writing prices.
            oneMonthRow = addRow(list, R.string.subscription_1_month_title);
            oneMonthRow.setOnClickListener(v -> listener.onOpenBuySubscription(getString(R.string.premium_1_month_prod_id)));
            oneYearRow = addRow(list, R.string.subscription_1_year_title);
            oneYearRow.setOnClickListener(v -> listener.onOpenBuySubscription(getString(R.string.premium_1_year_prod_id)));
        }
        addRow(list, R.string.pro_version).setOnClickListener(v -> listener.onOpenProVersion());
        addRow(list, R.string.dictionary).setOnClickListener(v -> listener.onClickedDictionary());
        addRow(list, R.string.camera_translator).setOnClickListener(v -> listener.onClickedCamera());
        addRow(list, R.string.triple_translator).setOnClickListener(v -> listener.onClickedMulti());
        addRow(list, R.string.website).setOnClickListener(v -> listener.onOpenLink(R.string.website, R.string.website_link));
        addRow(list, R.string.privacy_policy).setOnClickListener(v -> listener.onOpenLink(R.string.privacy_policy, R.string.privacy_policy_link));
        addRow(list, R.string.contact_us).setOnClickListener(v -> listener.onContactUs());

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(list);
        return scrollView;
    }

    private TextView addRow(LinearLayout list, int textRes) {
        TextView row = new TextView(getContext());
        // 16 dp converted to pixels: on a density of 2.0 this gives 32 px on each side; the cast
        // drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(textRes);
        list.addView(row);
        return row;
    }

    /**
     * Shows the current size of the sound cache on its row, e.g. "Clear sound cache (4.0 kB)".
     */
    public void refreshSoundCache() {
        // Null until onCreateView has run, so a call made before the view exists does nothing.
        if (soundCacheRow != null) {
            soundCacheRow.setText(getString(R.string.clear_cache) + " (" + listener.onGetSoundCacheSize() + ")");
        }
    }

    /**
     * Puts the prices after the plan titles ("1 month - $4.99"); a monthly plan with a free trial
     * says so instead. Bare titles stay when either plan is missing.
     */
    public void updateSubscriptionPrice(Sku oneMonthSku, Sku oneYearSku) {
        // Checking oneMonthRow also covers oneYearRow, because both are set together or not at
        // all.
        if (oneMonthRow == null || oneMonthSku == null || oneYearSku == null) {
            return;
        }
        // The sku's price string is used as given, so its format and currency come from the
        // billing data.
        String oneMonthPrice = Utils.hasFreeTrial(oneMonthSku) ? getString(R.string.free_trial) : oneMonthSku.price;
        oneMonthRow.setText(getString(R.string.subscription_1_month_title) + " - " + oneMonthPrice);
        oneYearRow.setText(getString(R.string.subscription_1_year_title) + " - " + oneYearSku.price);
    }
}
