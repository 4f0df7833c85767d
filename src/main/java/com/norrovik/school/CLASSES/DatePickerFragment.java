/*
 * Shows a date picker that opens on today's date. When a date is chosen, the picked date is stored
 * in the host activity's S_DATE as year-month-day, shown in its txt_date view, and the activity's
 * GET_DATA_THIS is called to reload. Only AC_SYS_HOMEWORK and AC_SYS_EVALUATION hosts are handled;
 * a pick in any other activity changes nothing.
 */
package com.norrovik.school.CLASSES;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norrovik.school.ACTIVITIES.AC_SYS_EVALUATION;
import com.norrovik.school.ACTIVITIES.AC_SYS_HOMEWORK;
import com.norrovik.school.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements  DatePickerDialog.OnDateSetListener

{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    /**
     * DatePicker reports month counted from 0, so month + 1 gives the calendar month: picking the
     * 5th day of March gives month 2, so S_DATE becomes year + "-3-5", with no zero padding.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {

        int year_w = year;
        int month_w;
        int day_w = day;

        if (month == 12)
        {
            year_w++;
            month_w = 1;
        } else
            {
            month_w = month +1;
            }

        if (getActivity() instanceof  AC_SYS_HOMEWORK){
            AC_SYS_HOMEWORK activity = ((AC_SYS_HOMEWORK) getActivity());
            // S_DATE is set before GET_DATA_THIS runs, so the reload sees the new date.
            activity.S_DATE = year_w+"-"+month_w+"-"+day_w;
            TextView date_txt = getActivity().findViewById(R.id.txt_date);
            // The label shows the parts in day / month / year order, unlike the year-month-day
            // order of S_DATE.
            date_txt.setText(String.format("التاريخ : %d / %d / %d م ", day_w,month_w,year_w));
            activity.GET_DATA_THIS();
        }else if (getActivity() instanceof  AC_SYS_EVALUATION) {
            AC_SYS_EVALUATION activity = ((AC_SYS_EVALUATION) getActivity());
            activity.S_DATE = year_w + "-" + month_w + "-" + day_w;
            TextView date_txt = getActivity().findViewById(R.id.txt_date);
            date_txt.setText(String.format("التاريخ : %d / %d / %d م ", day_w, month_w, year_w));
            activity.GET_DATA_THIS();
        }


    }






}
