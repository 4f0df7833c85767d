/*
 * Base for the push tests: before each test it registers a launcher for the badge broadcast and
 * stores user id 1001 in prefs. push builds a data message, hands it to
 * FCM_FirebaseMessagingService and blocks until WorkManager has no pending work. By then the
 * stored rows, summaries, notifications and badge that subclasses check through messages, unread
 * and lastBadge are already written. db and live read Room off the main thread or through
 * LiveData.
 */
package com.norrovik.school.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.*;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.*;

import com.google.firebase.messaging.RemoteMessage;
import com.norrovik.school.AppTest;
import com.norrovik.school.DB_ROOM.App_DB;
import com.norrovik.school.DB_ROOM.Message_ENTITY;
import com.norrovik.school.DB_ROOM.Message_Summery_ENTITY;
import com.norrovik.school.SERVICES.FCM_FirebaseMessagingService;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;

/**
 * For the message and token tests: a launcher takes ShortcutBadger's broadcast, and user 1001 is logged in.
 */
public abstract class PushBaseTest extends AppTest {

    @Before
    public void launcherAndUser() {
        // A resolvable receiver for BADGE_COUNT_UPDATE, so the badge broadcast has a target.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = launcher.resolvePackageName = "com.example.launcher";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        prefs().edit().putString("REF_USER_ID", "1001").apply();
    }

    /** Hands a data message from sender "T" + from to the app's messaging service, and waits for its work. */
    protected void push(String to, String type, String from, String text, String... more) {
        Map<String, String> data = new HashMap<>();
        data.put("r_id", to);
        data.put("m_t", type);
        data.put("s_id", from);
        data.put("s_name", "T" + from);
        data.put("m_c", text);
        // Extra keys and values come in pairs, for example "stu_id", "5001". An odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < more.length; i += 2) data.put(more[i], more[i + 1]);
        Robolectric.setupService(FCM_FirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        awaitWork();
    }

    protected void awaitWork() {
        // Pending means enqueued, running or blocked; the wait ends when none of the work is in
        // those states.
        WorkQuery pending = WorkQuery.Builder.fromStates(Arrays.asList(
                WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)).build();
        waitUntil(() -> get(() -> WorkManager.getInstance(ctx).getWorkInfos(pending).get().isEmpty()));
    }

    /** Room refuses the main thread: runs the query on another one. */
    protected <T> T db(Function<App_DB, T> query) throws Exception {
        // Uses a fresh single-thread executor per call. The get waits at most 10 seconds, after
        // which a TimeoutException reaches the caller, and the finally shuts the executor down
        // either way.
        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            return ex.submit(() -> query.apply(App_DB.getInstance(ctx))).get(10, TimeUnit.SECONDS);
        } finally {
            ex.shutdown();
        }
    }

    @SuppressWarnings("unchecked")
    protected <T> T live(LiveData<T> data) {
        // box[1] records that the observer fired at all, so a delivered null is told apart from no
        // value yet. The observer is removed once the first value is in.
        Object[] box = {null, false};
        Observer<T> o = v -> { box[0] = v; box[1] = true; };
        data.observeForever(o);
        waitUntil(() -> (boolean) box[1]);
        data.removeObserver(o);
        return (T) box[0];
    }

    protected List<Message_ENTITY> messages(String receiver, int type, String sender) {
        return live(App_DB.getInstance(ctx).getMessagesDAO().getAllNotificationsOfUser(receiver, (byte) type, sender));
    }

    /** The sender's unread count in user 1001's summary, or -1 when there is no summary. */
    protected int unread(int type, String sender) {
        Message_Summery_ENTITY s = get(() -> db(d -> d.getMessagesSummeryDAO().getNSE((byte) type, sender, "1001")));
        // A null result means no summary row matched, and is mapped to -1.
        return s == null ? -1 : s.count_of_unread;
    }

    /** The count of the launcher badge last sent, or -1 when none was. */
    protected int lastBadge() {
        int count = -1;
        // Iterates a copy of the broadcast list and keeps the last intent carrying badge_count, so
        // the result is the most recent badge sent.
        for (Intent i : new ArrayList<>(shadowOf((Application) ctx).getBroadcastIntents()))
            if (i.hasExtra("badge_count")) count = i.getIntExtra("badge_count", -1);
        return count;
    }

    /**
     * Wraps checked exceptions in RuntimeException so that throwing calls can be used inside
     * waitUntil lambdas and plain helpers.
     */
    protected static <T> T get(Callable<T> c) {
        try {
            return c.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
