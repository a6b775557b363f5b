/*
 * Declares the seller app's HTTP API as a Retrofit interface. Each method maps one server path to
 * an RxJava Observable, so nothing is sent until a caller subscribes. Most calls put every
 * parameter in the URL query string through @QueryMap, even for POST, and receive JSON wrapped in
 * BaseResponse around a typed payload. The parameter maps are built by presenters, and
 * BasePresenter's addCommonParams and addOrderCommonParams add the token, user id, timestamp and
 * version fields.
 */
package cn.talvator.cmall.shcmallseller.data.remote;

import cn.talvator.cmall.shcmallseller.data.model.BaseResponse;
import cn.talvator.cmall.shcmallseller.data.model.CommonData;
import cn.talvator.cmall.shcmallseller.data.model.IndexPoint;
import cn.talvator.cmall.shcmallseller.data.model.ShippingList;
import cn.talvator.cmall.shcmallseller.data.model.ShopAccountList;
import cn.talvator.cmall.shcmallseller.data.model.ShopInfo;
import cn.talvator.cmall.shcmallseller.data.model.User;
import cn.talvator.cmall.shcmallseller.data.model.order.BatchDeliverResponse;
import cn.talvator.cmall.shcmallseller.data.model.order.CmallOrderList;
import cn.talvator.cmall.shcmallseller.data.model.order.MsgInfoList;
import cn.talvator.cmall.shcmallseller.data.model.order.OrderDetail;
import cn.talvator.cmall.shcmallseller.data.model.order.RefundOrderDetail;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Interface fields are implicitly public static final; the relative paths below resolve against
 * whichever of these roots the Retrofit builder is given.
 */
public interface CMallService {
    //正式版本
    String Product_Base_URL = "https://api.example/";
    //测试版本
    String Test_Base_URL = "https://test-api.example/";

    /**
     * @Title: login
     * @Description: 登录
     */
    @POST("user/login")
    Observable<BaseResponse<User>> login(@QueryMap Map<String, Object> params);

    /**
     * With encoded = true, slashes in url are kept as path separators, so a multi-segment path
     * such as "order/list" works; the result is always parsed as a User payload whatever the path
     * returns.
     */
    @POST("{url}")
    Observable<BaseResponse<User>> executePost(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, String> params);

    /**
     * The wildcard payload type means callers must cast the data they get back.
     */
    @GET("{url}")
    Observable<BaseResponse<?>> executeGet(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, String> params);

    @POST("{url}")
    Observable<ResponseBody> json(@Path("url") String newPath, @Body RequestBody body);

    /**
     * The quotes inside the part name make the Content-Disposition header read name="image";
     * filename="image.jpg", so the server sees the single part as an uploaded file.
     */
    @Multipart()
    @POST("{url}")
    Observable<ResponseBody> upLoadFile(@Path("url") String newPath, @Part("image\"; filename=\"image.jpg") RequestBody file);

    //多个文件上传  userName-参数
    @POST("{url}")
    @Multipart
    Observable<ResponseBody> uploadFiles(@Path("url") String url, @Part("userName") String userName, @PartMap Map<String, RequestBody> params);
    /**
     * @Title: sendVerifyCode
     * @Description: 获取验证码
     */
    @POST("Captcha/send")
    Observable<BaseResponse<CommonData>> sendVerifyCode(@QueryMap Map<String, Object> params);


    /**
     * @Title: 商家端获取店铺接口
     */
    @POST("user/shopLists")
    Observable<BaseResponse<ShopAccountList>> getShopList(@QueryMap Map<String, Object> params);


    /**
     * 获取店铺信息
     */
    @POST("user/shopInfo")
    Observable<BaseResponse<ShopInfo>> getShopInfo(@QueryMap Map<String, Object> params);


    /**
     * 获取订单列表
     */
    @POST("order/list")
    Observable<BaseResponse<CmallOrderList>> getOrderList(@QueryMap Map<String, Object> params);


    /**
     * 获取订单详情
     */
    @POST("order/details")
    Observable<BaseResponse<OrderDetail>> getOrderDetail(@QueryMap Map<String, Object> params);

    /**
     * 发货
     */
    @POST("order/delivery")
    Observable<BaseResponse<CommonData>> doDelivery(@QueryMap Map<String, Object> params);

    /**
     * 批量发货
     */
    @POST("order/batchDelivery")
    Observable<BaseResponse<BatchDeliverResponse>> doBatchDelivery(@QueryMap Map<String, Object> params);


    /**
     * 商家身份获取退款详情
     */
    @POST("order/refundDetails")
    Observable<BaseResponse<RefundOrderDetail>> getRefundDetails(@QueryMap Map<String, Object> params);

    /**
     * 取消订单
     */
    @POST("order/cancel")
    Observable<BaseResponse<CommonData>> doCancelOrder(@QueryMap Map<String, Object> params);


    /**
     * 处理订单退货退款
     */
    @POST("order/refundDispose")
    Observable<BaseResponse<CommonData>> refundDispose(@QueryMap Map<String, Object> params);


    /**
     * 物流列表
     */
    @POST("order/shippingList")
    Observable<BaseResponse<ShippingList>> getShippingList(@QueryMap Map<String, Object> params);


    /**
     * 添加打印时间
     */
    @POST("order/addReceiptPrintTime")
    Observable<BaseResponse<CommonData>> doAddReceiptPrintTime(@QueryMap Map<String, Object> params);

    /**
     * 获取积分及余额
     */
    @POST("common/getIndexPoint")
    Observable<BaseResponse<IndexPoint>> getIndexPoint(@QueryMap Map<String, Object> params);

    /**
     * 获取推送消息
     */
    @POST("pushnews/PushList")
    Observable<BaseResponse<MsgInfoList>> getPushList(@QueryMap Map<String, Object> params);

    /**
     *  阅读消息详情
     */
    @POST("pushnews/ReadNewsInfo")
    Observable<BaseResponse<CommonData>> readPushNews(@QueryMap Map<String, Object> params);

    /**
     *  删除推送消息
     */
    @POST("pushnews/DelPushNews")
    Observable<BaseResponse<CommonData>> deletePushNews(@QueryMap Map<String, Object> params);


    /**
     * 获取用户设备信息
     */
    @POST("user/getUserDevice")
    Observable<BaseResponse<CommonData>> getUserDevice(@QueryMap Map<String, Object> params);



}
