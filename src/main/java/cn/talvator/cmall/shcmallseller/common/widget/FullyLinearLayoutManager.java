package cn.talvator.cmall.shcmallseller.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * For a list inside a scrolling page: the RecyclerView (wrap_content) measures and lays out all its
 * rows, and leaves the scrolling to the page.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // LinearLayoutManager measures itself (auto measure), so with wrap_content in a scrolling
        // page every row is laid out.
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
