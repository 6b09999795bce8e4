package com.appgroup.premium.launcher;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.appgroup.premium.model.PremiumPanelReason;

/**
 * Builds the launcher of one premium screen: the subclass makes its intent, this class starts it
 * from an activity or from a fragment (with a request code when a result is wanted).
 */
public abstract class PremiumActivityLauncherBuilder {
    public static final String EXTRA_PANEL_REASON = "com.appgroup.premium.PANEL_REASON";

    private PremiumPanelReason panelPremiumReason;

    protected abstract Intent createIntent(Context context);

    public PremiumActivityLauncherBuilder panelPremiumReason(PremiumPanelReason panelPremiumReason) {
        this.panelPremiumReason = panelPremiumReason;
        return this;
    }

    private Intent intent(Context context) {
        Intent intent = createIntent(context);
        if (panelPremiumReason != null) {
            intent.putExtra(EXTRA_PANEL_REASON, panelPremiumReason.name());
        }
        return intent;
    }

    public PremiumActivityLauncher build(FragmentActivity activity) {
        return () -> activity.startActivity(intent(activity));
    }

    public PremiumActivityLauncher build(Fragment fragment, Integer requestCode) {
        return () -> {
            if (requestCode != null) {
                fragment.startActivityForResult(intent(fragment.requireContext()), requestCode);
            } else {
                fragment.startActivity(intent(fragment.requireContext()));
            }
        };
    }
}
