/*
 * Fills OrderSearchActivity's six view fields from a source view tree and clears them again in
 * unbind. Each lookup requires the id to exist with the given type. Unlike the main screen's
 * binding, this one attaches no listeners, so unbind only nulls the fields.
 */
package cn.talvator.cmall.shcmallseller.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.widget.NoScrollViewPager;

public class OrderSearchActivity_ViewBinding<T extends OrderSearchActivity> implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws IllegalStateException.
   */
  protected T target;

  @UiThread
  public OrderSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when a view is missing or has
    // another type.
    target.title_center = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'title_center'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.vp_main = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vp_main'", NoScrollViewPager.class);
    target.ll_search_bar = Utils.findRequiredViewAsType(source, R.id.ll_search_bar, "field 'll_search_bar'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_center = null;
    target.title_back = null;
    target.vp_main = null;
    target.ll_search_bar = null;
    target.et_search = null;
    target.tv_cancel = null;

    this.target = null;
  }
}
