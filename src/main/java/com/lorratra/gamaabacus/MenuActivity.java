package com.lorratra.gamaabacus;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen of buttons that open other screens (the log-in screen and the homes), and the list
 * request of the homes.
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

    /** What a screen does with the rows of its list. */
    protected interface Rows {
        void show(JSONArray rows) throws JSONException;
    }

    /**
     * Posts the form to the url and hands the reply's array under the key to rows; a reply with
     * status false shows "No Data".
     */
    protected void loadList(String url, final Map<String, String> params, final String key, final Rows rows) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getBoolean("status")) {
                                rows.show(obj.getJSONArray(key));
                            } else {
                                Toast.makeText(MenuActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MenuActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
