/*
 * Shows a seller's orders as a paged, pull-to-refresh list, filtered either by an order-status tab
 * or by search keywords, and lets the seller open, cancel, deliver or batch-deliver orders.
 * baseInitView binds the views, then baseInit builds the optional tabs, attaches an
 * OrderListPresenter, issues the first load and wires the adapter and button listeners. The
 * presenter answers through the OrderListView callbacks here, such as showFinishData,
 * showRefreshFinish, loadMoreFinish, showEmptyView, printReceipt and batchPrintReceipt. Single
 * delivery runs in steps: a row click stores the order and a PrintReceipt, ShippingListActivity
 * returns a shipping choice, and printReceipt prints once the presenter calls it.
 */
package cn.talvator.cmall.shcmallseller.ui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvator.cmall.shcmallseller.CMallSellerApplication;
import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.common.refresh.XRecyclerView;
import cn.talvator.cmall.shcmallseller.common.utils.DisplayUtils;
import cn.talvator.cmall.shcmallseller.data.model.SelectedShippingInfo;
import cn.talvator.cmall.shcmallseller.data.model.order.BatchDeliverResponse;
import cn.talvator.cmall.shcmallseller.data.model.order.CmallOrderItem;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.base.BaseFragment;
import cn.talvator.cmall.shcmallseller.ui.common.ShippingListActivity;
import cn.talvator.cmall.shcmallseller.ui.common.WebViewActivity;
import cn.talvator.cmall.shcmallseller.ui.dialog.ConfirmDialog;
import cn.talvator.cmall.shcmallseller.ui.main.adapter.OrderAdapter;
import cn.talvator.cmall.shcmallseller.ui.main.presenter.OrderListPresenter;
import cn.talvator.cmall.shcmallseller.ui.main.presenter.OrderListPresenter.RequestMode;
import cn.talvator.cmall.shcmallseller.ui.main.view.OrderListView;
import cn.talvator.cmall.shcmallseller.ui.order.OrderDetailActivity;
import cn.talvator.cmall.shcmallseller.ui.order.RefundOrderDetailActivity;
import cn.talvator.cmall.shcmallseller.ui.printer.PrintReceipt;

import java.lang.reflect.Field;
import java.util.List;

import timber.log.Timber;

public class OrderListFragment extends BaseFragment implements XRecyclerView.LoadingListener, OrderListView {

    private OrderListPresenter mOrderListPresenter;
    private OrderAdapter mOrderAdapter;
    private XRecyclerView mRecyclerView;
    private TabLayout mTabLayout;
    private LinearLayout ll_empty;
    private TextView tv_no_data;
    private Button btn_batch_deliver;
    private ConfirmDialog mConfirmDialog;
    private PrintReceipt mPrintReceipt;
    /**
     * Order id from the last doDelivery call, read back in onActivityResult because the returned
     * intent carries only the shipping choice.
     */
    private int mCurrentOrderId;
    private CmallOrderItem mCurrentOrderItem;


    private boolean mTabEnabled = false;
    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the order_id of the last loaded
     * row.
     */
    protected int FROM = 0;
    private int mOrderStatus = 0;
    /**
     * Snapshot of the rows sent in the last batch delivery, which batchPrintReceipt searches to
     * find the items behind the successful ids.
     */
    private List<CmallOrderItem> mCurrentOrderItemList;

    /**
     * Used instead of mOrderStatus for every load while mIsSearch is true.
     */
    private String mKeywords = "";
    private boolean mIsSearch = false;


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void onRefresh() {
        ll_empty.setVisibility(View.GONE);
        // Resetting the cursor to 0 makes the presenter return the first page, not rows after the
        // last one shown.
        FROM = 0;
        if (mIsSearch) {
            mOrderListPresenter.searchOrder(mKeywords, FROM, RequestMode.REFRESH);
        } else {
            mOrderListPresenter.loadOrderList(mOrderStatus, FROM, RequestMode.REFRESH);
        }
    }

    @Override
    public void onLoadMore() {
        int orderDataSize = mOrderAdapter.getData().size();
        // The next page is keyed by the last row's order_id rather than a page number; with rows
        // 50, 48 and 45 loaded, FROM becomes 45.
        FROM = mOrderAdapter.getData().get(orderDataSize - 1).order_id;
        if (mIsSearch) {
            mOrderListPresenter.searchOrder(mKeywords, FROM, RequestMode.LOAD_MORE);
        } else {
            mOrderListPresenter.loadOrderList(mOrderStatus, FROM, RequestMode.LOAD_MORE);
        }
    }

    @Override
    protected void baseInit() {
        // mTabEnabled is read only here, so setTabLayoutEnable takes effect only if it is called
        // before baseInit runs.
        if (mTabEnabled) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // Each tab's tag holds its status constant, which onTabSelected unboxes into
            // mOrderStatus; the order of these calls is the order the tabs appear.
            mTabLayout.addTab(mTabLayout.newTab().setText("全部").setTag(Constants.ORDER_STATUS.ALL));
            mTabLayout.addTab(mTabLayout.newTab().setText("待付款").setTag(Constants.ORDER_STATUS.UNPAY));
            mTabLayout.addTab(mTabLayout.newTab().setText("待发货").setTag(Constants.ORDER_STATUS.PAYED));
            mTabLayout.addTab(mTabLayout.newTab().setText("待收货").setTag(Constants.ORDER_STATUS.DELIVERED));
            mTabLayout.addTab(mTabLayout.newTab().setText("已关闭").setTag(Constants.ORDER_STATUS.CLOSED));
            mTabLayout.addTab(mTabLayout.newTab().setText("己完成").setTag(Constants.ORDER_STATUS.SUCCESS));
            mTabLayout.addTab(mTabLayout.newTab().setText("退款订单").setTag(Constants.ORDER_STATUS.REFUND));

            // The listener is added after all tabs exist, so adding them does not trigger a load;
            // the initial load is issued separately below.
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mOrderStatus = (Integer) tab.getTag();
                    if (mOrderAdapter != null) {
                        // Old rows are cleared at once so the previous status's orders do not stay
                        // visible while the new list loads.
                        mOrderAdapter.clearData();
                    }
                    ll_empty.setVisibility(View.GONE);
                    // In search mode a tab change repeats the keyword search and does not pass the
                    // selected status.
                    if (mIsSearch) {
                        mOrderListPresenter.searchOrder(mKeywords, 0, RequestMode.REFRESH);
                    } else {
                        mOrderListPresenter.loadOrderList(mOrderStatus, 0, RequestMode.REFRESH);
                    }
                    // Batch delivery is offered only on the PAYED tab, the one whose orders are
                    // awaiting shipment.
                    if (mOrderStatus == Constants.ORDER_STATUS.PAYED) {
                        btn_batch_deliver.setVisibility(View.VISIBLE);
                        btn_batch_deliver.setEnabled(true);
                    } else {
                        btn_batch_deliver.setVisibility(View.GONE);
                        btn_batch_deliver.setEnabled(false);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            mTabLayout.setVisibility(View.GONE);
        }


        mOrderListPresenter = new OrderListPresenter(mContext);
        // The view is attached before any load, so the presenter's callbacks have this fragment to
        // reach.
        mOrderListPresenter.attachView(this);
        // FROM is still 0 at this point unless a subclass changed it, so the first request starts
        // from the top of the list.
        if (mIsSearch) {
            mOrderListPresenter.searchOrder(mKeywords, FROM, RequestMode.FIRST);
        } else {
            mOrderListPresenter.loadOrderList(mOrderStatus, FROM, RequestMode.FIRST);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setLoadingListener(this);

        mOrderAdapter = new OrderAdapter();
        mOrderAdapter.setOnRecyclerViewItemClickListener(new OrderAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(OrderAdapter adapter, View view, int position) {
                // The click position indexes the adapter's data list directly, so it must match
                // the rows currently shown.
                CmallOrderItem mCmallOrderItem = mOrderAdapter.getData().get(position);
                onItemClick(mCmallOrderItem.order_id);
            }

            @Override
            public void onOrderDetailClick(OrderAdapter adapter, View view, int position) {
                CmallOrderItem mCmallOrderItem = mOrderAdapter.getData().get(position);
                gotoOrderDetail(mCmallOrderItem.order_id);
            }

            @Override
            public void onRefundOrderDetailClick(OrderAdapter adapter, View view, int position) {
                CmallOrderItem mCmallOrderItem = mOrderAdapter.getData().get(position);
                gotoRefundOrderDetail(mCmallOrderItem.order_id);
            }

            @Override
            public void onDeliveryClick(OrderAdapter adapter, View view, int position) {
                mCurrentOrderItem = mOrderAdapter.getData().get(position);
                // The PrintReceipt is prepared now and kept in mPrintReceipt, so printReceipt can
                // print this order after the presenter confirms delivery.
                mPrintReceipt = new PrintReceipt(getActivity());
                mPrintReceipt.setPrintOrderItem(mCurrentOrderItem);
                doDelivery(mCurrentOrderItem.order_id);
            }

            @Override
            public void onCancelOrderClick(OrderAdapter adapter, View view, int position) {
                CmallOrderItem mCmallOrderItem = mOrderAdapter.getData().get(position);
                cancelOrder(mCmallOrderItem.order_id);
            }

            @Override
            public void showGoodsDetail(int goods_id) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webview_title", "云商");
                String url = CMallSellerApplication.getCMallURL();
                // The goods page URL is the application's mall base URL plus the details path with
                // goods_id as a query parameter.
                bundle.putString("webview_url", url + "/index/details?goods_id=" + goods_id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mOrderAdapter);

        btn_batch_deliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog = new ConfirmDialog(mContext);
                mConfirmDialog.init("", "批量发货的商品仅允许到店自提,是否确认操作？");
                mConfirmDialog.setOnDialogListener(new ConfirmDialog.OnDialogListener() {
                    @Override
                    public void dialog(Bundle bundle) {
                        //拼接orderIds
                        String order_ids = "";
                        // Every loaded row is sent, not only selected ones; ids 12 and 15 build
                        // "12,15," and the trailing comma is cut to give "12,15".
                        mCurrentOrderItemList = mOrderAdapter.getData();
                        for (CmallOrderItem orderItem : mCurrentOrderItemList) {
                            order_ids = order_ids + orderItem.order_id + ",";
                        }
                        // With no rows loaded there is nothing to send.
                        if (!order_ids.isEmpty()) {
                            mOrderListPresenter.doBatchDelivery(order_ids.substring(0, order_ids.length() - 1));
                        }
                        mConfirmDialog.dismiss();
                    }

                    @Override
                    public void cancel(String data) {
                    }
                });
                mConfirmDialog.show();
            }
        });

    }

    /**
     * Opens the same detail screen as gotoOrderDetail; both are protected so a subclass can route
     * the two clicks differently.
     */
    protected void onItemClick(int order_id) {
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("order_id", order_id);
        startActivity(intent);
    }

    protected void gotoOrderDetail(int order_id) {
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("order_id", order_id);
        startActivity(intent);
    }

    protected void gotoRefundOrderDetail(int order_id) {
        Intent intent = new Intent(getActivity(), RefundOrderDetailActivity.class);
        intent.putExtra("order_id", order_id);
        startActivity(intent);
    }

    protected void doDelivery(int order_id) {
        mCurrentOrderId = order_id;
        Intent intent = new Intent(mContext, ShippingListActivity.class);
        intent.putExtra("order_id", order_id);
        // Request code 1000 is the value onActivityResult checks to pick out the shipping-list
        // result.
        startActivityForResult(intent, 1000);

    }

    protected void cancelOrder(final int order_id) {
        // A new dialog each time, so the listener cancels this order and not an earlier one
        mConfirmDialog = new ConfirmDialog(mContext);
        mConfirmDialog.init("", "确认取消订单？");
        mConfirmDialog.setOnDialogListener(new ConfirmDialog.OnDialogListener() {
            @Override
            public void dialog(Bundle bundle) {
                // order_id is captured from this call, so confirming the dialog cancels the order
                // whose row was tapped.
                mOrderListPresenter.doCancelOrder(order_id);
                mConfirmDialog.dismiss();
            }

            @Override
            public void cancel(String data) {
            }
        });
        mConfirmDialog.show();
    }

    @Override
    protected void baseInitView() {
        // baseInit and the view callbacks use these fields without null checks, so they must be
        // assigned before any of them runs.
        mRecyclerView = mRootView.findViewById(R.id.recycleView);
        mTabLayout = mRootView.findViewById(R.id.tabLayout);
        ll_empty = mRootView.findViewById(R.id.ll_empty);
        tv_no_data = mRootView.findViewById(R.id.tv_no_data);
        btn_batch_deliver = mRootView.findViewById(R.id.btn_batch_deliver);
    }


    @Override
    public void errorHandler(ExceptionHandle.ResponseThrowable e) {
        super.errorHandler(e);
        // Stops the refresh indicator after a failed request so the list is not left spinning.
        mRecyclerView.refreshComplete();
    }

    @Override
    public void showEmptyView(String msg) {
        mRecyclerView.refreshComplete();
        // The list is emptied and redrawn before the empty layout is shown, so no stale rows
        // remain behind it.
        mOrderAdapter.clearData();
        mOrderAdapter.notifyDataSetChanged();
        ll_empty.setVisibility(View.VISIBLE);
        if (mIsSearch) {
            // Only search mode replaces the empty-state text; the status list keeps the layout's
            // own text.
            tv_no_data.setText("暂未搜索到相关订单");
        }
        // With nothing loaded there is nothing to batch-deliver, so the button is hidden and
        // disabled.
        btn_batch_deliver.setVisibility(View.GONE);
        btn_batch_deliver.setEnabled(false);
    }

    @Override
    public void hasNoMoreData() {
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void loadMoreFinish(List data) {
        // The loading footer is closed before the new page is appended to the existing rows.
        mRecyclerView.loadMoreComplete();
        mOrderAdapter.addDataAndNotify(data);
    }

    @Override
    public void showRefreshFinish(List data) {
        mRecyclerView.refreshComplete();
        // Before baseInit creates the adapter the result is passed to showFinishData; otherwise
        // the rows replace the adapter's data.
        if (mOrderAdapter == null) {
            showFinishData(data);
        } else {
            mOrderAdapter.setNewData(data);
        }
    }

    @Override
    public void refreshView() {
        // Reloads from the first page after an order action changes the list, then broadcasts so
        // order counts shown elsewhere update too.
        onRefresh();
        //刷新订单相关数量
        mContext.sendBroadcast(new Intent(CMallSellerApplication.UPDATE_MESSAGE_COUNT));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.tag("OrderListFragment").d("requestCost=%d ", requestCode);
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                SelectedShippingInfo selectedShippingInfo = data.getParcelableExtra("selected_shipping_info");
                // Only the OTHER shipping type sends a carrier name and shipping id; any other
                // type sends both as null.
                if (selectedShippingInfo.value == Constants.ORDER_SHIPPING_TYPE.OTHER) {
                    //物流公司
                    String express_name = selectedShippingInfo.express_name;
                    String shipping_id = selectedShippingInfo.shipping_id;
                    int shipping_type = selectedShippingInfo.value;
                    mOrderListPresenter.doDelivery(mCurrentOrderId, shipping_type, express_name, shipping_id);
                } else {
                    int shipping_type = selectedShippingInfo.value;
                    mOrderListPresenter.doDelivery(mCurrentOrderId, shipping_type, null, null);
                }
            }
        }
    }

    @Override
    public void showFinishData(List<CmallOrderItem> data) {
        // Button state changes only when rows arrived; an empty result leaves the button as it was
        // and lets showEmptyView hide it.
        if (data.size() > 0) {
            if (mOrderStatus == Constants.ORDER_STATUS.PAYED) {
                btn_batch_deliver.setVisibility(View.VISIBLE);
                btn_batch_deliver.setEnabled(true);
            } else {
                btn_batch_deliver.setVisibility(View.GONE);
                btn_batch_deliver.setEnabled(false);
            }
        }
        mOrderAdapter.setNewData(data);
    }

    @Override
    public void batchPrintReceipt(BatchDeliverResponse result) {
        // Each successful id is matched against the snapshot from the batch click; with success
        // ids [12] and rows 12 and 15, only order 12 is printed.
        int[] success_ids = result.getSuccess_ids();
        if (success_ids.length > 0) {
            for (int i = 0; i < success_ids.length; i++) {
                int order_id = success_ids[i];
                for (CmallOrderItem mCmallOrderItem : mCurrentOrderItemList) {
                    if (order_id == mCmallOrderItem.order_id) {
                        mPrintReceipt = new PrintReceipt(mContext);
                        mPrintReceipt.setPrintOrderItem(mCmallOrderItem);
                        // The print time is recorded only when doPrint reports success, so a
                        // failed print leaves that order without one.
                        if (mPrintReceipt.doPrint()) {
                            mOrderListPresenter.addReceiptPrintTime(String.valueOf(mCmallOrderItem.order_id));
                        }
                    }
                }
            }
        }
        // Failures are reported in one toast and not by id, since their rows are not printed
        // above.
        if (result.getFailed_ids().length > 0) {
            Toast.makeText(mContext, "有些订单没有发货成功,请单独发货", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void printReceipt(int order_id) {
        // Null when no row delivery click prepared a receipt, in which case nothing is printed or
        // recorded.
        if (mPrintReceipt != null) {
            if (mPrintReceipt.doPrint()) {
                mOrderListPresenter.addReceiptPrintTime(String.valueOf(order_id));
            }
        }
        // Cleared after use so a later call cannot print this order's receipt again.
        mPrintReceipt = null;
    }

    /**
     * Reaches TabLayout's internal mTabStrip and each tab view's mTextView by reflection, then
     * sizes each tab to its text width with equal side margins so the indicator under it matches
     * the text; if a field is not found or not accessible, the stack trace is printed and the rest
     * of the tabs keep their layout.
     */
    private void setIndicator() {
        //反射
        try {
            Field mTabStripField = mTabLayout.getClass().getDeclaredField("mTabStrip");
            mTabStripField.setAccessible(true);
            LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(mTabLayout);
            // Each tab gets 25 dp of margin on each side.
            int tabMargin = DisplayUtils.dip2px(getContext(), 25);
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);
                //拿到TabView的mTextView字段
                Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                mTextViewField.setAccessible(true);
                TextView mTextView = (TextView) mTextViewField.get(tabView);
                tabView.setPadding(0, 0, 0, 0);
                //因为我想要的效果是 字多宽线就多宽，所以测量mTextView的宽度
                int width = mTextView.getWidth();
                // Width is 0 before the first layout pass; measure(0, 0) passes an unspecified
                // spec, so the text reports its natural width.
                if (width == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }
                //设置tab左右间距 注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Width and margins go on the layout params instead of padding because the
                // indicator line is drawn from the tab view's width.
                params.width = width;
                params.leftMargin = tabMargin;
                params.rightMargin = tabMargin;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports the flag that baseInit used to decide whether tabs are built.
     */
    public boolean getTabLayoutEnabled() {
        return mTabEnabled;
    }

    public void setTabLayoutEnable(boolean enable) {
        mTabEnabled = enable;
    }

    /**
     * The keywords are read on every search request, so a new value applies to the next refresh,
     * load-more or tab change.
     */
    public void setSearchKeyWords(String keyWords) {
        mKeywords = keyWords;
    }

    /**
     * baseInit reads this flag to choose the first request, and later requests read it again, so
     * setting it before baseInit makes the first load a search.
     */
    public void setIsSearch(boolean isSearch) {
        mIsSearch = isSearch;
    }


}
