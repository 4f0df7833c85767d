/*
 * Adds a third linked student, 5003, to the parent's account, opens her home screen from the main
 * list, and checks her name, branch and class lines, the default female photo and the feminine
 * labels. It then taps each of ten tiles and checks that every started intent carries 5003's ids
 * and gender. Finally it checks that a failing evaluation request shows a placeholder result.
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.widget.*;

import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StudentHomeTest extends StudentsBaseTest {

    @Test
    public void studentHomeOfAGirlWithoutPhoto() throws Exception {
        // Links student 5003 in the first link list so the main screen lists three students, with
        // her in row 2.
        links(0).put("1-5003");
        AC_MAIN main = startLoggedIn("1001", AHMAD, FATIMA, MARYAM);
        row(main, 2).performClick();
        Intent in = shadowOf(main).getNextStartedActivity();
        assertEquals(AC_ST_MAIN.class.getName(), in.getComponent().getClassName());

        AC_ST_MAIN home = Robolectric.buildActivity(AC_ST_MAIN.class, in).setup().get();
        assertEquals(MARYAM, text(home, R.id.TXT_STU_NAME));
        assertEquals("الفرع الأول - القسم الأساسي", text(home, R.id.TXT1));
        assertEquals("الصف الثالث - الشعبة ب", text(home, R.id.TXT2));
        // With no photo, the image comes from the st_f drawable resource.
        assertEquals(R.drawable.st_f, shadowOf(((ImageView) home.findViewById(R.id.IMG_STU)).getDrawable()).getCreatedFromResId());
        assertEquals("غياب الطالبة", text(home, R.id.V_ABS_BOOK_TV));
        assertEquals("التقييم العام للطالبة", text(home, R.id.Evaluation));
        // The evaluation result is loaded after start, so the wait gives the no-evaluation text
        // time to arrive.
        waitUntil(() -> "لا يوجد تقييم بعد".equals(text(home, R.id.Evaluation_RESULT)));

        int[] tiles = {R.id.V_EVALUATION, R.id.V_HOMEWORK, R.id.V_GRADE_MONTH, R.id.V_GRADE_SEM, R.id.V_ABS_BOOK,
                R.id.V_ACCOUNT_BOOK, R.id.V_TEST_TABLE, R.id.V_VIOLATIONS, R.id.V_STU_NOTIF, R.id.V_CHAT};
        Class<?>[] screens = {AC_SYS_EVALUATION.class, AC_SYS_HOMEWORK.class, AC_SYS_GRADE_MONTH_COMBO.class,
                AC_SYS_GRADE_SEM.class, AC_SYS_ABS_BOOK.class, AC_SYS_ACCOUNT_BOOK.class, AC_SYS_TEST_TABLE.class,
                AC_SYS_VIOLATIONS.class, AC_CHAT.class, AC_CHAT.class};
        Intent s = null;
        // The two chat tiles both start AC_CHAT. The index t is the assertion message, naming the
        // tile that failed.
        for (int t = 0; t < tiles.length; t++) {
            home.findViewById(tiles[t]).performClick();
            s = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[t].getName(), s.getComponent().getClassName());
            assertEquals(5003L, s.getLongExtra("stu_id", 0));
            assertEquals("" + t, "1-1-1-3-2", s.getByteExtra("bran_id", (byte) 0) + "-" + s.getByteExtra("dep_id", (byte) 0)
                    + "-" + s.getByteExtra("level_id", (byte) 0) + "-" + s.getByteExtra("class_id", (byte) 0)
                    + "-" + s.getByteExtra("div_id", (byte) 0));
            assertEquals('F', s.getCharExtra("gender", 'm'));
        }
        // s is now the intent from V_CHAT, the last tile, which carries message type 2 and a
        // feminine sender label.
        assertEquals(2, s.getByteExtra("message_type", (byte) 1)); // the chat of this student
        assertEquals("الرسائل الخاصة بالطالبة", s.getStringExtra("sender_name"));

        // the server fails on this student's evaluations
        server.data().getJSONObject("evaluations").put("1-5003", new JSONArray().put(new JSONObject()));
        // A fresh home screen built with the same intent, after the evaluations entry is broken,
        // shows " -- " as the result.
        AC_ST_MAIN again = Robolectric.buildActivity(AC_ST_MAIN.class, in).setup().get();
        waitUntil(() -> " -- ".equals(text(again, R.id.Evaluation_RESULT)));
    }
}
