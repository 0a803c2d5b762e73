/*
 * Displays one franchise's profile. onCreate caches the logged-in user's id and type plus the
 * franchise_id extra, then getFranchiseDetails posts all three to get_franchise_profile. On a true
 * status, the reply's franchise_details entries fill the text views, with names and places
 * title-cased by convertCase. A false status, a JSON error or a network failure each end in a
 * short toast.
 */
package com.lorratra.gamaabacus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailFranchiseActivity extends AppCompatActivity {

    /**
     * Request parameters cached in onCreate; getParams reads them when the request is sent.
     */
    String user_type, franchise_id;
    String user_id;
    Toolbar toolbar;
    /**
     * Display fields filled only by the response handler. Until the reply arrives they show
     * whatever the layout defines.
     */
    TextView tv_franchise_id, tv_franchise_name, tv_mobile, tv_landline, tv_franchise_n, tv_pin, tv_franchise_address, tv_designation, tv_dob, tv_age, tv_country, tv_state, tv_district, tv_city, tv_zip, tv_mobile_no, tv_phone, tv_email, tv_pinn, franchise_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_franchise);

        user_id = SharedPrefManager.getInstance(this).getUser().getUser_id();

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        tv_franchise_id = (TextView) findViewById(R.id.tv_franchise_id);
        tv_franchise_name = (TextView) findViewById(R.id.tv_franchise_name);
        franchise_address = (TextView) findViewById(R.id.franchise_address);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_landline = (TextView) findViewById(R.id.tv_landline);
        tv_franchise_n = (TextView) findViewById(R.id.tv_franchise_n);
        tv_pin = (TextView) findViewById(R.id.tv_pin);

        tv_designation = (TextView) findViewById(R.id.tv_designation);
        tv_dob = (TextView) findViewById(R.id.tv_dob);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_franchise_address = (TextView) findViewById(R.id.tv_franchise_address);

        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_district = (TextView) findViewById(R.id.tv_district);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_zip = (TextView) findViewById(R.id.tv_zip);
        tv_mobile_no = (TextView) findViewById(R.id.tv_mobile_no);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_email = (TextView) findViewById(R.id.tv_email);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        user_type = SharedPrefManager.getInstance(this).getUser().getUser_type();

        // The intent must carry extras containing franchise_id. If getExtras() returns null, this
        // line throws a NullPointerException.
        franchise_id = getIntent().getExtras().getString("franchise_id");

        // Called last, so every view reference and request parameter is set before the reply can
        // use them.
        getFranchiseDetails();
    }

    private void getFranchiseDetails() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://learning-portal.example/app_ctrl/get_franchise_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("status");

                            if (status) {
                                JSONArray jsonArray = jsonObject.getJSONArray("franchise_details");

                                // Each array element writes to the same views, so with several
                                // entries the last one stays on screen. An empty array leaves the
                                // views untouched and shows no message.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    // The id shown comes from the intent extra, not from the
                                    // reply.
                                    tv_franchise_id.setText(franchise_id);
                                    tv_franchise_name.setText(convertCase(object.getString("franchise")));
                                    franchise_address.setText(object.getString("address"));
                                    tv_mobile.setText(object.getString("mobile"));
                                    tv_landline.setText(object.getString("landphone"));
                                    tv_franchise_n.setText(convertCase(object.getString("Incharge")));

                                    tv_franchise_address.setText(convertCase(object.getString("incharge_address")));
                                    // postal_code fills both tv_pin here and tv_zip below.
                                    tv_pin.setText(object.getString("postal_code"));

                                    tv_designation.setText(convertCase(object.getString("incharge_designation")));
                                    tv_dob.setText(object.getString("dob"));
                                    // The age text gets a leading " ," prefix, so an age of 32
                                    // shows as " ,32".
                                    tv_age.setText(" ," + object.getString("age"));

                                    tv_country.setText(convertCase(object.getString("country")));
                                    tv_state.setText(convertCase(object.getString("state")));
                                    tv_district.setText(convertCase(object.getString("district")));
                                    tv_city.setText(convertCase(object.getString("city")));
                                    tv_zip.setText(object.getString("postal_code"));
                                    tv_mobile_no.setText(object.getString("incharge_mobile"));
                                    tv_phone.setText(object.getString("incharge_phone"));
                                    tv_email.setText(object.getString("incharge_email"));
                                }
                            } else {
                                Toast.makeText(DetailFranchiseActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Reached on a malformed reply or a missing key. Views set before the
                            // failure keep their new text.
                            e.printStackTrace();
                            Toast.makeText(DetailFranchiseActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Covers no connection, timeouts once retries are used up, and HTTP error
                        // statuses, all with one message.
                        Toast.makeText(DetailFranchiseActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Volley calls this when it encodes the form body, sending the three cached values.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("user_type", user_type);
                params.put("franchise_id", franchise_id);

                Log.d("detailfranchise", String.valueOf(params));
                return params;
            }
        };
        // Each attempt waits up to 20000 ms (20 s) before timing out, with Volley's default retry
        // count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Title-cases each word split on single spaces: first letter upper case, the rest lower case,
     * and each word followed by one space. For example, "NEW  delhi" becomes "New  Delhi ",
     * keeping the double space and adding a trailing space. Trailing spaces in the input are
     * dropped by split. Empty input is returned unchanged, and null input throws at isEmpty.
     */
    public String convertCase(String name) {
        String str = "";

        if (!name.isEmpty()) {
            String[] words = name.split(" ");

            StringBuilder builder = new StringBuilder();
            for (String s : words) {
                // consecutive or leading spaces give empty words
                if (s.isEmpty()) {
                    builder.append(" ");
                    continue;
                }
                // substring(0, 1) is safe here because empty words were skipped above. toUpperCase
                // and toLowerCase use the device's default locale.
                String capitalisedWord = s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
                builder.append(capitalisedWord + " ");
            }
            str = builder.toString();
        } else {
            str = name;
        }

        return str;
    }
}
