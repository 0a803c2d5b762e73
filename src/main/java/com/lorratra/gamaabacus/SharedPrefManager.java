/*
 * Keeps the logged-in user's id, name, type and exam term in one private preferences file and
 * rebuilds a User from them. One instance, created on the first getInstance call, holds the
 * application context that every method uses. userLogin writes the four values, isLoggedIn treats
 * a stored user name as being logged in, getUser gives null for any value not stored, and logout
 * clears the file and opens the first screen in a fresh task.
 */
package com.lorratra.gamaabacus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class SharedPrefManager {
    private static SharedPrefManager mInstance;
    private static Context mCtx;

    private static final String SHARED_PREF_NAME = "gamaabacussharedpref";
    private static final String KEY_ID="keyid";
    private static final String KEY_USERNAME = "keyusername";
    private static final String WEEk_Id="";
    public static final String USER_TYPE="keytype";
    public static final String EXAM_TERM="keyterm";

    private SharedPrefManager(Context context) {
        // Keeping the application context stops the static field from holding an activity in
        // memory.
        mCtx = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create one instance. Only the application
     * context of the first caller is kept, and later contexts are ignored.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }
    public void userLogin(User user) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_ID, user.getUser_id());
        editor.putString(KEY_USERNAME, user.getUser_name());
        editor.putString(USER_TYPE,user.getUser_type());
        editor.putString(EXAM_TERM,user.getExam_term());
        // apply writes to disk in the background, but getUser sees the new values at once.
        editor.apply();
    }

    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Only the name is checked, and putString with null removes a key, so a user saved without
        // a name counts as logged out.
        return sharedPreferences.getString(KEY_USERNAME, null) != null;
    }
    public User getUser() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return new User(
                sharedPreferences.getString(KEY_ID, null),
                sharedPreferences.getString(KEY_USERNAME, null),
                sharedPreferences.getString(USER_TYPE,null),
                sharedPreferences.getString(EXAM_TERM,null)
        );
    }

    public void logout() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        // NEW_TASK is required when starting from a non-activity context, and CLEAR_TASK removes
        // the old activities so back cannot return to signed-in screens.
        mCtx.startActivity(new Intent(mCtx, FirstScreenActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
