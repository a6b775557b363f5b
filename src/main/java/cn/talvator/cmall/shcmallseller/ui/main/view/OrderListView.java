/*
 * List-view contract for orders that receives finished order items, prints one receipt by its int
 * order id, and prints receipts from a batch delivery response.
 */
package cn.talvator.cmall.shcmallseller.ui.main.view;

import cn.talvator.cmall.shcmallseller.data.model.order.BatchDeliverResponse;
import cn.talvator.cmall.shcmallseller.data.model.order.CmallOrderItem;
import cn.talvator.cmall.shcmallseller.ui.base.BaseListView;

import java.util.List;

public interface OrderListView extends BaseListView {

    void showFinishData(List<CmallOrderItem> orders);

    void printReceipt(int order_id);

    void batchPrintReceipt(BatchDeliverResponse batchDeliverResponse);

}
