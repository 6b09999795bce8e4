/*
 * Tests DatabaseManager's translation history in the "translation-db" file. store() builds a
 * source with one Spanish translation and inserts it through the singleton, and texts() flattens
 * results into "source=translation" strings so a whole list compares in one assertion. The first
 * test covers newest-first listing, case-insensitive substring search, synonym updates that
 * survive a reinit, and deletion. The second writes a version-one schema by hand and checks that
 * init upgrades it and keeps its row.
 */
package com.zenvafen.spanishenglish.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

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
public class HistoryStoreTest {

    private static FromResult store(String text, String translation) {
        FromResult fromResult = new FromResult();
        fromResult.setLanguageCode("en");
        fromResult.setText(text);
        ToResult toResult = new ToResult();
        toResult.setLanguageCode("es");
        toResult.setText(translation);
        toResult.setTitle("Spanish");
        toResult.setFlagID(7);
        fromResult.addToResult(toResult);
        // Each call inserts at once, so the order of calls sets the list order checked below.
        DatabaseManager.getInstance().insertTranslation(fromResult);
        return fromResult;
    }

    private static List<String> texts(List<FromResult> results) {
        List<String> texts = new ArrayList<>();
        for (FromResult result : results) {
            texts.add(result.getText() + "=" + result.getTranslationResultByOrder(0).getText());
        }
        return texts;
    }

    @Test
    public void keepsSearchesUpdatesAndDeletesTranslations() {
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        store("Good morning", "Buenos días");
        FromResult cat = store("The cat", "El gato");
        store("Thank you", "Gracias");

        DatabaseManager manager = DatabaseManager.getInstance();
        assertEquals(Arrays.asList("Thank you=Gracias", "The cat=El gato", "Good morning=Buenos días"),
                texts(manager.getTranslations()));
        // Uppercase "GATO" still finds "El gato", so the search ignores case.
        assertEquals(Arrays.asList("The cat=El gato"), texts(manager.getTranslationByKeyword("GATO")));
        // Part of "morning" is enough, so the search also matches substrings of the source text.
        assertEquals(Arrays.asList("Good morning=Buenos días"), texts(manager.getTranslationByKeyword("morn")));
        assertTrue(manager.getTranslationByKeyword("perro").isEmpty());

        ToResult gato = cat.getTranslationResultByOrder(0);
        // A fresh translation holds its synonyms as an empty string, not null.
        assertEquals("", gato.getSynonyms());
        gato.setSynonyms("felino, minino");
        // Source and translation are updated separately, and each object's synonyms go to its own
        // row.
        manager.updateToResult(gato);
        cat.setSynonyms("kitty");
        manager.updateFromResult(cat);

        // A new manager reads everything back from the file, not from the old session's objects.
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        // The old manager reference is dropped so that only the fresh instance, read from the
        // reopened file, is checked.
        manager = DatabaseManager.getInstance();
        FromResult stored = manager.getTranslationByKeyword("cat").get(0);
        ToResult storedGato = stored.getTranslationResultByOrder(0);
        assertEquals("kitty", stored.getSynonyms());
        assertEquals("felino, minino", storedGato.getSynonyms());
        assertEquals("Spanish", storedGato.getTitle());
        assertEquals(7, storedGato.getFlagID());
        // The translation row points back to its source row through its from id.
        assertEquals(stored.getId(), storedGato.getFromId());

        // Deleting the source removes it together with its translation, leaving the other two in
        // order.
        manager.deleteTranslationResults(stored);
        assertEquals(Arrays.asList("Thank you=Gracias", "Good morning=Buenos días"), texts(manager.getTranslations()));
        assertEquals(2, manager.getTranslationResultCount());

        // clear empties the whole store, so the count drops to zero.
        manager.clear();
        assertEquals(0, manager.getTranslationResultCount());
    }

    @Test
    public void upgradesAVersionOneDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        app.getDatabasePath("translation-db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("translation-db"), null);
        // These version-one tables have no title or flag columns, yet store() sets both after the
        // upgrade.
        old.execSQL("CREATE TABLE FROM_RESULT (_id INTEGER PRIMARY KEY AUTOINCREMENT, LANGUAGE_CODE TEXT, TEXT TEXT,"
                + " LIST_POSITION INTEGER, STAR_COLOR INTEGER, SYNONYMS TEXT)");
        old.execSQL("CREATE TABLE TO_RESULT (_id INTEGER PRIMARY KEY AUTOINCREMENT, FROM_ID INTEGER,"
                + " TRANSLATION_ORDER INTEGER NOT NULL, TEXT TEXT, LANGUAGE_CODE TEXT, SYNONYMS TEXT)");
        old.execSQL("INSERT INTO FROM_RESULT VALUES (1, 'es', 'Hola', 0, 0, '')");
        old.execSQL("INSERT INTO TO_RESULT VALUES (1, 1, 0, 'Hello', 'en', '')");
        // The stored version 1 marks this file as older than the current schema.
        old.setVersion(1);
        old.close();

        DatabaseManager.init(app);
        DatabaseManager manager = DatabaseManager.getInstance();
        // isUpdate reports that opening this file ran the upgrade.
        assertTrue(manager.isUpdate());
        assertEquals(Arrays.asList("Hola=Hello"), texts(manager.getTranslations()));
        store("Adiós", "Goodbye");
        assertEquals(2, manager.getTranslationResultCount());
        // After the upgrade, a new row keeps its title, and as the newest entry it comes first.
        assertEquals("Spanish", manager.getTranslations().get(0).getTranslationResultByOrder(0).getTitle());
    }
}
