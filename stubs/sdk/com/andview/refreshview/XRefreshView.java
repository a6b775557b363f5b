// Stand-in for the XRefreshView pull-to-refresh widget: a vertical LinearLayout around its
// content. With pull refresh on, a downward drag from the top past 60dp and a release starts a
// refresh (onRefresh() and onRefresh(true)); stopRefresh ends it. No header view is drawn: the
// content just follows the finger while dragging.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {
    private static final float REFRESH_THRESHOLD_DP = 60f;

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private boolean mPullRefreshEnable = true;
    private boolean mAutoLoadMore;
    private boolean mSilenceLoadMore;
    private boolean mAutoRefresh;
    private boolean mRefreshing;
    private XRefreshViewListener mListener;

    private final int mTouchSlop;
    private final int mThreshold;
    private float mDownY;
    private boolean mDragging;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (REFRESH_THRESHOLD_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    /**
     * Only stored: this stub never calls onLoadMore, so no load more happens, automatic or silent,
     * unlike XRefreshView, which loads more when the content is scrolled to its bottom.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setSilenceLoadMore(boolean silenceLoadMore) {
        mSilenceLoadMore = silenceLoadMore;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        mAutoRefresh = autoRefresh;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh(boolean success) {
        mRefreshing = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoRefresh && !mRefreshing) {
            startRefresh();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mListener != null) {
            mListener.onRefresh();
            mListener.onRefresh(true);
        }
    }

    private boolean canPull() {
        return mPullRefreshEnable && !mRefreshing;
    }

    /** The content is at its top when the first child cannot scroll up. */
    private boolean isContentAtTop() {
        View child = getChildAt(0);
        return child == null || !child.canScrollVertically(-1);
    }

    /** Starts a drag when the finger went down far enough with the content at its top. */
    private boolean checkStartDrag(float y) {
        if (!mDragging && y - mDownY > mTouchSlop && isContentAtTop()) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return checkStartDrag(ev.getY());
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull() && !mDragging) {
            return super.onTouchEvent(ev);
        }
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: follow it from here
                mDownY = y;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkStartDrag(y)) {
                    int offsetY = (int) Math.max(0, y - mDownY);
                    scrollTo(0, -offsetY);
                    if (mListener != null) {
                        mListener.onHeaderMove((double) offsetY / mThreshold, offsetY);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    float distance = y - mDownY;
                    mDragging = false;
                    scrollTo(0, 0);
                    if (mListener != null) {
                        mListener.onRelease(distance);
                    }
                    if (distance >= mThreshold) {
                        startRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                scrollTo(0, 0);
                return true;
        }
        return true;
    }
}
