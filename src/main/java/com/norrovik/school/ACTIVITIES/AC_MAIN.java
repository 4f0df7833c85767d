/*
 * Main screen of the app: three tabs (messages, student follow-up, home) backed by a ViewPager,
 * plus a floating button, an options menu and the login and logout flows. Whether someone is
 * logged in lives in the shared preference REF_USER_ID, where "-1" means no one; page setup, the
 * menu, the middle tab and logout all branch on it. Logging in through AC_LOGIN or FirebaseUI
 * phone sign-in returns via onActivityResult and swaps the middle tab to the student list. Logging
 * out sends the push token to the server, and an OK reply resets the preference, shows the welcome
 * page and wipes stored students. Each resume tries to sync the push token and topic subscription,
 * and onDestroy clears Glide's disk cache at most once per interval.
 */
package com.norrovik.school.ACTIVITIES;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norrovik.school.ADAPTERS.ViewPagerAdapter;
import com.norrovik.school.CLASSES.AppSingleton;
import com.norrovik.school.DB_ROOM.App_DB;
import com.norrovik.school.DB_ROOM.Students_DAO;
import com.norrovik.school.FRAGMENTS.FR_MAIN;
import com.norrovik.school.FRAGMENTS.FR_MESSAGE_LIST;
import com.norrovik.school.FRAGMENTS.FR_MODAL;
import com.norrovik.school.FRAGMENTS.FR_MODAL_ADD_STU;
import com.norrovik.school.FRAGMENTS.FR_SYS_STU_LIST;
import com.norrovik.school.FRAGMENTS.FR_SYS_WELCOME;
import com.norrovik.school.NewMessageNotification;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.FCM_TOKEN_WORKER;
import com.norrovik.school.UTILITES.Tools;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class AC_MAIN extends AC__MASTER {

    /**
     * These values are also the type argument of SHOW_LOG_IN (RC_SIGN_IN_UI_PWD for password,
     * RC_SIGN_IN_PHONE for phone).
     */
    public final static int RC_SIGN_IN_UI_PWD = 111;
    public final static int RC_SIGN_IN_PHONE = 222;

    private TabLayout TL;
    private ViewPager VP;
    private ViewPagerAdapter VP_AD;
    /**
     * Shown only while the student-list page is current; its icon decides what a tap does.
     */
    private FloatingActionButton FAB;
    /**
     * Records which drawable SET_FAB last put on the FAB, because the click handler cannot read
     * the id back from the button; it stays 0 until SET_FAB first shows the button.
     */
    int FAB_IMG_RESOURCE;

    /**
     * Built once in onCreate and reused; each log-out menu tap creates a fresh dialog from it.
     */
    private AlertDialog.Builder D;
    /**
     * Inputs for SHOW_MODAL; callers must set all four before calling it, since it reads these
     * fields rather than taking arguments.
     */
    private int IMAGE_OF_MODAL = 0;
    private String TITLE_OF_MODAL = "", TXT_OF_MODAL = "", MODAL_TYPE = "";


    /**
     * Created lazily on the first SHOW_BSD call and kept, so the sheet layout and its listeners
     * are set up only once.
     */
    BottomSheetDialog mBottomSheetDialog;
    View sheetView;

    @Override
    protected int LAYOUT_RES_ID() {
        return R.layout.ac_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Assigned before super.onCreate so anything the base class's onCreate reads from
            // these fields already sees this screen's values.
            TB_SHOW_HOME_AS_UP = false;
            TB_TITLE = getString(R.string.app_bar_title);
            super.onCreate(savedInstanceState);
            // Reset on every creation of this screen, so a stale true from an earlier session does
            // not survive.
            SR.edit().putBoolean("IS_CHAT_STARTED", false).apply();
            /**************************************************************/
            D = new AlertDialog.Builder(this);
            D.setMessage(" هل تريد بالتأكيد تسجيل الخروج ؟");
            D.setPositiveButton("نعم", (dialog, which) -> LOG_OUT());
            D.setNegativeButton("لا", null);
            /***************************************************************/
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            final int RC_GOOGLE_PLAY_SERVICES = 6;
            int code = api.isGooglePlayServicesAvailable(this);
            // The Play Services dialog is shown only when the problem is one the user can fix;
            // success or an unresolvable error shows nothing.
            if (code != ConnectionResult.SUCCESS && api.isUserResolvableError(code)) {
                api.getErrorDialog(this, code, RC_GOOGLE_PLAY_SERVICES).show();
            }
            /***************************************************************/
            FIND_VIEWS();
            HANDLE_EVENTS();
            // Must run before the badge observer below, which reads the custom view of tab 0 that
            // SetUpViewPager installs.
            SetUpViewPager();
            /*************** THEME ************************************/
            TL.setBackgroundColor(globals.TabBgColor);
            TL.setSelectedTabIndicatorColor(globals.TabIndicatorColor);
            TL.setTabTextColors(globals.TabNotSelectedColor, globals.TabSelectedColor);
            /************ BADGE *****************************************/
            final String LOGGED_USER = SR.getString("REF_USER_ID", "-1"); // LOGGED USER
            // Observed with this activity as lifecycle owner, so the badge refreshes whenever the
            // unread count in the database changes and stops when the activity is destroyed.
            App_DB.getInstance(getApplicationContext()).getMessagesSummeryDAO()
                    .getbadgeofmessages(LOGGED_USER, (byte) 2)
                    .observe(this, count -> {
                        /*****************************************************************************/
                        TextView badge_counter = TL.getTabAt(0).getCustomView().findViewById(R.id.badge_counter);
                        // With a count of 3 the badge shows "3"; at 0 it is hidden and any posted
                        // new-message notification is cancelled too.
                        if (count > 0) {
                            badge_counter.setVisibility(View.VISIBLE);
                            badge_counter.setText(String.valueOf(count));

                        } else {
                            badge_counter.setVisibility(View.GONE);
                            NewMessageNotification.cancel(this.getApplicationContext());
                        }

                    });
        }
        catch (Exception e){

        }
    }

    /*******************************************************************/
    private void FIND_VIEWS() {
        TL = findViewById(R.id.tabLayout1);
        VP = findViewById(R.id.viewPager1);
        FAB = findViewById(R.id.FAB);

    }

    /*******************************************************************/
   private void HANDLE_EVENTS() {

        // Recolors the label and icon of the chosen and the deselected tab with the theme colors,
        // and re-evaluates the FAB whenever a tab is selected.
        TL.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tabTextView = view.findViewById(R.id.tab_label);
                    tabTextView.setTextColor(globals.TabSelectedColor);
                    ImageView tabImage = view.findViewById(R.id.tab_icon);
                    // SRC_IN tints every opaque pixel of the icon with the given color, keeping
                    // only the icon's shape.
                    tabImage.setColorFilter(globals.TabSelectedColor, PorterDuff.Mode.SRC_IN);

                    SET_FAB();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tabTextView = view.findViewById(R.id.tab_label);
                    tabTextView.setTextColor(globals.TabNotSelectedColor);
                    ImageView tabImage = view.findViewById(R.id.tab_icon);
                    tabImage.setColorFilter(globals.TabNotSelectedColor, PorterDuff.Mode.SRC_IN);

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        FAB.setOnClickListener(v -> {
            // Routes the tap by the icon SET_FAB chose: add-person opens the add-student dialog,
            // menu opens the bottom sheet, and any other value does nothing.
            if (FAB_IMG_RESOURCE == R.drawable.ic_person_add_black_24dp) {
                SHOW_MODAL_ADD_STU();
            } else if (FAB_IMG_RESOURCE == R.drawable.ic_menu_black_24dp) {
                SHOW_BSD();
            }
        });

    }

    /**
     * Bottom sheet of parent tools; each entry first dismisses the sheet, then opens its dialog or
     * screen.
     */
    void SHOW_BSD(){
        if (mBottomSheetDialog == null){
            mBottomSheetDialog = new BottomSheetDialog(AC_MAIN.this); // Create a new Bottom Sheet Dialog.
            sheetView = getLayoutInflater().inflate(R.layout.bs_user_menu, null); // Now inflate the layout of this CoordinatorLayout into this View Object
            mBottomSheetDialog.setContentView(sheetView);
            sheetView.findViewById(R.id.bs_par_add_stu).setOnClickListener((view)-> {
                mBottomSheetDialog.dismiss();
                SHOW_MODAL_ADD_STU();
            });
            sheetView.findViewById(R.id.bs_par_acc_book).setOnClickListener((view)-> {
                mBottomSheetDialog.dismiss();
                // Each of the four screens below gets the logged user id as "user_id", read fresh
                // at tap time so it reflects a login or logout made after the sheet was built.
                Intent intent = new Intent(this, AC_SYS__PAR_ACC_BOOK.class);
                final String MY_user_id = SR.getString("REF_USER_ID", "-1"); // LOGGED USER
                intent.putExtra("user_id", MY_user_id);
                startActivity(intent);
            });

            sheetView.findViewById(R.id.bs_par_grade_month).setOnClickListener((view)-> {
                mBottomSheetDialog.dismiss();
                Intent intent = new Intent(this, AC_SYS__PAR_GRADE_MONTH.class);
                final String MY_user_id = SR.getString("REF_USER_ID", "-1"); // LOGGED USER
                intent.putExtra("user_id", MY_user_id);
                startActivity(intent);
            });
            sheetView.findViewById(R.id.bs_par_grade_sem).setOnClickListener((view)-> {
                mBottomSheetDialog.dismiss();
                Intent intent = new Intent(this, AC_SYS__PAR_GRADE_SEM.class);
                final String MY_user_id = SR.getString("REF_USER_ID", "-1"); // LOGGED USER
                intent.putExtra("user_id", MY_user_id);
                startActivity(intent);
            });
            sheetView.findViewById(R.id.bs_par_abs).setOnClickListener((view)-> {
                mBottomSheetDialog.dismiss();
                Intent intent = new Intent(this, AC_SYS__PAR_ABS_BOOK.class);
                final String MY_user_id = SR.getString("REF_USER_ID", "-1"); // LOGGED USER
                intent.putExtra("user_id", MY_user_id);
                startActivity(intent);
            });
        }
        mBottomSheetDialog.show();

    }
    /*******************************************************************/
    public void SET_FAB() {

        FAB.hide();
        if (VP_AD.getItem(VP.getCurrentItem()) instanceof FR_SYS_STU_LIST) {
            // STU_LIST_COUNT is read from preferences with 0 as default: a count of 0 or 1 gives
            // the add-student button, 2 or more gives the menu button, whose sheet still offers
            // adding a student.
            if(SR.getInt("STU_LIST_COUNT", 0) < 2){ // اذا كانت عدد الطلاب اقل من 2 اظهر اداة اضافة طالب
                FAB.setImageResource(R.drawable.ic_person_add_black_24dp);
                FAB_IMG_RESOURCE = R.drawable.ic_person_add_black_24dp;
            }
            else{ // اذا كانت عدد الطلاب 2 او اكثر اظهر مينو
               FAB.setImageResource(R.drawable.ic_menu_black_24dp);
                FAB_IMG_RESOURCE = R.drawable.ic_menu_black_24dp;
            }
            FAB.show();
        }

    }

    /*******************************************************************/
    private void SetUpViewPager() {

        final String LOGGED_USER = SR.getString("REF_USER_ID", "-1"); // LOGGED USER

        VP_AD = new ViewPagerAdapter(getSupportFragmentManager());

        VP_AD.AddFragment(FR_MESSAGE_LIST.newInstance(), "الرسائل", R.drawable.ic_message_black_24dp);

        if (LOGGED_USER.equals("-1")) {
            VP_AD.AddFragment(FR_SYS_WELCOME.newInstance(), "متابعة الطلاب", R.drawable.ic_group_black_24dp);
        } else {
            VP_AD.AddFragment(FR_SYS_STU_LIST.newInstance(), "متابعة الطلاب", R.drawable.ic_group_black_24dp);
        }

        VP_AD.AddFragment(FR_MAIN.newInstance(), "الرئيسية", R.drawable.ic_home_black_24dp);


        VP.setAdapter(VP_AD);
        // A limit of 4 exceeds the three pages, so every page stays alive and is not recreated
        // when the user swipes away.
        VP.setOffscreenPageLimit(4);
        // setupWithViewPager rebuilds the tabs from the adapter, which is why the custom tab views
        // are attached only after it.
        TL.setupWithViewPager(VP);

        for (int i = 0; i < TL.getTabCount(); i++) {
            TabLayout.Tab tab = TL.getTabAt(i);
            tab.setCustomView(VP_AD.getTabView(i, this));
        }
        // Opens on the home tab, index 2.
        TL.getTabAt(2).select();

    }

    /*******************************************************************/
    private void DISPLAY_STU_LIST() {
        try {
            FR_SYS_STU_LIST stuList = FR_SYS_STU_LIST.newInstance();
            VP_AD.ReplaceFragment(stuList, 1);
            ViewGroup TAB_CONTAINER = findViewById(R.id.par_sys_tab_container);
            int id = TAB_CONTAINER.getId();
            TAB_CONTAINER.removeAllViews();
            getSupportFragmentManager().beginTransaction().replace(id, stuList).commit();
            // Called last so the FAB reflects the new list page.
            SET_FAB();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Mirror of DISPLAY_STU_LIST used after logout: puts the welcome page in slot 1 and hides the
     * FAB, which is only used on the list page.
     */
    private void DISPLAY_SYS_WELCOME() {
        try {
            FR_SYS_WELCOME fr_sys_welcome = FR_SYS_WELCOME.newInstance();
            VP_AD.ReplaceFragment(fr_sys_welcome, 1);
            ViewGroup TAB_CONTAINER = findViewById(R.id.par_sys_tab_container);
            int id = TAB_CONTAINER.getId();
            TAB_CONTAINER.removeAllViews();
            getSupportFragmentManager().beginTransaction().replace(id, fr_sys_welcome).commit();
            FAB.hide();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /*******************************************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so the login and logout handlers can toggle the log-out item later without waiting
        // for the menu to be rebuilt.
        MAIN_OPTIONS_MENU = menu;
        getMenuInflater().inflate(R.menu.menu_ac_main_custom, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is about to show: change-password is hidden in both cases, and
        // log-out is visible only when REF_USER_ID is not "-1".
        final String LOGGED_USER = SR.getString("REF_USER_ID", "-1"); // LOGGED USER
        try {
            if (LOGGED_USER.equals("-1")) {
                menu.findItem(R.id.action_change_password).setVisible(false);
                menu.findItem(R.id.action_log_out).setVisible(false);
            } else {
                menu.findItem(R.id.action_change_password).setVisible(false);
                menu.findItem(R.id.action_log_out).setVisible(true);
            }
        } catch (Exception e) {

        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_send_notes) {
            startActivity(new Intent(this, AC_SEND_NOTES.class));
        } else if (item.getItemId() == R.id.action_log_out) {
            // Logging out only starts from the dialog's positive button, which calls LOG_OUT.
            D.create().show();
        } else if (item.getItemId() == R.id.action_share_app) {
            SHARE_APP();
        } else if (item.getItemId() == R.id.action_about_app) {
            SHOW_ABOUT_APP();
        }

        return super.onOptionsItemSelected(item);
    }

    /*******************************************************************/
    private void SHOW_ABOUT_APP() {
        MODAL_TYPE = "about";
        IMAGE_OF_MODAL = R.drawable.school_sh_round;
        TITLE_OF_MODAL = "";
        TXT_OF_MODAL = "الإصدار 1.1.0\nبرمجة م . سامي خالد\ndeveloper@mail.example\n";
        SHOW_MODAL();
    }

    /*******************************************************************/
    private void SHOW_MODAL() {

        FragmentTransaction mFragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        Fragment prev = this.getSupportFragmentManager().findFragmentByTag("modal");
        if (prev != null) {
            mFragmentTransaction.remove(prev);
        }
        mFragmentTransaction.addToBackStack(null);
        // create and show the dialog.
        DialogFragment mDialogFragment = FR_MODAL.newInstance(MODAL_TYPE, IMAGE_OF_MODAL, TITLE_OF_MODAL, TXT_OF_MODAL);
        mDialogFragment.show(mFragmentTransaction, "modal");

    }

    /*******************************************************************/
    private void SHOW_MODAL_ADD_STU() {
        FragmentTransaction mFragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        Fragment prev = this.getSupportFragmentManager().findFragmentByTag("modal2");
        if (prev != null) {
            mFragmentTransaction.remove(prev);
        }
        mFragmentTransaction.addToBackStack(null);
        // create and show the dialog.
        DialogFragment mDialogFragment = FR_MODAL_ADD_STU.newInstance();
        mDialogFragment.show(mFragmentTransaction, "modal2");

    }

    /*******************************************************************/
    private void LOG_OUT() {
        SHOW_PROGRESS_DIALOG("تسجيل الخروج ...");
        String TOKEN_ID = SR.getString("TOKEN_ID", "");
        // A stored token longer than five characters is sent directly; an empty or shorter one is
        // fetched from Firebase first and saved for later calls.
        if (TOKEN_ID.length() > 5) {
            LOGOUT_REQUEST(TOKEN_ID);
        } else {
            /*** TOKEN ****************************************************/
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
                String newToken = instanceIdResult.getToken();
                SR.edit().putString("TOKEN_ID", newToken).apply();
                LOGOUT_REQUEST(instanceIdResult.getToken());
            }).addOnFailureListener(this, e -> {
                PD.hide();
                Snackbar.make(VP, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى", Snackbar.LENGTH_LONG).show();
            });
            /***************************************************************/
        }
    }

    /**
     * Any earlier request still queued under the "LOGOUT" tag is cancelled first, so at most one
     * logout call is in flight; onDestroy cancels the same tag. Caching is off so each tap reaches
     * the server.
     */
    private void LOGOUT_REQUEST(String TOKEN) {
        try {
            String url = getString(R.string.website_base) + "json/logout.php";
            AppSingleton.getInstance(getApplicationContext()).cancelPendingRequests("LOGOUT");
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("na", "YOUR_API_KEY");
            jsonParams.put("app_version", 3);
            jsonParams.put("token_id", TOKEN);
            jsonParams.put("android_id", Tools.GET_ANDROID_ID(this.getApplicationContext()));
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParams,
                    this::LOGOUT_RESPONSE, this::LOGOUT_ERROR);
            jsonRequest.setTag("LOGOUT");
            jsonRequest.setShouldCache(false);
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonRequest);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only a reply with result "OK" logs the user out locally; any other result just hides the
     * progress dialog, and a reply without a "result" string lands in the catch and shows an error
     * snackbar.
     */
    private void LOGOUT_RESPONSE(JSONObject response) {
        PD.hide();
        try {
            if (response.getString("result").equals("OK")) {

                // "-1" is the logged-out value that SetUpViewPager and onPrepareOptionsMenu test
                // for.
                SR.edit().putString("REF_USER_ID", "-1").apply(); // بدون تسجيل دخول
                SR.edit().putBoolean("REF_IS_TOKEN_SENT", true).apply();

                try {
                    if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                        FirebaseAuth.getInstance().signOut();
                    }
                } catch (Exception e) {

                }
                if (MAIN_OPTIONS_MENU != null) {
                    MAIN_OPTIONS_MENU.findItem(R.id.action_log_out).setVisible(false);
                }
                DISPLAY_SYS_WELCOME();
                // Room rejects database queries on the main thread by default, so deleting the
                // stored students runs on a separate thread.
                Runnable runnable = () -> {
                    try {
                        // Delete ---------------------------------------
                        Students_DAO students_dao = App_DB.getInstance(this.getApplicationContext()).getStudentsDAO();
                        students_dao.delete(students_dao.getAllStudents());
                    } catch (Exception ignored) {

                    }
                };
                Thread thread = new Thread(runnable);
                thread.start();
            }
        } catch (Exception e) {
            PD.hide();
            Snackbar.make(VP, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Maps the Volley error type to a message: connection, timeout, or a generic retry text for
     * server, auth and parse errors; any other error type only hides the progress dialog.
     */
    private void LOGOUT_ERROR(VolleyError error) {
        PD.hide();
        if (error instanceof NetworkError) {
            Snackbar.make(VP, "جهازك غير متصل بشبكة الانترنت", Snackbar.LENGTH_LONG).show();
        } else if (error instanceof ServerError) {
            Snackbar.make(VP, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى", Snackbar.LENGTH_LONG).show();
        } else if (error instanceof AuthFailureError) {
            Snackbar.make(VP, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى", Snackbar.LENGTH_LONG).show();
        } else if (error instanceof ParseError) {
            Snackbar.make(VP, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى", Snackbar.LENGTH_LONG).show();
        } else if (error instanceof TimeoutError) {
            Snackbar.make(VP, "انتهى وقت الطلب الرجاء إعادة المحاولة", Snackbar.LENGTH_LONG).show();
        }
    }

    /*******************************************************************/
    public void SHOW_LOG_IN(int type) {

        if (Tools.CHECK_CONNECTIVITY(this).toUpperCase().equals("NOT_CONNECTED")) {
            SHOW_ALERT(this, "جهازك غير متصل بشبكة الانترنت");

        } else if (type == RC_SIGN_IN_UI_PWD) {
            Intent i = new Intent(this, AC_LOGIN.class);
            startActivityForResult(i, RC_SIGN_IN_UI_PWD);
        } else if (type == RC_SIGN_IN_PHONE) {
            // FirebaseUI sign-in limited to the phone provider, with a default country preset; the
            // result comes back to onActivityResult under RC_SIGN_IN_PHONE.
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.PhoneBuilder().setDefaultCountryIso("Ye").build());
            Intent intent = AuthUI.getInstance()
                    .createSignInIntentBuilder()
                    .setAvailableProviders(providers)
                    .build();
            startActivityForResult(intent, RC_SIGN_IN_PHONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN_PHONE) { // LOG IN BY PHONE
            IdpResponse.fromResultIntent(data);
            // Cancelled or failed sign-in returns a result other than RESULT_OK and leaves the
            // state unchanged.
            if (resultCode == RESULT_OK) {
                // Successfully signed in
                FirebaseAuth auth = FirebaseAuth.getInstance();
                FirebaseUser user = auth.getCurrentUser();
                String phoneNumber = Objects.requireNonNull(user).getPhoneNumber();
                // The signed-in phone number becomes the user id, and marking the token as not
                // sent makes the next DATA_OF_FCM_SERVER run queue the upload; Android calls
                // onResume right after onActivityResult, so that happens at once.
                SR.edit().putString("REF_USER_ID", phoneNumber).apply();
                SR.edit().putBoolean("REF_IS_TOKEN_SENT", false).apply();
                if (MAIN_OPTIONS_MENU != null) {
                    MAIN_OPTIONS_MENU.findItem(R.id.action_log_out).setVisible(true);
                }
                DISPLAY_STU_LIST();
            }
        }
        // For the password flow only the menu and middle tab are updated here.
        if (requestCode == RC_SIGN_IN_UI_PWD) { // LOG IN BY PASSWORD
            if (resultCode == RESULT_OK) {
                if (MAIN_OPTIONS_MENU != null) {
                    MAIN_OPTIONS_MENU.findItem(R.id.action_log_out).setVisible(true);
                }
                DISPLAY_STU_LIST();


            }
        }
    }

    /*******************************************************************/
    private void DATA_OF_FCM_SERVER() {
        if (SR.getString("TOKEN_ID", "").equals("")) {
            return; // لا يوجد مفتاح
        }

        if (!Tools.CHECK_CONNECTIVITY(this).toUpperCase().equals("NOT_CONNECTED")) {

            final boolean IS_TOKEN_SENT = SR.getBoolean("REF_IS_TOKEN_SENT", false);
            final boolean IS_TOPIC_SUBSCRIBE = SR.getBoolean("REF_IS_TOPIC_SUBSCRIBE", false);

            // The flag is set only inside the success listener, so a failed subscription is
            // retried on the next resume.
            if (!IS_TOPIC_SUBSCRIBE) {
                FirebaseMessaging.getInstance().subscribeToTopic("ALL")
                        .addOnSuccessListener(this,
                                aVoid -> SR.edit()
                                        .putBoolean("REF_IS_TOPIC_SUBSCRIBE", true)
                                        .apply()
                        );
            }

            // Unique work named "FCM_TOKEN_WORKER" with KEEP means a pending or running upload is
            // kept and repeated resumes add no second one.
            if (!IS_TOKEN_SENT) {
                // BUILD WORK MANAGER
                if (SR.getString("TOKEN_ID", "").length() > 5) {
                    OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(FCM_TOKEN_WORKER.class).build();
                    WorkManager.getInstance(this.getApplicationContext())
                            .beginUniqueWork("FCM_TOKEN_WORKER",
                                    ExistingWorkPolicy.KEEP,
                                    oneTimeWorkRequest).enqueue();
                    /***************************************************/
                } else {
                    // Fetches and stores a fresh token first, then queues the same unique work.
                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
                        String newToken = instanceIdResult.getToken();
                        SR.edit().putString("TOKEN_ID", newToken).apply();
                        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(FCM_TOKEN_WORKER.class).build();
                        WorkManager.getInstance(this.getApplicationContext())
                                .beginUniqueWork("FCM_TOKEN_WORKER",
                                        ExistingWorkPolicy.KEEP,
                                        oneTimeWorkRequest).enqueue();
                    });
                }
            }
        }
    }

    /***************************************************************/
    @Override
    protected void onResume() {
        super.onResume();
        // The token sync runs here rather than in onCreate so a login made in another screen is
        // picked up on return.
        DATA_OF_FCM_SERVER();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppSingleton.getInstance(getApplicationContext()).cancelPendingRequests("LOGOUT");
        // Defaults to 0, so the first destroy always clears the cache.
        long LAST_DELETE_CACHE_TIME = SR.getLong("LAST_DELETE_CACH_TIME", 0);

        // 2,160,000,000 ms is 25 days; once that much time has passed since the stored clear time,
        // the disk cache is cleared.
        if (System.currentTimeMillis() - 2160000000L > LAST_DELETE_CACHE_TIME) {
            Runnable runnable = () -> {
                try {
                    // Glide requires clearDiskCache to run off the main thread; the timestamp is
                    // saved only if clearing did not throw, so a failed attempt is retried on the
                    // next destroy.
                    Glide.get(this.getApplicationContext()).clearDiskCache();
                    SR.edit().putLong("LAST_DELETE_CACH_TIME", System.currentTimeMillis()).apply();
                } catch (Exception ignored) {

                }
            };
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    /***************************************************************/
    public void ADD_STUDENT_TO_LIST(final Object student) {

        Fragment item = VP_AD.getItem(1);
        if (item instanceof FR_SYS_STU_LIST) {
            FR_SYS_STU_LIST FRAGMENT = (FR_SYS_STU_LIST) item;
            FRAGMENT.ADD_STUDENT_TO_LIST(student);
        }

    }
    /***************************************************************/
    private void SHARE_APP() {
        // Plain-text share through the system chooser, with subject and body taken from string
        // resources.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final String subject = getString(R.string.share_app_subject_message);
        final String bodyMessage = getString(R.string.share_app_body_message);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, bodyMessage);
        startActivity(Intent.createChooser(shareIntent, "مشاركة باستخدام"));
    }
}
