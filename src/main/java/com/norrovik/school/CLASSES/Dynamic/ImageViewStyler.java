/*
 * Sets an ImageView's image source through Glide and its scale type from JSON. All errors are
 * swallowed, so a bad entry leaves the view as it was.
 */
package com.norrovik.school.CLASSES.Dynamic;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class ImageViewStyler {

    public static void Style(View v,JSONObject Inf) throws Exception {

        ImageView imageView = (ImageView) v;
        try {
            if (Inf.has("src")){
                String src = Inf.getString("src");
                // A src of five characters or fewer is ignored and nothing is loaded.
                if (src.length() > 5){
                    Glide.with(v.getContext()).load(src).into(imageView);
                }
            }

            if (Inf.has("scaleType")){
                // The value must match an ImageView.ScaleType constant name exactly, such as
                // "CENTER_CROP". Otherwise valueOf throws and the catch ignores it, after any
                // Glide load has already started.
                imageView.setScaleType(ImageView.ScaleType.valueOf(Inf.getString("scaleType")));
            }
        }catch (Exception e){}
    }

}
