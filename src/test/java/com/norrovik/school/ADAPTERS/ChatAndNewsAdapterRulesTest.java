package com.norrovik.school.ADAPTERS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.norrovik.school.DB_ROOM.App_DB;
import com.norrovik.school.DB_ROOM.Message_ENTITY;
import com.norrovik.school.DM.NEWS_ENTITY;
import com.norrovik.school.R;
import com.norrovik.school.jobs.PushBaseTest;

import org.junit.Test;

import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChatAndNewsAdapterRulesTest extends PushBaseTest {

    /** A row bound again before its seen-write has run is marked, and taken off the unread count, once. */
    @Test
    public void unseenRowBoundTwiceCountsOnce() throws Exception {
        push("1001", "2", "55", "first");
        push("1001", "2", "55", "second");
        List<Message_ENTITY> rows = messages("1001", 2, "55");
        AD_CHAT ad = new AD_CHAT(rows, ctx, false);
        AD_CHAT.ViewHolder h = ad.onCreateViewHolder(new FrameLayout(new ContextThemeWrapper(ctx, R.style.AppTheme)), 0);
        CountDownLatch inside = new CountDownLatch(1), bound = new CountDownLatch(1);
        new Thread(() -> App_DB.getInstance(ctx).runInTransaction(() -> { // the seen-write waits behind this one
            inside.countDown();
            get(() -> bound.await(10, TimeUnit.SECONDS));
        })).start();
        inside.await();
        ad.onBindViewHolder(h, 0);
        ad.onBindViewHolder(h, 0);
        bound.countDown();
        waitUntil(() -> messages("1001", 2, "55").get(0).is_seen == 'y');
        Thread.sleep(200); // time for a second write, were there one
        assertEquals(1, unread(2, "55"));
    }

    /** A tap on a news row that has left the list (no adapter position) opens nothing. */
    @Test
    public void tapOnARowWithoutPositionIsIgnored() {
        List<NEWS_ENTITY> list = new ArrayList<>(Collections.singletonList(
                new NEWS_ENTITY(1L, "t", new Date(), "", "", "", "")));
        AD_NEWS ad = new AD_NEWS(Glide.with(ctx), list, (byte) 2, ctx);
        AD_NEWS.VIEW_HOLDER h = ad.onCreateViewHolder(new FrameLayout(new ContextThemeWrapper(ctx, R.style.AppTheme)), 0);
        h.itemView.performClick();
        assertNull(shadowOf((Application) ctx).getNextStartedActivity());
    }
}
