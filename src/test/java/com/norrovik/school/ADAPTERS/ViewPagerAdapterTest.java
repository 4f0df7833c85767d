/*
 * Builds a ViewPagerAdapter on the fragment manager of a set-up AC_OK with three titled, iconed
 * pages, then replaces page 1. It then checks that every tab view still carries its own title and
 * icon. Both the title and the icon must be tinted with GLOBALS_Singleton's not-selected colour.
 */
package com.norrovik.school.ADAPTERS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrovik.school.ACTIVITIES.AC_OK;
import com.norrovik.school.AppTest;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.GLOBALS_Singleton;

import org.junit.Test;
import org.robolectric.Robolectric;

/** AC_MAIN's tab views, and its swap of page 1 on log-in and log-out. */
public class ViewPagerAdapterTest extends AppTest {

    @Test
    public void tabViewsKeepTitleAndIconOfTheirPageAfterAReplace() {
        AC_OK host = Robolectric.buildActivity(AC_OK.class).setup().get();
        ViewPagerAdapter ad = new ViewPagerAdapter(host.getSupportFragmentManager());
        int[] icons = {R.drawable.ic_message_black_24dp, R.drawable.ic_group_black_24dp, R.drawable.ic_home_black_24dp};
        for (int i = 0; i < 3; i++) ad.AddFragment(new Fragment(), "t" + i, icons[i]);
        Fragment students = new Fragment();
        // Replacing index 1 must swap only the fragment; the titles and icons given to AddFragment
        // stay tied to their positions.
        ad.ReplaceFragment(students, 1);
        assertSame(students, ad.getItem(1));
        int grey = GLOBALS_Singleton.getInstance(ctx).TabNotSelectedColor;
        for (int i = 0; i < 3; i++) {
            View tab = ad.getTabView(i, host);
            TextView label = tab.findViewById(R.id.tab_label);
            assertEquals("t" + i, label.getText().toString());
            assertEquals(grey, label.getCurrentTextColor());
            ImageView icon = tab.findViewById(R.id.tab_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // The tint is compared as a PorterDuffColorFilter in SRC_IN mode, so an icon tinted in
            // another mode fails even when the label colour matches.
            assertEquals(new PorterDuffColorFilter(grey, PorterDuff.Mode.SRC_IN), icon.getColorFilter());
        }
    }
}
