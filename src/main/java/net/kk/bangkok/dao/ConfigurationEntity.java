/*
 * Mutable holder of four on/off settings plus a key. The full constructor takes them in column
 * order and is what ConfigurationEntityDao uses when it reads a row; the other constructors leave
 * every flag false.
 */
package net.kk.bangkok.dao;

/**
 * Notification settings of an account. Entity mapped to table CONFIGURATION_ENTITY.
 */
public class ConfigurationEntity {

    /**
     * Null until the object is inserted, after which the DAO stores the assigned row id here.
     */
    private Long id;
    private boolean replyNotify;
    private boolean planNotify;
    private boolean allowSound;
    private boolean allowVibrate;

    public ConfigurationEntity() {
    }

    public ConfigurationEntity(Long id) {
        this.id = id;
    }

    public ConfigurationEntity(Long id, boolean replyNotify, boolean planNotify, boolean allowSound, boolean allowVibrate) {
        this.id = id;
        this.replyNotify = replyNotify;
        this.planNotify = planNotify;
        this.allowSound = allowSound;
        this.allowVibrate = allowVibrate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * These getters use the get-prefix even though the fields are boolean, and the DAO calls them
     * by these names.
     */
    public boolean getReplyNotify() {
        return replyNotify;
    }

    public void setReplyNotify(boolean replyNotify) {
        this.replyNotify = replyNotify;
    }

    public boolean getPlanNotify() {
        return planNotify;
    }

    public void setPlanNotify(boolean planNotify) {
        this.planNotify = planNotify;
    }

    public boolean getAllowSound() {
        return allowSound;
    }

    public void setAllowSound(boolean allowSound) {
        this.allowSound = allowSound;
    }

    public boolean getAllowVibrate() {
        return allowVibrate;
    }

    public void setAllowVibrate(boolean allowVibrate) {
        this.allowVibrate = allowVibrate;
    }

}
