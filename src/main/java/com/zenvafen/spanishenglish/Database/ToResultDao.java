/*
 * Maps ToResult objects to rows of the TO_RESULT table for greenDAO's AbstractDao, which runs
 * inserts, loads and updates and calls back into the hooks here. Properties fixes each column's
 * index and name, and createTable builds the same nine columns. bindValues writes an entity into
 * statement parameters 1 to 9, and the two readEntity methods read cursor columns offset to
 * offset+8 back. All of these must keep one column order, so a new stored field in ToResult means
 * changing every one of them together.
 */
package com.zenvafen.spanishenglish.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "TO_RESULT", in greenDAO's generated form. Column values are read by position in
 * the order of Properties, which is also ToResult's full constructor order; playingSound is not
 * stored.
 */
public class ToResultDao extends AbstractDao<ToResult, Long> {

    /**
     * The SQL in createTable and dropTable spells this same name out literally, so a rename must
     * touch all three.
     */
    public static final String TABLENAME = "TO_RESULT";

    /**
     * Properties of entity ToResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; its column is named "_id", while every other
         * column uses the upper-case field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FromId = new Property(1, Long.class, "fromId", false, "FROM_ID");
        /**
         * Declared as primitive int, so the column is NOT NULL and readEntity reads it without a
         * null check; the same holds for FlagID.
         */
        public final static Property TranslationOrder = new Property(2, int.class, "translationOrder", false, "TRANSLATION_ORDER");
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
        public final static Property LanguageCode = new Property(4, String.class, "languageCode", false, "LANGUAGE_CODE");
        public final static Property Synonyms = new Property(5, String.class, "synonyms", false, "SYNONYMS");
        public final static Property Voice = new Property(6, String.class, "voice", false, "VOICE");
        public final static Property FlagID = new Property(7, int.class, "flagID", false, "FLAG_ID");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
    }

    public ToResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are not reused, even after rows are
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"TO_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FROM_ID\" INTEGER," + // 1: fromId
                "\"TRANSLATION_ORDER\" INTEGER NOT NULL ," + // 2: translationOrder
                "\"TEXT\" TEXT," + // 3: text
                "\"LANGUAGE_CODE\" TEXT," + // 4: languageCode
                "\"SYNONYMS\" TEXT," + // 5: synonyms
                "\"VOICE\" TEXT," + // 6: voice
                "\"FLAG_ID\" INTEGER NOT NULL ," + // 7: flagID
                "\"TITLE\" TEXT);"); // 8: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TO_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ToResult entity) {
        // The statement is reused across entities, so old bindings are cleared first; a null field
        // is then left unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so an insert lets the AUTOINCREMENT key supply a new id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindLong(2, fromId);
        }
        // Primitive fields are always bound, so translation order 0 is stored as 0, not NULL.
        stmt.bindLong(3, entity.getTranslationOrder());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        String languageCode = entity.getLanguageCode();
        if (languageCode != null) {
            stmt.bindString(5, languageCode);
        }
 
        String synonyms = entity.getSynonyms();
        if (synonyms != null) {
            stmt.bindString(6, synonyms);
        }
 
        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(7, voice);
        }
        stmt.bindLong(8, entity.getFlagID());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement type; a change
     * to one must be mirrored in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ToResult entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindLong(2, fromId);
        }
        stmt.bindLong(3, entity.getTranslationOrder());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        String languageCode = entity.getLanguageCode();
        if (languageCode != null) {
            stmt.bindString(5, languageCode);
        }
 
        String synonyms = entity.getSynonyms();
        if (synonyms != null) {
            stmt.bindString(6, synonyms);
        }
 
        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(7, voice);
        }
        stmt.bindLong(8, entity.getFlagID());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice; the offset lets rows be read where
        // ToResult's columns start later in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ToResult readEntity(Cursor cursor, int offset) {
        // Arguments go in constructor order, which matches column order; nullable columns turn SQL
        // NULL into Java null, and the two int columns are read directly because the table
        // declares them NOT NULL.
        ToResult entity = new ToResult( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // fromId
            cursor.getInt(offset + 2), // translationOrder
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // text
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // languageCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // synonyms
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // voice
            cursor.getInt(offset + 7), // flagID
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ToResult entity, int offset) {
        // Fills an existing object instead of creating one, with the same offsets as the
        // constructor version; the playing-sound flag is not a column and keeps its value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTranslationOrder(cursor.getInt(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLanguageCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A NULL SYNONYMS column replaces the field's empty-string default with null.
        entity.setSynonyms(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVoice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFlagID(cursor.getInt(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ToResult entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so after an insert the object carries
        // its key and later updates find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ToResult entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ToResult entity) {
        // An entity counts as stored only once it has an id, which updateKeyAfterInsert sets.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity.
        return true;
    }
    
}
