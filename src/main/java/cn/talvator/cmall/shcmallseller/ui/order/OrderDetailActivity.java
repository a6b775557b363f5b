/*
 * Shows one order, looked up by the "order_id" Intent extra, and lets the seller act on it.
 * onCreate attaches an OrderDetailPresenter and requests the detail; pull-to-refresh repeats the
 * same request. The presenter answers through fillData, which builds the title, address, goods
 * list, fees, info rows and action buttons, or through errorHandler, which shows the error layout.
 * The action buttons lead to three flows: delivery goes through ShippingListActivity and comes
 * back in onActivityResult, cancellation goes through a confirm dialog, and calling the buyer goes
 * through a phone dialog. Printing uses the OrderDetail that fillOrderInfos stored, so a fill must
 * have happened before a print can run.
 */
package cn.talvator.cmall.shcmallseller.ui.order;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.talvator.cmall.shcmallseller.CMallSellerApplication;
import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.common.utils.UnitFormatUtils;
import cn.talvator.cmall.shcmallseller.common.widget.FullyLinearLayoutManager;
import cn.talvator.cmall.shcmallseller.data.model.SelectedShippingInfo;
import cn.talvator.cmall.shcmallseller.data.model.order.OrderDetail;
import cn.talvator.cmall.shcmallseller.data.model.order.OrderGoodsItem;
import cn.talvator.cmall.shcmallseller.data.model.order.OrderInfoItem;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.base.BaseActivity;
import cn.talvator.cmall.shcmallseller.ui.common.ShippingListActivity;
import cn.talvator.cmall.shcmallseller.ui.common.WebViewActivity;
import cn.talvator.cmall.shcmallseller.ui.dialog.ConfirmDialog;
import cn.talvator.cmall.shcmallseller.ui.dialog.TelephoneCallDialog;
import cn.talvator.cmall.shcmallseller.ui.main.adapter.OrderGoodsAdapter;
import cn.talvator.cmall.shcmallseller.ui.main.adapter.OrderInfoAdapter;
import cn.talvator.cmall.shcmallseller.ui.order.presenter.OrderDetailPresenter;
import cn.talvator.cmall.shcmallseller.ui.order.view.OrderDetailMvpView;
import cn.talvator.cmall.shcmallseller.ui.printer.PrintReceipt;

import com.andview.refreshview.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements OrderDetailMvpView {

    @BindView(R.id.title_back)
    ImageView title_back;

    @BindView(R.id.title_center)
    TextView title_center;

    @BindView(R.id.title_right)
    TextView title_right;

    @BindView(R.id.rv_info_list)
    RecyclerView rv_info_list;

    @BindView(R.id.rv_detail_goods)
    RecyclerView rv_detail_goods;

    @BindView(R.id.tv_order_status)
    TextView tv_order_status;

    @BindView(R.id.ll_operation_btns)
    LinearLayout ll_operation_btns; //操作按钮

    @BindView(R.id.btn_send_goods)
    Button btn_send_goods;

    @BindView(R.id.btn_cancel_order)
    Button btn_cancel_order;

    @BindView(R.id.btn_contact_buyer)
    Button btn_contact_buyer;

    @BindView(R.id.btn_order_detail)
    Button btn_order_detail;

    @BindView(R.id.ll_order_shou)
    LinearLayout ll_order_shou;

    @BindView(R.id.tv_receiver_address)
    TextView tv_receiver_address;

    @BindView(R.id.tv_receiver_mobile)
    TextView tv_receiver_mobile;

    @BindView(R.id.tv_consignee_name)
    TextView tv_consignee_name;

    @BindView(R.id.tv_order_username)
    TextView tv_order_username;

    @BindView(R.id.tv_shipping_fee)
    TextView tv_shipping_fee;

    @BindView(R.id.tv_bonus_amount)
    TextView tv_bonus_amount;

    @BindView(R.id.tv_total_fee)
    TextView tv_total_fee;

    @BindView(R.id.ll_loading_error)
    LinearLayout ll_loading_error;

    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;

    private Unbinder bfUnbinder;

    private OrderDetailPresenter mOrderDetailPresenter;

    /**
     * This is -1 when the Intent lacks the extra, and it stays 0 if there is no Intent at all;
     * every request and every delivery call uses this value.
     */
    private int mOrderId;

    /**
     * Set by fillOrderInfos on each successful fill, and read by printReceipt.
     */
    private OrderDetail mOrderDetail;

    private ConfirmDialog mConfirmDialog;

    private TelephoneCallDialog mTelephoneCallDialog;

    /**
     * Assigned and cleared again within one printReceipt call.
     */
    private PrintReceipt mPrintReceipt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail);

        bfUnbinder = ButterKnife.bind(this);

        mOrderDetailPresenter = new OrderDetailPresenter(this);

        // The view is attached before the first request, so that the presenter's response can
        // reach this activity.
        mOrderDetailPresenter.attachView(this);

        Intent intent = getIntent();
        if(intent != null) {
            mOrderId = intent.getIntExtra("order_id", -1);
        }

        title_center.setText("订单详情");

        title_back.setVisibility(View.VISIBLE);

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setSilenceLoadMore(false);

        // The first load is started here; later loads come from pull-to-refresh and from
        // refreshView.
        mOrderDetailPresenter.getOrderDetail(mOrderId);

        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                mOrderDetailPresenter.getOrderDetail(mOrderId);
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });



    }

    @Override
    public void errorHandler(ExceptionHandle.ResponseThrowable e) {
        super.errorHandler(e);
        xRefreshView.stopRefresh(true);
        ll_loading_error.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToastError(String errorMsg) {
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    //填充数据
    @Override
    public void fillData(final OrderDetail orderDetail) {

        // The status is used directly as an index into ORDER_STATUS_STR, so it must lie inside
        // that array's bounds.
        title_center.setText(Constants.ORDER_STATUS_STR[orderDetail.order.status] + "订单");

        tv_order_status.setText(orderDetail.order.status_text);

        // Printing is offered only for the PAYED, DELIVERED and SUCCESS statuses, and the label
        // shows how often the order has been printed, for example a print_count of 2 gives 打印(2).
        // For other statuses the print button is removed from the layout.
        if(orderDetail.order.status == Constants.ORDER_STATUS.PAYED || orderDetail.order.status == Constants.ORDER_STATUS.DELIVERED || orderDetail.order.status == Constants.ORDER_STATUS.SUCCESS) {
            title_right.setText("打印(" + orderDetail.order.print_count + ")");
            title_right.setVisibility(View.VISIBLE);
            title_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    printReceipt();
                }
            });
        } else {
            title_right.setVisibility(View.GONE);
        }

        // The address parts are joined with no separator, in this order: province, city, district,
        // address, building.
        tv_receiver_address.setText(orderDetail.order.province_name + orderDetail.order.city_name + orderDetail.order.district_name
                + orderDetail.order.address + orderDetail.order.building);

        tv_receiver_mobile.setText(orderDetail.order.mobile);

        tv_consignee_name.setText(orderDetail.order.consignee);

        tv_order_username.setText(orderDetail.order.username);

        // A new layout manager and a new adapter are created on every fill, so a refresh replaces
        // the list completely.
        rv_detail_goods.setLayoutManager(new FullyLinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));

        // Added on the first load only; a reload keeps it.
        if (rv_detail_goods.getItemDecorationCount() == 0) {
            rv_detail_goods.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view,
                                           RecyclerView parent, RecyclerView.State state) {
                    // A 1-pixel bottom offset under each goods row leaves a thin gap that works as
                    // a divider.
                    outRect.set(0, 0, 0, 1);
                }
            });
        }

        //商品列表
        List<OrderGoodsItem> goodsItemList = orderDetail.order.sub_list;

        OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter(goodsItemList);

        orderGoodsAdapter.setOnRecyclerViewItemClickListener(new OrderGoodsAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(OrderGoodsAdapter adapter, View view, int position) {
                int goods_id = orderDetail.order.sub_list.get(position).goods_id;
                Intent intent = new Intent(mContext, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webview_title", "云商");
                // The URL is the application's base URL plus the details path, with goods_id as
                // the query value, so goods_id 42 makes the URL end in goods_id=42.
                bundle.putString("webview_url", CMallSellerApplication.getCMallURL() + "/index/details?goods_id=" + goods_id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        rv_detail_goods.setAdapter(orderGoodsAdapter);

        tv_shipping_fee.setText(UnitFormatUtils.fen2yuanPre(orderDetail.order.shipping_fee));
        tv_bonus_amount.setText(UnitFormatUtils.fen2yuanPre(orderDetail.order.bonus_amount));

        // The total is computed on the device: amout plus shipping_fee minus bonus_amount. For
        // example, 10000 + 500 - 1000 gives 9500, in the same unit as the other amounts, which are
        // all passed to fen2yuanPre.
        int total_fee = orderDetail.order.amout + orderDetail.order.shipping_fee - orderDetail.order.bonus_amount;

        tv_total_fee.setText(UnitFormatUtils.fen2yuanPre(total_fee));

        // fillOrderInfos also stores orderDetail in mOrderDetail, which the print button wired
        // above depends on.
        fillOrderInfos(orderDetail);

        setOperationButtons(orderDetail);

        // Stops the spinner for both the first load and pull-to-refresh reloads.
        xRefreshView.stopRefresh(true);

        ll_loading_error.setVisibility(View.GONE);
    }

    @Override
    public void refreshView() {
        mOrderDetailPresenter.getOrderDetail(mOrderId);
    }

    //填充order info
    private void fillOrderInfos(OrderDetail orderDetail) {
        mOrderDetail = orderDetail;
        int orderStatus = orderDetail.order.status;
        List<OrderInfoItem> orderInfoList = new ArrayList<>();


        if(orderStatus >= Constants.ORDER_STATUS.UNPAY) {
            orderInfoList.add(new OrderInfoItem("订单编号:", orderDetail.order.order_sn));

            orderInfoList.add(new OrderInfoItem("订单创建时间:", orderDetail.order.createtime));

        }

        if(orderStatus >= Constants.ORDER_STATUS.PAYED && orderStatus < Constants.ORDER_STATUS.SUCCESS) {
            orderInfoList.add(new OrderInfoItem("付款时间:", orderDetail.order.pay_time));

            orderInfoList.add(new OrderInfoItem("付款方式:", orderDetail.order.payment_text));
        }

        if(orderStatus >= Constants.ORDER_STATUS.DELIVERED && orderStatus < Constants.ORDER_STATUS.SUCCESS) {
            // shipping_type is used directly as an index into ORDER_SHIPPING_TYPE_STR.
            orderInfoList.add(new OrderInfoItem("发货方式:", Constants.ORDER_SHIPPING_TYPE_STR[orderDetail.order.shipping_type]));
        }

        // A remark row is added only when the remark is neither null nor empty, whatever the
        // status.
        if(!TextUtils.isEmpty(orderDetail.order.remark)) {
            orderInfoList.add(new OrderInfoItem("备注:", orderDetail.order.remark));
        }

        rv_info_list.setLayoutManager(new LinearLayoutManager(mContext,
                OrientationHelper.VERTICAL, false));

        // Uses the same 1-pixel bottom gap as the goods list, and the count check keeps repeated
        // fills from stacking more gaps.
        if (rv_info_list.getItemDecorationCount() == 0) {
            rv_info_list.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view,
                                           RecyclerView parent, RecyclerView.State state) {
                    outRect.set(0, 0, 0, 1);
                }
            });
        }

        OrderInfoAdapter orderInfoAdapter = new OrderInfoAdapter(orderInfoList);

        rv_info_list.setAdapter(orderInfoAdapter);
    }

    /**
     * UNPAY shows the contact button and highlights the cancel button, PAYED shows send, cancel
     * and contact, and every other status hides the whole button row. The listeners are set again
     * on each fill, so they capture this fill's OrderDetail.
     */
    private void setOperationButtons(final OrderDetail orderDetail) {
        int orderStatus = orderDetail.order.status;
        ll_operation_btns.setVisibility(View.VISIBLE);
        if(orderStatus == Constants.ORDER_STATUS.UNPAY) {
            btn_contact_buyer.setVisibility(View.VISIBLE);
            setHighLightButton(btn_cancel_order);
        } else if(orderStatus == Constants.ORDER_STATUS.PAYED) {
            btn_send_goods.setVisibility(View.VISIBLE);
            btn_cancel_order.setVisibility(View.VISIBLE);
            btn_contact_buyer.setVisibility(View.VISIBLE);
        } else {
            ll_operation_btns.setVisibility(View.GONE);
        }

        btn_send_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDelivery(orderDetail.order.order_id);
            }
        });

        btn_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder(orderDetail.order.order_id);
            }
        });

        btn_contact_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBuyer(orderDetail.order.mobile);
            }
        });

    }

    // 发货
    private void doDelivery(int order_id) {
        Intent intent = new Intent(mContext, ShippingListActivity.class);
        intent.putExtra("order_id", order_id);
        startActivityForResult(intent, 1000);
    }

    // 取消订单
    private void cancelOrder(final int order_id) {
        if(mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(mContext);
            mConfirmDialog.init("", "确认取消订单？");
            mConfirmDialog.setOnDialogListener(new ConfirmDialog.OnDialogListener() {
                @Override
                public void dialog(Bundle bundle) {
                    mOrderDetailPresenter.doCancelOrder(order_id);
                    mConfirmDialog.dismiss();
                }

                @Override
                public void cancel(String data) {

                }
            });
        }
        mConfirmDialog.show();
    }

    private void callBuyer(String phonenumber) {
        // One dialog is reused, and its number is set again on each call so that it shows the
        // current order's mobile.
        if(mTelephoneCallDialog == null) {
            mTelephoneCallDialog = new TelephoneCallDialog(mContext);
        }
        mTelephoneCallDialog.setPhoneText(phonenumber);
        mTelephoneCallDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result from the shipping-selection request is handled, and the
        // delivery is always sent for mOrderId.
        if(requestCode == 1000 && resultCode == RESULT_OK) {
            SelectedShippingInfo selectedShippingInfo = data.getParcelableExtra("selected_shipping_info");

            // 快递发货需带上快递名称和单号
            if(selectedShippingInfo.value == Constants.ORDER_SHIPPING_TYPE.OTHER) {
                String express_name = selectedShippingInfo.express_name;
                String shipping_id = selectedShippingInfo.shipping_id;
                int shipping_type = selectedShippingInfo.value;

                mOrderDetailPresenter.doDelivery(mOrderId, shipping_type, express_name, shipping_id);
            } else {
                int shipping_type = selectedShippingInfo.value;
                mOrderDetailPresenter.doDelivery(mOrderId, shipping_type, null, null);
            }
        }
    }

    @Override
    public void printReceipt() {
        if(mPrintReceipt == null) {
            mPrintReceipt = new PrintReceipt(mContext);
            mPrintReceipt.setPrintOrderItem(mOrderDetail);
            if(mPrintReceipt.doPrint()) {
                mPrintReceipt = null;
                mOrderDetailPresenter.addReceiptPrintTime(String.valueOf(mOrderDetail.order.order_id));
            } else {
                mPrintReceipt = null;
            }
        }
    }

    //设置button高亮显示
    private void setHighLightButton(Button btn) {
        btn.setBackgroundResource(R.drawable.operation_button_highlight_bg);
        btn.setTextColor(mContext.getResources().getColorStateList(R.color.operation_button_highlight_text));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding happens after super.onDestroy, and the bound view fields are null from then
        // on.
        bfUnbinder.unbind();
    }
}
