/*
 * Checks how AD_STUDENTS binds rows from a three-student list. A single ViewHolder is created once
 * and bound to rows in turn, so each bind has to reset whatever the previous row changed. The text
 * lines are read for visibility and text, and the picture's drawable is traced back to the
 * resource it was created from.
 */
package com.norrovik.school.ADAPTERS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.*;
import android.widget.*;

import com.bumptech.glide.Glide;
import com.norrovik.school.AppTest;
import com.norrovik.school.DB_ROOM.*;
import com.norrovik.school.R;

import org.junit.Test;

import java.util.*;

public class StudentsAdapterRulesTest extends AppTest {

    /**
     * Builds a student with fixed ids and names, so only gender, the branDep text and the image
     * address differ between rows.
     */
    private static Students_ENTITY stu(char gender, String branDep, String img) {
        return new Students_ENTITY("1001", (byte) 1, 5001L, "", "name", (byte) 1, "", (byte) 1, "", (byte) 3, "",
                (byte) 2, "", gender, branDep, "", img);
    }

    /**
     * Reads the resource id that the row picture was created from, through the Robolectric shadow
     * of its drawable.
     */
    private static int imageRes(AD_STUDENTS.ViewHolder h) {
        return shadowOf(h.IMG1.getDrawable()).getCreatedFromResId();
    }

    /** Lines hide when empty and come back on a recycled row; the picture or its placeholder follows the gender. */
    @Test
    public void rowLinesAndPictureFollowTheStudent() {
        List<Students_ENTITY> list = new ArrayList<>();
        list.add(stu('M', "", ""));
        list.add(stu('F', "b - d", ""));
        list.add(stu('F', "b", "http://localhost:8931/img/stu_5002.png#1")); // not loaded: its placeholder shows
        AD_STUDENTS ad = new AD_STUDENTS(Glide.with(ctx), list, ctx);
        AD_STUDENTS.ViewHolder h = ad.onCreateViewHolder(new FrameLayout(new ContextThemeWrapper(ctx, R.style.AppTheme)), 0);

        ad.onBindViewHolder(h, 0);
        assertEquals(View.GONE, h.TXT2.getVisibility());
        assertEquals(View.GONE, h.TXT3.getVisibility());
        assertEquals(R.drawable.st_m, imageRes(h));

        ad.onBindViewHolder(h, 1);
        assertEquals(View.VISIBLE, h.TXT2.getVisibility());
        assertEquals("b - d", h.TXT2.getText().toString());
        assertEquals(R.drawable.st_f, imageRes(h));

        // Row 0 is bound again just before row 2, so any st_f seen afterwards must come from row
        // 2's own bind and not be left over from row 1.
        ad.onBindViewHolder(h, 0);
        ad.onBindViewHolder(h, 2);
        assertEquals(R.drawable.st_f, imageRes(h));
    }
}
