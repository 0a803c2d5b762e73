/*
 * Carries one fee record as public strings: student name and id, date, fee type, term,
 * installment, receipt number, franchise, teacher and term fee. Because it is Serializable, it can
 * be passed whole wherever Java serialization is used.
 */
package com.lorratra.gamaabacus.Models;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape, and adding or
 * removing a field changes it.
 */
public class FeeModel implements Serializable {
    public String studentName, studentId;
    public String date, feeType, term, installment, receiptno, franchise, teacher, termFee;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getInstallment() {
        return installment;
    }

    public void setInstallment(String installment) {
        this.installment = installment;
    }

    public String getReceiptno() {
        return receiptno;
    }

    public void setReceiptno(String receiptno) {
        this.receiptno = receiptno;
    }

    public String getFranchise() {
        return franchise;
    }

    public void setFranchise(String franchise) {
        this.franchise = franchise;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getTermFee() {
        return termFee;
    }

    public void setTermFee(String termFee) {
        this.termFee = termFee;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * Leaves every field null so that it can be filled one by one through setters.
     */
    public FeeModel() {
    }

    /**
     * Sets six of the ten fields; studentId, franchise, teacher and termFee stay null until their
     * setters run.
     */
    public FeeModel(String date, String feeType, String term, String installment, String receiptno, String studentName) {
        this.date = date;
        this.feeType = feeType;
        this.term = term;
        this.installment = installment;
        this.receiptno = receiptno;
        this.studentName = studentName;
    }
}
