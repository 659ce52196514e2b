/*
 * Maps HealthPlanStepEntity objects to rows of HEALTH_PLAN_STEP_ENTITY for the AbstractDao base,
 * which drives inserts, loads and updates through the overrides here. bindValues writes fields
 * into a prepared statement by 1-based position, readEntity and readKey read them back from a
 * cursor at a column offset, and updateKeyAfterInsert stores the new row id. The one query method
 * lists steps by plan key, building its query once and reusing it on later calls. The column order
 * set in Properties must match createTable, bindValues and readEntity.
 */
package net.kk.bangkok.dao;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * DAO for table HEALTH_PLAN_STEP_ENTITY: stores {@link HealthPlanStepEntity} rows.
 */
public class HealthPlanStepEntityDao extends AbstractDao<HealthPlanStepEntity, Long> {

    public static final String TABLENAME = "HEALTH_PLAN_STEP_ENTITY";

    /**
     * Properties of entity HealthPlanStepEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal; bindValues binds at ordinal plus one and
         * readEntity reads cursor column offset plus ordinal, so Text, ordinal 2, is bound at 3
         * and read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StepId = new Property(1, String.class, "stepId", false, "STEP_ID");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property ItemType = new Property(3, int.class, "itemType", false, "ITEM_TYPE");
        public final static Property HealthPlanIdAsFKOnHealthPlanStep = new Property(4, Long.class, "healthPlanIdAsFKOnHealthPlanStep", false, "HEALTH_PLAN_ID_AS_FKON_HEALTH_PLAN_STEP");
    };

    /**
     * Built on the first call of _queryHealthPlanEntity_StepList and shared by all later calls;
     * creation is guarded by this.
     */
    private Query<HealthPlanStepEntity> healthPlanEntity_StepListQuery;

    public HealthPlanStepEntityDao(DaoConfig config) {
        super(config);
    }
    
    public HealthPlanStepEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ITEM_TYPE is NOT NULL because itemType is a primitive int that bindValues always binds;
        // every other column accepts NULL for an absent value.
        db.execSQL("CREATE TABLE " + constraint + "'HEALTH_PLAN_STEP_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'STEP_ID' TEXT ," + // 1: stepId
                "'TEXT' TEXT ," + // 2: text
                "'ITEM_TYPE' INTEGER NOT NULL ," + // 3: itemType
                "'HEALTH_PLAN_ID_AS_FKON_HEALTH_PLAN_STEP' INTEGER);"); // 4: healthPlanIdAsFKOnHealthPlanStep
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HEALTH_PLAN_STEP_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HealthPlanStepEntity entity) {
        // Clearing first makes each field skipped below for being null go in as SQL NULL, so no
        // value bound for an earlier entity on the same statement is kept.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String stepId = entity.getStepId();
        if (stepId != null) {
            stmt.bindString(2, stepId);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
        // itemType is primitive, so it is always bound, and an entity that never set it writes 0.
        stmt.bindLong(4, entity.getItemType());

        Long healthPlanIdAsFKOnHealthPlanStep = entity.getHealthPlanIdAsFKOnHealthPlanStep();
        if (healthPlanIdAsFKOnHealthPlanStep != null) {
            stmt.bindLong(5, healthPlanIdAsFKOnHealthPlanStep);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same reader works
        // when they do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HealthPlanStepEntity readEntity(Cursor cursor, int offset) {
        // Column order follows Properties; itemType is read without a null check because its
        // column is NOT NULL.
        HealthPlanStepEntity entity = new HealthPlanStepEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stepId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.getInt(offset + 3), // itemType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // healthPlanIdAsFKOnHealthPlanStep
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HealthPlanStepEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStepId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItemType(cursor.getInt(offset + 3));
        entity.setHealthPlanIdAsFKOnHealthPlanStep(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HealthPlanStepEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the SQLite rowId is the _id value, so after an insert
        // the entity carries its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HealthPlanStepEntity entity) {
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
    
    /** Internal query to resolve the "stepList" to-many relationship of HealthPlanEntity. */
    public List<HealthPlanStepEntity> _queryHealthPlanEntity_StepList(Long healthPlanIdAsFKOnHealthPlanStep) {
        // Building under the lock means two threads calling at the same moment still create only
        // one shared query.
        synchronized (this) {
            if (healthPlanEntity_StepListQuery == null) {
                QueryBuilder<HealthPlanStepEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.HealthPlanIdAsFKOnHealthPlanStep.eq(null));
                healthPlanEntity_StepListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so the parameter set next does not
        // disturb a copy in use on another thread; parameter 0 is the value of the single where
        // condition, the plan key.
        Query<HealthPlanStepEntity> query = healthPlanEntity_StepListQuery.forCurrentThread();
        query.setParameter(0, healthPlanIdAsFKOnHealthPlanStep);
        return query.list();
    }

}
