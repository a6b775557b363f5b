/*
 * Builds the list's last row as a horizontal strip holding a progress view followed by a label,
 * and maps the three STATE_ values onto their visibility and text. XRecyclerView creates it once
 * and drives it through setState, and may swap the progress view with setProgressStyle at any
 * time.
 */
package cn.talvator.cmall.shcmallseller.common.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvator.cmall.shcmallseller.common.utils.DisplayUtils;

/**
 * Load-more footer: the last row of XRecyclerView. Shows a progress and "正在加载..." while loading,
 * "没有更多了" at the end, and nothing (height 0) otherwise.
 */
class LoadMoreFooterView extends LinearLayout {

    static final int STATE_LOADING = 0;
    static final int STATE_COMPLETE = 1;
    static final int STATE_NOMORE = 2;

    private final TextView mText;
    private View mProgress;
    private int mState = STATE_COMPLETE;

    LoadMoreFooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mText = new TextView(context);
        int padding = DisplayUtils.dip2px(context, 12);
        mText.setPadding(padding / 2, padding, 0, padding);
        addView(mText);
        // Must run before setState below, which dereferences mProgress.
        setProgressStyle(0);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(STATE_COMPLETE);
    }

    void setProgressStyle(int style) {
        if (mProgress != null) {
            removeView(mProgress);
        }
        mProgress = RefreshHeaderView.createProgressView(getContext(), style);
        // Takes the current state, so a view swapped in while loading appears at once instead of
        // waiting for the next setState.
        mProgress.setVisibility(mState == STATE_LOADING ? VISIBLE : GONE);
        // Index 0 keeps the progress left of the label.
        addView(mProgress, 0);
    }

    void setState(int state) {
        mProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mText.setVisibility(state == STATE_COMPLETE ? GONE : VISIBLE);
        mText.setText(state == STATE_NOMORE ? "没有更多了" : "正在加载...");
        mState = state;
    }
}
