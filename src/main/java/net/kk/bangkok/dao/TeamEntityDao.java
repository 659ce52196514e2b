package net.kk.bangkok.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TEAM_ENTITY: stores {@link TeamEntity} rows.
 */
public class TeamEntityDao extends AbstractDao<TeamEntity, Long> {

    public static final String TABLENAME = "TEAM_ENTITY";

    /**
     * Properties of entity TeamEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TeamId = new Property(1, String.class, "teamId", false, "TEAM_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property MemberNum = new Property(3, int.class, "memberNum", false, "MEMBER_NUM");
        public final static Property SolvedCount = new Property(4, int.class, "solvedCount", false, "SOLVED_COUNT");
        public final static Property DepartmentName = new Property(5, String.class, "departmentName", false, "DEPARTMENT_NAME");
        public final static Property Rank = new Property(6, int.class, "rank", false, "RANK");
        public final static Property IsJoin = new Property(7, boolean.class, "isJoin", false, "IS_JOIN");
        public final static Property Img = new Property(8, String.class, "img", false, "IMG");
        public final static Property FavoriteCount = new Property(9, int.class, "favoriteCount", false, "FAVORITE_COUNT");
        public final static Property Speciality = new Property(10, String.class, "speciality", false, "SPECIALITY");
        public final static Property PatientsNum = new Property(11, int.class, "patientsNum", false, "PATIENTS_NUM");
        public final static Property SolvedNum = new Property(12, int.class, "solvedNum", false, "SOLVED_NUM");
        public final static Property UsefulNum = new Property(13, int.class, "usefulNum", false, "USEFUL_NUM");
        public final static Property JoinStatus = new Property(14, int.class, "joinStatus", false, "JOIN_STATUS");
        public final static Property Rate = new Property(15, String.class, "rate", false, "RATE");
    };

    public TeamEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TeamEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TEAM_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TEAM_ID' TEXT ," + // 1: teamId
                "'NAME' TEXT ," + // 2: name
                "'MEMBER_NUM' INTEGER NOT NULL ," + // 3: memberNum
                "'SOLVED_COUNT' INTEGER NOT NULL ," + // 4: solvedCount
                "'DEPARTMENT_NAME' TEXT ," + // 5: departmentName
                "'RANK' INTEGER NOT NULL ," + // 6: rank
                "'IS_JOIN' INTEGER NOT NULL ," + // 7: isJoin
                "'IMG' TEXT ," + // 8: img
                "'FAVORITE_COUNT' INTEGER NOT NULL ," + // 9: favoriteCount
                "'SPECIALITY' TEXT ," + // 10: speciality
                "'PATIENTS_NUM' INTEGER NOT NULL ," + // 11: patientsNum
                "'SOLVED_NUM' INTEGER NOT NULL ," + // 12: solvedNum
                "'USEFUL_NUM' INTEGER NOT NULL ," + // 13: usefulNum
                "'JOIN_STATUS' INTEGER NOT NULL ," + // 14: joinStatus
                "'RATE' TEXT);"); // 15: rate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TEAM_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TeamEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindString(2, teamId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getMemberNum());
        stmt.bindLong(5, entity.getSolvedCount());

        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(6, departmentName);
        }
        stmt.bindLong(7, entity.getRank());
        stmt.bindLong(8, entity.getIsJoin() ? 1l: 0l);

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(9, img);
        }
        stmt.bindLong(10, entity.getFavoriteCount());

        String speciality = entity.getSpeciality();
        if (speciality != null) {
            stmt.bindString(11, speciality);
        }
        stmt.bindLong(12, entity.getPatientsNum());
        stmt.bindLong(13, entity.getSolvedNum());
        stmt.bindLong(14, entity.getUsefulNum());
        stmt.bindLong(15, entity.getJoinStatus());

        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(16, rate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TeamEntity readEntity(Cursor cursor, int offset) {
        TeamEntity entity = new TeamEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // teamId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // memberNum
            cursor.getInt(offset + 4), // solvedCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // departmentName
            cursor.getInt(offset + 6), // rank
            cursor.getShort(offset + 7) != 0, // isJoin
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // img
            cursor.getInt(offset + 9), // favoriteCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // speciality
            cursor.getInt(offset + 11), // patientsNum
            cursor.getInt(offset + 12), // solvedNum
            cursor.getInt(offset + 13), // usefulNum
            cursor.getInt(offset + 14), // joinStatus
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // rate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TeamEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTeamId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMemberNum(cursor.getInt(offset + 3));
        entity.setSolvedCount(cursor.getInt(offset + 4));
        entity.setDepartmentName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRank(cursor.getInt(offset + 6));
        entity.setIsJoin(cursor.getShort(offset + 7) != 0);
        entity.setImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFavoriteCount(cursor.getInt(offset + 9));
        entity.setSpeciality(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPatientsNum(cursor.getInt(offset + 11));
        entity.setSolvedNum(cursor.getInt(offset + 12));
        entity.setUsefulNum(cursor.getInt(offset + 13));
        entity.setJoinStatus(cursor.getInt(offset + 14));
        entity.setRate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TeamEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TeamEntity entity) {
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
