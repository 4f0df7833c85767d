/*
 * Drives the content-style activities under Robolectric and checks what each one shows, either
 * from its intent extras or from bundled resources. Each test builds an activity with
 * buildActivity(...).setup(), which takes it to the resumed state, then reads its views or the
 * next intent it started. Two private helpers read state back: image gives the resource id a
 * view's drawable was made from, and visibility asserts one visibility on several views. In the
 * second test the package manager is given a Maps activity between the two AC_BRAN_DETAIL builds,
 * so the order of those steps decides which case each instance sees.
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.AppTest;
import com.norrovik.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The content pages (FR_MODAL's looks are checked in HomeTest and MainScreenTest). */
public class ContentTest extends AppTest {

    /**
     * Casts the view to ImageView, so a wrong id throws ClassCastException or NullPointerException
     * rather than failing an assertion; the shadow's recorded resource id is what lets the result
     * be compared with R.drawable constants.
     */
    private static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Checks the ids in the order given and stops at the first one whose visibility differs from
     * v.
     */
    private static void visibility(Activity a, int v, int... ids) {
        for (int id : ids) assertEquals(v, a.findViewById(id).getVisibility());
    }

    @Test
    public void contentPageShowsOnlyWhatItsExtrasCarry() {
        // Only ac_title and content are set, so the header image, the title line and both manager
        // lines are expected hidden and only the text body shows.
        Intent in = new Intent(ctx, AC_CONTENT.class).putExtra("ac_title", "من نحن").putExtra("content", "نص الصفحة");
        AC_CONTENT plain = Robolectric.buildActivity(AC_CONTENT.class, in).setup().get();
        assertEquals("من نحن", plain.getSupportActionBar().getTitle().toString());
        assertEquals("نص الصفحة", text(plain, R.id.txt_CONTENT));
        visibility(plain, View.VISIBLE, R.id.txt_CONTENT);
        visibility(plain, View.GONE, R.id.txt_TITLE, R.id.card_img, R.id.txt_MANAGER1, R.id.txt_MANAGER2);

        in = new Intent(ctx, AC_CONTENT.class).putExtra("title", "").putExtra("img", R.drawable.bran_2);
        AC_CONTENT full = Robolectric.buildActivity(AC_CONTENT.class, in).setup().get();
        visibility(full, View.VISIBLE, R.id.txt_TITLE, R.id.card_img, R.id.txt_MANAGER1, R.id.txt_MANAGER2);
        visibility(full, View.GONE, R.id.txt_CONTENT);
        assertEquals(R.drawable.bran_2, image(full, R.id.IMG));
    }

    @Test
    public void messageBranchAndOkPagesShowTheirTexts() {
        AC_SH_MESSAGE msg = Robolectric.buildActivity(AC_SH_MESSAGE.class).setup().get();
        String[] parts = msg.getResources().getStringArray(R.array.Content_5);
        assertEquals(parts[0], text(msg, R.id.txt_11));
        assertEquals(parts[1], text(msg, R.id.txt_21));
        assertEquals(parts[2], text(msg, R.id.txt_31));

        AC_BRAN_MAIN brans = Robolectric.buildActivity(AC_BRAN_MAIN.class).setup().get();
        // The branch tile passes its own view id as the int extra "id", and the detail pages below
        // are built from that same intent.
        brans.findViewById(R.id.V_2).performClick();
        Intent in = shadowOf(brans).getNextStartedActivity();
        assertEquals(AC_BRAN_DETAIL.class.getName(), in.getComponent().getClassName());
        assertEquals(R.id.V_2, in.getIntExtra("id", 0));
        AC_BRAN_DETAIL noMaps = Robolectric.buildActivity(AC_BRAN_DETAIL.class, in).setup().get();
        assertEquals(noMaps.getString(R.string.app_bar_title), text(noMaps, R.id.TXT_TITLE));
        assertEquals(noMaps.getString(R.string.Bran_2), text(noMaps, R.id.TXT_CONTENT));
        assertEquals(R.drawable.bran_2, image(noMaps, R.id.IMG1));
        // No activity can handle the map intent yet, so the location row stays hidden.
        visibility(noMaps, View.GONE, R.id.L_POSITION);
        // Maps installed: the map row shows and opens Maps
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        // Both steps are needed: the activity must exist and must declare an ACTION_VIEW filter
        // before the package manager will resolve a view intent to it.
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(maps, new IntentFilter(Intent.ACTION_VIEW));
        // A new detail page is built because noMaps was set up before Maps was registered.
        AC_BRAN_DETAIL withMaps = Robolectric.buildActivity(AC_BRAN_DETAIL.class, in).setup().get();
        withMaps.findViewById(R.id.L_POSITION).performClick();
        Intent map = shadowOf(withMaps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals(maps, map.getComponent());
        assertNotNull(map.getData());

        // AC_OK shows the "message" extra, and its button3 closes the page.
        AC_OK ok = Robolectric.buildActivity(AC_OK.class, new Intent(ctx, AC_OK.class).putExtra("message", "تم")).setup().get();
        assertEquals("تم", text(ok, R.id.TV_MSG));
        ok.findViewById(R.id.button3).performClick();
        assertTrue(ok.isFinishing());
    }
}
