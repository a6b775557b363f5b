/*
 * Screen contract for an order detail page: show an error toast, fill in an OrderDetail, refresh,
 * and print a receipt.
 */
package cn.talvator.cmall.shcmallseller.ui.order.view;

import cn.talvator.cmall.shcmallseller.data.model.order.OrderDetail;
import cn.talvator.cmall.shcmallseller.ui.base.BaseView;

public interface OrderDetailMvpView extends BaseView{
    public void showToastError(String message);
    public void fillData(OrderDetail detail);
    public void refreshView();
    public void printReceipt();
}
