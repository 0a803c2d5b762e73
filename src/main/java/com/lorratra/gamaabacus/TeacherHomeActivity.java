package com.lorratra.gamaabacus;

import android.os.Bundle;

/**
 * The teacher's home: exam practice, own profile, profile editing and logout.
 */
public class TeacherHomeActivity extends MenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_home);

        open(R.id.bt_exams, TeachersTermActivity.class);
        open(R.id.bt_profile, TeacherBasicInfoActivity.class);
        open(R.id.bt_edit_profile, EditTeacherActivity.class);
        logoutOn(R.id.bt_logout);
    }
}
