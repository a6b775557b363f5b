/*
 * Sends the login, verification code, shop list and device report requests and turns their replies
 * into calls on the attached LoginMvpView. login is the entry point: on success it stores the
 * user's session fields in the application object and preferences, then either opens the main
 * screen directly (account login) or fetches the shops for the returned phone number (phone
 * login), and in both cases reports the device. Each request is a parameter map passed through
 * RetrofitClient's two shared transformers and subscribed on the io scheduler with a BaseObserver
 * whose callbacks report back to the view.
 */
package cn.talvator.cmall.shcmallseller.ui.login;

import android.content.Context;

import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.common.utils.AppUtils;
import cn.talvator.cmall.shcmallseller.common.utils.DeviceUtils;
import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;
import cn.talvator.cmall.shcmallseller.data.model.CommonData;
import cn.talvator.cmall.shcmallseller.data.model.ShopAccountInfo;
import cn.talvator.cmall.shcmallseller.data.model.ShopAccountList;
import cn.talvator.cmall.shcmallseller.data.model.User;
import cn.talvator.cmall.shcmallseller.data.remote.BaseObserver;
import cn.talvator.cmall.shcmallseller.data.remote.CMallService;
import cn.talvator.cmall.shcmallseller.data.remote.RetrofitClient;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.base.BasePresenter;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class LoginPresenter extends BasePresenter<LoginMvpView> {


    public LoginPresenter(Context context) {
        super(context);
    }

    /**
     * Reports the app version and phone brand, OS version and model for the logged-in user,
     * authenticated by the user's uid and token; the reply is ignored and only a failure reaches
     * the view.
     */
    public void getUserDevice(User user) {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_uid", user.getAd_uid());
        params.put("app_version", AppUtils.getAppVersion(mContext));
        params.put("device_name", DeviceUtils.getBrand());
        params.put("device_version", DeviceUtils.getOsVersion());
        params.put("device_mode", DeviceUtils.getModel());
        params.put("mobile_type", 2);
        params.put("token", user.getToken());
        // Integer division turns milliseconds into whole seconds, e.g. 1,500,999 ms becomes 1500.
        params.put("time", System.currentTimeMillis() / 1000);

        BaseObserver<CommonData> observer = new BaseObserver<CommonData>() {
            @Override
            public void onNext(CommonData commonData) {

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
                Timber.tag("LoginPresenter").d("message=%s", e.getMessage());
                getMvpView().showFailedError(e.message);
            }
        };

        RetrofitClient.getInstance(mContext).create(CMallService.class)
                .getUserDevice(params)
                .compose(RetrofitClient.schedulersTransformer)
                .compose(RetrofitClient.transformer)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    public void getShopList(String mobile) {
        Map<String, Object> params = new HashMap<>();
        // The map is replaced by the one addCommonParams returns, so the extra keys below must be
        // added after this call.
        params = addCommonParams(params);
        params.put("phone", mobile);
        params.put("size", 10);
        params.put("from",0);
        params.put("last",0);
        BaseObserver<ShopAccountList> observer = new BaseObserver<ShopAccountList>() {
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
                Timber.tag("LoginPresenter").d("message=%s", e.getMessage());
                getMvpView().showFailedError(e.message);
            }

            @Override
            public void onNext(ShopAccountList shopAccountList) {
                // Chooses by shop count: zero shows an error, one is saved and becomes the session
                // with no picker, and more than one is handed to the view so the user can pick.
                int shopNumber = shopAccountList.getList().size();
                if (shopNumber > 0) {
                    if (shopNumber > 1) {
                           getMvpView().showShopList(shopAccountList.getList());
                    } else {
                        ShopAccountInfo shopAccountInfo = shopAccountList.getList().get(0);
                        // In the single-shop case the shop's uid, token and shop id overwrite the
                        // values stored from the login reply; the push alias keeps the value set
                        // by login.
                        PreferencesManager.putObject(Constants.PREFERENCES_KEY.SHOPACCOUNTINFO, shopAccountInfo);
                        mApp.setUID(shopAccountInfo.getAd_uid());
                        mApp.setTOKEN(shopAccountInfo.getToken());
                        mApp.setSHOP_ID(shopAccountInfo.getShop_id());
                        getMvpView().toMainActivity();
                    }
                } else {
                    getMvpView().showFailedError("目前账号还没有要管理的店铺");
                }

            }
        };

        RetrofitClient.getInstance(mContext).create(CMallService.class)
                .getShopList(params)
                .compose(RetrofitClient.schedulersTransformer)
                .compose(RetrofitClient.transformer)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    public void login() {
        Map<String, Object> params = new HashMap<>();

        // Captured as a final local so the reply is handled with the mode in force when the
        // request was sent, even if the user switches tabs while waiting.
        final int login_type = getMvpView().getLoginType();
        if (login_type == Constants.LOGIN_TYPE.PHONE) {
            // Phone login sends the number and code under mobile/vcode, account login sends
            // account/password; the mode value itself also goes in "type".
            params.put("mobile", getMvpView().getUserName());
            params.put("vcode", getMvpView().getPassword());
        } else {
            params.put("account", getMvpView().getUserName());
            params.put("password", getMvpView().getPassword());

        }
        params.put("type", getMvpView().getLoginType());
        params.put("time", System.currentTimeMillis() / 1000);

        BaseObserver<User> observer = new BaseObserver<User>() {

            @Override
            public void onNext(User user) {
                // Session fields are set and the user and mode are persisted before any
                // navigation, so the next screen can read them.
                mApp.setUID(user.getAd_uid());
                mApp.setTOKEN(user.getToken());
                mApp.setSHOP_ID(user.getShop_id());
                mApp.setUMENG_ALIAS(user.getAlias());
                PreferencesManager.putObject(Constants.PREFERENCES_KEY.USERINFO, user);
                PreferencesManager.putInt(Constants.PREFERENCES_KEY.LOGIN_TYPE, login_type);
                if (login_type == Constants.LOGIN_TYPE.PHONE) {
                    // Phone login needs a shop chosen before entering, so it continues into
                    // getShopList with the phone number from the reply rather than the typed one.
                    getShopList(user.getMobile_phone());
                } else {
                    getMvpView().toMainActivity();
                }
                // Called after the navigation branch in both modes, so the device report goes out
                // whichever screen comes next.
                getUserDevice(user);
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
                Timber.tag("LoginPresenter").d("message=%s", e.getMessage());
                getMvpView().showFailedError(e.message);
            }
        };
        Timber.tag("LoginPresenter").d("Requet");
        RetrofitClient.getInstance(mContext).create(CMallService.class)


                .login(params)
                .compose(RetrofitClient.schedulersTransformer)
                .compose(RetrofitClient.transformer)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);

    }

    public void sendVerifyCode(int type) {
        Map<String, Object> params = new HashMap<>();
        // Reads the number through getUserName, which returns the phone field only while the
        // activity is in phone mode.
        params.put("mobile", getMvpView().getUserName());
        params.put("sms_type", type);
        params.put("time", System.currentTimeMillis() / 1000);

        BaseObserver<CommonData> observer = new BaseObserver<CommonData>() {
            @Override
            public void onNext(CommonData commonData) {

            }

            // Both dialog hooks are empty, so requesting a code shows no loading indicator; the
            // activity's countdown is the only feedback.
            @Override
            protected void hideDialog() {

            }

            @Override
            protected void showDialog() {

            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // Failures go to the view's errorHandler rather than showFailedError like the
                // other requests.
                getMvpView().errorHandler(e);
            }
        };
        RetrofitClient.getInstance(mContext).create(CMallService.class)
                .sendVerifyCode(params)
                .compose(RetrofitClient.schedulersTransformer)
                .compose(RetrofitClient.transformer)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }


}
