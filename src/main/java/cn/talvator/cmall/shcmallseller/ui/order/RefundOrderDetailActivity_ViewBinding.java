/*
 * Finds each widget of the refund order detail screen inside a root view and stores it in the
 * matching field of the target activity, then clears those fields again on unbind. The held target
 * reference is the only state the two steps share: the constructor sets it and unbind clears it.
 * So the constructor must run before the activity reads any of these fields, and unbind may run
 * only once after it. Every lookup is a required-view check, so a layout that lacks a listed id,
 * or holds a view of another type under it, fails during binding instead of leaving a null field.
 */
package cn.talvator.cmall.shcmallseller.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvator.cmall.shcmallseller.R;

import com.andview.refreshview.XRefreshView;

/**
 * The type parameter lets a subclass of RefundOrderDetailActivity be bound with the same lookups.
 * The fields are assigned directly from this class, so they cannot be private in the activity.
 */
public class RefundOrderDetailActivity_ViewBinding<T extends RefundOrderDetailActivity> implements Unbinder {
  /**
   * Activity being bound. It is non-null from construction until unbind, and null afterwards marks
   * the bindings as already cleared.
   */
  protected T target;

  /**
   * Must be called on the UI thread with the inflated content view as source. Each lookup casts to
   * the class it is given and throws IllegalStateException naming the field if the id is absent,
   * which is why every call carries its field description string.
   */
  @UiThread
  public RefundOrderDetailActivity_ViewBinding(T target, View source) {
    // Stored first so that unbind can later reach the same activity and null out its fields.
    this.target = target;

    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
    target.title_center = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'title_center'", TextView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.tv_order_username = Utils.findRequiredViewAsType(source, R.id.tv_order_username, "field 'tv_order_username'", TextView.class);
    target.tv_refund_status = Utils.findRequiredViewAsType(source, R.id.tv_refund_status, "field 'tv_refund_status'", TextView.class);
    target.tv_refund_amount = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount, "field 'tv_refund_amount'", TextView.class);
    target.tv_refund_reason = Utils.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'tv_refund_reason'", TextView.class);
    target.tv_refund_sn = Utils.findRequiredViewAsType(source, R.id.tv_refund_sn, "field 'tv_refund_sn'", TextView.class);
    // Exactly three proof image views are bound here, so any code that shows proof pictures can
    // address only these three fields. Their container is bound separately as ll_refund_proof_pic.
    target.iv_proof_img1 = Utils.findRequiredViewAsType(source, R.id.iv_proof_img1, "field 'iv_proof_img1'", ImageView.class);
    target.iv_proof_img2 = Utils.findRequiredViewAsType(source, R.id.iv_proof_img2, "field 'iv_proof_img2'", ImageView.class);
    target.iv_proof_img3 = Utils.findRequiredViewAsType(source, R.id.iv_proof_img3, "field 'iv_proof_img3'", ImageView.class);
    target.tv_refund_remark = Utils.findRequiredViewAsType(source, R.id.tv_refund_remark, "field 'tv_refund_remark'", TextView.class);
    target.tv_order_sn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tv_order_sn'", TextView.class);
    target.ll_refund_proof_pic = Utils.findRequiredViewAsType(source, R.id.ll_refund_proof_pic, "field 'll_refund_proof_pic'", LinearLayout.class);
    target.tv_order_create_time = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'tv_order_create_time'", TextView.class);
    target.tv_order_paytime = Utils.findRequiredViewAsType(source, R.id.tv_order_paytime, "field 'tv_order_paytime'", TextView.class);
    target.tv_order_pay_method = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_method, "field 'tv_order_pay_method'", TextView.class);
    target.ll_order_shipping_info = Utils.findRequiredViewAsType(source, R.id.ll_order_shipping_info, "field 'll_order_shipping_info'", LinearLayout.class);
    target.tv_order_shipping_info = Utils.findRequiredViewAsType(source, R.id.tv_order_shipping_info, "field 'tv_order_shipping_info'", TextView.class);
    target.ll_order_buyer_remark = Utils.findRequiredViewAsType(source, R.id.ll_order_buyer_remark, "field 'll_order_buyer_remark'", LinearLayout.class);
    target.tv_order_buyer_remark = Utils.findRequiredViewAsType(source, R.id.tv_order_buyer_remark, "field 'tv_order_buyer_remark'", TextView.class);
    target.tv_order_resource = Utils.findRequiredViewAsType(source, R.id.tv_order_resource, "field 'tv_order_resource'", TextView.class);
    target.tv_total_fee = Utils.findRequiredViewAsType(source, R.id.tv_total_fee, "field 'tv_total_fee'", TextView.class);
    // Only the RecyclerView itself is bound; no adapter or layout manager is attached in this
    // class.
    target.rv_order_goods = Utils.findRequiredViewAsType(source, R.id.rv_order_goods, "field 'rv_order_goods'", RecyclerView.class);
    target.tv_bonus_amount = Utils.findRequiredViewAsType(source, R.id.tv_bonus_amount, "field 'tv_bonus_amount'", TextView.class);
    target.tv_shipping_fee = Utils.findRequiredViewAsType(source, R.id.tv_shipping_fee, "field 'tv_shipping_fee'", TextView.class);
    target.tv_refund_mention = Utils.findRequiredViewAsType(source, R.id.tv_refund_mention, "field 'tv_refund_mention'", TextView.class);
    target.ll_operation_btns = Utils.findRequiredViewAsType(source, R.id.ll_operation_btns, "field 'll_operation_btns'", LinearLayout.class);
    // The agree and refuse buttons are bound as plain fields. No click listeners are attached
    // here, so their handlers must be set by the activity.
    target.btn_refund_agree = Utils.findRequiredViewAsType(source, R.id.btn_refund_agree, "field 'btn_refund_agree'", Button.class);
    target.btn_refund_refuse = Utils.findRequiredViewAsType(source, R.id.btn_refund_refuse, "field 'btn_refund_refuse'", Button.class);
    target.ll_loading_error = Utils.findRequiredViewAsType(source, R.id.ll_loading_error, "field 'll_loading_error'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so unbind can be used only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the same fields the constructor assigned, in the same order. A field added to one
    // list must also be added to the other.
    target.xRefreshView = null;
    target.title_center = null;
    target.title_right = null;
    target.title_back = null;
    target.tv_order_username = null;
    target.tv_refund_status = null;
    target.tv_refund_amount = null;
    target.tv_refund_reason = null;
    target.tv_refund_sn = null;
    target.iv_proof_img1 = null;
    target.iv_proof_img2 = null;
    target.iv_proof_img3 = null;
    target.tv_refund_remark = null;
    target.tv_order_sn = null;
    target.ll_refund_proof_pic = null;
    target.tv_order_create_time = null;
    target.tv_order_paytime = null;
    target.tv_order_pay_method = null;
    target.ll_order_shipping_info = null;
    target.tv_order_shipping_info = null;
    target.ll_order_buyer_remark = null;
    target.tv_order_buyer_remark = null;
    target.tv_order_resource = null;
    target.tv_total_fee = null;
    target.rv_order_goods = null;
    target.tv_bonus_amount = null;
    target.tv_shipping_fee = null;
    target.tv_refund_mention = null;
    target.ll_operation_btns = null;
    target.btn_refund_agree = null;
    target.btn_refund_refuse = null;
    target.ll_loading_error = null;

    // Dropped last so that the guard above trips on any later call to unbind.
    this.target = null;
  }
}
