/*
 * Builds, for one session, a DAO for each of the fourteen entities and registers each one, so both
 * the typed getters and the base class's entity-based calls reach the right DAO. The constructor
 * takes the DaoConfig map that DaoMaster filled and clones each config. It gives the clone an
 * identity scope of the requested type, then creates the DAO on that clone and registers it under
 * its entity class. This order matters: the DAO takes its cache from the config when it is built,
 * so the scope must be set first. All DAOs share one SQLiteDatabase.
 */
package net.kk.bangkok.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session of the app's database: holds one DAO per entity and, within the session, one object per
 * stored row.
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs that DaoMaster registered; each copy carries this
     * session's identity scope.
     */
    private final DaoConfig userEntityDaoConfig;
    private final DaoConfig configurationEntityDaoConfig;
    private final DaoConfig userAccountEntityDaoConfig;
    private final DaoConfig familyMememberEntityDaoConfig;
    private final DaoConfig reportEntityDaoConfig;
    private final DaoConfig medicalcaseEntityDaoConfig;
    private final DaoConfig messageEntityDaoConfig;
    private final DaoConfig doctorEntityDaoConfig;
    private final DaoConfig searchLogEntityDaoConfig;
    private final DaoConfig searchMySelfEntityDaoConfig;
    private final DaoConfig healthPlanEntityDaoConfig;
    private final DaoConfig healthPlanStepEntityDaoConfig;
    private final DaoConfig stepInstanceEntityDaoConfig;
    private final DaoConfig commentEntityDaoConfig;

    /**
     * One DAO per entity, created once in the constructor and returned by the getters below; the
     * fields are final, so a session never swaps a DAO.
     */
    private final UserEntityDao userEntityDao;
    private final ConfigurationEntityDao configurationEntityDao;
    private final UserAccountEntityDao userAccountEntityDao;
    private final FamilyMememberEntityDao familyMememberEntityDao;
    private final ReportEntityDao reportEntityDao;
    private final MedicalcaseEntityDao medicalcaseEntityDao;
    private final MessageEntityDao messageEntityDao;
    private final DoctorEntityDao doctorEntityDao;
    private final SearchLogEntityDao searchLogEntityDao;
    private final SearchMySelfEntityDao searchMySelfEntityDao;
    private final HealthPlanEntityDao healthPlanEntityDao;
    private final HealthPlanStepEntityDao healthPlanStepEntityDao;
    private final StepInstanceEntityDao stepInstanceEntityDao;
    private final CommentEntityDao commentEntityDao;

    /**
     * type chooses the identity scope for every DAO here. daoConfigMap must hold an entry for each
     * DAO class below, or get returns null and clone throws a NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database that every DAO of this session reads and writes.
        super(db);

        // Cloning keeps this session's scope out of the config shared in the master, so two
        // sessions opened from the same master do not share cached objects.
        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        // Creates the cache for this config. With IdentityScopeType.Session, later loads of the
        // same key return one object; with None, no cache is built.
        userEntityDaoConfig.initIdentityScope(type);

        configurationEntityDaoConfig = daoConfigMap.get(ConfigurationEntityDao.class).clone();
        configurationEntityDaoConfig.initIdentityScope(type);

        userAccountEntityDaoConfig = daoConfigMap.get(UserAccountEntityDao.class).clone();
        userAccountEntityDaoConfig.initIdentityScope(type);

        familyMememberEntityDaoConfig = daoConfigMap.get(FamilyMememberEntityDao.class).clone();
        familyMememberEntityDaoConfig.initIdentityScope(type);

        reportEntityDaoConfig = daoConfigMap.get(ReportEntityDao.class).clone();
        reportEntityDaoConfig.initIdentityScope(type);

        medicalcaseEntityDaoConfig = daoConfigMap.get(MedicalcaseEntityDao.class).clone();
        medicalcaseEntityDaoConfig.initIdentityScope(type);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageEntityDaoConfig.initIdentityScope(type);

        doctorEntityDaoConfig = daoConfigMap.get(DoctorEntityDao.class).clone();
        doctorEntityDaoConfig.initIdentityScope(type);

        searchLogEntityDaoConfig = daoConfigMap.get(SearchLogEntityDao.class).clone();
        searchLogEntityDaoConfig.initIdentityScope(type);

        searchMySelfEntityDaoConfig = daoConfigMap.get(SearchMySelfEntityDao.class).clone();
        searchMySelfEntityDaoConfig.initIdentityScope(type);

        healthPlanEntityDaoConfig = daoConfigMap.get(HealthPlanEntityDao.class).clone();
        healthPlanEntityDaoConfig.initIdentityScope(type);

        healthPlanStepEntityDaoConfig = daoConfigMap.get(HealthPlanStepEntityDao.class).clone();
        healthPlanStepEntityDaoConfig.initIdentityScope(type);

        stepInstanceEntityDaoConfig = daoConfigMap.get(StepInstanceEntityDao.class).clone();
        stepInstanceEntityDaoConfig.initIdentityScope(type);

        commentEntityDaoConfig = daoConfigMap.get(CommentEntityDao.class).clone();
        commentEntityDaoConfig.initIdentityScope(type);

        // Each DAO is built on its already scoped config and is handed this session as its owner.
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        configurationEntityDao = new ConfigurationEntityDao(configurationEntityDaoConfig, this);
        userAccountEntityDao = new UserAccountEntityDao(userAccountEntityDaoConfig, this);
        familyMememberEntityDao = new FamilyMememberEntityDao(familyMememberEntityDaoConfig, this);
        reportEntityDao = new ReportEntityDao(reportEntityDaoConfig, this);
        medicalcaseEntityDao = new MedicalcaseEntityDao(medicalcaseEntityDaoConfig, this);
        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);
        doctorEntityDao = new DoctorEntityDao(doctorEntityDaoConfig, this);
        searchLogEntityDao = new SearchLogEntityDao(searchLogEntityDaoConfig, this);
        searchMySelfEntityDao = new SearchMySelfEntityDao(searchMySelfEntityDaoConfig, this);
        healthPlanEntityDao = new HealthPlanEntityDao(healthPlanEntityDaoConfig, this);
        healthPlanStepEntityDao = new HealthPlanStepEntityDao(healthPlanStepEntityDaoConfig, this);
        stepInstanceEntityDao = new StepInstanceEntityDao(stepInstanceEntityDaoConfig, this);
        commentEntityDao = new CommentEntityDao(commentEntityDaoConfig, this);

        // registerDao maps each entity class to its DAO, so session-wide calls such as
        // insert(entity) or delete(entity) find the DAO from the object's class. An entity class
        // left out here would not be found by those calls.
        registerDao(UserEntity.class, userEntityDao);
        registerDao(ConfigurationEntity.class, configurationEntityDao);
        registerDao(UserAccountEntity.class, userAccountEntityDao);
        registerDao(FamilyMememberEntity.class, familyMememberEntityDao);
        registerDao(ReportEntity.class, reportEntityDao);
        registerDao(MedicalcaseEntity.class, medicalcaseEntityDao);
        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(DoctorEntity.class, doctorEntityDao);
        registerDao(SearchLogEntity.class, searchLogEntityDao);
        registerDao(SearchMySelfEntity.class, searchMySelfEntityDao);
        registerDao(HealthPlanEntity.class, healthPlanEntityDao);
        registerDao(HealthPlanStepEntity.class, healthPlanStepEntityDao);
        registerDao(StepInstanceEntity.class, stepInstanceEntityDao);
        registerDao(CommentEntity.class, commentEntityDao);
    }
    
    /**
     * Returns the same DAO on every call for the life of the session.
     */
    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public ConfigurationEntityDao getConfigurationEntityDao() {
        return configurationEntityDao;
    }

    public UserAccountEntityDao getUserAccountEntityDao() {
        return userAccountEntityDao;
    }

    public FamilyMememberEntityDao getFamilyMememberEntityDao() {
        return familyMememberEntityDao;
    }

    public ReportEntityDao getReportEntityDao() {
        return reportEntityDao;
    }

    public MedicalcaseEntityDao getMedicalcaseEntityDao() {
        return medicalcaseEntityDao;
    }

    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

    public DoctorEntityDao getDoctorEntityDao() {
        return doctorEntityDao;
    }

    public SearchLogEntityDao getSearchLogEntityDao() {
        return searchLogEntityDao;
    }

    public SearchMySelfEntityDao getSearchMySelfEntityDao() {
        return searchMySelfEntityDao;
    }

    public HealthPlanEntityDao getHealthPlanEntityDao() {
        return healthPlanEntityDao;
    }

    public HealthPlanStepEntityDao getHealthPlanStepEntityDao() {
        return healthPlanStepEntityDao;
    }

    public StepInstanceEntityDao getStepInstanceEntityDao() {
        return stepInstanceEntityDao;
    }

    public CommentEntityDao getCommentEntityDao() {
        return commentEntityDao;
    }

}
