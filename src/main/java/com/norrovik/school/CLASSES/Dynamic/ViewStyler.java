package com.norrovik.school.CLASSES.Dynamic;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import org.json.JSONObject;

final class ViewStyler  {

    /**
     * Runs after addView, since the sizing helpers read the parent and layout params. A null view
     * (unknown Type) does nothing.
     */
    public static void Style(View v,JSONObject Inf) throws Exception {

        if (v == null){
            return;
        }

        // Raw pixels: "-1" match_parent, "-2" wrap_content.
        if (Inf.has("layout_width")){
            TABLE_INFLATOR.SET_WIDTH(v,Inf.getString("layout_width"));
        }

        if (Inf.has("layout_height")){
            TABLE_INFLATOR.SET_HEIGHT(v,Inf.getString("layout_height"));
        }

        if (Inf.has("padding")){
            TABLE_INFLATOR.SET_PADDING(v,Inf.get("padding"));
        }

        if (Inf.has("layout_margin") && v.getLayoutParams() instanceof LinearLayout.LayoutParams){
            TABLE_INFLATOR.SET_MARGIN(v,Inf.get("layout_margin"));
        }

        if (Inf.has("background")){
            int color = Color.parseColor(Inf.getString("background"));
            // A card keeps its rounded background and only changes its colour.
            if (v instanceof CardView){
                ((CardView) v).setCardBackgroundColor(color);
            }else {
                v.setBackgroundColor(color);
            }
        }

        if (Inf.has("tag")){
            v.setTag(Inf.getString("tag"));
        }

        if (Inf.has("orientation") && v instanceof LinearLayout){
            if (Inf.getString("orientation").equalsIgnoreCase("vertical")){
                ((LinearLayout) v).setOrientation(LinearLayout.VERTICAL);
            }else {
                ((LinearLayout) v).setOrientation(LinearLayout.HORIZONTAL);
            }
        }

        if (v instanceof TextView){
            TextViewStyler.Style(v,Inf);
        }else if (v instanceof CardView){
            CardViewStyler.Style(v,Inf);
        }else if (v instanceof ImageView){
            ImageViewStyler.Style(v,Inf);
        }

        // CREAT_VIEW adds no children, so a container fills itself here.
        if (v instanceof ViewGroup && Inf.has("Nodes")){
            DYNAMIC_INFLATOR.INFLATE(Inf.getJSONArray("Nodes"),(ViewGroup) v);
        }

    }
}
