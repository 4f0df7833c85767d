/*
 * Shows a fixed message screen whose three text blocks come from the Content_5 string array, with
 * the title assigned before the base onCreate runs.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;
import android.widget.TextView;

import com.norrovik.school.R;

public class AC_SH_MESSAGE extends AC__MASTER
  {
    @Override
    protected void onCreate(Bundle savedInstanceState)
      {
        TB_TITLE = "رسالتنا";
        super.onCreate(savedInstanceState);
        
        // Needs at least three items, because indexes 0 to 2 are read with no length check.
        String[] Descripton = getResources().getStringArray(R.array.Content_5);
        
        ((TextView)findViewById(R.id.txt_11)).setText(Descripton[0]);
        ((TextView)findViewById(R.id.txt_21)).setText(Descripton[1]);
        ((TextView)findViewById(R.id.txt_31)).setText(Descripton[2]);
        
      }

	@Override
	protected int LAYOUT_RES_ID()
	{
		return R.layout.ac_sh_message;
	}
    
  }
