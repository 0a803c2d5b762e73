package com.lorratra.gamaabacus.Models;

/**
 * A district as the server lists it: its name and its id.
 */
public class DistrictModel {
    public String district_name, id;

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
