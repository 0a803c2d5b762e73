/*
 * Lists franchises in a RecyclerView as numbered rows of id and name, with a progress-bar footer
 * row while more pages may follow. Pages arrive through addItems, updateItem replaces single rows,
 * and removeLoading ends paging by dropping the footer. Each of these changes franchiseList and
 * then sends the matching change notification. Tapping a row's image opens DetailFranchiseActivity
 * with that franchise's id under the "franchise_id" extra.
 */
package com.lorratra.gamaabacus.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorratra.gamaabacus.DetailFranchiseActivity;
import com.lorratra.gamaabacus.Models.FranchiseListModel;
import com.lorratra.gamaabacus.R;

import java.util.ArrayList;
import java.util.Random;

public class FranchiseListAdapter extends RecyclerView.Adapter<FranchiseListAdapter.MyViewHolder> {

    Context context;
    Animation pop;
    int lastposition=-1;
    int i=0;
    private static final int LOADING=1;
    private static final int NORMAL=0;
    boolean hasLoading=true;
    ArrayList<FranchiseListModel> franchiseList=new ArrayList<FranchiseListModel>();

    public FranchiseListAdapter(Context context) {
        this.context=context;
    }

    public FranchiseListAdapter(Context context, boolean hasLoading) {
        this.context=context;
        this.hasLoading=hasLoading;
    }

    public void addItems (ArrayList<FranchiseListModel> items){
        // The count is taken before addAll because getItemCount depends on the list size. Example:
        // an empty list with hasLoading gives 0, and adding 4 gives 5, so 5 rows are inserted at
        // 0, the fifth being the progress row.
        int before=getItemCount();
        franchiseList.addAll(items);
        // Notification starts at the first newly appended index. For example, 8 existing items
        // plus 2 new ones start at 8.
        // The count is the rows added, the loading row too when the list was empty.
        notifyItemRangeInserted(franchiseList.size()-items.size(),getItemCount()-before);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==LOADING){
            // The footer holder wraps a bare ProgressBar, so its text and image fields resolve to
            // null, and both NORMAL checks in onBindViewHolder depend on this.
            return new MyViewHolder(new ProgressBar(parent.getContext()));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter__franchiseitem_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (getItemViewType(position) == NORMAL) {

            holder.tv_id.setText(franchiseList.get(position).getFranchise_id());
              holder.tv_name.setText(franchiseList.get(position).getFranchise_name());
            // The serial number is 1-based from the adapter position: position 0 shows 1.
            holder.tv_sno.setText(String.valueOf(position+1));

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



            }
        });

        // The check is needed because the loading row has no img_view. The click reads
        // franchiseList at the position captured when this row was bound.
        if (getItemViewType(position) == NORMAL)
        holder.img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, DetailFranchiseActivity.class);
                intent.putExtra("franchise_id",franchiseList.get(position).getFranchise_id());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {

        // With no items the count is 0 whatever hasLoading holds; otherwise 7 items with the
        // footer report 8.
        if (franchiseList.size()==0){
            return 0;
        }
        if (hasLoading){
            return franchiseList.size()+1;
        }else {
            return franchiseList.size();
        }
    }



    public int getItemViewType(int position){
        // Only index franchiseList.size() can be the footer, and only while hasLoading is true;
        // every other index maps to an item.
        if (position == franchiseList.size() && hasLoading){
            return LOADING;
        }else {
            return NORMAL;
        }
    }

    public void removeLoading(){
        hasLoading=false;
        // Clearing the flag first keeps getItemCount consistent with the removal at the footer's
        // index.
        // An empty list never showed the loading row.
        if (franchiseList.size()>0)
        notifyItemRemoved(franchiseList.size());
        System.out.println("removed");
    }

    /**
     * Replaces one item and rebinds just that row. position must be an existing item index,
     * because ArrayList.set throws IndexOutOfBoundsException otherwise, and that includes the
     * footer index.
     */
    public void updateItem(FranchiseListModel item, int position){

        franchiseList.set(position, item);
        notifyItemChanged(position);
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {
        int i=new Random().nextInt(23);
        AppCompatImageView img_view;
        TextView tv_sno;
        TextView tv_id;
        TextView tv_name;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_sno=itemView.findViewById(R.id.tv_sno);
            tv_id=itemView.findViewById(R.id.tv_id);
            tv_name=itemView.findViewById(R.id.tv_name);

            img_view=itemView.findViewById(R.id.img_view);
        }
    }


}
