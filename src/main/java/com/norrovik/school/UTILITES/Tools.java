/*
 * Gathers static helpers for the screens: reading network state, the Android ID and layout
 * direction, setting up and tinting the toolbar and status bar, showing an error dialog, and
 * decoding a bitmap at reduced size through a two-pass sample-size search. No helper keeps state
 * between calls. The toolbar helpers need the current layout to contain R.id.toolbar.
 */
package com.norrovik.school.UTILITES;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.norrovik.school.R;

/**
 * Static helpers shared by the screens.
 */
public class Tools {

    /**
     * "NOT_CONNECTED" when no network is connected, else the network's kind ("WIFI", "MOBILE"...).
     */
    public static String CHECK_CONNECTIVITY(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the next line reports
        // as not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "NOT_CONNECTED";
        // The two common kinds are named from the type id, as getTypeName() can be null.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return "MOBILE";
        return info.getTypeName();
    }

    /**
     * Makes R.id.toolbar the support action bar, with the title in TB_TextColor.
     */
    public static void CREATE_ADV_TOOLBAR(AppCompatActivity activity, String title, Boolean showHomeAsUp) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar above, so these calls
        // must stay in this order.
        activity.getSupportActionBar().setTitle(title);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
        toolbar.setTitleTextColor(GLOBALS_Singleton.getInstance(activity.getApplicationContext()).TB_TextColor);
    }

    public static String GET_ANDROID_ID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean IS_RTL(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Tints every menu item icon. Items without an icon are left as they are.
     */
    public static void SET_MenuIconColor(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable == null) continue;
            // mutate gives this icon its own drawable state, so the tint does not spread to other
            // users of the same resource.
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Tints the toolbar's navigation (up) icon, when it has one.
     */
    public static void SET_NavigationIconColor(Activity activity, int color) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Drawable drawable = toolbar.getNavigationIcon();
        if (drawable == null) return;
        drawable.mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static void setSystemBarColor(Activity act, int color) {
        Window window = act.getWindow();
        // System bar background drawing has to be on and translucent status cleared, or
        // setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /**
     * The same error alert as AC__MASTER's own.
     */
    public static void SHOW_ERROR_ALERT(Context context, String msg) {
        Drawable dr = ContextCompat.getDrawable(context, R.drawable.ic_error_outline);
        AlertDialog.Builder ADB = new AlertDialog.Builder(context);
        ADB.setPositiveButton("موافق", null);
        ADB.setTitle("خطأ");
        ADB.setMessage(msg);
        try {ADB.setIcon(dr); }
        catch (Exception ex) {}
        ADB.create().show();
    }

    /**
     * Decodes the resource with the smallest power-of-two sample size that makes it no larger than
     * reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels; the second
        // pass decodes using the sample size worked out from them.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Uses ceiling division. For example, a 1000x800 image with a 300x300 request: size 1
        // gives 1000, size 2 gives 500, and size 4 gives 250 and 200, both within the request, so
        // 4 is returned.
        while ((height + inSampleSize - 1) / inSampleSize > reqHeight || (width + inSampleSize - 1) / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static int getScreenWidth() {
        // Uses the system resources, so the value comes from the display metrics and is not tied
        // to any Context or window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context c, int dp) {
        Resources r = c.getResources();
        // For example, 16 dp at density 2.0 gives 32.0, rounded to 32 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
