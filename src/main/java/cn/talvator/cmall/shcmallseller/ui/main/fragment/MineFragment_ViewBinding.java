/*
 * Binds MineFragment's shop header, refresh view and four clickable rows from the fragment's root
 * view. Each row gets a debounced listener that calls target.onClick with the tapped view.
 * unbind() must run before the root view is discarded, and only once, since it nulls the fields
 * and removes the listeners it set.
 */
package cn.talvator.cmall.shcmallseller.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvator.cmall.shcmallseller.R;

import com.andview.refreshview.XRefreshView;

/**
 * Binds MineFragment's views from its root view and routes clicks on the four entry rows to
 * target.onClick. unbind() reverses both steps.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
    /**
     * Null after unbind(), which is how a repeated unbind() is detected.
     */
    protected T target;

    /**
     * Kept so unbind() can remove the click listeners from the same views.
     */
    private View viewLlSetupPrinter;
    /**
     * Like viewLlSetupPrinter, each is set once in the constructor and nulled in unbind() after
     * its listener is removed.
     */
    private View viewLlShopInfo;
    private View viewLlMineFaq;
    private View viewLlMineReport;

    /**
     * Must be called on the main thread, with source being the fragment's inflated root.
     */
    @UiThread
    public MineFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // These four lookups throw if the id is missing or the view has another type; none gets a
        // listener.
        target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
        target.iv_shop_logo = Utils.findRequiredViewAsType(source, R.id.iv_shop_logo, "field 'iv_shop_logo'", ImageView.class);
        target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
        target.tv_shop_address = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tv_shop_address'", TextView.class);
        // The untyped view is looked up first so the same object can be cast for the field and
        // kept for unbind().
        view = Utils.findRequiredView(source, R.id.ll_setup_printer, "field 'll_setup_printer' and method 'onClick'");
        target.ll_setup_printer = Utils.castView(view, R.id.ll_setup_printer, "field 'll_setup_printer'", LinearLayout.class);
        viewLlSetupPrinter = view;
        // The debounce drops a second tap that arrives before the main looper runs, whichever
        // bound view it hits.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_shop_info, "field 'll_shop_info' and method 'onClick'");
        target.ll_shop_info = Utils.castView(view, R.id.ll_shop_info, "field 'll_shop_info'", LinearLayout.class);
        viewLlShopInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mine_faq, "field 'll_mine_faq' and method 'onClick'");
        target.ll_mine_faq = Utils.castView(view, R.id.ll_mine_faq, "field 'll_mine_faq'", LinearLayout.class);
        viewLlMineFaq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mine_report, "field 'll_mine_report' and method 'onClick'");
        target.ll_mine_report = Utils.castView(view, R.id.ll_mine_report, "field 'll_mine_report'", LinearLayout.class);
        viewLlMineReport = view;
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
        // A second unbind() fails here, before it reaches the already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the fragment from holding views that outlive the binding.
        target.xRefreshView = null;
        target.iv_shop_logo = null;
        target.tv_shop_name = null;
        target.tv_shop_address = null;
        target.ll_setup_printer = null;
        target.ll_shop_info = null;
        target.ll_mine_faq = null;
        target.ll_mine_report = null;

        // Each listener holds the target, so removing it drops the views' reference to the
        // fragment.
        viewLlSetupPrinter.setOnClickListener(null);
        viewLlSetupPrinter = null;
        viewLlShopInfo.setOnClickListener(null);
        viewLlShopInfo = null;
        viewLlMineFaq.setOnClickListener(null);
        viewLlMineFaq = null;
        viewLlMineReport.setOnClickListener(null);
        viewLlMineReport = null;

        // Set to null only after every listener is detached, so the spent state is reached once
        // all references are gone.
        this.target = null;
    }
}
