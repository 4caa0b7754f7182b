package com.dorvinex.frequentflyertracker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fades view1 out, then view2 in. The fades run one after the other, so a duration of 500 takes
 * about 1000 ms in all.
 */
public class CrossFadeAnim {

    private View mView1;
    private View mView2;
    private int mDuration;

    //Start with view1 visible and view2 hidden.
    public CrossFadeAnim(View view1,View view2, int duration) {
        mView1 = view1;
        mView2 = view2;
        mDuration = duration;
    }

    public void start() {

        // Alpha is reset before showing, so view2 never flashes at full opacity. This also lets a
        // view hidden by an earlier run be faded back in.
        mView2.setAlpha(0);//Start with view2 hidden
        mView2.setVisibility(View.VISIBLE);//Show view2

        //Animate view1 to alpha zero, then set it's visibily.
        mView1.animate()
                .alpha(0)
                .setDuration(mDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A view's animate() object is reused. So the listener is cleared below on
                        // view2; otherwise one left from when it was view1 would hide it again.
                        mView1.setVisibility(View.GONE);//Hide view1

                        //Now fade view2 to alpha one.
                        mView2.animate()
                                .alpha(1)
                                .setDuration(mDuration)
                                .setListener(null);
                    }
                });
    }
}
