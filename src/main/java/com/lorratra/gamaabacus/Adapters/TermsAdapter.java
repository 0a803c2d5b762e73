/*
 * Shows terms as tappable cards in a RecyclerView backed by the caller's list. Tapping a card
 * stores that term's name in the "MyPref" shared preferences under "term_name" and then starts
 * AbacusActivity.
 */
package com.lorratra.gamaabacus.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorratra.gamaabacus.AbacusActivity;
import com.lorratra.gamaabacus.Models.TermsModel;
import com.lorratra.gamaabacus.R;

import java.util.ArrayList;

public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.ViewHolder> {

    Context context;
    ArrayList<TermsModel> arrayList;

    /**
     * The adapter keeps the caller's list object itself rather than a copy, so later changes to it
     * show up once the caller notifies the adapter.
     */
    public TermsAdapter(Context context, ArrayList<TermsModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.terms_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // item is final, so the click uses the term bound to this row.
        final TermsModel item= arrayList.get(position);

        holder.term.setText(item.getTerm());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Private mode keeps this preferences file to this app.
                SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("term_name", item.getTerm());
                // commit writes synchronously, so the term is saved before AbacusActivity is
                // started.
                editor.commit();
                Intent intent = new Intent(context, AbacusActivity.class);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {

        // The row count follows the list, so an empty list shows no cards.
        return arrayList.size();
    }

    public class  ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView term;
        TextView price;
        CardView cardView;

        /**
         * Only the term text and the card are looked up here; the card is the click target set in
         * onBindViewHolder.
         */
        public ViewHolder(View view) {
            super(view);


            term=view.findViewById(R.id.term);
            cardView = view.findViewById(R.id.card);

        }
    }
}
