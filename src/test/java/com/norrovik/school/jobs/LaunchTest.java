package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norrovik.school.ACTIVITIES.AC_MAIN;
import com.norrovik.school.ACTIVITIES.AC_SPLASH;
import com.norrovik.school.AppTest;
import com.norrovik.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class LaunchTest extends AppTest {

    @Test
    public void splashOpensMainScreenWithNews() {
        ActivityController<AC_SPLASH> splash = Robolectric.buildActivity(AC_SPLASH.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(AC_MAIN.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout1);
        assertEquals(3, tabs.getTabCount());
        assertEquals(2, tabs.getSelectedTabPosition());
        RecyclerView news = main.findViewById(R.id.RV);
        waitUntil(() -> news.getAdapter() != null && news.getAdapter().getItemCount() > 0);
        System.out.println("news: " + news.getAdapter().getItemCount());
    }
}
