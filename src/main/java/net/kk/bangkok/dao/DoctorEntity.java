/*
 * Holds one doctor's profile as a plain mutable object that DoctorEntityDao maps to and from one
 * DOCTOR_ENTITY row, field by field. When reading a cursor, the DAO fills it through the full
 * constructor. When refreshing an existing object, it uses the setters. After an insert, it writes
 * the local key back with setId. Nothing else in the class has behavior.
 */
package net.kk.bangkok.dao;

/**
 * A doctor's profile. Entity mapped to table DOCTOR_ENTITY.
 */
public class DoctorEntity {

    /**
     * Local row key in the _id column. It is null until the row is inserted, and a null key at
     * insert time lets SQLite choose one. After the insert, the DAO sets it to the new SQLite row
     * id.
     */
    private Long id;
    /** server id */
    private String doctorId;
    private String name;
    private String img;
    /**
     * Primitive, so it is never null; the DAO stores it as 1 or 0 in a NOT NULL column and reads
     * any nonzero value back as true.
     */
    private boolean isLeader;
    private int rank;
    private String career;
    private String hospitalName;
    private String departmentName;
    private String title;
    private String special;
    /**
     * Like rank and solvedNum, this is a primitive that defaults to 0 when never set, so its
     * column is declared NOT NULL and always written.
     */
    private int usefulNum;
    private int solvedNum;
    private String teamName;
    /**
     * Kept as text rather than a number, so the DAO writes and reads it unchanged.
     */
    private String rate;
    private String idCode;
    private String qrCode;

    public DoctorEntity() {
    }

    /**
     * Leaves every other field at its default: null strings, 0 for the ints and false for
     * isLeader.
     */
    public DoctorEntity(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the table's column order, which DoctorEntityDao.readEntity relies on
     * when it passes cursor columns by position. Reordering the parameters without changing that
     * call would silently put values into the wrong fields.
     */
    public DoctorEntity(Long id, String doctorId, String name, String img, boolean isLeader, int rank, String career, String hospitalName, String departmentName, String title, String special, int usefulNum, int solvedNum, String teamName, String rate, String idCode, String qrCode) {
        this.id = id;
        this.doctorId = doctorId;
        this.name = name;
        this.img = img;
        this.isLeader = isLeader;
        this.rank = rank;
        this.career = career;
        this.hospitalName = hospitalName;
        this.departmentName = departmentName;
        this.title = title;
        this.special = special;
        this.usefulNum = usefulNum;
        this.solvedNum = solvedNum;
        this.teamName = teamName;
        this.rate = rate;
        this.idCode = idCode;
        this.qrCode = qrCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Read by the DAO when binding, where true becomes 1 and false becomes 0.
     */
    public boolean getIsLeader() {
        return isLeader;
    }

    public void setIsLeader(boolean isLeader) {
        this.isLeader = isLeader;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public int getUsefulNum() {
        return usefulNum;
    }

    public void setUsefulNum(int usefulNum) {
        this.usefulNum = usefulNum;
    }

    public int getSolvedNum() {
        return solvedNum;
    }

    public void setSolvedNum(int solvedNum) {
        this.solvedNum = solvedNum;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

}
