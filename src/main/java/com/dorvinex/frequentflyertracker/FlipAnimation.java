package com.dorvinex.frequentflyertracker;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view it runs on half a turn about its vertical axis. At the half-way point, when the
 * card stands edge-on, the front card is hidden and the back one shown. reverse(), called before
 * the start, turns it the other way and shows the front card again.
 */
public class FlipAnimation extends Animation {

    private View fromView;
    private View toView;
    private float centerX;
    private float centerY;
    private int direction = 1;
    private final Camera camera = new Camera();

    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        setDuration(700);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void reverse() {
        direction = -direction;
        View swap = fromView;
        fromView = toView;
        toView = swap;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = 180 * interpolatedTime;
        // Past edge-on the other card is shown, turned so that it faces the viewer.
        if (interpolatedTime >= 0.5f) {
            degrees -= 180;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }

        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(direction * degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
