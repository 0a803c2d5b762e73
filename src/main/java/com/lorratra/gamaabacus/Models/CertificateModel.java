package com.lorratra.gamaabacus.Models;

/**
 * A certificate row: its number, the student name and the term.
 */
public class CertificateModel {
    public String certno, name, term;

    public String getCertno() {
        return certno;
    }

    public void setCertno(String certno) {
        this.certno = certno;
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
