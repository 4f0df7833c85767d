/*
 * Copies text properties from a JSON node onto a TextView, each one only when its key is present,
 * so a node without these keys leaves the view unchanged.
 */
package com.norrovik.school.CLASSES.Dynamic;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

final class TextViewStyler  {

    /**
     * textSize is a unit string such as "14sp", converted by Display.unitToPx and set as pixels.
     */
    public static void Style(View v,JSONObject Inf) throws Exception {

        // The cast throws ClassCastException for a view that is not a TextView.
        TextView textView = (TextView) v;

        if (Inf.has("text")){
            textView.setText(Inf.getString("text"));
        }

        if (Inf.has("textColor")){
            // Color.parseColor throws IllegalArgumentException on an unrecognised colour string,
            // and that ends the styling of this node.
            textView.setTextColor(Color.parseColor(Inf.getString("textColor")));
        }

        if (Inf.has("textSize")){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Display.unitToPx(Inf.getString("textSize"),textView.getContext()));
        }

        if (Inf.has("gravity")){
            TABLE_INFLATOR.SET_GRAVITY(textView,Inf.getString("gravity"));
        }

        // Only "bold", in any letter case, changes the style; it keeps the current font family,
        // and any other value is ignored.
        if (Inf.has("textStyle") && Inf.getString("textStyle").equalsIgnoreCase("bold")){
            textView.setTypeface(textView.getTypeface(),Typeface.BOLD);
        }

    }
}
