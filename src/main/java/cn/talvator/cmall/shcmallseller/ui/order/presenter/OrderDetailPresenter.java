/*
 * Sends the seller's order requests (fetch detail, cancel, confirm delivery and record receipt
 * print time) and passes each result to the attached order detail view. Every method takes the
 * same path. It starts from the shared order parameters, adds its own fields, builds a
 * BaseObserver whose callbacks call the view, then runs the matching CMallService call through
 * both RetrofitClient transformers and subscribes. Callbacks fetch the view through getMvpView
 * when they fire, not when the request starts.
 */
package cn.talvator.cmall.shcmallseller.ui.order.presenter;

import android.content.Context;
import android.support.annotation.Nullable;

import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.data.model.CommonData;
import cn.talvator.cmall.shcmallseller.data.model.order.OrderDetail;
import cn.talvator.cmall.shcmallseller.data.remote.BaseObserver;
import cn.talvator.cmall.shcmallseller.data.remote.CMallService;
import cn.talvator.cmall.shcmallseller.data.remote.RetrofitClient;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.base.BasePresenter;
import cn.talvator.cmall.shcmallseller.ui.order.view.OrderDetailMvpView;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Each public method returns before its request completes and reports only through the view's
 * callbacks.
 */
public class OrderDetailPresenter extends BasePresenter<OrderDetailMvpView> {

    public OrderDetailPresenter(Context context) {
        super(context);
    }


    /**
     * Loads one order by id. On success the whole OrderDetail goes to fillData; on failure the
     * exception goes to errorHandler rather than to a toast, unlike cancel and delivery.
     */
    public void getOrderDetail(int order_id) {
        Timber.e("OrderDtail,getOrderDetail");
        Map<String, Object> params = new HashMap<>();
        // The map returned by addOrderCommonParams replaces params, so order_id is added to
        // whatever map that call hands back.
        params = addOrderCommonParams(params);
        params.put("order_id",order_id);
        BaseObserver<OrderDetail> observer = new BaseObserver<OrderDetail>() {

            @Override
            public void onNext(OrderDetail orderDetail) {
                getMvpView().fillData(orderDetail);
            }

            // The showDialog and hideDialog hooks drive the view's loading indicator for this
            // request.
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
                getMvpView().errorHandler(e);
            }
        };
        // A service proxy is created for each request. schedulersTransformer and then transformer
        // are applied before subscribing, so onNext receives a typed OrderDetail and onError
        // receives a ResponseThrowable.
        RetrofitClient.getInstance(mContext).create(CMallService.class).getOrderDetail(params)
                .compose(RetrofitClient.schedulersTransformer)
                .compose(RetrofitClient.transformer)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }


    /**
     * 取消订单
     */
    public void doCancelOrder(int order_id){
        // The CommonData returned on success is never read; only refreshView is called.
        Map<String, Object> params = new HashMap<>();
        params = addOrderCommonParams(params);
        params.put("order_id",order_id);
        BaseObserver<CommonData> observer = new BaseObserver<CommonData>() {
            @Override
            public void onNext(CommonData commonData) {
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
                // Failures show e.message as a toast, so that field's text is what the seller
                // sees.
                getMvpView().showToastError(e.message);
            }

        };
        RetrofitClient.getInstance(mContext).create(CMallService.class).doCancelOrder(params)
                .compose(RetrofitClient.schedulersTransformer)
                .compose(RetrofitClient.transformer)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * 确认发货
     */
    public void doDelivery(int order_id,int shipping_type,@Nullable String express_name,@Nullable String shipping_id){
        Map<String, Object> params = new HashMap<>();
        params =addOrderCommonParams(params);
        params.put("order_id",order_id);
        params.put("shipping_type",shipping_type);
        // express_name and shipping_id are sent only when shipping_type equals
        // ORDER_SHIPPING_TYPE.OTHER. For any other type, both nullable arguments are ignored even
        // if non-null. For OTHER, a null value is put into the map as it is.
        if(shipping_type == Constants.ORDER_SHIPPING_TYPE.OTHER){
            params.put("express_name",express_name);
            params.put("shipping_id",shipping_id);
        }
        BaseObserver<CommonData> observer = new BaseObserver<CommonData>() {
            @Override
            public void onNext(CommonData commonData) {
                // refreshView runs before printReceipt, so printing is requested only after the
                // view has been asked to refresh.
                getMvpView().refreshView();
                getMvpView().printReceipt();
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
                getMvpView().showToastError(e.message);
            }

        };
        RetrofitClient.getInstance(mContext).create(CMallService.class).doDelivery(params)
                .compose(RetrofitClient.schedulersTransformer)
                .compose(RetrofitClient.transformer)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * 增加小票打印时间
     */
    public void addReceiptPrintTime(String order_ids){
        // order_ids is passed through as a single string, with no splitting or checking here.
        Map<String, Object> params = new HashMap<>();
        params = addOrderCommonParams(params);
        params.put("order_ids",order_ids);
        BaseObserver<CommonData> observer = new BaseObserver<CommonData>() {

            @Override
            public void onNext(CommonData commonData) {
                getMvpView().refreshView();
            }

            // Both dialog hooks are empty, so recording the print time shows no loading indicator.
            @Override
            protected void hideDialog() {
            }

            @Override
            protected void showDialog() {
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // Unlike cancel and delivery, a failure here goes to errorHandler with the whole
                // exception instead of a toast.
                getMvpView().errorHandler(e);
            }

        };

        RetrofitClient.getInstance(mContext).create(CMallService.class).doAddReceiptPrintTime(params)
                .compose(RetrofitClient.schedulersTransformer)
                .compose(RetrofitClient.transformer)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }
}
