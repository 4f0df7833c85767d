/*
 * Shows a generic content page driven by intent extras. The presence of each extra decides whether
 * its view is shown, and where the value is read, it fills that view.
 */
package com.norrovik.school.ACTIVITIES;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovik.school.R;

public class AC_CONTENT extends AC__MASTER
{
    @Override
    protected int LAYOUT_RES_ID() {
        return R.layout.ac_content;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent I = getIntent();
        if (I.hasExtra("ac_title"))
        {
            // Runs after super.onCreate, replacing whatever title the base class set.
            getSupportActionBar().setTitle(I.getStringExtra("ac_title"));
        }

        // Only the presence of "title" matters; its value is never read, so the text comes from
        // the layout.
        if (I.hasExtra("title"))
            findViewById(R.id.txt_TITLE).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.txt_TITLE).setVisibility(View.GONE);

        // The image card and both manager lines are shown or hidden together. An "img" extra that
        // is not an int reads as 0.
        if (I.hasExtra("img"))
        {
            findViewById(R.id.card_img).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.IMG)).setImageResource(I.getIntExtra("img", 0));
            findViewById(R.id.txt_MANAGER1).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_MANAGER2).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.card_img).setVisibility(View.GONE);
            findViewById(R.id.txt_MANAGER1).setVisibility(View.GONE);
            findViewById(R.id.txt_MANAGER2).setVisibility(View.GONE);
        }

        if (I.hasExtra("content"))
        {
            findViewById(R.id.txt_CONTENT).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_CONTENT)).setText(I.getStringExtra("content"));
        }
        else
            findViewById(R.id.txt_CONTENT).setVisibility(View.GONE);

    }
}
