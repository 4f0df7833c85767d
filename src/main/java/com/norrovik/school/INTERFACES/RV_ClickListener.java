/*
 * Contract for reacting to a tap or long press on a list item at a given position.
 */
package com.norrovik.school.INTERFACES;

import android.view.View;

public interface RV_ClickListener {
    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
