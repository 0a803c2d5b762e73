/*
 * Loads the list of exam terms from the server and shows them as coloured cards in a two-column
 * grid. get_examTerms posts an empty form and numbers each returned term from 1 in arrival order.
 * On success it builds the adapter through setupRecyclerview; on a false status, bad JSON or a
 * network error it shows a message instead. Tapping a card opens TeachersAbacus with that term's
 * name in the "term_name" extra.
 */
package com.lorratra.gamaabacus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.Models.SpacesItemDecoration;
import com.lorratra.gamaabacus.Models.TermsModel;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachersTermActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    Toolbar toolbar;
    ArrayList<TermsModel> termModels;
    TermAdapter termAdapter;
    ProgressDialog proDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers_term);
        recyclerView = findViewById(R.id.recyclerview);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        get_examTerms();
    }

    public void get_examTerms() {
        proDialog = new ProgressDialog(this,R.style.MyAlertDialogStyle);
        proDialog.setMessage("Please wait...");
        proDialog.show();
        // A fresh list on each call; the adapter is built on it only after parsing finishes.
        termModels = new ArrayList<>();
        StringRequest stringRequest = new StringRequest
                (Request.Method.POST, "https://school.example/app_ctrl/get_examTerms", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Terms", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("status")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("exam_term");
                                // num is the 1-based display number, so the third term in the
                                // array gets "3".
                                int num=0;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    num=num+1;
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    TermsModel termModel = new TermsModel(
                                            String.valueOf(num), json.getString("term"));
                                    termModels.add(termModel);
                                }
                                // The adapter is created only after the loop, so the grid is first
                                // filled with the complete list.
                                setupRecyclerview();
                                proDialog.dismiss();
                            } else {
                                // Each outcome dismisses the dialog: success, false status, the
                                // JSON failure path below and the network error listener.
                                proDialog.dismiss();
                                Snackbar.make(findViewById(android.R.id.content), "No Data found !!", Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            proDialog.dismiss();
                            Snackbar.make(findViewById(android.R.id.content), "No Data found !!", Snackbar.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proDialog.dismiss();
                        // Volley leaves networkResponse null when no reply arrived at all, such as
                        // with no connection, so the body is logged only when one exists.
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            Log.e("Errors", new String(response.data));
                        }
                        Toast.makeText(TeachersTermActivity.this, "Unable To Connect,Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // An empty form: the request carries no user or exam id.
                Map<String, String> params = new HashMap<String, String>();
                Log.d("tparams", String.valueOf(params));
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    private void setupRecyclerview() {
        termAdapter = new TermAdapter(this, termModels);
        new LinearLayoutManager(this);
        // Two columns, matching the span count of 2 given to SpacesItemDecoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setNestedScrollingEnabled(false);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.item_spacing);
        // addItemDecoration appends, so each call to setupRecyclerview adds one more spacing
        // decoration to the same RecyclerView.
        recyclerView.addItemDecoration(new SpacesItemDecoration(2, spacingInPixels, false, 0));
        recyclerView.setAdapter(termAdapter);
    }

    /**
     * Binds TermsModel items to cards. It keeps the list it was given rather than a copy, so it
     * sees whatever termModels holds.
     */
    private class TermAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<TermsModel> itemList;
        Context context;

        public TermAdapter(Context context, ArrayList<TermsModel> itemlist) {
            this.context = context;
            this.itemList = itemlist;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.terms_items, parent, false);
            return new TeachersTermActivity.MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            final TermsModel model = itemList.get(position);
            // Positions 0 to 6 each get a fixed pastel colour. From position 7 on, no colour is
            // set, so a recycled card keeps whatever colour it was last given, or else the
            // layout's own.
            if (position==0){
                holder.card.setBackgroundColor(Color.parseColor("#FFCDD2"));

            }
            if (position==1){
                holder.card.setBackgroundColor(Color.parseColor("#F48FB1"));

            }
            if (position==2){
                holder.card.setBackgroundColor(Color.parseColor("#CE93D8"));

            }
            if (position==3){
                holder.card.setBackgroundColor(Color.parseColor("#B39DDB"));

            }
            if (position==4){
                holder.card.setBackgroundColor(Color.parseColor("#9FA8DA"));

            }
            if (position==5){
                holder.card.setBackgroundColor(Color.parseColor("#90CAF9"));

            }
            if (position==6){
                holder.card.setBackgroundColor(Color.parseColor("#80DEEA"));

            }
            holder.term.setText(model.getTerm() + " Term");
            holder.no.setText(model.getTerm_id());
            // The listener reads the item at the bound position when tapped and passes only its
            // term as an extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeachersTermActivity.this,TeachersAbacus.class);
                    intent.putExtra("term_name",itemList.get(position).getTerm());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return itemList.size();

        }
    }

    /**
     * Holds the views the adapter sets: the term label, its number and the card whose background
     * is coloured.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView identifier, term, tv_no_row, tv_digit, no;
        LinearLayout linearLayout;
        int randomValue = new Random().nextInt(23);
        CardView card;

        public MyViewHolder(View itemView) {
            super(itemView);
            term = itemView.findViewById(R.id.term);
            no=itemView.findViewById(R.id.no);
            card=itemView.findViewById(R.id.card);

        }
    }
}
