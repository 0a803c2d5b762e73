/*
 * Shows a marked answer sheet. onCreate parses the JSON passed in the "answers" extra into
 * ResultModel rows, and ResultAdapter draws each row with a tick when the student's answer equals
 * the correct one and a cross otherwise. The toolbar arrow and two header icons leave the screen,
 * and the home icon picks its target from the stored user type. getAnswers can instead post the
 * exam data to the server and rebuild the list from its reply, using the exam_id, pass_list and
 * time extras that onCreate reads last.
 */
package com.lorratra.gamaabacus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckAnswersActivity extends AppCompatActivity {

    /**
     * user_id comes from the stored login and the other three from intent extras. All are kept as
     * raw strings.
     */
    String user_id, exam_id, answersJson, time;
    ImageView home, list;
    JSONArray objarray;
    RecyclerView recyclerview_answers;
    /**
     * The list is shared by reference with ResultAdapter. If the field is pointed at a new list,
     * as getAnswers does, the change only reaches the screen after setupRecyclerview builds a
     * fresh adapter.
     */
    ArrayList<ResultModel> resultModels = new ArrayList<>();
    ArrayList<String> listData = new ArrayList<>();
    ProgressDialog proDialog;
    ResultAdapter resultAdapter;

    /**
     * Raw answer-list extra, sent unchanged by getAnswers as the answer_list request parameter.
     */
    String pass_list;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_answers);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        home = (ImageView) findViewById(R.id.home);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        list = (ImageView) findViewById(R.id.list);

        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP closes any activities above an existing TestTermActivity in the task,
                // and finish() drops this screen as well.
                Intent i = new Intent(CheckAnswersActivity.this, TestTermActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }
        });

        recyclerview_answers = (RecyclerView) findViewById(R.id.recyclerview_answers);

        // Read once here; getParams later sends this cached value rather than reading the stored
        // user again.
        user_id = SharedPrefManager.getInstance(this).getUser().getUser_id();
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user type is matched case-insensitively. franchise and teacher both lead to
                // TeacherHomeActivity, and any other type makes the tap do nothing. finish()
                // removes this screen so back does not return to it.
                if (SharedPrefManager.getInstance(CheckAnswersActivity.this).getUser().getUser_type().equalsIgnoreCase("admin")) {
                    Intent intent = new Intent(CheckAnswersActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();

                } else if (SharedPrefManager.getInstance(CheckAnswersActivity.this).getUser().getUser_type().equalsIgnoreCase("student")) {
                    Intent intent = new Intent(CheckAnswersActivity.this, StudentHomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else if (SharedPrefManager.getInstance(CheckAnswersActivity.this).getUser().getUser_type().equalsIgnoreCase("franchise")) {
                    Intent intent = new Intent(CheckAnswersActivity.this, TeacherHomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else if (SharedPrefManager.getInstance(CheckAnswersActivity.this).getUser().getUser_type().equalsIgnoreCase("teacher")) {
                    Intent intent = new Intent(CheckAnswersActivity.this, TeacherHomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }

            }
        });

        // Expected shape is an object whose answer_list array holds objects with string fields
        // question_no, correct_answer and student_answer, e.g.
        // {"answer_list":[{"question_no":"1","correct_answer":"12","student_answer":"12"}]}.
        answersJson = getIntent().getStringExtra("answers");

        // On any JSONException, such as malformed text or a missing key, the entries parsed before
        // it are shown with a message.
        try {
            JSONObject resultJson = new JSONObject(answersJson);

            objarray = resultJson.getJSONArray("answer_list");

            for (int i = 0; i < objarray.length(); i++) {
                JSONObject answerJson = objarray.getJSONObject(i);

                ResultModel myModel = new ResultModel();

                myModel.setCorrect_answer(answerJson.getString("correct_answer"));
                myModel.setQuestion_no(answerJson.getString("question_no"));
                myModel.setStudent_answer(answerJson.getString("student_answer"));

                resultModels.add(myModel);
            }

            // The adapter is built only after the loop, so it wraps the fully filled list. An
            // empty answer_list gives an empty screen with no message.
            setupRecyclerview();
        } catch (JSONException e) {
            e.printStackTrace();
            setupRecyclerview();
            Toast.makeText(CheckAnswersActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }

        // These extras are needed only by the request in getAnswers, so reading them after the
        // list is shown changes nothing on screen.
        exam_id = getIntent().getStringExtra("exam_id");
        pass_list = getIntent().getStringExtra("pass_list");
        time = getIntent().getStringExtra("time");
    }

    /**
     * Posts user_id, exam_id, answer_list and time to get_result. When the reply's status is true,
     * it fills a fresh resultModels from the reply's answer_list and rebinds the adapter. A false
     * status shows a toast. A JSONException is only logged, and the screen keeps the list that was
     * bound before the call.
     */
    private void getAnswers() {

        // A fresh list keeps server rows from being appended to the ones parsed in onCreate. The
        // current adapter keeps pointing at the old list until setupRecyclerview runs.
        resultModels = new ArrayList<>();

        proDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        proDialog.setMessage("Please wait");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://learning-portal.example/app_ctrl/get_result",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so the dialog is closed whatever the reply
                        // holds.
                        proDialog.dismiss();

                        Log.d("category", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws JSONException when status is missing or cannot be
                            // read as a boolean, and control then jumps to the catch below.
                            boolean status = jsonObject.getBoolean("status");

                            if (status) {
                                JSONArray jsonArray = jsonObject.getJSONArray("answer_list");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    ResultModel myModel = new ResultModel();

                                    myModel.setCorrect_answer(jsonObject1.getString("correct_answer"));
                                    myModel.setQuestion_no(jsonObject1.getString("question_no"));
                                    myModel.setStudent_answer(jsonObject1.getString("student_answer"));

                                    resultModels.add(myModel);
                                }

                                // Rebuilding the adapter is what makes the new rows visible, since
                                // the old adapter still holds the previous list object.
                                setupRecyclerview();
                            } else {
                                Toast.makeText(CheckAnswersActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley reports network failures, timeouts and HTTP error statuses here,
                        // and all of them get the same message.
                        proDialog.dismiss();

                        Toast.makeText(CheckAnswersActivity.this, "Unable To Connect,Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Volley calls this when it encodes the form body, so the field values are read when
            // the request is sent, not when it is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("user_id", user_id);
                params.put("exam_id", exam_id);
                params.put("answer_list", pass_list);
                params.put("time", time);

                Log.d("answerparams", String.valueOf(params));

                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Creates a new adapter and layout manager on each call, bound to whatever list resultModels
     * currently references. A second call replaces the previous adapter.
     */
    private void setupRecyclerview() {
        resultAdapter = new ResultAdapter(this, resultModels);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerview_answers.setLayoutManager(mLayoutManager);
        recyclerview_answers.setItemAnimator(new DefaultItemAnimator());
        recyclerview_answers.setAdapter(resultAdapter);
    }

    /**
     * Read-only adapter over the list passed in. It never copies or changes that list, so
     * getItemCount follows the list's current size.
     */
    private class ResultAdapter extends RecyclerView.Adapter<MyViewHolder> {
        Context context;
        private List<ResultModel> itemList;

        public ResultAdapter(Context context, List<ResultModel> itemList) {
            this.context = context;
            this.itemList = itemList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_result_layout, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int i) {
            final ResultModel myModel = itemList.get(i);
            holder.tv_ques_no.setText(myModel.getQuestion_no());
            holder.tv_right.setText(myModel.getCorrect_answer());
            holder.tv_wrong.setText(myModel.getStudent_answer());

            // Exact, case-sensitive string comparison: "12" against "12" gives the tick, while
            // "12" against "12.0" or "12 " gives the cross. The icon is set in both branches, so a
            // recycled holder never keeps the previous row's icon.
            if (myModel.getCorrect_answer().equals(myModel.getStudent_answer())) {
                holder.img.setImageResource(R.drawable.ic_check_black_24dp);
            } else {
                holder.img.setImageResource(R.drawable.ic_clear_black_24dp);
            }
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    /**
     * Caches the row's three text views and its status icon so binding needs no view lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        int i = new Random().nextInt(23);
        TextView tv_ques_no, tv_right, tv_wrong;
        AppCompatImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_ques_no = itemView.findViewById(R.id.tv_ques_no);
            tv_right = itemView.findViewById(R.id.tv_right);
            tv_wrong = itemView.findViewById(R.id.tv_wrong);
            img = itemView.findViewById(R.id.img);
        }
    }
}
