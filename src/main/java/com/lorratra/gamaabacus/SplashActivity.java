/*
 * Shows a full-screen splash for 3 s, then routes by the saved login state and user type.
 * Franchise, admin, teacher and student users each open their own home screen; anyone else, or
 * anyone logged out, goes to FirstScreenActivity. The splash finishes in every branch, so Back
 * does not return to it.
 */
package com.lorratra.gamaabacus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

public class SplashActivity extends AppCompatActivity {
    private static int SPLASH_TIME_OUT = 3000;
    private SharedPreferences sharedPreferences;
    private boolean hasLoggedIn;
    private String usertype;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Sets a 32-bit RGBA window format for the splash.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Hides the status and navigation bars and lays the content out behind them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);

        // Both values are read once, before the delay, so login changes during the splash are not
        // seen.
        this.hasLoggedIn = SharedPrefManager.getInstance(this).isLoggedIn();
        this.usertype = SharedPrefManager.getInstance(this).getUser().getUser_type();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // hasLoggedIn is tested first in every branch, so usertype is only compared when
                // logged in, and case is ignored: "Admin" matches "admin".
                if (hasLoggedIn && usertype.equalsIgnoreCase("franchise")) {
                    Intent intent = new Intent(getApplicationContext(), FranchiseHomeActivity.class);
                    startActivity(intent);
                    finish();
                } else if (hasLoggedIn && usertype.equalsIgnoreCase("admin")) {
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(intent);
                    finish();


                } else if (hasLoggedIn && usertype.equalsIgnoreCase("teacher")) {
                    Intent intent = new Intent(getApplicationContext(), TeacherHomeActivity.class);
                    startActivity(intent);
                    finish();


                } else if (hasLoggedIn && usertype.equalsIgnoreCase("student")) {
                   Intent intent = new Intent(getApplicationContext(), StudentHomeActivity.class);
                    startActivity(intent);
                    finish();


                }
                else {
                    Intent intent = new Intent(SplashActivity.this, FirstScreenActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }
}
