/*
 * Lists four branch tiles. A tap on any of them opens AC_BRAN_DETAIL with the tapped view's id in
 * the "id" extra, and the detail screen maps that id back to a branch number.
 */
package com.norrovik.school.ACTIVITIES;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norrovik.school.R;

public class AC_BRAN_MAIN extends AC__MASTER implements View.OnClickListener
{

    @Override
    protected int LAYOUT_RES_ID() {
        return R.layout.ac_bran_main;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            TB_TITLE = "\u0641\u0631\u0648\u0639\u0646\u0627";
            TB_SHOW_HOME_AS_UP = true;

            super.onCreate(savedInstanceState);

            // All four tiles share this one listener, and onClick tells them apart only by view
            // id, so a new tile needs a matching case in AC_BRAN_DETAIL.
            findViewById(R.id.V_1).setOnClickListener(this);
            findViewById(R.id.V_2).setOnClickListener(this);
            findViewById(R.id.V_3).setOnClickListener(this);
            findViewById(R.id.V_4).setOnClickListener(this);

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v)
    {
        Intent i = new Intent(AC_BRAN_MAIN.this, AC_BRAN_DETAIL.class);
        i.putExtra("id", v.getId());
        startActivity(i);
    }
}
