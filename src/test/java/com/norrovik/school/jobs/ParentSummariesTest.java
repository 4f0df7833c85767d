/*
 * Checks that a parent with two students sees one row per student in each of four summary screens
 * opened from the main screen's fab sheet. It also checks that the semester summary's tabs change
 * its grade cells. Each screen is built from the intent the main screen started, which carries
 * user_id 1001.
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.google.android.material.tabs.TabLayout;
import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.*;

public class ParentSummariesTest extends StudentsBaseTest {

    /** Cell (row, col) of the table in GC; row 0 is the header; null while there is none. */
    static String cell(Activity a, int row, int col) {
        // Looks up the table by its TBL tag inside GC. A missing view, a view that is not a table,
        // or too few rows gives null, so waitUntil can poll this before loading ends.
        View t = a.findViewById(R.id.GC).findViewWithTag("TBL");
        if (!(t instanceof TableLayout) || ((TableLayout) t).getChildCount() <= row) return null;
        return ((TextView) ((TableRow) ((TableLayout) t).getChildAt(row)).getChildAt(col)).getText().toString();
    }

    @Test
    public void summariesAcrossTheParentsStudents() {
        AC_MAIN main = startLoggedIn("1001", AHMAD, FATIMA);
        int[] items = {R.id.bs_par_acc_book, R.id.bs_par_grade_month, R.id.bs_par_grade_sem, R.id.bs_par_abs};
        List<Class<? extends Activity>> screens = Arrays.asList(AC_SYS__PAR_ACC_BOOK.class, AC_SYS__PAR_GRADE_MONTH.class, AC_SYS__PAR_GRADE_SEM.class,
                AC_SYS__PAR_ABS_BOOK.class);
        Activity[] shown = new Activity[4];
        for (int i = 0; i < items.length; i++) {
            clickFab(main).findViewById(items[i]).performClick();
            Intent in = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), in.getComponent().getClassName());
            assertEquals("1001", in.getStringExtra("user_id"));
            Activity a = shown[i] = Robolectric.buildActivity(screens.get(i), in).setup().get();
            // Waiting for row 2 means both student rows are in; row 3 must then be absent, so
            // there are exactly two.
            waitUntil(() -> cell(a, 2, 0) != null);
            assertEquals(AHMAD, cell(a, 1, 0));
            assertEquals(FATIMA, cell(a, 2, 0));
            assertNull(cell(a, 3, 0));
        }
        // semester summary: its second tab is semester 1, where Fatima has grades; semester 2 has none for her
        Activity sem = shown[2];
        // The semester screen opens on a tab where Fatima's grade cell is not a dash; selecting
        // tab 0 must turn it into one.
        assertNotEquals("-", cell(sem, 2, 1));
        ((TabLayout) sem.findViewById(R.id.TL)).getTabAt(0).select();
        waitUntil(() -> "-".equals(cell(sem, 2, 1)));
    }
}
