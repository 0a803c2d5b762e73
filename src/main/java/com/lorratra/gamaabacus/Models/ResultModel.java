/*
 * Pairs a question number with the student's answer and the correct answer, all kept as strings,
 * so each can be read per question.
 */
package com.lorratra.gamaabacus.Models;

import java.io.Serializable;

/**
 * Serializable, and declares no constructor, so only the default one exists and every field starts
 * null.
 */
public class ResultModel implements Serializable {
    public String question_no, student_answer, correct_answer;

    public String getQuestion_no() {
        return question_no;
    }

    public void setQuestion_no(String question_no) {
        this.question_no = question_no;
    }

    public String getStudent_answer() {
        return student_answer;
    }

    public void setStudent_answer(String student_answer) {
        this.student_answer = student_answer;
    }

    public String getCorrect_answer() {
        return correct_answer;
    }

    public void setCorrect_answer(String correct_answer) {
        this.correct_answer = correct_answer;
    }
}
