package com.lorratra.gamaabacus.Models;

import java.util.ArrayList;

/**
 * One exam question: its number, the id of the student answer row, the right answer and the numbers that make it up.
 */
public class QuestionModel {
    public String question_no, student_examId, answer;
    public ArrayList<String> questions;

    public void setQuestion_no(String question_no) {
        this.question_no = question_no;
    }

    public void setStudent_examId(String student_examId) {
        this.student_examId = student_examId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestions(ArrayList<String> questions) {
        this.questions = questions;
    }
}
