/*
 * Maps UserAccountEntity objects to rows of a five-column SQLite table through greenDAO's
 * AbstractDao, which calls the overrides here. bindValues fills an insert or update statement,
 * readKey and the two readEntity methods turn a cursor row back into an object, and
 * updateKeyAfterInsert writes the new row id into the entity. Column positions are shared by
 * Properties, the CREATE TABLE statement, the bind indexes and the cursor offsets, so all four
 * must change together. When the DAO is built with a session, every entity it attaches is handed
 * that session.
 */
package net.kk.bangkok.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table USER_ACCOUNT_ENTITY: stores {@link UserAccountEntity} rows.
 */
public class UserAccountEntityDao extends AbstractDao<UserAccountEntity, Long> {

    public static final String TABLENAME = "USER_ACCOUNT_ENTITY";

    /**
     * Properties of entity UserAccountEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column's position. It is the cursor offset that
         * readEntity reads, and one less than the statement index that bindValues binds. For
         * example, AccessToken at position 2 is bound with index 3 and read from offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoginName = new Property(1, String.class, "loginName", false, "LOGIN_NAME");
        public final static Property AccessToken = new Property(2, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property UserIdAsFKOnUserAccount = new Property(3, Long.class, "userIdAsFKOnUserAccount", false, "USER_ID_AS_FKON_USER_ACCOUNT");
        public final static Property ConfigurationIdAsFKOnUserAccount = new Property(4, Long.class, "configurationIdAsFKOnUserAccount", false, "CONFIGURATION_ID_AS_FKON_USER_ACCOUNT");
    };

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes null
     * to each entity.
     */
    private DaoSession daoSession;

    public UserAccountEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserAccountEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Placed right after "CREATE TABLE ". With ifNotExists the statement reads "CREATE TABLE
        // IF NOT EXISTS 'USER_ACCOUNT_ENTITY' (...)" and does nothing when the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id lets SQLite pick the id when the entity has none. The two
        // ...AsFKOnUserAccount columns are plain INTEGERs with no REFERENCES clause, so the schema
        // does not check that they match existing rows.
        db.execSQL("CREATE TABLE " + constraint + "'USER_ACCOUNT_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'LOGIN_NAME' TEXT ," + // 1: loginName
                "'ACCESS_TOKEN' TEXT ," + // 2: accessToken
                "'USER_ID_AS_FKON_USER_ACCOUNT' INTEGER ," + // 3: userIdAsFKOnUserAccount
                "'CONFIGURATION_ID_AS_FKON_USER_ACCOUNT' INTEGER);"); // 4: configurationIdAsFKOnUserAccount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_ACCOUNT_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserAccountEntity entity) {
        // The statement is reused from one entity to the next. Clearing it first makes every field
        // left unbound below go in as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL, so on insert SQLite assigns the next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(2, loginName);
        }

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }

        Long userIdAsFKOnUserAccount = entity.getUserIdAsFKOnUserAccount();
        if (userIdAsFKOnUserAccount != null) {
            stmt.bindLong(4, userIdAsFKOnUserAccount);
        }

        Long configurationIdAsFKOnUserAccount = entity.getConfigurationIdAsFKOnUserAccount();
        if (configurationIdAsFKOnUserAccount != null) {
            stmt.bindLong(5, configurationIdAsFKOnUserAccount);
        }
    }

    @Override
    protected void attachEntity(UserAccountEntity entity) {
        // The base class attaches the entity first, and then the entity receives the session this
        // DAO was built with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor; it is above zero when the row
        // comes from a query that joins other tables. The key is the first of those columns, or
        // null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserAccountEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, because getLong would return 0 for
        // a NULL column. This way a missing id or foreign key comes back as null, not 0.
        UserAccountEntity entity = new UserAccountEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accessToken
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // userIdAsFKOnUserAccount
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // configurationIdAsFKOnUserAccount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserAccountEntity entity, int offset) {
        // Refills an entity that is already held, reading the same columns in the same order as
        // the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccessToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserIdAsFKOnUserAccount(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setConfigurationIdAsFKOnUserAccount(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserAccountEntity entity, long rowId) {
        // rowId is the id SQLite gave the new row. Since _id is an INTEGER PRIMARY KEY it is the
        // same value as _id, so it becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserAccountEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows in place using bindValues.
        return true;
    }

}
