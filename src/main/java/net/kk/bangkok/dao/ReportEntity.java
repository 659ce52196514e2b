/*
 * Holds a report row, a server id, a flag and text, for the REPORT_ENTITY table; ReportEntityDao
 * creates, fills and persists it, and it has no session or active methods.
 */
package net.kk.bangkok.dao;

/**
 * The doctor's report on a pictured medical case. Entity mapped to table REPORT_ENTITY.
 */
public class ReportEntity {

    /**
     * Local row key, null until ReportEntityDao writes the inserted row id back; it is separate
     * from the server's reportId.
     */
    private Long id;
    /** server id */
    private String reportId;
    private boolean isReport;
    /** the doctor's text */
    private String content;

    public ReportEntity() {
    }

    public ReportEntity(Long id) {
        this.id = id;
    }

    public ReportEntity(Long id, String reportId, boolean isReport, String content) {
        this.id = id;
        this.reportId = reportId;
        this.isReport = isReport;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public boolean getIsReport() {
        return isReport;
    }

    public void setIsReport(boolean isReport) {
        this.isReport = isReport;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
