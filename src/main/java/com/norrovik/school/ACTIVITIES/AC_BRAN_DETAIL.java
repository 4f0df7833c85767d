/*
 * Shows one of four branch entries. onCreate turns the "id" extra into a branch number, fills in
 * the text and image for that branch, and shows the location row only when the maps activity can
 * be resolved. onClick reuses the mapIntent built in onCreate, adds the map link and starts it, so
 * it relies on onCreate having run first.
 */
package com.norrovik.school.ACTIVITIES;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovik.school.R;

public class AC_BRAN_DETAIL extends AC__MASTER implements View.OnClickListener
{
    /**
     * Branch number from 1 to 4. It selects the text resource at index BRAN_ID - 1, and its parity
     * selects the image.
     */
    int BRAN_ID = 0;
    private Intent mapIntent;

    @Override
    protected int LAYOUT_RES_ID() {
        return R.layout.ac_bran_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            // Assigned before super.onCreate, the same order every screen here follows for
            // TB_TITLE.
            TB_TITLE = "\u0639\u0646\u0648\u0627\u0646\u0646\u0627";
            super.onCreate(savedInstanceState);

            mapIntent = new Intent(Intent.ACTION_VIEW);
            // Targets one activity by class name, so resolveActivity below returns null when that
            // app is not installed.
            mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

            ((TextView)findViewById(R.id.TXT_LOCALTION)).setText("\u0645\u0648\u0642\u0639 \u0627\u0644\u0645\u062f\u0631\u0633\u0629 \u0639\u0644\u0649 \u0627\u0644\u062e\u0631\u064a\u0637\u0629");
            ((TextView)findViewById(R.id.TXT_TITLE)).setText(getString(R.string.app_bar_title));
            // AC_BRAN_MAIN passes the tapped tile's view id; any other caller shows the first branch.
            int id = getIntent().getIntExtra("id", 0);
            // Example: a tap on V_3 gives 3, which means text Bran_3 and, since 3 is odd, image
            // bran_1. A missing extra gives 0, which matches no tile and falls back to 1.
            BRAN_ID = id == R.id.V_2 ? 2 : id == R.id.V_3 ? 3 : id == R.id.V_4 ? 4 : 1;
            ((TextView)findViewById(R.id.TXT_CONTENT)).setText(new int[]{R.string.Bran_1, R.string.Bran_2, R.string.Bran_3, R.string.Bran_4}[BRAN_ID - 1]);
            ((ImageView)findViewById(R.id.IMG1)).setImageResource(BRAN_ID % 2 == 1 ? R.drawable.bran_1 : R.drawable.bran_2);


            // the location row is only offered when Google Maps is installed
            if (getPackageManager().resolveActivity(mapIntent, 0) == null) {
                findViewById(R.id.L_POSITION).setVisibility(View.GONE);
            } else {
                findViewById(R.id.L_POSITION).setVisibility(View.VISIBLE);
                findViewById(R.id.L_POSITION).setOnClickListener(AC_BRAN_DETAIL.this);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        try
        {
            // The link is attached only at click time; until then the intent carries just the
            // action and class set in onCreate.
            Uri gmmIntentUri = Uri.parse("https://goo.gl/maps/SCHOOL_LOCATION_PLACEHOLDER");
            mapIntent.setData(gmmIntentUri);
            startActivity(mapIntent);
        } catch (Exception e) {
        }
    }
}
