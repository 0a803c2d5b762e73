package com.lorratra.gamaabacus.Models;

/**
 * A state as the server lists it: its name and its id.
 */
public class StateModel {
    public String state_name, id;

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
