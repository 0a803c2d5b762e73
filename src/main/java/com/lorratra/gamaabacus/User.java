package com.lorratra.gamaabacus;

/**
 * The logged-in user as SharedPrefManager stores it. exam_term is empty for users without a term.
 */
public class User {
    public String user_id, user_name, user_type, exam_term;

    public User(String user_id, String user_name, String user_type, String exam_term) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_type = user_type;
        this.exam_term = exam_term;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getExam_term() {
        return exam_term;
    }
}
