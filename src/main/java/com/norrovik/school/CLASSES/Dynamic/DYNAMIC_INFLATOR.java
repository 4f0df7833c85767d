/*
 * Builds Android views at runtime from JSON descriptions. INFLATE accepts a JSONObject or a
 * JSONArray. An object with "Type" becomes one view, an object with only "Nodes" is expanded
 * through its array, and each array element is passed to CREAT_VIEW. CREAT_VIEW maps the Type
 * string to a widget class, adds the widget to the parent, then hands it to ViewStyler; the
 * "Table" type is also filled by TABLE_INFLATOR. JSON errors are shown to the user as a long
 * Toast.
 */
package com.norrovik.school.CLASSES.Dynamic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DYNAMIC_INFLATOR {


    /**
     * Returns the created view, or null when Type matches no case. With null, whatever
     * ViewStyler.Style throws is swallowed by the outer Throwable catch.
     */
    private static View CREAT_VIEW(JSONObject Obj, ViewGroup Parent){

        View V = null;
        try {
            try {
                switch (Obj.getString("Type")){
                    case "Table":
                        // tables are added, styled and filled here
                        V = new TableLayout(Parent.getContext());
                        Parent.addView(V);
                        ViewStyler.Style(V,Obj);
                        TABLE_INFLATOR.INFLATE(Obj,(TableLayout) V);
                        return V;
                    case "TextView":
                        V = new TextView(Parent.getContext());
                        break;
                    case "TableLayout":
                        V = new TableLayout(Parent.getContext());
                        break;
                    case "TableRow":
                        V = new TableRow(Parent.getContext());
                        break;
                    case "CardView":
                        V = new CardView(Parent.getContext());
                        break;
                    case "LinearLayout":
                        V = new LinearLayout(Parent.getContext());
                        break;
                    case "View":
                        V = new View(Parent.getContext());
                        break;
                    case "ImageView":
                        V = new ImageView(Parent.getContext());
                        break;
                    case "HorizontalScrollView" :
                        V = new HorizontalScrollView(Parent.getContext());
                        break;
                }
                if (V != null) {
                    // Views are attached before styling, the same order as the Table case.
                    Parent.addView(V);
                }

                ViewStyler.Style(V,Obj);
            } catch (JSONException e) {
                // A missing or non-string "Type" ends up here as a Toast; any other Throwable is
                // dropped silently by the outer catch.
                Toast.makeText(Parent.getContext(),e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }catch (Throwable ex){

        }

        return V;
    }


    /**
     * Null does nothing. An object holding both keys is treated by its "Type" only. Array elements
     * go straight to CREAT_VIEW, so a "Nodes"-only object inside an array has no Type and ends in
     * a Toast rather than being expanded. A non-object element stops the loop with a Toast and
     * leaves the views already added in place.
     */
    public static void INFLATE (Object Obj,ViewGroup Parent){
        try {
            if (Obj !=null) {
                if (Obj instanceof JSONObject) {
                    if (((JSONObject) Obj).has("Type")) {
                        CREAT_VIEW((JSONObject) Obj,Parent);
                    }else if (((JSONObject) Obj).has("Nodes")){
                        INFLATE(((JSONObject) Obj).getJSONArray("Nodes"),Parent);
                    }
                } else if (Obj instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) Obj).length(); i++){
                        JSONObject obj = ((JSONArray) Obj).getJSONObject(i);
                        CREAT_VIEW(obj,Parent);
                    }
                }
            }

        }catch (JSONException e){
            Toast.makeText(Parent.getContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }


}
