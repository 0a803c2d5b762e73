/*
 * Shows a paged list of exams for the franchise, year, month and status passed in the starting
 * intent. onCreate reads those extras and sets up the RecyclerView with a pagination scroll
 * listener. It then requests page 0, and each later page is requested when the listener calls
 * loadMoreItems. The fields currentPage, isLoading and isLastPage are shared between the scroll
 * listener and the Volley callbacks: a load advances the page and sets isLoading, and a response
 * clears isLoading and either adds rows or marks the last page. A failure steps the page back.
 */
package com.lorratra.gamaabacus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.Adapters.ExamListAdapter;
import com.lorratra.gamaabacus.Models.ExamListModel;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamListActivity extends AppCompatActivity {

    Toolbar toolbar;RecyclerView recyclerview;
    String franchise_id,year,month,status_id;
    ExamListAdapter examListAdapter;ProgressBar progressBar;
    ArrayList<ExamListModel> examListModels =new ArrayList<>();
    RecyclerView.LayoutManager layoutManager;
    /**
     * The scroll listener's isLoading() and isLastPage() overrides return these two fields
     * directly, so the Volley callbacks steer paging by setting them. isLoading starts true
     * because page 0 is already requested from onCreate.
     */
    int currentPage=0;boolean isLoading = true,isLastPage = false,isfirstTime=true;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_list);
        toolbar= (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerview=(RecyclerView)findViewById(R.id.teacher_recyclerview);
        // All four extras go unchanged into the request body, and a missing extra leaves its field
        // null.
        franchise_id=getIntent().getStringExtra("franchise_id");
        year=getIntent().getStringExtra("year");
        month=getIntent().getStringExtra("month");
        status_id=getIntent().getStringExtra("status_id");
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        setupRecyclerView();
        getExamList(currentPage);
    }
    /**
     * Posts one page request. The page counter passed in is sent as position with a fixed count of
     * 10, so page 2 goes out as position 2, count 10. The listener parses the reply into
     * examListModels and hands that list to the adapter.
     */
    private void getExamList(final int position) {
        // A fresh list for every request, so the adapter is handed only the rows of this page, not
        // everything loaded so far.
        examListModels = new ArrayList<>();
        // Only the first page shows the progress bar, and both the response and the error callback
        // hide it again.
        if (position == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school-api.example/app_ctrl/get_exam_list",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        progressBar.setVisibility(View.GONE);
                        Log.d("sss", response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // A false status is treated as the end of the data: paging stops for
                            // good, and on page 0 the user is told there is nothing.
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                JSONArray jsonArray = jsonObject.getJSONArray("exam_list");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                    ExamListModel examListModel=new ExamListModel();
                                    examListModel.setExam_date(jsonObject1.getString("exam_date"));
                                    examListModel.setFranchise(jsonObject1.getString("franchise"));
                                    examListModel.setTerm(jsonObject1.getString("term"));
                                    examListModel.setStatus(jsonObject1.getString("status"));
                                    examListModels.add(examListModel);
                                }

                                // isLoading is also cleared after a parse failure or a network
                                // error, with the page counter set back for a retry.
                                isLoading = false;
                                examListAdapter.addItems(examListModels);
                            } else {
                                if (examListModels.size() == 0 && currentPage == 0) {
                                    Toast.makeText(ExamListActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                                }

                                // Once set, isLastPage is never cleared in this activity, so no
                                // further pages are asked for after the first false status.
                                isLastPage = true;
                                isLoading = false;
                                if (examListAdapter != null) {
                                    examListAdapter.removeLoading();
                                }
                                progressBar.setVisibility(View.GONE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The page can be asked for again by scrolling.
                            isLoading = false;
                            currentPage--;
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ExamListActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                // Stepping back lets the next load ask for the same page. After a failure on page
                // 0 the counter becomes -1, and the next loadMoreItems call raises it back to 0
                // and repeats that page.
                currentPage--;
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("franchise_id", franchise_id);
                params.put("position", String.valueOf(position));
                params.put("count", "10");
                params.put("year", year);
                params.put("month", month);
                params.put("status", status_id);
                Log.d("examm", String.valueOf(params));
                return params;
            }
        };
        // A 20-second initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void setupRecyclerView() {
        examListAdapter = new ExamListAdapter(ExamListActivity.this);
        LinearLayoutManager manager = new LinearLayoutManager(ExamListActivity.this,
                LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(manager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(examListAdapter);
        // loadMoreItems marks a load as running, advances the page counter and requests that page.
        // The callbacks in getExamList clear the mark and, on failure, undo the advance.
        recyclerview.addOnScrollListener(new PaginationScrollListener(manager) {
            @Override
            protected void loadMoreItems() {
                System.out.println("load more...");
                isLoading = true;
                currentPage += 1;
                getExamList(currentPage);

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
}
