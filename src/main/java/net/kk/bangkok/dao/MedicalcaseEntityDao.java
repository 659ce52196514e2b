/*
 * Maps MedicalcaseEntity objects to rows of MEDICALCASE_ENTITY for the AbstractDao base, which
 * calls bindValues to write an entity into a prepared statement and calls readEntity or readKey to
 * rebuild one from a cursor. Types are converted on the way: booleans become 1 or 0, Date becomes
 * epoch milliseconds, and nullable wrappers become SQL NULL when absent. When the DAO is given a
 * DaoSession, it passes that session to every entity it attaches, which lets the entity resolve
 * its report and delete, update or refresh itself. The column order in Properties must match
 * createTable, bindValues and readEntity.
 */
package net.kk.bangkok.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table MEDICALCASE_ENTITY: stores {@link MedicalcaseEntity} rows.
 */
public class MedicalcaseEntityDao extends AbstractDao<MedicalcaseEntity, Long> {

    public static final String TABLENAME = "MEDICALCASE_ENTITY";

    /**
     * Properties of entity MedicalcaseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal; bindValues binds at ordinal plus one and readEntity
         * reads column offset plus ordinal, so IsPickedUp, ordinal 10, is bound at 11 and read at
         * offset + 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MedicalcaseId = new Property(1, String.class, "medicalcaseId", false, "MEDICALCASE_ID");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property ImgUrls = new Property(3, String.class, "imgUrls", false, "IMG_URLS");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property SendDate = new Property(5, java.util.Date.class, "sendDate", false, "SEND_DATE");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property SexType = new Property(7, String.class, "sexType", false, "SEX_TYPE");
        public final static Property Age = new Property(8, String.class, "age", false, "AGE");
        public final static Property DoctorAvatar = new Property(9, String.class, "doctorAvatar", false, "DOCTOR_AVATAR");
        public final static Property IsPickedUp = new Property(10, boolean.class, "isPickedUp", false, "IS_PICKED_UP");
        public final static Property IsPickedUpByTeam = new Property(11, boolean.class, "isPickedUpByTeam", false, "IS_PICKED_UP_BY_TEAM");
        public final static Property PickedUpTeamName = new Property(12, String.class, "pickedUpTeamName", false, "PICKED_UP_TEAM_NAME");
        public final static Property PickedUpDoctorName = new Property(13, String.class, "pickedUpDoctorName", false, "PICKED_UP_DOCTOR_NAME");
        public final static Property IsEvaluated = new Property(14, boolean.class, "isEvaluated", false, "IS_EVALUATED");
        public final static Property IsSolved = new Property(15, boolean.class, "isSolved", false, "IS_SOLVED");
        public final static Property IsFavorite = new Property(16, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property LeftChance = new Property(17, int.class, "leftChance", false, "LEFT_CHANCE");
        public final static Property ReportIdAsFKOnMedicalcase = new Property(18, Long.class, "reportIdAsFKOnMedicalcase", false, "REPORT_ID_AS_FKON_MEDICALCASE");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity then gives entities a null
     * session, and their report lookup and self-update methods throw DaoException.
     */
    private DaoSession daoSession;

    public MedicalcaseEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MedicalcaseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept here as well as in the base class, because attachEntity needs it to pass to each
        // entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans and SEND_DATE are stored as INTEGER; the NOT NULL columns match the primitive
        // fields that bindValues always binds, and every other column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "'MEDICALCASE_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MEDICALCASE_ID' TEXT ," + // 1: medicalcaseId
                "'TEXT' TEXT ," + // 2: text
                "'IMG_URLS' TEXT ," + // 3: imgUrls
                "'DATE' TEXT ," + // 4: date
                "'SEND_DATE' INTEGER ," + // 5: sendDate
                "'TYPE' INTEGER ," + // 6: type
                "'SEX_TYPE' TEXT ," + // 7: sexType
                "'AGE' TEXT ," + // 8: age
                "'DOCTOR_AVATAR' TEXT ," + // 9: doctorAvatar
                "'IS_PICKED_UP' INTEGER NOT NULL ," + // 10: isPickedUp
                "'IS_PICKED_UP_BY_TEAM' INTEGER NOT NULL ," + // 11: isPickedUpByTeam
                "'PICKED_UP_TEAM_NAME' TEXT ," + // 12: pickedUpTeamName
                "'PICKED_UP_DOCTOR_NAME' TEXT ," + // 13: pickedUpDoctorName
                "'IS_EVALUATED' INTEGER NOT NULL ," + // 14: isEvaluated
                "'IS_SOLVED' INTEGER NOT NULL ," + // 15: isSolved
                "'IS_FAVORITE' INTEGER ," + // 16: isFavorite
                "'LEFT_CHANCE' INTEGER NOT NULL ," + // 17: leftChance
                "'REPORT_ID_AS_FKON_MEDICALCASE' INTEGER);"); // 18: reportIdAsFKOnMedicalcase
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDICALCASE_ENTITY'";
        // Dropping removes every stored case; with ifExists false the statement fails if the table
        // is absent.
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MedicalcaseEntity entity) {
        // Clearing the bindings first means each null field skipped below goes in as SQL NULL, and
        // no value is left over from an entity bound earlier on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so an insert lets SQLite choose the key, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String medicalcaseId = entity.getMedicalcaseId();
        if (medicalcaseId != null) {
            stmt.bindString(2, medicalcaseId);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }

        String imgUrls = entity.getImgUrls();
        if (imgUrls != null) {
            stmt.bindString(4, imgUrls);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        java.util.Date sendDate = entity.getSendDate();
        if (sendDate != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date from the same
            // long.
            stmt.bindLong(6, sendDate.getTime());
        }

        Integer type = entity.getType();
        if (type != null) {
            // type is a nullable Integer, so an unset type stays NULL rather than becoming 0.
            stmt.bindLong(7, type);
        }

        String sexType = entity.getSexType();
        if (sexType != null) {
            stmt.bindString(8, sexType);
        }

        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(9, age);
        }

        String doctorAvatar = entity.getDoctorAvatar();
        if (doctorAvatar != null) {
            stmt.bindString(10, doctorAvatar);
        }
        // Booleans are stored as 1 for true and 0 for false; readEntity treats any nonzero value
        // as true.
        stmt.bindLong(11, entity.getIsPickedUp() ? 1l: 0l);
        stmt.bindLong(12, entity.getIsPickedUpByTeam() ? 1l: 0l);

        String pickedUpTeamName = entity.getPickedUpTeamName();
        if (pickedUpTeamName != null) {
            stmt.bindString(13, pickedUpTeamName);
        }

        String pickedUpDoctorName = entity.getPickedUpDoctorName();
        if (pickedUpDoctorName != null) {
            stmt.bindString(14, pickedUpDoctorName);
        }
        stmt.bindLong(15, entity.getIsEvaluated() ? 1l: 0l);
        stmt.bindLong(16, entity.getIsSolved() ? 1l: 0l);

        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // isFavorite keeps three states: true binds 1, false binds 0, and null leaves the
            // column NULL, which readEntity turns back into null.
            stmt.bindLong(17, isFavorite ? 1l: 0l);
        }
        // Primitive and always bound, matching LEFT_CHANCE NOT NULL.
        stmt.bindLong(18, entity.getLeftChance());

        Long reportIdAsFKOnMedicalcase = entity.getReportIdAsFKOnMedicalcase();
        if (reportIdAsFKOnMedicalcase != null) {
            stmt.bindLong(19, reportIdAsFKOnMedicalcase);
        }
    }

    @Override
    protected void attachEntity(MedicalcaseEntity entity) {
        // After the base class's own attach handling, the entity receives the session, so
        // getReport, delete, update and refresh work on it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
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
    public MedicalcaseEntity readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset plus its Property ordinal; nullable columns are
        // checked with isNull first so that NULL columns give null fields, while NOT NULL columns
        // are read directly.
        MedicalcaseEntity entity = new MedicalcaseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // medicalcaseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgUrls
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // sendDate
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sexType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // age
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // doctorAvatar
            cursor.getShort(offset + 10) != 0, // isPickedUp
            cursor.getShort(offset + 11) != 0, // isPickedUpByTeam
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pickedUpTeamName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pickedUpDoctorName
            cursor.getShort(offset + 14) != 0, // isEvaluated
            cursor.getShort(offset + 15) != 0, // isSolved
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isFavorite
            cursor.getInt(offset + 17), // leftChance
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // reportIdAsFKOnMedicalcase
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MedicalcaseEntity entity, int offset) {
        // Overwrites every field of the given entity, nulls included, so it ends up matching the
        // row; the report cache is left alone, but getReport compares keys and reloads if the
        // foreign key changed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMedicalcaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImgUrls(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSexType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAge(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDoctorAvatar(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsPickedUp(cursor.getShort(offset + 10) != 0);
        entity.setIsPickedUpByTeam(cursor.getShort(offset + 11) != 0);
        entity.setPickedUpTeamName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPickedUpDoctorName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsEvaluated(cursor.getShort(offset + 14) != 0);
        entity.setIsSolved(cursor.getShort(offset + 15) != 0);
        // A NULL column gives a null isFavorite; otherwise 0 gives false and any other value gives
        // true.
        entity.setIsFavorite(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setLeftChance(cursor.getInt(offset + 17));
        entity.setReportIdAsFKOnMedicalcase(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MedicalcaseEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the SQLite rowId is the _id value, so after this the
        // entity carries its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MedicalcaseEntity entity) {
        // A null entity yields null, and so does one not yet inserted, since its id is still null.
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
