/*
 * A dialog that shows an image, a title and a body text taken from its arguments. Its background
 * colour depends on the modal type, and its layout depends on how the title starts. The type
 * "content" or "about" picks one of two colours for the LC layout; any other type keeps the layout
 * default. The window background is set transparent so the layout's own shape and colour are what
 * the user sees.
 */
package com.norrovik.school.FRAGMENTS;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;

import com.norrovik.school.R;
import com.norrovik.school.UTILITES.Tools;

public class FR_MODAL extends DialogFragment {

    /**
     * The values go into the arguments Bundle so they survive re-creation of the fragment; img is
     * a drawable resource id passed to setImageResource.
     */
    public static FR_MODAL newInstance(String modal_type, int img, String title, String content) {
        FR_MODAL fr = new FR_MODAL();
        Bundle args = new Bundle();
        args.putInt("img", img);
        args.putString("title", title);
        args.putString("content", content);
        args.putString("modal_type", modal_type);
        fr.setArguments(args);
        return fr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_modal, container, false);

        String modal_type = getArguments().getString("modal_type");
        int img = getArguments().getInt("img");
        String title = getArguments().getString("title");
        String content = getArguments().getString("content");

        TextView label_title = v.findViewById(R.id.TXT_TITLE);
        label_title.setText(title);

        TextView label_content = v.findViewById(R.id.TXT_CONTENT);
        label_content.setText(content);


        ImageView IMG = v.findViewById(R.id.IMG1);
        IMG.setImageResource(img);
        // Elevation and translation Z raise the image above the card, so it draws over the card's
        // edge.
        ViewCompat.setElevation(IMG, 10);
        ViewCompat.setTranslationZ(IMG, 100);

        if ("content".equals(modal_type)) {
            v.findViewById(R.id.LC).setBackgroundColor(getResources().getColor(R.color.ModalFragmentBackground));
        } else if ("about".equals(modal_type)) {
            v.findViewById(R.id.LC).setBackgroundColor(getResources().getColor(R.color.ModalFragmentAboutBackground));
        }


        // Only the first matching branch runs. A title starting with "ر" shifts just the image's
        // left margin to 10dp, while the second branch changes the card, padding and logo size.
        if (title.startsWith("ر") == true) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) IMG.getLayoutParams();//default image modal layout
            params.leftMargin = Tools.dpToPx(getContext(), 10);
        } else
            //here case for about with no title so we check if the title is empty
            if (title.startsWith("مدارس") || title.equals("")) {
                //first set card top margin
                View v2 = v.findViewById(R.id.CRD);//card of image and title parent
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v2.getLayoutParams();
                // The card drops 65dp, and LC gets 50dp top and 20dp bottom padding to make room
                // for the larger logo.
                params.topMargin = Tools.dpToPx(getContext(), 65);
                //p2 card content parent and his padding
                View v3 = v.findViewById(R.id.LC);//vertical linear layout
                v3.setPadding(0, Tools.dpToPx(getContext(), 50), 0, Tools.dpToPx(getContext(), 20));
                //set the logo size
                v3 = IMG;
                // Width and height both become 150dp, so the logo is square whatever the layout
                // declared.
                v3.getLayoutParams().width = v3.getLayoutParams().height = Tools.dpToPx(getContext(), 150);
            }


        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        return v;
    }

}
