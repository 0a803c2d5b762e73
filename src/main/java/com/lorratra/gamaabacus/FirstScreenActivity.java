/*
 * Sends the typed username and password as a POST form to the login URL through the shared Volley
 * queue and reads the JSON reply on the main thread. A reply whose "status" is true becomes a
 * User, which is stored through SharedPrefManager and then routed by homeOf to the home of its
 * type, after which this screen closes. A false status shows the server's "message" instead. The
 * remaining buttons only start other screens through MenuActivity.open.
 */
package com.lorratra.gamaabacus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.WebServices.URLs;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The log-in screen. A good login is stored and opens the home of the user's type, as
 * SplashActivity does; the other buttons open the public screens.
 */
public class FirstScreenActivity extends MenuActivity {
    EditText et_username, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_screen);

        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        ((Button) findViewById(R.id.bt_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userLogin();
            }
        });
        open(R.id.bt_testimonial, TestimonialActivity.class);
        open(R.id.bt_branch, BranchActivity.class);
        open(R.id.bt_video, StartLoginActivity.class);
    }

    /**
     * The home screen of a user type, matched without case as in SplashActivity; an unknown type
     * stays on this screen.
     */
    static Class<?> homeOf(String usertype) {
        if (usertype.equalsIgnoreCase("franchise")) {
            return FranchiseHomeActivity.class;
        } else if (usertype.equalsIgnoreCase("admin")) {
            return HomeActivity.class;
        } else if (usertype.equalsIgnoreCase("teacher")) {
            return TeacherHomeActivity.class;
        } else if (usertype.equalsIgnoreCase("student")) {
            return StudentHomeActivity.class;
        }
        return FirstScreenActivity.class;
    }

    private void userLogin() {
        // The fields are read when Login is tapped, not in onCreate, so the request carries
        // whatever the fields hold at that moment; getParams later sends these final copies.
        final String username = et_username.getText().toString();
        final String password = et_password.getText().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.URL_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A missing "status", or a reply that is not JSON, throws
                            // JSONException, which is only printed, so the user sees no message.
                            if (obj.getBoolean("status")) {
                                // All four keys must be present; if any is missing, getString
                                // throws before anything is stored, so a partial reply never logs
                                // the user in.
                                User user = new User(obj.getString("user_id"), obj.getString("user_name"),
                                        obj.getString("user_type"), obj.getString("exam_term"));
                                // The user is stored before the next screen starts because the
                                // homes read it in onCreate; for example, FranchiseHomeActivity
                                // takes its franchise id from the stored user.
                                SharedPrefManager.getInstance(FirstScreenActivity.this).userLogin(user);
                                startActivity(new Intent(FirstScreenActivity.this, homeOf(user.getUser_type())));
                                // Closing this screen keeps Back from returning to it. For an
                                // unknown type homeOf returns this class, so a fresh log-in screen
                                // replaces this one while the user stays stored.
                                finish();
                            } else {
                                Toast.makeText(FirstScreenActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure lands here, including a timeout or an error HTTP
                        // status, not only a lost connection.
                        Toast.makeText(FirstScreenActivity.this, "Unable To Connect,Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Volley calls this while building the request body and encodes the map as form
            // fields.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
