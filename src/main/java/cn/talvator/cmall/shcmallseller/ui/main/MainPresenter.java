/*
 * Loads index point data for the main screen and delivers it to the attached MainMvpView. The
 * result and any handled error go to the view only while it is attached.
 */
package cn.talvator.cmall.shcmallseller.ui.main;

import android.content.Context;

import cn.talvator.cmall.shcmallseller.data.model.IndexPoint;
import cn.talvator.cmall.shcmallseller.data.remote.BaseObserver;
import cn.talvator.cmall.shcmallseller.data.remote.CMallService;
import cn.talvator.cmall.shcmallseller.data.remote.RetrofitClient;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.base.BasePresenter;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MainPresenter extends BasePresenter<MainMvpView> {

    public MainPresenter(Context context) {
        super(context);
    }

    /**
     * Builds the request from the shared order parameters, calls the service's getIndexPoint, and
     * sends either the result to setIndexPoint or the error to errorHandler.
     */
    public void getIndexPoint(){
        Map<String, Object> params = new HashMap<>();
        // addOrderCommonParams returns the map to send, so its result replaces params.
        params = addOrderCommonParams(params);
        BaseObserver<IndexPoint> observer = new BaseObserver<IndexPoint>() {
            @Override
            public void onNext(IndexPoint indexPoint) {
                // The screen may have closed while the request ran.
                if (isViewAttached()) {
                    getMvpView().setIndexPoint(indexPoint);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                if (isViewAttached()) {
                    // Errors reach the view already wrapped as ExceptionHandle.ResponseThrowable.
                    getMvpView().errorHandler(e);
                }
            }

            // Both dialog hooks are empty, so this request shows no progress dialog.
            @Override
            protected void showDialog() {

            }

            @Override
            protected void hideDialog() {

            }
        };
        // The schedulers transformer and then the response transformer are applied before
        // subscribing, and the subscription runs on the io scheduler.
        RetrofitClient.getInstance(mContext).create(CMallService.class)
                .getIndexPoint(params)
                .compose(RetrofitClient.schedulersTransformer)
                .compose(RetrofitClient.transformer)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }
}
