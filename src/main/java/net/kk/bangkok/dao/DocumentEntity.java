/*
 * Holds a knowledge document's title, type code, summary and date as a plain mutable object with
 * no key field and no persistence behavior.
 */
package net.kk.bangkok.dao;

/**
 * A knowledge document.
 */
public class DocumentEntity {

    private String title;
    /** 2 image, 3 voice, otherwise text */
    private int type;
    private String summary;
    private String date;

    public DocumentEntity() {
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
