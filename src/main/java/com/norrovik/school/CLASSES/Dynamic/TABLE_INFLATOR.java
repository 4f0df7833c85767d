/*
 * Fills a TableLayout from a JSON description made of a TABLE_FORMAT object, a COL_FORMAT array
 * and a TABLE_DATA array. First one header row is built with a cell per COL_FORMAT entry. Then one
 * row per TABLE_DATA entry is built with alternating background colors, each cell taking its
 * content from the key "F" plus its column index. Grid lines come from the table background
 * showing through the BORDER_WIDTH margins around every cell. The static helpers set gravity,
 * padding, margins and sizes, and GET_PX converts dp values to pixels. Any exception stops the
 * build with a Toast and keeps the rows already added.
 */
package com.norrovik.school.CLASSES.Dynamic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TABLE_INFLATOR {


    public static void INFLATE(JSONObject TableObject, TableLayout parent){

        try {
            JSONObject TFO = TableObject.getJSONObject("TABLE_FORMAT"); // GET TABLE_FORMAT OBJECT

            JSONArray CFO = TableObject.getJSONArray("COL_FORMAT"); // COL_FORMAT ARRAY

            JSONArray TDa = TableObject.getJSONArray("TABLE_DATA"); // TABLE_DATA ARRAY

            // Colors go through Color.parseColor, which throws IllegalArgumentException on an
            // unknown format. border_w is used as raw pixels, while both minimum heights are dp
            // values: H_MIN_HEIGHT 40 at density 2 gives 80 px.
            int   bg_c       = Color.parseColor(TFO.getString("BG_COLOR")),
                    border_w   = TFO.getInt("BORDER_WIDTH"),
                    h_bg_c     = Color.parseColor(TFO.getString("H_BG_COLOR")),
                    h_txt_c    = Color.parseColor(TFO.getString("H_TXT_COLOR")),
                    r_o_bg_c   = Color.parseColor(TFO.getString("R_O_BG_COLOR")),
                    r_e_bg_c   = Color.parseColor(TFO.getString("R_E_BG_COLOR")),
                    r_txt_c    = Color.parseColor(TFO.getString("R_TXT_COLOR")),
                    h_min_h    = GET_PX(TFO.getInt("H_MIN_HEIGHT"),parent.getContext()),
                    r_min_h    = GET_PX(TFO.getInt("R_MIN_HEIGHT"),parent.getContext());

            // Both keys must be present and readable as integers, or the whole table aborts here.
            TFO.getInt("H_TXT_SIZE");
            TFO.getInt("R_TXT_SIZE");

            parent.setBackgroundColor(bg_c); //SET TABLE BACKGROUND
            Context Ctx = parent.getContext();
            /*INFLATING HEADER*/
            TableRow H = new TableRow(Ctx);
            // Every column yields exactly one header cell, so the header has as many cells as
            // COL_FORMAT has entries.
            for (int j = 0; j < CFO.length();j++){

                JSONObject COL_FO = CFO.getJSONObject(j);

                TextView cell = new TextView(Ctx);
                cell.setMinHeight(h_min_h);               //HEADER MIN HEIGHT
                cell.setBackgroundColor(h_bg_c);          //HEADER BACKGROUND
                cell.setTextColor(h_txt_c);               //HEADER TEXT COLOR

                SET_GRAVITY(cell,TFO.getString("CELL_GRAVITY")); // SET CELL GRAVITY
                SET_PADDING(cell,TFO.get("H_CELL_PADDING")); //SET HEADER CELL PADDING

                // With width 0, the cells share the row width by weight: weights 1, 2, 1 give 25%,
                // 50% and 25%. Neighbouring cells each add border_w, so inner lines are twice as
                // thick as the outer edge.
                TableRow.LayoutParams cp = new TableRow.LayoutParams();
                cp.weight = COL_FO.getInt("weight");
                cp.width = 0;
                cp.height = TableRow.LayoutParams.MATCH_PARENT;
                cp.setMargins(border_w,border_w,border_w,border_w);
                cell.setLayoutParams(cp);

                // The column format is applied after the defaults above, so any attribute it sets
                // replaces them.
                TextViewStyler.Style(cell,COL_FO); //SAME AS TEXTVIEW;

                H.addView(cell);
            }
            parent.addView(H);


            /*INFLATING ROWS*/
            boolean is_O = false;
            // The flag flips before each row and starts false, so the first data row (index 0)
            // gets R_O_BG_COLOR, the second R_E_BG_COLOR, and so on in turn.
            for (int i = 1; i <= TDa.length(); i++){
                JSONObject ROW_D = TDa.getJSONObject(i-1);

                if (is_O ==false){
                    is_O = true;
                }else {
                    is_O = false;
                }
                TableRow R = new TableRow(Ctx);

                for (int j = 0; j < CFO.length();j++){

                    JSONObject COL_FO = CFO.getJSONObject(j);
                    TextView cell = new TextView(Ctx);

                    SET_GRAVITY(cell,TFO.getString("CELL_GRAVITY")); // SET CELL GRAVITY
                    cell.setMinHeight(r_min_h); //ROW CELL MIN HEIGHT
                    SET_PADDING(cell, TFO.get("R_CELL_PADDING")); //SET ROW CELL PADDING
                    cell.setTextColor(r_txt_c);

                    TableRow.LayoutParams cp = new TableRow.LayoutParams();
                    cp.weight = COL_FO.getInt("weight");
                    cp.width = 0;
                    cp.height = TableRow.LayoutParams.MATCH_PARENT;
                    cp.setMargins(border_w,border_w,border_w,border_w);
                    cell.setLayoutParams(cp);

                    if (is_O == true){
                        cell.setBackgroundColor(r_o_bg_c);
                    }else {
                        cell.setBackgroundColor(r_e_bg_c);
                    }

                    // Each row needs keys F0, F1 and so on up to the column count minus one. A
                    // string becomes the cell text; any other value is cast to JSONObject for
                    // TextViewStyler. A missing key or a non-string, non-object value, such as a
                    // number, throws and aborts the table.
                    Object Fi = ROW_D.get("F"+j);
                    if (Fi instanceof String){
                        cell.setText(Fi.toString());
                    }else {
                        TextViewStyler.Style(cell,(JSONObject)Fi);
                    }

                    R.addView(cell);
                }
                parent.addView(R);
            }


        }catch (Exception e){
            // The failure message is shown, and the header and rows added so far stay in the
            // table.
            Toast.makeText(parent.getContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Matching ignores case and accepts full names or single letters; an unknown value leaves the
     * gravity unchanged.
     */
    static void SET_GRAVITY (TextView v, String gravity){
        gravity = gravity.toLowerCase();
        if (gravity.equals("center") || gravity.equals("c")){
            v.setGravity(Gravity.CENTER);
        }else if (gravity.equals("right") || gravity.equals("r")){
            v.setGravity(Gravity.RIGHT);
        }else if (gravity.equals("left") || gravity.equals("l")){
            v.setGravity(Gravity.LEFT);
        }
    }



    /**
     * The width is a raw pixel integer with no dp conversion. The view must already be in a parent
     * whose layout params match the branch, and a parent of any other type is ignored.
     */
    static void SET_WIDTH(View v, String width){
        if (v.getParent() instanceof LinearLayout){
            ((LinearLayout.LayoutParams)v.getLayoutParams()).width =
                    Integer.parseInt(width);
        }else if (v.getParent() instanceof FrameLayout){
            ((FrameLayout.LayoutParams)v.getLayoutParams()).width =
                    Integer.parseInt(width);
        }else if (v.getParent() instanceof CardView){
            ((FrameLayout.LayoutParams)v.getLayoutParams()).width =  Integer.parseInt(width);
        }

    }

    static void SET_HEIGHT(View v, String height){
        if (v.getParent() instanceof LinearLayout){
            ((LinearLayout.LayoutParams)v.getLayoutParams()).height=
                    Integer.parseInt(height);
        }else if (v.getParent() instanceof FrameLayout){
            ((FrameLayout.LayoutParams)v.getLayoutParams()).height=
                    Integer.parseInt(height);
        }else if (v.getParent() instanceof CardView){
            ((FrameLayout.LayoutParams)v.getLayoutParams()).height =Integer.parseInt(height);
        }
    }

    /**
     * A string applies the same dp value to all four sides: "8" at density 2 gives 16 px each. An
     * object needs left, right, top and bottom. A missing key leaves the padding unchanged, while
     * an unparsable number throws NumberFormatException to the caller.
     */
    static void SET_PADDING(View v,Object padding){
        if (padding instanceof String) {
            int pad = GET_PX(Float.parseFloat(padding.toString()), v.getContext());
            v.setPadding(pad, pad, pad, pad);
        } else if (padding instanceof JSONObject) {
            try {
                JSONObject obj = (JSONObject) padding;
                int left = GET_PX(Float.parseFloat(obj.getString("left")), v.getContext());
                int right = GET_PX(Float.parseFloat(obj.getString("right")), v.getContext());
                int top = GET_PX(Float.parseFloat(obj.getString("top")), v.getContext());
                int bottom = GET_PX(Float.parseFloat(obj.getString("bottom")), v.getContext());
                v.setPadding(left, top, right, bottom);
            } catch (JSONException ignored) {

            }
        }

    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams, or the cast throws
     * ClassCastException. Values are read in dp, the same way as SET_PADDING.
     */
    static void SET_MARGIN(View v,Object margin){
        if (margin instanceof String){
            int p = GET_PX(Float.parseFloat(margin.toString()),v.getContext());
            ((LinearLayout.LayoutParams)v.getLayoutParams()).setMargins(p,p,p,p);
        }else if (margin instanceof JSONObject){
            try {
                JSONObject obj = (JSONObject) margin;
                int left = GET_PX(Float.parseFloat(obj.getString("left")), v.getContext());
                int right = GET_PX(Float.parseFloat(obj.getString("right")), v.getContext());
                int top = GET_PX(Float.parseFloat(obj.getString("top")), v.getContext());
                int bottom = GET_PX(Float.parseFloat(obj.getString("bottom")), v.getContext());
                ((LinearLayout.LayoutParams)v.getLayoutParams()).setMargins(left,top,right,bottom);
            } catch (JSONException ignored) {

            }
        }
    }


    @SuppressWarnings("WeakerAccess")
    public static int GET_PX(float px, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        px = px * density;

        return (int) px;
    }

}
