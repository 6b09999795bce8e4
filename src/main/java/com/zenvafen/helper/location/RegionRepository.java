package com.zenvafen.helper.location;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import io.reactivex.Single;

import java.util.Locale;

/**
 * The country the device is in, as the phone network tells it, else the SIM, else the device's
 * locale. No location service is asked.
 */
public class RegionRepository {

    private final TelephonyManager telephonyManager;

    public RegionRepository(Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * An ISO 3166 code in upper case, e.g. "MX"; "" when no source knows the country.
     */
    public Single<String> getGeolocalizedCountryCode() {
        return Single.fromCallable(() -> {
            String country = telephonyManager != null ? telephonyManager.getNetworkCountryIso() : null;
            if (TextUtils.isEmpty(country) && telephonyManager != null) {
                country = telephonyManager.getSimCountryIso();
            }
            if (TextUtils.isEmpty(country)) {
                country = Locale.getDefault().getCountry();
            }
            return country.toUpperCase(Locale.ROOT);
        });
    }
}
