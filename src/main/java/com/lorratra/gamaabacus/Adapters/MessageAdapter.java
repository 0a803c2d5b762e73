/*
 * Feeds a ListView of chat messages, choosing for each message a left bubble when its sender field
 * is "admin" and a right bubble for all others. getView inflates a fresh layout on each call,
 * builds a ViewHolder over it and starts the chat animation on the bubble. It then fills an
 * optional day header and the message text and time. The day header compares the message's
 * dd-MM-yyyy date with today and yesterday and shows TODAY, YESTERDAY or the raw date string.
 */
package com.lorratra.gamaabacus.Adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorratra.gamaabacus.Models.ChatBubble;
import com.lorratra.gamaabacus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Activity activity;
    private List<ChatBubble> messages;
    String date="";

    public MessageAdapter(Activity activity, List<ChatBubble> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public int getCount() {

        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the list positions, so they change if messages shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getting message object at current position

        ChatBubble message = messages.get(position);
        View view;
        ViewHolder holder;

        // The sender match ignores case, so "Admin" also picks the left bubble.
        if (message.getMyMessage().equalsIgnoreCase("admin")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.left_bubble_chat, parent, false);
            holder = new ViewHolder(view);

            holder.left_card.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.chat_animation));
            holder.image.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.chat_animation));

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.right_bubble_chat, parent, false);
            holder = new ViewHolder(view);
            holder.right_card.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.chat_animation));

            // The status label is shown only for own messages whose status is the string "false",
            // in any letter case; otherwise it keeps the layout's own visibility.
            if (message.getStatus().equalsIgnoreCase("false")) {
                holder.status.setVisibility(View.VISIBLE);
            }


        }

        // An empty date string skips the header entirely, leaving the date view at its layout
        // visibility.
        if (!message.getMsg_date().isEmpty()) {

            String msgdate = message.getMsg_date();
            holder.date.setVisibility(View.VISIBLE);
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date mydate = inputFormat.parse(msgdate);


                // Formatting both dates as yyyyMMdd drops the time of day, so the comparison is by
                // calendar day in the default time zone.
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd");
                Date currentdate1 = new Date();
                Log.e("mydate",date);
                Log.e("currentdate",String.valueOf(currentdate1));
                String mydatestr=outputFormat.format(mydate);
                String currentdatestr=outputFormat.format(currentdate1);
                Calendar cal = Calendar.getInstance();
                // Yesterday is found by stepping the calendar back one day, which also crosses
                // month and year boundaries.
                cal.add(Calendar.DATE, -1);
                String yesterdaydate = outputFormat.format(cal.getTime());

                if (mydatestr.equals(currentdatestr)) {
                    holder.date.setText("TODAY");
                }else if(mydatestr.equals(yesterdaydate)){
                    holder.date.setText("YESTERDAY");
                } else {
                    holder.date.setText(message.getMsg_date());
                }

            } catch (ParseException e) {
                // On an unparsable date the header stays visible but its text is not set.
                e.printStackTrace();
            }

        }


        holder.msg.setText(message.getContent());
        holder.time.setText(message.getTime());

        return view;
    }

    /**
     * Holds lookups for every id used by either bubble layout. getView touches only left_card and
     * image on the left branch, and only right_card and status on the right.
     */
    private class ViewHolder {
        private TextView msg;
        private TextView time;
        private TextView status;
        RelativeLayout date_linear;
        private TextView date;
        LinearLayout left_card;
        LinearLayout right_card;
        ImageView image;

        public ViewHolder(View v) {
            msg = (TextView) v.findViewById(R.id.txt_msg);
            time = (TextView) v.findViewById(R.id.time);
            status = (TextView) v.findViewById(R.id.status);
            date_linear = (RelativeLayout) v.findViewById(R.id.date_linear);
            date = (TextView) v.findViewById(R.id.date);
            left_card = (LinearLayout) v.findViewById(R.id.left_card);
            right_card = (LinearLayout) v.findViewById(R.id.right_card);
            image = (ImageView) v.findViewById(R.id.image);

        }
    }
}
