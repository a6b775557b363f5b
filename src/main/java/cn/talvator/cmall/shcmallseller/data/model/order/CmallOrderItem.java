package cn.talvator.cmall.shcmallseller.data.model.order;

import java.util.List;

/**
 * One mall order. All money fields are ints with no unit given here. express_name is an int in
 * this class, unlike the String field of the same name in SelectedShippingInfo. sub_list is null
 * when no goods were supplied.
 */
public class CmallOrderItem {
    public int order_id;        //商城订单号
    public String order_sn;        //序号
    public int bonus_amount;    //商家活动优惠金额
    public int print_count;       // 小票打印次数。如果为0，证明还没打印。

    public int status;      //订单状态
    public int sub_type;    //子状态（商家分组：10是个人，21是已完成）
    public int shipping_fee;  //商家配送费
    public int shipping_type;     //是否自提（3是自提）
    public String username; //交易号
    public int rl_id;
    public String seller_remark;
    public int shop_id;       //shop_id 门店id
    public String address;  //收货地址
    public int nums;          //商品总数
    public String status_text;  //状态文本描述
    public String lastuptime;
    public int city;      //市id
    public String remark;
    public String createtime;
    public String consignee;  //收货人
    public String qr_url;
    public String city_name;  //市名称
    public String self_shipping_address; //自提地址
    public String self_shipping_time;        //自提时间
    public int amout;         //总价
    public int express_name;
    public String province_name;    //省份名称
    public String payment_text; //交易方式
    public int district;      //区id
    public String pay_time; //支付时间
    public int type;
    public String building;   //门牌号
    public List<OrderGoodsItem> sub_list;   //下级订单列表（商品）
    public int payment;       //交易方式
    public int province;   //省份id
    public String shipping_id;
    public String mobile; //收货人电话
    public int support_status;
    public String district_name;    //区名称
    public String self_shipping_name;
    public int uid;
}
