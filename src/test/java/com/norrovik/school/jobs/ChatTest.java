/*
 * Pushes messages through PushBaseTest and opens chats the way a user would, from AC_MAIN's
 * messages tab or from a student's AC_ST_MAIN screen. AC_CHAT is built from the intent the
 * previous screen started. The first test follows a chat from unread to seen, checking stored
 * messages, summary count, notifications and badge, and then deletes a long-pressed message. The
 * second checks that a student's chat lists only that student's messages and names each sender.
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.*;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.ADAPTERS.AD_CHAT;
import com.norrovik.school.DB_ROOM.Message_ENTITY;
import com.norrovik.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.util.List;

/** A chat marks its messages seen, clears badge and notification at zero, deletes the selected. */
public class ChatTest extends PushBaseTest {

    @Test
    public void chatMarksSeenClearsBadgeAndDeletesSelected() throws Exception {
        long now = System.currentTimeMillis();
        // 88's message is the oldest and 77's two are later, so 77 heads the senders list and is
        // the one opened at position 0.
        push("1001", "2", "88", "meeting", "s_time", String.valueOf(now - 9000));
        push("1001", "2", "77", "homework", "s_time", String.valueOf(now - 2000));
        push("1001", "2", "77", "exam", "s_time", String.valueOf(now));
        // 88's count is dropped to 0 up front, so once 77's chat has been read the total unread is
        // zero.
        db(d -> { d.getMessagesSummeryDAO().UPDATE_DECREMENT((byte) 2, "88", "1001"); return null; }); // read before
        ShadowNotificationManager nm = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
        // One notification per pushed message, so 3.
        assertEquals(3, nm.size());

        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        RecyclerView senders = MessagesTabTest.messageList(main);
        waitUntil(() -> senders.getAdapter() != null && senders.findViewHolderForAdapterPosition(0) != null);
        senders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.V_PARENT).performClick();
        AC_CHAT chat = Robolectric.buildActivity(AC_CHAT.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = chat.findViewById(R.id.reyclerview_message_list);
        waitUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        // Only 77's two messages load, oldest first, so 'homework' is at position 0; the sender
        // line stays hidden in a sender's own chat.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("homework", text(first, R.id.txt_content));
        assertEquals(View.GONE, first.findViewById(R.id.txt_sender).getVisibility());

        // Opening the chat marks its messages seen asynchronously, so the test waits for the count
        // to reach 0 before reading is_seen.
        waitUntil(() -> unread(2, "77") == 0);
        for (Message_ENTITY m : messages("1001", 2, "77")) assertEquals('y', m.is_seen);
        // With 88 already at 0 and 77 now at 0, every notification is removed and the badge reads
        // 0.
        waitUntil(() -> nm.size() == 0 && lastBadge() == 0 && list.findViewHolderForAdapterPosition(0) != null);

        // A long press selects the row. action_delete then asks for confirmation, and its positive
        // button removes 'homework' from both the list and the table, leaving 'exam'.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.V_ITEM_PARENT).performLongClick();
        assertEquals(1, ((AD_CHAT) list.getAdapter()).getSelectedItemCount());
        chat.findViewById(R.id.action_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("تمت عملية الحذف بنجاح", ShadowToast.getTextOfLatestToast());
        List<Message_ENTITY> left = messages("1001", 2, "77");
        assertEquals(1, left.size());
        assertEquals("exam", left.get(0).content);
    }

    @Test
    public void studentChatShowsThatStudentsMessagesWithSenders() {
        // Student 5001 gets two messages from different senders and 5002 gets one, all of type 2
        // to 1001.
        push("1001", "2", "77", "late", "stu_id", "5001");
        push("1001", "2", "88", "absent", "stu_id", "5001");
        push("1001", "2", "77", "sister", "stu_id", "5002");
        AC_ST_MAIN home = Robolectric.buildActivity(AC_ST_MAIN.class, new Intent(ctx, AC_ST_MAIN.class)
                .putExtra("stu_id", 5001L).putExtra("bran_id", (byte) 1).putExtra("stu_name", "Ahmad")).setup().get();
        home.findViewById(R.id.V_STU_NOTIF).performClick();
        AC_CHAT chat = Robolectric.buildActivity(AC_CHAT.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The subtitle is the stu_name extra given to AC_ST_MAIN.
        assertEquals("Ahmad", chat.getSupportActionBar().getSubtitle());
        RecyclerView list = chat.findViewById(R.id.reyclerview_message_list);
        waitUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // A student's chat mixes senders, so the sender line is shown, here naming T88.
        assertEquals(View.VISIBLE, second.findViewById(R.id.txt_sender).getVisibility());
        assertEquals("T88", text(second, R.id.txt_sender));
        assertEquals("absent", text(second, R.id.txt_content));
    }
}
