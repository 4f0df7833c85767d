/*
 * Follows the push token from each place the app sends it: the messaging service's onNewToken, the
 * main screen's start, the test screen's button, FCM.SEND_REFRESH_DATA and a queued
 * FCM_TOKEN_WORKER. Sending happens in background work, so awaitWork or waitUntil must run before
 * any check. The server's "tokens" object maps each posted token to the user_id it came with. On
 * the app's side, REF_IS_TOKEN_SENT and REF_IS_TOPIC_SUBSCRIBE in prefs record the outcome.
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.R;
import com.norrovik.school.SERVICES.FCM_FirebaseMessagingService;
import com.norrovik.school.UTILITES.*;

import android.os.Looper;

import androidx.work.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The push token reaches the server from each start, and the app records that it did. */
public class TokenUploadTest extends PushBaseTest {

    @Test
    public void newTokenIsPostedAndTopicSubscribed() throws Exception {
        // The service is built by Robolectric and its callback is called directly, since no token
        // arrives any other way.
        Robolectric.setupService(FCM_FirebaseMessagingService.class).onNewToken("tok-new");
        awaitWork();
        waitUntil(() -> prefs().getBoolean("REF_IS_TOKEN_SENT", false) && prefs().getBoolean("REF_IS_TOPIC_SUBSCRIBE", false));
        assertEquals("1001", userOf("tok-new"));
    }

    @Test
    public void mainScreenTestButtonAndFcmUploadToken() throws Exception {
        // TOKEN_ID is stored before the activity starts, so the main screen's start posts this
        // token.
        prefs().edit().putString("TOKEN_ID", "tok-main").apply();
        ActivityController<AC_MAIN> main = Robolectric.buildActivity(AC_MAIN.class).setup();
        awaitWork();
        waitUntil(() -> prefs().getBoolean("REF_IS_TOKEN_SENT", false) && prefs().getBoolean("REF_IS_TOPIC_SUBSCRIBE", false));
        assertEquals("1001", userOf("tok-main"));

        // once sent, resuming does not post again
        prefs().edit().putString("TOKEN_ID", "tok-test").apply();
        // TOKEN_ID was changed first, so any post made on resume would show under "tok-test"; null
        // proves none was made.
        main.pause().resume();
        awaitWork();
        assertNull(userOf("tok-test"));

        // Button 2 posts the current token even though REF_IS_TOKEN_SENT is already true.
        Robolectric.buildActivity(AC_TEST.class).setup().get().findViewById(R.id.button2).performClick();
        awaitWork();
        assertEquals("1001", userOf("tok-test"));

        FCM.SEND_REFRESH_DATA(ctx, "tok-fcm");
        // IS_FCM_SENDING_PROGRESS stays true until the upload ends, so waiting for false orders
        // the check after the post.
        waitUntil(() -> !GLOBALS_Singleton.getInstance(ctx).IS_FCM_SENDING_PROGRESS);
        assertEquals("1001", userOf("tok-fcm"));
        assertTrue(prefs().getBoolean("REF_IS_TOKEN_SENT", false));
    }

    @Test
    public void workerLeavesAPendingFcmUploadToFinish() throws Exception {
        prefs().edit().putString("TOKEN_ID", "tok-both").apply();
        WorkQuery running = WorkQuery.Builder.fromStates(Collections.singletonList(WorkInfo.State.RUNNING)).build();
        synchronized (server) { // the stand-in answers nothing while its lock is held
            FCM.SEND_REFRESH_DATA(ctx, "tok-both");
            WorkManager.getInstance(ctx).enqueue(OneTimeWorkRequest.from(FCM_TOKEN_WORKER.class));
            // Waiting for RUNNING makes the worker start while the FCM upload is still unanswered.
            waitUntil(() -> get(() -> !WorkManager.getInstance(ctx).getWorkInfos(running).get().isEmpty()));
            for (int i = 0; i < 10; i++) { // the worker starts and sends
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(30);
            }
        }
        // Once the lock is released, both pending requests get answered.
        awaitWork();
        assertTrue(prefs().getBoolean("REF_IS_TOKEN_SENT", false));
        // The FCM upload also ends after the worker does, which clears its progress flag.
        waitUntil(() -> !GLOBALS_Singleton.getInstance(ctx).IS_FCM_SENDING_PROGRESS);
    }

    @Test
    public void refusedTokenIsNotMarkedSent() throws Exception {
        Robolectric.buildActivity(AC_TEST.class).setup().get().findViewById(R.id.button2).performClick();
        awaitWork(); // no token stored: the server refuses the empty one
        assertFalse(prefs().getBoolean("REF_IS_TOKEN_SENT", false));
        // A refused post leaves no entry at all in "tokens".
        assertEquals(0, server.data().getJSONObject("tokens").length());
    }

    /**
     * Gives the user_id the server recorded with the token, or null when that token was never
     * accepted.
     */
    private String userOf(String token) throws Exception {
        return server.data().getJSONObject("tokens").has(token)
                ? server.data().getJSONObject("tokens").getJSONObject(token).getString("user_id") : null;
    }
}
