/*
 * A Scroller with a decelerating interpolator that runs every scroll started through the
 * five-argument startScroll over one fixed duration, set when it is built.
 */
package com.norrovik.school.CLASSES;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public class MainSliderScroller extends Scroller {

    private int duration;

    public MainSliderScroller(Context Ctx , int duration){
        super(Ctx, new DecelerateInterpolator());
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is ignored in favour of the constructor's value, so each
        // scroll started this way takes the same time.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

}
