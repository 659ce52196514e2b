package net.kk.bangkok.dao;

/**
 * Marks in a case's message list the point where a doctor picked the case up.
 */
public class PickupinfoEntity {
}
