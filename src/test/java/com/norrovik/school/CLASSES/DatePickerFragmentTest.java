/*
 * Opens AC_SYS_HOMEWORK with its five byte ids in the intent, then runs each case in turn. Each
 * case clicks the date line, checks the picker opens on today, sets a date and confirms it. The
 * chosen date must reach three places: the S_DATE field, the date TextView and the page request,
 * whose loaded title ends with that date.
 */
package com.norrovik.school.CLASSES;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.norrovik.school.ACTIVITIES.AC_SYS_HOMEWORK;
import com.norrovik.school.AppTest;
import com.norrovik.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The date DatePickerFragment starts at, and what it hands the homework screen: S_DATE, the date line, the request. */
public class DatePickerFragmentTest extends AppTest {

    @Test
    public void startsTodayAndHandsCalendarMonths() {
        AC_SYS_HOMEWORK a = Robolectric.buildActivity(AC_SYS_HOMEWORK.class, new Intent(ctx, AC_SYS_HOMEWORK.class)
                .putExtra("bran_id", (byte) 1).putExtra("dep_id", (byte) 1).putExtra("level_id", (byte) 2)
                .putExtra("class_id", (byte) 5).putExtra("div_id", (byte) 1)).setup().get();
        // the picker's zero-based months 11 and 0 become 12 and 1, unpadded, in the year picked
        String[][] cases = {{"2025", "11", "31", "2025-12-31", "التاريخ : 31 / 12 / 2025 م ", "31/12/2025"},
                {"2026", "0", "5", "2026-1-5", "التاريخ : 5 / 1 / 2026 م ", "5/1/2026"}};
        for (String[] c : cases) {
            a.findViewById(R.id.l_date).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
            DatePicker p = d.getDatePicker();
            // This is checked on every pass, so the picker must reopen on today rather than on the
            // date confirmed before. DatePicker months are zero-based, hence the +1.
            assertEquals(LocalDate.now(), LocalDate.of(p.getYear(), p.getMonth() + 1, p.getDayOfMonth()));
            d.updateDate(Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]));
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the button's message
            assertEquals(c[3], a.S_DATE);
            assertEquals(c[4], text(a, R.id.txt_date));
            ViewGroup gc = a.findViewById(R.id.GC); // the stand-in's page title names the day it was sent
            // The page loads asynchronously, so the test waits for GC to show its title. The
            // leading space keeps 5/1/2026 from matching a longer date such as 15/1/2026.
            waitUntil(() -> gc.getVisibility() == View.VISIBLE
                    && ((TextView) gc.getChildAt(0)).getText().toString().endsWith(" " + c[5]));
        }
    }
}
