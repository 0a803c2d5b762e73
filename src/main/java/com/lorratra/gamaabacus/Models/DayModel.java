package com.lorratra.gamaabacus.Models;

/**
 * One day of an exam week: its id, its name and the kind of work set for it.
 */
public class DayModel {
    public String dayId, dayName, daywrk;

    public String getDayId() {
        return dayId;
    }

    public String getDayName() {
        return dayName;
    }

    public String getDaywrk() {
        return daywrk;
    }
}
