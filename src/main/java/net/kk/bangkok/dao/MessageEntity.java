/*
 * Holds one message row from the MESSAGE_ENTITY table and lets it act on its own row once it is
 * attached. MessageEntityDao builds it from a cursor through the full constructor and then
 * attaches it through __setDaoSession. That call sets both the session used to resolve the sender
 * and the DAO used by delete, update and refresh. The sender is a lazily loaded UserEntity whose
 * cache is keyed on senderIdAsFKOnMessage, so changing that field makes the next getSender call
 * load the user again. Every active method throws DaoException until a session has been attached.
 */
package net.kk.bangkok.dao;

import de.greenrobot.dao.DaoException;

/**
 * A message in a medical case's conversation. Entity mapped to table MESSAGE_ENTITY.
 */
public class MessageEntity {

    /**
     * Row key, null until the row is inserted; MessageEntityDao.updateKeyAfterInsert then writes
     * the generated row id back here.
     */
    private Long id;
    private String medicalcaseId;
    private String content;
    private java.util.Date sendDate;
    /** MedicalcaseModule.MESSAGE_TYPE_CODE_* */
    private int type;
    /**
     * Optional attachment location; stays null for messages without an image, and is stored as SQL
     * NULL.
     */
    private String imageFileUrl;
    private String recordFileUrl;
    /**
     * Stored in a NOT NULL column, so a message without a recording keeps the default 0.
     */
    private int voiceSeconds;
    private boolean isAskInfoAppend;
    private boolean isChatInfoAppend;
    private boolean isSystemHint;
    /**
     * Foreign key that decides which user getSender returns; setSender also overwrites it from the
     * sender's id.
     */
    private Long senderIdAsFKOnMessage;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MessageEntityDao myDao;

    /**
     * Cached result of the last sender lookup; it is valid only while sender__resolvedKey equals
     * senderIdAsFKOnMessage.
     */
    private UserEntity sender;
    /**
     * Foreign key value the cached sender was loaded for; null means nothing has been resolved
     * yet.
     */
    private Long sender__resolvedKey;

    public MessageEntity() {
    }

    public MessageEntity(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the table's column order, which lets MessageEntityDao.readEntity pass
     * cursor columns 0 to 11 straight through.
     */
    public MessageEntity(Long id, String medicalcaseId, String content, java.util.Date sendDate, int type, String imageFileUrl, String recordFileUrl, int voiceSeconds, boolean isAskInfoAppend, boolean isChatInfoAppend, boolean isSystemHint, Long senderIdAsFKOnMessage) {
        this.id = id;
        this.medicalcaseId = medicalcaseId;
        this.content = content;
        this.sendDate = sendDate;
        this.type = type;
        this.imageFileUrl = imageFileUrl;
        this.recordFileUrl = recordFileUrl;
        this.voiceSeconds = voiceSeconds;
        this.isAskInfoAppend = isAskInfoAppend;
        this.isChatInfoAppend = isChatInfoAppend;
        this.isSystemHint = isSystemHint;
        this.senderIdAsFKOnMessage = senderIdAsFKOnMessage;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity: myDao becomes null as well, so getSender, delete,
        // update and refresh all throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMessageEntityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMedicalcaseId() {
        return medicalcaseId;
    }

    public void setMedicalcaseId(String medicalcaseId) {
        this.medicalcaseId = medicalcaseId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public java.util.Date getSendDate() {
        return sendDate;
    }

    public void setSendDate(java.util.Date sendDate) {
        this.sendDate = sendDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageFileUrl() {
        return imageFileUrl;
    }

    public void setImageFileUrl(String imageFileUrl) {
        this.imageFileUrl = imageFileUrl;
    }

    public String getRecordFileUrl() {
        return recordFileUrl;
    }

    public void setRecordFileUrl(String recordFileUrl) {
        this.recordFileUrl = recordFileUrl;
    }

    public int getVoiceSeconds() {
        return voiceSeconds;
    }

    public void setVoiceSeconds(int voiceSeconds) {
        this.voiceSeconds = voiceSeconds;
    }

    public boolean getIsAskInfoAppend() {
        return isAskInfoAppend;
    }

    public void setIsAskInfoAppend(boolean isAskInfoAppend) {
        this.isAskInfoAppend = isAskInfoAppend;
    }

    public boolean getIsChatInfoAppend() {
        return isChatInfoAppend;
    }

    public void setIsChatInfoAppend(boolean isChatInfoAppend) {
        this.isChatInfoAppend = isChatInfoAppend;
    }

    public boolean getIsSystemHint() {
        return isSystemHint;
    }

    public void setIsSystemHint(boolean isSystemHint) {
        this.isSystemHint = isSystemHint;
    }

    public Long getSenderIdAsFKOnMessage() {
        return senderIdAsFKOnMessage;
    }

    public void setSenderIdAsFKOnMessage(Long senderIdAsFKOnMessage) {
        this.senderIdAsFKOnMessage = senderIdAsFKOnMessage;
    }

    /** To-one relationship, resolved on first access. */
    public UserEntity getSender() {
        // The key is read once so the lookup and the cache record use the same value, even if the
        // field changes in between.
        Long __key = this.senderIdAsFKOnMessage;
        // Loads only when the cached key differs from the current foreign key. For example, if the
        // sender was resolved for 5 and the field is then set to 7, the next call loads user 7. A
        // null foreign key leaves the resolved key null, so every call repeats the lookup with a
        // null key.
        if (sender__resolvedKey == null || !sender__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserEntityDao targetDao = daoSession.getUserEntityDao();
            UserEntity senderNew = targetDao.load(__key);
            // Sets the cached user and its key together, so a reader that synchronizes on the
            // entity never sees a user paired with another key.
            synchronized (this) {
                sender = senderNew;
            	sender__resolvedKey = __key;
            }
        }
        return sender;
    }

    /**
     * Sets the foreign key from the given user. A null user, or a user not yet inserted whose id
     * is null, sets the key to null. Marking the key as resolved stops getSender from loading the
     * user again over this object.
     */
    public void setSender(UserEntity sender) {
        synchronized (this) {
            this.sender = sender;
            senderIdAsFKOnMessage = sender == null ? null : sender.getId();
            sender__resolvedKey = senderIdAsFKOnMessage;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Needs an attached DAO; entities built by hand or with the constructors stay detached
        // until the DAO attaches them.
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
        // Reloads this entity's columns from its row in place, using MessageEntityDao's readEntity
        // that fills an existing object; the cached sender is kept unless the reloaded foreign key
        // differs.
        myDao.refresh(this);
    }

}
