/*
 * Shows the seller's pushed messages in a list with pull-to-refresh, paging, swipe-to-delete and
 * tap-to-open. baseInitView finds the views; baseInit sets up the list and asks
 * MessageListPresenter for the first page. The presenter answers through the MessageListView
 * callbacks, which stop the refresh or load-more indicator and then replace or append the
 * adapter's data. A refresh restarts paging from 0, while loading more uses the last shown
 * message's pn_id as the cursor kept in FROM. Tapping a message opens its order and reports it
 * read if it was unread; deleting passes its pn_id to the presenter.
 */
package cn.talvator.cmall.shcmallseller.ui.main.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.common.refresh.XRecyclerView;
import cn.talvator.cmall.shcmallseller.common.widget.SwipeItemLayout;
import cn.talvator.cmall.shcmallseller.data.model.order.MsgInfoList;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.base.BaseFragment;
import cn.talvator.cmall.shcmallseller.ui.main.adapter.MessageAdapter;
import cn.talvator.cmall.shcmallseller.ui.main.presenter.MessageListPresenter;
import cn.talvator.cmall.shcmallseller.ui.main.view.MessageListView;
import cn.talvator.cmall.shcmallseller.ui.order.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送表
 */

public class MessageFragment extends BaseFragment implements XRecyclerView.LoadingListener, MessageListView {

    private XRecyclerView mRecyclerView;
    private LinearLayout ll_empty;
    private MessageAdapter mMessageAdapter;
    /**
     * Paging cursor passed to getPushList: 0 for the first page or a refresh, otherwise the pn_id
     * of the last message in the adapter.
     */
    int FROM = 0;
    private MessageListPresenter mMessageListPresenter;

    @Override
    protected void baseInitView() {
        mRecyclerView = mRootView.findViewById(R.id.recycleView);
        ll_empty =  mRootView.findViewById(R.id.ll_empty);
    }

    @Override
    protected void baseInit() {
        // The presenter is created and attached before any request so that its callbacks reach
        // this fragment.
        mMessageListPresenter=new MessageListPresenter(mContext);
        mMessageListPresenter.attachView(this);
        // Stays hidden until the presenter reports an empty list through showEmptyView.
        ll_empty.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setLoadingListener(this);
        mMessageAdapter = new MessageAdapter();

        // Lets rows be swiped open to show the delete action that onItemDelete handles.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));

        mRecyclerView.setAdapter(mMessageAdapter);
        // The first load uses cursor 0 in FIRST mode, the same start as onRefresh but without a
        // pull gesture.
        mMessageListPresenter.getPushList(0, MessageListPresenter.RequestMode.FIRST);


        mMessageAdapter.setOnRecyclerViewItemClickListener(new MessageAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(MessageAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, so the message is taken from
                // that list rather than kept in a separate field.
                MsgInfoList.MsgInfo msgInfo=mMessageAdapter.getData().get(position);
                onItemClick(msgInfo.order_id);
                // Only unread messages send a read request, so opening a message that is already
                // read sends nothing extra.
                if(msgInfo.read_status == Constants.MESSAGE_READ_STATUS.UNREAD){
                    mMessageListPresenter.readPushNews(1,msgInfo.pn_id);
                }
            }

            @Override
            public void onItemDelete(MessageAdapter adapter, View view, int position) {
              MsgInfoList.MsgInfo msgInfo=mMessageAdapter.getData().get(position);
               mMessageListPresenter.deletePushNews(msgInfo.pn_id);
            }
        });

    }
    @Override
    protected int getContentLayout() {
        return R.layout.fragment_list_common;
    }

    @Override
    public void errorHandler(ExceptionHandle.ResponseThrowable e) {
        super.errorHandler(e);
        // Ends the refresh spinner on failure so that the list is not left in a loading state.
        mRecyclerView.refreshComplete();
    }

    @Override
    public void loadMoreFinish(List data) {
        mRecyclerView.loadMoreComplete();
        // Appends the next page after the existing rows, whereas showRefreshFinish replaces them.
        mMessageAdapter.addDataAndNotify(data);
    }

    @Override
    public void showRefreshFinish(List data) {
        mRecyclerView.refreshComplete();
        mMessageAdapter.setNewData(data);
    }
    @Override
    public void refreshView() {
        onRefresh();
    }
    @Override
    public void showEmptyView(String msg) {
        mRecyclerView.refreshComplete();
        // Clears the old rows with an empty list so that stale messages do not show beneath the
        // empty view.
        mMessageAdapter.setNewData(new ArrayList<MsgInfoList.MsgInfo>());
        ll_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void hasNoMoreData() {
        // Marks the list as having no further pages after the presenter reports the end of the
        // data.
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void showFinishData(List<MsgInfoList.MsgInfo> data) {
        mMessageAdapter.setNewData(data);
    }

    protected void onItemClick(int order_id) {
        Intent intent=new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("order_id",order_id);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {

        // Hides the empty view before reloading; showEmptyView shows it again if the new result is
        // also empty.
        ll_empty.setVisibility(View.GONE);
        FROM = 0;
        mMessageListPresenter.getPushList(FROM, MessageListPresenter.RequestMode.REFRESH);
    }

    @Override
    public void onLoadMore() {
        // With 20 messages loaded, dataSize is 20, and the pn_id of item 19 becomes the cursor for
        // the LOAD_MORE request.
        int dataSize = mMessageAdapter.getData().size();
        // page from the id of the last loaded message
        FROM = mMessageAdapter.getData().get(dataSize - 1).pn_id;
        mMessageListPresenter.getPushList(FROM, MessageListPresenter.RequestMode.LOAD_MORE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
