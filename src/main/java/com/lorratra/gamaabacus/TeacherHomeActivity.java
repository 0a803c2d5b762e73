package com.lorratra.gamaabacus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The teacher's home: exam practice, own profile, profile editing and logout.
 */
public class TeacherHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_home);

        open(R.id.bt_exams, TeachersTermActivity.class);
        open(R.id.bt_profile, TeacherBasicInfoActivity.class);
        open(R.id.bt_edit_profile, EditTeacherActivity.class);
        findViewById(R.id.bt_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefManager.getInstance(TeacherHomeActivity.this).logout();
                finish();
            }
        });
    }

    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeacherHomeActivity.this, screen));
            }
        });
    }
}
