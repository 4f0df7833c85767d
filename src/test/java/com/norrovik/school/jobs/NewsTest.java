/*
 * Drives the news list and news detail activities under Robolectric against SchoolServer's JSON
 * data, checking the cached, loaded, empty and failed states. Each test builds an activity, waits
 * for the background load to settle the views, and then edits server.data() or stops and restarts
 * the server to force the next state. The two helpers read expected values back from that same
 * data and read the title of a row that has been laid out. Assertions therefore stay tied to
 * whatever the server holds at that moment.
 */
package com.norrovik.school.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrovik.school.ACTIVITIES.*;
import com.norrovik.school.AppTest;
import com.norrovik.school.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;


import stubserver.SchoolServer;

/** The news list and the news detail. */
public class NewsTest extends AppTest {

    /**
     * Finds the news entry with this id in the server data. The loop has no bound, so an absent id
     * ends in the JSONException thrown when reading past the array's end.
     */
    private JSONObject news(int id) throws Exception {
        JSONArray all = server.data().getJSONArray("news");
        for (int i = 0; ; i++) if (all.getJSONObject(i).getInt("id") == id) return all.getJSONObject(i);
    }

    private static String title(RecyclerView rv, int pos) {
        // Idles the main looper first so pending layout runs and the row at pos has a view holder;
        // otherwise findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        return text(rv.findViewHolderForAdapterPosition(pos).itemView, R.id.txt_TITLE);
    }

    @Test
    public void newsListShowsCacheThenServerListAndRefreshes() throws Exception {
        // Two cached entries, ids 1 and 2, are saved under REF_LAST_NEWS before the activity
        // starts, so the first list shown must come from this cache.
        JSONArray cached = new JSONArray();
        for (String id : new String[]{"1", "2"})
            cached.put(new JSONObject().put("N_ID", id).put("TITLE", "محفوظ " + id).put("N_TIME", "")
                    .put("INTRO", "").put("CONTENT", "").put("S_IMG", "").put("B_IMG", ""));
        prefs().edit().putString("REF_LAST_NEWS", cached.toString()).apply();
        AC_NEWS_LIST list;
        RecyclerView rv;
        // The checks inside run before any answer arrives, so they see only the cache. Row 1
        // holding entry 2 shows that the cache order is kept.
        synchronized (server) {   // the stand-in answers nothing while this is held
            list = Robolectric.buildActivity(AC_NEWS_LIST.class).setup().get();
            rv = list.findViewById(R.id.RV);
            assertEquals(2, rv.getAdapter().getItemCount());
            assertEquals("محفوظ 2", title(rv, 1));
        }
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);   // all the server's news, newest first
        // Newest first means position 0 is id 12 and position 1 is id 11.
        assertEquals(news(12).getString("title"), title(rv, 0));
        assertEquals(news(11).getString("title"), title(rv, 1));
        // The saved copy is replaced by the full server list of 12 entries.
        assertEquals(12, new JSONArray(prefs().getString("REF_LAST_NEWS", "")).length());

        // pulled after the school removed its news: the empty card
        server.data().put("news", new JSONArray());
        SwipeRefreshLayout srl = list.findViewById(R.id.swipeToRefresh);
        pull(srl);
        // An empty server list clears the adapter rather than keeping the old rows. The spinner
        // stops and the no-data card shows, not the reload row.
        waitUntil(() -> rv.getAdapter().getItemCount() == 0);
        assertFalse(srl.isRefreshing());
        assertEquals(View.VISIBLE, list.findViewById(R.id.card_no_data).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.L_RELOAD).getVisibility());
    }

    @Test
    public void newsListOffersReloadAfterNetworkOrDataError() throws Exception {
        // With the server down the first load fails: the reload row appears while the progress bar
        // and the no-data card stay hidden.
        server.stop();
        AC_NEWS_LIST list = Robolectric.buildActivity(AC_NEWS_LIST.class).setup().get();
        View reload = list.findViewById(R.id.L_RELOAD);
        waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.PB).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.card_no_data).getVisibility());

        // The new server is assigned to the shared field so that later server.data() and news()
        // calls reach the running one.
        server = SchoolServer.start();
        reload.performClick();
        RecyclerView rv = list.findViewById(R.id.RV);
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals(View.GONE, reload.getVisibility());

        // an entry that does not parse: the reload row again, and the saved copy is kept
        news(12).put("id", "x");
        pull(list.findViewById(R.id.swipeToRefresh));
        waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        // The first saved entry still has N_ID 12, so a failed parse leaves REF_LAST_NEWS
        // untouched.
        assertEquals("12", new JSONArray(prefs().getString("REF_LAST_NEWS", "")).getJSONObject(0).getString("N_ID"));
    }

    @Test
    public void newsCardOpensItsDetailWithReloadAfterError() throws Exception {
        AC_NEWS_LIST list = Robolectric.buildActivity(AC_NEWS_LIST.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.RV);
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        // Called only for its looper idle, so that row 1 has a view holder to click.
        title(rv, 1);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent in = shadowOf(list).getNextStartedActivity();
        assertEquals(AC_NEWS_DETAIL.class.getName(), in.getComponent().getClassName());
        // Under newest-first order row 1 is id 11, passed as the long extra n_id.
        assertEquals(11L, in.getLongExtra("n_id", 0));

        // Starting the detail with the server down shows the reload row and hides the content
        // group GC.
        server.stop();
        AC_NEWS_DETAIL detail = Robolectric.buildActivity(AC_NEWS_DETAIL.class, in).setup().get();
        View reload = detail.findViewById(R.id.L_RELOAD);
        waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.GC).getVisibility());

        server = SchoolServer.start();
        reload.performClick();
        // After reload the content group shows the server's title and content for id 11, and the
        // image view eventually gets a drawable.
        waitUntil(() -> detail.findViewById(R.id.GC).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reload.getVisibility());
        assertEquals(news(11).getString("title"), text(detail, R.id.TXT_TITLE));
        assertEquals(news(11).getString("content"), text(detail, R.id.TXT_CONTENT));
        ImageView img = detail.findViewById(R.id.IMG1);
        waitUntil(() -> img.getDrawable() != null);
    }
}
