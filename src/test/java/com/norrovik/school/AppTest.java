package com.norrovik.school;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.auth.FirebaseAuth;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.DB_ROOM.App_DB;
import com.norrovik.school.UTILITES.GLOBALS_Singleton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.SchoolServer;

/**
 * What every app test shares: the school-server stand-in with its data as shipped, the app's process named
 * as on a device, and WorkManager and the app's singletons dropped so each test's application gets its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected SchoolServer server;
    protected Context ctx;

    @Before
    public void startApp() throws Exception {
        server = SchoolServer.start();
        server.reset();
        ctx = RuntimeEnvironment.getApplication();
        ctx.getApplicationInfo().processName = ctx.getPackageName(); // as a device names the app's process
        // this test's application starts its own WorkManager on demand, from its own configuration
        WorkManagerImpl.setDelegate(null);
        field(WorkManagerImpl.class, "sDefaultInstance").set(null, null);
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void dropSingletons() throws Exception {
        try {
            App_DB db = (App_DB) field(App_DB.class, "INSTANCE").get(null);
            if (db != null) db.close();
        } finally {
            field(App_DB.class, "INSTANCE").set(null, null);
            field(AppSingleton.class, "mInstance").set(null, null);
            field(GLOBALS_Singleton.class, "mInstance").set(null, null);
        }
    }

    protected static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /** The text of the TextView with that id. */
    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (Volley delivers there) until the condition holds; fails after 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** A pull as the gesture ends: the spinner shows and the layout's listener runs. */
    protected static void pull(SwipeRefreshLayout srl) throws Exception {
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener").get(srl)).onRefresh();
    }
}
