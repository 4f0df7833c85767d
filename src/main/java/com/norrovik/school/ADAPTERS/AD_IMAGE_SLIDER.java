/*
 * Supplies ViewPager pages that each show one image, taken either from drawable resource ids or
 * from strings of the form url#token, with TAG choosing the source. Each page is inflated when
 * requested and added to the container. The page view itself is returned as the key object that
 * isViewFromObject compares.
 */
package com.norrovik.school.ADAPTERS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.Tools;

import java.util.List;

public class AD_IMAGE_SLIDER extends PagerAdapter {

    private Context context;
    private List<Integer> int_items;
    private List<String> str_items;
    /**
     * getCount uses str_items only when TAG is "str", while instantiateItem uses int_items only
     * when TAG is "int". The list matching TAG must be set before the pager asks for pages.
     */
    private String TAG="";
    public AD_IMAGE_SLIDER(Context context,String TAG) {
        this.context = context;
        this.TAG=TAG;
    }

    @Override
    public int getCount() {
        if (TAG.equals("str")){
            return str_items.size();
        }else {
            return int_items.size();
        }
    }

    public void set_str_Items(List<String> str_items) {
        this.str_items = str_items;
        notifyDataSetChanged();
    }

    public void set_int_Items(List<Integer> int_items) {
        this.int_items = int_items;
        notifyDataSetChanged();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_image_slider, container, false);

        ImageView imageView = view.findViewById(R.id.image);

        if (TAG.equals("int")){
            imageView.setImageResource(int_items.get(position));
        }else {
            String URL=str_items.get(position);
            // Splits at the first '#': the part before it is the URL to load and the part after it
            // becomes the cache signature. For example, "a/b.jpg#17" gives "a/b.jpg" and "17".
            // Changing the token gives a new cache key, so Glide fetches again despite caching
            // everything on disk. Each string must contain '#'.
            String PARMS_URL=URL.substring(0,URL.indexOf("#"));
            String PARMS_TIME=URL.substring(URL.indexOf("#")+1);
            Glide.with(context.getApplicationContext())
                    .load(PARMS_URL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new ObjectKey(PARMS_TIME))
                    .into(imageView);
        }


        // Mirrors the PB2 progress bar horizontally in right-to-left layouts.
        if (Tools.IS_RTL(context)){
            view.findViewById(R.id.PB2).setRotationY(180);
        }

        // PagerAdapter requires the page to be added here. The same view is returned and later
        // passed to destroyItem for removal.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
