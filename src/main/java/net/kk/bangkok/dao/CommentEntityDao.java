/*
 * Maps CommentEntity objects to and from rows of COMMENT_ENTITY through greenDAO. The framework
 * calls bindValues to fill an insert or update statement, readKey and readEntity to turn cursor
 * columns back into objects, and updateKeyAfterInsert to give a new object its row id. Properties,
 * createTable, bindValues and both readEntity methods share the same column positions, so a new
 * column must get the same index in all of them.
 */
package net.kk.bangkok.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table COMMENT_ENTITY: stores {@link CommentEntity} rows.
 */
public class CommentEntityDao extends AbstractDao<CommentEntity, Long> {

    public static final String TABLENAME = "COMMENT_ENTITY";

    /**
     * Properties of entity CommentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to the "_id" column; the ordinals match the cursor
         * offsets used when reading.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CommentDomainType = new Property(1, int.class, "commentDomainType", false, "COMMENT_DOMAIN_TYPE");
        public final static Property FkId = new Property(2, String.class, "fkId", false, "FK_ID");
        public final static Property Comment = new Property(3, String.class, "comment", false, "COMMENT");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Date = new Property(5, String.class, "date", false, "DATE");
    };

    public CommentEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CommentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ..." and does
        // nothing when the table already exists; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COMMENT_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'COMMENT_DOMAIN_TYPE' INTEGER NOT NULL ," + // 1: commentDomainType
                "'FK_ID' TEXT ," + // 2: fkId
                "'COMMENT' TEXT ," + // 3: comment
                "'NAME' TEXT ," + // 4: name
                "'DATE' TEXT);"); // 5: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMENT_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommentEntity entity) {
        // The statement may be reused, so old bindings are cleared first. A field that is null
        // below is then simply not bound and is written as SQL NULL instead of keeping an earlier
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite picks the next AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCommentDomainType());

        String fkId = entity.getFkId();
        if (fkId != null) {
            stmt.bindString(3, fkId);
        }

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(4, comment);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; offset lets a query place these
        // columns after others in one cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CommentEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull, so a NULL column gives a null field; the NOT
        // NULL domain type is read directly.
        CommentEntity entity = new CommentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // commentDomainType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fkId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // comment
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommentEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommentDomainType(cursor.getInt(offset + 1));
        entity.setFkId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComment(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CommentEntity entity, long rowId) {
        // After an insert, the row id SQLite assigned (for example 7) is written into the entity
        // and returned as its key, so later updates and deletes of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CommentEntity entity) {
        // A null entity has no key, so null is returned instead of throwing.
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
