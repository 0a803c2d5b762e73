/*
 * Shows the score of a finished exam. onCreate reads the exam id, submitted answer list, time and
 * list id from the launching intent and the user id from stored preferences, then getResult posts
 * them to the server. A successful response fills the right, wrong, skipped, question-count and
 * time-taken views, and stores the raw response and its answer_list array in fields. The
 * check-answers link forwards those fields to CheckAnswersActivity, so it does nothing until a
 * successful response has set objarray. The home and list icons leave this screen, and home picks
 * a start screen from the stored user type.
 */
package com.lorratra.gamaabacus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.Models.ResultModel;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends AppCompatActivity {
    /**
     * The intent values are set in onCreate before getResult runs, because getParams reads them
     * when Volley builds the request body; AllResponse keeps the whole JSON text of a successful
     * response for the answer review screen.
     */
    String exam_id, user_id, pass_list, time, list_id, total_time, time_taken, AllResponse;
    String right_answers, wrong_answers, num_of_questions;
    TextView tv_right_answer, tv_wrong_answer, tv_answering_time, tv_question_count, tv_check, skiped_questions;
    ProgressDialog proDialog;
    ImageView home, list;
    Toolbar toolbar;
    ArrayList<String> datas = new ArrayList<>();
    /**
     * Set only by a successful response, so it stays null after an error or a false status, and
     * the check listener relies on that.
     */
    JSONArray objarray;
    /**
     * Recreated empty on each getResult call and then filled with one entry per answer_list item.
     */
    ArrayList<ResultModel> resultModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Reads the stored login; this id is one of the request parameters.
        user_id = SharedPrefManager.getInstance(ResultActivity.this).getUser().getUser_id();
        exam_id = getIntent().getStringExtra("exam_id");
        // The submitted answers; they are sent to the server as answer_list and forwarded again to
        // the check screen.
        pass_list = getIntent().getStringExtra("pass_list");
        time = getIntent().getStringExtra("time");
        list_id = getIntent().getStringExtra("list_id");

        tv_right_answer = (TextView) findViewById(R.id.tv_right_answer);
        skiped_questions = (TextView) findViewById(R.id.skipped);
        tv_wrong_answer = (TextView) findViewById(R.id.tv_wrong_answer);
        tv_check = (TextView) findViewById(R.id.tv_check);
        tv_question_count = (TextView) findViewById(R.id.tv_question_count);
        tv_answering_time = (TextView) findViewById(R.id.tv_answering_time);
        home=(ImageView)findViewById(R.id.home);
        list=(ImageView)findViewById(R.id.list);

        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ResultActivity.this,TestTermActivity.class);
                // With CLEAR_TOP, an existing TestTermActivity in the back stack comes to the
                // front and the activities above it are removed; finish() also drops this screen
                // when a new one is started.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored user type is matched case-insensitively; franchise and teacher both
                // open TeacherHomeActivity, and any other type leaves the tap with no effect.
                if (SharedPrefManager.getInstance(ResultActivity.this).getUser().getUser_type().equalsIgnoreCase("admin")) {
                    Intent intent=new Intent(ResultActivity.this,HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (SharedPrefManager.getInstance(ResultActivity.this).getUser()
                        .getUser_type().equalsIgnoreCase("student")) {
                    Intent intent=new Intent(ResultActivity.this, StudentHomeActivity.class);
                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (SharedPrefManager.getInstance(ResultActivity.this).getUser()
                        .getUser_type().equalsIgnoreCase("franchise")) {
                    Intent intent=new Intent(ResultActivity.this, TeacherHomeActivity.class);
                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (SharedPrefManager.getInstance(ResultActivity.this).getUser()
                        .getUser_type().equalsIgnoreCase("teacher")) {
                    Intent intent=new Intent(ResultActivity.this, TeacherHomeActivity.class);
                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });

        // Volley delivers the response later on the main thread, so the views found above already
        // exist when the listener fills them.
        getResult();

        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer list is only available once the result has loaded
                if (objarray == null) {
                    return;
                }
                // The array travels as JSON text because a JSONArray cannot be placed in an Intent
                // directly.
                Intent intent = new Intent(ResultActivity.this, CheckAnswersActivity.class);
                intent.putExtra("pass_list", pass_list);
                Bundle bundle = new Bundle();
                bundle.putString("Array", objarray.toString());
                intent.putExtras(bundle);
                intent.putExtra("answers", AllResponse);
                intent.putExtra("exam_id", exam_id);
                intent.putExtra("time", time);
                startActivity(intent);
            }
        });

    }

    private void getResult() {
        resultModels = new ArrayList<>();
        // The dialog stays up until one of the two listeners dismisses it.
        proDialog = new ProgressDialog(ResultActivity.this, R.style.MyAlertDialogStyle);
        proDialog.setMessage("Please wait");
        proDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.example/app_ctrl/get_result",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissing first keeps the dialog from staying open when parsing below
                        // throws.
                        proDialog.dismiss();
                        boolean success = false;

                        Log.d("category", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing status key throws here and lands in the catch, which shows
                            // no message and leaves every view unchanged.
                            success = jsonObject.getBoolean("status");
                            if (success) {
                                AllResponse = response;
                                total_time = jsonObject.getString("total_time");
                                time_taken = jsonObject.getString("time_taken");
                                right_answers = jsonObject.getString("right_answers");
                                wrong_answers = jsonObject.getString("wrong_answers");
                                num_of_questions = jsonObject.getString("total_questions");
                                // Counts are read as text and shown unchanged, so a numeric 7 in
                                // the response appears as "7".
                                String skip=jsonObject.getString("skipped_questions");
                                skiped_questions.setText(skip);
                                tv_right_answer.setText(right_answers);
                                tv_wrong_answer.setText(wrong_answers);
                                tv_question_count.setText(num_of_questions);
                                tv_answering_time.setText(time_taken);

                                // The summary views are already filled before the loop. Example:
                                // with three items where the third lacks student_answer,
                                // resultModels ends with two entries while objarray still holds
                                // all three, and the check screen still opens.
                                objarray = jsonObject.getJSONArray("answer_list");
                                for (int i = 0; i < objarray.length(); i++) {
                                    JSONObject json = objarray.getJSONObject(i);
                                    ResultModel resultModel = new ResultModel();
                                    resultModel.setCorrect_answer(json.getString("correct_answer"));
                                    resultModel.setQuestion_no(json.getString("question_no"));
                                    resultModel.setStudent_answer(json.getString("student_answer"));
                                    resultModels.add(resultModel);
                                }
                            } else {
                                Toast.makeText(ResultActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proDialog.dismiss();
                        // Every Volley error, including an error status from the server, shows
                        // this connection message.
                        Toast.makeText(ResultActivity.this, "Unable To Connect,Check Your Internet Connection", Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these pairs form-encoded in the POST body; the same fields that
                // came in through the intent are sent back with the user id.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("exam_id", exam_id);
                params.put("list_id", list_id);
                params.put("answer_list", pass_list);
                params.put("time", time);
                Log.d("resultparams", String.valueOf(params));
                return params;
            }
        };
        // The request goes on the queue shared across the app, and getParams is called only when
        // the body is built for sending.
        VolleySingleton.getInstance(ResultActivity.this).addToRequestQueue(stringRequest);

    }


}
