package com.norrovik.school.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.*;
import com.google.android.material.tabs.TabLayout;
import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.ADAPTERS.AD_STUDENTS;
import com.norrovik.school.AppTest;
import com.norrovik.school.DB_ROOM.*;
import com.norrovik.school.FRAGMENTS.FR_SYS_STU_LIST;
import com.norrovik.school.R;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/** What the student jobs' tests share: a logged-in main screen and a look at its student list. */
public abstract class StudentsBaseTest extends AppTest {

    protected static final String AHMAD = "أحمد محمد علي الحداد", FATIMA = "فاطمة محمد علي الحداد",
            SALEM = "سالم عبدالله سالم باوزير", MARYAM = "مريم عبدالله سالم باوزير";

    /** AC_MAIN as the app opens it for a stored user, once page 1 shows the server's students. */
    protected AC_MAIN startLoggedIn(String user, String... names) {
        prefs().edit().putString("REF_USER_ID", user).commit();
        AC_MAIN main = openStudentsTab();
        waitForNames(main, names);
        return main;
    }

    /** AC_MAIN on the students tab, as the user chooses it (the FAB serves only that tab). */
    protected static AC_MAIN openStudentsTab() {
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout1)).getTabAt(1).select();
        return main;
    }

    /** Clicks the FAB: the menu sheet it opens, or null (then it opened the add dialog). */
    protected static BottomSheetDialog clickFab(AC_MAIN main) {
        main.findViewById(R.id.FAB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof BottomSheetDialog && d.isShowing() ? (BottomSheetDialog) d : null;
    }

    /** Page 1's view when it is the student list, else null. */
    protected static View stuList(AC_MAIN main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof FR_SYS_STU_LIST && f.getView() != null) return f.getView();
        return null;
    }

    /** The names page 1 lists, or null while there is no student list. */
    protected static List<String> names(AC_MAIN main) {
        if (stuList(main) == null) return null;
        AD_STUDENTS ad = (AD_STUDENTS) ((RecyclerView) stuList(main).findViewById(R.id.RV)).getAdapter();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ad.getItemCount(); i++) list.add(ad.GET_ITEM(i).STU_NAME);
        return list;
    }

    /** The rows fill LIST in the background; the count is stored, and the FAB set, once they show. */
    protected void waitForNames(AC_MAIN main, String... names) {
        waitUntil(() -> Arrays.asList(names).equals(names(main)) && prefs().getInt("STU_LIST_COUNT", -1) == names.length);
    }

    /** Lays the list out and gives row i's view. */
    protected static View row(AC_MAIN main, int i) {
        RecyclerView rv = stuList(main).findViewById(R.id.RV);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A pull on page 1. */
    protected static void pullToRefresh(View page) throws Exception {
        pull(page.findViewById(R.id.swipeToRefresh));
    }

    /** The message of the dialog shown last, if still showing. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView tv = d.findViewById(android.R.id.message);
        return tv == null ? null : tv.getText().toString();
    }

    /** Room refuses main-thread queries. */
    protected List<Long> storedIds(String user) {
        return CompletableFuture.supplyAsync(() -> App_DB.getInstance(ctx).getStudentsDAO().getStudents(user)).join()
                .stream().map(e -> e.STU_ID).collect(Collectors.toList());
    }

    /** The stand-in's live links of a parent (0: 1001, 1: 1002), as "branch-student" keys. */
    protected JSONArray links(int parent) throws Exception {
        return server.data().getJSONArray("parents").getJSONObject(parent).getJSONArray("students");
    }

    /** A non-array makes the stand-in's student requests for that parent fail (HTTP 500). */
    protected void setLinks(int parent, Object links) throws Exception {
        server.data().getJSONArray("parents").getJSONObject(parent).put("students", links);
    }

    /** Long press on row i, the sheet's delete row, then "yes". */
    protected static void deleteRow(AC_MAIN main, int i) {
        row(main, i).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_delete_student).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
