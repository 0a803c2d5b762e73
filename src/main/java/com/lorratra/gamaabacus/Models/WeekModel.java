package com.lorratra.gamaabacus.Models;

/**
 * One exam week: its id and its name.
 */
public class WeekModel {
    public String weekId, weekName;

    public String getWeekId() {
        return weekId;
    }

    public String getWeekName() {
        return weekName;
    }
}
