package com.lorratra.gamaabacus;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * A screen of buttons that open other screens, the log-in screen and the homes.
 */
public abstract class MenuActivity extends AppCompatActivity {

    protected void open(int buttonId, Class<?> screen) {
        open(buttonId, new Intent(this, screen));
    }

    protected void open(int buttonId, final Intent intent) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    /** The button logs the user out, which shows the log-in screen, and closes this screen. */
    protected void logoutOn(int buttonId) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefManager.getInstance(MenuActivity.this).logout();
                finish();
            }
        });
    }
}
