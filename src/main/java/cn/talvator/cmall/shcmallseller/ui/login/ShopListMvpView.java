/*
 * Callbacks the shop-list presenter makes into its screen: a fetched shop list, or an error
 * message to show.
 */
package cn.talvator.cmall.shcmallseller.ui.login;

import cn.talvator.cmall.shcmallseller.data.model.ShopAccountInfo;
import cn.talvator.cmall.shcmallseller.ui.base.BaseView;

import java.util.List;

public interface ShopListMvpView extends BaseView {

	void fillData(List<ShopAccountInfo> shopAccountInfos);

	void showFailedError(String errorMsg);

}
