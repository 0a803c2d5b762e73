/*
 * Holds one full-term exam record (date, term, result and certificate number) as public strings
 * with getters and setters.
 */
package com.lorratra.gamaabacus.Models;

public class FullTermModel {
    public String exam_date, term, result, certno;

    public String getExam_date() {
        return exam_date;
    }

    public void setExam_date(String exam_date) {
        this.exam_date = exam_date;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCertno() {
        return certno;
    }

    public void setCertno(String certno) {
        this.certno = certno;
    }

    /**
     * Leaves all four fields null.
     */
    public FullTermModel() {
    }

    /**
     * Assigns all four fields in declaration order.
     */
    public FullTermModel(String exam_date, String term, String result, String certno) {
        this.exam_date = exam_date;
        this.term = term;
        this.result = result;
        this.certno = certno;
    }
}
