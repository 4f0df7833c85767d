/*
 * Drives the student list on the main screen's students tab through loading, refresh, adding and
 * deleting. Each test signs a parent in through prefs and changes that parent's link array on the
 * server with links(). It then checks that three things agree: the names the list's adapter shows,
 * the Room rows stored for that user, and what the FAB opens. With two students the FAB opened the
 * menu sheet; with one, it opened the add dialog tagged "modal2".
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.*;
import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.DB_ROOM.*;
import com.norrovik.school.FRAGMENTS.FR_MODAL_ADD_STU;
import com.norrovik.school.R;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class StudentsTest extends StudentsBaseTest {

    @Test
    public void studentListStoredFirstThenServers() throws Exception {
        // a row kept from an earlier visit, which the server no longer lists
        CompletableFuture.runAsync(() -> App_DB.getInstance(ctx).getStudentsDAO().insert(new Students_ENTITY("1001",
                (byte) 1, 5003L, "", MARYAM, (byte) 1, "", (byte) 1, "", (byte) 3, "", (byte) 2, "", 'F', "", "", ""))).join();
        prefs().edit().putString("REF_USER_ID", "1001").commit();
        AC_MAIN main;
        // While the lock is held, page 1 can only show what Room already holds, which is Maryam's
        // row under 5003, so the first wait has to finish inside this block.
        synchronized (server) { // the stand-in answers nothing while its lock is held
            main = openStudentsTab();
            waitForNames(main, MARYAM);
        }
        // The server's two students replace the stored row rather than joining it: Maryam
        // disappears from the list and 5003 from Room.
        waitForNames(main, AHMAD, FATIMA);
        assertEquals(Arrays.asList(5001L, 5002L), storedIds("1001"));
        BottomSheetDialog sheet = clickFab(main);
        assertNotNull(sheet.findViewById(R.id.bs_par_acc_book));
        sheet.dismiss();

        View page = stuList(main);
        // This drops Ahmad's link, the first of parent 1001's, so the refresh should leave only
        // Fatima.
        links(0).remove(0);
        pullToRefresh(page);
        waitForNames(main, FATIMA);
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipeToRefresh)).isRefreshing());
        assertEquals(Collections.singletonList(5002L), storedIds("1001"));
        // With one student left, the FAB skips the sheet and opens the add dialog.
        assertNull(clickFab(main));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("modal2") instanceof FR_MODAL_ADD_STU);

        links(0).remove(0);
        pullToRefresh(page);
        waitUntil(() -> page.findViewById(R.id.card_no_data).getVisibility() == View.VISIBLE);
        // names() gives an empty list rather than null here, because page 1 is still the student
        // list with no rows.
        assertEquals(Collections.emptyList(), names(main));
    }

    @Test
    public void addStudent() throws Exception {
        AC_MAIN main = startLoggedIn("1002", SALEM);
        assertNull(clickFab(main));
        View v = main.getSupportFragmentManager().findFragmentByTag("modal2").getView();
        EditText id = v.findViewById(R.id.editText1), pwd = v.findViewById(R.id.editText2);
        Spinner branch = v.findViewById(R.id.sp1);
        View add = v.findViewById(R.id.button1);

        add.performClick();
        // An empty id is refused by a toast before any request is made.
        assertEquals("يجب إدخال رقم الطالب", ShadowToast.getTextOfLatestToast());
        id.setText("6001");
        pwd.setText("3333");
        branch.setSelection(1); // Salem is stored under branch 2: refused here
        add.performClick();
        waitUntil(() -> "الطالب موجود مسبقاً".equals(dialogText()));

        branch.setSelection(0);
        id.setText("99999999999999999999"); // no such student, nor an id the app can store
        pwd.setText("0000");
        add.performClick();
        waitUntil(() -> "رقم الطالب أو كلمة المرور غير صحيحة".equals(dialogText()));
        // After a failed add, the button is shown again and the id field re-enabled, so the form
        // can be retried.
        assertTrue(add.getVisibility() == View.VISIBLE && id.isEnabled());

        id.setText("5003");
        pwd.setText("4444");
        add.performClick();
        waitForNames(main, SALEM, MARYAM);
        // The new link "1-5003" comes from spinner position 0 and is appended after Salem's
        // "2-6001".
        assertEquals("[\"2-6001\",\"1-5003\"]", links(1).toString());
        assertNotNull(clickFab(main)); // two students now: the menu
    }

    @Test
    public void removeStudent() throws Exception {
        AC_MAIN main = startLoggedIn("1001", AHMAD, FATIMA);
        // The long press opens a sheet named after the pressed row's student, and its delete row
        // asks for confirmation first.
        row(main, 0).performLongClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals(AHMAD, ((TextView) sheet.findViewById(R.id.STU_NAME)).getText().toString());
        sheet.findViewById(R.id.bs_delete_student).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogText().contains(AHMAD));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForNames(main, FATIMA);
        // Deleting removes the link on the server and also the student's Room row.
        assertEquals("[\"1-5002\"]", links(0).toString());
        assertEquals(Collections.singletonList(5002L), storedIds("1001"));
    }
}
