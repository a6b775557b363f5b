/*
 * Lets a BaseIndicatorController paint into this view with a shared gray fill paint, and keeps its
 * animators running only while the view is both attached and visible. setVisibility and the attach
 * and detach callbacks all lead into startAnimation and stopAnimation, where a non-null mAnimators
 * means a run is active.
 */
package cn.talvator.cmall.shcmallseller.common.refresh.indicator;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Hosts a BaseIndicatorController: draws it, and runs its animation while visible and attached.
 */
public class IndicatorView extends View {

    private final BaseIndicatorController mController;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Animator> mAnimators;
    private boolean mAttached;

    public IndicatorView(Context context, BaseIndicatorController controller) {
        super(context);
        mController = controller;
        mController.setTarget(this);
        mPaint.setColor(Color.GRAY);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mController.draw(canvas, mPaint);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        if (getVisibility() == VISIBLE) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        stopAnimation();
        super.onDetachedFromWindow();
    }

    private void startAnimation() {
        // Skips a second start while running, and a start before attaching, such as the
        // setVisibility that RefreshHeaderView calls before adding the view; onAttachedToWindow
        // starts the run then.
        if (mAnimators != null || !mAttached) {
            return;
        }
        mAnimators = mController.createAnimation();
        for (Animator animator : mAnimators) {
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    private void stopAnimation() {
        if (mAnimators == null) {
            return;
        }
        for (Animator animator : mAnimators) {
            animator.cancel();
        }
        // Dropping the list makes the next start ask the controller for new animators.
        mAnimators = null;
    }
}
