package com.lorratra.gamaabacus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The student's home: exams, own profile, fee receipts and logout.
 */
public class StudentHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home);

        open(R.id.bt_exams, AbacusActivity.class);
        open(R.id.bt_profile, EditStudentActivity.class);
        open(R.id.bt_fees, FeeListActivity.class);
        findViewById(R.id.bt_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefManager.getInstance(StudentHomeActivity.this).logout();
                finish();
            }
        });
    }

    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StudentHomeActivity.this, screen));
            }
        });
    }
}
