package cn.talvator.cmall.shcmallseller.common.refresh.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * An indicator draws itself into the view that hosts it (IndicatorView) and animates that view.
 */
public abstract class BaseIndicatorController {

    private View mTarget;

    public void setTarget(View target) {
        this.mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * Animators on the target; IndicatorView starts any that are not running and cancels them.
     */
    public abstract List<Animator> createAnimation();
}
