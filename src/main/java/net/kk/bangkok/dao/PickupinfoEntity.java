package net.kk.bangkok.dao;

/**
 * Marks in a case's message list the point where a doctor picked the case up. Entity mapped to table PICKUPINFO_ENTITY.
 */
public class PickupinfoEntity {

    private Long id;

    public PickupinfoEntity() {
    }

    public PickupinfoEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
