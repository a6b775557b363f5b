/*
 * Draws one fixed 120-degree arc and animates it by spinning the whole target view with a single
 * endlessly repeating rotation animator.
 */
package cn.talvator.cmall.shcmallseller.common.refresh.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * 旋转的半圆弧animation
 */
public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        // Canvas angles start at 3 o'clock and run clockwise, so starting at -60 and sweeping 120
        // gives an arc from -60 to +60 degrees, centred on the right edge of the bounds.
        canvas.drawArc(bounds, -60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        // The view itself is rotated rather than redrawn; 0 to 180 to 360 over 600 ms is one full
        // turn per cycle.
        ObjectAnimator semiCircleAnim = ObjectAnimator.ofFloat(getTarget(), "rotation", 0f, 180f, 360f);
        semiCircleAnim.setDuration(600);
        semiCircleAnim.setRepeatCount(ValueAnimator.INFINITE);
        // The animator is started here, before the list is returned.
        semiCircleAnim.start();
        animators.add(semiCircleAnim);

        return animators;
    }
}
