/*
 * Exercises FR_MAIN on AC_MAIN's home tab: loading and caching news and slider URLs, what each
 * tile and social link opens, the slider's timed auto-scroll, and the news shown from cache.
 * home() builds a new AC_MAIN and stores it in main, which fragment() and click() then read, so
 * each test calls home() first. click() performs a click, drains the main looper so the work the
 * click posted runs, and returns the next intent main started, or null for tiles that open a
 * dialog. Prefs and server data outlive an activity build within a test, which is how the restart
 * behaviour is checked.
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.AppTest;
import com.norrovik.school.CLASSES.MainSliderScroller;
import com.norrovik.school.FRAGMENTS.FR_MAIN;
import com.norrovik.school.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.*;

import stubserver.SchoolServer;

/** The home page, FR_MAIN on AC_MAIN's home tab. */
public class HomeTest extends AppTest {

    /**
     * Overwritten by each home() call; the helpers always act on the latest activity.
     */
    private AC_MAIN main;

    private View home() {
        main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        return fragment().getView();
    }

    /**
     * Finds FR_MAIN among the activity's fragments by type; throws AssertionError if the home tab
     * has not been added.
     */
    private Fragment fragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof FR_MAIN) return f;
        throw new AssertionError("no FR_MAIN");
    }

    /**
     * Looper idling lets any handler posted by the click run first; getNextStartedActivity removes
     * the intent it returns, so each call sees only its own click's intent.
     */
    private Intent click(View home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The tile's label is found by the tag "txt", so the expected titles come from the layout
     * instead of being written into the test.
     */
    private static String tile(View home, int id) {
        return ((TextView) home.findViewById(id).findViewWithTag("txt")).getText().toString();
    }

    @Test
    public void homeCachesNewsAndSliderAndOpensItsTiles() throws Exception {
        View home = home();
        RecyclerView news = home.findViewById(R.id.RV);
        // Waits for both jobs, the 10 news rows and the cached slider URLs, before reading prefs.
        waitUntil(() -> news.getAdapter().getItemCount() == 10
                && prefs().getString("REF_MAIN_SLIDER_URLS", "").length() > 0);
        JSONArray cached = new JSONArray(prefs().getString("REF_LAST_NEWS", ""));
        assertEquals(10, cached.length());
        // Newest first: the first cached entry has N_ID "12".
        assertEquals("12", cached.getJSONObject(0).getString("N_ID"));
        // no cached URLs at this start: the 4 bundled pictures + 2 wrap copies
        assertEquals(6, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());

        // Cached text for tile 1 is written before the click, so the extra should carry it instead
        // of the bundled string.
        prefs().edit().putString("REF_CONTENT1", "نص محفوظ").apply();
        Intent in = click(home, R.id.V_1);
        assertEquals(AC_CONTENT.class.getName(), in.getComponent().getClassName());
        assertEquals(tile(home, R.id.V_1), in.getStringExtra("ac_title"));
        assertEquals("نص محفوظ", in.getStringExtra("content"));
        in = click(home, R.id.V_2);   // nothing cached: the bundled text
        assertEquals(tile(home, R.id.V_2), in.getStringExtra("ac_title"));
        assertEquals(main.getString(R.string.Content_2), in.getStringExtra("content"));
        // Entries are read in groups of three: tile id, expected text resource and expected icon;
        // i = 0 checks V_3 and i = 3 checks V_4.
        int[] modal = {R.id.V_3, R.string.Content_3, R.drawable.ico_vision, R.id.V_4, R.string.Content_4, R.drawable.ico_qu};
        for (int i = 0; i < 6; i += 3) {
            click(home, modal[i]);
            // These tiles open a dialog fragment tagged "modal" instead of an activity, so the
            // value click returns is ignored.
            View fr = main.getSupportFragmentManager().findFragmentByTag("modal").getView();
            assertEquals(tile(home, modal[i]), text(fr, R.id.TXT_TITLE));
            assertEquals(main.getString(modal[i + 1]), text(fr, R.id.TXT_CONTENT));
            assertEquals(modal[i + 2], shadowOf(((ImageView) fr.findViewById(R.id.IMG1)).getDrawable()).getCreatedFromResId());
        }
        in = click(home, R.id.V_5);
        assertEquals(AC_BRAN_DETAIL.class.getName(), in.getComponent().getClassName());
        // Here the id extra is the String "1", unlike the int view id the branch list passes.
        assertEquals("1", in.getStringExtra("id"));
        assertEquals(AC_SH_MESSAGE.class.getName(), click(home, R.id.V_6).getComponent().getClassName());
        assertEquals(AC_NEWS_LIST.class.getName(), click(home, R.id.V_ALL_NEWS).getComponent().getClassName());
        in = click(home, R.id.SO_FACEBOOK);
        assertEquals(Intent.ACTION_VIEW, in.getAction());
        assertEquals("https://www.facebook.com/" + main.getString(R.string.facebook_school_page_id), in.getDataString());
        in = click(home, R.id.SO_WHATSAPP);
        assertEquals(main.getString(R.string.url_whatsapp_brawser), in.getDataString());
        // Without WhatsApp installed, the link carries no package, so any browser may open the
        // browser URL.
        assertNull(in.getPackage());
        PackageInfo wa = new PackageInfo();
        wa.packageName = "com.whatsapp";
        // Once a package named com.whatsapp exists, the same click switches to the app URL and
        // pins that package.
        shadowOf(main.getPackageManager()).installPackage(wa);
        in = click(home, R.id.SO_WHATSAPP);
        assertEquals(Intent.ACTION_VIEW, in.getAction());
        assertEquals("com.whatsapp", in.getPackage());
        assertEquals(main.getString(R.string.url_whatsapp_app), in.getDataString());

        // next start with the server gone: the cached news, and the 3 cached slider URLs + 2 wrap copies
        server.stop();
        View home2 = home();
        assertEquals(10, ((RecyclerView) home2.findViewById(R.id.RV)).getAdapter().getItemCount());
        assertEquals(5, ((ViewPager) home2.findViewById(R.id.pager)).getAdapter().getCount());
        // Started again so the server field holds a running server once this test ends.
        server = SchoolServer.start();
    }

    @Test
    public void sliderAdvancesEveryFiveSecondsAndWrapsAround() throws Exception {
        ViewPager pager = home().findViewById(R.id.pager);
        // mScroller is ViewPager's private field, read by reflection to check that the slider
        // installs its own scroller.
        Scroller scroller = (Scroller) field(ViewPager.class, "mScroller").get(pager);
        assertTrue(scroller instanceof MainSliderScroller);
        // 25 s of 16 ms frames; computeScroll stands in for the draw pass Robolectric does not run
        List<Integer> pages = new ArrayList<>(Collections.singletonList(pager.getCurrentItem()));
        // 25000 / 16 gives about 1563 steps; each one moves the main looper clock on by 16 ms and
        // lets the pager finish any scroll in progress.
        for (int t = 0; t < 25000; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
            // Only changes of page are recorded, so the list holds the order of pages and not the
            // number of frames.
            if (pager.getCurrentItem() != pages.get(pages.size() - 1)) {
                pages.add(pager.getCurrentItem());
                // At the first page change the custom scroller must be animating over 750 ms.
                if (pages.size() == 2) assertEquals(750, scroller.getDuration());
            }
        }
        // 6 pages (4 bundled, copies at 0 and 5): from the trailing copy it jumps back to page 1
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 1, 2), pages);

        // the page's view made anew: still one loop, one page in the next 5 s
        Fragment fr = fragment();
        // Detach and attach destroy and rebuild the fragment's view; if the old timer still ran
        // alongside a new one, the pager would move two pages in 5.1 s instead of one.
        main.getSupportFragmentManager().beginTransaction().detach(fr).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fr).commitNow();
        ViewPager again = fr.getView().findViewById(R.id.pager);
        int at = again.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(at + 1, again.getCurrentItem());
    }

    @Test
    public void cachedNewsShowWithoutSpinnerAndUnreadableNewsAreNotCached() throws Exception {
        // One complete news entry, with every field present, so the cached JSON can be parsed
        // back.
        String cached = new JSONArray().put(new JSONObject().put("N_ID", "1").put("TITLE", "محفوظ").put("N_TIME", "")
                .put("INTRO", "").put("CONTENT", "").put("S_IMG", "").put("B_IMG", "")).toString();
        prefs().edit().putString("REF_LAST_NEWS", cached).apply();
        JSONArray all = server.data().getJSONArray("news");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getInt("id") == 12) all.getJSONObject(i).put("id", "x"); // the newest does not parse
        // PB is read from FR_MAIN's private field because news cards hold views with the same id.
        View home, pb; // the page's own bar (each news card holds a PB too)
        synchronized (server) { // the stand-in answers nothing while its lock is held
            home = home();
            // While the server cannot answer, the cached entry is on screen and the page's
            // progress bar must stay hidden for a full second.
            pb = (View) field(FR_MAIN.class, "PB").get(fragment());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNotEquals(View.VISIBLE, pb.getVisibility());
        }
        // Once the unreadable answer comes back, the no-data card shows, the bar is still hidden,
        // and the cache in prefs is left exactly as it was written.
        waitUntil(() -> home.findViewById(R.id.card_no_data).getVisibility() == View.VISIBLE);
        assertNotEquals(View.VISIBLE, pb.getVisibility());
        assertEquals(cached, prefs().getString("REF_LAST_NEWS", ""));
    }
}
