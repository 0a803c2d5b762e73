/*
 * Wraps a single term name string, set through the constructor, the setter or the field.
 */
package com.lorratra.gamaabacus.Models;

public class TermModel {
    public String term;

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public TermModel(String term) {
        this.term = term;
    }

    public TermModel() {
    }
}
