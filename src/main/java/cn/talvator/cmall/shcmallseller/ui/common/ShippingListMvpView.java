/*
 * Contract the presenter uses to hand loaded shipping options to the screen.
 */
package cn.talvator.cmall.shcmallseller.ui.common;

import cn.talvator.cmall.shcmallseller.data.model.ShippingList;
import cn.talvator.cmall.shcmallseller.ui.base.BaseView;

import java.util.List;

public interface ShippingListMvpView extends BaseView {
    void fillData(List<ShippingList.ShippingInfo> shippingList);
}
