/*
 * Binds a list of messages into chat rows showing an optional sender name, the content and a
 * formatted time, and sends taps and long presses to a registered listener along with the bound
 * position. Selected positions are kept in a sparse set that shows or hides a selection overlay on
 * each row. When a message with is_seen 'f' is bound, it is marked 'y' in memory and then saved on
 * a background thread. That save also decrements its conversation summary in the same transaction.
 * The list reference is shared with the caller, and setITEMS and removeData do not notify the
 * adapter, so the caller must.
 */
package com.norrovik.school.ADAPTERS;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovik.school.DB_ROOM.App_DB;
import com.norrovik.school.DB_ROOM.Message_DAO;
import com.norrovik.school.DB_ROOM.Message_ENTITY;
import com.norrovik.school.DB_ROOM.Message_Summery_DAO;
import com.norrovik.school.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AD_CHAT extends RecyclerView.Adapter<AD_CHAT.ViewHolder> {

    private List<Message_ENTITY> ITEMS;
    private Context CONTEXT;
    /**
     * One flag for every row: when true, TXT1 shows the sender name; otherwise it is removed from
     * layout with GONE.
     */
    private Boolean SHOW_SENDER_NAME;
    private AD_CHAT.OnClickListener onClickListener=null;

    /**
     * Keys are adapter positions. Only true values are ever stored, because toggleSelection
     * deletes a key rather than storing false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray selected_items;


    public AD_CHAT(List<Message_ENTITY> ITEMS, Context context,Boolean SHOW_SENDER_NAME) {
        this.ITEMS = ITEMS;
        this.CONTEXT=context;
        this.SHOW_SENDER_NAME=SHOW_SENDER_NAME;
        selected_items = new SparseBooleanArray();
    }

    /**
     * Swaps the backing list without any notify call, so the caller must trigger a refresh
     * afterwards.
     */
    public void setITEMS(List<Message_ENTITY> ITEMS) {
        this.ITEMS = ITEMS;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView TXT1,TXT2,TXT3;
        View V_PARENT,V_SELECTION;
        ViewHolder(View view) {
            super(view);
            TXT1 = view.findViewById(R.id.txt_sender);
            TXT2 = view.findViewById(R.id.txt_content);
            TXT3 = view.findViewById(R.id.txt_time);
            V_PARENT=view.findViewById(R.id.V_ITEM_PARENT);
            V_SELECTION=view.findViewById(R.id.V_SELECTION);
        }
    }

    @NonNull
    @Override
    public AD_CHAT.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder looks up five ids, so the item_notification layout must contain all of them.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new AD_CHAT.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AD_CHAT.ViewHolder holder, final int position) {
        try {
            Message_ENTITY message = ITEMS.get(position);
            // Day-month-year with a 12-hour clock and AM/PM marker, in the default locale.
            DateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
            if (SHOW_SENDER_NAME){
                holder.TXT1.setText(message.sender_name);
                holder.TXT1.setVisibility(View.VISIBLE);
            }else {
               holder.TXT1.setVisibility(View.GONE);
            }
            holder.TXT2.setText(message.content);
            holder.TXT3.setText(format.format(message.message_time.getTime()));
            // The position used is the one captured at this bind. The null check lets rows be
            // bound before any listener has been set.
            holder.V_PARENT.setOnClickListener(view -> {
                if (onClickListener == null) return;
                onClickListener.onItemClick(view, position);
            });
            // Returning true consumes the long press so no click follows it. With no listener it
            // returns false and the event carries on.
            holder.V_PARENT.setOnLongClickListener(view -> {
                if (onClickListener == null) return false;
                onClickListener.onItemLongClick(view, position);
                return true;
            });
            // Only 'f' triggers the write. SET_SEEN turns the same entity object to 'y' before it
            // starts, so later binds skip it.
            if (ITEMS.get(position).is_seen=='f'){
                SET_SEEN(message);
            }
            // Runs on every bind because a recycled holder may still show the overlay state of the
            // row it showed before.
            SET_BACKGROUND(holder.V_SELECTION,position);
        } catch (Exception e) {
        }
    }
    /**
     * The in-memory flag is set first and on the calling thread, so a rebind before the thread
     * runs sees 'y' and starts no second write. The message update and the summary decrement,
     * keyed by type, sender and receiver, run in one Room transaction so both happen or neither
     * does. Any exception on the thread is dropped.
     */
    private void SET_SEEN(Message_ENTITY MAIN_message_ENTITY){

        MAIN_message_ENTITY.is_seen='y';
        Runnable runnable = () -> {
            try {
                Message_DAO Dao_message = App_DB.getInstance(CONTEXT.getApplicationContext()).getMessagesDAO();
                Message_Summery_DAO Dao_message_summery = App_DB.getInstance(CONTEXT.getApplicationContext()).getMessagesSummeryDAO();

                App_DB.getInstance(CONTEXT.getApplicationContext()).runInTransaction(() -> {
                    Dao_message.update(MAIN_message_ENTITY);
                    Dao_message_summery.UPDATE_DECREMENT(MAIN_message_ENTITY.message_type,MAIN_message_ENTITY.sender_id,MAIN_message_ENTITY.receiver_id);
                });

            } catch (Exception e) {
            }
        };
        // A new thread is started for each unseen message bound.
        new Thread(runnable).start();
    }

    private void SET_BACKGROUND(View view,int position){
        if (selected_items.get(position,false)){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        return ITEMS.size();
    }

    public Message_ENTITY GET_ITEM(int pos){
        return ITEMS.get(pos);
    }

    public void setOnClickListener(AD_CHAT.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view,int position);
    }

    /**
     * Flips one position in or out of the set. notifyItemChanged rebinds only that row, which
     * reruns SET_BACKGROUND to update its overlay.
     */
    public void toggleSelection(int pos) {
        if (selected_items.get(pos, false)) {
            selected_items.delete(pos);
        }else {
            selected_items.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so the positions come back in ascending order.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selected_items.size());
        for (int i = 0; i < selected_items.size(); i++) {
            items.add(selected_items.keyAt(i));
        }
        return items;
    }

    /**
     * Refreshes every row, since any of them may still be showing an overlay.
     */
    public void clearSelections() {
        selected_items.clear();

        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selected_items.size();
    }

    /**
     * Removes the item from the shared list only. There is no notify call, and selection keys keep
     * their old positions.
     */
    public void removeData(final int pos) {
        ITEMS.remove(pos);
    }

}
