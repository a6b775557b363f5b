/*
 * Holds the outcome of a batch delivery as two int arrays of order ids, one for successes and one
 * for failures; either stays null if never set.
 */
package cn.talvator.cmall.shcmallseller.data.model.order;

/**
 * 批量配送结果
 */

public class BatchDeliverResponse {
    /**
     * 发货成功订单ids
     */
    private int[] success_ids;
    /**
     * 发货失败订单ids
     */
    private int[] failed_ids;

    public void setSuccess_ids(int[] success_ids) {
        this.success_ids = success_ids;
    }

    public int[] getSuccess_ids() {
        return success_ids;
    }

    public void setFailed_ids(int[] failed_ids) {
        this.failed_ids = failed_ids;
    }

    public int[] getFailed_ids() {
        return failed_ids;
    }


}
