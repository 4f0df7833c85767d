/*
 * Walks the feedback flow from AC_MAIN's menu to AC_SEND_NOTES, through the two empty-field
 * toasts, a server refusal shown in a dialog, a successful send, and the AC_OK confirmation. The
 * user id is put in prefs before AC_MAIN is built so that the record that arrives carries it. What
 * reached the server is read back from its "feedback" array, and the record that was sent last is
 * the one checked.
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.AppTest;
import com.norrovik.school.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

/** Feedback from the menu is checked, sent with token and user, and confirmed on AC_OK. */
public class FeedbackTest extends AppTest {

    @Test
    public void feedbackIsCheckedSentAndConfirmed() throws Exception {
        // Stored before any activity exists so the form's send picks up "1001" as user_id.
        prefs().edit().putString("REF_USER_ID", "1001").apply();
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_send_notes);
        Intent form = shadowOf(main).getNextStartedActivity();
        AC_SEND_NOTES notes = Robolectric.buildActivity(AC_SEND_NOTES.class, form).setup().get();
        EditText name = notes.findViewById(R.id.sender_name), text = notes.findViewById(R.id.message);

        // Both fields are empty here, and the name is checked first, so its toast comes up; once a
        // name is set, the second click reaches the text check.
        shadowOf(notes).clickMenuItem(R.id.action_send);
        assertEquals("يجب إدخال اسم المرسل", ShadowToast.getTextOfLatestToast());
        name.setText("Ali");
        shadowOf(notes).clickMenuItem(R.id.action_send);
        assertEquals("يجب إدخال النص", ShadowToast.getTextOfLatestToast());

        // blanks pass the form's check; the server refuses them and its message is shown
        text.setText("   ");
        shadowOf(notes).clickMenuItem(R.id.action_send);
        // The send runs off the main thread, so the test waits for the error AlertDialog instead
        // of asserting at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("يجب إدخال نص الرسالة", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The refused blank message must leave nothing stored; this relies on the array starting
        // empty.
        assertEquals(0, server.data().getJSONArray("feedback").length());

        text.setText("timetable please");
        shadowOf(notes).clickMenuItem(R.id.action_send);
        waitUntil(notes::isFinishing);
        JSONArray kept = server.data().getJSONArray("feedback");
        // The message just sent is taken as the array's last entry.
        JSONObject sent = kept.getJSONObject(kept.length() - 1);
        assertEquals("1001", sent.getString("user_id"));
        assertEquals("Ali", sent.getString("user_name"));
        assertEquals("timetable please", sent.getString("message"));
        // The token sent must equal the one the Firebase instance id API returns in this run.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), sent.getString("token_id"));

        // Builds the confirmation page from the intent AC_SEND_NOTES started when it finished.
        AC_OK ok = Robolectric.buildActivity(AC_OK.class, shadowOf(notes).getNextStartedActivity()).setup().get();
        assertEquals("تمت عملية الإرسال بنجاح", text(ok, R.id.TV_MSG));
    }
}
