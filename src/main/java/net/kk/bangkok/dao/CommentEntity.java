/*
 * Mutable row object for one comment. The no-argument and id-only constructors leave the other
 * fields at their defaults, while the full constructor sets every column in table order;
 * CommentEntityDao uses the full constructor when it reads a row.
 */
package net.kk.bangkok.dao;

/**
 * A comment on a health plan or on one of its steps. Entity mapped to table COMMENT_ENTITY.
 */
public class CommentEntity {

    /**
     * Null until the row is inserted, when the DAO writes the assigned row id back here.
     */
    private Long id;
    /** HealthPlanModule.COMMENT_DOMAIN_TYPE_* */
    private int commentDomainType;
    /** plan id, or "<planId>_<stepId>" for a step */
    private String fkId;
    private String comment;
    /** author */
    private String name;
    /**
     * Stored and returned as a plain string; nothing here parses or checks its format.
     */
    private String date;

    public CommentEntity() {
    }

    public CommentEntity(Long id) {
        this.id = id;
    }

    public CommentEntity(Long id, int commentDomainType, String fkId, String comment, String name, String date) {
        this.id = id;
        this.commentDomainType = commentDomainType;
        this.fkId = fkId;
        this.comment = comment;
        this.name = name;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCommentDomainType() {
        return commentDomainType;
    }

    public void setCommentDomainType(int commentDomainType) {
        this.commentDomainType = commentDomainType;
    }

    public String getFkId() {
        return fkId;
    }

    public void setFkId(String fkId) {
        this.fkId = fkId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
