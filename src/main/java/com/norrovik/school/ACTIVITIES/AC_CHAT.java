/*
 * Lists stored messages from the Room database, either for one sender or, when a nonzero stu_id is
 * passed, for one student. The query result is observed with this activity as lifecycle owner, so
 * the list refreshes whenever rows change. The first delivery builds the adapter and scrolls to
 * the first unseen message; later deliveries only swap the items. A long press opens a selection
 * mode whose delete item asks for confirmation, then removes the selected rows on a background
 * task. Shared preferences record the open sender and whether the screen is in the foreground.
 */
package com.norrovik.school.ACTIVITIES;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovik.school.ADAPTERS.AD_CHAT;
import com.norrovik.school.CLASSES.MarginItemDecoration;
import com.norrovik.school.DB_ROOM.App_DB;
import com.norrovik.school.DB_ROOM.Message_DAO;
import com.norrovik.school.DB_ROOM.Message_ENTITY;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.Tools;

import java.util.List;

public class AC_CHAT extends AC__MASTER
{
    /**
     * Passed to the adapter when it is built. It is set true only in the per-student branch,
     * before any adapter exists, so it takes effect on the first build.
     */
    private Boolean SHOW_SENDER_NAME = false;
    private RecyclerView RV;
    /**
     * Non-null only while selection mode is open. onDestroyActionMode clears it, so the next long
     * press starts a new mode.
     */
    private ActionMode actionMode;
    private AD_CHAT RV_ADAPTER;
    private LinearLayoutManager LLM;
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Built once in onCreate with the wording for the message type, and shown each time delete is
     * chosen.
     */
    private AlertDialog.Builder D;

    @Override
    protected int LAYOUT_RES_ID() {
        return R.layout.ac_chat;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Type 1 is the default when the extra is absent and selects the first set of dialog and
        // empty-list texts; any other value selects the second set.
        byte MESSAGE_TYPE  = getIntent().getByteExtra("message_type", (byte) 1);
        String sender_id   = getIntent().getStringExtra("sender_id");
        String sender_name = getIntent().getStringExtra("sender_name");
        // 0 means no student, which selects the query by sender id.
        long stu_id        = getIntent().getLongExtra("stu_id", 0L);
        String stu_name    = getIntent().getStringExtra("stu_name");

        TB_TITLE = sender_name;

        super.onCreate(savedInstanceState);

        // Written on every open, so it holds the sender of the chat opened most recently.
        SR.edit().putString("CHAT_SENDER_ID", sender_id).apply();
        if (stu_name != null)
            getSupportActionBar().setSubtitle(stu_name);

        D = new AlertDialog.Builder(this);
        if (MESSAGE_TYPE == 1)
        {
            D.setMessage("\u0647\u0644 \u062a\u0631\u064a\u062f \u0628\u0627\u0644\u062a\u0623\u0643\u064a\u062f \u062d\u0630\u0641 \u0627\u0644\u0625\u0634\u0639\u0627\u0631\u0627\u062a \u0627\u0644\u0645\u062d\u062f\u062f\u0629 \u061f");
            ((TextView) findViewById(R.id.txt_no_data)).setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0625\u0634\u0639\u0627\u0631\u0627\u062a");
        }
        else
        {
            D.setMessage("\u0647\u0644 \u062a\u0631\u064a\u062f \u0628\u0627\u0644\u062a\u0623\u0643\u064a\u062f \u062d\u0630\u0641 \u0627\u0644\u0631\u0633\u0627\u0626\u0644 \u0627\u0644\u0645\u062d\u062f\u062f\u0629 \u061f");
            ((TextView) findViewById(R.id.txt_no_data)).setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0631\u0633\u0627\u0626\u0644");
        }
        D.setPositiveButton("\u0646\u0639\u0645", (dialog, which) -> deleteInboxes());
        D.setNegativeButton("\u0644\u0627", null);

        try
        {
            RV = findViewById(R.id.reyclerview_message_list);
            LLM = new LinearLayoutManager(getApplicationContext());
            RV.setLayoutManager(LLM);

            // Falls back to "-1" when no user id has been saved, and that value is passed to the
            // queries as is.
            String REF_USER_ID = SR.getString("REF_USER_ID", "-1");
            Message_DAO dao = App_DB.getInstance(getApplicationContext()).getMessagesDAO();

            if (stu_id == 0)
            {
                dao.getAllNotificationsOfUser(REF_USER_ID, MESSAGE_TYPE, sender_id)
                        .observe(this, (List<Message_ENTITY> MESSAGE_LIST) ->
                        {
                            // Only the first delivery builds the adapter and scrolls. Later
                            // deliveries replace the items in place without scrolling.
                            if (RV_ADAPTER == null)
                            {
                                INITIAL_RV_ADAPTER(MESSAGE_LIST);
                                SCROLL_RV(MESSAGE_LIST);
                            }
                            else
                            {
                                RV_ADAPTER.setITEMS(MESSAGE_LIST);
                                RV_ADAPTER.notifyDataSetChanged();
                            }

                            // Checked after every delivery, so deleting the last message brings
                            // back the empty card.
                            if (RV_ADAPTER.getItemCount() == 0)
                            {
                                findViewById(R.id.card_no_data).setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                findViewById(R.id.card_no_data).setVisibility(View.GONE);
                            }
                        });
            }
            else
            {
                // Must be set before the observer first fires, because INITIAL_RV_ADAPTER reads it
                // only once.
                SHOW_SENDER_NAME = true;
                dao.getAllNotificationsOfStudentID(REF_USER_ID, MESSAGE_TYPE, stu_id)
                        .observe(this, (List<Message_ENTITY> MESSAGE_LIST) ->
                        {
                            if (RV_ADAPTER == null)
                            {
                                INITIAL_RV_ADAPTER(MESSAGE_LIST);
                                SCROLL_RV(MESSAGE_LIST);
                            }
                            else
                            {
                                RV_ADAPTER.setITEMS(MESSAGE_LIST);
                                RV_ADAPTER.notifyDataSetChanged();
                            }

                            if (RV_ADAPTER.getItemCount() == 0)
                                findViewById(R.id.card_no_data).setVisibility(View.VISIBLE);
                            else
                                findViewById(R.id.card_no_data).setVisibility(View.GONE);
                        });
            }
        }
        catch (Exception e)
        {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // True from onResume to onPause of this screen and false otherwise.
        SR.edit().putBoolean("IS_CHAT_STARTED", true).apply();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        SR.edit().putBoolean("IS_CHAT_STARTED", false).apply();
    }

    // scrolls to the first message after the last seen one
    private void SCROLL_RV(List<Message_ENTITY> MESSAGE_LIST)
    {
        // Example: with 5 items and the last seen one at 2, it scrolls to 3; if the last seen is
        // at 4, it stays on 4. With none seen, index stays -1 and it scrolls to 0.
        int index = -1;
        for (int i=MESSAGE_LIST.size()-1; i>=0; i--)
        {
            // Searches from the end, so index is the last seen message even when earlier ones are
            // unseen.
            if (MESSAGE_LIST.get(i).is_seen == 'y')
            {
                index = i;
                break;
            }
        }
        int position = index + 1;

        // Keeps the target inside the list when the final item is already seen. With an empty
        // list, position 0 equals size 0, so the call receives -1.
        if (position == MESSAGE_LIST.size())
            LLM.scrollToPosition(index);
        else
            LLM.scrollToPosition(position);
    }

    private void INITIAL_RV_ADAPTER(List<Message_ENTITY> MESSAGE_LIST)
    {
        RV_ADAPTER = new AD_CHAT(MESSAGE_LIST, this, SHOW_SENDER_NAME);

        // Added only here, and this method runs only while RV_ADAPTER is null, so decorations are
        // not stacked on later deliveries.
        MarginItemDecoration spaceDecoration = new MarginItemDecoration(Tools.dpToPx(this, 5), Tools.dpToPx(this, 5));
        RV.addItemDecoration(spaceDecoration);
        RV.setAdapter(RV_ADAPTER);

        RV_ADAPTER.setOnClickListener(new AD_CHAT.OnClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {
                // A plain tap toggles an item only once at least one item is selected; otherwise
                // it does nothing.
                if (RV_ADAPTER.getSelectedItemCount() > 0)
                {
                    enableActionMode(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position)
            {
                enableActionMode(position);
            }
        });
    }

    private void enableActionMode(int position)
    {
        // Reuses the open mode, so later taps only toggle their item.
        if (actionMode == null)
            actionMode = startSupportActionMode(actionModeCallback);

        // Tints the mode's close button. mutate keeps the tint from reaching other users of the
        // same drawable.
        AppCompatImageView v = findViewById(R.id.action_mode_close_button);
        Drawable d = v.getDrawable();
        if (d != null)
        {
            d.mutate();
            d.setColorFilter(getResources().getColor(R.color.ActionModeCloseButtonColor), PorterDuff.Mode.SRC_ATOP);
        }

        toggleSelection(position);
    }

    private void toggleSelection(int position)
    {
        RV_ADAPTER.toggleSelection(position);
        int count = RV_ADAPTER.getSelectedItemCount();

        // Deselecting the last item closes the mode, and onDestroyActionMode then clears the
        // selections.
        if (count == 0)
        {
            actionMode.finish();
        }
        else
        {
            // The title shows the count: three selected items give "3".
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    private class ActionModeCallback implements ActionMode.Callback
    {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            mode.getMenuInflater().inflate(R.menu.menu_delete, menu);
            Tools.SET_MenuIconColor(menu, globals.ActionModeMenuIconColor);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // Returning false tells the framework the menu was not changed after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            if (item.getItemId() == R.id.action_delete)
            {
                // Nothing is deleted here; deleteInboxes runs only from the dialog's positive
                // button.
                D.create().show();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
            // Runs however the mode ends: the close button, back, or finish() after deletion or
            // after the selection empties.
            RV_ADAPTER.clearSelections();
            actionMode = null;
        }
    }

    private void deleteInboxes()
    {
        // Positions are captured now and resolved to entities through the adapter on the
        // background thread.
        final List<Integer> selectedItemPositions = RV_ADAPTER.getSelectedItems();
        final Message_DAO messagesDAO = App_DB.getInstance(getApplicationContext()).getMessagesDAO();

        class TSK extends AsyncTask
        {
            @Override
            protected Object doInBackground(Object[] params)
            {
                // Walks the selected positions from last to first, deleting one entity per DAO
                // call.
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--)
                {
                    Message_ENTITY entity = RV_ADAPTER.GET_ITEM(selectedItemPositions.get(i));
                    messagesDAO.delete(entity);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o)
            {
                // Closes the mode, which clears selections. The list refreshes through the
                // observer, not here.
                actionMode.finish();
                Toast.makeText(AC_CHAT.this, "\u062a\u0645\u062a \u0639\u0645\u0644\u064a\u0629 \u0627\u0644\u062d\u0630\u0641 \u0628\u0646\u062c\u0627\u062d", Toast.LENGTH_LONG).show();
            }
        }

        new TSK().execute();
    }
}
