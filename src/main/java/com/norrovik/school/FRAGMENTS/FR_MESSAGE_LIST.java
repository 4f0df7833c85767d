/*
 * Shows the current user's message summaries in a RecyclerView and keeps the launcher badge count
 * in step with them. The rows come from Room as LiveData, filtered by the stored REF_USER_ID and
 * the type argument 2. A tap on a row opens AC_CHAT for that row's sender. A long press stores the
 * row in SELECTED_ENTITY and opens a bottom sheet; its delete entry asks for confirmation, and
 * confirming runs DELETE() on a background thread. When the data changes, the same observer
 * redraws the list, switches the empty-state card and recomputes the badge.
 */
package com.norrovik.school.FRAGMENTS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norrovik.school.ACTIVITIES.AC_CHAT;
import com.norrovik.school.ADAPTERS.AD_MESSAGES_LIST;
import com.norrovik.school.CLASSES.MarginItemDecoration;
import com.norrovik.school.DB_ROOM.App_DB;
import com.norrovik.school.DB_ROOM.Message_DAO;
import com.norrovik.school.DB_ROOM.Message_Summery_DAO;
import com.norrovik.school.DB_ROOM.Message_Summery_ENTITY;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.Tools;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class FR_MESSAGE_LIST extends Fragment {
    SharedPreferences SR;
    RecyclerView RV;
    AD_MESSAGES_LIST RV_ADAPTER;
    AlertDialog.Builder D;
    List<Message_Summery_ENTITY> LIST = new ArrayList<>();

    BottomSheetDialog mBottomSheetDialog;
    View sheetView;

    /**
     * Row picked by the last long press. It stays null until onItemLongClick sets it, and both the
     * sheet's delete entry and DELETE() read it, so the sheet is only reachable after a long
     * press.
     */
    Message_Summery_ENTITY SELECTED_ENTITY = null;

    public static FR_MESSAGE_LIST newInstance() {
        return new FR_MESSAGE_LIST();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded in onCreate so the preferences are ready before onCreateView reads the user id
        // from them.
        SR = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_messages_list, container, false);

        // Falls back to "-1" when no user id is stored, and the summary query then runs with that
        // value.
        final String USER_ID = SR.getString("REF_USER_ID", "-1");


        // One builder serves every delete prompt: its buttons are fixed here, and its message is
        // set again before each show.
        D = new AlertDialog.Builder(getContext());
        D.setPositiveButton("نعم", (dialog, which) -> DELETE());
        D.setNegativeButton("لا", null);


        RV = view.findViewById(R.id.RV);
        RV.setLayoutManager(new LinearLayoutManager(getContext()));

        // Spacing for the list items, converted from 5dp and 40dp to pixels before being handed to
        // MarginItemDecoration.
        MarginItemDecoration decoration = new MarginItemDecoration(
                Tools.dpToPx(getContext(), 5),
                Tools.dpToPx(getContext(), 40));
        RV.addItemDecoration(decoration);


        //menu
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        // The sheet is inflated once per view and reused for every long press, so its click
        // listener is attached only once.
        sheetView = getActivity().getLayoutInflater().inflate(R.layout.bs_messages_main, null);
        mBottomSheetDialog.setContentView(sheetView);


        final Message_Summery_DAO DD = App_DB.getInstance(getActivity().getApplicationContext()).getMessagesSummeryDAO();

        LiveData<List<Message_Summery_ENTITY>> ld = DD.getNotificationSummeryListLive(USER_ID, (byte) 2);
        // The observer is tied to this view's lifecycle and fires again on every change to the
        // summary rows, including after DELETE().
        ld.observe(getViewLifecycleOwner(), messages_summery -> {

            // The first emission for this view creates the adapter and wires the row and sheet
            // listeners once. Later emissions only swap the items, so listeners are never added twice.
            if (RV.getAdapter() == null) {
                RV_ADAPTER = new AD_MESSAGES_LIST(messages_summery);
                RV.setAdapter(RV_ADAPTER);

                HANDLE_EVENTS();

                LinearLayout bs_delete_student = sheetView.findViewById(R.id.bs_delete_student);
                bs_delete_student.setOnClickListener((View v) -> {
                    D.setMessage("هل تريد بالتأكيد حذف كل الرسائل الواردة من\n"+SELECTED_ENTITY.sender_name+" ؟");
                    D.create().show();
                    mBottomSheetDialog.dismiss();
                });


            } else {
                RV_ADAPTER.setITEMS(messages_summery);
                RV_ADAPTER.notifyDataSetChanged();
            }

            // The empty-state card follows the adapter's item count after each emission, so it
            // shows again once the last conversation is deleted.
            if (RV_ADAPTER.getItemCount() == 0) {
                view.findViewById(R.id.card_no_data).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.card_no_data).setVisibility(View.GONE);
            }


            SET_SHORTCUT_BADGE(DD, USER_ID);

        });

        return view;
    }

    /**
     * Reads the badge count from the summary DAO on a new thread and applies it with
     * ShortcutBadger, using the application context so a finished activity is not held.
     */
    void SET_SHORTCUT_BADGE(Message_Summery_DAO DD, String USER_ID) {
        // set the badge count of the shortcut for messages
        // this is done after data change so the badge is updated with fresh data
        Context context = getActivity().getApplicationContext();
        Runnable r = () -> {
            int short_cut_badge_count = DD.getbadgeofshortcut(USER_ID);
            // A count below zero is applied as 0, so the badge is cleared rather than given a
            // negative number.
            if (short_cut_badge_count >= 0) {
                ShortcutBadger.applyCount(context, short_cut_badge_count);
            } else {
                ShortcutBadger.applyCount(context, 0);
            }
        };
        new Thread(r).start();
    }



    void HANDLE_EVENTS() {
        RV_ADAPTER.setOnClickListener(new AD_MESSAGES_LIST.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // AC_CHAT receives the row's message_type, sender_id and sender_name as
                    // extras.
                    Intent intent = new Intent(getContext(), AC_CHAT.class);
                    Message_Summery_ENTITY m = RV_ADAPTER.GET_ITEM(position);
                    intent.putExtra("message_type", m.message_type);
                    intent.putExtra("sender_id", m.sender_id);
                    intent.putExtra("sender_name", m.sender_name);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Records the pressed row before the sheet opens, because the sheet's delete entry
                // and DELETE() both work from this field.
                SELECTED_ENTITY=RV_ADAPTER.GET_ITEM(position);
                mBottomSheetDialog.show();
            }
        });
    }


    /**
     * Deletes the selected sender's messages by type and sender id, plus its summary row, on a
     * worker thread.
     */
    private void DELETE() {
        final App_DB localDB = App_DB.getInstance(getActivity().getApplicationContext());
        final Message_DAO DD = localDB.getMessagesDAO();
        final Message_Summery_DAO DD2 = localDB.getMessagesSummeryDAO();

        // runInTransaction makes both deletes commit together or not at all, so a summary row
        // never outlives its messages or the reverse.
        Runnable r=()->localDB.runInTransaction(()->{
            DD.DELETE(SELECTED_ENTITY.message_type,SELECTED_ENTITY.sender_id);
            DD2.delete(SELECTED_ENTITY);
        });
        new Thread(r).start();
    }


}
