/*
 * A plain tappable row made through Builder. The item carries literal text (textRes is always 0),
 * an optional subtext given as a string or a resource, an icon and the click action.
 */
package com.zenvafen.helper.materialabout.items;

/**
 * A plain row that runs its action when tapped.
 */
public class MaterialAboutActionItem extends MaterialAboutItem {

    private MaterialAboutActionItem(Builder builder) {
        // Because textRes is 0, getText returns the string passed to text(); a non-zero subtext
        // resource takes priority over the string subtext.
        super(builder.text, 0, builder.subText, builder.subTextRes, builder.icon, builder.onClickAction);
    }

    public static class Builder {
        private String text;
        private String subText;
        private int subTextRes;
        private int icon;
        private MaterialAboutItemOnClickAction onClickAction;

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder subText(String subText) {
            this.subText = subText;
            return this;
        }

        /**
         * This overload takes a resource id; when non-zero, it wins over any string set with the
         * other overload.
         */
        public Builder subText(int subTextRes) {
            this.subTextRes = subTextRes;
            return this;
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setOnClickAction(MaterialAboutItemOnClickAction onClickAction) {
            this.onClickAction = onClickAction;
            return this;
        }

        public MaterialAboutActionItem build() {
            return new MaterialAboutActionItem(this);
        }
    }
}
