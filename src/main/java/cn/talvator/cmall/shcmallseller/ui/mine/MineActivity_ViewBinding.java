/*
 * Connects MineActivity's annotated view fields to the views in an inflated layout, and
 * disconnects them again. The constructor looks up each required id in the source view, casts it
 * to the field's type and assigns it to the target, and it gives the back button a debounced click
 * listener that forwards to the activity's onClick. unbind undoes all of this once: it nulls the
 * fields, removes that listener, and drops the target reference, so a second call fails.
 */
package cn.talvator.cmall.shcmallseller.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvator.cmall.shcmallseller.R;

import com.andview.refreshview.XRefreshView;

public class MineActivity_ViewBinding<T extends MineActivity> implements Unbinder
{
    /**
     * Holds a non-null value from construction until unbind, and unbind uses it as a guard against
     * running twice.
     */
    protected T target;

    /**
     * Holds the back-button view after its field is cleared, so that unbind can still remove its
     * click listener.
     */
    private View view2131558636;

    @UiThread
    public MineActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the source or has a different
        // type, so a layout without these ids fails when binding starts rather than later.
        target.title_center = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'title_center'", TextView.class);
        // The view is looked up once and used twice: it is cast into the field, and it receives
        // the click listener.
        View view = Utils.findRequiredView(source, R.id.title_back, "field 'title_back' and method 'onClick'");
        target.title_back = Utils.castView(view, R.id.title_back, "field 'title_back'",
                ImageView.class);
        view2131558636 = view;
        // DebouncingOnClickListener passes only doClick on to the activity, which filters rapid
        // repeated taps so that finish is not triggered several times by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        target.tv_shopinfo_address = Utils.findRequiredViewAsType(source, R.id.tv_shopinfo_address, "field 'tv_shopinfo_address'", TextView.class);
        target.tv_shopinfo_business_time = Utils.findRequiredViewAsType(source, R.id.tv_shopinfo_business_time, "field 'tv_shopinfo_business_time'", TextView.class);
        target.tv_shopinfo_mobile = Utils.findRequiredViewAsType(source, R.id.tv_shopinfo_mobile, "field 'tv_shopinfo_mobile'", TextView.class);
        target.tv_shopinfo_name = Utils.findRequiredViewAsType(source, R.id.tv_shopinfo_name, "field 'tv_shopinfo_name'", TextView.class);
        target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A second unbind, or an unbind after clearing, throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title_center = null;
        target.title_back = null;
        target.tv_shopinfo_address = null;
        target.tv_shopinfo_business_time = null;
        target.tv_shopinfo_mobile = null;
        target.tv_shopinfo_name = null;
        target.xRefreshView = null;

        // The listener is removed so that the view no longer holds the anonymous class, which
        // references the activity.
        view2131558636.setOnClickListener(null);
        view2131558636 = null;

        this.target = null;
    }
}
