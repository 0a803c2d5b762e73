/*
 * Lists the exam tests for the current week, day and term, and starts one when the user confirms
 * it. onCreate reads the week and day ids from shared preferences and the term and user from
 * SharedPrefManager into fields. getExamType then posts those fields with Volley and turns the
 * returned "exam_type" array into ExamTypeModel objects in examTypeModels. setupRecyclerview hands
 * that same list to ExamTypeAdapter, which colours each row by status and, after a confirm dialog,
 * opens ExamDivMul or Exams with the test's settings as intent extras. The fields must be filled
 * before the request is queued, because getParams reads them when Volley builds the body.
 */
package com.lorratra.gamaabacus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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

public class TestTermActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    Toolbar toolbar;
    /**
     * Rows shown by the adapter; each fetch replaces it with a new list, and setupRecyclerview
     * passes that list itself to a new adapter rather than a copy.
     */
    ArrayList<ExamTypeModel> examTypeModels;
    TestTermModel model;
    /**
     * Request parameters, set once in onCreate and read by getParams on every request; the ones
     * taken from preferences are null when their key was never stored.
     */
    String week_id,day_id,term_name,user_id;
    ExamTypeAdapter examTypeAdapter;
    ProgressBar progressBar;
    /**
     * proDialog is the wait dialog that getExamType shows while its request is in flight.
     */
    ProgressDialog progressDoalog,proDialog;
    /**
     * Loop counter for MyTask, starting at 1; both MyTask's loop and its response callback change
     * it.
     */
    int count = 1;

    private List<ExamTypeModel> itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_term);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        // The toolbar's navigation icon just closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Week and day ids come from the private "MyPref" file, with null as the value when a key
        // is absent.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        week_id = prefs.getString("week_id", null);
        day_id = prefs.getString("day_id", null);
        Log.d("kkkk"," WeekID"+week_id+" DayID"+day_id);
        // The term stored on the logged-in user wins; only an empty one falls back to the
        // "term_name" preference, which may itself be null.
        term_name = SharedPrefManager.getInstance(this).getUser().getExam_term();
        if(term_name.isEmpty()){
            term_name = prefs.getString("term_name", null);
        }
        // The user id is read before getExamType runs, so every parameter field is set before the
        // request is built.
        user_id = SharedPrefManager.getInstance(this).getUser().getUser_id();
        getExamType();
    }




    /**
     * Shows a wait dialog, queues a POST for the exam types and fills examTypeModels from the
     * reply; rows appear only when the whole reply parses.
     */
    private void getExamType()
    {
        // The dialog is dismissed in the success branch, the no-data branch, on a parse failure and
        // in the error listener.
        proDialog = new ProgressDialog(TestTermActivity.this,R.style.MyAlertDialogStyle);
        proDialog.setMessage("Please wait");
        proDialog.show();
        // A new list per call, so rows from an earlier fetch never mix with this one.
        examTypeModels = new ArrayList<>();
        String url="https://learning-portal.example/app_ctrl/get_examType";
        // Volley delivers both listeners on the main thread, so they may touch views and the
        // dialog directly.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("category",response);

                try {
                    JSONObject obj=new JSONObject(response);
                    // "status" must be a boolean or the text "true" or "false"; anything else, or
                    // a missing key, throws and ends in the catch below.
                    Boolean success = obj.getBoolean("status");
                    if (success){
                        JSONArray jArray = obj.getJSONArray("exam_type");
                        // Every entry needs all nine keys; getString turns numbers into text, so
                        // "row": 5 is stored as "5", but a missing key throws, leaving the models
                        // read so far in the list without showing them.
                        for(int i=0;i<jArray.length();i++){
                            JSONObject jobj=jArray.getJSONObject(i);

                            ExamTypeModel model = new ExamTypeModel();
                            model.setIdentifier(jobj.getString("identifier"));
                            model.setTerm(jobj.getString("term"));
                            model.setRow(jobj.getString("row"));
                            model.setDigit(jobj.getString("digit"));
                            model.setId(jobj.getString("id"));
                            model.setTotal_time(jobj.getString("total_time"));
                            model.setQuestion_count(jobj.getString("question_count"));
                            model.setExam_status(jobj.getString("status"));
                            model.setExam_type(jobj.getString("exam_type"));

                            examTypeModels.add(model);


                        }
                        // The adapter is built only after the loop, so the list is complete when
                        // first shown; an empty array gives an empty list and no message.
                        setupRecyclerview();
                        proDialog.dismiss();

                    }else{
                        // A false status dismisses the dialog and shows a snackbar, leaving the
                        // recycler view without an adapter.
                        proDialog.dismiss();
                        Snackbar errorSnack = Snackbar.make(findViewById(android.R.id.content), "No Data found !!", Snackbar.LENGTH_LONG);
                        errorSnack.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    proDialog.dismiss();
                    Toast.makeText(TestTermActivity.this,"Something went wrong!",Toast.LENGTH_SHORT).show();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and error responses both end here, leaving the screen empty
                // with no retry.
                proDialog.dismiss();
                Toast.makeText(TestTermActivity.this,"Unable To Connect,Check Your Internet Connection",Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("term_name",term_name);
                params.put("day_id",day_id);
                params.put("week_id",week_id);
                params.put("user_id",user_id);

                Log.d("tparams", String.valueOf(params));

                return params;
            }
        };
        VolleySingleton.getInstance(TestTermActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Builds a fresh adapter over examTypeModels each time it runs, replacing any earlier one, and
     * lays the rows out in a vertical list.
     */
    private void setupRecyclerview() {
        examTypeAdapter=new ExamTypeAdapter(this,examTypeModels);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(examTypeAdapter);
    }


    /**
     * Binds ExamTypeModel rows to adapter_test_item views and drives each row's flow from tap to
     * confirm dialog to exam screen.
     */
    private class ExamTypeAdapter extends RecyclerView.Adapter<MyViewHolder>
    {
        Context context;
        private List<ExamTypeModel> itemList;



        /**
         * Keeps the caller's list itself, so the adapter always reads whatever examTypeModels held
         * when it was built.
         */
        public  ExamTypeAdapter(Context context,List<ExamTypeModel> itemList){
            this.context=context;
            this.itemList=itemList;
        }


        /**
         * Inflates against parent without attaching, so the row gets layout params suited to the
         * RecyclerView while the RecyclerView does the attaching.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // inflate the layout file
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_test_item,parent,false);

            return new MyViewHolder(v);
        }
        @Override
        public  void onBindViewHolder(MyViewHolder holder, final int position) {
            // position and model are captured by the listeners below, which read the tapped row's
            // settings through them.
            final ExamTypeModel model = itemList.get(position);

            holder.tv_digit.setText(model.getDigit());
            holder.tv_no_row.setText(model.getRow());
            // The identifier gets a trailing dash before the operator symbol, so "A" shows as "A
            // -".
            holder.identifier.setText(model.getIdentifier()+" -");
            // Operation names are matched ignoring case, so "ADDITION" and "addition" both show "(
            // + )".
            if (model.getExam_type().equalsIgnoreCase("Addition")){
                holder.type.setText("( + )");
            }else if (model.getExam_type().equalsIgnoreCase("Subtraction")){
                holder.type.setText("( - )");
            }else if (model.getExam_type().equalsIgnoreCase("division")){
                holder.type.setText("( / )");
            }else if (model.getExam_type().equalsIgnoreCase("multiplication")){
                holder.type.setText("( * )");
            }
            // Status is matched without regard to case. Red means not attended, amber partially
            // completed and green attended. Any other status shows no colour. A reused row is
            // enabled again unless attended.
            holder.itemView.setEnabled(true);
            holder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
            if (model.getExam_status().equalsIgnoreCase("Not Attended"))
            {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#c42116"));
            }else if (model.getExam_status().equalsIgnoreCase("Partially completed")){
                holder.linearLayout.setBackgroundColor(Color.parseColor("#ec970f"));
            }else if (model.getExam_status().equalsIgnoreCase("Attended")){
                // A disabled row keeps its click listener but no longer fires it on tap, so an
                // attended test cannot be opened again.
                holder.itemView.setEnabled(false);
                holder.linearLayout.setBackgroundColor(Color.parseColor("#FF79AE43"));
            }

            // The listener is replaced on every bind, so a recycled view opens the dialog for the
            // row it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm dialog uses the exam_confirm_dialog layout, whose own ok and
                    // cancel buttons drive it instead of builder buttons.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(TestTermActivity.this);
                    alertDialog.setTitle("Exam");
                    LayoutInflater inflater =TestTermActivity.this.getLayoutInflater();
                    View dialog_custom_exam = inflater.inflate(R.layout.exam_confirm_dialog, null);
                    alertDialog.setView(dialog_custom_exam);
                    final Button ok_btn,cancel_btn;

                    cancel_btn = (Button)dialog_custom_exam.findViewById(R.id.cancel);
                    ok_btn = (Button)dialog_custom_exam.findViewById(R.id.ok);

                    // Listeners are attached after show(); taps are handled on the main thread
                    // only after this method returns, so none can be missed.
                    final AlertDialog dialog = alertDialog.create();;
                    dialog.show();

                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Multiplication and division go to ExamDivMul, and every other type,
                            // including addition and subtraction, goes to Exams. Both get the same
                            // six string extras from the row, for example "time" is the total_time
                            // text exactly as the server sent it.
                            if (model.getExam_type().equalsIgnoreCase("multiplication") || model.getExam_type().equalsIgnoreCase("division")){
                                Intent int_exam=new Intent(TestTermActivity.this,ExamDivMul.class);
                                int_exam.putExtra("id",itemList.get(position).getId());
                                int_exam.putExtra("digit",itemList.get(position).getDigit());
                                int_exam.putExtra("row",itemList.get(position).getRow());
                                int_exam.putExtra("time",itemList.get(position).getTotal_time());
                                int_exam.putExtra("question_count",itemList.get(position).getQuestion_count());
                                int_exam.putExtra("operation_type",model.getExam_type());
                                Log.d("passid",itemList.get(position).getId());
                                startActivity(int_exam);
                                // The dialog is dismissed right after the exam screen is started,
                                // so it does not remain over this list.
                                dialog.dismiss();
                            }else {
                                Intent int_exam=new Intent(TestTermActivity.this,Exams.class);
                                int_exam.putExtra("id",itemList.get(position).getId());
                                int_exam.putExtra("digit",itemList.get(position).getDigit());
                                int_exam.putExtra("row",itemList.get(position).getRow());
                                int_exam.putExtra("time",itemList.get(position).getTotal_time());
                                int_exam.putExtra("question_count",itemList.get(position).getQuestion_count());
                                int_exam.putExtra("operation_type",model.getExam_type());
                                Log.d("passid",itemList.get(position).getId());
                                startActivity(int_exam);
                                dialog.dismiss();
                            }

                        }
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count follows the list given to the constructor; an empty list shows no
            // rows.
            return itemList.size();
        }
    }

    /**
     * Looks up the row's child views once per holder, so each bind only sets text, colour and
     * listener.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_digit;
        TextView identifier;
        TextView type;
        int i=new Random().nextInt(23);

        TextView tv_no_row;
        LinearLayout linearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            type=(TextView)itemView.findViewById(R.id.type);
            identifier=(TextView)itemView.findViewById(R.id.identifier);
            tv_digit=(TextView) itemView.findViewById(R.id.tv_digit);
            tv_no_row=(TextView) itemView.findViewById(R.id.tv_no_row);
            linearLayout=(LinearLayout)itemView.findViewById(R.id.linear);
        }

    }

    /**
     * Repeats the exam-type request from a background thread, one request per second, and reports
     * the pass number to progressBar.
     */
    class MyTask extends AsyncTask<Integer, Integer, String> {


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Runs while count is at most params[0]; with count at 1 and params[0] of 3, passes
            // run for 1, 2 and 3 unless a reply arrives first.
            while (count<=params[0])
            {
                try
                {
                    // The sleep sets the one-second gap between passes; publishProgress hands
                    // count to onProgressUpdate on the main thread.
                    Thread.sleep(1000);
                    publishProgress(count);

                    // Each pass replaces examTypeModels, and each reply adds to whichever list is
                    // current when it arrives.
                    examTypeModels = new ArrayList<>();
                    String url="https://learning-portal.example/app_ctrl/get_examType";
                    StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d("category",response);

                            try {
                                JSONObject obj=new JSONObject(response);
                                progressBar.setProgress(10);

                                // A reply moves count past params[0], so the loop ends when it
                                // next checks its condition.
                                count=params[0]+1;
                                Boolean success = obj.getBoolean("status");
                                if (success){
                                    JSONArray jArray = obj.getJSONArray("exam_type");
                                    for(int i=0;i<jArray.length();i++){
                                        JSONObject jobj=jArray.getJSONObject(i);

                                        ExamTypeModel model = new ExamTypeModel();
                                        model.setTerm(jobj.getString("term"));
                                        model.setRow(jobj.getString("row"));
                                        model.setDigit(jobj.getString("digit"));
                                        model.setId(jobj.getString("id"));
                                        model.setTotal_time(jobj.getString("total_time"));
                                        model.setQuestion_count(jobj.getString("question_count"));
                                        model.setExam_status(jobj.getString("status"));
                                        model.setExam_type(jobj.getString("exam_type"));

                                        examTypeModels.add(model);


                                    }
                                    setupRecyclerview();

                                }else{
                                    // A false status shows the snackbar, while a parse failure is
                                    // only logged here, with no toast.
                                    Snackbar errorSnack = Snackbar.make(findViewById(android.R.id.content), "No Data found !!", Snackbar.LENGTH_LONG);
                                    errorSnack.show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(TestTermActivity.this,"Unable To Connect,Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                        }
                    })
                    {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String,String> params=new HashMap<>();
                            params.put("term_name",term_name);
                            params.put("day_id",day_id);
                            params.put("week_id",week_id);
                            params.put("user_id",user_id);

                            Log.d("tparams", String.valueOf(params));

                            return params;
                        }
                    };
                    VolleySingleton.getInstance(TestTermActivity.this).addToRequestQueue(stringRequest);



                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                // count advances even when the sleep is interrupted, so an interrupted pass skips
                // its request but still uses up its number.
                count++;
            }
            // The result goes to onPostExecute, which only hides the bar.
            return "Task Completed.";
        }
        @Override
        protected void onPostExecute(String result)  {

            progressBar.setVisibility(View.GONE);

        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            // Runs on the main thread with the values from publishProgress, so the bar shows the
            // current pass number.
            progressBar.setProgress(values[0]);

        }
    }
}
