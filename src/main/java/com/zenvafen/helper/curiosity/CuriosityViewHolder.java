/*
 * Binds one fact card in a RecyclerView list. The constructor injects the card, text and share
 * views through ButterKnife and keeps the share listener. Each bind() call then wires the share
 * button to the bound item and fills the text view with the fact, shown in italics and wrapped in
 * curly quotes.
 */
package com.zenvafen.helper.curiosity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvafen.helper.R2;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CuriosityViewHolder extends RecyclerView.ViewHolder {

    @BindView(R2.id.card_view_interesting_fact)
    CardView cardViewBackground;
    @BindView(R2.id.text_view_interesting_fact)
    TextView textViewFact;
    @BindView(R2.id.image_button_share_interesting_fact)
    FrameLayout imageButtonShare;

    /**
     * Called with the bound Curiosity when share is tapped; it is dereferenced without a check, so
     * the adapter must pass a non-null listener.
     */
    private ShareCuriosityListener listener;

    public CuriosityViewHolder(@NonNull View itemView, ShareCuriosityListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    public void bind(Context context, Curiosity curiosity) {
        // Registering a no-op handler makes the card clickable, so taps on it are consumed but
        // trigger nothing.
        cardViewBackground.setOnClickListener(v -> {});
        // Each bind replaces the listener, so a recycled holder always shares the item from its
        // latest bind call.
        imageButtonShare.setOnClickListener(v -> CuriosityViewHolder.this.listener.onShareCuriosity(curiosity));
        String openQuotes = "\u201C";
        SpannableString openQuoteSpan = new SpannableString(openQuotes);
        StyleSpan openQuoteItalic = new StyleSpan(Typeface.ITALIC);
        openQuoteSpan.setSpan(openQuoteItalic, 0, openQuotes.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The fact is stored as a string resource id, so it is resolved through the supplied
        // context at bind time.
        String textFact = context.getString(curiosity.getFactResId());
        SpannableString textFactSpan = new SpannableString(textFact);
        StyleSpan textFactItalic = new StyleSpan(Typeface.ITALIC);
        textFactSpan.setSpan(textFactItalic, 0, textFact.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String closeQuotes = "\u201D";
        SpannableString closeQuoteSpan = new SpannableString(closeQuotes);
        StyleSpan closeQuoteItalic = new StyleSpan(Typeface.ITALIC);
        closeQuoteSpan.setSpan(closeQuoteItalic, 0, closeQuotes.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // TextUtils.concat keeps each piece's spans, so a fact "X" ends up as one italic “X”.
        textViewFact.setText(TextUtils.concat(openQuoteSpan,textFactSpan,closeQuoteSpan));
    }

    public interface ShareCuriosityListener {
        void onShareCuriosity(Curiosity curiosity);
    }
}
