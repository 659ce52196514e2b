/*
 * Maps DoctorEntity objects to the DOCTOR_ENTITY SQLite table for greenDAO's AbstractDao, which
 * supplies insert, load, query, update and delete on top of the hooks here. Properties numbers the
 * seventeen columns 0 to 16, and createTable lays them out in the same order. bindValues writes
 * them to statement slots 1 to 17, and both readEntity methods read them at offset plus 0 to 16,
 * so all four must change together. createTable has to run before any other call touches the
 * table.
 */
package net.kk.bangkok.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table DOCTOR_ENTITY: stores {@link DoctorEntity} rows.
 */
public class DoctorEntityDao extends AbstractDao<DoctorEntity, Long> {

    public static final String TABLENAME = "DOCTOR_ENTITY";

    /**
     * Properties of entity DoctorEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag mark _id as the entity key; these ordinals are the
         * column positions used throughout this class.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DoctorId = new Property(1, String.class, "doctorId", false, "DOCTOR_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Img = new Property(3, String.class, "img", false, "IMG");
        public final static Property IsLeader = new Property(4, boolean.class, "isLeader", false, "IS_LEADER");
        public final static Property Rank = new Property(5, int.class, "rank", false, "RANK");
        public final static Property Career = new Property(6, String.class, "career", false, "CAREER");
        public final static Property HospitalName = new Property(7, String.class, "hospitalName", false, "HOSPITAL_NAME");
        public final static Property DepartmentName = new Property(8, String.class, "departmentName", false, "DEPARTMENT_NAME");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        public final static Property Special = new Property(10, String.class, "special", false, "SPECIAL");
        public final static Property UsefulNum = new Property(11, int.class, "usefulNum", false, "USEFUL_NUM");
        public final static Property SolvedNum = new Property(12, int.class, "solvedNum", false, "SOLVED_NUM");
        public final static Property TeamName = new Property(13, String.class, "teamName", false, "TEAM_NAME");
        public final static Property Rate = new Property(14, String.class, "rate", false, "RATE");
        public final static Property IdCode = new Property(15, String.class, "idCode", false, "ID_CODE");
        public final static Property QrCode = new Property(16, String.class, "qrCode", false, "QR_CODE");
    };

    public DoctorEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Neither constructor keeps the session itself, since doctor rows have no relations to
     * resolve.
     */
    public DoctorEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String columns and the key allow NULL, while every column backed by a Java primitive is
        // NOT NULL because bindValues always binds those.
        db.execSQL("CREATE TABLE " + constraint + "'DOCTOR_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'DOCTOR_ID' TEXT ," + // 1: doctorId
                "'NAME' TEXT ," + // 2: name
                "'IMG' TEXT ," + // 3: img
                "'IS_LEADER' INTEGER NOT NULL ," + // 4: isLeader
                "'RANK' INTEGER NOT NULL ," + // 5: rank
                "'CAREER' TEXT ," + // 6: career
                "'HOSPITAL_NAME' TEXT ," + // 7: hospitalName
                "'DEPARTMENT_NAME' TEXT ," + // 8: departmentName
                "'TITLE' TEXT ," + // 9: title
                "'SPECIAL' TEXT ," + // 10: special
                "'USEFUL_NUM' INTEGER NOT NULL ," + // 11: usefulNum
                "'SOLVED_NUM' INTEGER NOT NULL ," + // 12: solvedNum
                "'TEAM_NAME' TEXT ," + // 13: teamName
                "'RATE' TEXT ," + // 14: rate
                "'ID_CODE' TEXT ," + // 15: idCode
                "'QR_CODE' TEXT);"); // 16: qrCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; with true,
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOCTOR_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DoctorEntity entity) {
        // The statement is reused for many entities, so old bindings are cleared first. Every slot
        // skipped below for a null value then stays NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, and SQLite then assigns the next row id for the INTEGER
        // PRIMARY KEY AUTOINCREMENT column.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String doctorId = entity.getDoctorId();
        if (doctorId != null) {
            stmt.bindString(2, doctorId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
        // Booleans are stored as 1 or 0. Slot numbers are the Property ordinal plus one, so
        // isLeader at ordinal 4 goes to slot 5.
        stmt.bindLong(5, entity.getIsLeader() ? 1l: 0l);
        // Primitive fields are bound with no null check because they cannot be null, matching the
        // NOT NULL columns.
        stmt.bindLong(6, entity.getRank());

        String career = entity.getCareer();
        if (career != null) {
            stmt.bindString(7, career);
        }

        String hospitalName = entity.getHospitalName();
        if (hospitalName != null) {
            stmt.bindString(8, hospitalName);
        }

        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(9, departmentName);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }

        String special = entity.getSpecial();
        if (special != null) {
            stmt.bindString(11, special);
        }
        // usefulNum and solvedNum, at ordinals 11 and 12, go to slots 12 and 13.
        stmt.bindLong(12, entity.getUsefulNum());
        stmt.bindLong(13, entity.getSolvedNum());

        String teamName = entity.getTeamName();
        if (teamName != null) {
            stmt.bindString(14, teamName);
        }

        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(15, rate);
        }

        String idCode = entity.getIdCode();
        if (idCode != null) {
            stmt.bindString(16, idCode);
        }

        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            stmt.bindString(17, qrCode);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it sits at offset itself; the isNull
        // check turns a NULL column into a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DoctorEntity readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, 0 for a plain query. With
        // offset 3, for example, doctorId is read from column 4 and qrCode from column 19.
        // Nullable columns are checked with isNull first so NULL becomes Java null, while
        // primitive columns are read directly and isLeader is true for any nonzero value.
        DoctorEntity entity = new DoctorEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // doctorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // img
            cursor.getShort(offset + 4) != 0, // isLeader
            cursor.getInt(offset + 5), // rank
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // career
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // hospitalName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // departmentName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // title
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // special
            cursor.getInt(offset + 11), // usefulNum
            cursor.getInt(offset + 12), // solvedNum
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // teamName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // rate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // idCode
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // qrCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DoctorEntity entity, int offset) {
        // Overwrites every field of an existing object from the cursor row, using the same columns
        // and null handling as the constructor-based readEntity. This lets an object be reloaded
        // in place without creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDoctorId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Nonzero means true, matching the 1 or 0 that bindValues stores.
        entity.setIsLeader(cursor.getShort(offset + 4) != 0);
        entity.setRank(cursor.getInt(offset + 5));
        entity.setCareer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHospitalName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDepartmentName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSpecial(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUsefulNum(cursor.getInt(offset + 11));
        entity.setSolvedNum(cursor.getInt(offset + 12));
        entity.setTeamName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIdCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setQrCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DoctorEntity entity, long rowId) {
        // Writes the SQLite row id of the new row into the entity, so later updates and deletes
        // find it by key; the id is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DoctorEntity entity) {
        // A null entity gives a null key instead of a NullPointerException, and a never-inserted
        // entity also yields null since its id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that instances can be changed in place, which it needs
        // before writing the new row id back through updateKeyAfterInsert.
        return true;
    }

}
