/*
 * Opens each student record screen the way AC_ST_MAIN launches it. It then checks the page title,
 * totals and table cells rendered into the GC container from SchoolServer's data. open builds
 * AC_ST_MAIN's intent from the server's student entry, taps a tile and builds the started screen
 * with the intent it fired. page waits for a title and collects every text, table and col turn the
 * TBL table into rows of strings, and pick, network, show and dateLine drive the date picker and
 * connectivity and format expected dates. The last test walks one screen through its cached,
 * offline, failed and refreshed states.
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.AppTest;
import com.norrovik.school.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.SchoolServer;

/** The record screens, opened from AC_ST_MAIN's tiles, against the stand-in's data. */
public class RecordsTest extends AppTest {

    @Test
    public void absences() throws Exception {
        // Student 5001's absences: the header has five columns and col skips it, so col 2 lists
        // the three dates and col 3 the reasons.
        Activity a = open(5001, R.id.V_ABS_BOOK, AC_SYS_ABS_BOOK.class);
        List<String> page = page(a, "سجل غياب أحمد");
        assertTrue(page.containsAll(Arrays.asList("عدد أيام الغياب: 3", "بعذر: 2", "بدون عذر: 1")));
        List<List<String>> t = table(a);
        assertEquals(Arrays.asList("م", "اليوم", "التاريخ", "السبب", "الحالة"), t.get(0));
        assertEquals(Arrays.asList("14/9/2026", "5/10/2026", "2/11/2026"), col(t, 2));
        assertEquals(Arrays.asList("مرض", "ظرف عائلي", "بدون إشعار"), col(t, 3));
    }

    @Test
    public void account() throws Exception {
        Activity a = open(5001, R.id.V_ACCOUNT_BOOK, AC_SYS_ACCOUNT_BOOK.class);
        assertTrue(page(a, "كشف حساب أحمد").contains("المتبقي: 15,000"));
        // Column 4 of the account table holds one amount per data row.
        assertEquals(Arrays.asList("60,000", "75,000", "35,000", "15,000"), col(table(a), 4));
    }

    @Test
    public void violations() throws Exception {
        Activity a = open(5001, R.id.V_VIOLATIONS, AC_SYS_VIOLATIONS.class);
        assertTrue(page(a, "مخالفات أحمد").contains("عدد المخالفات: 2"));
        List<List<String>> t = table(a);
        // Rows 1 and 2 are the two violations, each given as number, date, description and action.
        assertEquals(Arrays.asList("1", "12/10/2026", "التأخر عن الطابور الصباحي", "تنبيه شفهي"), t.get(1));
        assertEquals(Arrays.asList("2", "9/11/2026", "عدم إحضار الكتب", "إشعار ولي الأمر"), t.get(2));
    }

    @Test
    public void testTimetableOfTheClass() throws Exception { // 6001: class 2-2-3-10-1, ids mostly distinct
        Activity a = open(6001, R.id.V_TEST_TABLE, AC_SYS_TEST_TABLE.class);
        page(a, "جدول الاختبارات");
        List<List<String>> t = table(a);
        assertEquals(Arrays.asList("الرياضيات", "الفيزياء"), col(t, 2));
        // Expected exam dates are relative to today, 4 and 6 days ahead, formatted by show without
        // zero padding.
        assertEquals(Arrays.asList(show(LocalDate.now().plusDays(4)), show(LocalDate.now().plusDays(6))), col(t, 1));
    }

    @Test
    public void homeworkOfTodayThenPickedDate() throws Exception {
        Activity a = open(5001, R.id.V_HOMEWORK, AC_SYS_HOMEWORK.class);
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        // Homework opens on today's date, which appears both in the page title and in the txt_date
        // line.
        page(a, show(today));
        assertEquals(Arrays.asList("الرياضيات", "اللغة العربية", "العلوم"), col(table(a), 1));
        assertEquals(dateLine(today), text(a, R.id.txt_date));

        // Picking yesterday reloads the page. Waiting for its date in the title keeps the old
        // table from being read.
        pick(a, yesterday);
        page(a, show(yesterday));
        assertEquals(Arrays.asList("القرآن الكريم", "الرياضيات"), col(table(a), 1));
        assertEquals(dateLine(yesterday), text(a, R.id.txt_date));
    }

    @Test
    public void dailyEvaluationThenPickedDate() throws Exception { // 5002, a girl: feminine title
        Activity a = open(5002, R.id.V_EVALUATION, AC_SYS_EVALUATION.class);
        // Student 5002's gender gives the action bar title its feminine form.
        assertEquals("تقييم الطالبة", ((AppCompatActivity) a).getSupportActionBar().getTitle());
        assertTrue(page(a, show(LocalDate.now())).contains("المتوسط: 5 من 5"));
        List<List<String>> t = table(a);
        assertEquals(Arrays.asList("5 / 5", "5 / 5", "5 / 5", "5 / 5"), col(t, 1));
        assertEquals(Arrays.asList("ممتاز", "ممتاز", "ممتاز", "ممتاز"), col(t, 2));

        LocalDate before = LocalDate.now().minusDays(2);
        // Two days back, one subject scores 4 of 5 instead of 5.
        pick(a, before);
        page(a, show(before));
        assertEquals(Arrays.asList("5 / 5", "4 / 5", "5 / 5", "5 / 5"), col(table(a), 1));
    }

    @Test
    public void semesterGradesBothTabs() throws Exception {
        Activity a = open(5001, R.id.V_GRADE_SEM, AC_SYS_GRADE_SEM.class);
        // The screen opens on the first semester. Row 1 is the first subject with its scores,
        // result and rating, and 95 and 96 give the result 95.5 shown in column 3.
        assertTrue(page(a, "الفصل الأول").contains("المعدل العام: 85.9%"));
        List<List<String>> t = table(a);
        assertEquals(Arrays.asList("القرآن الكريم", "95", "96", "95.5", "ممتاز"), t.get(1));
        assertEquals(Arrays.asList("95.5", "86.5", "79.5", "82"), col(t, 3));

        ((TabLayout) a.findViewById(R.id.TL)).getTabAt(0).view.performClick();
        // Clicking tab 0 switches to the second semester's page, which has its own results in
        // column 3.
        page(a, "الفصل الثاني");
        assertEquals(Arrays.asList("92", "91", "83", "87"), col(table(a), 3));
    }

    @Test
    public void monthlyGradesBySpinners() throws Exception {
        Activity a = open(5001, R.id.V_GRADE_MONTH, AC_SYS_GRADE_MONTH_COMBO.class);
        // Spinner s1 picks the semester and s2 the month. Both start at position 0, shown as the
        // first semester, month 1.
        assertTrue(page(a, "الفصل الأول - الشهر 1").contains("المجموع: 341 من 400"));
        assertEquals(Arrays.asList("95", "88", "76", "82"), col(table(a), 1));

        ((Spinner) a.findViewById(R.id.s2)).setSelection(2);
        // Position 2 of s2 is month 3 in the title.
        assertTrue(page(a, "الفصل الأول - الشهر 3").contains("المجموع: 343 من 400"));
        ((Spinner) a.findViewById(R.id.s1)).setSelection(1);
        // Position 1 of s1 is the second semester. With no grades for that month a note shows and
        // the table holds only its header row.
        assertTrue(page(a, "الفصل الثاني - الشهر 3").contains("لم تُرصد درجات هذا الشهر بعد"));
        assertEquals(1, table(a).size());
    }

    @Test
    public void offlineCopyReloadRowAndPullToRefresh() throws Exception {
        // A successful online load stores a copy that the later activities can show. Its intent is
        // reused so each new activity asks for the same record.
        Activity online = open(5001, R.id.V_VIOLATIONS, AC_SYS_VIOLATIONS.class);
        page(online, "مخالفات أحمد");
        Intent intent = online.getIntent();

        server.stop(); // offline: the copy cached under SR_URL shows, no request made
        network(false);
        // Disconnected, the screen shows the saved copy: the header plus two violations.
        Activity offline = Robolectric.buildActivity(AC_SYS_VIOLATIONS.class, intent).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.GC).getVisibility());
        assertEquals(3, table(offline).size());

        network(true); // online, server down: the reload row, no table
        // Connected but with the server stopped, the request fails and only the reload row shows.
        Activity failed = Robolectric.buildActivity(AC_SYS_VIOLATIONS.class, intent).setup().get();
        View reload = failed.findViewById(R.id.L_RELOAD);
        waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.GC).getVisibility());

        // The restarted server replaces the field. A single empty violation object makes it answer
        // with an error, which also brings up the reload row.
        server = SchoolServer.start();
        JSONObject violations = server.data().getJSONObject("violations");
        JSONArray rows = violations.getJSONArray("1-5001");
        violations.put("1-5001", new JSONArray().put(new JSONObject())); // the server fails (HTTP 500): the reload row too
        Activity broken = Robolectric.buildActivity(AC_SYS_VIOLATIONS.class, intent).setup().get();
        waitUntil(() -> broken.findViewById(R.id.L_RELOAD).getVisibility() == View.VISIBLE);
        // The real rows are restored before tapping reload on the earlier failed activity, which
        // then loads the record and hides its reload row.
        violations.put("1-5001", rows);
        reload.performClick();
        page(failed, "مخالفات أحمد");
        assertEquals(3, table(failed).size());
        assertEquals(View.GONE, reload.getVisibility());

        // A third violation added on the server appears after a pull as table row 3, and the
        // refresh spinner stops.
        server.data().getJSONObject("violations").getJSONArray("1-5001")
                .put(new JSONObject().put("date", "today").put("violation", "الغياب عن الحصة").put("action", "تنبيه كتابي"));
        SwipeRefreshLayout srl = failed.findViewById(R.id.SRL);
        pull(srl);
        waitUntil(() -> table(failed).size() == 4);
        assertEquals("الغياب عن الحصة", table(failed).get(3).get(2));
        assertFalse(srl.isRefreshing());
    }

    // ------------------------------------------------------------------ shared helpers

    /** Opens AC_ST_MAIN for a stand-in student as the student list does, taps a tile, starts what it opens. */
    private Activity open(long stuId, int tile, Class<? extends Activity> screen) throws Exception {
        // Takes the server's entry for stuId, with the last match winning. The id must be present,
        // since the entry's fields fill the intent.
        JSONArray all = server.data().getJSONArray("students");
        JSONObject s = null;
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getLong("stu_id") == stuId) s = all.getJSONObject(i);
        // The ids go in as byte extras and the gender as the first char of the server's gender
        // string; the display strings are left empty.
        Intent i = new Intent(ctx, AC_ST_MAIN.class).putExtra("stu_id", stuId).putExtra("stu_name", s.getString("name"))
                .putExtra("bran_id", (byte) s.getInt("bran_id")).putExtra("dep_id", (byte) s.getInt("dep_id"))
                .putExtra("level_id", (byte) s.getInt("level_id")).putExtra("class_id", (byte) s.getInt("class_id"))
                .putExtra("div_id", (byte) s.getInt("div_id")).putExtra("gender", s.getString("gender").charAt(0))
                .putExtra("bran_dep", "").putExtra("class_div", "").putExtra("img_url", "");
        AC_ST_MAIN main = Robolectric.buildActivity(AC_ST_MAIN.class, i).setup().get();
        main.findViewById(tile).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Waits until the shown page's title holds `title`; gives every text on the page (title, totals, note). */
    private static List<String> page(Activity a, String title) {
        ViewGroup gc = a.findViewById(R.id.GC);
        // Requires GC's first child to be a TextView holding the title. Waiting for the title
        // keeps a previous page's contents from being read.
        waitUntil(() -> gc.getVisibility() == View.VISIBLE && gc.getChildCount() > 0
                && ((TextView) gc.getChildAt(0)).getText().toString().contains(title));
        List<String> texts = new ArrayList<>();
        collect(gc, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // Walks the views depth-first with parents before children, so the title comes first and
        // table cells follow in row order.
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }

    /** The "TBL" table's cell texts, header row first. */
    private static List<List<String>> table(Activity a) {
        // Reads each row's cells left to right as TextView texts; row 0 is the header.
        TableLayout t = a.findViewById(R.id.GC).findViewWithTag("TBL");
        List<List<String>> rows = new ArrayList<>();
        for (int r = 0; r < t.getChildCount(); r++) {
            TableRow row = (TableRow) t.getChildAt(r);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) cells.add(((TextView) row.getChildAt(c)).getText().toString());
            rows.add(cells);
        }
        return rows;
    }

    private static List<String> col(List<List<String>> table, int j) {
        List<String> out = new ArrayList<>();
        // Skips the header row, so the table must have at least that row and every data row needs
        // a column j.
        for (List<String> row : table.subList(1, table.size())) out.add(row.get(j));
        return out;
    }

    /** Taps the date row and sets `day` in the DatePickerFragment's dialog. */
    private static void pick(Activity a, LocalDate day) {
        a.findViewById(R.id.l_date).performClick();
        // Idling the looper lets the picker fragment show its dialog before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0 while LocalDate's count from 1, so month 3 is
        // passed as 2. Pressing the positive button then hands the date to the screen.
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // newInstance takes the state, network type, subtype, availability and connection flag.
        // WIFI is reported as connected or disconnected to match on.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    private static String show(LocalDate d) {
        // No zero padding: day 5 of month 3 gives "5/3/" followed by the year, the form the page
        // titles are compared against.
        return d.getDayOfMonth() + "/" + d.getMonthValue() + "/" + d.getYear();
    }

    private static String dateLine(LocalDate d) {
        // The homework date line, with spaces around each slash and a trailing marker after the
        // year.
        return "التاريخ : " + d.getDayOfMonth() + " / " + d.getMonthValue() + " / " + d.getYear() + " م ";
    }
}
