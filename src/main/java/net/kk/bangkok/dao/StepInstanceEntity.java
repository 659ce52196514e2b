/*
 * Holds one row of STEP_INSTANCE_ENTITY in memory. Once a DAO session is attached, it loads its
 * plan and account lazily and can write itself back. StepInstanceEntityDao builds instances from
 * cursor rows through the full constructor. Its attachEntity calls __setDaoSession, which gives
 * the relation getters and delete, update and refresh a session and DAO to use. Each to-one
 * relation keeps a foreign key, a cached target and the key that target was loaded for, and the
 * getter reloads whenever the two keys differ. Instances made with new stay detached, so those
 * calls throw DaoException until the DAO attaches them.
 */
package net.kk.bangkok.dao;

import de.greenrobot.dao.DaoException;

/**
 * A step of a subscribed health plan, due on one day for one account. Entity mapped to table STEP_INSTANCE_ENTITY.
 */
public class StepInstanceEntity {

    /**
     * Row key, mapped to the _id column; null until an insert, after which the DAO writes the new
     * row id here.
     */
    private Long id;
    /** server id */
    private String stepInstanceId;
    /**
     * stepIndex, dayIndex, type and itemType are primitives mapped to NOT NULL columns, so an
     * instance whose values were never set stores 0 for each rather than NULL.
     */
    private int stepIndex;
    /** 1 is the day of subscribing */
    private int dayIndex;
    private int type;
    /** 1 to 8 */
    private int itemType;
    /** the day the step is due */
    private java.util.Date subscribeDate;
    private String title;
    private String itemTitle;
    private String text;
    private String audiourl;
    private String videourl;
    private String knowid;
    private String time1;
    private String time2;
    /**
     * Boxed so the column can hold NULL as well as true or false; the DAO stores true as 1 and
     * false as 0.
     */
    private Boolean finished;
    /** "1" once the plan is rated */
    private String finishedComment;
    /** whether a reminder is wanted */
    private Boolean notification;
    private java.util.Date notificationDate;
    /**
     * Raw foreign keys; the relation getters compare these with the resolved keys, so setting one
     * directly makes the next getter call load the new target.
     */
    private Long healthPlanIdAsFKOnStepInstance;
    private Long userIdAsFKOnStepInstance;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient StepInstanceEntityDao myDao;

    private HealthPlanEntity healthPlanEntity;
    /**
     * Key the cached healthPlanEntity was loaded for; null counts as unresolved.
     */
    private Long healthPlanEntity__resolvedKey;

    private UserAccountEntity userAccountEntity;
    private Long userAccountEntity__resolvedKey;

    /**
     * Leaves every field at its default, so the entity starts detached with a null id and null
     * foreign keys.
     */
    public StepInstanceEntity() {
    }

    public StepInstanceEntity(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's column order, and StepInstanceEntityDao.readEntity passes
     * cursor values in exactly this sequence. A new column has to be added here, there and in the
     * Properties list at the same position.
     */
    public StepInstanceEntity(Long id, String stepInstanceId, int stepIndex, int dayIndex, int type, int itemType, java.util.Date subscribeDate, String title, String itemTitle, String text, String audiourl, String videourl, String knowid, String time1, String time2, Boolean finished, String finishedComment, Boolean notification, java.util.Date notificationDate, Long healthPlanIdAsFKOnStepInstance, Long userIdAsFKOnStepInstance) {
        this.id = id;
        this.stepInstanceId = stepInstanceId;
        this.stepIndex = stepIndex;
        this.dayIndex = dayIndex;
        this.type = type;
        this.itemType = itemType;
        this.subscribeDate = subscribeDate;
        this.title = title;
        this.itemTitle = itemTitle;
        this.text = text;
        this.audiourl = audiourl;
        this.videourl = videourl;
        this.knowid = knowid;
        this.time1 = time1;
        this.time2 = time2;
        this.finished = finished;
        this.finishedComment = finishedComment;
        this.notification = notification;
        this.notificationDate = notificationDate;
        this.healthPlanIdAsFKOnStepInstance = healthPlanIdAsFKOnStepInstance;
        this.userIdAsFKOnStepInstance = userIdAsFKOnStepInstance;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity again: myDao becomes null and the active operations
        // below throw.
        myDao = daoSession != null ? daoSession.getStepInstanceEntityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStepInstanceId() {
        return stepInstanceId;
    }

    public void setStepInstanceId(String stepInstanceId) {
        this.stepInstanceId = stepInstanceId;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public java.util.Date getSubscribeDate() {
        return subscribeDate;
    }

    public void setSubscribeDate(java.util.Date subscribeDate) {
        this.subscribeDate = subscribeDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getKnowid() {
        return knowid;
    }

    public void setKnowid(String knowid) {
        this.knowid = knowid;
    }

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public Boolean getFinished() {
        return finished;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }

    public String getFinishedComment() {
        return finishedComment;
    }

    public void setFinishedComment(String finishedComment) {
        this.finishedComment = finishedComment;
    }

    public Boolean getNotification() {
        return notification;
    }

    public void setNotification(Boolean notification) {
        this.notification = notification;
    }

    public java.util.Date getNotificationDate() {
        return notificationDate;
    }

    public void setNotificationDate(java.util.Date notificationDate) {
        this.notificationDate = notificationDate;
    }

    public Long getHealthPlanIdAsFKOnStepInstance() {
        return healthPlanIdAsFKOnStepInstance;
    }

    public void setHealthPlanIdAsFKOnStepInstance(Long healthPlanIdAsFKOnStepInstance) {
        this.healthPlanIdAsFKOnStepInstance = healthPlanIdAsFKOnStepInstance;
    }

    public Long getUserIdAsFKOnStepInstance() {
        return userIdAsFKOnStepInstance;
    }

    public void setUserIdAsFKOnStepInstance(Long userIdAsFKOnStepInstance) {
        this.userIdAsFKOnStepInstance = userIdAsFKOnStepInstance;
    }

    /** To-one relationship, resolved on first access. */
    public HealthPlanEntity getHealthPlanEntity() {
        // Reads the foreign key once into a local, so the comparison, the load and the stored
        // resolved key all use the same value.
        Long __key = this.healthPlanIdAsFKOnStepInstance;
        // Example: with the cache resolved for plan 5, setting the foreign key to 7 makes the keys
        // differ and triggers a load of 7. While the foreign key is null the resolved key stays
        // null too, so every call goes back to the DAO.
        if (healthPlanEntity__resolvedKey == null || !healthPlanEntity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HealthPlanEntityDao targetDao = daoSession.getHealthPlanEntityDao();
            // The load runs outside the lock; only the two writes below share it, so the cached
            // object and its key change together.
            HealthPlanEntity healthPlanEntityNew = targetDao.load(__key);
            synchronized (this) {
                healthPlanEntity = healthPlanEntityNew;
            	healthPlanEntity__resolvedKey = __key;
            }
        }
        return healthPlanEntity;
    }

    public void setHealthPlanEntity(HealthPlanEntity healthPlanEntity) {
        synchronized (this) {
            this.healthPlanEntity = healthPlanEntity;
            // The foreign key is copied from the plan's id, so a plan whose id is still null
            // leaves the key null. With a non-null id, marking that key resolved lets the getter
            // return the passed object without loading. With a null id, the next getter call loads
            // again, because a null resolved key counts as unresolved.
            healthPlanIdAsFKOnStepInstance = healthPlanEntity == null ? null : healthPlanEntity.getId();
            healthPlanEntity__resolvedKey = healthPlanIdAsFKOnStepInstance;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserAccountEntity getUserAccountEntity() {
        // Same lazy pattern as getHealthPlanEntity, keyed on userIdAsFKOnStepInstance and loading
        // through the session's UserAccountEntityDao.
        Long __key = this.userIdAsFKOnStepInstance;
        if (userAccountEntity__resolvedKey == null || !userAccountEntity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserAccountEntityDao targetDao = daoSession.getUserAccountEntityDao();
            UserAccountEntity userAccountEntityNew = targetDao.load(__key);
            synchronized (this) {
                userAccountEntity = userAccountEntityNew;
            	userAccountEntity__resolvedKey = __key;
            }
        }
        return userAccountEntity;
    }

    public void setUserAccountEntity(UserAccountEntity userAccountEntity) {
        synchronized (this) {
            this.userAccountEntity = userAccountEntity;
            // Same rule as setHealthPlanEntity: an account with a null id clears the foreign key
            // and leaves the relation unresolved.
            userIdAsFKOnStepInstance = userAccountEntity == null ? null : userAccountEntity.getId();
            userAccountEntity__resolvedKey = userIdAsFKOnStepInstance;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // myDao is set only by __setDaoSession, so this works only on an instance the DAO has
        // attached with a non-null session.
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
