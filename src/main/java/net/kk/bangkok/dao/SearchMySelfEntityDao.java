/*
 * Maps SearchMySelfEntity to the nine-column SEARCH_MY_SELF_ENTITY table for greenDAO's
 * AbstractDao. bindValues writes an entity into a statement, and the two readEntity methods build
 * or refill an entity from a cursor. updateKeyAfterInsert stores the generated key. Three
 * numberings must stay aligned: column order, the 0-based cursor offsets and the 1-based bind
 * positions. Adding or moving a field means changing all of them together.
 */
package net.kk.bangkok.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SEARCH_MY_SELF_ENTITY: stores {@link SearchMySelfEntity} rows.
 */
public class SearchMySelfEntityDao extends AbstractDao<SearchMySelfEntity, Long> {

    public static final String TABLENAME = "SEARCH_MY_SELF_ENTITY";

    /**
     * Properties of entity SearchMySelfEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position, and true marks Id as the primary
         * key; property names follow the entity fields as they stand.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SearchMySelfEntityId = new Property(1, String.class, "searchMySelfEntityId", false, "SEARCH_MY_SELF_ENTITY_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Img = new Property(4, String.class, "img", false, "IMG");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Summary = new Property(6, String.class, "summary", false, "SUMMARY");
        public final static Property Isteame = new Property(7, boolean.class, "isteame", false, "ISTEAME");
        public final static Property Ucount = new Property(8, int.class, "ucount", false, "UCOUNT");
    };

    public SearchMySelfEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SearchMySelfEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three primitive fields, type, isteame and ucount, are NOT NULL; the key and the five
        // String columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'SEARCH_MY_SELF_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SEARCH_MY_SELF_ENTITY_ID' TEXT ," + // 1: searchMySelfEntityId
                "'TYPE' INTEGER NOT NULL ," + // 2: type
                "'NAME' TEXT ," + // 3: name
                "'IMG' TEXT ," + // 4: img
                "'TITLE' TEXT ," + // 5: title
                "'SUMMARY' TEXT ," + // 6: summary
                "'ISTEAME' INTEGER NOT NULL ," + // 7: isteame
                "'UCOUNT' INTEGER NOT NULL);"); // 8: ucount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SEARCH_MY_SELF_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchMySelfEntity entity) {
        // Resets all nine parameters so a null String field is stored as NULL rather than the
        // value bound for a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String searchMySelfEntityId = entity.getSearchMySelfEntityId();
        if (searchMySelfEntityId != null) {
            stmt.bindString(2, searchMySelfEntityId);
        }
        // type is always bound because it is an int; its NOT NULL column would reject a missing
        // value.
        stmt.bindLong(3, entity.getType());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(7, summary);
        }
        // isteame is written as 1 or 0; on reading, any nonzero value counts as true.
        stmt.bindLong(8, entity.getIsteame() ? 1l: 0l);
        stmt.bindLong(9, entity.getUcount());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the block at offset; NULL maps to null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchMySelfEntity readEntity(Cursor cursor, int offset) {
        // Builds the entity from columns offset+0 to offset+8 in constructor order. Each String
        // column is checked with isNull first, so NULL comes back as null rather than a string.
        SearchMySelfEntity entity = new SearchMySelfEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // searchMySelfEntityId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // img
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // summary
            cursor.getShort(offset + 7) != 0, // isteame
            cursor.getInt(offset + 8) // ucount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchMySelfEntity entity, int offset) {
        // Refills every field of an existing entity from the row, using the same offsets as the
        // constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchMySelfEntityId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSummary(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsteame(cursor.getShort(offset + 7) != 0);
        entity.setUcount(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchMySelfEntity entity, long rowId) {
        // Copies SQLite's row id into the entity, so an object inserted with a null id carries its
        // new key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchMySelfEntity entity) {
        // A null entity yields null instead of a NullPointerException; an unsaved entity also
        // yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always reports the entity as updatable to AbstractDao.
        return true;
    }

}
