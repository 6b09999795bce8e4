/*
 * Checks the language catalogue used for pickers, flags and speech. describe() turns locales into
 * "code name [premium]" strings so a list compares in one assertion. The first test reads the
 * Spanish and English variant lists and flag lookups from the initialised singleton. The second
 * builds its own instance and checks the defaults, the picker list, lookup, search and speech
 * codes.
 */
package com.zenvafen.spanishenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvafen.helper.translate.ExtendedLocale;
import com.zenvafen.helper.translate.LanguageHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageHelperImplTest {

    private static List<String> describe(List<ExtendedLocale> locales) {
        List<String> described = new ArrayList<>();
        for (ExtendedLocale locale : locales) {
            described.add(locale.getLanguageCode() + " " + locale.getDisplayLanguage() + (locale.isPremiumRequired() ? " premium" : ""));
        }
        return described;
    }

    @Test
    public void buildsSpanishAndEnglishLocalesWithFlags() {
        LanguageHelperImpl.init(RuntimeEnvironment.getApplication());
        LanguageHelperImpl helper = LanguageHelperImpl.getInstance();

        // es_ES is free and es_MX requires premium; English below lists US and UK before the
        // premium Australian entry.
        assertEquals(Arrays.asList("es_ES Spanish", "es_MX Spanish (Mexico) premium"), describe(helper.getEsExtendedLocales()));
        List<ExtendedLocale> en = helper.getEnExtendedLocales();
        assertEquals("en_US English", describe(en).get(0));
        assertEquals("en_GB English (United Kingdom)", describe(en).get(1));
        assertEquals("en_AU English (Australia) premium", describe(en).get(2));
        assertEquals(R.drawable.flag_eeuu, en.get(0).getFlagId());
        assertEquals(R.drawable.flag_mexico, helper.getEsExtendedLocales().get(1).getFlagId());

        // en_GB has its own flag, while en-ZA and es-AR, written with hyphens, get the generic
        // first- and second-language flags.
        assertEquals(R.drawable.flag_reino_unido, (int) helper.getFlagId("en_GB"));
        assertEquals(R.drawable.first_flag, (int) helper.getFlagId("en-ZA"));
        assertEquals(R.drawable.second_flag, (int) helper.getFlagId("es-AR"));
        // With a voice name the flag follows the voice: "Tessa" with plain "en" gives South
        // Africa's flag, and "Ava" with en_CA gives Canada's.
        assertEquals(R.drawable.flag_sudrafrica, (int) helper.getFlagId("Tessa", "en"));
        assertEquals(R.drawable.flag_canada, (int) helper.getFlagId("Ava", "en_CA"));
    }

    @Test
    public void answersTheLanguagePickerAndSpeech() {
        LanguageHelper helper = new LanguageHelperImpl(RuntimeEnvironment.getApplication());

        assertEquals("en", helper.getFirstDefaultLanguage().getLanguageCode());
        assertEquals("es", helper.getSecondDefaultLanguage().getLanguageCode());
        assertTrue(helper.getFromLocales().get(0).isAuto());
        // The source list is every locale plus the auto-detect entry at index 0.
        assertEquals(helper.getAllLocales().size() + 1, helper.getFromLocales().size());
        // Lookup takes a lowercase region, so "mx" gives es_MX, while "FR" yields null.
        assertEquals("es_MX", helper.getLocalizedExtendedLocale("mx").getLanguageCode());
        assertNull(helper.getLocalizedExtendedLocale("FR"));
        // Search ignores case, so "SPAN" finds the single base Spanish entry.
        assertEquals(Arrays.asList("es Spanish"), describe(helper.searchLocalesObservable("SPAN", false).blockingFirst()));

        // Speech codes use hyphens. es_MX keeps its region, while es-AR maps to es-ES and a bare
        // "en" to en-US.
        assertEquals("es-MX", helper.getSpeechToTextDefaultLanguageCode("es_MX"));
        assertEquals("es-ES", helper.getSpeechToTextDefaultLanguageCode("es-AR"));
        assertEquals("en-US", helper.getSpeechToTextDefaultLanguageCode("en"));
        // en-IE counts as a text-to-speech language and fr does not.
        assertTrue(helper.isTTSLanguage("en-IE"));
        assertFalse(helper.isTTSLanguage("fr"));
    }
}
