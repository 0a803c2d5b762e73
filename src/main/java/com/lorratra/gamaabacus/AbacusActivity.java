/*
 * Shows the current exam term and a two-column grid of twelve week cards, and opens DayActivity
 * for the week the user taps. onCreate wires the toolbar and views and fills the term label. It
 * then calls getExamWeek, which builds the week list in memory and passes it to setupRecyclerview.
 * That list is shared with WeekAdapter, so it must exist before the adapter is created. The term
 * label prefers the exam_term of the user returned by SharedPrefManager and falls back to the
 * term_name entry of the MyPref preferences. A tapped week's id is written to MyPref under week_id
 * and also sent as an intent extra.
 */
package com.lorratra.gamaabacus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.Models.SpacesItemDecoration;
import com.lorratra.gamaabacus.Models.TermModel;
import com.lorratra.gamaabacus.Models.WeekModel;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbacusActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView exam_term_recyclerview;
    TextView term;
    /**
     * Created in setupRecyclerview over weekModels; it keeps that same list reference, so
     * assigning a new list to weekModels later does not change what this adapter shows.
     */
    WeekAdapter weekAdapter;
    /**
     * Set only on the fallback path in onCreate; it stays null when the stored user carries an
     * exam term.
     */
    String term_name;
     /**
      * Filled only by getExamterm, one entry per element of the server's exam_term array.
      */
     ArrayList<TermModel> termModels;
    /**
     * Shared with WeekAdapter; getExamWeek builds it anew on each call.
     */
    ArrayList<WeekModel> weekModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abacus);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {  // back navigation closes the screen
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exam_term_recyclerview = findViewById(R.id.exam_term_recyclerview);
        term = findViewById(R.id.term);

        // When the stored user's exam_term is empty, the label falls back to the term_name entry
        // in MyPref; a null user or a null exam_term would throw here, as both are dereferenced.
        if (SharedPrefManager.getInstance(this).getUser().exam_term.isEmpty()) {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                    "MyPref",
                    Context.MODE_PRIVATE);
            // getString returns the null default when term_name was never written, so the label
            // may be given null text.
            term_name = prefs.getString("term_name", null);
            term.setText(term_name);
        } else {
            term.setText(SharedPrefManager.getInstance(this).getUser().exam_term);

        }
       // Must run after the views are found, since it ends by attaching the adapter to
       // exam_term_recyclerview.
       getExamWeek();

    }
    /**
     * Builds twelve WeekModel entries in display order, ids "1" to "12" with matching ordinal
     * names, without any server call; each entry's index (0 to 11) later picks its card colour in
     * WeekAdapter.
     */
    private void getExamWeek(){
        weekModels=new ArrayList<>();
        WeekModel model=new WeekModel();
        model.weekId="1";
        model.weekName="1st Week";
        weekModels.add(model);
        WeekModel model1=new WeekModel();
        model1.weekId="2";
        model1.weekName="2nd Week";
        weekModels.add(model1);
        WeekModel model2=new WeekModel();
        model2.weekId="3";
        model2.weekName="3rd Week";
        weekModels.add(model2);
        WeekModel model3=new WeekModel();
        model3.weekId="4";
        model3.weekName="4th Week";
        weekModels.add(model3);

        WeekModel model4=new WeekModel();
        model4.weekId="5";
        model4.weekName="5th Week";
        weekModels.add(model4);

        WeekModel model5=new WeekModel();
        model5.weekId="6";
        model5.weekName="6th Week";
        weekModels.add(model5);
        WeekModel model6=new WeekModel();
        model6.weekId="7";
        model6.weekName="7th Week";
        weekModels.add(model6);
        WeekModel model7=new WeekModel();
        model7.weekId="8";
        model7.weekName="8th Week";
        weekModels.add(model7);
        WeekModel model8=new WeekModel();
        model8.weekId="9";
        model8.weekName="9th Week";
        weekModels.add(model8);
        WeekModel model9=new WeekModel();
        model9.weekId="10";
        model9.weekName="10th Week";
        weekModels.add(model9);
        WeekModel model10=new WeekModel();
        model10.weekId="11";
        model10.weekName="11th Week";
        weekModels.add(model10);
        WeekModel model11=new WeekModel();
        model11.weekId="12";
        model11.weekName="12th Week";
        weekModels.add(model11);

        // The list is complete before the adapter is built, so no notify call is needed
        // afterwards.
        setupRecyclerview();
    }


    /**
     * Each call creates a new adapter over the current weekModels and adds one more
     * SpacesItemDecoration to the view.
     */
    private void setupRecyclerview() {
        weekAdapter = new WeekAdapter(this, weekModels);
        // Create a grid layout with 2 columns
        // set layoutManager property of recyclerView
        exam_term_recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        // Nested scrolling is turned off so the grid does not take part in nested scroll with a
        // scrolling parent.
        exam_term_recyclerview.setNestedScrollingEnabled(false);
        // Add margin decoration
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.item_spacing);
        // Uses the same 2 as the grid's span count above, so the two values should change
        // together.
        exam_term_recyclerview.addItemDecoration(new SpacesItemDecoration(2, spacingInPixels, false, 0));
        exam_term_recyclerview.setAdapter(weekAdapter);
    }

     /**
      * Fetches exam terms by POST and collects each returned term into termModels, which is reset
      * first. The request runs asynchronously through the shared queue from VolleySingleton, so
      * the listeners fire later on the main thread.
      */
     private void getExamterm () {
        termModels = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, "https://school-app.example/app_ctrl/get_examTerms", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("category", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // getBoolean throws when status is missing or not a boolean value, which lands
                    // in the catch below and is only logged.
                    boolean status = object.getBoolean("status");

                    if (status) {
                        JSONArray jsonArray = object.getJSONArray("exam_term");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            TermModel model = new TermModel();
                            // A missing term key throws JSONException, leaving termModels with
                            // just the entries parsed before it.
                            model.setTerm(jsonObject.getString("term"));

                            termModels.add(model);
                        }
                        setupRecyclerview();
                    } else {
                        Toast.makeText(AbacusActivity.this, "No Data found !!", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
              Toast.makeText(AbacusActivity.this, "Unable To Connect,Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map stays empty, so the request carries no form parameters.
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };

        // Enqueuing returns at once; results arrive only through the listeners above.
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Binds each WeekModel to a card that shows the week's name and a fixed colour for its
     * position, and starts DayActivity on tap.
     */
    private class WeekAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<WeekModel> itemList;

        Context context;

        public WeekAdapter(Context context, ArrayList<WeekModel> itemList) {
            this.context = context;
            this.itemList = itemList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_exam_week, parent, false);


            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            final WeekModel model = itemList.get(position);
            holder.tv_week_name.setText(model.getWeekName());

            // Colours go by position, not by week id: positions 0 to 11 each get one shade, so all
            // twelve weeks are covered; any position above 11 would set no colour here.
            if (position==0){
                holder.card.setBackgroundColor(Color.parseColor("#EF5350"));
            }if (position==1){
                holder.card.setBackgroundColor(Color.parseColor("#EC407A"));
            }if (position==2){
                holder.card.setBackgroundColor(Color.parseColor("#AB47BC"));
            }if (position==3){
                holder.card.setBackgroundColor(Color.parseColor("#7E57C2"));
            }if (position==4){
                holder.card.setBackgroundColor(Color.parseColor("#5C6BC0"));
            }if (position==5){
                holder.card.setBackgroundColor(Color.parseColor("#42A5F5"));
            }if (position==6){
                holder.card.setBackgroundColor(Color.parseColor("#26C6DA"));
            }if (position==7){
                holder.card.setBackgroundColor(Color.parseColor("#26A69A"));
            }if (position==8){
                holder.card.setBackgroundColor(Color.parseColor("#66BB6A"));
            }if (position==9){
                holder.card.setBackgroundColor(Color.parseColor("#9CCC65"));
            }if (position==10){
                holder.card.setBackgroundColor(Color.parseColor("#D4E157"));
            }if (position==11){
                holder.card.setBackgroundColor(Color.parseColor("#FFCA28"));
            }

            // position is captured as final at bind time; since getExamWeek's list never changes
            // after binding, it still indexes the same week when the card is clicked.
            holder.itemView.setOnClickListener(new View.OnClickListener() {  // set on click listener
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(AbacusActivity.this,DayActivity.class);
                    // commit() writes synchronously, so week_id is stored in MyPref before
                    // DayActivity starts, and the same id also travels as an intent extra.
                    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                    editor.putString("week_id",itemList.get(position).getWeekId());
                    editor.commit();
                    intent.putExtra("week_id",itemList.get(position).getWeekId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Twelve for the list built in getExamWeek.
            return itemList.size();
        }


    }

    /**
     * Holds the week name label and the card whose background onBindViewHolder colours, looked up
     * once per inflated row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_week_name;
        CardView card;
        int i = new Random().nextInt(23);
        public MyViewHolder(View itemView) {
            super(itemView);

            tv_week_name = itemView.findViewById(R.id.tv_term_name);
            card=itemView.findViewById(R.id.card);

        }
    }

}
