/*
 * Holds a search result row for SEARCH_MY_SELF_ENTITY. A result has a server id, a type code,
 * display text, an image string, the isteame flag and the ucount counter. It is a plain holder
 * with no session; SearchMySelfEntityDao persists it.
 */
package net.kk.bangkok.dao;

/**
 * A result of a keyword search. Entity mapped to table SEARCH_MY_SELF_ENTITY.
 */
public class SearchMySelfEntity {

    /**
     * Local row key, filled in by SearchMySelfEntityDao after insertion; it is distinct from
     * searchMySelfEntityId.
     */
    private Long id;
    /** server id */
    private String searchMySelfEntityId;
    /** 1 medical case, 2 normal */
    private int type;
    private String name;
    private String img;
    private String title;
    private String summary;
    /**
     * Stored as 0 or 1 in a NOT NULL column.
     */
    private boolean isteame;
    /**
     * Stored in a NOT NULL column, so it defaults to 0 when never set.
     */
    private int ucount;

    public SearchMySelfEntity() {
    }

    public SearchMySelfEntity(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the table's column order 0 to 8, which
     * SearchMySelfEntityDao.readEntity follows when building an entity.
     */
    public SearchMySelfEntity(Long id, String searchMySelfEntityId, int type, String name, String img, String title, String summary, boolean isteame, int ucount) {
        this.id = id;
        this.searchMySelfEntityId = searchMySelfEntityId;
        this.type = type;
        this.name = name;
        this.img = img;
        this.title = title;
        this.summary = summary;
        this.isteame = isteame;
        this.ucount = ucount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchMySelfEntityId() {
        return searchMySelfEntityId;
    }

    public void setSearchMySelfEntityId(String searchMySelfEntityId) {
        this.searchMySelfEntityId = searchMySelfEntityId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean getIsteame() {
        return isteame;
    }

    public void setIsteame(boolean isteame) {
        this.isteame = isteame;
    }

    public int getUcount() {
        return ucount;
    }

    public void setUcount(int ucount) {
        this.ucount = ucount;
    }

}
