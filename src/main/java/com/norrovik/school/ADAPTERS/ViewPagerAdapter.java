/*
 * Supplies a ViewPager with its pages from three parallel lists: fragments, tab titles and tab
 * icons. Callers register pages in order through AddFragment, and the pager then reads them by
 * position through getCount, getItem and getPageTitle. getTabView builds a custom tab view for one
 * position from the item_tab layout, tinted with the unselected tab color from GLOBALS_Singleton.
 */
package com.norrovik.school.ADAPTERS;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norrovik.school.R;
import com.norrovik.school.UTILITES.GLOBALS_Singleton;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Both AddFragment overloads append to fragments and titles together, so the same index gives
     * a page and its title.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Only the three-argument AddFragment appends here, so getTabView(position) needs every page
     * up to that position to have been added with an icon.
     */
    private List<Integer> icons = new ArrayList<>();



    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public CharSequence getPageTitle(int position){
        return titles.get(position);
    }

    public void AddFragment(Fragment f , String title){
        fragments.add(f);
        titles.add(title);
    }

    public void AddFragment(Fragment f , String title,Integer icon){
        fragments.add(f);
        titles.add(title);
        icons.add(icon);
    }


    /**
     * Swaps only the fragment and keeps the old title and icon; pos must already exist, or
     * List.set throws IndexOutOfBoundsException.
     */
    public void ReplaceFragment(Fragment f , int pos){
        fragments.set(pos,f);
    }


    /**
     * The label and the icon tint both start in the unselected color, so whoever switches tabs has
     * to recolor the selected tab.
     */
    public View getTabView(int position , Context context) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_tab,null);
        TextView text = v.findViewById(R.id.tab_label);
        text.setTextColor(GLOBALS_Singleton.getInstance(context.getApplicationContext()).TabNotSelectedColor);
        text.setText(this.titles.get(position));
        ImageView icon = v.findViewById(R.id.tab_icon);
        icon.setColorFilter(GLOBALS_Singleton.getInstance(context.getApplicationContext()).TabNotSelectedColor, PorterDuff.Mode.SRC_IN);
        icon.setImageResource(this.icons.get(position));

        return v;
    }

}
