/*
 * Pushes messages through PushBaseTest's push helper and checks what FCM_MESSAGE_WORKER stores,
 * counts and notifies. Throughout, a chat is open for a different sender.
 */
package com.norrovik.school.UTILITES;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.norrovik.school.jobs.PushBaseTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

/** FCM_MESSAGE_WORKER's rules: "-1" means this user, each type has its own count, a bad m_t fails. */
public class MessageWorkerTest extends PushBaseTest {

    @Test
    public void broadcastTypesAndBadTypeRules() throws Exception {
        ShadowNotificationManager nm = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
        // another sender's chat is open: these are still notified
        prefs().edit().putBoolean("IS_CHAT_STARTED", true).putString("CHAT_SENDER_ID", "88").apply();

        push("-1", "2", "77", "holiday");
        assertEquals(1, unread(2, "77"));
        assertEquals("1001", messages("1001", 2, "77").get(0).receiver_id);
        // A type-1 message from the same sender opens a count of its own, while the type-2 count
        // stays at 1.
        push("1001", "1", "77", "notice");
        assertEquals(1, unread(1, "77"));
        assertEquals(1, unread(2, "77"));
        assertEquals(2, nm.size());
        // The badge is updated later, so the test waits for it: one unread message of each type
        // gives 2.
        waitUntil(() -> lastBadge() == 2);

        // Type 200 must fail the work without storing, counting or notifying, so every figure
        // below stays as it was.
        push("1001", "200", "77", "bad type");
        // Work is looked up by the tag that is the worker's class name, and exactly one entry must
        // be FAILED.
        assertEquals(1, WorkManager.getInstance(ctx).getWorkInfosByTag(FCM_MESSAGE_WORKER.class.getName()).get()
                .stream().filter(w -> w.getState() == WorkInfo.State.FAILED).count());
        assertEquals(1, messages("1001", 2, "77").size());
        assertEquals(1, messages("1001", 1, "77").size());
        assertEquals(1, unread(2, "77"));
        assertEquals(2, nm.size());
    }
}
