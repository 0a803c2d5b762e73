/*
 * Shows a vertical list of six rows, each inflated from the branch row layout. onCreate wires the
 * toolbar's back action to finish() and then calls setupRecyclerview, which attaches a
 * BranchAdapter with a linear layout manager. The adapter has no data source: its row count is
 * fixed and binding sets no text on the four views that MyViewHolder finds, so each row shows what
 * the layout itself holds.
 */
package com.lorratra.gamaabacus;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Random;

public class BranchActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView branch_recyclerview;
    private RecyclerView.LayoutManager mLayoutManager;
    BranchAdapter branchAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {  // back navigation closes the screen
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        branch_recyclerview=findViewById(R.id.branch_recyclerview);
        setupRecyclerview();
    }
    /**
     * Must run after branch_recyclerview is found in onCreate, as it sets the manager and adapter
     * on that view.
     */
    private void setupRecyclerview() {
        branchAdapter = new BranchAdapter(this);
        mLayoutManager = new LinearLayoutManager(this);
        branch_recyclerview.setLayoutManager(mLayoutManager);
        // Fits here because the row count never changes after the adapter is set, so the view need
        // not re-measure itself for content changes.
        branch_recyclerview.setHasFixedSize(true);
        branch_recyclerview.setItemAnimator(new DefaultItemAnimator());
        branch_recyclerview.setAdapter(branchAdapter);
    }
    private class BranchAdapter extends RecyclerView.Adapter<MyViewHolder> {

        Context context;

        public BranchAdapter(Context context) {
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_branch_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Attaches a listener with an empty body, so taps have no effect; none of the holder's
         * text views are set.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {  // set on click listener
                @Override
                public void onClick(View v) {

                }
            });
        }

        @Override
        public int getItemCount() {
            // Fixed at six rows, independent of any data.
            return 6;
        }


    }

    /**
     * Looks up the four text views of a branch row once per inflated view, so binding can reuse
     * them.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_branch_name, tv_branch_address, tv_branch_phone, tv_branch_country;
        int i = new Random().nextInt(23);

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_branch_name=itemView.findViewById(R.id.tv_branch_name);
            tv_branch_address=itemView.findViewById(R.id.tv_branch_address);
            tv_branch_country=itemView.findViewById(R.id.tv_branch_country);
            tv_branch_phone=itemView.findViewById(R.id.tv_branch_phone);

        }
    }
}
