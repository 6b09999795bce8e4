/*
 * Keeps saved translations in an SQLite database through greenDAO. Each FromResult row owns
 * ToResult rows, which are linked by FromId and ordered by TranslationOrder. init must run once
 * before getInstance, and opening the writable database in the constructor can trigger the upgrade
 * helper. The translations field is an in-memory copy, newest first, that reloadDatabase rebuilds
 * from both tables. Inserts and deletes rebuild it afterwards, and insert positions are taken from
 * its size.
 */
package com.zenvafen.spanishenglish.Database;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;

import timber.log.Timber;

public class DatabaseManager {
    private static final String LOG_TAG = "DatabaseManager";

    private static DatabaseManager instance;

    Query<FromResult> fromResultQuery;
    Query<ToResult> toResultQuery;

    private DaoSession daoSession;
    /**
     * Set to true by the MigrationV2 constructor, which runs when the database is upgraded while
     * this manager is being built; callers read it through isUpdate.
     */
    private boolean update = false;

    private List<FromResult> translations = new ArrayList<>();

    DatabaseUpgradeHelper helper;

    /**
     * getWritableDb opens or creates "translation-db", and an older schema triggers onUpgrade
     * during this call. Field initialisers run before this body, so an update flag set during that
     * call is kept.
     */
    private DatabaseManager(Context context) {
        helper = new DatabaseUpgradeHelper(context, "translation-db", this);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * Replaces any earlier instance; getInstance returns null until this has run.
     */
    public static void init(Context context) {
        instance = new DatabaseManager(context);
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    /**
     * Reads both tables again on every call and returns the shared cached list itself.
     */
    public List<FromResult> getTranslations() {
        reloadDatabase();
        return translations;
    }

    /**
     * Loads the same way as reloadDatabase but into a fresh list, leaving the cached translations
     * untouched. Sources come newest id first, and each gets its translations in ascending
     * TranslationOrder.
     */
    public List<FromResult> getAllResult() {
        List<FromResult> fromResultList = daoSession.getFromResultDao().queryBuilder().orderDesc(FromResultDao.Properties.Id).list();

        ToResultDao toResultDao = daoSession.getToResultDao();
        for(int i = 0; i != fromResultList.size(); i++) {
            FromResult fromResult = fromResultList.get(i);
            // Clearing first stops a FromResult object that is handed back again from collecting
            // its translations twice.
            fromResult.getToResultList().clear();
            List<ToResult> toList = toResultDao.queryBuilder().orderAsc(ToResultDao.Properties.TranslationOrder).where(ToResultDao.Properties.FromId.eq(fromResult.getId())).list();
            for(int j = 0; j != toList.size(); j++) {
                fromResult.addToResult(toList.get(j));
            }
        }

        return fromResultList;
    }

    /**
     * Rebuilds the cached list in place, so a reference obtained earlier from getTranslations sees
     * the new contents.
     */
    public void reloadDatabase() {
        translations.clear();
        Log.d("DatabaseManager", "reload database");
        List<FromResult> fromResultList = daoSession.getFromResultDao().queryBuilder().orderDesc(FromResultDao.Properties.Id).list();

        ToResultDao toResultDao = daoSession.getToResultDao();
        for(int i = 0; i != fromResultList.size(); i++) {
            FromResult fromResult = fromResultList.get(i);
            fromResult.getToResultList().clear();
            Log.d("DatabaseManager", String.format("from: %d, listPosition: %d, lang: %s, text: %s, to size: %d", fromResult.getId(), fromResult.getListPosition(), fromResult.getLanguageCode(), fromResult.getText(), fromResult.getToResultList().size()));
            List<ToResult> toList = toResultDao.queryBuilder().orderAsc(ToResultDao.Properties.TranslationOrder).where(ToResultDao.Properties.FromId.eq(fromResult.getId())).list();
            for(int j = 0; j != toList.size(); j++) {
                ToResult toResult = toList.get(j);
                fromResult.addToResult(toResult);
                Log.d("DatabaseManager", String.format("to: %d, translationOrder: %d, lang: %s, text: %s", toResult.getId(), toResult.getTranslationOrder(), toResult.getLanguageCode(), toResult.getText()));
            }

            translations.add(fromResult);
        }
    }

    /**
     * The new source gets the current cached size as its list position, e.g. 4 cached entries give
     * position 4. The source is inserted before the translation because that insert fills in the
     * generated id the ToResult needs as its FromId. The single translation is marked as order 0,
     * the main one.
     */
    public void insertTranslation(FromResult fromResult, ToResult toResult) {
       Long position = Long.valueOf(translations.size());

        int starColor = 0xFF9E9E9E;

        fromResult.setStarColor(starColor);
        fromResult.setListPosition(position);
        daoSession.getFromResultDao().insert(fromResult);

        toResult.setFromId(fromResult.getId());
        toResult.setTranslationOrder(0);
        daoSession.getToResultDao().insert(toResult);

        reloadDatabase();
    }

    /**
     * Works like the two-argument form but inserts every ToResult already attached to the source,
     * keeping whatever TranslationOrder each one carries. A constraint exception is logged rather
     * than thrown, and rows inserted before it remain.
     */
    public void insertTranslation(FromResult fromResult) {
        try {
            Long lastPosition = Long.valueOf(translations.size());
            int starColor = 0xFF9E9E9E;

            fromResult.setStarColor(starColor);
            fromResult.setListPosition(lastPosition);

            daoSession.getFromResultDao().insert(fromResult);

            ToResultDao toResultDao = daoSession.getToResultDao();

            List<ToResult> toResultList = fromResult.getToResultList();

            for (int i = 0; i != toResultList.size(); i++) {
                ToResult toResult = toResultList.get(i);
                toResult.setFromId(fromResult.getId());
                toResultDao.insert(toResult);
                Log.d("DatabaseManager", "insert to: " + toResult.getId() + " text: " + toResult.getText());
            }

            translations = getTranslations();
            reloadDatabase();
        }catch (SQLiteConstraintException e)
        {
            Timber.e(e);
        }

    }

    /**
     * Renumbers positions so the first cached entry, the newest, gets the highest value. With 3
     * entries, indexes 0, 1 and 2 get 2, 1 and 0. Each change is written back one row at a time.
     */
    public void updateResultPosition() {
        int lastPosition = translations.size() - 1;
        for (int i = 0; i != translations.size(); i++) {
            FromResult fromResult = translations.get(i);
            fromResult.setListPosition(Long.valueOf(lastPosition - i));
            daoSession.getFromResultDao().update(fromResult);
        }
    }

    /**
     * Deletes the attached translations before their source, then refreshes the cache. Only the
     * translations present in the object's list are removed.
     */
    public void deleteTranslationResults(FromResult fromResult) {
        List<ToResult> toResultList = fromResult.getToResultList();
        for(int i = 0; i != toResultList.size(); i++){
            ToResult toResult = toResultList.get(i);
            daoSession.getToResultDao().delete(toResult);
        }
        daoSession.getFromResultDao().delete(fromResult);
        translations = getTranslations();
    }

    public void updateFromResult(FromResult fromResult) {
        Log.d("DatabaseManager", String.format("update from: %d, listPosition: %d, lang: %s, text: %s, color: %d", fromResult.getId(), fromResult.getListPosition(), fromResult.getLanguageCode(), fromResult.getText(), fromResult.getStarColor()));
        daoSession.getFromResultDao().update(fromResult);
    }

    public void updateToResult(ToResult toResult) {
        Log.d("DatabaseManager", String.format("update from: %d, lang: %s, text: %s", toResult.getId(), toResult.getLanguageCode(), toResult.getText()));
        daoSession.getToResultDao().update(toResult);
    }

    /**
     * Empties both tables but leaves the cached list as it was until the next reload.
     */
    public void clear() {
        daoSession.getFromResultDao().deleteAll();
        daoSession.getToResultDao().deleteAll();
    }

    /**
     * Reloads before counting, so the count reflects the tables rather than an older cache.
     */
    public int getTranslationResultCount() {
        reloadDatabase();
        return translations.size();
    }

    /**
     * Matches case-insensitively on a substring of either the source text or its order-0
     * translation, e.g. the keyword "Casa" finds a source "la casa". It searches a fresh load from
     * getAllResult, so the cache is not changed.
     */
    public List<FromResult> getTranslationByKeyword(String keyword) {
        keyword = keyword.toLowerCase();
        List<FromResult> translations = getAllResult();

        List<FromResult> foundResultList = new ArrayList<>();

        for(int i = 0; i != translations.size(); i++) {
            FromResult fromResult = translations.get(i);
            ToResult toResult = fromResult.getTranslationResultByOrder(0); // main translation text

            String fromText = fromResult.getText().toLowerCase();
            String toText = toResult.getText().toLowerCase();

            if(fromText.contains(keyword) || toText.contains(keyword)) {
                foundResultList.add(fromResult);
            }
        }

        return foundResultList;
    }

    public static class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {
        Context context;
        DatabaseManager databaseManager;

        public DatabaseUpgradeHelper(Context context, String name, DatabaseManager databaseManager) {
            super(context, name);
            this.context = context;
            this.databaseManager = databaseManager;
        }

        /**
         * Runs when the opened database has an older schema version. For any such upgrade it adds
         * the VOICE, FLAG_ID and TITLE columns to both tables in one step. Building the migration
         * list sets the manager's update flag as a side effect.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {

            List<Migration> migrations = getMigrations();

            if (newVersion > oldVersion) {
                db.execSQL("ALTER TABLE TO_RESULT ADD COLUMN 'VOICE' TEXT;");
                db.execSQL("ALTER TABLE TO_RESULT ADD COLUMN 'FLAG_ID' INTEGER;");
                db.execSQL("ALTER TABLE TO_RESULT ADD COLUMN 'TITLE' TEXT;");
                db.execSQL("ALTER TABLE FROM_RESULT ADD COLUMN 'VOICE' TEXT;");
                db.execSQL("ALTER TABLE FROM_RESULT ADD COLUMN 'FLAG_ID' INTEGER;");
                db.execSQL("ALTER TABLE FROM_RESULT ADD COLUMN 'TITLE' TEXT;");
            }
        }

        /**
         * Sorts by ascending getVersion, so the list runs oldest first. Each migration is
         * constructed here, which for MigrationV2 also sets the update flag.
         */
        private List<Migration> getMigrations() {

            List<Migration> migrations = new ArrayList<>();
            migrations.add(new MigrationV2(context, databaseManager));
            // add other migrations as constructors here based on conditions

            Collections.sort(migrations, new Comparator<Migration>() {
                @Override
                public int compare(Migration migration, Migration t1) {
                    return migration.getVersion().compareTo(t1.getVersion());
                }
            });

            return migrations;
        }

        private interface Migration {
            Integer getVersion();

            void runMigration(Database db);
        }

        /**
         * Version 2 step; its constructor marks the manager as updated.
         */
        private static class MigrationV2 implements Migration {
            Context context;
            DatabaseManager databaseManager;

            public MigrationV2(Context context, DatabaseManager databaseManager) {
                this.context = context;
                this.databaseManager = databaseManager;
                this.databaseManager.setUpdate(true);
            }

            @Override
            public Integer getVersion() {
                return 2;
            }

            @Override
            public void runMigration(Database db) {
            }
        }
    }
}
