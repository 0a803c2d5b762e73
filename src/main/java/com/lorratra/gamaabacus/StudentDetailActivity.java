/*
 * Shows one student's full profile, fetched from the server, and offers a phone call and a pop-up
 * ID card built from it. onCreate binds every view and wires the toolbar, call and ID-card click
 * handlers, then starts the profile request, so the response listener can write straight into
 * fields that already exist. The signed-in user's id and type, plus the student id from the
 * launching intent, are kept in fields that getParams reads when Volley builds the POST body. The
 * call and ID-card handlers read whatever text the response has placed in the views at the moment
 * of the tap.
 */
package com.lorratra.gamaabacus;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class StudentDetailActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView tv_student_name , tv_gender , tv_age , tv_dob , tv_admission_date , tv_blood , tv_adhar , tv_res_address , tv_student_id , tv_student_code , tv_password;
    ProgressDialog progressDialog;
    /**
     * student_id comes from the launching intent and user_id and user_type from the stored
     * session; all three are sent as the request's form fields.
     */
    String student_id , user_id , user_type;
    TextView tv_franchise_name , tv_teacher_name , tv_guardian_name , tv_occupation , tv_name_school , tv_address , tv_mobno , tv_landno;
    LinearLayout linear_call , idcard;
    /**
     * Refreshed from tv_landno on every call tap, so it always reflects the latest loaded profile.
     */
    String mobile_number;
    LinearLayout linear_fee;
    LinearLayout linear_terms;
    LinearLayout linear_certificate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_detail);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // The toolbar's navigation icon closes this screen and returns to the previous one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        // Read once here; getParams later reads these fields rather than querying
        // SharedPrefManager again.
        user_id = SharedPrefManager.getInstance(this).getUser().getUser_id();
        user_type = SharedPrefManager.getInstance(this).getUser().getUser_type();

        // getExtras() must not be null, so the activity has to be started with a "student_id"
        // extra or this line throws a NullPointerException.
        student_id = getIntent().getExtras().getString("student_id");

        tv_student_name = (TextView)findViewById(R.id.tv_student_name);
        tv_gender = (TextView)findViewById(R.id.tv_gender);
        tv_age = (TextView)findViewById(R.id.tv_age);
        tv_dob = (TextView)findViewById(R.id.tv_dob);
        tv_admission_date = (TextView)findViewById(R.id.tv_admission_date);
        tv_blood = (TextView)findViewById(R.id.tv_blood);
        tv_adhar = (TextView)findViewById(R.id.tv_adhar);
        tv_res_address = (TextView)findViewById(R.id.tv_res_address);
        tv_student_id = (TextView)findViewById(R.id.tv_student_id);
        tv_student_code = (TextView)findViewById(R.id.tv_student_code);
        tv_password = (TextView)findViewById(R.id.tv_password);
        idcard = (LinearLayout)findViewById(R.id.idcard);
        tv_franchise_name = (TextView)findViewById(R.id.tv_franchise_name);
        tv_teacher_name = (TextView)findViewById(R.id.tv_teacher_name);
        tv_guardian_name = (TextView)findViewById(R.id.tv_guardian_name);
        tv_occupation = (TextView)findViewById(R.id.tv_occupation);
        tv_name_school = (TextView)findViewById(R.id.tv_name_school);
        tv_address = (TextView)findViewById(R.id.tv_address);
        tv_mobno = (TextView)findViewById(R.id.tv_mobile_no);
        tv_landno = (TextView)findViewById(R.id.tv_land);

        linear_call = (LinearLayout)findViewById(R.id.linear_call);


        // Asks for CALL_PHONE as soon as the screen opens so the permission is usually settled
        // before the first tap; the returned flag is not used here.
        checkpermission();
        linear_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the permission is missing, the tap only repeats the request, and the user
                // has to tap again after granting it to place the call.
                if(checkpermission()) {
                    // tv_landno is filled from the response's "mobile" field, so before the
                    // profile arrives this dials whatever text the layout shows; empty text gives
                    // a bare "tel:" URI.
                    mobile_number = tv_landno.getText().toString();

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mobile_number));
                    // ACTION_CALL needs CALL_PHONE granted at the moment the intent starts, so
                    // this check runs immediately before startActivity.
                    if (ActivityCompat.checkSelfPermission(StudentDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                }
            }
        });
        idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, so each card shows the values current at
                // that moment.
                final Dialog idcard_dialog = new Dialog(StudentDetailActivity.this);
                idcard_dialog.setContentView(R.layout.student_id_card);
                // A transparent window background lets the card layout's own shape show without
                // the default dialog frame behind it.
                idcard_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView name = (TextView)idcard_dialog.findViewById(R.id.name);
                TextView address = (TextView)idcard_dialog.findViewById(R.id.address);
                TextView school = (TextView)idcard_dialog.findViewById(R.id.school);
                TextView stud_id = (TextView)idcard_dialog.findViewById(R.id.stud_id);
                TextView dob = (TextView)idcard_dialog.findViewById(R.id.dob);
                TextView date = (TextView)idcard_dialog.findViewById(R.id.doj);
                ImageView close  = (ImageView) idcard_dialog.findViewById(R.id.close);

                // Copies text from the profile views rather than the response, so tapping before
                // the profile loads shows the layout's placeholder text.
                name.setText(tv_student_name.getText().toString());
                address.setText(tv_res_address.getText().toString());
                school.setText(tv_name_school.getText().toString());
                stud_id.setText(tv_student_id.getText().toString());
                dob.setText(tv_dob.getText().toString());
                date.setText(tv_admission_date.getText().toString());

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        idcard_dialog.dismiss();
                    }
                });

                idcard_dialog.show();



            }
        });

        // The request starts only after every view is bound, because onResponse writes into those
        // fields.
        getStudentDetail();
    }

    /**
     * Returns true when CALL_PHONE is granted; otherwise it requests it with request code 1 and
     * returns false at once, without waiting for the user's answer.
     */
    private boolean checkpermission() {
        if (ActivityCompat.checkSelfPermission(StudentDetailActivity.this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(StudentDetailActivity.this,
                    new String[]{Manifest.permission.CALL_PHONE},1);
            return false;
        }
        return true;
    }

    /**
     * POSTs the user and student ids to the profile endpoint and fills every profile view from the
     * reply, showing a blocking progress dialog until either listener runs.
     */
    private void getStudentDetail()
    {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/app_ctrl/get_student_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so the dialog closes even when the JSON is
                        // malformed.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // A missing or non-boolean "status" throws JSONException, which ends
                            // in the same "No Data" toast as a false status.
                            if (jsonObject.getBoolean("status")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("student_details");

                                // Each array element overwrites every view, so with several
                                // elements only the last is shown; an empty array leaves the views
                                // as they were and shows no toast.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // getString throws when a key is absent, stopping the loop
                                    // part-way; views already set by then keep their new text.
                                    tv_landno.setText(jsonObject1.getString("mobile"));
                                    tv_student_name.setText(convertCase(jsonObject1.getString("name")));
                                    tv_gender.setText(convertCase(jsonObject1.getString("gender")));
                                    tv_age.setText(jsonObject1.getString("age"));
                                    tv_dob.setText(jsonObject1.getString("dob"));
                                    tv_admission_date.setText(jsonObject1.getString("admission_date"));
                                    tv_blood.setText(jsonObject1.getString("blood_group"));
                                    tv_adhar.setText(jsonObject1.getString("identity_no"));
                                    tv_res_address.setText(convertCase(jsonObject1.getString("address")));
                                    tv_student_id.setText(jsonObject1.getString("student_id"));

                                    tv_franchise_name.setText(convertCase(jsonObject1.getString("franchise")));
                                    tv_teacher_name.setText(convertCase(jsonObject1.getString("teacher")));
                                    tv_guardian_name.setText(convertCase(jsonObject1.getString("guardian")));
                                    tv_occupation.setText(convertCase(jsonObject1.getString("occupation")));
                                    tv_name_school.setText(convertCase(jsonObject1.getString("school")));
                                    tv_address.setText(convertCase(jsonObject1.getString("school_address")));
                                    tv_password.setText(jsonObject1.getString("password"));
                                    // The "landphone" value goes to tv_mobno, while "mobile" went
                                    // to tv_landno above, which is the number the call button
                                    // dials.
                                    tv_mobno.setText(convertCase(jsonObject1.getString("landphone")));
                               }

                            }
                            else
                                Toast.makeText(StudentDetailActivity.this, "No Data", Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {

                            // A parse failure is reported with the same message as a false status,
                            // so the user cannot tell the two apart.
                            e.printStackTrace();
                            Toast.makeText(StudentDetailActivity.this, "No Data", Toast.LENGTH_SHORT).show();

                        }

                    }

                },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs on network errors, timeouts and HTTP error codes; the views keep their
                // layout text.
                progressDialog.dismiss();
                Toast.makeText(StudentDetailActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();

            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the form-encoded body, so it picks up the field
                // values current at send time.
                Map<String,String> params = new HashMap<>();
                params.put("user_id",user_id);
                params.put("user_type",user_type);
                params.put("student_id",student_id);
                Log.d("detailstudent",String.valueOf(params));
                return params;

            }
        };

        // Allows 20000 ms for the first attempt, with Volley's default retry count and backoff
        // multiplier for any retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    // Capitalises the first letter of each space-separated word
    public String convertCase (String str) {
        // An empty string is returned unchanged, which also keeps substring(0,1) below from being
        // reached with nothing to cut.
        if(!str.isEmpty())
        {
                // Splitting on a single space yields empty entries for runs of spaces, and the
                // check below drops them.
                String[] words =str.split(" ");
                StringBuilder builder =new StringBuilder();
                for (String word: words){
                    if (word.isEmpty()) {
                        continue;
                    }
                    // For "kUMAR" this gives "K" + "umar" = "Kumar"; a one-letter word "a" gives
                    // "A" + "" = "A".
                    String capitalisedWord = word.substring(0,1).toUpperCase()+word.substring(1).toLowerCase();
                    builder.append(capitalisedWord+" ");
                }
            // For "ravi  KUMAR" the result is "Ravi Kumar ": the double space collapses and a
            // trailing space remains after the last word.
            str = builder.toString();
        }

        return str;

    }
}
