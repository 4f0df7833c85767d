/*
 * Exercises the message and summary DAOs of App_DB directly. Rows are seeded through db and store,
 * and LiveData results are read through live. Summary rows keep their own unread counts, while the
 * last message text and time shown in the summary list come from the message table, matched by
 * type, sender and receiver. The tests cover list order, badges per type and for all types, a
 * decrement that stops at zero, and the update and delete of one message or of a whole sender's
 * thread.
 */
package com.norrovik.school.DB_ROOM;

import static org.junit.Assert.*;

import com.norrovik.school.jobs.PushBaseTest;

import org.junit.Test;

import java.util.Date;
import java.util.List;

/** The message and summary queries behind the messages tab, the chat and the badges. */
public class MessageDaoTest extends PushBaseTest {

    /** Stores messages "sender receiver type stu content time" in this order. */
    private void store(String... rows) throws Exception {
        // All inserts run inside one db call. Each row is split on spaces, so no field may contain
        // one; field 2 is the type byte and field 5 the send time in ms.
        db(d -> {
            for (String row : rows) {
                String[] f = row.split(" ");
                d.getMessagesDAO().insert(new Message_ENTITY("", Byte.parseByte(f[2]), (byte) 1, f[0], "0", "0", "T" + f[0],
                        f[1], f[3], 'f', f[4], "text", new Date(Long.parseLong(f[5])), new Date(), 'f', 'f', 'f', 'f'));
            }
            return null;
        });
    }

    private int shortcutBadge(String receiver) throws Exception {
        return db(d -> d.getMessagesSummeryDAO().getbadgeofshortcut(receiver));
    }

    @Test
    public void summaryListBadgesAndDecrement() throws Exception {
        db(d -> {
            // Unread counts under type 2 for receiver 1001 are A 2, B 1 and C 3. A has 4 under
            // type 1, and A has 5 for receiver 1002.
            String[][] rows = {{"A", "1001", "2", "2"}, {"B", "1001", "2", "1"}, {"C", "1001", "2", "3"}, // C: no messages
                    {"A", "1001", "1", "4"}, {"A", "1002", "2", "5"}};
            for (String[] r : rows) d.getMessagesSummeryDAO().insert(new Message_Summery_ENTITY(Byte.parseByte(r[2]),
                    r[0], r[1], "T" + r[0], "", Integer.parseInt(r[3]), "", new Date()));
            return null;
        });
        store("A 1001 2 5001 a1 1000", "B 1001 2 5001 b1 2000", "A 1001 2 5001 a2 3000",
                "A 1001 1 5001 a-type1 4000", "A 1002 2 5001 a-other 5000");
        Message_Summery_DAO sums = App_DB.getInstance(ctx).getMessagesSummeryDAO();
        // Only type-2 senders to 1001 that have at least one message are listed, newest first. A
        // (a2 at 3000) comes before B (b1 at 2000), and C is left out despite its count.
        List<Message_Summery_ENTITY> list = live(sums.getNotificationSummeryListLive("1001", (byte) 2));
        assertEquals(2, list.size());
        assertEquals("A", list.get(0).sender_id);
        assertEquals("a2", list.get(0).last_message);
        assertEquals(3000, list.get(0).last_message_time.getTime());
        assertEquals(2, list.get(0).count_of_unread);
        assertEquals("b1", list.get(1).last_message);

        // The messages badge sums the listed senders only: 2 + 1 = 3. The shortcut badge sums
        // every type and sender for the receiver: 2 + 1 + 3 + 4 = 10. An unknown receiver gives 0.
        assertEquals(3, (int) live(sums.getbadgeofmessages("1001", (byte) 2)));
        assertEquals(10, shortcutBadge("1001"));
        assertEquals(0, shortcutBadge("1003"));

        // Decrementing B twice from 1 leaves 0, not -1, so the badges drop by one only, to 2 and
        // 9.
        db(d -> {
            d.getMessagesSummeryDAO().UPDATE_DECREMENT((byte) 2, "B", "1001");
            d.getMessagesSummeryDAO().UPDATE_DECREMENT((byte) 2, "B", "1001");
            return null;
        });
        assertEquals(0, unread(2, "B"));
        assertEquals(2, (int) live(sums.getbadgeofmessages("1001", (byte) 2)));
        assertEquals(9, shortcutBadge("1001"));
    }

    @Test
    public void messageQueriesUpdateAndDelete() throws Exception {
        store("A 1001 2 5001 a1 1000", "B 1001 2 5001 b1 2000", "A 1001 2 5002 a2 3000", "A 1001 1 5001 a-type1 4000");
        // A's type-2 messages to 1001 come oldest first across both students, a1 then a2; the
        // type-1 message is left out.
        List<Message_ENTITY> ofA = messages("1001", 2, "A");
        assertEquals(2, ofA.size());
        assertEquals("a2", ofA.get(1).content);
        // Filtering by student 5001 instead mixes senders, giving a1 then b1 in time order, still
        // within type 2 only.
        List<Message_ENTITY> of5001 = live(App_DB.getInstance(ctx).getMessagesDAO()
                .getAllNotificationsOfStudentID("1001", (byte) 2, 5001L));
        assertEquals(2, of5001.size());
        assertEquals("b1", of5001.get(1).content);

        Message_ENTITY seen = ofA.get(0);
        seen.is_seen = 'y';
        // update returns 1 for the one row it changed.
        assertEquals(1, (int) db(d -> d.getMessagesDAO().update(seen)));
        assertEquals('y', messages("1001", 2, "A").get(0).is_seen);

        db(d -> { d.getMessagesDAO().delete(of5001.get(1)); return null; });
        assertTrue(messages("1001", 2, "B").isEmpty());
        // Deleting by type and sender removes A's type-2 messages only; A's type-1 message stays.
        db(d -> { d.getMessagesDAO().DELETE((byte) 2, "A"); return null; });
        assertTrue(messages("1001", 2, "A").isEmpty());
        assertEquals(1, messages("1001", 1, "A").size());
    }
}
