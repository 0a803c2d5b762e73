/*
 * Shows the signed-in user's own basic profile. onCreate binds the text views and reads the stored
 * user id and type. getUserDetails then posts those two values through the shared Volley queue and
 * shows a progress dialog, which both the success and the error callback dismiss. On success the
 * callback copies each field of the "user_details" entries into the views. A false status or a
 * parse failure shows a short "No Data" toast, and a network error shows "Connection Failed".
 */
package com.lorratra.gamaabacus;

import android.app.ProgressDialog;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherBasicInfoActivity extends AppCompatActivity {


    /**
     * These views are filled only from the response; tname gets the same teacher name as
     * tv_teacher_name, so the name shows in two places.
     */
    TextView tv_teacher_name,tv_teacher_id,tv_franchise_name,tv_dob,tv_age,tv_marital_status,tv_mobile,tv_landline,tv_email,tv_academic_detail,
            tv_exp,tv_tech_qual,tv_occupation,tname;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    /**
     * Both values are read once in onCreate and sent later by getParams, so they must be set
     * before the request is queued.
     */
    String user_id,user_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_basic_info);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        // The toolbar's navigation icon simply finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both ids come from the stored login; getParams sends them unchanged as the request body.
        user_id = SharedPrefManager.getInstance(this).getUser().getUser_id();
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
        tname=(TextView)findViewById(R.id.tname);
        // Runs only after every view is bound, because the response callback writes straight into
        // these fields.
        getUserDetails();
    }

    /**
     * Fires one POST and returns at once; the result arrives later on the main thread in
     * onResponse or onErrorResponse, and each path dismisses the dialog shown here.
     */
    private void getUserDetails() {
        //Showing the progress dialog
        progressDialog = new ProgressDialog(TeacherBasicInfoActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://tutor-portal.example/app_ctrl/get_user_details",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Disimissing the progress dialog
                        progressDialog.dismiss();

                        try {
                            JSONObject obj = new JSONObject(response);

                            // getBoolean throws JSONException when "status" is missing or not a
                            // boolean, which lands in the catch below with the same "No Data"
                            // toast.
                            boolean status = obj.getBoolean("status");
                            if (status)
                            {
                                JSONArray details = obj.getJSONArray("user_details");
                                // Each entry overwrites the same views, so with several entries
                                // the last one stays on screen; an empty array leaves the views
                                // unchanged and shows no toast.
                                for (int i = 0; i < details.length(); i++)
                                {
                                    JSONObject jsonObject = details.getJSONObject(i);

                                    // getString throws JSONException for a missing key, so one
                                    // absent field stops the filling partway and shows "No Data".
                                    tv_teacher_id.setText(jsonObject.getString("teacher_id"));
                                    tv_teacher_name.setText(jsonObject.getString("teacher_name"));
                                   tname.setText(jsonObject.getString("teacher_name"));
                                    tv_franchise_name.setText(jsonObject.getString("franchise"));
                                    tv_dob.setText(jsonObject.getString("dob"));
                                    // An age of "32" is shown as ", 32yrs", which reads as a
                                    // suffix to the date of birth.
                                    tv_age.setText(", "+jsonObject.getString("age")+"yrs");
                                    tv_marital_status.setText(jsonObject.getString("martial_status"));
                                    tv_mobile.setText(jsonObject.getString("mobile"));
                                    tv_landline.setText(jsonObject.getString("landphone"));
                                    tv_email.setText(jsonObject.getString("email"));
                                    tv_academic_detail.setText(jsonObject.getString("qualification"));
                                    tv_exp.setText(jsonObject.getString("experience"));
                                    tv_tech_qual.setText(jsonObject.getString("tech_qualification"));
                                    tv_occupation.setText(jsonObject.getString("occupation"));

                                }
                            }
                            else
                            {

                                Toast.makeText(TeacherBasicInfoActivity.this,"No Data",Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(TeacherBasicInfoActivity.this,"No Data",Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Dismissing the progress dialog
                        progressDialog.dismiss();

                        Toast.makeText(TeacherBasicInfoActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();

                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("user_type", user_type);
                Log.d("detailff",String.valueOf(params));
                return params;
            }


        };

//Defining retry policy
        int socketTimeout = 20000;
        // Each attempt waits up to 20000 ms, and Volley's default retry count and backoff
        // multiplier are kept.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

//Adding request to the queue
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
