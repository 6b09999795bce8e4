package com.zenvafen.helper.materialabout.items;

/**
 * Runs when the user taps an item of the list.
 */
public interface MaterialAboutItemOnClickAction {
    void onClick();
}
