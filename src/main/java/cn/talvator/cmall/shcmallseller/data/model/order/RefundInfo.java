/*
 * Holds one refund record: ids, status codes, refund type and reason, paid and refund amounts as
 * ints, three proof image strings, and timestamps. Nothing here checks how the amounts relate to
 * one another.
 */
package cn.talvator.cmall.shcmallseller.data.model.order;

public class RefundInfo {
    public String lastupdtime;
    public int refund_type;
    public String remark;
    public int money_paid;
    public String out_trad_no;
    public String refuse_reason;
    public int balance_paid;
    public int status;
    public int rl_id;
    public int payment;
    public String createtime;
    public int sub_payment;
    public int refund_reason;
    public String refund_reason_text;
    public String refund_sn;
    public int oc_id;
    public int order_id;
    public String proof_img1;
    public String proof_img2;
    public String proof_img3;
    public int refund_amout;
    public int deliver_status;
}
