/*
 * Animates a view opening from zero to its natural size, or closing to zero, along its width or
 * its height, by rewriting its LayoutParams on each animation frame. The expand methods measure
 * the view, set the size to 1 and make it visible, then grow it and switch to WRAP_CONTENT on the
 * last frame. The collapse methods shrink the view from its current measured size and set it to
 * GONE at the end. Every duration is 3 ms per dp of size, and the view must already have
 * LayoutParams.
 */
package gardetix.com.earthquake.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewUtil {
    public static void expandWidth(final View parent) {
        parent.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The target width is the width that the measure call above produced.
        final int targetW = parent.getMeasuredWidth();
        parent.getLayoutParams().width = 1;
        parent.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the width becomes WRAP_CONTENT so the view can follow later
                // content changes; midway, for example at 0.5 of a 300 px target, it is 150 px.
                parent.getLayoutParams().width = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetW * interpolatedTime);
                parent.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion takes 3ms per dp
        int expandTime = (int) (3 * (targetW / parent.getContext().getResources().getDisplayMetrics().density));
        // Example: 300 px at density 2 is 150 dp, which gives 450 ms.
        a.setDuration(expandTime);
        parent.startAnimation(a);
    }

    /**
     * Returns the duration in ms so the caller can wait for the collapse to finish; a view never
     * measured has width 0, which gives a duration of 0.
     */
    public static int collapseWidth(final View parent) {
        final int initialw = parent.getMeasuredWidth();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view with GONE instead of setting a width of 0, so
                // LayoutParams keeps the last intermediate width until expandWidth resets it to 1.
                if (interpolatedTime == 1) {
                    parent.setVisibility(View.GONE);
                } else {
                    // Example: initialw 300 at 0.25 gives 300 - 75 = 225 px.
                    parent.getLayoutParams().width = initialw - (int) (initialw * interpolatedTime);
                    parent.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        int duration = (int) (3 * (initialw / parent.getContext().getResources().getDisplayMetrics().density));
        a.setDuration(duration);
        parent.startAnimation(a);
        return duration;
    }

    /**
     * Same steps as expandWidth, applied to the height.
     */
    public static void expandHeight(final View parent) {
        parent.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = parent.getMeasuredHeight();
        parent.getLayoutParams().height = 1;
        parent.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height switches to WRAP_CONTENT on the final frame; before that it grows
                // linearly toward targetHeight.
                parent.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                parent.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 3ms per dp
        int duration = (int) (3 * (targetHeight / parent.getContext().getResources().getDisplayMetrics().density));
        a.setDuration(duration);
        parent.startAnimation(a);
    }

    /**
     * Same steps as collapseWidth on the height, but no duration is returned.
     */
    public static void collapseHeight(final View parent) {
        final int initialHeight = parent.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    parent.setVisibility(View.GONE);
                } else {
                    parent.getLayoutParams().height = initialHeight
                            - (int) (initialHeight * interpolatedTime);
                    parent.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Example: 90 px at density 1.5 is 60 dp, which gives 180 ms.
        int duration = (int) (3 * (initialHeight / parent.getContext().getResources().getDisplayMetrics().density));
        a.setDuration(duration);
        parent.startAnimation(a);
    }
}
