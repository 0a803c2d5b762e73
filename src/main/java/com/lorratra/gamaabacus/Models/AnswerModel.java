/*
 * Holds one entered answer: question number, answer id, entered text.
 */
package com.lorratra.gamaabacus.Models;

public class AnswerModel {
    public String question_num;
    public String answer_id;
    public String answer_entered;
}
