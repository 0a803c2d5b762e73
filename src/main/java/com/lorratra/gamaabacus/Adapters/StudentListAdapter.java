/*
 * Lists students in a RecyclerView as rows of admission id, term and name, followed by a
 * progress-bar row while more pages may load. addItems appends a page and notifies the inserted
 * range, updateItem swaps one row in place, and removeLoading drops the footer when paging ends.
 * Tapping a row's image opens StudentDetailActivity with the admission id passed as the
 * "student_id" extra.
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

import com.lorratra.gamaabacus.Models.StudentListModel;
import com.lorratra.gamaabacus.R;
import com.lorratra.gamaabacus.StudentDetailActivity;

import java.util.ArrayList;
import java.util.Random;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.MyViewHolder> {

    Context context;
    Animation pop;
    int lastposition=-1;
    private static final int LOADING=1;
    private static final int NORMAL=0;
    boolean hasLoading=true;
    ArrayList<StudentListModel> studentList=new ArrayList<StudentListModel>();

    public StudentListAdapter(Context context) {
        this.context=context;
    }

    public StudentListAdapter(Context context, boolean hasLoading) {
        this.context=context;
        this.hasLoading=hasLoading;
    }

    public void addItems (ArrayList<StudentListModel> items){
        // The count is measured before addAll because it depends on the list size. Example: 12
        // items plus the footer give 13, and after 3 more the count is 16, so 3 rows are inserted
        // at 12.
        int before=getItemCount();
        studentList.addAll(items);
        // The range begins at the old size. For example, 12 existing items plus 3 new ones start
        // at 12.
        // The count is the rows added, the loading row too when the list was empty.
        notifyItemRangeInserted(studentList.size()-items.size(),getItemCount()-before);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==LOADING){
            // The footer holder is a bare ProgressBar, so tv_sno, tv_id, tv_name and img_view are
            // all null for it.
            return new MyViewHolder(new ProgressBar(parent.getContext()));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter__student_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (getItemViewType(position) == NORMAL) {

            // tv_sno shows the admission id and tv_id shows the term.
            holder.tv_sno.setText(studentList.get(position).getAdmission_id());
            holder.tv_id.setText(studentList.get(position).getTerm());
            holder.tv_name.setText(studentList.get(position).getName());


        }



        // This is skipped for the footer, whose img_view is null. The click looks up studentList
        // at the position captured at bind time.
        if (getItemViewType(position) == NORMAL)
        holder.img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, StudentDetailActivity.class);
                intent.putExtra("student_id",studentList.get(position).getAdmission_id());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {

        // An empty list means zero rows even with hasLoading set, so no lone spinner is shown.
        if (studentList.size()==0){
            return 0;
        }
        if (hasLoading){
            return studentList.size()+1;
        }else {
            return studentList.size();
        }
    }



    public int getItemViewType(int position){
        // The footer is only at index studentList.size() and only while hasLoading is true.
        if (position == studentList.size() && hasLoading){
            return LOADING;
        }else {
            return NORMAL;
        }
    }

    public void removeLoading(){
        hasLoading=false;
        // hasLoading goes false first, so the count already excludes the footer being removed.
        // An empty list never showed the loading row.
        if (studentList.size()>0)
        notifyItemRemoved(studentList.size());
        System.out.println("removed");
    }

    /**
     * position must index an existing student, because ArrayList.set throws
     * IndexOutOfBoundsException for the footer index or beyond.
     */
    public void updateItem(StudentListModel item, int position){

        studentList.set(position, item);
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
