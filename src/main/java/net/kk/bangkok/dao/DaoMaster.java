/*
 * Sets up the whole app database at schema version 1. The static methods create or drop every
 * entity table by calling each DAO's createTable or dropTable. The constructor registers every DAO
 * class so the base class holds a DaoConfig for each one, and newSession hands that map to a
 * DaoSession, which builds the DAOs. Adding an entity needs a line in createAllTables,
 * dropAllTables, the constructor and DaoSession, because DaoSession fails on any DAO class not
 * registered here.
 */
package net.kk.bangkok.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs, creates and drops their tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file; raising
     * it makes the helper call onUpgrade on the next open.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserEntityDao.createTable(db, ifNotExists);
        ConfigurationEntityDao.createTable(db, ifNotExists);
        UserAccountEntityDao.createTable(db, ifNotExists);
        FamilyMememberEntityDao.createTable(db, ifNotExists);
        ReportEntityDao.createTable(db, ifNotExists);
        MedicalcaseEntityDao.createTable(db, ifNotExists);
        MessageEntityDao.createTable(db, ifNotExists);
        DoctorEntityDao.createTable(db, ifNotExists);
        SearchLogEntityDao.createTable(db, ifNotExists);
        SearchMySelfEntityDao.createTable(db, ifNotExists);
        HealthPlanEntityDao.createTable(db, ifNotExists);
        HealthPlanStepEntityDao.createTable(db, ifNotExists);
        StepInstanceEntityDao.createTable(db, ifNotExists);
        CommentEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserEntityDao.dropTable(db, ifExists);
        ConfigurationEntityDao.dropTable(db, ifExists);
        UserAccountEntityDao.dropTable(db, ifExists);
        FamilyMememberEntityDao.dropTable(db, ifExists);
        ReportEntityDao.dropTable(db, ifExists);
        MedicalcaseEntityDao.dropTable(db, ifExists);
        MessageEntityDao.dropTable(db, ifExists);
        DoctorEntityDao.dropTable(db, ifExists);
        SearchLogEntityDao.dropTable(db, ifExists);
        SearchMySelfEntityDao.dropTable(db, ifExists);
        HealthPlanEntityDao.dropTable(db, ifExists);
        HealthPlanStepEntityDao.dropTable(db, ifExists);
        StepInstanceEntityDao.dropTable(db, ifExists);
        CommentEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it defines no onUpgrade, which SQLiteOpenHelper requires; a subclass
     * decides how to carry data between versions.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only when the database file is new, so the tables are created without
            // IF NOT EXISTS.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped and recreated empty, so all stored rows of every entity are
            // lost on any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * The db passed here is used by every session opened from this master.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(ConfigurationEntityDao.class);
        registerDaoClass(UserAccountEntityDao.class);
        registerDaoClass(FamilyMememberEntityDao.class);
        registerDaoClass(ReportEntityDao.class);
        registerDaoClass(MedicalcaseEntityDao.class);
        registerDaoClass(MessageEntityDao.class);
        registerDaoClass(DoctorEntityDao.class);
        registerDaoClass(SearchLogEntityDao.class);
        registerDaoClass(SearchMySelfEntityDao.class);
        registerDaoClass(HealthPlanEntityDao.class);
        registerDaoClass(HealthPlanStepEntityDao.class);
        registerDaoClass(StepInstanceEntityDao.class);
        registerDaoClass(CommentEntityDao.class);
    }
    
    public DaoSession newSession() {
        // A Session identity scope makes the session keep one object per loaded row, so loading
        // the same key twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * IdentityScopeType.None turns that cache off, so each load builds a new object.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
