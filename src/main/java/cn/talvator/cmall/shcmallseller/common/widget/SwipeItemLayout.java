/*
 * Lays out main across the full width and delete just past its right edge, then slides the content
 * by scrollX in response to horizontal drags. onInterceptTouchEvent and onTouchEvent share the
 * down point and mDragging. A drag counts as horizontal once it passes the touch slop mostly
 * sideways; after that this layout takes the events from its children and keeps the parent list
 * from scrolling. OnSwipeItemTouchListener, added to the RecyclerView, closes other open rows on
 * each new touch.
 */
package cn.talvator.cmall.shcmallseller.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.talvator.cmall.shcmallseller.R;

/**
 * A list row whose child R.id.main slides left to show its child R.id.delete, which sits just
 * right of main. Both are direct children. The slide is the layout's scrollX (0 closed, the
 * width of delete open).
 */
public class SwipeItemLayout extends FrameLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Both ids must be present or the layout calls below fail; super is not called, so any
        // other children are left unplaced.
        View main = findViewById(R.id.main);
        View delete = findViewById(R.id.delete);
        int width = right - left;
        main.layout(0, 0, width, main.getMeasuredHeight());
        // Starting at x = width keeps delete off screen until scrollX moves the content left by up
        // to its width.
        delete.layout(width, 0, width + delete.getMeasuredWidth(), delete.getMeasuredHeight());
    }

    private int getMenuWidth() {
        return findViewById(R.id.delete).getWidth();
    }

    private boolean isOpen() {
        return getScrollX() != 0;
    }

    private void close() {
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else {
            startDragIfHorizontal(ev);
        }
        // Once this is true, ViewGroup sends the touched child (e.g. a click on main) a cancel and
        // routes the rest of the gesture to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev);
            // Claiming the down makes sure later events arrive even when no child took it.
            return true;
        }
        startDragIfHorizontal(ev);
        if (mDragging) {
            int x = getScrollX() + (int) (mLastX - ev.getX());
            // Clamped to 0 through the menu width: with a 200 px delete at scrollX 0, a finger
            // moving 50 px left gives 50, and further moves stop at 200.
            scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
            mLastX = ev.getX();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // 过半打开, 否则合上
                scrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0, 0);
                // Ends the drag and lets the list intercept again for the next gesture.
                mDragging = false;
                disallowParentIntercept(false);
            }
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
    }

    private void startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Needs travel beyond the slop that is more sideways than vertical; mostly vertical drags
        // stay with the list.
        if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            // 从按下的位置算起, 下一个事件带上整段位移
            mLastX = mDownX;
            // 横向滑动时列表不再拦截
            disallowParentIntercept(true);
        }
    }

    private void disallowParentIntercept(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Closes the open row when a touch starts on another row of the list.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Only a new touch closes rows; returning false leaves the gesture to the list and its
            // rows.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                View touched = rv.findChildViewUnder(e.getX(), e.getY());
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View child = rv.getChildAt(i);
                    SwipeItemLayout item = findSwipeItem(child);
                    // Compares direct list children; a down on empty space finds no child, so
                    // every open row closes.
                    if (child != touched && item != null && item.isOpen()) {
                        item.close();
                    }
                }
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * Depth-first search that returns the first SwipeItemLayout it finds, so a row holding
         * more than one reports only the first.
         */
        private static SwipeItemLayout findSwipeItem(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout item = findSwipeItem(group.getChildAt(i));
                    if (item != null) {
                        return item;
                    }
                }
            }
            return null;
        }
    }
}
