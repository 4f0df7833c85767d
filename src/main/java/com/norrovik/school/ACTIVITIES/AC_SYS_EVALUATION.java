/*
 * Loads a student's evaluation through the shared system screen, filtered by a date that starts as
 * today. When is_EVALUATION_DAILY is set, it uses the homework layout and shows the date. A tap on
 * the date opens a date picker, and GET_DATA_THIS then rebuilds both URLs from S_DATE and reloads.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norrovik.school.CLASSES.DatePickerFragment;
import com.norrovik.school.R;

import java.util.Calendar;

public class AC_SYS_EVALUATION extends AC_SYS__MASTER
  {
    /*** added for daily mode ***/
    /*** HOMEWORK layout will be used in this case ***/
    long STU_ID;
    /**
     * The initial 1 is replaced in onCreate by the bran_id extra, which defaults to 0.
     */
    byte BRAN_ID = 1;
    public String S_DATE;
    
    private DialogFragment newFragment; 
  
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
      {
        TB_TITLE = "تقييم الطالب";
        NETWORK_TAG = "GET_STU_EVALUATION";

        STU_ID = getIntent().getLongExtra("stu_id",0);
        BRAN_ID = getIntent().getByteExtra("bran_id", (byte) 0);
        
        /*** set date as today's date ***/
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        
        /*** note that we get the date from system date ***/
        if(mMonth == 12) { mYear++; mMonth = 1; }
        else mMonth ++;
        
        // Parts are not zero-padded: day 5 of month 3 gives the year followed by "-3-5".
        S_DATE = mYear + "-" + mMonth + "-" + mDay; 
        
        WEB_REQUEST_URL = getString(R.string.website_base) + "json/stu_evaluation.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID + "&date=" + S_DATE;
        SR_URL = "stu_evaluation.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID + "&date=" + S_DATE;
        
        super.onCreate(savedInstanceState);

		// The date label and the l_date view exist only in the daily layout chosen by
		// LAYOUT_RES_ID, so they are touched only under the same flag.
		if(getResources().getBoolean(R.bool.is_EVALUATION_DAILY))
			{				
				((TextView) findViewById(R.id.txt_date)).setText(String.format("التاريخ : %d / %d / %d م ", mDay, mMonth, mYear));
    			HANDLE_EVENTS_THIS();
			}
    }
    
    
    @Override
	protected int LAYOUT_RES_ID()
		{
			if(getResources().getBoolean(R.bool.is_EVALUATION_DAILY)) return R.layout.ac_sys_homework;
			else return R.layout.ac_sys__master;
		}
		
	/*** ONLY FOR DAILY MODE ***/
	/** handle clicks **/
    private void HANDLE_EVENTS_THIS()
      {
        findViewById(R.id.l_date).setOnClickListener(view ->
	      {
	        // The fragment is created on the first tap and reused afterwards.
	        if (newFragment == null)
	          {
	            newFragment = new DatePickerFragment();
	          }
	
	        newFragment.show(getSupportFragmentManager(), "datePicker");
	      });
	  }
	  
	  /*** reload data based on the new date ***/
	public void GET_DATA_THIS() 
		{
		    // Both URLs embed the date, so they are rebuilt from the current S_DATE before
		    // GET_DATA runs.
		    WEB_REQUEST_URL = getString(R.string.website_base) + "json/stu_evaluation.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID + "&date=" + S_DATE;
        	SR_URL = "stu_evaluation.php?bran_id=" + BRAN_ID + "&stu_id=" + STU_ID + "&date=" + S_DATE;
		    GET_DATA(); 
		}
  
}
