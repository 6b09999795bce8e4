/*
 * Backs the full language list. Rows run as the auto-detect header when enabled, then the country
 * header when enabled, then the filtered locales, and getHeaderCount maps each adapter position to
 * one of them. The selection is kept as either the auto flag or a language code, so it still holds
 * after setLocales replaces the list. Taps go back through Listener, and every setter calls
 * notifyDataSetChanged, so each change redraws the whole list.
 */
package com.zenvafen.helper.languageselection.view.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvafen.helper.R;
import com.zenvafen.helper.translate.ExtendedLocale;

import java.util.ArrayList;
import java.util.List;

/**
 * Every language to pick from, after an optional auto-detect row and an optional row for the
 * language of the user's country. Premium languages carry a Premium mark for free users. In voice
 * to voice mode only languages that support it are listed.
 */
public class AllLanguagesAdapter extends RecyclerView.Adapter<AllLanguagesAdapter.LanguageViewHolder> {

    public interface Listener {

        void onAutoDetectClick();

        void onExtendedLocaleClick(ExtendedLocale extendedLocale);

        void onGeoDetectClick();
    }

    private final Listener listener;
    private final boolean isUserPremium;
    private final boolean inVoiceToVoice;
    /**
     * Already filtered for voice-to-voice mode; an index here is the adapter position minus
     * getHeaderCount.
     */
    private List<ExtendedLocale> locales = new ArrayList<>();
    private boolean enableAutoDetect;
    private boolean enableGeoDetect;
    private boolean geoPremiumRequired;
    private String geoName;
    private int geoFlagId;
    /**
     * selectedAuto and selectedCode never mark a row at the same time: setSelectedAuto clears the
     * code, and setSelectedLocale clears the flag.
     */
    private boolean selectedAuto;
    private String selectedCode;

    public AllLanguagesAdapter(Listener listener, boolean isUserPremium, boolean inVoiceToVoice) {
        this.listener = listener;
        this.isUserPremium = isUserPremium;
        this.inVoiceToVoice = inVoiceToVoice;
    }

    public void setEnableAutoDetect(boolean enable) {
        enableAutoDetect = enable;
        notifyDataSetChanged();
    }

    public void setEnableGeoDetect(boolean enable) {
        enableGeoDetect = enable;
        notifyDataSetChanged();
    }

    public void setGeoData(boolean premiumRequired, String name, int flagId) {
        geoPremiumRequired = premiumRequired;
        geoName = name;
        geoFlagId = flagId;
        notifyDataSetChanged();
    }

    public void setLocales(List<ExtendedLocale> extendedLocales) {
        // A fresh list is built, so the caller's list is never filtered or changed in place.
        locales = new ArrayList<>();
        for (ExtendedLocale locale : extendedLocales) {
            // Outside voice-to-voice mode every locale passes; inside it, only locales that
            // support it.
            if (!inVoiceToVoice || locale.isSupportVoiceToVoice()) {
                locales.add(locale);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedAuto() {
        selectedAuto = true;
        selectedCode = null;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter position of the locale, or -1 when it is not listed.
     */
    public int setSelectedLocale(ExtendedLocale extendedLocale) {
        selectedAuto = false;
        // Matching is by code, not by identity, so a locale object taken from another list still
        // finds its row.
        selectedCode = extendedLocale.getLanguageCode();
        notifyDataSetChanged();
        for (int i = 0; i < locales.size(); i++) {
            if (locales.get(i).getLanguageCode().equals(selectedCode)) {
                // Example: with both headers enabled and the match at index 3, the adapter
                // position is 2 + 3 = 5.
                return getHeaderCount() + i;
            }
        }
        // Reached when the locale is filtered out, e.g. one without voice-to-voice support in that
        // mode; it stays stored as selected.
        return -1;
    }

    private int getHeaderCount() {
        // Gives 0, 1 or 2 header rows.
        return (enableAutoDetect ? 1 : 0) + (enableGeoDetect ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + locales.size();
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row type uses the same layout, so one holder type serves the headers and the
        // locales.
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lang_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        // When enabled, the auto row is always position 0. The country row sits at
        // getHeaderCount() - 1, which is 1 after an auto row and 0 without one.
        if (enableAutoDetect && position == 0) {
            holder.bind(0, holder.itemView.getContext().getString(R.string.lang_auto_detect), false, selectedAuto,
                    v -> listener.onAutoDetectClick());
        } else if (enableGeoDetect && position == getHeaderCount() - 1) {
            // Until setGeoData supplies a name, a generic label is shown.
            String name = geoName == null ? holder.itemView.getContext().getString(R.string.lang_geolocated)
                    : holder.itemView.getContext().getString(R.string.lang_geolocated_name, geoName);
            // The country row is never shown as selected, and it is locked only for free users
            // when its language needs premium.
            holder.bind(geoFlagId, name, geoPremiumRequired && !isUserPremium, false, v -> listener.onGeoDetectClick());
        } else {
            // Header rows are skipped by subtracting their count, e.g. position 2 with two headers
            // reads locales[0].
            ExtendedLocale locale = locales.get(position - getHeaderCount());
            // A locale row is highlighted only when auto is not selected and its code equals
            // selectedCode; while selectedCode is null, no row matches.
            holder.bind(locale.getFlagId(), locale.getDisplayLanguage(), locale.isPremiumRequired() && !isUserPremium,
                    !selectedAuto && locale.getLanguageCode().equals(selectedCode), v -> listener.onExtendedLocaleClick(locale));
        }
    }

    /**
     * One language row: flag, name (in the primary colour and bold when selected) and Premium mark.
     */
    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView flagImageView;
        private final TextView nameTextView;
        private final TextView premiumTextView;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            flagImageView = itemView.findViewById(R.id.lang_flag_image_view);
            nameTextView = itemView.findViewById(R.id.lang_name_text_view);
            premiumTextView = itemView.findViewById(R.id.lang_premium_text_view);
        }

        /**
         * All five properties are set on every bind because RecyclerView reuses holders; skipping
         * one would carry over the previous row's state.
         */
        void bind(int flagId, String name, boolean locked, boolean selected, View.OnClickListener onClickListener) {
            flagImageView.setImageResource(flagId);
            nameTextView.setText(name);
            nameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), selected ? R.color.colorPrimary : R.color.black));
            nameTextView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            premiumTextView.setVisibility(locked ? View.VISIBLE : View.GONE);
            // The listener is replaced on each bind, so a recycled row never fires its old row's
            // action.
            itemView.setOnClickListener(onClickListener);
        }
    }
}
