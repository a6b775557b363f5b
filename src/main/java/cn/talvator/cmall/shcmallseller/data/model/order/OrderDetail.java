/*
 * Pairs one CmallOrderItem with its list of OrderActionItem log entries.
 */
package cn.talvator.cmall.shcmallseller.data.model.order;

import java.util.List;

public class OrderDetail {
    public CmallOrderItem order;
    public List<OrderActionItem> action_list;
}
