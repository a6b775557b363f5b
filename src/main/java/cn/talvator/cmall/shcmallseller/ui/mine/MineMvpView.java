/*
 * View contract for the mine screen that covers loading indicators, a failure message string, and
 * a shop-info display call that takes no arguments.
 */
package cn.talvator.cmall.shcmallseller.ui.mine;

import cn.talvator.cmall.shcmallseller.ui.base.BaseView;

public interface MineMvpView extends BaseView
{
    @Override
    void showLoading();

    @Override
    void hideLoading();

    void showFailedError(String error);

    void showShopInfo();
}
