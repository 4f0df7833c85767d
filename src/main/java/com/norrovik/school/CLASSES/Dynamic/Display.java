/*
 * Converts dimension strings that end in a two-letter unit into pixels, using the display density
 * of the given context.
 */
package com.norrovik.school.CLASSES.Dynamic;

import android.content.Context;
import android.util.DisplayMetrics;

class Display {

    private static int dpToPx(int dp , Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The cast truncates: 3dp at density 1.5 gives 4.5, which becomes 4 px.
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    private static int spToPx(int sp , Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) (sp * (displayMetrics.scaledDensity));
        return px;
    }

    /**
     * The last two characters are the unit. At density 2.0, "16dp" gives 32. "12sp" is scaled by
     * scaledDensity, so the user's font size setting counts. Any other suffix, such as "40px",
     * returns the number unchanged as 40. A remainder that is not an integer returns 0, and a
     * string shorter than two characters throws StringIndexOutOfBoundsException.
     */
    public static int unitToPx(String value , Context context){

        String sub = value.substring(value.length() - 2);

        value = value.replace(sub,"");
        int v;
        try {
            v = Integer.parseInt(value);
        }catch (NumberFormatException e){
            return 0;
        }

        if (sub.equalsIgnoreCase("dp")){
            return dpToPx(v,context);
        }else if (sub.equalsIgnoreCase("sp")){
            return spToPx(v,context);
        }else {
            return v;
        }

    }

}
