/*
 * Shows a seller one refund request together with its order, and lets them agree to it or refuse
 * it. onCreate binds the views, attaches a presenter and asks it for the refund detail of the
 * order id taken from the intent. Pull-to-refresh and refreshView repeat that same request. The
 * result comes back through the view callbacks: fillData fills every section and keeps the detail
 * in mOrderDetail, and errorHandler shows the error panel. The agree and refuse actions read
 * mOrderDetail, so they depend on fillData having run at least once.
 */
package cn.talvator.cmall.shcmallseller.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import cn.talvator.cmall.shcmallseller.common.utils.DateUtils;
import cn.talvator.cmall.shcmallseller.common.utils.UnitFormatUtils;
import cn.talvator.cmall.shcmallseller.common.widget.FullyLinearLayoutManager;
import cn.talvator.cmall.shcmallseller.data.model.order.OrderGoodsItem;
import cn.talvator.cmall.shcmallseller.data.model.order.RefundOrderDetail;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.base.BaseActivity;
import cn.talvator.cmall.shcmallseller.ui.common.ImageShowActivity;
import cn.talvator.cmall.shcmallseller.ui.common.WebViewActivity;
import cn.talvator.cmall.shcmallseller.ui.dialog.RefuseRefundDialog;
import cn.talvator.cmall.shcmallseller.ui.main.adapter.OrderGoodsAdapter;
import cn.talvator.cmall.shcmallseller.ui.order.presenter.RefundOrderDetailPresenter;
import cn.talvator.cmall.shcmallseller.ui.order.view.RefundOrderDetailMvpView;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RefundOrderDetailActivity extends BaseActivity implements RefundOrderDetailMvpView, View.OnClickListener {

    private RefundOrderDetailPresenter mRefundOrderDetailPresenter;
    private Unbinder bfUnbinder;
    private Context mContext;
    /**
     * Comes from the "order_id" extra, or -1 when that extra is missing; it stays 0 when there is
     * no intent. Every load and every refund decision sends this value.
     */
    private int mOrderId;
    /**
     * The last detail passed to fillData. It is null until the first successful load, and the
     * button and image handlers read it.
     */
    private RefundOrderDetail mOrderDetail;
    /**
     * Created on the first refuse tap and reused after that, so its listener is attached only
     * once.
     */
    private RefuseRefundDialog mRefuseRefundDialog;
    /**
     * ButterKnife.bind in onCreate fills these fields and bfUnbinder clears them in onDestroy.
     * They are not private because ButterKnife assigns them directly.
     */
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_center)
    TextView title_center;
    @BindView(R.id.title_right)
    TextView title_right;
    @BindView(R.id.tv_order_username)
    TextView tv_order_username;
    @BindView(R.id.tv_refund_status)
    TextView tv_refund_status;
    @BindView(R.id.tv_refund_amount)
    TextView tv_refund_amount;
    @BindView(R.id.tv_refund_reason)
    TextView tv_refund_reason;
    @BindView(R.id.tv_refund_sn)
    TextView tv_refund_sn;
    @BindView(R.id.iv_proof_img1)
    ImageView iv_proof_img1;
    @BindView(R.id.iv_proof_img2)
    ImageView iv_proof_img2;
    @BindView(R.id.iv_proof_img3)
    ImageView iv_proof_img3;
    @BindView(R.id.ll_refund_proof_pic)
    LinearLayout ll_refund_proof_pic;
    @BindView(R.id.tv_refund_remark)
    TextView tv_refund_remark;
    @BindView(R.id.tv_order_sn)
    TextView tv_order_sn;
    @BindView(R.id.tv_order_create_time)
    TextView tv_order_create_time;
    @BindView(R.id.tv_order_paytime)
    TextView tv_order_paytime;
    @BindView(R.id.tv_order_pay_method)
    TextView tv_order_pay_method;
    @BindView(R.id.tv_order_shipping_info)
    TextView tv_order_shipping_info;
    @BindView(R.id.ll_order_shipping_info)
    LinearLayout ll_order_shipping_info;
    @BindView(R.id.tv_order_buyer_remark)
    TextView tv_order_buyer_remark;
    @BindView(R.id.ll_order_buyer_remark)
    LinearLayout ll_order_buyer_remark;
    @BindView(R.id.tv_order_resource)
    TextView tv_order_resource;
    @BindView(R.id.rv_order_goods)
    RecyclerView rv_order_goods;
    @BindView(R.id.tv_shipping_fee)
    TextView tv_shipping_fee;
    @BindView(R.id.tv_bonus_amount)
    TextView tv_bonus_amount;
    @BindView(R.id.tv_total_fee)
    TextView tv_total_fee;
    @BindView(R.id.tv_refund_mention)
    TextView tv_refund_mention;
    @BindView(R.id.btn_refund_agree)
    Button btn_refund_agree;
    @BindView(R.id.btn_refund_refuse)
    Button btn_refund_refuse;
    @BindView(R.id.ll_operation_btns)
    LinearLayout ll_operation_btns;
    @BindView(R.id.ll_loading_error)
    LinearLayout ll_loading_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_order_detail);
        mContext = this;

        // Binding has to come after setContentView, because the ids are looked up in the inflated
        // layout, and before any bound field is used below.
        bfUnbinder = ButterKnife.bind(this);
        Timber.e("OrderDetailActivity onCreated");
        mRefundOrderDetailPresenter = new RefundOrderDetailPresenter(this);
        mRefundOrderDetailPresenter.attachView(this);

        Intent intent = getIntent();
        if (null != intent) {
            // Falls back to -1 when the extra is absent.
            mOrderId = intent.getIntExtra("order_id", -1);
        }

        title_center.setText("退款订单");
        title_back.setVisibility(View.VISIBLE);

        // Only pull-down refresh is turned on. Load-more and auto-refresh stay off, because the
        // first load is requested directly below.
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Only this no-argument callback reloads the detail; the other listener callbacks
                // do nothing.
                mRefundOrderDetailPresenter.getRefundDetail(mOrderId);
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

        // The first load. Its result arrives later through fillData or errorHandler.
        mRefundOrderDetailPresenter.getRefundDetail(mOrderId);


        btn_refund_agree.setOnClickListener(this);
        btn_refund_refuse.setOnClickListener(this);
        title_back.setOnClickListener(this);
    }



    @Override
    public void refreshView() {
        // Runs the same request as pull-to-refresh, using the stored order id.
        mRefundOrderDetailPresenter.getRefundDetail(mOrderId);
    }

    @Override
    public void showToastError(String errorMsg) {
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorHandler(ExceptionHandle.ResponseThrowable e) {
        super.errorHandler(e);
        Timber.tag(getClass().getName()).d("e.message=%s", e.message);
        // Stopping the refresh ends the pull animation so the user can try again. fillData hides
        // the error panel again once a load succeeds.
        xRefreshView.stopRefresh(true);
        ll_loading_error.setVisibility(View.VISIBLE);
    }

    @Override
    public void fillData(RefundOrderDetail orderDetail) {
        mOrderDetail = orderDetail;
        tv_order_username.setText(orderDetail.order.username);
        // support_status is used directly as an index into SUPPORT_STATUS_REFUND_STR, so any value
        // outside that array throws ArrayIndexOutOfBoundsException.
        tv_refund_status.setText(Constants.SUPPORT_STATUS_REFUND_STR[orderDetail.order.support_status]);
        tv_refund_amount.setText(UnitFormatUtils.fen2yuanPre(orderDetail.refund.refund_amout));
        tv_refund_reason.setText(orderDetail.refund.refund_reason_text);
        tv_refund_sn.setText(orderDetail.refund.refund_sn);

        // Holds only the non-empty proof URLs, in slot order 1 to 3. It is final because the click
        // listeners below capture it; each passes its image's index in it.
        final ArrayList<String> mImages = new ArrayList<String>();
        // The proof panel is hidden when all three URLs are empty. Otherwise each slot is shown
        // only when its own URL is non-empty. For example, with img1 empty and img2 and img3 set,
        // slot 1 is hidden and mImages holds [img2, img3].
        if (TextUtils.isEmpty(orderDetail.refund.proof_img1) && TextUtils.isEmpty(orderDetail.refund.proof_img2)
                && TextUtils.isEmpty(orderDetail.refund.proof_img3)) {
            ll_refund_proof_pic.setVisibility(View.GONE);
        } else {
            ll_refund_proof_pic.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderDetail.refund.proof_img1)) {
                Glide.with(mContext).load(orderDetail.refund.proof_img1).into(iv_proof_img1);
                mImages.add(orderDetail.refund.proof_img1);
                iv_proof_img1.setVisibility(View.VISIBLE);
            } else {
                iv_proof_img1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(orderDetail.refund.proof_img2)) {
                Glide.with(mContext).load(orderDetail.refund.proof_img2).into(iv_proof_img2);
                mImages.add(orderDetail.refund.proof_img2);
                iv_proof_img2.setVisibility(View.VISIBLE);
            } else {
                iv_proof_img2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(orderDetail.refund.proof_img3)) {
                Glide.with(mContext).load(orderDetail.refund.proof_img3).into(iv_proof_img3);
                mImages.add(orderDetail.refund.proof_img3);
                iv_proof_img3.setVisibility(View.VISIBLE);
            } else {
                iv_proof_img3.setVisibility(View.GONE);
            }

            // Each listener finds its position by calling indexOf on its URL in mImages. In the
            // example above, tapping image 3 opens ImageShowActivity at position 1 with both URLs.
            // If two slots hold the same URL, both open at the first match.
            iv_proof_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.tag(getClass().getName()).d("iv_proof_img1 clicked");
                    Intent intent = new Intent(mContext, ImageShowActivity.class);
                    intent.putExtra("position", mImages.indexOf(mOrderDetail.refund.proof_img1));
                    intent.putStringArrayListExtra("mImages", mImages);
                    startActivity(intent);
                }
            });
            iv_proof_img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImageShowActivity.class);
                    intent.putExtra("position", mImages.indexOf(mOrderDetail.refund.proof_img2));
                    intent.putStringArrayListExtra("mImages", mImages);
                    startActivity(intent);
                }
            });
            iv_proof_img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImageShowActivity.class);
                    intent.putExtra("position", mImages.indexOf(mOrderDetail.refund.proof_img3));
                    intent.putStringArrayListExtra("mImages", mImages);
                    startActivity(intent);
                }
            });
        }

        // The remark is set only when it is non-empty, so a reload whose remark is empty keeps the
        // text from the previous load.
        if (!TextUtils.isEmpty(orderDetail.refund.remark)) {
            tv_refund_remark.setText(orderDetail.refund.remark);
        }

        tv_order_sn.setText(orderDetail.order.order_sn);
        tv_order_create_time.setText(orderDetail.order.createtime);
        tv_order_paytime.setText(orderDetail.order.pay_time);
        tv_order_pay_method.setText(orderDetail.order.payment_text);
        // The address parts are joined with no separator, and Java string concatenation turns any
        // null part into the text "null".
        tv_order_shipping_info.setText(orderDetail.order.province_name + orderDetail.order.city_name + orderDetail.order.district_name +
                orderDetail.order.address + orderDetail.order.building);
        tv_order_buyer_remark.setText(orderDetail.order.remark);
        // order.type indexes ORDER_TYPE_STR, so it must lie within that array's range.
        tv_order_resource.setText(Constants.ORDER_TYPE_STR[orderDetail.order.type]);

        // A new layout manager is set on every load. The decoration below is guarded by its count
        // so it is added only once across reloads.
        rv_order_goods.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (rv_order_goods.getItemDecorationCount() == 0) {
            rv_order_goods.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Adds a 1-pixel gap below each goods row, once; a reload keeps it.
                    outRect.set(0, 0, 0, 1);
                }
            });
        }

        List<OrderGoodsItem> goodsItemList = orderDetail.order.sub_list;
        // A new adapter is built on every load, replacing the one from any earlier load.
        OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter(goodsItemList);
        rv_order_goods.setAdapter(orderGoodsAdapter);
        orderGoodsAdapter.setOnRecyclerViewItemClickListener(new OrderGoodsAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(OrderGoodsAdapter adapter, View view, int position) {
                // position indexes the sub_list of the detail captured by this fillData call. With
                // goods_id 25 the page URL becomes the shop URL followed by
                // "/index/details?goods_id=25".
                int goods_id = orderDetail.order.sub_list.get(position).goods_id;
                Intent intent = new Intent(mContext, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webview_title", "云商");
                String url = CMallSellerApplication.getInstance().getCMallURL();
                bundle.putString("webview_url", url + "/index/details?goods_id=" + goods_id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        tv_shipping_fee.setText(UnitFormatUtils.fen2yuanPre(orderDetail.order.shipping_fee));
        tv_bonus_amount.setText(UnitFormatUtils.fen2yuanPre(orderDetail.order.bonus_amount));
        // The total is computed in int as amout plus shipping_fee minus bonus_amount. For example,
        // 10000 + 800 − 500 = 10300, which fen2yuanPre then formats.
        int total_fee = orderDetail.order.amout + orderDetail.order.shipping_fee - orderDetail.order.bonus_amount;
        tv_total_fee.setText(UnitFormatUtils.fen2yuanPre(total_fee));

        // The agree and refuse buttons and the deadline notice are shown only for the ING and
        // AGAIN refund states.
        if (orderDetail.order.support_status == Constants.SUPPORT_STATUS_REFUND.ING || orderDetail.order.support_status == Constants.SUPPORT_STATUS_REFUND.AGAIN) {
            ll_operation_btns.setVisibility(View.VISIBLE);
            btn_refund_agree.setVisibility(View.VISIBLE);
            btn_refund_refuse.setVisibility(View.VISIBLE);

            // seconds left until seven days after the order was created
            long seconds = DateUtils.getSecondsFromDate(orderDetail.order.createtime) + 60 * 60 * 24 * 7 -
                    System.currentTimeMillis() / 1000;

            // The remaining time is seven days, 604800 seconds, after createtime, measured against
            // the current time. For an order created two days ago this is 604800 − 172800 = 432000
            // seconds. Once that deadline has passed the value is negative, and it is passed on
            // unchanged.
            String expireDays = DateUtils.formatSeconds(seconds);

            String mentionHtml = "请在" + "<font color='#FF0000'>" + expireDays + "</font>" +
                    "内处理本次退款，如逾期未处理，将自动同意退款";

            // Html.fromHtml renders the font tag, so only the remaining-time text appears in red.
            tv_refund_mention.setText(Html.fromHtml(mentionHtml));

        } else {
            // Any other refund state hides the whole button row.
            ll_operation_btns.setVisibility(View.GONE);
        }

        // A successful load ends the pull animation and hides any error panel left over from an
        // earlier failure.
        xRefreshView.stopRefresh(true);
        ll_loading_error.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every bound field. Any view callback arriving after this point would find null
        // views.
        bfUnbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id. The activity is registered as the listener for the
        // back arrow and for both refund buttons.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_refund_agree:
                // Agreeing sends an empty reason. It reads rl_id from mOrderDetail, so it requires
                // fillData to have completed first.
                mRefundOrderDetailPresenter.doRefundDispose(mOrderId, mOrderDetail.refund.rl_id, Constants.REFUND_STATUS.AGREE, "");
                break;
            case R.id.btn_refund_refuse:
                // The dialog and its listener are set up only on the first tap; later taps show
                // the same dialog again.
                if (null == mRefuseRefundDialog) {
                    mRefuseRefundDialog = new RefuseRefundDialog(mContext);
                    mRefuseRefundDialog.setOnDialogListener(new RefuseRefundDialog.OnDialogListener() {
                        @Override
                        public void dialog(Bundle bundle) {
                            // The reason falls back to "" when the dialog's bundle does not
                            // contain one.
                            String refuse_reason = bundle.getString("refuse_reason", "");
                            mRefundOrderDetailPresenter.doRefundDispose(mOrderId, mOrderDetail.refund.rl_id, Constants.REFUND_STATUS.REFUSED, refuse_reason);
                            // The dialog is dismissed only after the refusal request has been
                            // handed to the presenter.
                            mRefuseRefundDialog.dismiss();
                        }

                        @Override
                        public void cancel(String data) {
                        }
                    });
                }
                mRefuseRefundDialog.show();
                break;
            default:
                break;
        }
    }
}
