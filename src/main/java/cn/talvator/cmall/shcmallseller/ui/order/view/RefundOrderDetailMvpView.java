/*
 * Screen contract for a refund order detail page: show an error toast, fill in a
 * RefundOrderDetail, and refresh.
 */
package cn.talvator.cmall.shcmallseller.ui.order.view;

import cn.talvator.cmall.shcmallseller.data.model.order.RefundOrderDetail;
import cn.talvator.cmall.shcmallseller.ui.base.BaseView;

public interface RefundOrderDetailMvpView extends BaseView{
    public void showToastError(String message);
    public void fillData(RefundOrderDetail detail);
    public void refreshView();
}
