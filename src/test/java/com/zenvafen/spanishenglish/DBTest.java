/*
 * Exercises DB, a singleton set up with the application context. result() builds an English source
 * with one Spanish translation, and the test inserts, counts, lists, searches and deletes through
 * the shared instance.
 */
package com.zenvafen.spanishenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older history store still keeps, lists (newest first), finds and deletes translations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBTest {

    private static TranslationResult result(String text, String translation) {
        TranslationResult result = new TranslationResult();
        result.text = text;
        result.language = "English";
        TranslationResult to = new TranslationResult();
        to.text = translation;
        to.language = "Spanish";
        result.toTranslationResults.add(to);
        return result;
    }

    @Test
    public void keepsFindsAndDeletesTranslations() {
        DB.init(RuntimeEnvironment.getApplication());
        DB db = DB.getInstance();
        db.insertTranslation(result("the dog", "el perro"));
        // insertTranslation returns the stored result, and deleteResult later needs it to identify
        // the entry.
        TranslationResult cat = db.insertTranslation(result("the cat", "el gato"));

        assertEquals(2, db.getTranslationResultCount());
        assertEquals("the cat", db.getTranslationResults().get(0).text);
        // The keyword search matches the translation text, not just the source.
        assertEquals("el perro", db.getTranslationByKeyword("perro").get(0).getTranslationResultByOrder(0).text);

        db.insertTranslation(result("the bird", "el pájaro"));
        boolean[] deleted = new boolean[1];
        db.deleteResult(cat, () -> deleted[0] = true);
        // The callback has already run by this point, so in this setup deleteResult completes
        // before it returns.
        assertTrue(deleted[0]);
        assertEquals(2, db.getTranslationResultCount());

        // With a middle entry gone, a new one still heads the list.
        db.insertTranslation(result("the fish", "el pez"));
        // Newest-first order must hold even after a gap opens among the stored entries.
        assertEquals("the fish", db.getTranslationResults().get(0).text);
    }
}
