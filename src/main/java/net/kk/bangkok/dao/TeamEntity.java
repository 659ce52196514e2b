/*
 * Plain value holder for a team's profile figures and membership state, filled and read only
 * through its accessors. Unlike the database entities beside it, it has no row id, no DAO session
 * and no delete, update or refresh.
 */
package net.kk.bangkok.dao;

/**
 * A team of doctors.
 */
public class TeamEntity {

    /** server id */
    private String teamId;
    private String name;
    /**
     * Counts are ints that start at 0 when never set, so a zero cannot be told apart from a value
     * that was never supplied.
     */
    private int memberNum;
    private int solvedCount;
    private String departmentName;
    private int rank;
    /**
     * Primitive boolean, so it is false until setIsJoin is called. It is kept separately from
     * joinStatus, and nothing here keeps the two in step.
     */
    private boolean isJoin;
    private String img;
    private int favoriteCount;
    private String speciality;
    private int patientsNum;
    private int solvedNum;
    private int usefulNum;
    /** DoctorModule.TEAM_JOIN_STATUS_* */
    private int joinStatus;
    /**
     * Stored as text rather than a number, so any numeric use needs parsing by the caller.
     */
    private String rate;

    /**
     * The only constructor; every field starts at null, 0 or false.
     */
    public TeamEntity() {
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public int getSolvedCount() {
        return solvedCount;
    }

    public void setSolvedCount(int solvedCount) {
        this.solvedCount = solvedCount;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public int getPatientsNum() {
        return patientsNum;
    }

    public void setPatientsNum(int patientsNum) {
        this.patientsNum = patientsNum;
    }

    public int getSolvedNum() {
        return solvedNum;
    }

    public void setSolvedNum(int solvedNum) {
        this.solvedNum = solvedNum;
    }

    public int getUsefulNum() {
        return usefulNum;
    }

    public void setUsefulNum(int usefulNum) {
        this.usefulNum = usefulNum;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

}
