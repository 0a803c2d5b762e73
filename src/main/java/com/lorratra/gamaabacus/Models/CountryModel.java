package com.lorratra.gamaabacus.Models;

/**
 * A country as the server lists it: its name and its id.
 */
public class CountryModel {
    public String country_name, id;

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
