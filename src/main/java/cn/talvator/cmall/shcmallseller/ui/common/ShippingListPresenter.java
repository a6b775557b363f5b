/*
 * Loads the shipping options for one order and passes them to the attached view through fillData,
 * or passes a failure to its errorHandler. Each call builds a fresh parameter map and observer and
 * starts one request on the service's getShippingList.
 */
package cn.talvator.cmall.shcmallseller.ui.common;

import android.content.Context;

import cn.talvator.cmall.shcmallseller.data.model.ShippingList;
import cn.talvator.cmall.shcmallseller.data.remote.BaseObserver;
import cn.talvator.cmall.shcmallseller.data.remote.CMallService;
import cn.talvator.cmall.shcmallseller.data.remote.RetrofitClient;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.base.BasePresenter;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ShippingListPresenter extends BasePresenter<ShippingListMvpView> {
    public ShippingListPresenter(Context context) {
        super(context);
    }

    /**
     * 配送方式列表
     * @param order_id 订单ID
     */
    public void getShippingList(int order_id) {
        Map<String, Object> params = new HashMap<>();
        // The shared order parameters are added first and the returned map is kept, then order_id
        // is added to it.
        params = addOrderCommonParams(params);

        params.put("order_id", order_id);

        // The dialog hooks are empty, so no loading indicator is shown. A failed request leaves the
        // list unfilled and is reported through the view's errorHandler.
        BaseObserver<ShippingList> observer = new BaseObserver<ShippingList>() {
            @Override
            protected void showDialog() {

            }

            @Override
            public void onNext(ShippingList shippingList) {
                // If the view was detached, for example after the screen's onDestroy, the result
                // is dropped.
                if (isViewAttached()) {
                    getMvpView().fillData(shippingList.getList());
                }
            }

            @Override
            protected void hideDialog() {

            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                if (isViewAttached()) {
                    getMvpView().errorHandler(e);
                }
            }
        };

        // The two RetrofitClient transformers are applied and the subscription is made on the io
        // scheduler.
        RetrofitClient.getInstance(mContext).create(CMallService.class)
                .getShippingList(params)
                .compose(RetrofitClient.schedulersTransformer)
                .compose(RetrofitClient.transformer)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

}
