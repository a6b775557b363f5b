/*
 * Finds five views under the source view by id and stores them in the activity's fields, then
 * nulls those fields and drops the target on unbind. The constructor must run first, and each
 * binding can be unbound only once.
 */
package cn.talvator.cmall.shcmallseller.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvator.cmall.shcmallseller.R;

/**
 * Binds the five view fields of ShippingListActivity by id and clears them again on unbind. The
 * activity sets its own click listeners.
 */
public class ShippingListActivity_ViewBinding<T extends ShippingListActivity> implements Unbinder {
    /**
     * Becomes null after unbind; that null is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public ShippingListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view has another type, naming the
        // quoted field in its message.
        target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
        target.title_center = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'title_center'", TextView.class);
        target.rv_shipping_list = Utils.findRequiredViewAsType(source, R.id.rv_shipping_list, "field 'rv_shipping_list'", RecyclerView.class);
        target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
        target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title_back = null;
        target.title_center = null;
        target.rv_shipping_list = null;
        target.btn_confirm = null;
        target.btn_cancel = null;

        // Dropping the reference releases the activity and arms the check above.
        this.target = null;
    }
}
