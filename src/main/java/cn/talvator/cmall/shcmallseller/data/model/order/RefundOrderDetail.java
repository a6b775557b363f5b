/*
 * Pairs a RefundInfo with a CmallOrderItem in one holder.
 */
package cn.talvator.cmall.shcmallseller.data.model.order;

public class RefundOrderDetail {
    public RefundInfo refund;
    public CmallOrderItem order;
}
