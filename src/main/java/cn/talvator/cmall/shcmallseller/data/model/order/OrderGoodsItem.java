/*
 * Holds one goods line of an order with ids, quantity, price and amounts. sku_text is typed
 * Object, so readers must check its runtime type before casting.
 */
package cn.talvator.cmall.shcmallseller.data.model.order;

public class OrderGoodsItem {
    public int goods_id;
    public String ssd_ids;
    public int goods_number;
    public int amout;
    public int bonus_amount;
    public int shipping_fee;
    public int order_id;
    public int price;
    public String goods_name;
    public String goods_img;
    public Object sku_text; //商品属性

    public class SKUText {
        public String sku_text;
    }
}
