/*
 * Carries one exam listing row (date, franchise, term and status) as public strings that can be
 * read directly or through the getters and setters.
 */
package com.lorratra.gamaabacus.Models;

public class ExamListModel {
    public String exam_date, franchise, term, status;

    public String getExam_date() {
        return exam_date;
    }

    public void setExam_date(String exam_date) {
        this.exam_date = exam_date;
    }

    public String getFranchise() {
        return franchise;
    }

    public void setFranchise(String franchise) {
        this.franchise = franchise;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Leaves every field null until it is set.
     */
    public ExamListModel() {
    }

    /**
     * Fills all four fields in declaration order.
     */
    public ExamListModel(String exam_date, String franchise, String term, String status) {
        this.exam_date = exam_date;
        this.franchise = franchise;
        this.term = term;
        this.status = status;
    }
}
