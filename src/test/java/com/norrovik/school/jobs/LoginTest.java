/*
 * Covers the login paths on AC_MAIN's students tab: user id and password through AC_LOGIN, phone
 * number through PhoneSignInActivity, and logout from the toolbar menu. Each login activity is
 * built on its own, so its result is handed back to AC_MAIN with receiveResult, which is what
 * makes the logout item appear. Helpers and the named students AHMAD, FATIMA and SALEM come from
 * StudentsBaseTest, and the server's data is edited in place to make it fail or succeed.
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;

import com.firebase.ui.auth.PhoneSignInActivity;
import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

public class LoginTest extends StudentsBaseTest {

    /**
     * The logout item's visibility is how these tests read AC_MAIN's logged-in state.
     */
    static MenuItem logOutItem(AC_MAIN main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_log_out);
    }

    @Test
    public void logInWithIdAndPassword() throws Exception {
        AC_MAIN main = openStudentsTab();
        assertFalse(logOutItem(main).isVisible());
        main.findViewById(R.id.crd_USER_ID).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AC_LOGIN.class.getName(), started.intent.getComponent().getClassName());

        AC_LOGIN login = Robolectric.buildActivity(AC_LOGIN.class, started.intent).setup().get();
        EditText id = login.findViewById(R.id.user_id), pwd = login.findViewById(R.id.password);
        // With the id field still empty, the click only raises a toast and nothing is sent.
        login.findViewById(R.id.sign_in_button).performClick();
        assertEquals("يجب إدخال رقم المستخدم", ShadowToast.getTextOfLatestToast());
        id.setText("1001");
        pwd.setText("9999");
        JSONObject parent = server.data().getJSONArray("parents").getJSONObject(0);
        parent.remove("password"); // the server fails (HTTP 500)
        login.findViewById(R.id.sign_in_button).performClick();
        // The server error surfaces as a dialog, and the test polls dialogText until it matches.
        waitUntil(() -> "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى".equals(dialogText()));
        // The stored password is back, but the field still holds "9999", so this attempt gets the
        // wrong-credentials dialog and REF_USER_ID stays at its "-1" default.
        parent.put("password", "1234");
        login.findViewById(R.id.sign_in_button).performClick();
        waitUntil(() -> "رقم المستخدم أو كلمة المرور غير صحيحة".equals(dialogText()));
        assertEquals("-1", prefs().getString("REF_USER_ID", "-1"));

        pwd.setText("1234");
        login.findViewById(R.id.sign_in_button).performClick();
        // A correct login finishes with RESULT_OK, saves the user id, and registers this phone's
        // token on the server against "1001".
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("1001", prefs().getString("REF_USER_ID", "-1"));
        String token = prefs().getString("TOKEN_ID", "");
        assertEquals("1001", server.data().getJSONObject("tokens").getJSONObject(token).getString("user_id"));

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(logOutItem(main).isVisible());
        assertNull(clickFab(main)); // at once, before any student is listed: the add dialog
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("modal2"));
        waitForNames(main, AHMAD, FATIMA);
    }

    @Test
    public void logInByPhone() {
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        main.findViewById(R.id.crd_PHONE).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhoneSignInActivity.class.getName(), started.intent.getComponent().getClassName());

        PhoneSignInActivity phone = Robolectric.buildActivity(PhoneSignInActivity.class, started.intent).setup().get();
        // The sign-in form is the content view's first child, with the number field at index 0 and
        // the submit control at index 1; these indexes are tied to that layout.
        ViewGroup form = (ViewGroup) ((ViewGroup) phone.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("+967777100002");
        form.getChildAt(1).performClick();
        assertTrue(phone.isFinishing());

        shadowOf(main).receiveResult(started.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        // After a phone login the number itself is stored as the user id.
        assertEquals("+967777100002", prefs().getString("REF_USER_ID", "-1"));
        assertTrue(logOutItem(main).isVisible());
        waitForNames(main, SALEM);
    }

    @Test
    public void logOutFromMenu() throws Exception {
        String token = "token-of-this-phone";
        // commit() writes synchronously, so the token and the sent flag are in prefs before
        // AC_MAIN starts.
        prefs().edit().putString("TOKEN_ID", token).putBoolean("REF_IS_TOKEN_SENT", true).commit();
        server.data().getJSONObject("tokens").put(token, new JSONObject().put("user_id", "1001"));
        AC_MAIN main = startLoggedIn("1001", AHMAD, FATIMA);
        waitUntil(() -> storedIds("1001").size() == 2);
        // While logged in, the login card is absent from the students tab.
        assertNull(main.findViewById(R.id.crd_USER_ID));

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_log_out, 0);
        // Logout asks for confirmation; its positive button goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> "-1".equals(prefs().getString("REF_USER_ID", "")));
        // Logging out removes this phone's token from the server as well as resetting the user id.
        assertFalse(server.data().getJSONObject("tokens").has(token));
        assertFalse(logOutItem(main).isVisible());
        // Draining the looper lets the tab rebuild its logged-out view, where the login card comes
        // back.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.crd_USER_ID));
        // The students stored for "1001" are cleared off the main thread, hence the wait.
        waitUntil(() -> storedIds("1001").isEmpty());
    }
}
