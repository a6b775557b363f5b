/*
 * Abstract base for list screens. It supplies the shared list layout and binds its XRecyclerView
 * in baseInitView. Refresh and load-more callbacks are empty, so subclasses override them, and
 * each subclass must provide an item layout.
 */
package cn.talvator.cmall.shcmallseller.ui.base;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.refresh.XRecyclerView;

public abstract class BaseListFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Page counter for paged loading, starting at the first page.
     */
    protected int PAGE=1;
    XRecyclerView mRecyclerView;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_list_common;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void baseInitView() {
        mRecyclerView= mRootView.findViewById(R.id.recycleView) ;

    }

    protected abstract int getItemLayout();
}
