/*
 * Loads a refund request's detail and submits the seller's decision on it, reporting each outcome
 * to the attached refund detail view. Both methods add their own fields to the shared order
 * parameters, wrap the view callbacks in a BaseObserver, and run the CMallService call through the
 * RetrofitClient transformers before subscribing. A successful decision only asks the view to
 * refresh.
 */
package cn.talvator.cmall.shcmallseller.ui.order.presenter;

import android.content.Context;

import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.data.model.CommonData;
import cn.talvator.cmall.shcmallseller.data.model.order.RefundOrderDetail;
import cn.talvator.cmall.shcmallseller.data.remote.BaseObserver;
import cn.talvator.cmall.shcmallseller.data.remote.CMallService;
import cn.talvator.cmall.shcmallseller.data.remote.RetrofitClient;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.base.BasePresenter;
import cn.talvator.cmall.shcmallseller.ui.order.view.RefundOrderDetailMvpView;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class RefundOrderDetailPresenter extends BasePresenter<RefundOrderDetailMvpView> {

    public RefundOrderDetailPresenter(Context context) {
        super(context);
    }


    /**
     * On success the whole RefundOrderDetail goes to fillData. Failures go to errorHandler, while
     * decision failures go to a toast.
     */
    public void getRefundDetail(int order_id){
        Map<String, Object> params = new HashMap<>();
        params =addOrderCommonParams(params);
        params.put("order_id",order_id);
        BaseObserver<RefundOrderDetail> observer = new BaseObserver<RefundOrderDetail>() {
            @Override
            public void onNext(RefundOrderDetail refundOrderDetail) {
                getMvpView().fillData(refundOrderDetail);
            }

            @Override
            protected void hideDialog() {
                getMvpView().hideLoading();
            }

            @Override
            protected void showDialog() {
                getMvpView().showLoading();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // hideDialog is called directly here, so the loading indicator is dismissed before
                // errorHandler runs.
                hideDialog();
                getMvpView().errorHandler(e);
            }
        };
        RetrofitClient.getInstance(mContext).create(CMallService.class).getRefundDetails(params)
                .compose(RetrofitClient.schedulersTransformer)
                .compose(RetrofitClient.transformer)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }


    /**
     * Submits a status decision for refund record rl_id of order order_id.
     */
    public void doRefundDispose(int order_id, int rl_id, int status, String refuse_reason) {
        Timber.e("RefundOrderDtail,getOrderDetail");
        Map<String, Object> params = new HashMap<>();
        params =addOrderCommonParams(params);
        params.put("rl_id",rl_id);
        params.put("status",status);
        // refuse_reason is added only when status equals REFUND_STATUS.REFUSED. For any other
        // status it is dropped, so callers may pass null in that case.
        if (status == Constants.REFUND_STATUS.REFUSED){
            params.put("refuse_reason", refuse_reason);
        }
        // order_id is put last, but a HashMap keeps no insertion order, so this placement has no
        // effect on the request.
        params.put("order_id",order_id);
        BaseObserver<CommonData> observer = new BaseObserver<CommonData>() {
            @Override
            public void onNext(CommonData commonData) {
                // The response content is ignored; the view is only told to refresh.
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

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // Reads getMessage() rather than the message field that OrderDetailPresenter uses.
                // The same text is logged at debug level and then shown as a toast.
                Timber.tag("OrderDetail").d("message=%s", e.getMessage());
                getMvpView().showToastError(e.getMessage());
            }
        };
        RetrofitClient.getInstance(mContext).create(CMallService.class).refundDispose(params)
                .compose(RetrofitClient.schedulersTransformer)
                .compose(RetrofitClient.transformer)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);

    }
}
