/*
 * Contract the login presenter uses to read the chosen mode and inputs from its screen and to
 * report loading, errors, a shop list or success.
 */
package cn.talvator.cmall.shcmallseller.ui.login;

import cn.talvator.cmall.shcmallseller.data.model.ShopAccountInfo;
import cn.talvator.cmall.shcmallseller.ui.base.BaseView;

import java.util.List;

public interface LoginMvpView extends BaseView{
    int getLoginType();
    String getUserName();
    String getPassword();
    void toMainActivity();
    void showShopList(List<ShopAccountInfo> shopAccountInfoList);
    void showFailedError(String errorMsg);
    void showLoading();
    void hideLoading();
}
