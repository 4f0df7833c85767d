/*
 * Checks AC_SPLASH: it starts a ScaleAnimation on the logo, sets the colours on GLOBALS_Singleton
 * from the Remote Config defaults, and opens AC_MAIN and finishes after a delay. The colours are
 * zeroed first, so non-zero values after setup can only come from the splash path. The clock is
 * measured from just before the build, so the hand-off is pinned between 2900 ms and 3100 ms after
 * start.
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.norrovik.school.ACTIVITIES.AC_MAIN;
import com.norrovik.school.ACTIVITIES.AC_SPLASH;
import com.norrovik.school.AppTest;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.GLOBALS_Singleton;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The launcher screen. */
public class LaunchTest extends AppTest {

    @Test
    public void splashAppliesRemoteColoursThenOpensMainScreen() {
        // blank the colours so only the Remote Config path (defaults.xml) can set them again
        GLOBALS_Singleton g = GLOBALS_Singleton.getInstance(ctx);
        g.ColorPrimary = g.ColorPrimaryDark = g.ColorAccent = g.TB_TextColor = 0;
        g.TabBgColor = g.TabIndicatorColor = g.TabSelectedColor = g.TabNotSelectedColor = 0;

        // Taken before setup because setup runs the logo animation and moves the clock on; the
        // later waits are measured from this point.
        long t0 = SystemClock.uptimeMillis();   // the logo animation moves the clock on
        AC_SPLASH splash = Robolectric.buildActivity(AC_SPLASH.class).setup().get();
        assertTrue(shadowOf((View) splash.findViewById(R.id.IMG)).getAnimations().get(0) instanceof ScaleAnimation);
        int[] got = {g.ColorPrimary, g.ColorPrimaryDark, g.ColorAccent, g.TB_TextColor,
                g.TabBgColor, g.TabIndicatorColor, g.TabSelectedColor, g.TabNotSelectedColor};
        String[] want = {"#1565C0", "#0D47A1", "#FFA000", "#FFFFFF", "#1565C0", "#FFC107", "#FFFFFF", "#90CAF9"};
        // Each hex string doubles as the failure message, so a mismatch names the colour expected;
        // parseColor turns it into the packed int the singleton holds.
        for (int i = 0; i < want.length; i++) assertEquals(want[i], Color.parseColor(want[i]), got[i]);

        // Idles only for the time left until t0 + 2900 ms; nothing must have started by then, and
        // 200 ms later AC_MAIN must be started and the splash finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 2900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AC_MAIN.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
