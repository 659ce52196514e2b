/*
 * Maps SearchLogEntity to the SEARCH_LOG_ENTITY table for greenDAO's AbstractDao. Dates are turned
 * into epoch-millisecond longs and back, and the two int fields are always written. Column
 * positions must match across several places: createTable, the Property ordinals, the 1-based bind
 * positions and the 0-based cursor offsets.
 */
package net.kk.bangkok.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SEARCH_LOG_ENTITY: stores {@link SearchLogEntity} rows.
 */
public class SearchLogEntityDao extends AbstractDao<SearchLogEntity, Long> {

    public static final String TABLENAME = "SEARCH_LOG_ENTITY";

    /**
     * Properties of entity SearchLogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column position; SearchDate at 2 is read at offset + 2 and bound at
         * parameter 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property SearchDate = new Property(2, java.util.Date.class, "searchDate", false, "SEARCH_DATE");
        public final static Property SearchTimes = new Property(3, int.class, "searchTimes", false, "SEARCH_TIMES");
        public final static Property Domain = new Property(4, int.class, "domain", false, "DOMAIN");
    };

    public SearchLogEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SearchLogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SEARCH_DATE has no NOT NULL, so a log entry can be saved without a date, while
        // SEARCH_TIMES and DOMAIN must always have a value.
        db.execSQL("CREATE TABLE " + constraint + "'SEARCH_LOG_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'KEYWORD' TEXT ," + // 1: keyword
                "'SEARCH_DATE' INTEGER ," + // 2: searchDate
                "'SEARCH_TIMES' INTEGER NOT NULL ," + // 3: searchTimes
                "'DOMAIN' INTEGER NOT NULL);"); // 4: domain
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SEARCH_LOG_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchLogEntity entity) {
        // Resets all parameters so that skipped null fields are stored as NULL, not as values left
        // over from the last bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }

        java.util.Date searchDate = entity.getSearchDate();
        if (searchDate != null) {
            // For example, a Date holding 1000 ms after the epoch is stored as 1000, and
            // readEntity rebuilds new Date(1000).
            stmt.bindLong(3, searchDate.getTime());
        }
        // Primitive fields are always bound, which satisfies their NOT NULL columns.
        stmt.bindLong(4, entity.getSearchTimes());
        stmt.bindLong(5, entity.getDomain());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchLogEntity readEntity(Cursor cursor, int offset) {
        // The date column is checked with isNull first; otherwise a NULL date would come back as
        // the epoch itself, because getLong returns 0.
        SearchLogEntity entity = new SearchLogEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyword
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // searchDate
            cursor.getInt(offset + 3), // searchTimes
            cursor.getInt(offset + 4) // domain
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchLogEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row at the given offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setSearchTimes(cursor.getInt(offset + 3));
        entity.setDomain(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchLogEntity entity, long rowId) {
        // Gives an entity inserted with a null id its generated key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchLogEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
