/*
 * Drives the students page of AC_MAIN, logged in through StudentsBaseTest helpers, against server
 * data whose links can be changed or broken between steps. The tests long-press rows to open the
 * student sheet, pull to refresh, and add and delete students. Whenever the server fails, refuses,
 * or returns data that does not parse, both the rows on screen and the ids stored for the user
 * must stay as they were.
 */
package com.norrovik.school.FRAGMENTS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.*;
import android.widget.*;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.R;
import com.norrovik.school.jobs.StudentsBaseTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.*;

import java.util.*;

public class StudentsFragmentsRulesTest extends StudentsBaseTest {

    /** The reused sheet is worded for each student in turn; its messages row opens that student's chat. */
    @Test
    public void studentSheetFollowsTheLongPressedStudent() {
        // Row 0 is AHMAD and row 1 is FATIMA, in the order passed.
        AC_MAIN main = startLoggedIn("1001", AHMAD, FATIMA);
        row(main, 1).performLongClick();
        // The sheet is reached through a view inside the latest dialog. The same sheet serves the
        // second long-press, so the TextViews already held show the rewording.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.STU_NAME).getRootView();
        TextView messages = sheet.findViewById(R.id.bs_display_stu_messages_tv), delete = sheet.findViewById(R.id.bs_delete_student_tv);
        assertEquals("رسائل الطالبة من المدرسة|حذف الطالبة من القائمة", messages.getText() + "|" + delete.getText());
        row(main, 0).performLongClick();
        assertEquals("رسائل الطالب من المدرسة|حذف الطالب من القائمة", messages.getText() + "|" + delete.getText());

        sheet.findViewById(R.id.bs_display_stu_messages).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(AC_CHAT.class.getName(), chat.getComponent().getClassName());
        // The chat opened from the sheet carries the id of the last long-pressed student, row 0,
        // and message type 2.
        assertEquals(5001L, chat.getLongExtra("stu_id", 0));
        assertEquals(2, chat.getByteExtra("message_type", (byte) 1));
        assertEquals("الرسائل الخاصة بالطالب", chat.getStringExtra("sender_name"));
    }

    /** A failed or unreadable load keeps the stored rows; an unreadable added row is not listed; a refused or
     *  failed delete keeps the row; deleting the last one shows the empty card. */
    @Test
    public void failuresLeaveTheListAsItWas() throws Exception {
        AC_MAIN main = startLoggedIn("1002", SALEM);
        View page = stuList(main), empty = page.findViewById(R.id.card_no_data);
        JSONArray linked = links(1);
        // Broken links make the refresh fail; the stored row must still show and the empty card
        // stay hidden.
        setLinks(1, "broken");
        pullToRefresh(page);
        waitUntil(() -> !((SwipeRefreshLayout) page.findViewById(R.id.swipeToRefresh)).isRefreshing());
        assertEquals(Collections.singletonList(SALEM), names(main));
        assertEquals(View.GONE, empty.getVisibility());

        setLinks(1, linked);
        // A blank gender makes that student's row unreadable. The refresh must then keep both the
        // old list and the stored id 6001 rather than replace them.
        server.data().getJSONArray("students").getJSONObject(2).put("gender", ""); // Salem's row does not parse
        pullToRefresh(page);
        waitUntil(() -> !((SwipeRefreshLayout) page.findViewById(R.id.swipeToRefresh)).isRefreshing());
        assertEquals(Collections.singletonList(SALEM), names(main));
        assertEquals(Collections.singletonList(6001L), storedIds("1002"));

        // An added student with an empty GENDER fails to parse, so the snackbar shows the error
        // text and the list stays unchanged.
        main.ADD_STUDENT_TO_LIST(new JSONObject().put("STU_ID", "5003").put("GENDER", ""));
        waitUntil(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals("معذرةً حدث خطأ الرجاء المحاولة مرة اخرى", text(main, R.id.snackbar_text));
        assertEquals(Collections.singletonList(SALEM), names(main));

        // With no links left on the server, the delete is refused with its own dialog text, and
        // both the row and the stored id remain.
        setLinks(1, new JSONArray()); // unlinked elsewhere
        deleteRow(main, 0);
        waitUntil(() -> "الطالب غير موجود في قائمتك".equals(dialogText()));
        assertEquals(Collections.singletonList(SALEM), names(main));
        assertEquals(Collections.singletonList(6001L), storedIds("1002"));
        // Broken links make the delete fail with the general error text, again keeping the row.
        setLinks(1, "broken");
        deleteRow(main, 0);
        waitUntil(() -> "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى".equals(dialogText()));
        assertEquals(Collections.singletonList(SALEM), names(main));

        setLinks(1, linked);
        // With the links restored the delete goes through; removing the only row shows
        // card_no_data and empties the stored ids.
        deleteRow(main, 0);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(Collections.emptyList(), names(main));
        assertEquals(Collections.emptyList(), storedIds("1002"));
    }

    /** The add form comes back after a server failure, with no alert over it. */
    @Test
    public void addFormUsableAgainAfterServerError() throws Exception {
        AC_MAIN main = startLoggedIn("1002", SALEM);
        assertNull(clickFab(main));
        // The add form is the fragment tagged modal2.
        View v = main.getSupportFragmentManager().findFragmentByTag("modal2").getView();
        EditText id = v.findViewById(R.id.editText1);
        setLinks(1, "broken");
        id.setText("5003");
        ((EditText) v.findViewById(R.id.editText2)).setText("4444");
        synchronized (server) { // the stand-in answers nothing while its lock is held
            v.findViewById(R.id.button1).performClick();
            // While the lock is held no reply can arrive, so the test can see the form disabled
            // while the request is in flight.
            waitUntil(() -> !id.isEnabled());
        }
        // Once the lock is released the broken links make the request fail. The form must then
        // re-enable every input, show button1 again and hide the progress bar, with no dialog.
        waitUntil(id::isEnabled);
        assertEquals(View.VISIBLE, v.findViewById(R.id.button1).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.progressBar).getVisibility());
        assertTrue(v.findViewById(R.id.editText2).isEnabled() && v.findViewById(R.id.sp1).isEnabled());
        assertNull(dialogText());
    }
}
