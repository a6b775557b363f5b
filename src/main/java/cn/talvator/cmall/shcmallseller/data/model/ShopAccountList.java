/*
 * Wraps a list of ShopAccountInfo entries behind a plain getter and setter.
 */
package cn.talvator.cmall.shcmallseller.data.model;

import java.util.List;

public class ShopAccountList {
    public List<ShopAccountInfo> list;

    public List<ShopAccountInfo> getList() {
        return list;
    }

    public void setList(List<ShopAccountInfo> list) {
        this.list = list;
    }
}
