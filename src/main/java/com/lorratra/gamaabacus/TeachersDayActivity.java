/*
 * Builds a fixed list of seven day entries in memory, shows them as a vertical RecyclerView with
 * one colour pair per row, and opens TeachersExamType when a row is tapped. Instead of an intent
 * extra, the chosen day's id is handed over through the "MyPref" shared preferences under
 * "day_id", which TeachersExamType reads in its own onCreate. onCreate must fill dayModels before
 * the adapter is built, because the adapter keeps that list reference and reads it for every count
 * and bind.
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

public class TeachersDayActivity extends AppCompatActivity {

    RecyclerView exam_day_recyclerview;
    /**
     * Filled once by getExamDays and shared by reference with dayAdapter, so the adapter sees
     * exactly these entries.
     */
    ArrayList<DayModel> dayModels;
    DayAdapter dayAdapter;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers_day);
        Intent i = getIntent();
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        exam_day_recyclerview = (RecyclerView) findViewById(R.id.exam_day_recyclerview);
        // getExamDays must run before setupRecyclerview. The adapter stores the dayModels
        // reference it is given, and a null list would make getItemCount throw
        // NullPointerException on the first layout pass.
        getExamDays();
        setupRecyclerview();

    }
    /**
     * Builds seven entries with ids "1" to "7" and names "Day - 1" to "Day - 7". Only the first is
     * labelled "Class Work"; the other six are "Home Work".
     */
    private void getExamDays() {
        dayModels = new ArrayList<>();
        DayModel dayModel = new DayModel();
        dayModel.dayId = "1";
        dayModel.dayName = "Day - 1";
        dayModel.daywrk = "Class Work";
        dayModels.add(dayModel);
        DayModel dayModel2 = new DayModel();
        dayModel2.dayId = "2";
        dayModel2.daywrk = "Home Work";
        dayModel2.dayName = "Day - 2";
        dayModels.add(dayModel2);

        DayModel dayModel3 = new DayModel();
        dayModel3.dayId = "3";
        dayModel3.dayName = "Day - 3";
        dayModel3.daywrk = "Home Work";
        dayModels.add(dayModel3);
        DayModel dayModel4 = new DayModel();
        dayModel4.dayId = "4";
        dayModel4.dayName = "Day - 4";
        dayModel4.daywrk = "Home Work";
        dayModels.add(dayModel4);
        DayModel dayModel5 = new DayModel();
        dayModel5.dayId = "5";
        dayModel5.dayName = "Day - 5";
        dayModel5.daywrk = "Home Work";
        dayModels.add(dayModel5);
        DayModel dayModel6 = new DayModel();
        dayModel6.dayId = "6";
        dayModel6.dayName = "Day - 6";
        dayModel6.daywrk = "Home Work";
        dayModels.add(dayModel6);
        DayModel dayModel7 = new DayModel();
        dayModel7.dayId = "7";
        dayModel7.dayName = "Day - 7";
        dayModel7.daywrk = "Home Work";
        dayModels.add(dayModel7);
    }
    /**
     * LinearLayoutManager with its default vertical orientation stacks one row per day in a single
     * scrolling column.
     */
    private void setupRecyclerview() {
        dayAdapter = new DayAdapter(this, dayModels);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        exam_day_recyclerview.setLayoutManager(mLayoutManager);
        exam_day_recyclerview.setItemAnimator(new DefaultItemAnimator());
        exam_day_recyclerview.setAdapter(dayAdapter);
    }

    /**
     * Caches the row's child views once per inflated teachers_day_layout, so binding does not
     * search the view tree again each time a row is reused.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_day,wrk,no;
        RelativeLayout header,linearLayout;
        int i = new Random().nextInt(23);
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            wrk = (TextView) itemView.findViewById(R.id.wrk);
            no = (TextView) itemView.findViewById(R.id.no);
            header = (RelativeLayout) itemView.findViewById(R.id.header);
            linearLayout=(RelativeLayout)itemView.findViewById(R.id.linear);
        }
    }
    private class DayAdapter extends RecyclerView.Adapter<MyViewHolder> {
        Context context;
        private List<DayModel> itemList;

        /**
         * Keeps the caller's list rather than a copy, so changes to dayModels show up after the
         * adapter is notified.
         */
        public DayAdapter(Context context, ArrayList<DayModel> itemList) {
            this.context = context;
            this.itemList = itemList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup,final int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.teachers_day_layout, viewGroup, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final DayModel model = itemList.get(position);
            // The work label goes in "wrk" and the numeric id, not the day name, goes in "no".
            holder.wrk.setText(model.getDaywrk());
            holder.no.setText(model.getDayId());
            // Each of the seven positions has its own fixed pair of colours: a lighter value for
            // header and a darker value for linearLayout. For example, position 2 (id "3") gets
            // #CE93D8 on the header and #AB47BC on the body.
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
            // The listener captures the bind-time position, so a tap on row 4 stores id "5".
            // SharedPreferences.apply updates the in-memory values at once and writes to disk
            // later, so TeachersExamType, started on the next line, already reads the new
            // "day_id".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i=new Intent(TeachersDayActivity.this,TeachersExamType.class);
                    SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("day_id", itemList.get(position).getDayId());
                    editor.apply();
                    startActivity(i);

                }
            });
        }

        @Override
        public int getItemCount() {
            // Equals the seven entries from getExamDays.
            return itemList.size();
        }
    }
}
