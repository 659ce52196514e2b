/*
 * Maps ConfigurationEntity objects to rows of CONFIGURATION_ENTITY through greenDAO's AbstractDao
 * hooks. Every flag is stored as an INTEGER 0 or 1: bindValues turns true and false into 1 and 0,
 * and both readEntity methods turn any non-zero value back into true. The key is the only nullable
 * column, and SQLite fills it on insert.
 */
package net.kk.bangkok.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CONFIGURATION_ENTITY: stores {@link ConfigurationEntity} rows.
 */
public class ConfigurationEntityDao extends AbstractDao<ConfigurationEntity, Long> {

    public static final String TABLENAME = "CONFIGURATION_ENTITY";

    /**
     * Properties of entity ConfigurationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The flag properties are declared with boolean.class but map to INTEGER columns, because
         * SQLite has no boolean type.
         */
        public final static Property ReplyNotify = new Property(1, boolean.class, "replyNotify", false, "REPLY_NOTIFY");
        public final static Property PlanNotify = new Property(2, boolean.class, "planNotify", false, "PLAN_NOTIFY");
        public final static Property AllowSound = new Property(3, boolean.class, "allowSound", false, "ALLOW_SOUND");
        public final static Property AllowVibrate = new Property(4, boolean.class, "allowVibrate", false, "ALLOW_VIBRATE");
    };

    public ConfigurationEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ConfigurationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds "IF NOT EXISTS ", so creating a table that already exists is skipped
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CONFIGURATION_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'REPLY_NOTIFY' INTEGER NOT NULL ," + // 1: replyNotify
                "'PLAN_NOTIFY' INTEGER NOT NULL ," + // 2: planNotify
                "'ALLOW_SOUND' INTEGER NOT NULL ," + // 3: allowSound
                "'ALLOW_VIBRATE' INTEGER NOT NULL);"); // 4: allowVibrate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONFIGURATION_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ConfigurationEntity entity) {
        // Clearing first stops an earlier binding of a reused statement from leaking into this row
        // when id is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Example: replyNotify true and planNotify false bind 1 and 0 to positions 2 and 3. The
        // four flags are primitives, so every position is always bound.
        stmt.bindLong(2, entity.getReplyNotify() ? 1l: 0l);
        stmt.bindLong(3, entity.getPlanNotify() ? 1l: 0l);
        stmt.bindLong(4, entity.getAllowSound() ? 1l: 0l);
        stmt.bindLong(5, entity.getAllowVibrate() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which start at offset in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConfigurationEntity readEntity(Cursor cursor, int offset) {
        // The flag columns are NOT NULL, so they are read without isNull checks; getShort(...) !=
        // 0 maps 1 to true and 0 to false.
        ConfigurationEntity entity = new ConfigurationEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // replyNotify
            cursor.getShort(offset + 2) != 0, // planNotify
            cursor.getShort(offset + 3) != 0, // allowSound
            cursor.getShort(offset + 4) != 0 // allowVibrate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConfigurationEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReplyNotify(cursor.getShort(offset + 1) != 0);
        entity.setPlanNotify(cursor.getShort(offset + 2) != 0);
        entity.setAllowSound(cursor.getShort(offset + 3) != 0);
        entity.setAllowVibrate(cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ConfigurationEntity entity, long rowId) {
        // Writes the new row id into the entity, so a settings object inserted with a null id can
        // later be updated by its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConfigurationEntity entity) {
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
