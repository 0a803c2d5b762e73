/*
 * Plain holder that FranchiseHomeActivity fills from each row's "user_id" and "name" for the
 * teacher list adapter; both fields stay null until set.
 */
package com.lorratra.gamaabacus.Models;

/**
 * A teacher row: the teacher's user id and name.
 */
public class TeacherListModel {
    public String teacher_id, teacher_name;

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }
}
