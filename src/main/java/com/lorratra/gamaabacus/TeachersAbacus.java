/*
 * Builds a fixed grid of twelve week cards in two columns without calling the server, colouring
 * each card from a palette by its position. The term name is shown in the header and written as
 * soon as the screen opens. The week id is written only when a card is tapped, and always before
 * the next screen starts, so that screen reads both values from preferences rather than from
 * intent extras. The toolbar's navigation icon just closes the screen.
 */
package com.lorratra.gamaabacus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorratra.gamaabacus.Models.SpacesItemDecoration;
import com.lorratra.gamaabacus.Models.WeekModel;

import java.util.ArrayList;

/**
 * The teacher's grid of the twelve weeks of the term given as "term_name". The term and the
 * tapped week are stored in "MyPref" for TeachersDayActivity and TeachersExamType.
 */
public class TeachersAbacus extends AppCompatActivity {
    /**
     * Twelve colours, one for each week; position % length would wrap around if the list ever held
     * more rows.
     */
    private static final String[] COLORS = {"#EF5350", "#EC407A", "#AB47BC", "#7E57C2", "#5C6BC0",
            "#42A5F5", "#26C6DA", "#26A69A", "#66BB6A", "#9CCC65", "#D4E157", "#FFCA28"};
    ArrayList<WeekModel> weekModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abacus);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The term name comes from the intent and is written at once, so later screens can read it
        // without extras.
        String term_name = getIntent().getStringExtra("term_name");
        ((TextView) findViewById(R.id.term)).setText(term_name);
        // commit writes synchronously, so the value is saved before any tap can start the next
        // screen.
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("term_name", term_name).commit();

        // Ids run from "1" to "12", and names get an ordinal suffix: 1 gives "1st Week", 3 gives
        // "3rd Week", and 11 gives "11th Week", since only 1 to 3 get special suffixes.
        for (int i = 1; i <= 12; i++) {
            WeekModel model = new WeekModel();
            model.weekId = String.valueOf(i);
            model.weekName = i + (i == 1 ? "st" : i == 2 ? "nd" : i == 3 ? "rd" : "th") + " Week";
            weekModels.add(model);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.exam_term_recyclerview);
        // Two columns; the decoration below is given the same span count of 2.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setNestedScrollingEnabled(false);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.item_spacing);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2, spacingInPixels, false, 0));
        recyclerView.setAdapter(new WeekAdapter());
    }

    private class WeekAdapter extends RecyclerView.Adapter<WeekHolder> {
        @Override
        public WeekHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WeekHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_exam_week, parent, false));
        }

        @Override
        public void onBindViewHolder(WeekHolder holder, int position) {
            // The model is final so the click listener can capture it. Each bind replaces the
            // holder's listener, so a recycled card opens the week it now shows.
            final WeekModel model = weekModels.get(position);
            holder.tv_term_name.setText(model.getWeekName());
            holder.card.setBackgroundColor(Color.parseColor(COLORS[position % COLORS.length]));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only "week_id" changes per tap, while "term_name" stays as written in
                    // onCreate. commit finishes before startActivity, so TeachersDayActivity sees
                    // the new week.
                    SharedPreferences.Editor editor = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                    editor.putString("week_id", model.getWeekId());
                    editor.commit();
                    startActivity(new Intent(TeachersAbacus.this, TeachersDayActivity.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            // This is always 12, because the list is filled once in onCreate and never changed.
            return weekModels.size();
        }
    }

    private class WeekHolder extends RecyclerView.ViewHolder {
        TextView tv_term_name;
        CardView card;

        /**
         * The views are looked up once per holder and reused by every bind.
         */
        WeekHolder(View itemView) {
            super(itemView);
            tv_term_name = itemView.findViewById(R.id.tv_term_name);
            card = itemView.findViewById(R.id.card);
        }
    }
}
