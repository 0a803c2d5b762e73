/*
 * Shows the signed-in user's fee records as a paged list, five per request, where each row has a
 * button that opens a detail screen for that record. onCreate takes the user id and type from
 * SharedPrefManager, sets up the RecyclerView with the inner FeeAdapter and a pagination scroll
 * listener, and asks for page 0. Each request shows a progress dialog. Its response either appends
 * parsed FeeModel rows through FeeAdapter.addItems or, when the server reports no data, marks the
 * last page and drops the adapter's trailing loading row. currentPage, isLoading and isLastPage
 * are shared between the scroll listener and the Volley callbacks, and failures step the page
 * back.
 */
package com.lorratra.gamaabacus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.Models.FeeModel;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeListActivity extends AppCompatActivity {
    RecyclerView fee_recyclerview;Toolbar toolbar;
    FeeModel feeModel;
    FeeAdapter feeAdapter;
    ProgressDialog progressDialog;
    /**
     * The adapter keeps the list object this field holds when setupRecyclerview runs.
     * getFeeDetails later points the field at a fresh per-page list, so the two stop being the
     * same object and the adapter's list grows only through addItems.
     */
    ArrayList<FeeModel> itemList=new ArrayList<>();
    String user_id,user_type;ProgressBar progressBar;
    /**
     * The scroll listener's isLoading() and isLastPage() overrides read these fields directly.
     * isLoading starts true because page 0 is requested straight from onCreate.
     */
    int currentPage=0;boolean isLoading = true,isLastPage = false,isfirstTime=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_list);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both values come from the stored user and are sent with every page request.
        user_id=SharedPrefManager.getInstance(this).getUser().getUser_id();
        user_type=SharedPrefManager.getInstance(this).getUser().getUser_type();
        fee_recyclerview=(RecyclerView)findViewById(R.id.fee_recyclerview);
        // The adapter must exist before the first request, because it captures the initial
        // itemList and the success path calls feeAdapter.addItems without a null check.
        setupRecyclerview();
        getFeeDetails(currentPage);

    }

    /**
     * Requests one page of fee records. pos is the page counter and goes to the server as position
     * with a count of 5, so the third page is sent as position 2, count 5.
     */
    private void getFeeDetails(int pos) {
        itemList=new ArrayList<>();
        // A new dialog is created and shown for every page, including those loaded by scrolling.
        // The response callback dismisses it before parsing, so a parse failure also closes it,
        // and the error callback dismisses it too.
        progressDialog = new ProgressDialog(FeeListActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // Copied into a final local so that getParams in the anonymous request can read it.
        final int position=pos;
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school-api.example/app_ctrl/get_fee_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.d("FeeListResponse", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status=jsonObject.getBoolean("status");
                            // A false status is taken as the end of the data: isLastPage is set
                            // and never cleared here, so scrolling asks for no more pages.
                            if (status) {
                                JSONArray jsonArray = jsonObject.getJSONArray("fee_list");
                                for(int  j=0;j<jsonArray.length();j++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                    FeeModel feeModel=new FeeModel();
                                    feeModel.setDate(jsonObject1.getString("date"));
                                    feeModel.setFeeType(jsonObject1.getString("fee_type"));
                                    feeModel.setInstallment(jsonObject1.getString("installment"));
                                    feeModel.setReceiptno(jsonObject1.getString("receipt_no"));
                                    feeModel.setTerm(jsonObject1.getString("term"));
                                    feeModel.setStudentName(jsonObject1.getString("student_name"));
                                    feeModel.setStudentId(jsonObject1.getString("student_id"));
                                    feeModel.setFranchise(jsonObject1.getString("franchise"));
                                    feeModel.setTeacher(jsonObject1.getString("teacher"));
                                    feeModel.setTermFee(jsonObject1.getString("term_fee"));
                                    itemList.add(feeModel);
                                }
                                // isLoading is also cleared after a parse failure or a network
                                // error, with the page counter set back for a retry.
                                isLoading=false;
                                feeAdapter.addItems(itemList);
                            } else {
                                // The No Data toast appears only while still on the first page,
                                // and a later empty page ends the list silently.
                                if (itemList.size() == 0 && currentPage == 0) {
                                    Toast.makeText(FeeListActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                                }
                                isLastPage=true;
                                isLoading=false;
                                if(feeAdapter!=null)
                                {
                                    feeAdapter.removeLoading();
                                }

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
                progressDialog.dismiss();
                Toast.makeText(FeeListActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
                isLoading = false;
                // Stepping back lets the next loadMoreItems request the same page again. A failed
                // page 0 leaves the counter at -1, which the next load raises back to 0.
                currentPage--;
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("user_type", user_type);
                params.put("position", String.valueOf(position));
                params.put("count","5");
                Log.d("sspp", String.valueOf(params));
                return params;
            }
        };
        // A 20-second initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(FeeListActivity.this).addToRequestQueue(stringRequest);

    }



    private void setupRecyclerview() {
        // Receives the activity's initial, still empty itemList, and the constructor stores that
        // reference as it is.
        feeAdapter = new FeeAdapter(FeeListActivity.this, itemList);
        LinearLayoutManager manager = new LinearLayoutManager(FeeListActivity.this,
                LinearLayoutManager.VERTICAL, false);
        fee_recyclerview.setLayoutManager(manager);
        fee_recyclerview.setItemAnimator(new DefaultItemAnimator());
        fee_recyclerview.setAdapter(feeAdapter);
        // loadMoreItems marks a load as running, advances the page and requests it. The callbacks
        // in getFeeDetails clear the mark and undo the advance on failure.
        fee_recyclerview.addOnScrollListener(new PaginationScrollListener(manager) {
            @Override
            protected void loadMoreItems() {
                System.out.println("load more...");
                isLoading = true;
                currentPage += 1;
                getFeeDetails(currentPage);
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


    /**
     * Shows one row per FeeModel. While hasLoading is true and the list is not empty, it also
     * shows one LOADING row at the end that holds a bare ProgressBar.
     */
    private class FeeAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private static final int NORMAL = 0;
        private static final int LOADING = 1;
        Context context;
        /**
         * Starts true, so the loading row shows from the first filled page until removeLoading
         * clears it. Only the second constructor can start it false.
         */
        boolean hasLoading = true;
        private ArrayList<FeeModel> itemList;

        public FeeAdapter(Context context, ArrayList<FeeModel> itemList) {
            this.context = context;
            this.itemList = itemList;
        }

        public FeeAdapter(Context context, boolean hasLoading) {
            this.itemList = new ArrayList<>();
            this.context = context;
            this.hasLoading = hasLoading;
        }

        /**
         * Inserts at the old item count. With 5 items and the loading row shown, before is 6, and
         * adding 5 more makes 11, so 5 rows are inserted from index 5 and the loading row moves to
         * index 10.
         */
        public void addItems(ArrayList<FeeModel> items) {
            int before = getItemCount();
            itemList.addAll(items);
            // The count is the rows added, the loading row too when the list was empty.
            notifyItemRangeInserted(itemList.size() - items.size(), getItemCount() - before);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == LOADING) {
                // The loading row is a plain ProgressBar, so the findViewById calls in
                // MyViewHolder match none of the row ids and leave those fields null.
                // onBindViewHolder therefore touches them only for NORMAL rows.
                return new MyViewHolder(new ProgressBar(parent.getContext()));
            }
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter__fee_item, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            if (getItemViewType(position) == NORMAL) {
                final FeeModel model = itemList.get(position);
                // Odd positions get light grey and even ones white. Both branches set a colour
                // because a recycled holder keeps the one it had before.
                if (position % 2 == 1) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#F0F1F2"));
                } else {
                    holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                // The shown number is 1-based, so position 0 shows 1.
                holder.tv_id.setText(String.valueOf(position + 1));
                holder.tv_date.setText(model.getDate());
                holder.tv_feetype.setText(model.getFeeType());
                holder.tv_installment.setText(model.getInstallment());
                holder.tv_receipt.setText(model.getReceiptno());
                holder.tv_term.setText(model.getTerm());
                holder.tv_student_name.setText(model.getStudentName());
                // The whole FeeModel goes out as the datas extra, so fields not shown in the row,
                // such as teacher, franchise and term fee, also reach StudentFeeDetails.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent inIntent = new Intent(context, StudentFeeDetails.class);
                        inIntent.putExtra("datas", model);
                        startActivity(inIntent);
                    }
                });
            }

        }


        @Override
        public int getItemCount() {
            // An empty list shows nothing, not even the loading row. Otherwise the loading row
            // adds one, so 5 items with hasLoading true give a count of 6.
            if (itemList.size() == 0) {
                return 0;
            } else if (hasLoading) {
                return itemList.size() + 1;
            } else {
                return itemList.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The only LOADING position is the one just past the last item, at index
            // itemList.size().
            if (position == itemList.size() && hasLoading) {
                return LOADING;
            } else {
                return NORMAL;
            }
        }

        public void removeLoading() {
            // From here on getItemCount adds no extra row, so later addItems calls count only real
            // items.
            hasLoading = false;
            // An empty list never showed the loading row.
            if (itemList.size() > 0)
            notifyItemRemoved(itemList.size());
            System.out.println("removed");


        }
    }

    /**
     * Holds the views of one fee row. For the loading row every view field stays null.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_id,tv_date,tv_feetype,tv_installment,tv_receipt,tv_term,tv_student_name;
        ImageView imageView;
        int i = new Random().nextInt(23);

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_id =(TextView)itemView.findViewById(R.id.tv_id);
            tv_date=(TextView)itemView.findViewById(R.id.tv_date);
            tv_feetype=(TextView)itemView.findViewById(R.id.tv_feetype);
            tv_term=(TextView)itemView.findViewById(R.id.tv_term);
            tv_installment=(TextView)itemView.findViewById(R.id.tv_installment);
            tv_receipt=(TextView)itemView.findViewById(R.id.tv_receipt);
            tv_student_name=(TextView)itemView.findViewById(R.id.tv_student_name);
            imageView=(ImageView)itemView.findViewById(R.id.img_view);
        }

    }
}
