/*
 * Wraps a list of CmallOrderItem orders behind a plain getter and setter.
 */
package cn.talvator.cmall.shcmallseller.data.model.order;

import java.util.List;

public class CmallOrderList {
    private List<CmallOrderItem> list;

    public List<CmallOrderItem> getList() {
        return list;
    }

    public void setList(List<CmallOrderItem> list) {
        this.list = list;
    }
}
