package net.kk.bangkok.dao;

/**
 * A knowledge document. Entity mapped to table DOCUMENT_ENTITY.
 */
public class DocumentEntity {

    private Long id;
    private String title;
    /** 2 image, 3 voice, otherwise text */
    private int type;
    private String summary;
    private String date;

    public DocumentEntity() {
    }

    public DocumentEntity(Long id) {
        this.id = id;
    }

    public DocumentEntity(Long id, String title, int type, String summary, String date) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.summary = summary;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
