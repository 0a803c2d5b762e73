/*
 * Lists seven fixed exam days, each marked as class or home work, in a coloured RecyclerView.
 * Tapping a day stores its id under day_id in the MyPref preferences and opens TestTermActivity.
 * onCreate calls getExamDays before setupRecyclerview so the adapter receives a filled, non-null
 * list.
 */
package com.lorratra.gamaabacus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorratra.gamaabacus.Models.DayModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DayActivity extends AppCompatActivity {
    RecyclerView exam_day_recyclerview;
    Toolbar toolbar;
    DayAdapter dayAdapter;

    /**
     * Filled only by getExamDays and null until then, so that call must come before
     * setupRecyclerview.
     */
    ArrayList<DayModel> dayModels;
    String weekId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day);

        getIntent();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar arrow closes this screen and returns to whatever started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        exam_day_recyclerview = (RecyclerView) findViewById(R.id.exam_day_recyclerview);

        getExamDays();
        setupRecyclerview();
    }

    /**
     * Rebuilds the list from scratch on each call, reusing one variable for seven new DayModel
     * objects. Ids run from "1" to "7" and match their "Day - n" names; only day 1 is class work,
     * and days 2 to 7 are home work.
     */
    private void getExamDays() {

        dayModels = new ArrayList<>();

        DayModel obj = new DayModel();
        obj.dayId = "1";
        obj.dayName = "Day - 1";
        obj.daywrk = "Class Work";

        dayModels.add(obj);

        obj = new DayModel();
        obj.dayId = "2";
        obj.daywrk = "Home Work";
        obj.dayName = "Day - 2";

        dayModels.add(obj);

        obj = new DayModel();
        obj.dayId = "3";
        obj.dayName = "Day - 3";
        obj.daywrk = "Home Work";

        dayModels.add(obj);

        obj = new DayModel();
        obj.dayId = "4";
        obj.dayName = "Day - 4";
        obj.daywrk = "Home Work";

        dayModels.add(obj);

        obj = new DayModel();
        obj.dayId = "5";
        obj.dayName = "Day - 5";
        obj.daywrk = "Home Work";

        dayModels.add(obj);

        obj = new DayModel();
        obj.dayId = "6";
        obj.dayName = "Day - 6";
        obj.daywrk = "Home Work";

        dayModels.add(obj);

        obj = new DayModel();
        obj.dayId = "7";
        obj.dayName = "Day - 7";
        obj.daywrk = "Home Work";

        dayModels.add(obj);
    }

    /**
     * Binds dayModels by reference, so the adapter shows exactly the seven entries built before
     * it.
     */
    private void setupRecyclerview() {
        dayAdapter = new DayAdapter(this, dayModels);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        exam_day_recyclerview.setLayoutManager(mLayoutManager);
        exam_day_recyclerview.setItemAnimator(new DefaultItemAnimator());
        exam_day_recyclerview.setAdapter(dayAdapter);
    }

    /**
     * Binds each day's name and work label and gives every row its own click target and colours.
     */
    private class DayAdapter extends RecyclerView.Adapter<MyViewHolder> {
        Context context;
        private List<DayModel> itemList;

        public DayAdapter(Context context, ArrayList<DayModel> dayList) {
            this.context = context;
            this.itemList = dayList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_day_item, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final DayModel myModel = itemList.get(position);
            holder.tv_day.setText(myModel.getDayName());
            holder.wrk.setText(myModel.getDaywrk());

            // The listener keeps the position it was bound with to look up the day id, so tapping
            // the third row stores "3".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // remember the selected day for the test screens

                    Intent i = new Intent(DayActivity.this, TestTermActivity.class);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the TestTermActivity started next already sees the new
                    // day_id. Each tap overwrites the previous value.
                    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                    editor.putString("day_id", itemList.get(position).getDayId());
                    editor.apply();

                    startActivity(i);

                }
            });
            // Positions 0 to 6 each get their own header and body colour pair. With exactly seven
            // items every row is coloured, but a row past position 6 would keep the colours its
            // recycled holder last had.
            if (position == 0) {
                holder.header.setBackgroundColor(Color.parseColor("#FFCDD2"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#EF5350"));

            }
            if (position == 1) {
                holder.header.setBackgroundColor(Color.parseColor("#F48FB1"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#EC407A"));

            }
            if (position == 2) {
                holder.header.setBackgroundColor(Color.parseColor("#CE93D8"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#AB47BC"));
            }
            if (position == 3) {
                holder.header.setBackgroundColor(Color.parseColor("#B39DDB"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#7E57C2"));
            }
            if (position == 4) {
                holder.header.setBackgroundColor(Color.parseColor("#9FA8DA"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#5C6BC0"));

            }
            if (position == 5) {
                holder.header.setBackgroundColor(Color.parseColor("#90CAF9"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#42A5F5"));
            }
            if (position == 6) {
                holder.header.setBackgroundColor(Color.parseColor("#80DEEA"));
                holder.linearLayout.setBackgroundColor(Color.parseColor("#26C6DA"));
            }
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    /**
     * Caches the day name, work label and the two coloured layouts that onBindViewHolder fills for
     * each row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        int i = new Random().nextInt(23);
        TextView tv_day;
        TextView wrk;
        RelativeLayout linearLayout, header;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            wrk = (TextView) itemView.findViewById(R.id.wrk);
            linearLayout = itemView.findViewById(R.id.linear);
            header = itemView.findViewById(R.id.header);

        }
    }
}
