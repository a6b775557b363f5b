/*
 * Loads paged seller order lists, either by status or by search text, and carries out order
 * actions: single and batch delivery, cancellation, and recording receipt print time. Every method
 * builds a parameter map on top of addOrderCommonParams, then creates a BaseObserver that routes
 * results to the OrderListView. It subscribes that observer to a CMallService call composed with
 * RetrofitClient's transformers and subscribed on the IO scheduler. Both list methods use the
 * caller's RequestMode to choose the view callback. Successful actions ask the view to refresh,
 * and the delivery calls then trigger receipt printing.
 */
package cn.talvator.cmall.shcmallseller.ui.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.data.model.CommonData;
import cn.talvator.cmall.shcmallseller.data.model.order.BatchDeliverResponse;
import cn.talvator.cmall.shcmallseller.data.model.order.CmallOrderItem;
import cn.talvator.cmall.shcmallseller.data.model.order.CmallOrderList;
import cn.talvator.cmall.shcmallseller.data.remote.BaseObserver;
import cn.talvator.cmall.shcmallseller.data.remote.CMallService;
import cn.talvator.cmall.shcmallseller.data.remote.RetrofitClient;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.base.BasePresenter;
import cn.talvator.cmall.shcmallseller.ui.main.view.OrderListView;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListPresenter extends BasePresenter<OrderListView> {

    protected RequestMode mode = RequestMode.FIRST;

    public enum RequestMode {
        FIRST, LOAD_MORE, REFRESH
    }

    public OrderListPresenter(Context mContext) {
        super(mContext);
    }

    /**
     * Uses the same endpoint, paging and result dispatch as loadOrderList, but sends search_text
     * instead of a status and is_support.
     */
    public void searchOrder(String keywords, final int FROM, final RequestMode mode) {
        Map<String, Object> params = new HashMap<>();
        // Pages are fixed at 10 items, and last is always 0, so FROM alone selects the page.
        int size = 10;
        int last = 0;
        params = addOrderCommonParams(params);
        // The keywords are sent exactly as given; no trimming or emptiness check happens here.
        params.put("search_text", keywords);
        params.put("from", FROM);
        params.put("size", size);
        params.put("last", last);
        BaseObserver<CmallOrderList> observer = new BaseObserver<CmallOrderList>() {
            @Override
            public void onNext(CmallOrderList response) {
                if (response != null) {
                    List<CmallOrderItem> data = response.getList();
                    if (data != null && data.size() > 0) {
                        if (mode == RequestMode.FIRST) {
                            getMvpView().showFinishData(data);
                        } else if (mode == RequestMode.LOAD_MORE) {
                            getMvpView().loadMoreFinish(data);
                        } else if (mode == RequestMode.REFRESH) {
                            getMvpView().showRefreshFinish(data);
                        }
                    } else {
                        // An empty or null list in LOAD_MORE mode reports the end of the data. In
                        // FIRST or REFRESH mode it shows the empty view, and a null response shows
                        // the empty view in every mode.
                        if (mode == RequestMode.LOAD_MORE) {
                            getMvpView().hasNoMoreData();
                        } else {
                            getMvpView().showEmptyView(null);
                        }
                    }
                } else {
                    getMvpView().showEmptyView(null);
                }
            }

            @Override
            protected void hideDialog() {
                getMvpView().hideLoading();
            }

            @Override
            protected void showDialog() {
                getMvpView().showLoading();
            }

            public void onError(ExceptionHandle.ResponseThrowable e) {
                getMvpView().errorHandler(e);
            }
        };
        // The search goes through getOrderList, the same call that status listing uses; only the
        // parameter set differs.
        RetrofitClient.getInstance(mContext).create(CMallService.class)
                .getOrderList(params)
                .compose(RetrofitClient.schedulersTransformer)

                // 读取返回的Json
                .compose(RetrofitClient.transformer)

                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * 加载订单列表
     *
     * @param order_status 订单状态，6 时请求 is_support=1
     */
    public void loadOrderList(int order_status, final int FROM, final RequestMode mode) {
        Map<String, Object> params = new HashMap<>();
        int size = 10;
        int last = 0;
        params = addOrderCommonParams(params);
        params.put("status", order_status);
        params.put("from", FROM);
        params.put("size", size);
        params.put("last", last);
        // is_support is 1 only when order_status equals Constants.ORDER_STATUS.REFUND. Any other
        // status sends is_support=0.
        if (order_status == Constants.ORDER_STATUS.REFUND) {
            params.put("is_support", 1);
        } else {
            params.put("is_support", 0);
        }
        BaseObserver<CmallOrderList> observer = new BaseObserver<CmallOrderList>() {
            @Override
            public void onNext(CmallOrderList response) {
                if (response != null) {
                    List<CmallOrderItem> data = response.getList();
                    // For example, a non-empty page in FIRST mode goes to showFinishData, in
                    // LOAD_MORE mode to loadMoreFinish, and in REFRESH mode to showRefreshFinish.
                    if (data != null && data.size() > 0) {
                        if (mode == RequestMode.FIRST) {
                            getMvpView().showFinishData(data);
                        } else if (mode == RequestMode.LOAD_MORE) {
                            getMvpView().loadMoreFinish(data);
                        } else if (mode == RequestMode.REFRESH) {
                            getMvpView().showRefreshFinish(data);
                        }
                    } else {
                        if (mode == RequestMode.LOAD_MORE) {
                            getMvpView().hasNoMoreData();
                        } else {
                            getMvpView().showEmptyView(null);
                        }
                    }
                } else {
                    getMvpView().showEmptyView(null);
                }
            }

            @Override
            protected void hideDialog() {
                getMvpView().hideLoading();
            }

            @Override
            protected void showDialog() {
                getMvpView().showLoading();
            }

            public void onError(ExceptionHandle.ResponseThrowable e) {
                getMvpView().errorHandler(e);
            }
        };
        RetrofitClient.getInstance(mContext).create(CMallService.class)
                .getOrderList(params)
                .compose(RetrofitClient.schedulersTransformer)
                .compose(RetrofitClient.transformer)  // 读取返回的Json
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * order_ids is forwarded as a single string, unparsed, and the shipping type is always
     * Constants.ORDER_SHIPPING_TYPE.SELF for a batch.
     */
    public void doBatchDelivery(String order_ids) {
        Map<String, Object> params = new HashMap<>();
        params = addOrderCommonParams(params);
        params.put("order_ids", order_ids);
        params.put("shipping_type", Constants.ORDER_SHIPPING_TYPE.SELF);
        BaseObserver<BatchDeliverResponse> observer = new BaseObserver<BatchDeliverResponse>() {
            @Override
            public void onNext(BatchDeliverResponse result) {
                // The view refreshes first and then receives the whole BatchDeliverResponse to
                // print receipts for the delivered orders.
                getMvpView().refreshView();
                getMvpView().batchPrintReceipt(result);
            }

            @Override
            protected void hideDialog() {
                getMvpView().hideLoading();
            }

            @Override
            protected void showDialog() {
                getMvpView().showLoading();
            }

            public void onError(ExceptionHandle.ResponseThrowable e) {
                // Hides the loading indicator explicitly before handing the error to the view.
                hideDialog();
                getMvpView().errorHandler(e);
            }
        };
        RetrofitClient.getInstance(mContext).create(CMallService.class)
                .doBatchDelivery(params)
                .compose(RetrofitClient.schedulersTransformer)

                // 读取返回的Json
                .compose(RetrofitClient.transformer)

                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Records receipt print time for the given order_ids string. No loading indicator is shown,
     * and success asks the view to refresh.
     */
    public void addReceiptPrintTime(String order_ids) {
        Map<String, Object> params = new HashMap<>();
        params = addOrderCommonParams(params);
        params.put("order_ids", order_ids);
        BaseObserver<CommonData> observer = new BaseObserver<CommonData>() {
            @Override
            public void onNext(CommonData response) {
                getMvpView().refreshView();
            }

            @Override
            protected void hideDialog() {

            }

            @Override
            protected void showDialog() {
            }

            public void onError(ExceptionHandle.ResponseThrowable e) {
                getMvpView().errorHandler(e);
            }
        };
        RetrofitClient.getInstance(mContext).create(CMallService.class)
                .doAddReceiptPrintTime(params)
                .compose(RetrofitClient.schedulersTransformer)

                // 读取返回的Json
                .compose(RetrofitClient.transformer)

                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * 订单发货
     */
    public void doDelivery(final int order_id, int shipping_type, String express_name, String shipping_id) {
        Map<String, Object> params = new HashMap<>();
        params = addOrderCommonParams(params);
        params.put("order_id", order_id);
        params.put("shipping_type", shipping_type);
        // The express fields are sent only as a pair. For example, a non-empty express_name with
        // an empty shipping_id sends neither, leaving only order_id and shipping_type.
        if (!TextUtils.isEmpty(express_name) && !TextUtils.isEmpty(shipping_id)) {
            params.put("express_name", express_name);
            params.put("shipping_id", shipping_id);
        }
        BaseObserver<CommonData> observer = new BaseObserver<CommonData>() {
            @Override
            public void onNext(CommonData response) {
                getMvpView().refreshView();
                // The order_id is final so the anonymous observer can capture it; the receipt is
                // printed for the requested id, not for anything read from the response.
                getMvpView().printReceipt(order_id);
            }

            @Override
            protected void hideDialog() {
                getMvpView().hideLoading();
            }

            @Override
            protected void showDialog() {
                getMvpView().showLoading();
            }

            public void onError(ExceptionHandle.ResponseThrowable e) {
                // As with batch delivery, the loading indicator is hidden explicitly before the
                // error reaches the view.
                hideDialog();
                getMvpView().errorHandler(e);
            }
        };
        RetrofitClient.getInstance(mContext).create(CMallService.class)
                .doDelivery(params)
                .compose(RetrofitClient.schedulersTransformer)

                // 读取返回的Json
                .compose(RetrofitClient.transformer)

                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * 取消订单
     */
    public void doCancelOrder(final int order_id) {
        // Sends only the common parameters plus order_id. A loading indicator is shown, and
        // success asks the view to refresh.
        Map<String, Object> params = new HashMap<>();
        params = addOrderCommonParams(params);
        params.put("order_id", order_id);
        BaseObserver<CommonData> observer = new BaseObserver<CommonData>() {
            @Override
            public void onNext(CommonData response) {
                getMvpView().refreshView();
            }

            @Override
            protected void hideDialog() {
                getMvpView().hideLoading();
            }

            @Override
            protected void showDialog() {
                getMvpView().showLoading();
            }

            public void onError(ExceptionHandle.ResponseThrowable e) {
                // Hides the loading indicator explicitly before the view's errorHandler runs.
                hideDialog();
                getMvpView().errorHandler(e);
            }
        };
        RetrofitClient.getInstance(mContext).create(CMallService.class)
                .doCancelOrder(params)
                .compose(RetrofitClient.schedulersTransformer)

                // 读取返回的Json
                .compose(RetrofitClient.transformer)

                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }
}
