package com.zenvafen.helper.materialabout.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The cards of one screen, in the order they are shown.
 */
public class MaterialAboutList {
    private final List<MaterialAboutCard> cards;

    public MaterialAboutList(MaterialAboutCard... cards) {
        this.cards = Collections.unmodifiableList(Arrays.asList(cards));
    }

    public List<MaterialAboutCard> getCards() {
        return cards;
    }
}
