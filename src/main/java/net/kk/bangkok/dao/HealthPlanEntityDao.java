/*
 * Maps HealthPlanEntity objects to the HEALTH_PLAN_ENTITY table for greenDAO's AbstractDao. It
 * also attaches each entity it handles to the DaoSession, so the entity can load its steps and
 * call delete, update and refresh on itself. Properties, createTable, bindValues (slots 1 to 13)
 * and both readEntity methods share thirteen columns numbered 0 to 12, and they must stay aligned.
 * Only the two-argument constructor keeps a session to hand on.
 */
package net.kk.bangkok.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table HEALTH_PLAN_ENTITY: stores {@link HealthPlanEntity} rows.
 */
public class HealthPlanEntityDao extends AbstractDao<HealthPlanEntity, Long> {

    public static final String TABLENAME = "HEALTH_PLAN_ENTITY";

    /**
     * Properties of entity HealthPlanEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HealthPlanId = new Property(1, String.class, "healthPlanId", false, "HEALTH_PLAN_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Bookingnum = new Property(4, int.class, "bookingnum", false, "BOOKINGNUM");
        public final static Property Commentnum = new Property(5, int.class, "commentnum", false, "COMMENTNUM");
        public final static Property Namingtext = new Property(6, String.class, "namingtext", false, "NAMINGTEXT");
        public final static Property Namingid = new Property(7, String.class, "namingid", false, "NAMINGID");
        public final static Property Img = new Property(8, String.class, "img", false, "IMG");
        public final static Property Namingimg = new Property(9, String.class, "namingimg", false, "NAMINGIMG");
        public final static Property Imageurl = new Property(10, String.class, "imageurl", false, "IMAGEURL");
        public final static Property Starlevel = new Property(11, int.class, "starlevel", false, "STARLEVEL");
        /**
         * Boolean.class rather than boolean.class marks this column as nullable, unlike the int
         * columns above.
         */
        public final static Property Issubscript = new Property(12, Boolean.class, "issubscript", false, "ISSUBSCRIPT");
    };

    /**
     * Session handed to every attached entity; it stays null when the single-argument constructor
     * is used.
     */
    private DaoSession daoSession;

    public HealthPlanEntityDao(DaoConfig config) {
        // Leaves daoSession null, so entities attached through this DAO cannot resolve steps or
        // act on themselves.
        super(config);
    }
    
    public HealthPlanEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is included only when ifNotExists is true, so a repeat call on an existing
        // table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ISSUBSCRIPT is the one INTEGER column without NOT NULL, since it backs the nullable
        // Boolean. The int columns are NOT NULL because they are always bound.
        db.execSQL("CREATE TABLE " + constraint + "'HEALTH_PLAN_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'HEALTH_PLAN_ID' TEXT ," + // 1: healthPlanId
                "'TITLE' TEXT ," + // 2: title
                "'DESCRIPTION' TEXT ," + // 3: description
                "'BOOKINGNUM' INTEGER NOT NULL ," + // 4: bookingnum
                "'COMMENTNUM' INTEGER NOT NULL ," + // 5: commentnum
                "'NAMINGTEXT' TEXT ," + // 6: namingtext
                "'NAMINGID' TEXT ," + // 7: namingid
                "'IMG' TEXT ," + // 8: img
                "'NAMINGIMG' TEXT ," + // 9: namingimg
                "'IMAGEURL' TEXT ," + // 10: imageurl
                "'STARLEVEL' INTEGER NOT NULL ," + // 11: starlevel
                "'ISSUBSCRIPT' INTEGER);"); // 12: issubscript
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HEALTH_PLAN_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HealthPlanEntity entity) {
        // The statement is reused across entities. Clearing it first means every slot skipped
        // below for a null field is NULL, not a leftover value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String healthPlanId = entity.getHealthPlanId();
        if (healthPlanId != null) {
            stmt.bindString(2, healthPlanId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        // bookingnum and commentnum are primitives bound unconditionally into slots 5 and 6, their
        // ordinals 4 and 5 plus one.
        stmt.bindLong(5, entity.getBookingnum());
        stmt.bindLong(6, entity.getCommentnum());

        String namingtext = entity.getNamingtext();
        if (namingtext != null) {
            stmt.bindString(7, namingtext);
        }

        String namingid = entity.getNamingid();
        if (namingid != null) {
            stmt.bindString(8, namingid);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(9, img);
        }

        String namingimg = entity.getNamingimg();
        if (namingimg != null) {
            stmt.bindString(10, namingimg);
        }

        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(11, imageurl);
        }
        stmt.bindLong(12, entity.getStarlevel());

        Boolean issubscript = entity.getIssubscript();
        // null stays unbound and so is stored as NULL, while true and false become 1 and 0. For
        // example, Boolean.FALSE is stored as 0 and reads back as false, not null.
        if (issubscript != null) {
            stmt.bindLong(13, issubscript ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(HealthPlanEntity entity) {
        // Runs the base hook, then hands this DAO's session to the entity; with a null session,
        // the entity ends up detached.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset itself, and a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HealthPlanEntity readEntity(Cursor cursor, int offset) {
        // Reads thirteen columns starting at offset; with offset 2, for example, title is column 4
        // and issubscript is column 14. ISSUBSCRIPT gets an isNull check like the strings, so NULL
        // becomes null and any other value is true when nonzero. The int columns are read
        // directly.
        HealthPlanEntity entity = new HealthPlanEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // healthPlanId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.getInt(offset + 4), // bookingnum
            cursor.getInt(offset + 5), // commentnum
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // namingtext
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // namingid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // img
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // namingimg
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imageurl
            cursor.getInt(offset + 11), // starlevel
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // issubscript
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HealthPlanEntity entity, int offset) {
        // Uses the same mapping as the constructor-based readEntity, written into an existing
        // object so it can be reloaded in place; it does not touch the cached step list.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHealthPlanId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookingnum(cursor.getInt(offset + 4));
        entity.setCommentnum(cursor.getInt(offset + 5));
        entity.setNamingtext(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNamingid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNamingimg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImageurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStarlevel(cursor.getInt(offset + 11));
        // Keeps the three-way null, true or false state, as the constructor path does.
        entity.setIssubscript(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HealthPlanEntity entity, long rowId) {
        // Writes the new row id into the entity, which getStepList then uses as the plan id for
        // its step query.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HealthPlanEntity entity) {
        // Null for a null entity, or for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao write the row id back into the object after insert.
        return true;
    }

}
