/*
 * Each button starts its screen by class with no extras, and the logout button goes through
 * MenuActivity.logoutOn.
 */
package com.lorratra.gamaabacus;

import android.os.Bundle;

/**
 * The student's home: exams, own profile, fee receipts and logout.
 */
public class StudentHomeActivity extends MenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home);

        open(R.id.bt_exams, AbacusActivity.class);
        open(R.id.bt_profile, EditStudentActivity.class);
        open(R.id.bt_fees, FeeListActivity.class);
        logoutOn(R.id.bt_logout);
    }
}
