/*
 * Title and content string pair set through its single constructor; both fields stay public and
 * mutable.
 */
package cn.talvator.cmall.shcmallseller.data.model.order;

public class OrderInfoItem {
    public String info_title;
    public String info_content;

    public OrderInfoItem(String info_title, String info_content) {
        this.info_title = info_title;
        this.info_content = info_content;
    }
}
