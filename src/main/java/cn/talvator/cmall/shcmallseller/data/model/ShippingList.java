/*
 * Wraps a list of ShippingInfo delivery options. Each option carries its value, name, fee, tips
 * and distance, plus a private selected flag exposed through isSelected and setSelected.
 */
package cn.talvator.cmall.shcmallseller.data.model;

import java.util.List;

public class ShippingList {

    public List<ShippingInfo> list;

    public List<ShippingInfo> getList() {
        return list;
    }

    public void setList(List<ShippingInfo> list) {
        this.list = list;
    }

    /**
     * A non-static inner class, so creating an instance in code needs an enclosing ShippingList.
     */
    public class ShippingInfo {

        public int value;
        public String name;
        public int fee;
        public String tips;
        public String distance;
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
