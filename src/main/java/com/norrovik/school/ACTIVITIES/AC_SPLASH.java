/*
 * Shows an animated logo for three seconds, then opens AC_MAIN and closes itself. When the
 * ACTIVATE_REMOTE_CONFIG flag is set, it first applies Firebase Remote Config values to the shared
 * GLOBALS_Singleton. It registers the stored defaults, activates values that were already fetched,
 * and copies eight colour keys into globals. It then starts a new fetch whose results wait for a
 * later activation.
 */
package com.norrovik.school.ACTIVITIES;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norrovik.school.R;
import com.norrovik.school.UTILITES.GLOBALS_Singleton;

public class AC_SPLASH extends AppCompatActivity
  {

    private FirebaseRemoteConfig FRC;
    private GLOBALS_Singleton globals;

    @Override
    protected void onCreate(Bundle savedInstanceState)
      {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_splash);

        // globals is assigned only inside this branch, and REMOTE_CONFIG is called only here, so
        // its listener always has a non-null globals.
        if(getResources().getBoolean(R.bool.ACTIVATE_REMOTE_CONFIG))
          {
            FRC = FirebaseRemoteConfig.getInstance();
            globals = GLOBALS_Singleton.getInstance(getApplicationContext());

            FRC.setDefaultsAsync(R.xml.defaults);

            REMOTE_CONFIG();
          }

        ImageView img = findViewById(R.id.IMG);
        img.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale));

        // The no-argument Handler posts to the current thread's looper. finish() removes the
        // splash, so Back from AC_MAIN does not return here.
        new Handler().postDelayed(() ->
          {
            Intent intent = new Intent(AC_SPLASH.this, AC_MAIN.class);
            startActivity(intent);
            finish();
          }, 3000);
      }


/**
 * Left empty so Back cannot leave the splash before the delayed launch runs.
 */
@Override
    public void onBackPressed()
      {
        // disable
      }

    private void REMOTE_CONFIG()
      {
        FRC = FirebaseRemoteConfig.getInstance();

        try {
          // activate() applies values fetched in an earlier run, and the listener runs once that
          // activation completes.
          FRC.activate().addOnCompleteListener(task -> {
            if(task.isSuccessful())
              {
                String RC_ColorPrimary = FRC.getString("RC_ColorPrimary");
                // A value is used only when it is longer than five characters, so a short or empty
                // value keeps the current globals colour. For example, "#1E88E5" (seven
                // characters) is parsed, while "#FFF" is skipped.
                if(RC_ColorPrimary.length() > 5)
                  {
                    globals.ColorPrimary = Color.parseColor(RC_ColorPrimary);
                  }

                String RC_ColorPrimaryDark = FRC.getString("RC_ColorPrimaryDark");
                if(RC_ColorPrimaryDark.length() > 5)
                  {
                    globals.ColorPrimaryDark = Color.parseColor(RC_ColorPrimaryDark);
                  }

                String RC_ColorAccent = FRC.getString("RC_ColorAccent");
                if(RC_ColorAccent.length() > 5)
                  {
                    globals.ColorAccent = Color.parseColor(RC_ColorAccent);
                  }

                String RC_ToolbarTextColor = FRC.getString("RC_ToolbarTextColor");
                if(RC_ToolbarTextColor.length() > 5)
                  {
                    globals.TB_TextColor = Color.parseColor(RC_ToolbarTextColor);
                  }
                String RC_TabBgColor = FRC.getString("RC_TabBgColor");
                if(RC_TabBgColor.length() > 5)
                  {
                    globals.TabBgColor = Color.parseColor(RC_TabBgColor);
                  }
                String RC_TabIndicatorColor = FRC.getString("RC_TabIndicatorColor");
                if(RC_TabIndicatorColor.length() > 5)
                  {
                    globals.TabIndicatorColor = Color.parseColor(RC_TabIndicatorColor);
                  }
                String RC_TabSelectedColor = FRC.getString("RC_TabSelectedColor");
                if(RC_TabSelectedColor.length() > 5)
                  {
                    globals.TabSelectedColor = Color.parseColor(RC_TabSelectedColor);
                  }
                String RC_TabNotSelectedColor = FRC.getString("RC_TabNotSelectedColor");
                if(RC_TabNotSelectedColor.length() > 5)
                  {
                    globals.TabNotSelectedColor = Color.parseColor(RC_TabNotSelectedColor);
                  }
              }
          });

          // Called after activate() is issued, so values fetched here are not applied in this run
          // and only reach globals at a later activate().
          FRC.fetch();
        } catch (Exception e)
          {
          }
      }
  }
