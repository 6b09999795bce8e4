/*
 * Builds a padded white-on-black TextView inside a wrap-content PopupWindow and shows it against
 * an anchor after the anchor's layout has run.
 */
package com.zenvafen.helper.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.zenvafen.helper.R;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Shows a text in a popup below the view (Gravity.BOTTOM) or above it (any other gravity),
     * once the view is attached. A tap on the popup or outside it closes it.
     */
    public static void showTooltip(Context context, View anchor, @StringRes int text, int gravity,
                                   @Nullable PopupWindow.OnDismissListener onDismissListener) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        // 8 dp in pixels; at density 2.0 that is 16 px.
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        PopupWindow popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.black)));
        // Together with the background drawable, lets a touch outside the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(onDismissListener);
        textView.setOnClickListener(v -> popupWindow.dismiss());

        // Posted so the anchor has been measured and laid out; before that getHeight() can be 0.
        anchor.post(() -> {
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // showAsDropDown places the popup under the anchor's bottom edge; shifting up by both
            // heights puts it above, e.g. an anchor of 48 px and text of 40 px give -88.
            int yOffset = gravity == Gravity.BOTTOM ? 0 : -(anchor.getHeight() + textView.getMeasuredHeight());
            popupWindow.showAsDropDown(anchor, 0, yOffset);
        });
    }
}
