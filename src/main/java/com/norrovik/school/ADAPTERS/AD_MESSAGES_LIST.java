/*
 * Shows one row per conversation summary: sender name, last message, a time label and an unread
 * badge. Taps and long presses go to a registered listener with the bound position. The caller
 * owns the list and must notify the adapter after setITEMS.
 */
package com.norrovik.school.ADAPTERS;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovik.school.DB_ROOM.Message_Summery_ENTITY;
import com.norrovik.school.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AD_MESSAGES_LIST extends RecyclerView.Adapter<AD_MESSAGES_LIST.ViewHolder> {

    private List<Message_Summery_ENTITY> ITEMS;
    private OnClickListener onClickListener = null;

    public AD_MESSAGES_LIST(List<Message_Summery_ENTITY> ITEMS) {
        this.ITEMS = ITEMS;
    }

    public void setITEMS(List<Message_Summery_ENTITY> ITEMS) {
        this.ITEMS = ITEMS;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView TXT1, TXT2, TXT_COUNTER, TXT_LAST_MESSAGE_TIME;
        View V_PARENT;

        ViewHolder(View view) {
            super(view);
            TXT1 = view.findViewById(R.id.txt1);
            TXT2 = view.findViewById(R.id.txt2);
            TXT_LAST_MESSAGE_TIME=view.findViewById(R.id.txt_last_message_time);
            TXT_COUNTER = view.findViewById(R.id.txt_counter);
            V_PARENT = view.findViewById(R.id.V_PARENT);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_main, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Now minus one day.
     */
    private Date getMeYesterday() {
        long YesterdayInMillis = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
        return new Date(YesterdayInMillis);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        try {
            Message_Summery_ENTITY message_summery = ITEMS.get(position);
            holder.TXT1.setText(message_summery.sender_name);
            holder.TXT2.setText(message_summery.last_message);

            // Today's messages show only the time; older ones show only the date.
            DateFormat format = new SimpleDateFormat("hh:mm a");
            DateFormat format2 = new SimpleDateFormat("dd-MM-yyyy");
            // A message from today shows the clock time. If adding one day lands on today, the
            // message was from yesterday and gets the fixed label. For example, a message at 23:50
            // yesterday plus 24 hours is 23:50 today, so isToday is true. Anything else shows the
            // date.
            if (DateUtils.isToday(message_summery.last_message_time.getTime())) {
                holder.TXT_LAST_MESSAGE_TIME.setText(format.format(message_summery.last_message_time.getTime()));
            } else if (DateUtils.isToday(message_summery.last_message_time.getTime() + DateUtils.DAY_IN_MILLIS)) {
                holder.TXT_LAST_MESSAGE_TIME.setText("أمس");

            } else {
                holder.TXT_LAST_MESSAGE_TIME.setText(format2.format(message_summery.last_message_time.getTime()));
            }
            // Hidden at zero, otherwise shown with the count. Both branches set visibility because
            // holders are recycled.
            if (ITEMS.get(position).count_of_unread == 0) {
                holder.TXT_COUNTER.setVisibility(View.GONE);
            } else {
                holder.TXT_COUNTER.setVisibility(View.VISIBLE);
                holder.TXT_COUNTER.setText(String.valueOf(ITEMS.get(position).count_of_unread));
            }
            // Both listeners use the position captured at bind time and do nothing, or do not
            // consume the event, until a listener is set.
            holder.V_PARENT.setOnClickListener(view -> {
                if (onClickListener == null) return;
                onClickListener.onItemClick(view, position);
            });
            holder.V_PARENT.setOnLongClickListener(view -> {
                if (onClickListener == null) return false;
                onClickListener.onItemLongClick(view, position);
                return true;
            });
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return ITEMS.size();
    }

    /**
     * Indexes the current list directly, so it expects a position taken from the listener
     * callbacks.
     */
    public Message_Summery_ENTITY GET_ITEM(int pos) {
        return ITEMS.get(pos);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

}
