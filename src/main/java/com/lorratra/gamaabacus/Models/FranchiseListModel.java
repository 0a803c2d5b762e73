/*
 * Plain holder that HomeActivity fills from each row's "id" and "franchise_name" and hands to the
 * franchise list adapter; both fields stay null until set.
 */
package com.lorratra.gamaabacus.Models;

/**
 * A franchise row: the franchise's id and name.
 */
public class FranchiseListModel {
    public String franchise_id, franchise_name;

    public String getFranchise_id() {
        return franchise_id;
    }

    public void setFranchise_id(String franchise_id) {
        this.franchise_id = franchise_id;
    }

    public String getFranchise_name() {
        return franchise_name;
    }

    public void setFranchise_name(String franchise_name) {
        this.franchise_name = franchise_name;
    }
}
