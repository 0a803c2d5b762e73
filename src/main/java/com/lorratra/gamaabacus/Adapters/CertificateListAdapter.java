/*
 * Shows certificate records in a RecyclerView as rows of certificate number, name and term, with
 * an optional progress-bar row after the last item for paged loading. Callers pass in pages
 * through addItems, which appends to certificateList and notifies the inserted range.
 * removeLoading then drops the trailing progress row once no more pages are expected. getItemCount
 * and getItemViewType both derive the footer from certificateList.size() and hasLoading, so those
 * two values together decide every row's type and the total count.
 */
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

import com.lorratra.gamaabacus.Models.CertificateModel;
import com.lorratra.gamaabacus.Models.TeacherListModel;
import com.lorratra.gamaabacus.R;

import java.util.ArrayList;
import java.util.Random;

public class CertificateListAdapter extends RecyclerView.Adapter<CertificateListAdapter.MyViewHolder> {

    Context context;
    Onitemclicklistener listener;
    Animation pop;
    int lastposition=-1;
    int i=0;
    /**
     * View type codes: NORMAL rows bind a certificate, and LOADING marks the trailing progress
     * row.
     */
    private static final int LOADING=1;
    private static final int NORMAL=0;
    /**
     * While true and the list is non-empty, one extra row sits at index certificateList.size().
     */
    boolean hasLoading=true;
    ArrayList<CertificateModel> certificateList=new ArrayList<CertificateModel>();

    public CertificateListAdapter(Context context) {
        this.context=context;
    }

    public CertificateListAdapter(Context context, boolean hasLoading) {
        this.context=context;
        this.hasLoading=hasLoading;
    }

    public void addItems (ArrayList<CertificateModel> items){
        // The count is taken before addAll because getItemCount depends on the list size. Example:
        // 10 items plus the loading row give 11, and adding 5 gives 16, so 5 rows are inserted at
        // 10 and the progress row moves to 15.
        int before=getItemCount();
        certificateList.addAll(items);
        // Notification starts at the first new index. For example, 10 existing items plus 5 new
        // ones start at 10.
        // The count is the rows added, the loading row too when the list was empty.
        notifyItemRangeInserted(certificateList.size()-items.size(),getItemCount()-before);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==LOADING){
            // A bare ProgressBar has no child views and no id, so every findViewById in
            // MyViewHolder returns null for this holder, and onBindViewHolder must skip it.
            return new MyViewHolder(new ProgressBar(parent.getContext()));
        }
        // Item rows get this layout; the loading row is the progress bar above.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_certificate_list, parent, false);
        return new CertificateListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Only item rows are bound, because the loading row's holder has no text views to fill.
        if (getItemViewType(position) == NORMAL) {

            holder.tv_cert_no.setText(certificateList.get(position).getCertno());
            holder.tv_name.setText(certificateList.get(position).getName());
            holder.tv_term.setText(certificateList.get(position).getTerm());

        }


    }

    @Override
    public int getItemCount() {

        // An empty list reports no rows even while hasLoading is true, so the progress row appears
        // only after the first page arrives.
        if (certificateList.size()==0){
            return 0;
        }
        if (hasLoading){
            return certificateList.size()+1;
        }else {
            return certificateList.size();
        }
    }



    public int getItemViewType(int position){
        if (position == certificateList.size() && hasLoading){
            return LOADING;
        }else {
            return NORMAL;
        }
    }

    public void removeLoading(){
        // Example: with 10 items the count falls from 11 to 10 as soon as the flag clears,
        // matching the removal at index 10.
        hasLoading=false;
        // An empty list never showed the loading row.
        if (certificateList.size()>0)
        notifyItemRemoved(certificateList.size());
        System.out.println("removed");
    }





    public class MyViewHolder extends RecyclerView.ViewHolder {
        int i=new Random().nextInt(23);
        AppCompatImageView img_view;

        TextView tv_cert_no;
        TextView tv_name;
        TextView tv_term;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_cert_no=itemView.findViewById(R.id.tv_cert_no);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_term=itemView.findViewById(R.id.tv_term);

            img_view=itemView.findViewById(R.id.img_view);

        }
    }

    public interface Onitemclicklistener{
        void OnprofileClicked(TeacherListModel model);
    }
}
