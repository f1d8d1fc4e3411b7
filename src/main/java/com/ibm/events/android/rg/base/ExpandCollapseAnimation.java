package com.ibm.events.android.rg.base;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from its current height to a target height, e.g. to open or close a
 * panel. A collapsed view ends up gone; an expanding one is made visible first.
 */
public class ExpandCollapseAnimation extends Animation {

    /** Default length of the animation in milliseconds. */
    private static final int DURATION = 300;

    private final View view;
    private final int startHeight;
    private final int targetHeight;
    private final boolean expand;

    /**
     * @param view the view to resize
     * @param targetHeight height in pixels at the end
     * @param expand true when opening, false when closing
     */
    public ExpandCollapseAnimation(View view, int targetHeight, boolean expand) {
        this.view = view;
        this.startHeight = view.getHeight();
        this.targetHeight = targetHeight;
        this.expand = expand;
        setDuration(DURATION);
        if (expand) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        if (interpolatedTime >= 1f && !expand) {
            view.setVisibility(View.GONE);
        }
        view.setLayoutParams(lp);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
