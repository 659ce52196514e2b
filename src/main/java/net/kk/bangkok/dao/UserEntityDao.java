/*
 * Maps UserEntity objects to a six-column SQLite table through greenDAO's AbstractDao. bindValues
 * writes an entity into an insert or update statement, the readEntity methods and readKey rebuild
 * it from a cursor row, and updateKeyAfterInsert copies the new row id back into the entity. The
 * column order must match across Properties, createTable, the bind indexes (position + 1) and the
 * cursor offsets (offset + position). Unlike UserAccountEntityDao, this DAO does not override
 * attachEntity, so its entities never get the session.
 */
package net.kk.bangkok.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table USER_ENTITY: stores {@link UserEntity} rows.
 */
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    public static final String TABLENAME = "USER_ENTITY";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Position 0 is the _id primary key. For example, NickName at position 3 is bound with
         * index 4 and read from offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property UserType = new Property(5, Integer.class, "userType", false, "USER_TYPE");
    };

    public UserEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed only to the base class, because nothing in this DAO keeps or uses it.
     */
    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Prepended to the table name, so with ifNotExists the statement does nothing on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT so inserts with a null id get one from SQLite. USER_TYPE is an
        // INTEGER column that holds the nullable Integer userType.
        db.execSQL("CREATE TABLE " + constraint + "'USER_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' TEXT ," + // 1: userId
                "'NAME' TEXT ," + // 2: name
                "'NICK_NAME' TEXT ," + // 3: nickName
                "'AVATAR' TEXT ," + // 4: avatar
                "'USER_TYPE' INTEGER);"); // 5: userType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // Clears what the previous entity bound on this reused statement, so null fields below go
        // in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL and SQLite assigns the id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        Integer userType = entity.getUserType();
        if (userType != null) {
            // SQLiteStatement has no int binding, so the Integer is widened to long here and read
            // back with getInt in readEntity.
            stmt.bindLong(6, userType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this table's columns in the cursor, starting at offset,
        // and returns null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // isNull is checked before every read, because getLong and getInt would turn NULL into 0,
        // which would be confused with a real 0 user type or id.
        UserEntity entity = new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // userType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Overwrites an existing entity in place, using the same column order as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // rowId is SQLite's id for the new row, the same value as _id, so it becomes the entity's
        // id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base class run in-place updates for this table.
        return true;
    }

}
