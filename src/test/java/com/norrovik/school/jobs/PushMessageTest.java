/*
 * Sends push messages from sender 77 and checks that each one to the logged-in user 1001 is
 * stored, counted as unread, notified with a running number and reflected in the badge. It also
 * checks that a message addressed to 1002 is dropped, and that one arriving while the sender's
 * chat is open is stored without a new notification.
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.*;

import com.norrovik.school.ACTIVITIES.AC_CHAT;
import com.norrovik.school.DB_ROOM.Message_ENTITY;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push message is stored, counted, notified and badged, unless its sender's chat is open. */
public class PushMessageTest extends PushBaseTest {

    @Test
    public void pushMessageIsStoredCountedAndNotified() {
        ShadowNotificationManager nm = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
        // Type 2 from sender 77 with stu_id 5001: the sender name becomes T77, with one unread
        // message and notification number 1.
        push("1001", "2", "77", "homework", "stu_id", "5001");
        assertEquals(1, unread(2, "77"));
        Message_ENTITY stored = messages("1001", 2, "77").get(0);
        assertEquals("homework", stored.content);
        assertEquals("5001", stored.stu_id);
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("T77", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("homework", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, n.number);
        waitUntil(() -> lastBadge() == 1);

        push("1001", "2", "77", "exam");
        assertEquals(2, unread(2, "77"));
        assertEquals(2, messages("1001", 2, "77").size());
        assertEquals(2, nm.size());
        // Does not rely on the notification list order: takes whichever of the two is not the
        // first notification.
        Notification n2 = nm.getAllNotifications().get(0) == n ? nm.getAllNotifications().get(1) : nm.getAllNotifications().get(0);
        assertEquals("exam", n2.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, n2.number);
        assertNotEquals(n.contentIntent, n2.contentIntent); // each opens the app, whichever is tapped first
        waitUntil(() -> lastBadge() == 2);

        // Addressed to 1002 while 1001 is logged in: nothing is stored and the notification count
        // stays 2.
        push("1002", "2", "77", "not yours");
        assertTrue(messages("1002", 2, "77").isEmpty());
        assertEquals(2, nm.size());

        // while this sender's chat is open the message is stored but not notified
        Robolectric.buildActivity(AC_CHAT.class, new Intent(ctx, AC_CHAT.class)
                .putExtra("message_type", (byte) 2).putExtra("sender_id", "77")).setup();
        // With AC_CHAT open for type 2 and sender 77, the message is the third one stored but the
        // notification count stays 2.
        push("1001", "2", "77", "trip");
        assertEquals(3, messages("1001", 2, "77").size());
        assertEquals(2, nm.size());
    }
}
