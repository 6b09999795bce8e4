/*
 * Backs the row of recent languages by reusing AllLanguagesAdapter's layout, holder and Listener,
 * so a tap here reports the same onExtendedLocaleClick as a tap in the full list. Nothing is
 * filtered or marked selected.
 */
package com.zenvafen.helper.languageselection.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvafen.helper.R;
import com.zenvafen.helper.translate.ExtendedLocale;

import java.util.ArrayList;
import java.util.List;

/**
 * The recently chosen languages, side by side; a tap picks the language again.
 */
public class RecentLanguageAdapter extends RecyclerView.Adapter<AllLanguagesAdapter.LanguageViewHolder> {

    private final AllLanguagesAdapter.Listener listener;
    private List<ExtendedLocale> extendedLocales = new ArrayList<>();

    public RecentLanguageAdapter(AllLanguagesAdapter.Listener listener) {
        this.listener = listener;
    }

    public void setExtendedLocales(List<ExtendedLocale> extendedLocales) {
        // Keeps the caller's list as it is, with no filtering; changes the caller makes to it show
        // only after the next notify.
        this.extendedLocales = extendedLocales;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return extendedLocales.size();
    }

    @NonNull
    @Override
    public AllLanguagesAdapter.LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lang_item, parent, false);
        // The shared row layout is sized to its content so the rows fit next to each other.
        view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new AllLanguagesAdapter.LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllLanguagesAdapter.LanguageViewHolder holder, int position) {
        ExtendedLocale locale = extendedLocales.get(position);
        // Rows are never locked or highlighted, because this adapter keeps no premium or selection
        // state.
        holder.bind(locale.getFlagId(), locale.getDisplayLanguage(), false, false,
                v -> listener.onExtendedLocaleClick(locale));
    }
}
