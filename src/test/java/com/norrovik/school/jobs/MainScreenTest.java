/*
 * Checks AC_MAIN's frame: the themed tab strip, the unread badge on the messages tab, and the
 * toolbar menu, including the share chooser and the about dialog. Message summaries are written to
 * the Room database before the activity is built, and the badge is then watched as those rows
 * change. The colours expected come from GLOBALS_Singleton, so the test follows whatever theme the
 * app set up.
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.AppTest;
import com.norrovik.school.DB_ROOM.*;
import com.norrovik.school.FRAGMENTS.FR_MODAL;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.GLOBALS_Singleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.concurrent.Executors;

/** The main screen, its share and about menu items. */
public class MainScreenTest extends AppTest {

    /**
     * Only the type, sender, receiver and unread count vary; the sender string fills the third
     * field too, and the date is taken as now.
     */
    private static Message_Summery_ENTITY summary(int type, String sender, String receiver, int unread) {
        return new Message_Summery_ENTITY((byte) type, sender, receiver, sender, "", unread, "m", new Date());
    }

    private static Menu menu(AC_MAIN main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void mainScreenShowsThemedTabsUnreadBadgeAndMenu() throws Exception {
        prefs().edit().putString("REF_USER_ID", "1001").apply();
        Message_Summery_DAO dao = App_DB.getInstance(ctx).getMessagesSummeryDAO();
        // Room refuses queries on the main thread by default, so the rows are written on a worker,
        // and get() blocks until every insert is done.
        Executors.newSingleThreadExecutor().submit(() -> {
            dao.insert(summary(2, "s1", "1001", 3));
            dao.insert(summary(2, "s2", "1001", 1));
            dao.insert(summary(2, "s3", "1001", 0));   // read
            dao.insert(summary(1, "s4", "1001", 5));   // other message type
            dao.insert(summary(2, "s5", "1002", 4));   // other user
        }).get();
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();

        // no Play services here: the check shows its dialog and the screen is still built
        AlertDialog play = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(play.isShowing());
        assertTrue(shadowOf(play).getMessage().toString().contains("Google Play services"));

        GLOBALS_Singleton g = GLOBALS_Singleton.getInstance(ctx);
        TabLayout tl = main.findViewById(R.id.tabLayout1);
        assertEquals(g.TabBgColor, ((ColorDrawable) tl.getBackground()).getColor());
        // The home tab, at index 2, is selected at start, so only its label takes the selected
        // colour.
        assertEquals(2, tl.getSelectedTabPosition());
        String[] labels = {"الرسائل", "متابعة الطلاب", "الرئيسية"};
        assertEquals(3, tl.getTabCount());
        for (int i = 0; i < 3; i++) {
            TextView label = tl.getTabAt(i).getCustomView().findViewById(R.id.tab_label);
            assertEquals(labels[i], label.getText().toString());
            assertEquals(i == 2 ? g.TabSelectedColor : g.TabNotSelectedColor, label.getCurrentTextColor());
        }

        // two type-2 senders to this user have unread messages; when all are read the badge goes
        TextView badge = tl.getTabAt(0).getCustomView().findViewById(R.id.badge_counter);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        // Senders are counted, not messages: s1 (3 unread) and s2 (1) qualify; s3 is read, s4 is
        // type 1 and s5 belongs to user "1002", so the badge shows 2 and not 4.
        assertEquals("2", badge.getText().toString());
        Executors.newSingleThreadExecutor().submit(() -> {
            // With both qualifying rows rewritten to 0 unread, no sender is left to count and the
            // badge hides.
            dao.update(summary(2, "s1", "1001", 0));
            dao.update(summary(2, "s2", "1001", 0));
        }).get();
        waitUntil(() -> badge.getVisibility() == View.GONE);

        assertTrue(menu(main).findItem(R.id.action_log_out).isVisible());
        // With REF_USER_ID set, logout shows but the change-password item stays hidden.
        assertFalse(menu(main).findItem(R.id.action_change_password).isVisible());
        menu(main).performIdentifierAction(R.id.action_send_notes, 0);
        assertEquals(AC_SEND_NOTES.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuSharesTheAppAndShowsAbout() {
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        assertFalse(menu(main).findItem(R.id.action_log_out).isVisible());   // nobody logged in

        // Sharing starts a chooser whose EXTRA_INTENT is a plain-text ACTION_SEND carrying the
        // subject and body strings.
        menu(main).performIdentifierAction(R.id.action_share_app, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.share_app_subject_message), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.share_app_body_message), send.getStringExtra(Intent.EXTRA_TEXT));

        menu(main).performIdentifierAction(R.id.action_about_app, 0);
        // The about dialog is added through the fragment manager and does not appear at once, so
        // the test waits for the "modal" tag.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("modal") != null);
        FR_MODAL modal = (FR_MODAL) main.getSupportFragmentManager().findFragmentByTag("modal");
        assertTrue(modal.getDialog().isShowing());
        View v = modal.getView();
        // The about dialog has an empty title, text that opens with the version line, the round
        // school logo, and its own background colour on LC.
        assertEquals("", text(v, R.id.TXT_TITLE));
        assertTrue(text(v, R.id.TXT_CONTENT).startsWith("الإصدار 1.1.0"));
        ImageView logo = v.findViewById(R.id.IMG1);
        assertEquals(R.drawable.school_sh_round, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(main.getColor(R.color.ModalFragmentAboutBackground),
                ((ColorDrawable) v.findViewById(R.id.LC).getBackground()).getColor());
    }
}
