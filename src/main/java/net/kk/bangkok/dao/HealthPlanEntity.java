/*
 * Holds one health plan as a mutable object that HealthPlanEntityDao maps to a HEALTH_PLAN_ENTITY
 * row, and that can act on the database itself once attached. When HealthPlanEntityDao attaches
 * it, its attachEntity calls __setDaoSession, which stores the session and this type's DAO.
 * getStepList then uses the session to load the plan's steps lazily, and delete, update and
 * refresh forward to the DAO. An object made with new, or through a DAO built without a session,
 * has neither, so those calls throw DaoException.
 */
package net.kk.bangkok.dao;

import java.util.List;
import de.greenrobot.dao.DaoException;

/**
 * A health plan the user can subscribe to. Entity mapped to table HEALTH_PLAN_ENTITY.
 */
public class HealthPlanEntity {

    /**
     * Local key, null until insert. It is also the value getStepList passes to look up this plan's
     * steps.
     */
    private Long id;
    /** server id */
    private String healthPlanId;
    private String title;
    private String description;
    private int bookingnum;
    private int commentnum;
    private String namingtext;
    private String namingid;
    private String img;
    private String namingimg;
    private String imageurl;
    private int starlevel;
    /** null when not known */
    private Boolean issubscript;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HealthPlanEntityDao myDao;

    /**
     * Cached step list. Null means it is not yet loaded or has been reset, and getStepList fills
     * it on the next call.
     */
    private List<HealthPlanStepEntity> stepList;

    /**
     * Leaves relations unresolved; the object stays detached until a DAO attaches it.
     */
    public HealthPlanEntity() {
    }

    public HealthPlanEntity(Long id) {
        this.id = id;
    }

    public HealthPlanEntity(Long id, String healthPlanId, String title, String description, int bookingnum, int commentnum, String namingtext, String namingid, String img, String namingimg, String imageurl, int starlevel, Boolean issubscript) {
        this.id = id;
        this.healthPlanId = healthPlanId;
        this.title = title;
        this.description = description;
        this.bookingnum = bookingnum;
        this.commentnum = commentnum;
        this.namingtext = namingtext;
        this.namingid = namingid;
        this.img = img;
        this.namingimg = namingimg;
        this.imageurl = imageurl;
        this.starlevel = starlevel;
        this.issubscript = issubscript;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, which detaches the object for delete, update and
        // refresh.
        myDao = daoSession != null ? daoSession.getHealthPlanEntityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHealthPlanId() {
        return healthPlanId;
    }

    public void setHealthPlanId(String healthPlanId) {
        this.healthPlanId = healthPlanId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getBookingnum() {
        return bookingnum;
    }

    public void setBookingnum(int bookingnum) {
        this.bookingnum = bookingnum;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public String getNamingtext() {
        return namingtext;
    }

    public void setNamingtext(String namingtext) {
        this.namingtext = namingtext;
    }

    public String getNamingid() {
        return namingid;
    }

    public void setNamingid(String namingid) {
        this.namingid = namingid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNamingimg() {
        return namingimg;
    }

    public void setNamingimg(String namingimg) {
        this.namingimg = namingimg;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public int getStarlevel() {
        return starlevel;
    }

    public void setStarlevel(int starlevel) {
        this.starlevel = starlevel;
    }

    public Boolean getIssubscript() {
        return issubscript;
    }

    public void setIssubscript(Boolean issubscript) {
        this.issubscript = issubscript;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<HealthPlanStepEntity> getStepList() {
        // The query runs outside the lock, so two threads may both query. The synchronized
        // re-check keeps only the first result, and both threads return that same list from the
        // field.
        if (stepList == null) {
            // Without a session there is no DAO to query, so an unattached object cannot load
            // steps.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HealthPlanStepEntityDao targetDao = daoSession.getHealthPlanStepEntityDao();
            List<HealthPlanStepEntity> stepListNew = targetDao._queryHealthPlanEntity_StepList(id);
            synchronized (this) {
                if(stepList == null) {
                    stepList = stepListNew;
                }
            }
        }
        return stepList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStepList() {
        // Synchronized on the same monitor as getStepList's assignment, so a reset cannot
        // interleave with it; the next getStepList queries again.
        stepList = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so this check passes only for objects a DAO has
        // attached with a session.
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
