/*
 * Maps FamilyMememberEntity objects to the FAMILY_MEMEMBER_ENTITY table for greenDAO's
 * AbstractDao, which builds inserts, loads and queries on the hooks here. Properties, createTable,
 * bindValues (as slots 1 to 5) and both readEntity methods share column positions 0 to 4, so they
 * must be changed together.
 */
package net.kk.bangkok.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table FAMILY_MEMEMBER_ENTITY: stores {@link FamilyMememberEntity} rows.
 */
public class FamilyMememberEntityDao extends AbstractDao<FamilyMememberEntity, Long> {

    public static final String TABLENAME = "FAMILY_MEMEMBER_ENTITY";

    /**
     * Properties of entity FamilyMememberEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FamilyMemberId = new Property(1, String.class, "familyMemberId", false, "FAMILY_MEMBER_ID");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Birthday = new Property(3, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Sex = new Property(4, int.class, "sex", false, "SEX");
    };

    public FamilyMememberEntityDao(DaoConfig config) {
        super(config);
    }
    
    public FamilyMememberEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a repeated call on an existing table then
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only SEX is NOT NULL, because it backs a primitive int that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "'FAMILY_MEMEMBER_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FAMILY_MEMBER_ID' TEXT ," + // 1: familyMemberId
                "'NICKNAME' TEXT ," + // 2: nickname
                "'BIRTHDAY' TEXT ," + // 3: birthday
                "'SEX' INTEGER NOT NULL);"); // 4: sex
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAMILY_MEMEMBER_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FamilyMememberEntity entity) {
        // Clearing first stops a slot skipped for a null value from keeping whatever was bound for
        // a previous entity on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String familyMemberId = entity.getFamilyMemberId();
        if (familyMemberId != null) {
            stmt.bindString(2, familyMemberId);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(4, birthday);
        }
        // Bound unconditionally, so an unset sex is stored as 0.
        stmt.bindLong(5, entity.getSex());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FamilyMememberEntity readEntity(Cursor cursor, int offset) {
        // Reads five columns starting at offset; with offset 0, id is column 0 and sex is column
        // 4. The string and key columns map NULL to null, while sex is read directly.
        FamilyMememberEntity entity = new FamilyMememberEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // familyMemberId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // birthday
            cursor.getInt(offset + 4) // sex
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FamilyMememberEntity entity, int offset) {
        // Uses the same column mapping as the constructor-based readEntity, applied to an existing
        // object so it can be reloaded in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFamilyMemberId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBirthday(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FamilyMememberEntity entity, long rowId) {
        // Stores the new row id in the entity, so it now carries the key that later updates and
        // deletes use.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FamilyMememberEntity entity) {
        // A null entity, or one never inserted, gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao set the key on the object after an insert.
        return true;
    }

}
