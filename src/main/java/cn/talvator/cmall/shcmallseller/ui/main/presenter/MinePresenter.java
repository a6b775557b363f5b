/*
 * Loads shop information for a MineMvpView. The constructor replaces the default ShopAccountInfo
 * and User with the objects cached in PreferencesManager. loadShopInfo then uses them to choose
 * the user_type parameter, trying the account info first, then the user, then a fixed literal.
 * Every view callback in the observer first checks isViewAttached, so a response that arrives
 * after the view detaches is logged rather than delivered. The built request chain is kept in
 * mObservable.
 */
package cn.talvator.cmall.shcmallseller.ui.main.presenter;

import android.content.Context;

import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;
import cn.talvator.cmall.shcmallseller.data.model.ShopAccountInfo;
import cn.talvator.cmall.shcmallseller.data.model.ShopInfo;
import cn.talvator.cmall.shcmallseller.data.model.User;
import cn.talvator.cmall.shcmallseller.data.remote.BaseObserver;
import cn.talvator.cmall.shcmallseller.data.remote.CMallService;
import cn.talvator.cmall.shcmallseller.data.remote.RetrofitClient;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.base.BasePresenter;
import cn.talvator.cmall.shcmallseller.ui.main.view.MineMvpView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class MinePresenter extends BasePresenter<MineMvpView> {

    /**
     * Holds the default object only until the constructor overwrites it with the cached value,
     * which the later null checks allow to be null.
     */
    public ShopAccountInfo mShopAccountInfo = new ShopAccountInfo();
    public Observable mObservable;
    public User mUser = new User();

    public MinePresenter(Context mContext) {
        super(mContext);
        // After construction both fields hold exactly what the preferences return, because the
        // field initializers run first and are then overwritten.
        mShopAccountInfo = PreferencesManager.getObject(Constants.PREFERENCES_KEY.SHOPACCOUNTINFO, ShopAccountInfo.class);
        mUser = PreferencesManager.getObject(Constants.PREFERENCES_KEY.USERINFO, User.class);
    }

    /**
     * 获取店铺信息
     */
    public void loadShopInfo() {
        Map<String, Object> params = new HashMap<>();
        params = addOrderCommonParams(params);
        // Precedence is account info, then user, then the literal. For example, with no cached
        // account info but a cached User, the User's user_type is sent.
        if (mShopAccountInfo != null) {
            params.put("user_type", mShopAccountInfo.getUser_type());
        } else if (mUser != null) {
            params.put("user_type", mUser.getUser_type());
        } else {
            // This fallback applies only when both cached objects are null, and the literal is
            // sent as is.
            params.put("user_type", "sdds");
        }
        BaseObserver<ShopInfo> observer = new BaseObserver<ShopInfo>() {
            @Override
            public void onNext(ShopInfo response) {
                Timber.tag("MinePresenter").d("onNext");
                // If the view detached while the request was in flight, the result is dropped and
                // only a log line is written.
                if (isViewAttached()) {
                    if (response != null) {
                        getMvpView().showShopInfo(response);
                    }
                } else {
                    Timber.tag("MinePresenter").d("viewDetached");
                }
            }

            @Override
            protected void hideDialog() {
                // The same attachment guard protects the loading hooks and onError, so none of
                // them touch a detached view.
                if (isViewAttached()) {
                    getMvpView().hideLoading();
                }
            }

            @Override
            protected void showDialog() {
                if (isViewAttached()) {
                    getMvpView().showLoading();
                }
            }

            public void onError(ExceptionHandle.ResponseThrowable e) {
                if (isViewAttached()) {
                    getMvpView().errorHandler(e);
                }
            }
        };
        // mObservable is reassigned on every call, so it refers only to the most recent shop-info
        // request chain.
        mObservable = RetrofitClient.getInstance(mContext).create(CMallService.class)
                .getShopInfo(params)
                .compose(RetrofitClient.schedulersTransformer)
                .compose(RetrofitClient.transformer)  // 读取返回的Json
                .subscribeOn(Schedulers.io());
        // The request starts only when this subscription is made.
        mObservable.subscribe(observer);
    }
}
