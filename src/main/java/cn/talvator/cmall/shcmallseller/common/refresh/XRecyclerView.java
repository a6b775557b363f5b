/*
 * Wraps the caller's adapter in WrapAdapter so a shared RefreshHeaderView and LoadMoreFooterView
 * become the first and last rows, and relays the caller's change notifications through
 * DataObserver shifted down by one. Touch handling feeds vertical drags at the top of the list
 * into the header and asks the LoadingListener to refresh after a release past the threshold; an
 * idle scroll that reaches the last rows asks it to load more. The flags mRefreshing, mLoadingData
 * and mNoMore keep these requests from overlapping until the caller reports back through
 * refreshComplete, loadMoreComplete or setNoMore.
 */
package cn.talvator.cmall.shcmallseller.common.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView with a pull-to-refresh header (layout position 0) and a load-more footer (last
 * position). The adapter given to setAdapter binds by its own positions; a row's data index is
 * getLayoutPosition() - getHeaderViewCount().
 */
public class XRecyclerView extends RecyclerView {

    /**
     * The header grows by half the finger travel: a 40 px drag adds 20 px.
     */
    private static final float DRAG_RATE = 2;

    private final RefreshHeaderView mRefreshHeader;
    private final LoadMoreFooterView mFootView;
    private final AdapterDataObserver mDataObserver = new DataObserver();
    private Adapter mInnerAdapter;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mRefreshing = false;
    private boolean mLoadingData = false;
    private boolean mNoMore = false;
    /**
     * -1 marks that there is no baseline yet; onTouchEvent takes the current Y as the baseline
     * when it sees this value.
     */
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeaderView(context);
        mFootView = new LoadMoreFooterView(context);
    }

    public int getHeaderViewCount() {
        return 1;
    }

    public void setRefreshProgressStyle(int style) {
        mRefreshHeader.setProgressStyle(style);
    }

    public void setLoadingMoreProgressStyle(int style) {
        mFootView.setProgressStyle(style);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void refreshComplete() {
        mRefreshing = false;
        mRefreshHeader.refreshComplete();
    }

    public void loadMoreComplete() {
        mLoadingData = false;
        mFootView.setState(LoadMoreFooterView.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        // Clears mLoadingData too, so this also ends a load in progress, as loadMoreComplete
        // would.
        mLoadingData = false;
        mNoMore = noMore;
        mFootView.setState(noMore ? LoadMoreFooterView.STATE_NOMORE : LoadMoreFooterView.STATE_COMPLETE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Moves the observer off the previous adapter so its notifications no longer reach a
        // wrapper that has been replaced.
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        adapter.registerAdapterDataObserver(mDataObserver);
        mWrapAdapter = new WrapAdapter();
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Loads more only when scrolling settles, with a listener and non-empty data, and while no
        // refresh, load or end-of-data is in effect; each flag is cleared only by the calls that
        // report back.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mInnerAdapter == null
                || mRefreshing || mLoadingData || mNoMore || mInnerAdapter.getItemCount() == 0) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Any LinearLayoutManager subclass qualifies; other layout managers never trigger
        // load-more.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // 最后一条数据(布局位置 getItemCount()-2, 之后是页脚)或页脚可见
        if (lastVisible >= mWrapAdapter.getItemCount() - 2) {
            // Set before the callback, so a callback that answers at once with loadMoreComplete or
            // setNoMore leaves the flag cleared.
            mLoadingData = true;
            mFootView.setState(LoadMoreFooterView.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recording Y here, before children see the event, gives onTouchEvent a baseline even
            // when a child consumed the down and this view only receives the moves.
            mLastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (isOnTop()) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // 头部拉出时由头部处理这次移动, 列表不滚动
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets the baseline; the header is told of every release, so a partial pull
                // collapses even when no refresh follows.
                mLastY = -1;
                if (mRefreshHeader.releaseAction()) {
                    // Only a true return from releaseAction starts a refresh, and mRefreshing then
                    // blocks load-more until refreshComplete.
                    mRefreshing = true;
                    // 重新从第一页加载, 可以再次加载更多
                    setNoMore(false);
                    if (mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        // 头部在列表中(第一行可见), 或还没有布局过
        return mRefreshHeader.getParent() != null || getChildCount() == 0;
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    /**
     * Header at 0, the inner adapter's rows at 1..n, footer at n + 1.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        /**
         * An inner adapter using 10000 or 10001 as a view type would have its rows built as the
         * header or footer.
         */
        private static final int TYPE_REFRESH_HEADER = 10000;
        private static final int TYPE_FOOTER = 10001;

        @Override
        public int getItemCount() {
            // Two extra rows: with 10 data rows the wrapper reports 12, with the header at 0, data
            // at 1 to 10 and the footer at 11.
            return mInnerAdapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return mInnerAdapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The single header view is reused by every holder of this type; ViewHolder is
                // abstract, hence the empty subclass.
                return new ViewHolder(mRefreshHeader) { };
            }
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(mFootView) { };
            }
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer rows are never bound; their content comes from their own setState
            // calls.
            if (isInnerPosition(position)) {
                mInnerAdapter.onBindViewHolder(holder, position - 1);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isInnerPosition(position)) {
                mInnerAdapter.onBindViewHolder(holder, position - 1, payloads);
            }
        }

        private boolean isInnerPosition(int position) {
            return position > 0 && position < getItemCount() - 1;
        }
    }

    /**
     * Hands the inner adapter's notify* calls on to the wrapper, one row down for the header.
     */
    private class DataObserver extends AdapterDataObserver {

        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Each inner position p is wrapper position p + 1, e.g. an insert at inner 0 is
            // announced at 1, below the header.
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    }
}
