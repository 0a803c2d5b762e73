package com.lorratra.gamaabacus.Models;

/**
 * A term: its number in the list and its name.
 */
public class TermsModel {
    public String term_id, term;

    public String getTerm_id() {
        return term_id;
    }

    public String getTerm() {
        return term;
    }

    public TermsModel(String term_id, String term) {
        this.term_id = term_id;
        this.term = term;
    }
}
