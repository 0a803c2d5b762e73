/*
 * Lists students that match the filters passed in the launching intent, fetching them from the
 * server in pages of 10 as the user scrolls. onCreate reads the filters, builds the RecyclerView
 * with StudentListAdapter and a pagination scroll listener, and then requests page 0. The listener
 * and the network callbacks share currentPage, isLoading and isLastPage: a load raises isLoading
 * and advances the page, and the response lowers isLoading again. A reply whose status is false
 * sets isLastPage, which stops further loads. A failed request steps the page back so the next
 * scroll asks for the same page again.
 */
package com.lorratra.gamaabacus;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.Adapters.StudentListAdapter;
import com.lorratra.gamaabacus.Models.StudentListModel;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentListActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Model model;
    RecyclerView.LayoutManager layoutManager;
    String state_id , franchise_id , teacher_id , term , user_id , user_type , status_id;
    ProgressDialog progressDialog;
    StudentListAdapter studentListAdapter;

    private List<Model> itemList = new ArrayList<>();
    NameAdapter nameAdapter;
    /**
     * Replaced with a fresh list at the start of each request, so it only ever holds the rows of
     * the latest page.
     */
    ArrayList<StudentListModel> studentlist = new ArrayList<>();

    /**
     * The page index sent as "position": it starts at 0, rises in loadMoreItems and falls back by
     * one when a request fails.
     */
    int currentPage = 0;
    /**
     * Starts true so the scroll listener requests nothing until the first page has answered.
     */
    boolean isLoading = true;
    boolean isLastPage = false;
    boolean isfirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        recyclerView = (RecyclerView)findViewById(R.id.teacher_recyclerview);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        user_id = SharedPrefManager.getInstance(this).getUser().getUser_id();
       Log.d("uuu",user_id);
        user_type = SharedPrefManager.getInstance(this).getUser().getUser_type();

        // All five filters come from the intent; getStringExtra gives null for any extra that was
        // not supplied.
        state_id = getIntent().getStringExtra("state_id");
        franchise_id = getIntent().getStringExtra("franchise_id");
        teacher_id = getIntent().getStringExtra("teacher_id");
        term = getIntent().getStringExtra("term");
        status_id = getIntent().getStringExtra("student_status");

        // The adapter must exist before the first request, because onResponse hands rows to
        // studentListAdapter.
        setupRecyclerView();
        getStudentlist(currentPage);

    }

    /**
     * Requests one page of up to 10 students with the stored filters and appends the rows to the
     * adapter, or marks the list finished when the server reports no more.
     */
    private  void getStudentlist(final int page) {

        studentlist = new ArrayList<>();

        // A new blocking dialog is shown for every page, including pages loaded by scrolling.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();


        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/app_ctrl/find_student",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("student",response);

                        progressDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // A missing or non-boolean "status" throws and is handled like any
                            // other parse failure below.
                            if (jsonObject.getBoolean("status")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("student_list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    StudentListModel studentListModel = new StudentListModel();
                                    studentListModel.setAdmission_id(jsonObject1.getString("id"));
                                    studentListModel.setName(jsonObject1.getString("student_name"));
                                    studentListModel.setTerm(jsonObject1.getString("term"));

                                    studentlist.add(studentListModel);
                                }

                                // Clearing isLoading lets the listener ask for the next page;
                                // isLastPage stays false, so scrolling keeps loading until a false
                                // status arrives.
                                isLoading = false;
                                studentListAdapter.addItems(studentlist);
                            } else {

                                // studentlist is always empty here because it is only filled on a
                                // true status, so the toast appears only when page 0 itself has no
                                // rows.
                                if (studentlist.size() == 0 && currentPage == 0){
                                    Toast.makeText(StudentListActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                                }

                                // Setting isLastPage stops all further loads for the life of this
                                // screen.
                                isLastPage = true;
                                isLoading = false;

                                if (studentListAdapter != null)
                                    studentListAdapter.removeLoading();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The page can be asked for again by scrolling.
                            isLoading = false;
                            // Stepping back means the listener's next increment asks for the same
                            // page; for example, a failed page 2 leaves currentPage at 1, and the
                            // next scroll requests 2 again.
                            currentPage--;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(StudentListActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
                isLoading = false;
                // Same rollback as a parse failure: if page 0 fails, currentPage becomes -1 and
                // the next scroll requests page 0 again.
                currentPage--;
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("state_id",state_id);
                params.put("franchise_id",franchise_id);
                params.put("teacher_id",teacher_id);
                params.put("term",term);
                params.put("student_status",status_id);
                // The page index itself is sent, not a row offset, together with a fixed page size
                // of 10.
                params.put("position",String.valueOf(page));
                params.put("count","10");
                Log.d("sspp",String.valueOf(params));
                return params;
            }
        };

        // Allows 20000 ms for the first attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    private void setupRecyclerView() {

        studentListAdapter = new StudentListAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(studentListAdapter);
        // The listener reads this activity's flags through the two overrides below and calls
        // loadMoreItems to fetch the next page.
        recyclerView.addOnScrollListener(new PaginationScrollListener(manager) {
            @Override
            protected void loadMoreItems() {
                System.out.println("load more...");
                // isLoading is raised before the request goes out so further scroll events cannot
                // start a second load for the same page.
                isLoading = true;
                currentPage++;

                getStudentlist(currentPage);

            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

    }


    private void getNames(){

        model = new Model("1","A/F6/T2","RAVI M");
        itemList.add(model);
        model = new Model("2","A/F6/T2","RAVI M");
        itemList.add(model);
        model = new Model("3","A/F6/T2","RAVI M");
        itemList.add(model);
        model = new Model("4","A/F6/T2","RAVI M");
        itemList.add(model);
        model = new Model("5","A/F6/T2","RAVI M");
        itemList.add(model);
        model = new Model("6","A/F6/T2","RAVI M");
        itemList.add(model);
        nameAdapter.notifyDataSetChanged();

    }



    /**
     * Binds Model rows to adapter__item_layout, showing each row's serial number, id and name; it
     * keeps the list it was given, so later changes show after a notify call.
     */
    private class NameAdapter extends RecyclerView.Adapter<MyViewHolder>{
        Context context;
        private List<Model> itemList;

        public NameAdapter(Context context, List<Model> list) {
            this.context = context;
            this.itemList = list;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter__item_layout, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            Model item = itemList.get(position);
            holder.tv_sno.setText(item.getSno());
            holder.tv_id.setText(item.getId());
            holder.tv_name.setText(item.getName());

        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }


    /**
     * Looks up the three row text views once per inflated row, so binding only has to set their
     * text.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_sno,tv_id,tv_name;

        int i = new Random().nextInt(23);


        public MyViewHolder(View view) {
            super(view);

            tv_sno = (TextView)view.findViewById(R.id.tv_sno);
            tv_id = (TextView)view.findViewById(R.id.tv_id);
            tv_name = (TextView)view.findViewById(R.id.tv_name);

        }
    }
}
