/*
 * Holds one family member as a plain mutable object that FamilyMememberEntityDao maps to one
 * FAMILY_MEMEMBER_ENTITY row. The DAO builds it through the five-argument constructor, refreshes
 * it through the setters and writes the local key back with setId after insert.
 */
package net.kk.bangkok.dao;

/**
 * A family member of the account, on whose behalf a case can be asked. Entity mapped to table FAMILY_MEMEMBER_ENTITY.
 */
public class FamilyMememberEntity {

    /**
     * Null until inserted, then the SQLite row id; this is distinct from the server-side
     * familyMemberId.
     */
    private Long id;
    /** server id */
    private String familyMemberId;
    private String nickname;
    /** yyyy-MM-dd */
    private String birthday;
    /** 1 male, 2 female, 0 undisclosed */
    private int sex;

    public FamilyMememberEntity() {
    }

    public FamilyMememberEntity(Long id) {
        this.id = id;
    }

    public FamilyMememberEntity(Long id, String familyMemberId, String nickname, String birthday, int sex) {
        this.id = id;
        this.familyMemberId = familyMemberId;
        this.nickname = nickname;
        this.birthday = birthday;
        this.sex = sex;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFamilyMemberId() {
        return familyMemberId;
    }

    public void setFamilyMemberId(String familyMemberId) {
        this.familyMemberId = familyMemberId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

}
