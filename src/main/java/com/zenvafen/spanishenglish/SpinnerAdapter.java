/*
 * Adapts a list of ExtendedLocale values to a language spinner. The collapsed view always shows
 * selectedLocale rather than the item at the given position, so callers must set selectedLocale
 * before the spinner draws. Each drop-down row shows one locale with its flag. It uses the premium
 * layout for premium-only locales when the user is not premium, and hides rows whose language code
 * is empty. Both methods inflate a new view on every call and never reuse convertView.
 */
package com.zenvafen.spanishenglish;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvafen.helper.translate.ExtendedLocale;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<ExtendedLocale> {

    public List<ExtendedLocale> originalLocales;
    public ExtendedLocale selectedLocale;
    public List<ExtendedLocale> locales;
    public int position;
    private boolean isUserPremium;

    Activity activity;

    public SpinnerAdapter(Activity activity, int resource, List<ExtendedLocale> locales, boolean isUserPremium) {
        super(activity, resource, locales);
        this.activity = activity;
        this.locales = locales;
        this.isUserPremium = isUserPremium;
    }

    @Override
    @NonNull
    public View getView(int i, View view, @NonNull ViewGroup viewGroup) {
        // The view and index passed in are ignored, and the result depends only on selectedLocale,
        // which must not be null here.
        view = activity.getLayoutInflater().inflate(R.layout.spinner_item, viewGroup, false);
        // Keeps the text before the first "(". For example, "Chinese (Simplified)" is shown as
        // "Chinese " with a trailing space. Names without a parenthesis are shown unchanged.
        new SpinnerAdapter.SelectedItemViewHolder(
                view,
                selectedLocale.getDisplayLanguage().toLowerCase().contains("(") ? selectedLocale.getDisplayLanguage().substring(0, selectedLocale.getDisplayLanguage().indexOf("(")) : selectedLocale.getDisplayLanguage(),
                selectedLocale.getFlagId());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View rowview;
        LayoutInflater li = activity.getLayoutInflater();

        ExtendedLocale extendedLocale = locales.get(position);
        // Names that contain "default" in any letter case keep the ExtendedLocale display
        // language. All other names use the Locale's display name in the device's default locale.
        String title = extendedLocale.getDisplayLanguage().toLowerCase().contains("default") ? extendedLocale.getDisplayLanguage() : extendedLocale.getLocale().getDisplayName();
        int flagId = extendedLocale.getFlagId();
        // Only a premium-required locale shown to a non-premium user gets the premium row layout;
        // every other case uses the normal one.
        if (locales.get(position).isPremiumRequired()) {
            if (isUserPremium) {
                rowview = li.inflate(R.layout.item_spinner_selection, parent, false);
            } else {
                rowview = li.inflate(R.layout.item_spinner_selection_premium, parent, false);
            }
        } else {
            rowview = li.inflate(R.layout.item_spinner_selection, parent, false);
        }
        new LanguageSpinnerItemViewHolder(rowview).initView(title,
                flagId);
        // A locale with an empty language code gets a hidden, non-clickable row. It stays in the
        // list, so drop-down positions still line up with the backing list.
        if (locales.get(position).getLocale().getLanguage().equals("")) {
//            set invisible
            rowview.setVisibility(View.GONE);
            rowview.setClickable(false);
        }
        return rowview;
    }

    static class LanguageSpinnerItemViewHolder {

        @BindView(R.id.selection_text)
        TextView textView;
        @BindView(R.id.flag_selection_icon)
        ImageView imageView;

        public LanguageSpinnerItemViewHolder(View ItemLayoutView) {
            ButterKnife.bind(this, ItemLayoutView);
        }

        public void initView(String languageName, int flag) {
            textView.setText(languageName);
            imageView.setImageResource(flag);
        }
    }

    static class SelectedItemViewHolder {

        @BindView(R.id.language_spinner_text)
        TextView textView;
        @BindView(R.id.flag_icon)
        ImageView imageView;

        /**
         * Binds and fills the view in one step, because a new holder is created for every getView
         * call.
         */
        public SelectedItemViewHolder(View ItemLayoutView, String languageName, int flag) {
            ButterKnife.bind(this, ItemLayoutView);
            textView.setText(languageName);
            imageView.setImageResource(flag);
        }
    }

}
