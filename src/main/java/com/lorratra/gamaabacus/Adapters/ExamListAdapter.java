package com.lorratra.gamaabacus.Adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorratra.gamaabacus.Models.ExamListModel;
import com.lorratra.gamaabacus.Models.TeacherListModel;
import com.lorratra.gamaabacus.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Adapter for exam rows (date, franchise, term, status), with an optional loading row at the end.
 */
public class ExamListAdapter extends RecyclerView.Adapter<ExamListAdapter.MyViewHolder> {

    Context context;
    Onitemclicklistener listener;
    Animation pop;
    int lastposition=-1;
    int i=0;
    private static final int LOADING=1;
    private static final int NORMAL=0;
    /**
     * While true and the list holds items, the row at index examList.size() is the loading row.
     */
    boolean hasLoading=true;
    ArrayList<ExamListModel> examList=new ArrayList<ExamListModel>();

    public ExamListAdapter(Context context) {
        this.context=context;
    }

    public ExamListAdapter(Context context, boolean hasLoading) {
        this.context=context;
        this.hasLoading=hasLoading;
    }

    public void addItems (ArrayList<ExamListModel> items){
        int before=getItemCount();
        examList.addAll(items);
        // The range starts at the old size. For example, 4 existing items plus 6 new ones start at
        // 4.
        // The count is the rows added, the loading row too when the list was empty.
        notifyItemRangeInserted(examList.size()-items.size(),getItemCount()-before);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==LOADING){
            return new MyViewHolder(new ProgressBar(parent.getContext()));
        }
        // Item rows inflate this layout; the loading row is the progress bar above.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter__exam_layout, parent, false);
        return new ExamListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Only item rows are bound, because the loading position has no model behind it.
        if (getItemViewType(position) == NORMAL) {

            holder.tv_exam_date.setText(examList.get(position).getExam_date());
            holder.tv_franchise.setText(examList.get(position).getFranchise());
            holder.tv_term.setText(examList.get(position).getTerm());
            holder.tv_status.setText(examList.get(position).getStatus());

        }


    }

    @Override
    public int getItemCount() {

        // Empty data gives 0 rows regardless of hasLoading.
        if (examList.size()==0){
            return 0;
        }
        if (hasLoading){
            return examList.size()+1;
        }else {
            return examList.size();
        }
    }



    public int getItemViewType(int position){
        if (position == examList.size() && hasLoading){
            return LOADING;
        }else {
            return NORMAL;
        }
    }

    public void removeLoading(){
        // This must be set false before notifyItemRemoved, so that getItemCount already excludes
        // the footer at index examList.size().
        hasLoading=false;
        // An empty list never showed the loading row.
        if (examList.size()>0)
        notifyItemRemoved(examList.size());
        System.out.println("removed");
    }





    public class MyViewHolder extends RecyclerView.ViewHolder {
        int i=new Random().nextInt(23);
        AppCompatImageView img_view;

        TextView tv_exam_date;
        TextView tv_franchise;
        TextView tv_term;
        TextView tv_status;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_exam_date=itemView.findViewById(R.id.tv_exam_date);
            tv_franchise=itemView.findViewById(R.id.tv_franchise);
            tv_term=itemView.findViewById(R.id.tv_term);
            tv_status=itemView.findViewById(R.id.tv_status);

            img_view=itemView.findViewById(R.id.img_view);
        }
    }

    public interface Onitemclicklistener{
        void OnprofileClicked(TeacherListModel model);
    }
}
