/*
 * Holds the fields of one USER_ENTITY row, which UserEntityDao reads and writes. Every field is a
 * nullable object type, so a NULL column comes back as null rather than 0 or "".
 */
package net.kk.bangkok.dao;

/**
 * A user of the service (the signed-in patient, or the sender of a message). Entity mapped to table USER_ENTITY.
 */
public class UserEntity {

    /**
     * Local row id (_id). It is null until the row is inserted, when UserEntityDao sets it, and it
     * is separate from the string userId.
     */
    private Long id;
    /** server id */
    private String userId;
    private String name;
    private String nickName;
    /** avatar image url */
    private String avatar;
    /** null until known; 1 for a patient */
    private Integer userType;

    public UserEntity() {
    }

    public UserEntity(Long id) {
        this.id = id;
    }

    /**
     * The parameters come in column order, and UserEntityDao.readEntity passes the cursor values
     * in exactly that order.
     */
    public UserEntity(Long id, String userId, String name, String nickName, String avatar, Integer userType) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.nickName = nickName;
        this.avatar = avatar;
        this.userType = userType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

}
