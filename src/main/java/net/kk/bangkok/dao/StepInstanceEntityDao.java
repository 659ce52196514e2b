/*
 * Maps StepInstanceEntity objects to rows of STEP_INSTANCE_ENTITY and back for the AbstractDao
 * base class, which drives inserts, queries and updates through the hooks below. Writes go through
 * bindValues, which fills a prepared statement column by column. Reads go through readKey and the
 * two readEntity overloads, which pull the same columns from a cursor, and after an insert
 * updateKeyAfterInsert stores the new row id. Column position is the shared contract: Properties
 * ordinals, CREATE TABLE order, bind indexes (ordinal plus one) and cursor offsets (ordinal) must
 * all agree. Dates are stored as epoch milliseconds and Booleans as 0 or 1, with SQL NULL for a
 * null value.
 */
package net.kk.bangkok.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table STEP_INSTANCE_ENTITY: stores {@link StepInstanceEntity} rows.
 */
public class StepInstanceEntityDao extends AbstractDao<StepInstanceEntity, Long> {

    /**
     * createTable and dropTable write the table name literally in their SQL instead of using this
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "STEP_INSTANCE_ENTITY";

    /**
     * Properties of entity StepInstanceEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, the fourth marks the primary key and the last
         * is the SQL column name; Id is the only key column and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StepInstanceId = new Property(1, String.class, "stepInstanceId", false, "STEP_INSTANCE_ID");
        public final static Property StepIndex = new Property(2, int.class, "stepIndex", false, "STEP_INDEX");
        public final static Property DayIndex = new Property(3, int.class, "dayIndex", false, "DAY_INDEX");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property ItemType = new Property(5, int.class, "itemType", false, "ITEM_TYPE");
        public final static Property SubscribeDate = new Property(6, java.util.Date.class, "subscribeDate", false, "SUBSCRIBE_DATE");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property ItemTitle = new Property(8, String.class, "itemTitle", false, "ITEM_TITLE");
        public final static Property Text = new Property(9, String.class, "text", false, "TEXT");
        public final static Property Audiourl = new Property(10, String.class, "audiourl", false, "AUDIOURL");
        public final static Property Videourl = new Property(11, String.class, "videourl", false, "VIDEOURL");
        public final static Property Knowid = new Property(12, String.class, "knowid", false, "KNOWID");
        public final static Property Time1 = new Property(13, String.class, "time1", false, "TIME1");
        public final static Property Time2 = new Property(14, String.class, "time2", false, "TIME2");
        public final static Property Finished = new Property(15, Boolean.class, "finished", false, "FINISHED");
        public final static Property FinishedComment = new Property(16, String.class, "finishedComment", false, "FINISHED_COMMENT");
        public final static Property Notification = new Property(17, Boolean.class, "notification", false, "NOTIFICATION");
        public final static Property NotificationDate = new Property(18, java.util.Date.class, "notificationDate", false, "NOTIFICATION_DATE");
        /**
         * The column name runs FK and On together as FKON, so queries written by hand must use
         * this exact spelling.
         */
        public final static Property HealthPlanIdAsFKOnStepInstance = new Property(19, Long.class, "healthPlanIdAsFKOnStepInstance", false, "HEALTH_PLAN_ID_AS_FKON_STEP_INSTANCE");
        public final static Property UserIdAsFKOnStepInstance = new Property(20, Long.class, "userIdAsFKOnStepInstance", false, "USER_ID_AS_FKON_STEP_INSTANCE");
    };

    /**
     * Stays null when the single-argument constructor is used, so entities attached by such a DAO
     * get a null session and behave as detached.
     */
    private DaoSession daoSession;

    public StepInstanceEntityDao(DaoConfig config) {
        super(config);
    }
    
    public StepInstanceEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the four int columns are NOT NULL, matching their primitive Java types; every other
        // column accepts NULL. AUTOINCREMENT keeps SQLite from reusing the row id of a deleted
        // row.
        db.execSQL("CREATE TABLE " + constraint + "'STEP_INSTANCE_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'STEP_INSTANCE_ID' TEXT ," + // 1: stepInstanceId
                "'STEP_INDEX' INTEGER NOT NULL ," + // 2: stepIndex
                "'DAY_INDEX' INTEGER NOT NULL ," + // 3: dayIndex
                "'TYPE' INTEGER NOT NULL ," + // 4: type
                "'ITEM_TYPE' INTEGER NOT NULL ," + // 5: itemType
                "'SUBSCRIBE_DATE' INTEGER ," + // 6: subscribeDate
                "'TITLE' TEXT ," + // 7: title
                "'ITEM_TITLE' TEXT ," + // 8: itemTitle
                "'TEXT' TEXT ," + // 9: text
                "'AUDIOURL' TEXT ," + // 10: audiourl
                "'VIDEOURL' TEXT ," + // 11: videourl
                "'KNOWID' TEXT ," + // 12: knowid
                "'TIME1' TEXT ," + // 13: time1
                "'TIME2' TEXT ," + // 14: time2
                "'FINISHED' INTEGER ," + // 15: finished
                "'FINISHED_COMMENT' TEXT ," + // 16: finishedComment
                "'NOTIFICATION' INTEGER ," + // 17: notification
                "'NOTIFICATION_DATE' INTEGER ," + // 18: notificationDate
                "'HEALTH_PLAN_ID_AS_FKON_STEP_INSTANCE' INTEGER ," + // 19: healthPlanIdAsFKOnStepInstance
                "'USER_ID_AS_FKON_STEP_INSTANCE' INTEGER);"); // 20: userIdAsFKOnStepInstance
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STEP_INSTANCE_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StepInstanceEntity entity) {
        // Clearing first matters because a prepared statement can be reused: a parameter left
        // unbound below then goes in as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so on insert SQLite picks the next row id.
            stmt.bindLong(1, id);
        }

        String stepInstanceId = entity.getStepInstanceId();
        if (stepInstanceId != null) {
            stmt.bindString(2, stepInstanceId);
        }
        // Primitive fields are bound unconditionally, so 0 is stored for any value never set.
        stmt.bindLong(3, entity.getStepIndex());
        stmt.bindLong(4, entity.getDayIndex());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getItemType());

        java.util.Date subscribeDate = entity.getSubscribeDate();
        if (subscribeDate != null) {
            // Stored as milliseconds since the epoch: a Date of 86400000 ms is stored as the
            // integer 86400000 and read back with new Date on the same number.
            stmt.bindLong(7, subscribeDate.getTime());
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }

        String itemTitle = entity.getItemTitle();
        if (itemTitle != null) {
            stmt.bindString(9, itemTitle);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(10, text);
        }

        String audiourl = entity.getAudiourl();
        if (audiourl != null) {
            stmt.bindString(11, audiourl);
        }

        String videourl = entity.getVideourl();
        if (videourl != null) {
            stmt.bindString(12, videourl);
        }

        String knowid = entity.getKnowid();
        if (knowid != null) {
            stmt.bindString(13, knowid);
        }

        String time1 = entity.getTime1();
        if (time1 != null) {
            stmt.bindString(14, time1);
        }

        String time2 = entity.getTime2();
        if (time2 != null) {
            stmt.bindString(15, time2);
        }

        Boolean finished = entity.getFinished();
        if (finished != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(16, finished ? 1l: 0l);
        }

        String finishedComment = entity.getFinishedComment();
        if (finishedComment != null) {
            stmt.bindString(17, finishedComment);
        }

        Boolean notification = entity.getNotification();
        if (notification != null) {
            stmt.bindLong(18, notification ? 1l: 0l);
        }

        java.util.Date notificationDate = entity.getNotificationDate();
        if (notificationDate != null) {
            stmt.bindLong(19, notificationDate.getTime());
        }

        Long healthPlanIdAsFKOnStepInstance = entity.getHealthPlanIdAsFKOnStepInstance();
        if (healthPlanIdAsFKOnStepInstance != null) {
            stmt.bindLong(20, healthPlanIdAsFKOnStepInstance);
        }

        Long userIdAsFKOnStepInstance = entity.getUserIdAsFKOnStepInstance();
        if (userIdAsFKOnStepInstance != null) {
            stmt.bindLong(21, userIdAsFKOnStepInstance);
        }
    }

    @Override
    protected void attachEntity(StepInstanceEntity entity) {
        super.attachEntity(entity);
        // Runs after the base class's own attach step and hands the entity this DAO's session,
        // which its relation getters and delete, update and refresh depend on.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset plus 0, the _id column; offset lets a caller read a row whose
        // columns for this table start later in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StepInstanceEntity readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the full constructor, reading column offset plus n for the
        // property with ordinal n. Int columns are read without a null check because the schema
        // forbids NULL there. For the two Boolean columns a stored 1 gives true, 0 gives false and
        // NULL gives null.
        StepInstanceEntity entity = new StepInstanceEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stepInstanceId
            cursor.getInt(offset + 2), // stepIndex
            cursor.getInt(offset + 3), // dayIndex
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // itemType
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // subscribeDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // itemTitle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // text
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // audiourl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // videourl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // knowid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // time1
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // time2
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // finished
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // finishedComment
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // notification
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // notificationDate
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // healthPlanIdAsFKOnStepInstance
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20) // userIdAsFKOnStepInstance
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StepInstanceEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, in the same column order,
        // instead of creating one. Cached relation targets are left alone, but the relation
        // getters reload once a foreign key no longer matches its resolved key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStepInstanceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStepIndex(cursor.getInt(offset + 2));
        entity.setDayIndex(cursor.getInt(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setItemType(cursor.getInt(offset + 5));
        entity.setSubscribeDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setItemTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAudiourl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideourl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setKnowid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTime1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTime2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFinished(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setFinishedComment(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNotification(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setNotificationDate(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setHealthPlanIdAsFKOnStepInstance(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setUserIdAsFKOnStepInstance(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(StepInstanceEntity entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id SQLite returns is the _id value; writing it
        // back makes the instance match its new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StepInstanceEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity type.
        return true;
    }

}
