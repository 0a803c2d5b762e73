/*
 * Shows the full profile of the teacher whose id arrives as the "teacher_id" intent extra, and
 * lets the user phone that teacher. onCreate binds the views, asks for the call permission, wires
 * the call row and then starts getTeacherdetails. That method posts the stored user id and type
 * plus the teacher id through the shared Volley queue. On success most text fields pass through
 * convertCase before display, and the district is blanked when empty or "null". The call row dials
 * whatever number the mobile view currently shows, and only once checkpermission reports that
 * CALL_PHONE is granted.
 */
package com.lorratra.gamaabacus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDetailActivity extends AppCompatActivity {

    /**
     * Every view is written only by the response callback; before it arrives they show the
     * layout's own text.
     */
    TextView tv_teacher_name,tv_teacher_id,tv_franchise_name,tv_dob,tv_age,tv_marital_status,tv_mobile,tv_landline,tv_email,tv_academic_detail,
            tv_exp,tv_tech_qual,tv_occupation,tv_blood_group,tv_guardian,tv_gender,tv_present_address,tv_permanent_address,tv_country,
            tv_state,tv_district,tv_zip,tv_writing_lan,tv_reading_lan,tv_speaking_lan,
            tv_hobbies,tv_extra_curricular;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    /**
     * teacher_id comes from the launching intent; mobile_number is read from the screen on each
     * tap rather than kept from the response.
     */
    String user_id,user_type,teacher_id,mobile_number;
    /**
     * Tapping this row starts a direct phone call to the displayed mobile number.
     */
    LinearLayout linear_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detail);


        // The stored user id and type go into every request alongside the teacher id.
        user_id = SharedPrefManager.getInstance(this).getUser().getUser_id();
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        user_type = SharedPrefManager.getInstance(this).getUser().getUser_type();

        tv_teacher_id = (TextView)findViewById(R.id.tv_teacher_id);
        tv_teacher_name = (TextView)findViewById(R.id.tv_teacher_name);
        tv_franchise_name = (TextView)findViewById(R.id.tv_franchise_name);
        tv_dob = (TextView)findViewById(R.id.tv_dob);
        tv_age = (TextView)findViewById(R.id.tv_age);
        tv_marital_status = (TextView)findViewById(R.id.tv_marital_status);
        tv_mobile = (TextView)findViewById(R.id.tv_mobile);
        tv_landline = (TextView)findViewById(R.id.tv_landline);
        tv_email = (TextView)findViewById(R.id.tv_email);
        tv_academic_detail = (TextView)findViewById(R.id.tv_academic_detail);
        tv_exp = (TextView)findViewById(R.id.tv_exp);
        tv_tech_qual = (TextView)findViewById(R.id.tv_tech_qual);
        tv_occupation = (TextView)findViewById(R.id.tv_occupation);
        tv_guardian = (TextView)findViewById(R.id.tv_guardian);
        tv_blood_group = (TextView)findViewById(R.id.tv_blood_group);
        tv_gender = (TextView)findViewById(R.id.tv_gender);
        tv_present_address = (TextView)findViewById(R.id.tv_present_address);
        tv_permanent_address = (TextView)findViewById(R.id.tv_permanent_address);
        tv_country = (TextView)findViewById(R.id.tv_country);
        tv_state = (TextView)findViewById(R.id.tv_state);
        tv_district = (TextView)findViewById(R.id.tv_district);
        tv_zip = (TextView)findViewById(R.id.tv_zip);
        tv_writing_lan = (TextView )findViewById(R.id.tv_writing_lan);
        tv_reading_lan = (TextView )findViewById(R.id.tv_reading_lan);
        tv_speaking_lan = (TextView )findViewById(R.id.tv_speaking_lan);
        tv_hobbies = (TextView)findViewById(R.id.tv_hobbies);
        tv_extra_curricular = (TextView)findViewById(R.id.tv_extra_curricular);
        linear_call = (LinearLayout)findViewById(R.id.linear_call);


        // The activity must be started with extras containing "teacher_id"; getExtras returns null
        // when there are none, and this line would then throw.
        teacher_id = getIntent().getExtras().getString("teacher_id");
        // Called up front so the permission prompt appears as the screen opens; the boolean result
        // is ignored here.
        checkpermission();
        linear_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permission is missing, checkpermission asks again and the tap does nothing,
                // so the user must tap once more after granting.
                if (checkpermission())
                {
                    {

                        // Before the response arrives, this is the layout's default text for the
                        // view.
                        mobile_number = tv_mobile.getText().toString();
                        // ACTION_CALL places the call without a dialer confirmation step, which is
                        // why CALL_PHONE must be granted.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mobile_number));

                        {
                            // Permission is checked again right before startActivity; without the
                            // grant the method returns silently.
                            if (ActivityCompat.checkSelfPermission(TeacherDetailActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Started last so all views and teacher_id are ready for the callbacks and getParams.
        getTeacherdetails();
    }

    private void getTeacherdetails() {
        //Showing the progress dialog
        progressDialog = new ProgressDialog(TeacherDetailActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://tutor-portal.example/app_ctrl/get_teacher_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Disimissing the progress dialog
                        progressDialog.dismiss();

                        try {
                            Log.e("Response",response);
                            JSONObject obj = new JSONObject(response);

                            boolean status = obj.getBoolean("status");
                            if (status)
                            {
                                // Each array entry overwrites the same views, so the last entry
                                // wins; an empty array changes nothing and shows no toast.
                                JSONArray details = obj.getJSONArray("teacher_details");
                                for (int i = 0; i < details.length(); i++)
                                {
                                    JSONObject jsonObject = details.getJSONObject(i);

                                    // Free-text fields are passed through convertCase; the id,
                                    // date of birth, phone numbers, email, blood group and postal
                                    // code are shown exactly as sent.
                                    tv_teacher_name.setText(convertCase(jsonObject.getString("teacher_name")));
                                    tv_franchise_name.setText(convertCase(jsonObject.getString("franchise")));
                                    tv_dob.setText(jsonObject.getString("dob"));
                                    // An age of "25" is shown as ", 25yrs".
                                    tv_age.setText(", "+jsonObject.getString("age")+"yrs");
                                    tv_marital_status.setText(convertCase(jsonObject.getString("martial_status")));
                                    tv_mobile.setText(jsonObject.getString("mobile"));
                                    tv_teacher_id.setText(jsonObject.getString("teacher_id"));
                                    tv_landline.setText(jsonObject.getString("landphone"));
                                    tv_email.setText(jsonObject.getString("email"));
                                    tv_academic_detail.setText(convertCase(jsonObject.getString("qualification")));
                                    tv_exp.setText(convertCase(jsonObject.getString("experience")));
                                    tv_tech_qual.setText(convertCase(jsonObject.getString("tech_qualification")));
                                    tv_occupation.setText(convertCase(jsonObject.getString("occupation")));
                                    tv_guardian.setText(convertCase(jsonObject.getString("guardian")));
                                    tv_blood_group.setText(jsonObject.getString("blood_group"));
                                    tv_gender.setText(convertCase(jsonObject.getString("gender")));
                                    tv_present_address.setText(convertCase(jsonObject.getString("address")));
                                    tv_permanent_address.setText(convertCase(jsonObject.getString("permanent_address")));
                                    tv_country.setText(convertCase(jsonObject.getString("country")));
                                    tv_state.setText(convertCase(jsonObject.getString("state")));

                                    // Without this check, a district of "null" would pass through
                                    // convertCase and show as "Null ", and an empty one would stay
                                    // empty anyway.
                                    if (jsonObject.getString("district").equalsIgnoreCase("null")||jsonObject.getString("district").equalsIgnoreCase(""))

                                    {
                                        tv_district.setText("");
                                    }
                                    else
                                    {
                                        tv_district.setText(convertCase(jsonObject.getString("district")));
                                    }

                                    tv_zip.setText(jsonObject.getString("postal_code"));
                                    tv_writing_lan.setText(convertCase(jsonObject.getString("writing_languages")));
                                    tv_reading_lan.setText(convertCase(jsonObject.getString("reading_languages")));
                                    tv_speaking_lan.setText(convertCase(jsonObject.getString("speaking_languages")));
                                    tv_hobbies.setText(convertCase(jsonObject.getString("hobbies")));
                                    tv_extra_curricular.setText(convertCase(jsonObject.getString("curricular_activities")));

                                }
                            }
                            else
                            {

                                // A false status leaves every view at its previous text.
                                Toast.makeText(TeacherDetailActivity.this,"No Data",Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any missing key or malformed body ends filling partway through, so
                            // the fields set before the failure stay on screen.
                            Toast.makeText(TeacherDetailActivity.this,"No Data",Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Dismissing the progress dialog
                        progressDialog.dismiss();

                        // Shown after Volley's retries are used up or on an error response.
                        Toast.makeText(TeacherDetailActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();

                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads these at send time, so teacher_id must already be set by onCreate.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("user_type", user_type);
                params.put("teacher_id", teacher_id);

                Log.d("detailteacher",String.valueOf(params));
                return params;
            }


        };

//Defining retry policy
        int socketTimeout = 20000;
        // Each attempt waits up to 20000 ms, using Volley's default retry count and backoff
        // multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

//Adding request to the queue
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    // Capitalizes each space-separated word and appends a trailing space after each one
    public String convertCase(String str){

        // Splitting "new  delhi" gives "new", "" and "delhi", which build "New  Delhi "; an empty
        // string is returned unchanged, and a null one would throw on isEmpty.
        String split[];
        if (!str.isEmpty())
        {
            split = str.split(" ");
            StringBuilder stringBuilder = new StringBuilder();

            for(String s2: split){
                // Empty pieces come from leading or doubled spaces, and each one adds a single
                // space so the gap survives; trailing spaces vanish because split drops trailing
                // empty pieces.
                if (s2.isEmpty()) {
                    stringBuilder.append(" ");
                    continue;
                }
                // Only the first character is uppercased and the rest lowercased, so "MUMBAI"
                // becomes "Mumbai" and a one-letter word like "a" becomes "A".
                String cap = s2.substring(0, 1).toUpperCase() + s2.substring(1).toLowerCase();
                stringBuilder.append(cap + " ");
            }
            str = stringBuilder.toString();
        }


        return str;
    }

    /**
     * Returns true only when CALL_PHONE is already granted; otherwise it asks with request code 1
     * and returns false at once, since the user's answer arrives later.
     */
    private boolean checkpermission() {
        int result = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);

        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
        return true;

    }
}
