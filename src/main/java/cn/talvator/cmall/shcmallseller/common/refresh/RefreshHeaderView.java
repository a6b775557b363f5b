/*
 * Turns the vertical drag that XRecyclerView feeds to onMove into this row's layout height, and
 * switches between the BaseRefreshHeader states as that height crosses the content height. A
 * release either parks the row at the content height while refreshing or collapses it to 0, and
 * refreshComplete collapses it again. The label text and progress visibility follow each state
 * change. createProgressView is shared with the load-more footer, so both rows build their spinner
 * the same way.
 */
package cn.talvator.cmall.shcmallseller.common.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talvator.cmall.shcmallseller.common.refresh.indicator.IndicatorView;
import cn.talvator.cmall.shcmallseller.common.refresh.indicator.SemiCircleSpinIndicator;
import cn.talvator.cmall.shcmallseller.common.utils.DisplayUtils;

/**
 * Pull-to-refresh header: row 0 of XRecyclerView. Its visible height grows with the pull; the
 * content (progress + label) is pinned to its bottom edge.
 */
class RefreshHeaderView extends LinearLayout implements BaseRefreshHeader {

    /** Progress style that draws SemiCircleSpinIndicator; other styles show a ProgressBar. */
    static final int STYLE_SEMI_CIRCLE_SPIN = 22;

    private final LinearLayout mContent;
    private final TextView mStatusText;
    private View mProgress;
    /** Height of the content: pulled past it, a release refreshes. */
    private final int mContentHeight;
    private int mState = STATE_NORMAL;
    /**
     * The pull as a float; the layout height is its truncation, so moves of under a pixel per
     * event still add up instead of being lost.
     */
    private float mPulled;

    RefreshHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        mContentHeight = DisplayUtils.dip2px(context, 50);
        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentHeight));
        mStatusText = new TextView(context);
        mStatusText.setPadding(DisplayUtils.dip2px(context, 8), 0, 0, 0);
        mContent.addView(mStatusText);
        setProgressStyle(0);
        // Height 0 hides the row until it is pulled; setVisibleHeight later edits these same
        // layout params, so they must be set here first.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    void setProgressStyle(int style) {
        if (mProgress != null) {
            mContent.removeView(mProgress);
        }
        mProgress = createProgressView(getContext(), style);
        mProgress.setVisibility(mState == STATE_REFRESHING ? VISIBLE : GONE);
        mContent.addView(mProgress, 0);
    }

    void setState(int state) {
        mProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mStatusText.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                mStatusText.setText("正在刷新...");
                break;
            case STATE_DONE:
                mStatusText.setText("刷新完成");
                break;
            default:
                mStatusText.setText("下拉刷新");
                break;
        }
        mState = state;
    }

    int getState() {
        return mState;
    }

    int getVisibleHeight() {
        return getLayoutParams().height;
    }

    private void setVisibleHeight(float height) {
        mPulled = Math.max(0, height);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Only a change in whole pixels calls setLayoutParams, saving a relayout for each
        // sub-pixel move.
        if (lp.height != (int) mPulled) {
            lp.height = (int) mPulled;
            setLayoutParams(lp);
        }
    }

    @Override
    public void onMove(float offSet) {
        if (mState == STATE_REFRESHING) {
            return;
        }
        // At rest an upward move (negative offset) is ignored, so scrolling the list up leaves the
        // header alone; once pulled, moves in both directions resize it.
        if (mPulled > 0 || offSet > 0) {
            setVisibleHeight(mPulled + offSet);
            // With a 50 dp content height at density 2 (100 px), a pull to 120 px reads
            // release-to-refresh, and dragging back to 90 px returns to normal.
            setState(getVisibleHeight() > mContentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
        }
    }

    @Override
    public boolean releaseAction() {
        boolean refresh = false;
        // Only a release from release-to-refresh starts a refresh; a release while already
        // refreshing returns false but keeps the row at content height.
        if (mState == STATE_RELEASE_TO_REFRESH) {
            setState(STATE_REFRESHING);
            refresh = true;
        }
        // 刷新中停在内容高度, 否则收起
        setVisibleHeight(mState == STATE_REFRESHING ? mContentHeight : 0);
        return refresh;
    }

    @Override
    public void refreshComplete() {
        setState(STATE_DONE);
        setVisibleHeight(0);
    }

    /**
     * Returns a new view on each call, since a view can have only one parent; the header and the
     * footer each hold their own.
     */
    static View createProgressView(Context context, int style) {
        View progress;
        if (style == STYLE_SEMI_CIRCLE_SPIN) {
            progress = new IndicatorView(context, new SemiCircleSpinIndicator());
        } else {
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        }
        int size = DisplayUtils.dip2px(context, 24);
        progress.setLayoutParams(new LayoutParams(size, size));
        return progress;
    }
}
