/*
 * Builds the home screen. It sizes and fills an image pager that loops in both directions and
 * advances by itself every five seconds. It shows a horizontal news strip, first from the JSON
 * cached in default shared preferences and then from a Volley POST whose reply replaces that
 * cache. Taps on tiles open other activities, a modal dialog, or WhatsApp and Facebook. SR must be
 * set before the slider and news setup run, and PB and CARD_NO_DATA must be found before any
 * network reply arrives, because the reply handlers use all three.
 */
package com.norrovik.school.FRAGMENTS;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.norrovik.school.ACTIVITIES.AC_BRAN_DETAIL;
import com.norrovik.school.ACTIVITIES.AC_CONTENT;
import com.norrovik.school.ACTIVITIES.AC_NEWS_LIST;
import com.norrovik.school.ACTIVITIES.AC_SH_MESSAGE;
import com.norrovik.school.ADAPTERS.AD_IMAGE_SLIDER;
import com.norrovik.school.ADAPTERS.AD_NEWS;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.CLASSES.MainSliderScroller;
import com.norrovik.school.DM.NEWS_ENTITY;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.Tools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FR_MAIN extends Fragment implements View.OnClickListener
{
    /**
     * Default shared preferences, assigned in onCreateView. They carry the slider URL list and the
     * last news array from one view creation to the next.
     */
    private SharedPreferences SR;
    private AD_NEWS RV_NEW_ADAPTER;

    private ViewPager viewPager;
    private ContentLoadingProgressBar PB;
    private CardView CARD_NO_DATA;

    /**
     * Index of the last selected page. The scroll-state listener reads it to leave the padded
     * copies at either end of the slider.
     */
    private int mCurrentPosition = 0;

    /**
     * The four modal fields are filled by onClick right before SHOW_MODAL reads them.
     */
    private int IMAGE_OF_MODAL = 0;
    private String TITLE_OF_MODAL = "";
    private String TXT_OF_MODAL = "";
    private String MODAL_TYPE ="";

    /**
     * The same list object is handed to the adapter and refilled by both the cache loader and the
     * network reply, which clear it first.
     */
    private List<NEWS_ENTITY> NEWS_LIST = new ArrayList<>();

    /**
     * The runnable reposts itself through this handler. The no-argument Handler binds to the
     * Looper of the thread that constructs the fragment.
     */
    private Runnable runnable = null;
    private Handler handler = new Handler();


    public static FR_MAIN newInstance()
    {
        return  new FR_MAIN();
    }

    /**
     * SLIDER_REQUEST is asynchronous, so the URLs it stores are only used the next time this
     * method runs; this run uses whatever is already cached. Example: cached "a,b,c" becomes
     * [c,a,b,c,a] with five pages, and the pager opens on page 1 ("a").
     */
    private void init_SLIDER()
    {
        SLIDER_REQUEST();

        AD_IMAGE_SLIDER dataAdapter;
        // An empty default means no list has been fetched yet, so the bundled drawables are shown
        // instead.
        String slider_urls = SR.getString("REF_MAIN_SLIDER_URLS","");

        if (  slider_urls.length()  > 0  )
        {
            dataAdapter = new AD_IMAGE_SLIDER(getContext().getApplicationContext(),"str");

            String[] url_list_arr = slider_urls.split(",");
            List<String>urls = new ArrayList<>(Arrays.asList(url_list_arr));
            // wrap the list with copies of the last and first items for circular scrolling
            String first_obj = urls.get(0);
            // first_obj is read before this insert, so it is still the real first item when it is
            // appended at the end.
            urls.add(0, urls.get(urls.size() - 1));
            urls.add(first_obj);
            // ---------------------------------------------------------------

            dataAdapter.set_str_Items(urls);
        }else{
            dataAdapter = new AD_IMAGE_SLIDER(getContext().getApplicationContext(),"int");

            // Four bundled images padded to six pages, in the same way as the URL list.
            int[] images = {R.drawable.bran_1,R.drawable.bran_2,R.drawable.bran_1,R.drawable.bran_2};
            List<Integer> list = new ArrayList<>();
            for ( Integer c : images ){ list.add(c);}
            // wrap the list with copies of the last and first items for circular scrolling
            Integer first_obj = list.get(0);
            list.add(0, list.get(list.size() - 1));
            list.add(first_obj);
            // --------------------------------------------------------------

            dataAdapter.set_int_Items(list);
        }

        viewPager.setAdapter(dataAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
                // Runs on every scroll-state change, including the move to idle. With five pages,
                // lastPos is 4.
                final int lastPos = viewPager.getAdapter().getCount() - 1;

                if (mCurrentPosition == 0)
                {
                    // A jump with smoothScroll false swaps a copy for its real twin without
                    // animation. On page 0 (copy of "c") it goes to page 3; on page 4 (copy of
                    // "a") it goes to page 1.
                    viewPager.setCurrentItem(lastPos - 1, false);} else if (mCurrentPosition == lastPos) {viewPager.setCurrentItem(1, false);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position)
            {
                mCurrentPosition = position;
            }
        });

        try
        {
            // replace the pager's scroller to slow down page transitions
            Field mScroller;
            // getDeclaredField searches only the runtime class. If the layout uses a ViewPager
            // subclass, this throws, the catch below takes over, and the default scroller stays.
            mScroller = viewPager.getClass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            MainSliderScroller scroller = new MainSliderScroller(getContext(), 750);
            mScroller.set(viewPager, scroller);
        }
        catch (Exception e)
        {
            // ignore exception
        }

        // Page 1 is the first real item, because page 0 is the padded copy of the last item.
        viewPager.setCurrentItem(1);
        startAutoSlider();
    }

    /**
     * Each run advances one page with animation and then schedules itself again after 5000 ms. The
     * loop runs until onDestroyView removes the callback. When it reaches the trailing copy, the
     * listener's jump returns the pager to page 1.
     */
    private void startAutoSlider()
    {
        runnable = () ->
        {
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
            handler.postDelayed(runnable, 5000);
        };

        handler.postDelayed(runnable, 5000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        SR = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        View view = inflater.inflate(R.layout.fr_main, container, false);

        PB = view.findViewById(R.id.PB);
        // Hidden by the cache loader once it has shown entries, or by the network reply or error
        // handler.
        PB.show();
        CARD_NO_DATA = view.findViewById(R.id.card_no_data);

        view.findViewById(R.id.V_1).setOnClickListener(this);
        view.findViewById(R.id.V_2).setOnClickListener(this);
        view.findViewById(R.id.V_3).setOnClickListener(this);
        view.findViewById(R.id.V_4).setOnClickListener(this);
        view.findViewById(R.id.V_5).setOnClickListener(this);
        view.findViewById(R.id.V_6).setOnClickListener(this);
        view.findViewById(R.id.V_ALL_NEWS).setOnClickListener(this);
        view.findViewById(R.id.SO_FACEBOOK).setOnClickListener(this);
        view.findViewById(R.id.SO_WHATSAPP).setOnClickListener(this);

        viewPager = view.findViewById(R.id.pager);
        // These params are changed in place before the first layout. The height becomes half the
        // shorter screen side, so a 1080×1920 portrait screen gets 540.
        android.view.ViewGroup.LayoutParams params = viewPager.getLayoutParams();

        if( Tools.getScreenWidth() < Tools.getScreenHeight() ){
            params.height = Tools.getScreenWidth()/2;
        }else{
            params.height = Tools.getScreenHeight()/2;
        }

        // Both setup calls read SR, which is set at the top of this method.
        init_SLIDER();
        Init_NEWS(view);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The next view starts its own slider loop.
        handler.removeCallbacks(runnable);
    }

    private void Init_NEWS(View view)
    {
        RecyclerView RV = view.findViewById(R.id.RV);
        // With a horizontal reversed layout, item 0 sits at the end side of the strip and later
        // items extend toward the start.
        LinearLayoutManager LL = new LinearLayoutManager(getContext());
        LL.setOrientation(LinearLayoutManager.HORIZONTAL);
        LL.setReverseLayout(true);

        RV.setLayoutManager(LL);
        // The adapter holds the same NEWS_LIST instance that the loaders refill.
        RV_NEW_ADAPTER = new AD_NEWS(Glide.with(this), NEWS_LIST, (byte) 1, getContext());
        RV.setAdapter(RV_NEW_ADAPTER);

        // Both branches refresh from the network. A non-empty cache is shown at once so the strip
        // is not blank while the request runs.
        if (SR.getString("REF_LAST_NEWS", "").length() > 0)
        {
            DISPLAY_NEWS_FROM_LOCAL();
            LOAD_NEWS_FROM_NET();
        } else {
            PB.show();
            LOAD_NEWS_FROM_NET();
        }
    }

    /**
     * Reads the array cached by NEWS_RESPONSE. A missing key or non-numeric N_ID throws, and the
     * catch shows the entries read before it.
     */
    private void DISPLAY_NEWS_FROM_LOCAL()
    {
        try
        {
            String data = SR.getString("REF_LAST_NEWS","");

            if ( data.length() > 0 )
            {
                JSONArray news_array = new JSONArray(data);
                NEWS_LIST.clear();

                for(int i = 0; i < news_array.length(); i++)
                {
                    JSONObject news = news_array.getJSONObject(i);
                    String id =  news.getString("N_ID");
                    String title = news.getString("TITLE");
                    // Read only so that a missing key throws; each entity's time is the moment of
                    // parsing, not this value.
                    news.getString("N_TIME");
                    String intro =  news.getString("INTRO");
                    String content =  news.getString("CONTENT");
                    String s_img =  news.getString("S_IMG");
                    String b_img =  news.getString("B_IMG");

                    // getString turns a numeric JSON value into text, so an N_ID of 12 parses back
                    // to 12L.
                    NEWS_ENTITY OBJ = new NEWS_ENTITY(Long.parseLong(id), title, new Date(), intro, content, s_img, b_img);
                    NEWS_LIST.add(OBJ);
                }

                RV_NEW_ADAPTER.setITEMS(NEWS_LIST);
                RV_NEW_ADAPTER.notifyDataSetChanged();

                // An empty cached array leaves the progress bar spinning until the network reply
                // or error.
                if( NEWS_LIST.size() > 0 ){
                    PB.hide();
                }
            }

        }catch (Exception e){
            RV_NEW_ADAPTER.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Tiles are told apart by view id. Each tile's label comes from the child view tagged
        // "txt".
        if (v.getId() == R.id.V_1)
        {
            TextView TXT = v.findViewWithTag("txt");
            Intent in = new Intent(getActivity(), AC_CONTENT.class);
            in.putExtra("ac_title",TXT.getText().toString());

            // A non-empty stored text wins; an empty one falls back to the bundled string
            // resource. V_2 follows the same rule with its own key.
            String content = SR.getString("REF_CONTENT1","");
            if (content.length() == 0){ content = getString(R.string.Content_1);}
            in.putExtra("content",content);
            startActivity(in);

        }else if (v.getId() == R.id.V_2)
        {
            TextView TXT = v.findViewWithTag("txt");
            Intent in = new Intent(getActivity(), AC_CONTENT.class);
            in.putExtra("ac_title",TXT.getText().toString());

            String content = SR.getString("REF_CONTENT2","");
            if ( content.length() == 0){ content = getString(R.string.Content_2);}
            in.putExtra("content",content);
            startActivity(in);

        }else if (v.getId() == R.id.V_3)
        {
            // V_3 and V_4 fill the modal fields, then SHOW_MODAL reads them.
            MODAL_TYPE = "content";
            IMAGE_OF_MODAL = R.drawable.ico_vision;
            TextView TXT = v.findViewWithTag("txt");
            TITLE_OF_MODAL = TXT.getText().toString();
            TXT_OF_MODAL =  getString(R.string.Content_3);
            SHOW_MODAL();

        }else if (v.getId() == R.id.V_4)
        {
            MODAL_TYPE = "content";
            IMAGE_OF_MODAL = R.drawable.ico_qu;
            TextView TXT = v.findViewWithTag("txt");
            TITLE_OF_MODAL = TXT.getText().toString();
            TXT_OF_MODAL =  getString(R.string.Content_4);
            SHOW_MODAL();

        }else if (v.getId() == R.id.V_5)
        {
            Intent in  = new Intent(getActivity(), AC_BRAN_DETAIL.class);
            // The id goes through as the string "1", not a number.
            in.putExtra("id","1");
            startActivity(in);
        }else if (v.getId() == R.id.V_6)
        {
            startActivity(new Intent(getActivity(), AC_SH_MESSAGE.class));

        }else if (v.getId() == R.id.V_ALL_NEWS)
        {
            startActivity(new Intent(getActivity(), AC_NEWS_LIST.class));

        } else if (v.getId() == R.id.SO_WHATSAPP)
        {
            intentApp("com.whatsapp",getString(R.string.url_whatsapp_app),getString(R.string.url_whatsapp_brawser));

        }else if (v.getId() == R.id.SO_FACEBOOK)
        {
            OpenFacebookPage();
        }
    }

    private void SHOW_MODAL()
    {
        // A previous dialog tagged "modal" is removed in the same transaction, so at most one is
        // shown. The back-stack entry lets Back undo the whole transaction.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("modal");
        if (prev != null){ft.remove(prev);}

        ft.addToBackStack(null);
        FR_MODAL newFragment = FR_MODAL.newInstance(MODAL_TYPE,IMAGE_OF_MODAL,TITLE_OF_MODAL,TXT_OF_MODAL);
        newFragment.show(ft, "modal");
    }

    // TRY TO GET LAST NEWS FROM NET - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    private void LOAD_NEWS_FROM_NET()
    {
        String url = getString(R.string.website_base) +"json/news_list.php?key=last10";
        // Cancelling by tag drops any earlier news request still in flight, so only the latest
        // reply updates the list.
        AppSingleton.getInstance(getActivity().getApplicationContext()).cancelPendingRequests("GET_NEWS_FR");
        NEWS_REQUEST(url);
    }


    private void NEWS_REQUEST(String url)
    {
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("na", "YOUR_API_KEY");
            obj.put("app_version", 3);

            // Volley delivers both callbacks on the main thread, where the views are touched.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, obj, response -> NEWS_RESPONSE(response), error -> NEWS_ERROR(error));
            jsObjRequest.setTag("GET_NEWS_FR");
            // Volley's own response cache is skipped; the last reply is kept in preferences
            // instead.
            jsObjRequest.setShouldCache(false);
            AppSingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(jsObjRequest);

        }catch (Exception e){}
    }

    /**
     * Only a JSONArray under "result" changes anything; any other value leaves the list and
     * progress bar as they are. A missing "result" key throws, and the catch routes it to
     * NEWS_ERROR.
     */
    private void NEWS_RESPONSE(JSONObject response)
    {
        try
        {
            if( response.get("result") instanceof JSONArray )
            {
                JSONArray news = response.getJSONArray("result");

                // Cleared before parsing, so a failure partway through leaves only the entries
                // read before it.
                NEWS_LIST.clear();

                for (int i = 0; i < news.length(); i++)
                {
                    JSONObject my_json = news.getJSONObject(i);
                    String id =  my_json.getString("N_ID");
                    String title = my_json.getString("TITLE");
                    my_json.getString("N_TIME");
                    String intro =  my_json.getString("INTRO");
                    String content =  my_json.getString("CONTENT");
                    String s_img =  my_json.getString("S_IMG");
                    String b_img =  my_json.getString("B_IMG");

                    NEWS_ENTITY OBJ = new NEWS_ENTITY(Long.parseLong(id), title, new Date(), intro, content, s_img, b_img);
                    NEWS_LIST.add(OBJ);
                }
                // Cached only once every entry has parsed.
                SR.edit().putString("REF_LAST_NEWS", news.toString()).apply();

                RV_NEW_ADAPTER.setITEMS(NEWS_LIST);
                RV_NEW_ADAPTER.notifyDataSetChanged();

                // Hidden here and in NEWS_ERROR, whichever way the request ends.
                PB.hide();

                if( NEWS_LIST.size() == 0 ){
                    CARD_NO_DATA.setVisibility(View.VISIBLE);
                }else {
                    CARD_NO_DATA.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            // An entry that does not parse ends the list there, as a failed load would.
            RV_NEW_ADAPTER.notifyDataSetChanged();
            NEWS_ERROR(new ParseError(e));
        }
    }


        /**
         * The no-data card depends on whatever NEWS_LIST already holds. If cached entries were
         * shown, a network failure keeps them visible and keeps the card hidden.
         */
        private void NEWS_ERROR(VolleyError error)
        {
            PB.hide();

            if( NEWS_LIST.size() == 0 ){
                CARD_NO_DATA.setVisibility(View.VISIBLE);
            }else {
                CARD_NO_DATA.setVisibility(View.GONE);
            }
        }


    /**
     * An installed app gets the app URL, restricted to that package; otherwise the browser URL
     * opens. Any failure, such as no activity able to handle the intent, is swallowed.
     */
    private void intentApp(String packageName, String appUrl, String browserUrl)
    {
        try
        {
            Intent intent=new Intent(Intent.ACTION_VIEW);

            if (packageName.length() > 2 && isAppInstalled(packageName))
            {
                intent.setPackage(packageName);
                intent.setData(Uri.parse(appUrl));
            }
            else{
                intent.setData(Uri.parse(browserUrl));
            }
            getActivity().startActivity(intent);

        }catch (Exception e){}
    }

    /**
     * Only NameNotFoundException means "not installed"; other exceptions reach the caller's catch.
     */
    private boolean isAppInstalled(String packageName)
    {
        try {
            getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void OpenFacebookPage()
    {
        String FACEBOOK_PAGE_ID   = getString(R.string.facebook_school_page_id);
        String FACEBOOK_URL = "https://www.facebook.com/" + FACEBOOK_PAGE_ID;
        String FACEBOOK_PAGE_URL = "fb://page/" + FACEBOOK_PAGE_ID ;

        try {
            // getPackageInfo throws when the app is absent, so the catch below opens the web page.
            int versionCode =      getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;

            if (versionCode >= 3002850) {
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + FACEBOOK_URL);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));

            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE_URL)));
            }
        } catch (Exception e){
            // Also reached when startActivity in the try fails. A failure here is not caught.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL)));
        }
    }

    /**
     * No error listener is passed, so a failed request leaves the cached slider URLs unchanged.
     */
    private void SLIDER_REQUEST()
    {
        String url = getString(R.string.website_base) +"json/get_main_slider.php";
        // Cancelling by tag keeps a repeat call from leaving two slider requests in flight.
        AppSingleton.getInstance(getContext().getApplicationContext()).cancelPendingRequests("GET_MAIN_SLIDER");

        try
        {
            JSONObject obj = new JSONObject();
            obj.put("na", "YOUR_API_KEY");
            obj.put("app_version", 3);

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, obj, response -> SLIDER_RESPONSE(response),null);
            jsObjRequest.setTag("GET_MAIN_SLIDER");
            jsObjRequest.setShouldCache(false);
            AppSingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(jsObjRequest);

        }catch (Exception e){}
    }

    /**
     * The reply is written only when "result" reads "OK" in any letter case; "ok" passes too.
     * "data" is stored verbatim, and init_SLIDER later splits it on commas.
     */
    private void SLIDER_RESPONSE(JSONObject response)
    {
        try
        {
            String result = response.getString("result");
            // A missing key or non-string reply throws, and the empty catch leaves the stored list
            // untouched.
            if( result.toUpperCase().equals("OK")) {

                String urls = response.getString("data");
                SR.edit().putString("REF_MAIN_SLIDER_URLS", urls).apply();
            }
        }catch (Exception e){}
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels both tagged requests, so their handlers no longer run against this fragment's
        // views after it is destroyed.
        AppSingleton.getInstance(getActivity().getApplicationContext()).cancelPendingRequests("GET_NEWS_FR");
        AppSingleton.getInstance(getActivity().getApplicationContext()).cancelPendingRequests("GET_MAIN_SLIDER");
    }
}
