/*
 * Maps FromResult objects to rows of FROM_RESULT for greenDAO: createTable and dropTable issue the
 * DDL, bindValues fills an insert or update statement from an entity's getters, and the readEntity
 * methods build or refill an entity from a cursor. Every step relies on the column order fixed in
 * Properties, so adding or moving a column means changing the DDL, both bindValues overloads, both
 * readEntity methods and the FromResult constructor together. The key is the row id, which
 * updateKeyAfterInsert copies back onto the entity after an insert.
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
 * DAO for table "FROM_RESULT", in greenDAO's generated form. Column values are read by position in
 * the order of Properties, which is also FromResult's full constructor order.
 */
public class FromResultDao extends AbstractDao<FromResult, Long> {

    public static final String TABLENAME = "FROM_RESULT";

    /**
     * Properties of entity FromResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary key; it maps to the "_id" column rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LanguageCode = new Property(1, String.class, "languageCode", false, "LANGUAGE_CODE");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property ListPosition = new Property(3, Long.class, "listPosition", false, "LIST_POSITION");
        public final static Property StarColor = new Property(4, Integer.class, "starColor", false, "STAR_COLOR");
        public final static Property Synonyms = new Property(5, String.class, "synonyms", false, "SYNONYMS");
        public final static Property Voice = new Property(6, String.class, "voice", false, "VOICE");
        /**
         * The one primitive property: it is never null, so it is always bound and read without a
         * null check, matching the NOT NULL column.
         */
        public final static Property FlagID = new Property(7, int.class, "flagID", false, "FLAG_ID");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
    }

    public FromResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FROM_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LANGUAGE_CODE\" TEXT," + // 1: languageCode
                "\"TEXT\" TEXT," + // 2: text
                "\"LIST_POSITION\" INTEGER," + // 3: listPosition
                "\"STAR_COLOR\" INTEGER," + // 4: starColor
                "\"SYNONYMS\" TEXT," + // 5: synonyms
                "\"VOICE\" TEXT," + // 6: voice
                "\"FLAG_ID\" INTEGER NOT NULL ," + // 7: flagID
                "\"TITLE\" TEXT);"); // 8: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FROM_RESULT\"";
        // With ifExists false, dropping a table that is not there raises an SQL error.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FromResult entity) {
        // A reused statement keeps earlier bindings; clearing makes every skipped null getter
        // leave its parameter NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so on insert SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            // Bind indexes are 1-based, so each property goes to its ordinal plus one:
            // languageCode, ordinal 1, binds at 2.
            stmt.bindLong(1, id);
        }
 
        String languageCode = entity.getLanguageCode();
        if (languageCode != null) {
            stmt.bindString(2, languageCode);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        Long listPosition = entity.getListPosition();
        if (listPosition != null) {
            stmt.bindLong(4, listPosition);
        }
 
        Integer starColor = entity.getStarColor();
        if (starColor != null) {
            stmt.bindLong(5, starColor);
        }
 
        String synonyms = entity.getSynonyms();
        if (synonyms != null) {
            stmt.bindString(6, synonyms);
        }
 
        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(7, voice);
        }
        // flagID is bound even when 0, since its column cannot hold NULL.
        stmt.bindLong(8, entity.getFlagID());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FromResult entity) {
        // Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; the two must
        // stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String languageCode = entity.getLanguageCode();
        if (languageCode != null) {
            stmt.bindString(2, languageCode);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        Long listPosition = entity.getListPosition();
        if (listPosition != null) {
            stmt.bindLong(4, listPosition);
        }
 
        Integer starColor = entity.getStarColor();
        if (starColor != null) {
            stmt.bindLong(5, starColor);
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
        // offset is the index of this entity's first column in the cursor, and the key is that
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FromResult readEntity(Cursor cursor, int offset) {
        // isNull is checked first so a NULL number becomes null in the boxed field instead of
        // whatever getLong or getInt returns for it.
        FromResult entity = new FromResult( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // languageCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // listPosition
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // starColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // synonyms
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // voice
            cursor.getInt(offset + 7), // flagID
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FromResult entity, int offset) {
        // Refills an existing entity in place with the same column-to-field mapping as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLanguageCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setListPosition(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStarColor(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSynonyms(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVoice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFlagID(cursor.getInt(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FromResult entity, long rowId) {
        // Copies the database's row id onto the entity so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FromResult entity) {
        // A null entity gives a null key rather than an exception, whereas hasKey below expects a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FromResult entity) {
        // True once the entity has been inserted or loaded, since both set the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
