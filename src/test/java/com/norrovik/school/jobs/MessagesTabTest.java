/*
 * Checks the messages tab on AC_MAIN. Three type-2 messages for user "1001" come from two senders
 * and are grouped into one row per sender, newest first, each with its count and time of last
 * message. A tap opens AC_CHAT with the sender and message type, and the long-press sheet deletes
 * a sender after a confirm dialog. The tab's view is then rebuilt to check that the new list still
 * shows its rows and takes taps. The push, messages and unread helpers come from PushBaseTest.
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.FRAGMENTS.FR_MESSAGE_LIST;
import com.norrovik.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The messages tab lists one row per sender; a tap opens the chat, the sheet deletes a sender. */
public class MessagesTabTest extends PushBaseTest {

    @Test
    public void messagesTabListsSendersOpensChatAndDeletesSender() {
        long now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now); // the framework's clock (DateUtils.isToday) is Robolectric's
        // Sender 88 gets one message a day old, so its row should carry the day-before label
        // rather than a clock time.
        push("1001", "2", "88", "meeting", "s_time", String.valueOf(now - DateUtils.DAY_IN_MILLIS));
        // Sender 77 gets two messages, the later one at now, so its row comes first with a count
        // of 2 and its time printed as hh:mm a.
        push("1001", "2", "77", "homework", "s_time", String.valueOf(now - 1000));
        push("1001", "2", "77", "exam", "s_time", String.valueOf(now));

        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        RecyclerView rv = messageList(main);
        // Waits until the adapter is attached and the second row has a view holder laid out.
        waitUntil(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        View newest = rv.findViewHolderForAdapterPosition(0).itemView, older = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("T77", text(newest, R.id.txt1));
        assertEquals("exam", text(newest, R.id.txt2));
        assertEquals("2", text(newest, R.id.txt_counter));
        assertEquals(new SimpleDateFormat("hh:mm a").format(new Date(now)), text(newest, R.id.txt_last_message_time));
        assertEquals("T88", text(older, R.id.txt1));
        assertEquals("1", text(older, R.id.txt_counter));
        assertEquals("أمس", text(older, R.id.txt_last_message_time));

        newest.findViewById(R.id.V_PARENT).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(AC_CHAT.class.getName(), chat.getComponent().getClassName());
        assertEquals("77", chat.getStringExtra("sender_id"));
        // The type extra is read as a byte; 2 matches the message type pushed above.
        assertEquals(2, chat.getByteExtra("message_type", (byte) 0));

        older.findViewById(R.id.V_PARENT).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_delete_student).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog names the sender being deleted.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("T88"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        // Deleting the sender removes its messages, and the test expects unread to report -1 for
        // it, while sender 77 keeps both of its messages.
        assertTrue(messages("1001", 2, "88").isEmpty());
        assertEquals(-1, unread(2, "88"));
        assertEquals(2, messages("1001", 2, "77").size());

        // the tab's view made anew, as after the back stack: the new list shows the rows and takes taps
        Fragment tab = fragment(main);
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        RecyclerView again = messageList(main);
        waitUntil(() -> again.getAdapter() != null && again.findViewHolderForAdapterPosition(0) != null);
        again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.V_PARENT).performClick();
        assertEquals("77", shadowOf(main).getNextStartedActivity().getStringExtra("sender_id"));
    }

    /**
     * Finds the messages tab by type among AC_MAIN's fragments; throws AssertionError if it is
     * missing.
     */
    private static Fragment fragment(AC_MAIN main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof FR_MESSAGE_LIST) return f;
        throw new AssertionError("no messages tab");
    }

    /**
     * Reads RV from the tab's current view, so after the view is rebuilt it must be called again
     * to get the new list.
     */
    static RecyclerView messageList(AC_MAIN main) {
        return fragment(main).getView().findViewById(R.id.RV);
    }
}
