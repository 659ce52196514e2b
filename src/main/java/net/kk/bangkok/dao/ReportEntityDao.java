/*
 * Maps ReportEntity to the four-column REPORT_ENTITY table for greenDAO's AbstractDao. The column
 * order in createTable is 0 to 3, and it must match both the Property ordinals and the positions
 * used in bindValues and readEntity. Entities hold no session, so the session passed to the
 * constructor only reaches the base class.
 */
package net.kk.bangkok.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table REPORT_ENTITY: stores {@link ReportEntity} rows.
 */
public class ReportEntityDao extends AbstractDao<ReportEntity, Long> {

    public static final String TABLENAME = "REPORT_ENTITY";

    /**
     * Properties of entity ReportEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property ordinal equals the column position; Id at 0 is the primary key, which
         * readKey reads at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ReportId = new Property(1, String.class, "reportId", false, "REPORT_ID");
        public final static Property IsReport = new Property(2, boolean.class, "isReport", false, "IS_REPORT");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
    };

    public ReportEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ReportEntityDao(DaoConfig config, DaoSession daoSession) {
        // Unlike MessageEntityDao, the session is not stored here, because ReportEntity has no
        // relation to resolve.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // isReport is a NOT NULL INTEGER holding 0 or 1; the id and the two text columns allow
        // NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'REPORT_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'REPORT_ID' TEXT ," + // 1: reportId
                "'IS_REPORT' INTEGER NOT NULL ," + // 2: isReport
                "'CONTENT' TEXT);"); // 3: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REPORT_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ReportEntity entity) {
        // Clears earlier values first, so a null reportId or content is left as SQL NULL and not
        // the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String reportId = entity.getReportId();
        if (reportId != null) {
            stmt.bindString(2, reportId);
        }
        // Always bound as 1 or 0, because the boolean field cannot be null.
        stmt.bindLong(3, entity.getIsReport() ? 1l: 0l);
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReportEntity readEntity(Cursor cursor, int offset) {
        // Columns offset+0 to offset+3 feed the constructor in order; any nonzero value in column
        // 2 becomes true.
        ReportEntity entity = new ReportEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // reportId
            cursor.getShort(offset + 2) != 0, // isReport
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReportEntity entity, int offset) {
        // Refills an existing entity with the same mapping, overwriting every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReportId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsReport(cursor.getShort(offset + 2) != 0);
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ReportEntity entity, long rowId) {
        // Stores the generated row id on the entity, so after an insert with a null id the object
        // knows its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReportEntity entity) {
        // Returns null for a null entity, and also for an entity not yet inserted.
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
