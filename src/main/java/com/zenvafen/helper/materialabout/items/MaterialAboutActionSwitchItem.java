/*
 * A row whose switch state lives in the item. Builder sets the starting state, the resource texts,
 * the icon and the action. onClick flips checked before running the action, so the action sees the
 * new value through isChecked. MaterialAboutListAdapter reads isChecked when binding and again
 * after each tap.
 */
package com.zenvafen.helper.materialabout.items;

/**
 * A row with a switch. A tap flips the switch and then runs the action, which stores the new
 * state; the item keeps the shown state until the list is built again.
 */
public class MaterialAboutActionSwitchItem extends MaterialAboutItem {
    private boolean checked;
    private final boolean showIcon;

    private MaterialAboutActionSwitchItem(Builder builder) {
        // Text and subtext come only from resources here; if text() was never called, textRes
        // stays 0 and getText returns null.
        super(null, builder.textRes, null, builder.subTextRes, builder.icon, builder.onClickAction);
        this.checked = builder.checked;
        this.showIcon = builder.showIcon;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean isShowIcon() {
        // An icon shows only when the builder flag is set and the icon id is non-zero.
        return showIcon && super.isShowIcon();
    }

    @Override
    public void onClick() {
        checked = !checked;
        super.onClick();
    }

    public static class Builder {
        private int textRes;
        private int subTextRes;
        private int icon;
        private boolean checked;
        /**
         * Icons show by default; showIcon(false) hides an icon that was set.
         */
        private boolean showIcon = true;
        private MaterialAboutItemOnClickAction onClickAction;

        public Builder text(int textRes) {
            this.textRes = textRes;
            return this;
        }

        public Builder subText(int subTextRes) {
            this.subTextRes = subTextRes;
            return this;
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder checked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public Builder showIcon(boolean showIcon) {
            this.showIcon = showIcon;
            return this;
        }

        public Builder setOnClickAction(MaterialAboutItemOnClickAction onClickAction) {
            this.onClickAction = onClickAction;
            return this;
        }

        public MaterialAboutActionSwitchItem build() {
            return new MaterialAboutActionSwitchItem(this);
        }
    }
}
