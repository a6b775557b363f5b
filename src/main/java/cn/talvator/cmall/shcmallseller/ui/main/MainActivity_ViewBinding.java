/*
 * Binds the main screen's views from a source view tree into fields of a MainActivity, routes
 * clicks on four of them to the activity's onClick, and undoes all of it in unbind. The
 * constructor looks up each view by id and fails if a required view is absent or has the wrong
 * type. It keeps each clicked view in its own field so unbind can detach that view's listener.
 * unbind may run only once, because it clears target and a second call throws.
 */
package cn.talvator.cmall.shcmallseller.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.widget.NoScrollViewPager;
import cn.talvator.cmall.shcmallseller.ui.main.tablayout.TabLayout;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind sets it to null, and a later unbind call detects
   * that null.
   */
  protected T target;

  /**
   * This field and the three below hold the views that forward clicks, kept only so unbind can
   * remove their listeners.
   */
  private View view2131558637;

  private View view2131558689;

  private View view2131558686;

  private View view2131558690;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tl_nav = Utils.findRequiredViewAsType(source, R.id.tl_nav, "field 'tl_nav'", TabLayout.class);
    target.vp_main = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vp_main'", NoScrollViewPager.class);
    // findRequiredView followed by castView keeps a plain View reference, which serves both for
    // the typed field and for attaching the listener below.
    view = Utils.findRequiredView(source, R.id.title_center, "field 'title_center' and method 'onClick'");
    target.title_center = Utils.castView(view, R.id.title_center, "field 'title_center'", TextView.class);
    view2131558637 = view;
    // DebouncingOnClickListener passes the click on to doClick, which hands the tapped view to the
    // shared onClick so the activity can tell the four views apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message_setting, "field 'tv_message_setting' and method 'onClick'");
    target.tv_message_setting = Utils.castView(view, R.id.tv_message_setting, "field 'tv_message_setting'", TextView.class);
    view2131558689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_me = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'tv_me'", TextView.class);
    target.iv_dropdown = Utils.findRequiredViewAsType(source, R.id.iv_dropdown, "field 'iv_dropdown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_order_search, "field 'iv_order_search' and method 'onClick'");
    target.iv_order_search = Utils.castView(view, R.id.iv_order_search, "field 'iv_order_search'", ImageView.class);
    view2131558686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_exit, "field 'tv_account_exit' and method 'onClick'");
    target.tv_account_exit = Utils.castView(view, R.id.tv_account_exit, "field 'tv_account_exit'", TextView.class);
    view2131558690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A missing target means unbind already ran, so the second call fails rather than
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_nav = null;
    target.vp_main = null;
    target.title_center = null;
    target.tv_message_setting = null;
    target.tv_me = null;
    target.iv_dropdown = null;
    target.iv_order_search = null;
    target.tv_account_exit = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    view2131558637.setOnClickListener(null);
    view2131558637 = null;
    view2131558689.setOnClickListener(null);
    view2131558689 = null;
    view2131558686.setOnClickListener(null);
    view2131558686 = null;
    view2131558690.setOnClickListener(null);
    view2131558690 = null;

    this.target = null;
  }
}
