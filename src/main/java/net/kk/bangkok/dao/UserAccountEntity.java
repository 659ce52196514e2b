/*
 * Holds one row of USER_ACCOUNT_ENTITY and follows the same lazy to-one pattern as
 * StepInstanceEntity, with two relations: the user and the configuration. Each relation stores a
 * foreign key, a cached target and the key that target was loaded for. A getter loads through the
 * attached DAO session whenever the foreign key differs from that key. __setDaoSession must have
 * received a session before the relation getters or delete, update and refresh are used; otherwise
 * they throw DaoException.
 */
package net.kk.bangkok.dao;

import de.greenrobot.dao.DaoException;

/**
 * A signed-in account: its login, token, user and settings. Entity mapped to table USER_ACCOUNT_ENTITY.
 */
public class UserAccountEntity {

    private Long id;
    private String loginName;
    private String accessToken;
    /**
     * Raw foreign keys read by getUser and getConfiguration; changing one directly makes the next
     * getter call load the matching row.
     */
    private Long userIdAsFKOnUserAccount;
    private Long configurationIdAsFKOnUserAccount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserAccountEntityDao myDao;

    private UserEntity user;
    /**
     * Key the cached user was loaded for; null means unresolved, so while the foreign key is null
     * the lookup is repeated on every call.
     */
    private Long user__resolvedKey;

    private ConfigurationEntity configuration;
    private Long configuration__resolvedKey;

    public UserAccountEntity() {
    }

    public UserAccountEntity(Long id) {
        this.id = id;
    }

    /**
     * Sets all persisted fields at once; cached relations and the session stay unset, so the
     * instance is detached until a DAO attaches it.
     */
    public UserAccountEntity(Long id, String loginName, String accessToken, Long userIdAsFKOnUserAccount, Long configurationIdAsFKOnUserAccount) {
        this.id = id;
        this.loginName = loginName;
        this.accessToken = accessToken;
        this.userIdAsFKOnUserAccount = userIdAsFKOnUserAccount;
        this.configurationIdAsFKOnUserAccount = configurationIdAsFKOnUserAccount;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserAccountEntityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Long getUserIdAsFKOnUserAccount() {
        return userIdAsFKOnUserAccount;
    }

    public void setUserIdAsFKOnUserAccount(Long userIdAsFKOnUserAccount) {
        this.userIdAsFKOnUserAccount = userIdAsFKOnUserAccount;
    }

    public Long getConfigurationIdAsFKOnUserAccount() {
        return configurationIdAsFKOnUserAccount;
    }

    public void setConfigurationIdAsFKOnUserAccount(Long configurationIdAsFKOnUserAccount) {
        this.configurationIdAsFKOnUserAccount = configurationIdAsFKOnUserAccount;
    }

    /** To-one relationship, resolved on first access. */
    public UserEntity getUser() {
        Long __key = this.userIdAsFKOnUserAccount;
        // Example: with the cache resolved for user 3 and the foreign key now 4, the keys differ,
        // so user 4 is loaded. The cache and its key are then replaced together under the lock.
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserEntityDao targetDao = daoSession.getUserEntityDao();
            UserEntity userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
            	user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(UserEntity user) {
        synchronized (this) {
            this.user = user;
            // The foreign key is copied from the user's id, so a user whose id is still null
            // clears the link. The resolved key is set to match, so a non-null id is served from
            // the cache on the next getUser call.
            userIdAsFKOnUserAccount = user == null ? null : user.getId();
            user__resolvedKey = userIdAsFKOnUserAccount;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ConfigurationEntity getConfiguration() {
        Long __key = this.configurationIdAsFKOnUserAccount;
        // Same check as getUser, on the configuration foreign key and through the session's
        // ConfigurationEntityDao.
        if (configuration__resolvedKey == null || !configuration__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ConfigurationEntityDao targetDao = daoSession.getConfigurationEntityDao();
            ConfigurationEntity configurationNew = targetDao.load(__key);
            synchronized (this) {
                configuration = configurationNew;
            	configuration__resolvedKey = __key;
            }
        }
        return configuration;
    }

    public void setConfiguration(ConfigurationEntity configuration) {
        synchronized (this) {
            this.configuration = configuration;
            // Same rule as setUser: a configuration with a null id leaves the foreign key null and
            // the relation unresolved.
            configurationIdAsFKOnUserAccount = configuration == null ? null : configuration.getId();
            configuration__resolvedKey = configurationIdAsFKOnUserAccount;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is non-null only after __setDaoSession has received a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
