/*
 * Loads a paged list of certificates for the state and franchise passed in the launching intent,
 * adding each page to the list as the user scrolls. onCreate reads the two ids, sets up the
 * adapter and a PaginationScrollListener, then requests page 0. Each request goes out as a POST
 * through the VolleySingleton queue, and its listener parses the certificate_list array into
 * CertificateModel items for the adapter. The fields isLoading, isLastPage and currentPage are
 * shared between the response handlers and the scroll listener. The scroll listener reads the
 * flags through isLoading() and isLastPage() and advances currentPage in loadMoreItems.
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
import com.lorratra.gamaabacus.Adapters.CertificateListAdapter;
import com.lorratra.gamaabacus.Models.CertificateModel;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertificateListActivity extends AppCompatActivity {
RecyclerView recyclerView;
/**
 * Read from the intent extras in onCreate and sent with every page request; each is null if the
 * launcher did not supply it.
 */
String state_id, franchise_id;
    /**
     * Holds only the page currently being parsed, because getCertificatelist replaces it on each
     * call.
     */
    ArrayList <CertificateModel> certificateList=new ArrayList<>();
    /**
     * Zero-based page index; loadMoreItems increments it and every failed request decrements it,
     * so the same page is requested again.
     */
    int currentPage = 0;
    CertificateListAdapter certificateListAdapter;
    /**
     * Starts true so isLoading() reports a load in progress until page 0 answers; every response
     * path, success or failure, sets it false again.
     */
    boolean isLoading = true;
    Toolbar toolbar;
    android.support.v7.widget.RecyclerView.LayoutManager layoutManager;
    /**
     * isLastPage becomes true once the server answers with a false status, and nothing resets it
     * afterwards, so paging stops for good.
     */
    boolean isLastPage = false, isfirstTime = true;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_list);

        recyclerView=findViewById(R.id.teacher_recyclerview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        state_id=getIntent().getStringExtra("state_id");
        franchise_id=getIntent().getStringExtra("franchise_id");
        progressBar=findViewById(R.id.progressBar);
        setupRecyclerView();
        getCertificatelist(currentPage);
    }

    //getCertificatelist()
    private void getCertificatelist(final int page) {
        // A fresh list per call, so addItems receives only this page's rows rather than everything
        // loaded so far.
        certificateList = new ArrayList<>();
        // The progress bar is shown only for the first page; later pages load without it.
        if(page==0){
            progressBar.setVisibility(View.VISIBLE);
        }
        StringRequest request = new StringRequest(Request.Method.POST, "https://school-app.example/app_ctrl/get_certificate_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden on every successful response, whatever page it answers.
                progressBar.setVisibility(View.GONE);
                Log.d("sss",response);
                try {
                    JSONObject object = new JSONObject(response);
                    boolean status = object.getBoolean("status");

                    if (status) {
                        JSONArray jsonArray = object.getJSONArray("certificate_list");

                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            CertificateModel model=new CertificateModel();
                            model.setCertno(jsonObject.getString("certificate_no"));
                            model.setName(jsonObject.getString("name"));
                            model.setTerm(jsonObject.getString("term"));
                            certificateList.add(model);
                        }
                        // Cleared so the scroll listener can request the following page.
                        isLoading = false;
                        certificateListAdapter.addItems(certificateList);
                    }
                    else {
                        // The No Data toast appears only when the first page comes back with a
                        // false status; a false status on a later page just ends paging without a
                        // message.
                        if(certificateList.size()==0 && currentPage==0){
                            Toast.makeText(CertificateListActivity.this, "No Data", Toast.LENGTH_SHORT).show();

                        }

                        isLastPage = true;
                        isLoading = false;
                        if(certificateListAdapter!=null){
                            certificateListAdapter.removeLoading();
                        }

                        progressBar.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    // On malformed JSON the page can be asked for again by scrolling.
                    e.printStackTrace();
                    isLoading = false;
                    // Undoes the increment from loadMoreItems: failing on page 3 leaves
                    // currentPage at 2, so the next scroll asks for page 3 again.
                    currentPage--;
                }
            }
        }, new Response.ErrorListener() {
            // After a failed request the page can be asked for again by scrolling.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CertificateListActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                // Same rollback as for malformed JSON: a failed page 0 leaves currentPage at -1,
                // so the next loadMoreItems asks for page 0 again.
                currentPage--;

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("franchise_id",franchise_id);
                params.put("state_id",state_id);
                // position carries the page index itself (0, 1, 2, ...), while count asks for 10
                // rows.
                params.put("position",String.valueOf(page));
                params.put("count","10");
                params.put("student_id","");
                params.put("teacher_id","");
                Log.d("cert", String.valueOf(params));
                return params;
            }
        };

        // Allows 20000 ms per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Asynchronous; the handlers above run later, using the page value captured from this
        // call.
        VolleySingleton.getInstance(CertificateListActivity.this).addToRequestQueue(request);
    }
    //setuprecyclerview
    private void setupRecyclerView() {
        // Must exist before getCertificatelist runs, since the success handler calls addItems on
        // it.
        certificateListAdapter = new CertificateListAdapter(CertificateListActivity.this);
        LinearLayoutManager manager = new LinearLayoutManager(CertificateListActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(certificateListAdapter);
        // The listener asks for a new page through loadMoreItems and reads the loading and
        // last-page flags through the two overrides below.
        recyclerView.addOnScrollListener(new PaginationScrollListener(manager) {
            @Override
            protected void loadMoreItems() {
                System.out.println("load more...");
                // Set before the request is sent, so isLoading() reports true while this page is
                // in flight.
                isLoading = true;
                currentPage += 1;
                getCertificatelist(currentPage);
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
