package com.zenvafen.helper.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The settings screen shows plan prices split into a whole part and two decimals. */
public class StringUtilsTest {

    @Test
    public void splitPriceRoundsHalfUpAndPadsTheFraction() {
        assertArrayEquals(new String[]{"3", ".50"}, StringUtils.splitPrice(3.5f));
        assertArrayEquals(new String[]{"3", ".13"}, StringUtils.splitPrice(3.125f));
        assertArrayEquals(new String[]{"12", ".00"}, StringUtils.splitPrice(11.999f));
    }
}
