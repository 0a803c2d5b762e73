/*
 * Keeps a public static exam-term string that other classes can read and reassign.
 */
package com.lorratra.gamaabacus;

public class Constants {

    public static String EXAM_TERM = "";
}
