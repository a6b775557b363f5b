/*
 * Binds the view fields of an OrderDetailActivity to views found under a root view, and later
 * clears them. The constructor looks up each id under source and stores the view in the matching
 * field of target. unbind sets those same fields back to null and drops target. Create one
 * instance per bound layout; unbind may be called only once, because a second call throws.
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

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public OrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source and to be of the given class.
    // ButterKnife's findRequiredViewAsType throws, naming the quoted field, when either is not
    // true, so a layout that drops or retypes one of these views fails at bind time.
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_center = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'title_center'", TextView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", TextView.class);
    target.rv_detail_goods = Utils.findRequiredViewAsType(source, R.id.rv_detail_goods, "field 'rv_detail_goods'", RecyclerView.class);
    target.rv_info_list = Utils.findRequiredViewAsType(source, R.id.rv_info_list, "field 'rv_info_list'", RecyclerView.class);
    target.ll_order_shou = Utils.findRequiredViewAsType(source, R.id.ll_order_shou, "field 'll_order_shou'", LinearLayout.class);
    target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
    target.tv_receiver_address = Utils.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'tv_receiver_address'", TextView.class);
    target.tv_receiver_mobile = Utils.findRequiredViewAsType(source, R.id.tv_receiver_mobile, "field 'tv_receiver_mobile'", TextView.class);
    target.tv_consignee_name = Utils.findRequiredViewAsType(source, R.id.tv_consignee_name, "field 'tv_consignee_name'", TextView.class);
    target.tv_order_username = Utils.findRequiredViewAsType(source, R.id.tv_order_username, "field 'tv_order_username'", TextView.class);
    target.tv_total_fee = Utils.findRequiredViewAsType(source, R.id.tv_total_fee, "field 'tv_total_fee'", TextView.class);
    target.tv_bonus_amount = Utils.findRequiredViewAsType(source, R.id.tv_bonus_amount, "field 'tv_bonus_amount'", TextView.class);
    target.tv_shipping_fee = Utils.findRequiredViewAsType(source, R.id.tv_shipping_fee, "field 'tv_shipping_fee'", TextView.class);
    target.btn_order_detail = Utils.findRequiredViewAsType(source, R.id.btn_order_detail, "field 'btn_order_detail'", Button.class);
    target.btn_send_goods = Utils.findRequiredViewAsType(source, R.id.btn_send_goods, "field 'btn_send_goods'", Button.class);
    target.btn_cancel_order = Utils.findRequiredViewAsType(source, R.id.btn_cancel_order, "field 'btn_cancel_order'", Button.class);
    target.btn_contact_buyer = Utils.findRequiredViewAsType(source, R.id.btn_contact_buyer, "field 'btn_contact_buyer'", Button.class);
    target.ll_operation_btns = Utils.findRequiredViewAsType(source, R.id.ll_operation_btns, "field 'll_operation_btns'", LinearLayout.class);
    target.ll_loading_error = Utils.findRequiredViewAsType(source, R.id.ll_loading_error, "field 'll_loading_error'", LinearLayout.class);
  }

  /**
   * Any subclass that overrides unbind must call this version so these fields are still cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // This guard throws when unbind has already run, since target was set to null at the end of
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each field to null removes the activity's references to the views bound above, one
    // field for each lookup in the constructor.
    target.xRefreshView = null;
    target.title_back = null;
    target.title_center = null;
    target.title_right = null;
    target.rv_detail_goods = null;
    target.rv_info_list = null;
    target.ll_order_shou = null;
    target.tv_order_status = null;
    target.tv_receiver_address = null;
    target.tv_receiver_mobile = null;
    target.tv_consignee_name = null;
    target.tv_order_username = null;
    target.tv_total_fee = null;
    target.tv_bonus_amount = null;
    target.tv_shipping_fee = null;
    target.btn_order_detail = null;
    target.btn_send_goods = null;
    target.btn_cancel_order = null;
    target.btn_contact_buyer = null;
    target.ll_operation_btns = null;
    target.ll_loading_error = null;

    // target is cleared last, after the fields, so any later unbind call hits the guard above.
    this.target = null;
  }
}
