/*
 * Holds one medical case row, a lazily resolved link to a ReportEntity and a handle back to its
 * DAO. MedicalcaseEntityDao fills the plain fields from cursors. When it attaches a loaded or
 * inserted entity it calls __setDaoSession, which supplies the session that getReport uses and the
 * DAO that delete, update and refresh use. Until that call those methods throw DaoException. The
 * report link is cached against the foreign key value, so changing reportIdAsFKOnMedicalcase makes
 * the next getReport load the report again.
 */
package net.kk.bangkok.dao;

import de.greenrobot.dao.DaoException;

/**
 * A medical case (question) asked by the user. Entity mapped to table MEDICALCASE_ENTITY.
 */
public class MedicalcaseEntity {

    /**
     * Local row key, which stays null until the entity is inserted; the DAO then sets it from the
     * new row id.
     */
    private Long id;
    /** server id */
    private String medicalcaseId;
    private String text;
    private String imgUrls;
    private String date;
    /**
     * Stored as epoch milliseconds in SEND_DATE, while date beside it is kept as plain text.
     */
    private java.util.Date sendDate;
    /** MedicalcaseModule.MEDICALCASE_TYPE_* */
    private Integer type;
    private String sexType;
    private String age;
    private String doctorAvatar;
    /**
     * These primitive booleans are always written, as 1 or 0, and they can never be absent as
     * isFavorite can.
     */
    private boolean isPickedUp;
    private boolean isPickedUpByTeam;
    private String pickedUpTeamName;
    private String pickedUpDoctorName;
    private boolean isEvaluated;
    private boolean isSolved;
    /** null when not known */
    private Boolean isFavorite;
    /**
     * Primitive, so an entity that never set it stores 0.
     */
    private int leftChance;
    /**
     * Holds the _id of a ReportEntity row; getReport loads by this key and setReport keeps it in
     * step.
     */
    private Long reportIdAsFKOnMedicalcase;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MedicalcaseEntityDao myDao;

    /**
     * Cached result of the last resolve or setReport, valid only while report__resolvedKey equals
     * the foreign key.
     */
    private ReportEntity report;
    /**
     * Key the cached report was resolved for; while it is null, the next getReport always goes to
     * the DAO.
     */
    private Long report__resolvedKey;

    public MedicalcaseEntity() {
    }

    public MedicalcaseEntity(Long id) {
        this.id = id;
    }

    public MedicalcaseEntity(Long id, String medicalcaseId, String text, String imgUrls, String date, java.util.Date sendDate, Integer type, String sexType, String age, String doctorAvatar, boolean isPickedUp, boolean isPickedUpByTeam, String pickedUpTeamName, String pickedUpDoctorName, boolean isEvaluated, boolean isSolved, Boolean isFavorite, int leftChance, Long reportIdAsFKOnMedicalcase) {
        this.id = id;
        this.medicalcaseId = medicalcaseId;
        this.text = text;
        this.imgUrls = imgUrls;
        this.date = date;
        this.sendDate = sendDate;
        this.type = type;
        this.sexType = sexType;
        this.age = age;
        this.doctorAvatar = doctorAvatar;
        this.isPickedUp = isPickedUp;
        this.isPickedUpByTeam = isPickedUpByTeam;
        this.pickedUpTeamName = pickedUpTeamName;
        this.pickedUpDoctorName = pickedUpDoctorName;
        this.isEvaluated = isEvaluated;
        this.isSolved = isSolved;
        this.isFavorite = isFavorite;
        this.leftChance = leftChance;
        this.reportIdAsFKOnMedicalcase = reportIdAsFKOnMedicalcase;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // myDao comes from the same session, so attaching, or detaching by passing null, updates
        // both handles together.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMedicalcaseEntityDao() : null;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public java.util.Date getSendDate() {
        return sendDate;
    }

    public void setSendDate(java.util.Date sendDate) {
        this.sendDate = sendDate;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public boolean getIsPickedUp() {
        return isPickedUp;
    }

    public void setIsPickedUp(boolean isPickedUp) {
        this.isPickedUp = isPickedUp;
    }

    public boolean getIsPickedUpByTeam() {
        return isPickedUpByTeam;
    }

    public void setIsPickedUpByTeam(boolean isPickedUpByTeam) {
        this.isPickedUpByTeam = isPickedUpByTeam;
    }

    public String getPickedUpTeamName() {
        return pickedUpTeamName;
    }

    public void setPickedUpTeamName(String pickedUpTeamName) {
        this.pickedUpTeamName = pickedUpTeamName;
    }

    public String getPickedUpDoctorName() {
        return pickedUpDoctorName;
    }

    public void setPickedUpDoctorName(String pickedUpDoctorName) {
        this.pickedUpDoctorName = pickedUpDoctorName;
    }

    public boolean getIsEvaluated() {
        return isEvaluated;
    }

    public void setIsEvaluated(boolean isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    public boolean getIsSolved() {
        return isSolved;
    }

    public void setIsSolved(boolean isSolved) {
        this.isSolved = isSolved;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getLeftChance() {
        return leftChance;
    }

    public void setLeftChance(int leftChance) {
        this.leftChance = leftChance;
    }

    public Long getReportIdAsFKOnMedicalcase() {
        return reportIdAsFKOnMedicalcase;
    }

    public void setReportIdAsFKOnMedicalcase(Long reportIdAsFKOnMedicalcase) {
        this.reportIdAsFKOnMedicalcase = reportIdAsFKOnMedicalcase;
    }

    /** To-one relationship, resolved on first access. */
    public ReportEntity getReport() {
        // The foreign key is read once, so the compare, the load and the cache record all use the
        // same value even if the field changes meanwhile.
        Long __key = this.reportIdAsFKOnMedicalcase;
        // Example: with key 5 cached, a call returns the cached report; after
        // setReportIdAsFKOnMedicalcase(7) the keys differ and report 7 is loaded.
        if (report__resolvedKey == null || !report__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReportEntityDao targetDao = daoSession.getReportEntityDao();
            // The load runs outside the lock; only storing the result and its key is synchronized,
            // so the two are updated as a pair.
            ReportEntity reportNew = targetDao.load(__key);
            synchronized (this) {
                report = reportNew;
            	report__resolvedKey = __key;
            }
        }
        return report;
    }

    public void setReport(ReportEntity report) {
        synchronized (this) {
            this.report = report;
            // Taking the key from the given report keeps the foreign key, the cache and the
            // resolved key consistent, so the next getReport returns this object without a load
            // unless the report is null or has no id.
            reportIdAsFKOnMedicalcase = report == null ? null : report.getId();
            report__resolvedKey = reportIdAsFKOnMedicalcase;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, which MedicalcaseEntityDao calls when it
        // attaches the entity, so an object made with new and never inserted or loaded fails here.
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
