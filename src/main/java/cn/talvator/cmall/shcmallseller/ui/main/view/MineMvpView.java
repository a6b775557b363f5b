/*
 * View contract that adds one call for showing a ShopInfo on top of BaseView.
 */
package cn.talvator.cmall.shcmallseller.ui.main.view;

import cn.talvator.cmall.shcmallseller.data.model.ShopInfo;
import cn.talvator.cmall.shcmallseller.ui.base.BaseView;

public interface MineMvpView extends BaseView {

    void showShopInfo(ShopInfo shopInfo);

}
