/*
 * Binds the four views ShopListActivity needs by looking each id up in the given root view and
 * assigning the activity's package-visible fields. unbind nulls those fields and drops the target,
 * so any later unbind throws.
 */
package cn.talvator.cmall.shcmallseller.ui.login;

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

public class ShopListActivity_ViewBinding<T extends ShopListActivity> implements Unbinder {
	protected T target;

	@UiThread
	public ShopListActivity_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is absent or the view has another type; the
		// quoted field name goes into that message.
		target.title_center = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'title_center'", TextView.class);
		target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
		target.rv_shopinfo_list = Utils.findRequiredViewAsType(source, R.id.rv_shopinfo_list, "field 'rv_shopinfo_list'", RecyclerView.class);
		target.btn_next_step = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btn_next_step'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind, or one after the target is cleared, fails here instead of silently
		// doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.title_center = null;
		target.title_back = null;
		target.rv_shopinfo_list = null;
		target.btn_next_step = null;

		// Clearing target releases the activity and arms the double-unbind check above.
		this.target = null;
	}
}
