package com.zenvafen.helper.materialabout.items;

import android.content.Context;

/**
 * One row of a card: an icon, a text and an optional subtext, each text given either as a string
 * or as a string resource (0 = none), and the action a tap runs.
 */
public abstract class MaterialAboutItem {
    private final String text;
    private final int textRes;
    private final String subText;
    private final int subTextRes;
    private final int icon;
    private final MaterialAboutItemOnClickAction onClickAction;

    MaterialAboutItem(String text, int textRes, String subText, int subTextRes, int icon,
                      MaterialAboutItemOnClickAction onClickAction) {
        this.text = text;
        this.textRes = textRes;
        this.subText = subText;
        this.subTextRes = subTextRes;
        this.icon = icon;
        this.onClickAction = onClickAction;
    }

    public String getText(Context context) {
        return textRes != 0 ? context.getString(textRes) : text;
    }

    /**
     * Null when the item has no subtext.
     */
    public String getSubText(Context context) {
        return subTextRes != 0 ? context.getString(subTextRes) : subText;
    }

    /**
     * Drawable resource id, 0 for none.
     */
    public int getIcon() {
        return icon;
    }

    public boolean isShowIcon() {
        return icon != 0;
    }

    /**
     * Runs the tap action, if one was set.
     */
    public void onClick() {
        if (onClickAction != null) {
            onClickAction.onClick();
        }
    }
}
