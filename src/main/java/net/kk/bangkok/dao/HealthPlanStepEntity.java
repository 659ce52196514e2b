/*
 * Plain data holder for one step row, with a local key, a server step id, text, an item type and
 * the key of the plan it belongs to; HealthPlanStepEntityDao copies these fields to and from
 * HEALTH_PLAN_STEP_ENTITY one column at a time.
 */
package net.kk.bangkok.dao;

/**
 * A step of a health plan, as the plan's detail lists it. Entity mapped to table HEALTH_PLAN_STEP_ENTITY.
 */
public class HealthPlanStepEntity {

    /**
     * Local row key, which stays null until the entity is inserted, when the DAO writes the new
     * SQLite row id back here.
     */
    private Long id;
    /** server id */
    private String stepId;
    private String text;
    private int itemType;
    /**
     * Holds the _id of the owning plan row, and all rows that share one value form that plan's
     * step list.
     */
    private Long healthPlanIdAsFKOnHealthPlanStep;

    public HealthPlanStepEntity() {
    }

    public HealthPlanStepEntity(Long id) {
        this.id = id;
    }

    public HealthPlanStepEntity(Long id, String stepId, String text, int itemType, Long healthPlanIdAsFKOnHealthPlanStep) {
        this.id = id;
        this.stepId = stepId;
        this.text = text;
        this.itemType = itemType;
        this.healthPlanIdAsFKOnHealthPlanStep = healthPlanIdAsFKOnHealthPlanStep;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStepId() {
        return stepId;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Long getHealthPlanIdAsFKOnHealthPlanStep() {
        return healthPlanIdAsFKOnHealthPlanStep;
    }

    public void setHealthPlanIdAsFKOnHealthPlanStep(Long healthPlanIdAsFKOnHealthPlanStep) {
        this.healthPlanIdAsFKOnHealthPlanStep = healthPlanIdAsFKOnHealthPlanStep;
    }

}
