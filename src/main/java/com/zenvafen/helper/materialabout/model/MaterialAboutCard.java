package com.zenvafen.helper.materialabout.model;

import com.zenvafen.helper.materialabout.items.MaterialAboutItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A titled group of items, shown as a title row followed by its item rows.
 */
public class MaterialAboutCard {
    private final String title;
    private final int titleColor;
    private final List<MaterialAboutItem> items;

    private MaterialAboutCard(Builder builder) {
        this.title = builder.title;
        this.titleColor = builder.titleColor;
        this.items = Collections.unmodifiableList(new ArrayList<>(builder.items));
    }

    /**
     * Null when the card has no title row.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Colour value of the title text, 0 for the theme's default.
     */
    public int getTitleColor() {
        return titleColor;
    }

    public List<MaterialAboutItem> getItems() {
        return items;
    }

    public static class Builder {
        private String title;
        private int titleColor;
        private final List<MaterialAboutItem> items = new ArrayList<>();

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder addItem(MaterialAboutItem item) {
            items.add(item);
            return this;
        }

        public MaterialAboutCard build() {
            return new MaterialAboutCard(this);
        }
    }
}
