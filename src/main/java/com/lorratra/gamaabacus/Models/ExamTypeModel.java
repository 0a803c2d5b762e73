/*
 * Describes one exam type entry as fourteen public string fields, each with a getter and setter.
 * No constructor is declared, so only the default one exists: instances start with every field
 * null and are filled by setters or by direct assignment.
 */
package com.lorratra.gamaabacus.Models;

public class ExamTypeModel {
    public String exam_type;
    public String row;
    /**
     * Stored as text, like every count in this class; a caller needing a number must parse it and
     * handle null or non-numeric values.
     */
    public String question_count;
    public String work_type;
    /**
     * Kept separate from identifier; nothing in this class links the two.
     */
    public String id;
    public String digit;
    public String term;
    /**
     * Three fields share one declaration, yet each still has its own getter and setter below.
     */
    public String week,abacus_type,repeat_no;
    /**
     * Totals are strings, so this class enforces no unit, range or format on them.
     */
    public String total_mark,total_time;
    public String identifier;
    /**
     * Plain text with no fixed set of values enforced here.
     */
    public String exam_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getExam_type() {
        return exam_type;
    }

    public void setExam_type(String exam_type) {
        this.exam_type = exam_type;
    }

    public String getDigit() {
        return digit;
    }

    public void setDigit(String digit) {
        this.digit = digit;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getQuestion_count() {
        return question_count;
    }

    public void setQuestion_count(String question_count) {
        this.question_count = question_count;
    }

    public String getWork_type() {
        return work_type;
    }

    public void setWork_type(String work_type) {
        this.work_type = work_type;
    }

    public String getAbacus_type() {
        return abacus_type;
    }

    public void setAbacus_type(String abacus_type) {
        this.abacus_type = abacus_type;
    }

    public String getRepeat_no() {
        return repeat_no;
    }

    public void setRepeat_no(String repeat_no) {
        this.repeat_no = repeat_no;
    }

    public String getTotal_mark() {
        return total_mark;
    }

    public void setTotal_mark(String total_mark) {
        this.total_mark = total_mark;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getExam_status() {
        return exam_status;
    }

    public void setExam_status(String exam_status) {
        this.exam_status = exam_status;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }
}
