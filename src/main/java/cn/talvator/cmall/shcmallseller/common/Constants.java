/*
 * Shared integer codes for orders, payments, refunds, messages, login and verification, plus
 * display-label arrays and SharedPreferences key names. Most label arrays line up by position with
 * a code group, so a code can be used directly as an index: ORDER_STATUS_STR[ORDER_STATUS.PAYED]
 * gives the label at position 2, 待发货.
 */
package cn.talvator.cmall.shcmallseller.common;

public class Constants {

    /**
     * Host that CMallSellerApplication.getCMallURL returns when PRODUCT_API_HOST is false.
     */
    public static final String CLOUD_MALL_URL = "http://test-shop.example";
    /**
     * 各状态/类型显示文字
     */
    public static String[] ORDER_STATUS_TAB_STR = {"全部","待付款","待发货","待收货","己完成","己关闭","退款订单"};
    /**
     * Positions 0 to 6 match ORDER_STATUS ALL through REFUND; it differs from the tab labels only
     * at positions 4 and 5.
     */
    public static String[] ORDER_STATUS_STR = {"全部","待付款","待发货","待收货","交易完成","交易关闭","退款订单"};
    /**
     * Position 0 is blank because ORDER_TYPE codes start at 1, so position 3 holds the label for
     * SECONDKILL = 3.
     */
    public static String[] ORDER_TYPE_STR = {"","云商订单","帮我买订单","秒杀订单"};
    /**
     * Position 3 is blank because PAY_TYPE has no code 3; BALANCE = 4 through ALIPAY_BALANCE = 6
     * fill positions 4 to 6.
     */
    public static String[] PAY_TYPE_STR = {"","微信","支付宝","","余额","微信+余额支付","支付宝+余额支付"};
    /**
     * Positions 1 to 3 match PAYMENT WEIXIN_WEB, WEIXIN_APP and ALIPAY.
     */
    public static String[] PAYMENT_STR = {"","微信公众号","微信APP","支付宝"};
    /**
     * Positions 1 to 5 match SUPPORT_STATUS_REFUND ING through SUCCESS.
     */
    public static String[] SUPPORT_STATUS_REFUND_STR = {"","发起退款申请","驳回退款","买家二次申请退款","买家撤销退款申请","退款完成"};
    /**
     * Positions 1 to 5 match REFUND_STATUS ING through SUCCESS.
     */
    public static String[] REFUND_STATUS_STR = {"","退款申请中","同意申请退款","申请被驳回","关闭退款申请","退款完成"};
    /**
     * Positions 1 to 3 match ORDER_SHIPPING_TYPE SH, OTHER and SELF.
     */
    public static String[] ORDER_SHIPPING_TYPE_STR = {"","捎货物流","其他物流","自提"};
    public static class MESSAGE_READ_STATUS{
        public static final int UNREAD = 1;//未读
        public static final int READ = 2;//已读
    }
    /**
     * 订单 退款状态
     */
    public static class REFUND_STATUS{
        public static final int ING = 1;//申请申请中
        public static final int AGREE = 2;//同意申请退款
        public static final int REFUSED = 3;//申请被驳回
        public static final int CLOSED = 4;//关闭申请退款
        public static final int SUCCESS = 5;//退款完成
    }
    /**
     * 客服 咨询退款状态
     */
    public static class SUPPORT_STATUS_REFUND{
        public static final int ING = 1;//用户发起退款申请
        public static final int REFUSED = 2;//驳回退款
        public static final int AGAIN = 3;//买家二次申请退款
        public static final int CLOSED = 4;//买家撤销退款申请
        public static final int SUCCESS = 5;//退款完成
    }

    public static class PAYMENT{
        public static final int WEIXIN_WEB = 1;
        public static final int WEIXIN_APP = 2;
        public static final int ALIPAY = 3;
    }
    /**
     * 支付结果返回ID
     */
    public static class PAY_TYPE{
        public static final int WEI_XIN = 1;
        public static final int ALIPAY = 2;
        public static final int BALANCE = 4;
        public static final int WEIXIN_BALANCE = 5;
        public static final int ALIPAY_BALANCE = 6;
    }
    /**
     * 子订单类型
     */
    public static class ORDER_SUB_TYPE{
        public static final int CLOUD = 1;
        public static final int SPECIAL = 2;
        public static final int FREE = 3;
        public static final int INTEGRAL = 4;
        public static final int NEWIN = 5;
    }
    /**
     * 订单类别
     */
    public static class ORDER_TYPE{
        public static final int CLOUD = 1;//云商订单
        public static final int PURCHASE = 2;//帮我买啊订单
        public static final int SECONDKILL = 3;//秒杀订单
    }
    /**
     * 订单状态
     */
    public static class ORDER_STATUS{
        public static final int ALL = 0;
        public static final int UNPAY = 1;
        public static final int PAYED = 2;
        public static final int DELIVERED = 3 ;
        public static final int SUCCESS = 4;
        public static final int CLOSED = 5;
        public static final int REFUND = 6;
    }
    /**
     * 用户状态
     */
    public static class USER_STATUS{
        public static final int NORMAL = 0;//用户正常
        public static final int FORBIDDEN = 1;//用户禁用
    }
    /**
     * 登录方式
     */
    public static class LOGIN_TYPE {
        public static final int PHONE = 1;
        public static final int ACCOUNT = 2;
    }
    /**
     * 订单物流方式
     */
    public static class ORDER_SHIPPING_TYPE{
        public static final int SH = 1;
        public static final int OTHER = 2;
        public static final int SELF = 3;
    }
    /**
     * 验证码类型
     */
    public static class VERIFY_CODE_TYPE {
        public static final int SMS = 0;//短信验证码
        public static final int VOICE = 1;//语音验证码
    }

    /**
     * SharedPreferences使用常量
     */
    public static class PREFERENCES_KEY {
        public static final String UID = "UID";
        public static final String TOKEN = "TOKEN";
        public static final String SHOPINFO = "SHOPINFO";
        public static final String SHOPACCOUNTINFO = "SHOPACCOUNTINFO";
        public static final String LOGIN_TYPE = "LOGIN_TYPE";
        public static final String USERINFO = "USERINFO";
        /**
         * The stored key text differs from the field name, so reads and writes must go through
         * this constant rather than the literal FIRST_OPEN.
         */
        public static final String FIRST_OPEN = "APP_FIRST_OPEN";
    }
}
