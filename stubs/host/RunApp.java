/*
 * Stand-in for the Android host (the device that would launch the app), here Robolectric: it starts the
 * school-server stand-in, starts the launcher activity the manifest names, and after the splash starts the
 * activity the splash asked for, as Android would. Then it prints what the main screen shows and saves a
 * picture of it as target/main-screen.png. Run it with `mvn -B -ntp test -Dtest=RunApp`.
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norrovik.school.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        SchoolServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getApplicationInfo().processName = ctx.getPackageName(); // a device names the app's process so

        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity splash = start(launch);
        System.out.println("started " + splash.getClass().getSimpleName());
        idle(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("the splash asked for " + next.getComponent().getShortClassName()
                + (splash.isFinishing() ? " and finished" : ""));

        Activity main = start(next);
        RecyclerView news = main.findViewById(R.id.RV);
        long end = System.currentTimeMillis() + 15000;
        while ((news.getAdapter() == null || news.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            idle(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        idle(Duration.ofMillis(500));

        System.out.println("toolbar: " + ((AppCompatActivity) main).getSupportActionBar().getTitle());
        TabLayout tabs = main.findViewById(R.id.tabLayout1);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView label = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_label);
            System.out.println("tab " + i + (tabs.getSelectedTabPosition() == i ? " (selected): " : ": ") + label.getText());
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> cards = (RecyclerView.Adapter<RecyclerView.ViewHolder>) news.getAdapter();
        System.out.println("news from the server: " + (cards == null ? 0 : cards.getItemCount()));
        for (int i = 0; cards != null && i < cards.getItemCount(); i++) { // each card as the list binds it when scrolled to
            RecyclerView.ViewHolder card = cards.createViewHolder(news, cards.getItemViewType(i));
            cards.bindViewHolder(card, i);
            System.out.println("  " + ((TextView) card.itemView.findViewById(R.id.txt_TITLE)).getText());
        }

        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/main-screen.png (" + screen.getWidth() + "x" + screen.getHeight() + ")");
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
