/*
 * Holds one order log entry with its ids, a status code, createtime and time_text.
 */
package cn.talvator.cmall.shcmallseller.data.model.order;

public class OrderActionItem {
    public int au_id;
    public int oa_id;       //订单日志id
    public int status;
    public int o_id;        //订单号（商城为订单号，退款为退单号）
    public String createtime;
    public String time_text;
}
