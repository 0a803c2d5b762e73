/*
 * Reads the week id, day id and term name from the "MyPref" preferences and the user id from
 * SharedPrefManager. It posts them to the teacher exam-type endpoint and turns the reply's
 * "exam_type" array into ExamTypeModel rows. The RecyclerView gets its adapter only after a
 * successful parse, so it stays empty while the request is in flight or if it fails. Rows are
 * coloured by position in a cycle of twelve and labelled with an operation symbol. A tap routes
 * multiplication and division to TeachersMulDivExam and every other type to TeachersExamsActivity,
 * passing the exam's fields as string extras.
 */
package com.lorratra.gamaabacus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.Models.ExamTypeModel;
import com.lorratra.gamaabacus.Models.TestTermModel;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachersExamType extends AppCompatActivity {
    /**
     * Recreated by each getExamType call, filled in the response callback, then handed by
     * reference to the adapter.
     */
    ArrayList<ExamTypeModel> examTypeModels;
    RecyclerView recyclerView;
    Toolbar toolbar;
    /**
     * Set in onCreate from shared preferences; each is null if its key was never stored. getParams
     * reads them when the request body is built.
     */
    String week_id,day_id,term;
    ExamTypeAdapter examTypeAdapter;
    ProgressDialog progressDoalog;
    ProgressBar progressBar;
    TestTermModel model;
    ProgressDialog proDialog;
    private List<ExamTypeModel> itemList;
    String term_name,user_id;
    int count = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers_exam_type);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Same preference file name that TeachersDayActivity writes "day_id" into, so that value
        // is the one the previous screen stored.
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        week_id=sharedpreferences.getString("week_id", null);
        day_id=sharedpreferences.getString("day_id", null);
        term=sharedpreferences.getString("term_name", null);
       Log.d("kkkk"," WeekID"+week_id+" DayID"+day_id);
        // Every field getParams uses must be assigned before getExamType queues the request,
        // because Volley calls getParams later, when it sends.
        user_id= SharedPrefManager.getInstance(this).getUser().getUser_id();
        getExamType();
    }

    /**
     * Shows a blocking progress dialog, posts the stored ids, and fills examTypeModels from the
     * "exam_type" array. The dialog is dismissed on a true status, a false status, a reply that
     * does not parse and a network error.
     */
    private void getExamType() {
        // The dialog is shown before the request is queued. Each outcome in the two listeners
        // dismisses it, so the screen is never left blocked after a reply or an error.
        proDialog = new ProgressDialog(TeachersExamType.this,R.style.MyAlertDialogStyle);
        proDialog.setMessage("Please wait");
        proDialog.show();
        examTypeModels = new ArrayList<>();

        // POST request whose form fields come from getParams below. Volley delivers both listeners
        // on the main thread by default, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/app_ctrl/get_teacher_examType",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("category", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getBoolean throws JSONException when "status" is absent or not
                            // boolean-like. That lands in the catch below, which gives the same
                            // snackbar as a false status.
                            if (obj.getBoolean("status")) {
                                JSONArray array = obj.getJSONArray("exam_type");

                                // Entries are added in array order, and that order becomes the row
                                // order and the colour cycle position.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject examTypeJson = array.getJSONObject(i);
                                    ExamTypeModel model=new ExamTypeModel();
                                    // Every key is read with getString, so numeric values arrive
                                    // as text. A missing key throws JSONException, which abandons
                                    // the rest of the loop and leaves the list without an adapter
                                    // under the "No Data found" snackbar.
                                    model.setIdentifier(examTypeJson.getString("identifier"));
                                    model.setTerm(examTypeJson.getString("term"));
                                    model.setRow(examTypeJson.getString("row"));
                                    model.setDigit(examTypeJson.getString("digit"));
                                    model.setId(examTypeJson.getString("id"));
                                    model.setTotal_time(examTypeJson.getString("total_time"));
                                    model.setQuestion_count(examTypeJson.getString("question_count"));
                                    model.setExam_type(examTypeJson.getString("exam_type"));
                                    examTypeModels.add(model);

                                }
                                // The adapter is built only after the loop, so it starts with
                                // every parsed entry and needs no change notifications.
                                setupRecyclerview();
                                proDialog.dismiss();
                            } else {
                                proDialog.dismiss();
                                Snackbar.make(findViewById(android.R.id.content), "No Data found !!", Snackbar.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            proDialog.dismiss();
                            Snackbar.make(findViewById(android.R.id.content), "No Data found !!", Snackbar.LENGTH_LONG).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed first so the dialog closes whatever caused the failure.
                        proDialog.dismiss();
                        NetworkResponse networkResponse = error.networkResponse;
                        // networkResponse is present only when the server answered, for example
                        // with an error status; on a timeout or with no connection it is null and
                        // only the toast is shown.
                        if (networkResponse != null && networkResponse.data != null) {
                            // Decodes the body bytes with the platform default charset, for the
                            // log only.
                            String jsonError = new String(networkResponse.data);
                            Log.e("Errors",jsonError);
                        }
                        Toast.makeText(TeachersExamType.this, "Unable To Connect,Check Your Internet Connection", Toast.LENGTH_SHORT).show();

                    }
                })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("term_name", term);
                params.put("day_id", day_id);
                params.put("week_id", week_id);
                params.put("user_id", user_id);

                Log.d("tparams",String.valueOf(params));
                return params;
            }
        };
        VolleySingleton.getInstance(TeachersExamType.this).addToRequestQueue(stringRequest);
    }

    /**
     * Called only from the success branch, so the adapter always wraps an already-filled
     * examTypeModels.
     */
    private void setupRecyclerview() {
        examTypeAdapter = new ExamTypeAdapter(this,examTypeModels );
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(examTypeAdapter);
    }

    /**
     * Holds the row's views once per inflated teacher_exam_type_layout, so rebinding does not
     * search the view tree again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView type,identifier,tv_digit,tv_no_row;
        LinearLayout linearLayout;
        RelativeLayout header;
        int i = new Random().nextInt(23);
        public MyViewHolder(View itemView) {
            super(itemView);
            type=(TextView)itemView.findViewById(R.id.type);
            identifier=(TextView)itemView.findViewById(R.id.identifier);
            tv_digit=(TextView)itemView.findViewById(R.id.tv_digit);
            tv_no_row=(TextView)itemView.findViewById(R.id.tv_no_row);
            linearLayout=(LinearLayout)itemView.findViewById(R.id.linear);
            header=(RelativeLayout)itemView.findViewById(R.id.header);
        }
    }
    private class ExamTypeAdapter extends RecyclerView.Adapter<MyViewHolder> {
        Context context;
        private List<ExamTypeModel> itemList;

        /**
         * Stores the given list without copying, so it is the same examTypeModels instance the
         * response callback filled.
         */
        public ExamTypeAdapter(Context context, List<ExamTypeModel> itemList) {
            this.context = context;
            this.itemList = itemList;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.teacher_exam_type_layout, viewGroup, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final ExamTypeModel model = itemList.get(position);
            holder.tv_digit.setText(model.getDigit());
            holder.tv_no_row.setText(model.getRow());
            // The trailing " -" separates the identifier from the operation symbol shown in the
            // type view.
            holder.identifier.setText(model.getIdentifier()+" -");

            // position % 12 always yields 0 to 11 for a list position, so exactly one of the
            // twelve branches runs. The colours repeat every twelve rows; for example, position 13
            // gives 13 % 12 = 1 and gets the same #F48FB1 and #EC407A pair as position 1.
            if (position % 12 == 0) {
                holder.header.setBackgroundColor(Color.parseColor("#FFCDD2"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#EF5350"));
            }
            if (position % 12 == 1) {
                holder.header.setBackgroundColor(Color.parseColor("#F48FB1"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#EC407A"));
            }
            if (position % 12 == 2) {
                holder.header.setBackgroundColor(Color.parseColor("#CE93D8"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#AB47BC"));
            }
            if (position % 12 == 3) {
                holder.header.setBackgroundColor(Color.parseColor("#B39DDB"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#7E57C2"));
            }
            if (position % 12 == 4) {
                holder.header.setBackgroundColor(Color.parseColor("#9FA8DA"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#5C6BC0"));
            }
            if (position % 12 == 5) {
                holder.header.setBackgroundColor(Color.parseColor("#90CAF9"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#42A5F5"));
            }
            if (position % 12 == 6) {
                holder.header.setBackgroundColor(Color.parseColor("#80DEEA"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#26C6DA"));
            }
            if (position % 12 == 7) {
                holder.header.setBackgroundColor(Color.parseColor("#80CBC4"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#26A69A"));
            }
            if (position % 12 == 8) {
                holder.header.setBackgroundColor(Color.parseColor("#A5D6A7"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#66BB6A"));
            }
            if (position % 12 == 9) {
                holder.header.setBackgroundColor(Color.parseColor("#C5E1A5"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#9CCC65"));
            }
            if (position % 12 == 10) {
                holder.header.setBackgroundColor(Color.parseColor("#E6EE9C"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#D4E157"));
            }
            if (position % 12 == 11) {
                holder.header.setBackgroundColor(Color.parseColor("#FFCC80"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#FFCA28"));
            }



            // The comparison ignores case, so "addition", "Addition" and "ADDITION" all map to "(
            // + )". getExam_type came from getString, so it is never null here.
            if (model.getExam_type().equalsIgnoreCase("Addition")) {
                holder.type.setText("( + )");
            }
            else if (model.getExam_type().equalsIgnoreCase("Subtraction")) {
                holder.type.setText("( - )");
            }
            else if (model.getExam_type().equalsIgnoreCase("division")) {
                holder.type.setText("( / )");
            }
            else if (model.getExam_type().equalsIgnoreCase("multiplication")) {
                holder.type.setText("( * )");
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only multiplication and division, in any letter case, open
                    // TeachersMulDivExam; every other type, including addition and subtraction,
                    // opens TeachersExamsActivity. Both screens receive the same six extras, all
                    // passed as the strings read from the JSON.
                    if(model.getExam_type().equalsIgnoreCase("multiplication") || model.getExam_type().equalsIgnoreCase("division")){
                        Intent i = new Intent(TeachersExamType.this, TeachersMulDivExam.class);
                        // itemList.get(position) is the same object as model, so these extras and
                        // the "operation_type" extra come from one entry.
                        i.putExtra("id",itemList.get(position).getId());
                        i.putExtra("digit",itemList.get(position).getDigit());
                        i.putExtra("row",itemList.get(position).getRow());
                        i.putExtra("time",itemList.get(position).getTotal_time());
                        i.putExtra("question_count",itemList.get(position).getQuestion_count());
                        i.putExtra("operation_type",model.getExam_type());
                        Log.d("passid",itemList.get(position).getId());
                        startActivity(i);
                    }else {
                        Intent i = new Intent(TeachersExamType.this, TeachersExamsActivity.class);
                        i.putExtra("id", itemList.get(position).getId());
                        i.putExtra("digit", itemList.get(position).getDigit());
                        i.putExtra("row", itemList.get(position).getRow());
                        i.putExtra("time", itemList.get(position).getTotal_time());
                        i.putExtra("question_count", itemList.get(position).getQuestion_count());
                        i.putExtra("operation_type",model.getExam_type());
                        Log.d("passid", itemList.get(position).getId());
                        startActivity(i);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Equals the number of entries parsed from the "exam_type" array.
            return itemList.size();
        }
    }
}
