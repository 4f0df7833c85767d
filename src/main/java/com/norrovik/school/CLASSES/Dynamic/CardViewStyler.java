/*
 * Applies CardView attributes from a JSON object: the corner radius and elevation strings go
 * through Display.unitToPx, and compat padding is read from a boolean-like string. Keys that are
 * absent leave the card's current values.
 */
package com.norrovik.school.CLASSES.Dynamic;

import android.view.View;

import androidx.cardview.widget.CardView;

import org.json.JSONObject;

final class CardViewStyler  {

    public static void Style(View v,JSONObject Inf) throws Exception {

        // Throws ClassCastException if v is not a CardView; the caller receives it through the
        // declared Exception.
        CardView cardView = (CardView) v;

        if (Inf.has("cardCornerRadius")){
            cardView.setRadius(Display.unitToPx(Inf.getString("cardCornerRadius"),cardView.getContext()));
        }

        if (Inf.has("cardElevation")){
            cardView.setCardElevation(Display.unitToPx(Inf.getString("cardElevation"),cardView.getContext()));
        }

        if (Inf.has("cardUseCompatPadding")){
            String isCompat = Inf.getString("cardUseCompatPadding");
            // Only "true" or "t", in any case, turns compat padding on; any other value turns it
            // off.
            if (isCompat.equalsIgnoreCase("true") || isCompat.equalsIgnoreCase("t")){
                cardView.setUseCompatPadding(true);
            }else {
                cardView.setUseCompatPadding(false);
            }
        }

    }
}
