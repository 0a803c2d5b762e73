/*
 * Lists teachers in a RecyclerView as numbered rows of teacher id and name, with a progress-bar
 * footer while more pages may follow. addItems appends a page, updateItem replaces one row, and
 * removeLoading ends paging; all three change teacherList and then send the matching notification.
 * getItemCount and getItemViewType derive the footer from teacherList.size() and hasLoading.
 * Tapping a row's image opens TeacherDetailActivity with the "teacher_id" extra.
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

import com.lorratra.gamaabacus.Models.TeacherListModel;
import com.lorratra.gamaabacus.R;
import com.lorratra.gamaabacus.TeacherDetailActivity;

import java.util.ArrayList;
import java.util.Random;

public class TeacherListAdapter extends RecyclerView.Adapter<TeacherListAdapter.MyViewHolder> {

    Context context;
    Onitemclicklistener listener;
    Animation pop;
    int lastposition=-1;
    int i=0;
    private static final int LOADING=1;
    private static final int NORMAL=0;
    boolean hasLoading=true;
    ArrayList<TeacherListModel> teacherList=new ArrayList<TeacherListModel>();

    public TeacherListAdapter(Context context) {
        this.context=context;
    }

    public TeacherListAdapter(Context context, boolean hasLoading) {
        this.context=context;
        this.hasLoading=hasLoading;
    }

    public void addItems (ArrayList<TeacherListModel> items){
        // The count is read before addAll because getItemCount follows the list size. Example: 20
        // items plus the footer give 21, and adding 10 gives 31, so 10 rows are inserted at 20 and
        // the footer moves to 30.
        int before=getItemCount();
        teacherList.addAll(items);
        // Notification starts at the first appended index. For example, 20 existing items plus 10
        // new ones start at 20.
        // The count is the rows added, the loading row too when the list was empty.
        notifyItemRangeInserted(teacherList.size()-items.size(),getItemCount()-before);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==LOADING){
            // A bare ProgressBar has no ids to find, so this holder's fields are all null and it
            // must never reach the item binding.
            return new MyViewHolder(new ProgressBar(parent.getContext()));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter__item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (getItemViewType(position) == NORMAL) {

            holder.tv_id.setText(teacherList.get(position).getTeacher_id());
              holder.tv_name.setText(teacherList.get(position).getTeacher_name());
            // The serial is 1-based from the adapter position: the row at position 4 shows 5.
            holder.tv_sno.setText(String.valueOf(position+1));

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



            }
        });

        // The check is needed because the footer has no img_view. The click reads teacherList at
        // the position this row was bound with.
        if (getItemViewType(position) == NORMAL)
        holder.img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, TeacherDetailActivity.class);
                intent.putExtra("teacher_id",teacherList.get(position).getTeacher_id());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {

        // No items means no rows, even while hasLoading is true.
        if (teacherList.size()==0){
            return 0;
        }
        if (hasLoading){
            return teacherList.size()+1;
        }else {
            return teacherList.size();
        }
    }



    public int getItemViewType(int position){
        // Example: with 20 items and hasLoading true, index 20 is LOADING and 0 to 19 are NORMAL.
        if (position == teacherList.size() && hasLoading){
            return LOADING;
        }else {
            return NORMAL;
        }
    }

    public void removeLoading(){
        hasLoading=false;
        // The flag flips before the notify, so the count is already one less when the footer's
        // index is removed.
        // An empty list never showed the loading row.
        if (teacherList.size()>0)
        notifyItemRemoved(teacherList.size());
        System.out.println("removed");
    }

    /**
     * Swaps the model at position and rebinds only that row. position must be below
     * teacherList.size(), because ArrayList.set throws otherwise.
     */
    public void updateItem(TeacherListModel item, int position){

        teacherList.set(position, item);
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

    public interface Onitemclicklistener{
        void OnprofileClicked(TeacherListModel model);
    }
}
