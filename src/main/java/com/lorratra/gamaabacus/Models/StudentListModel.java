package com.lorratra.gamaabacus.Models;

/**
 * A student row: the admission id, the student's name and the term.
 */
public class StudentListModel {
    public String admission_id, name, term;

    public String getAdmission_id() {
        return admission_id;
    }

    public void setAdmission_id(String admission_id) {
        this.admission_id = admission_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
