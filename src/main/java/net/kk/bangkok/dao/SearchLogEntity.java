/*
 * Holds one search-history row for SEARCH_LOG_ENTITY: the keyword, when it was searched, a count
 * and a domain code. It is a plain holder that SearchLogEntityDao reads and writes.
 */
package net.kk.bangkok.dao;

/**
 * A keyword the user searched for, kept as search history. Entity mapped to table SEARCH_LOG_ENTITY.
 */
public class SearchLogEntity {

    /**
     * Null until insertion, when SearchLogEntityDao copies the generated row id in.
     */
    private Long id;
    private String keyword;
    /**
     * May be null; it is stored as epoch milliseconds when set.
     */
    private java.util.Date searchDate;
    /**
     * Kept in a NOT NULL column, so a new entry starts at the default 0 unless set.
     */
    private int searchTimes;
    /** MedicalcaseModule.SEARCH_DOMAIN_* */
    private int domain;

    public SearchLogEntity() {
    }

    public SearchLogEntity(Long id) {
        this.id = id;
    }

    public SearchLogEntity(Long id, String keyword, java.util.Date searchDate, int searchTimes, int domain) {
        this.id = id;
        this.keyword = keyword;
        this.searchDate = searchDate;
        this.searchTimes = searchTimes;
        this.domain = domain;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public java.util.Date getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(java.util.Date searchDate) {
        this.searchDate = searchDate;
    }

    public int getSearchTimes() {
        return searchTimes;
    }

    public void setSearchTimes(int searchTimes) {
        this.searchTimes = searchTimes;
    }

    public int getDomain() {
        return domain;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

}
