/*
 * Binds a PrinterSetupActivity's view fields to the views found under a source view, and sends
 * clicks on the setup button, the search-again text and the title back icon to the activity's
 * onClick. The constructor fills every field in one pass and stores the three clickable views
 * separately. unbind then nulls the target's fields, detaches those listeners and clears the
 * target, so it works once per binding; a second call throws.
 */
package cn.talvator.cmall.shcmallseller.ui.printer;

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

public class PrinterSetupActivity_ViewBinding<T extends PrinterSetupActivity> implements Unbinder {
    /**
     * Stays set until unbind, and its null value is what unbind checks to spot an already-cleared
     * binding.
     */
    protected T target;

    /**
     * Holds the raw clickable view, so unbind can still remove its listener after the target's own
     * field has been nulled.
     */
    private View viewBtnSetupPrinter;
    private View viewTvSearchAgain;
    private View viewTitleBack;

    /**
     * Must run on the UI thread, and expects source to be the root view that contains every id
     * looked up below.
     */
    @UiThread
    public PrinterSetupActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.ll_no_bluetooth = Utils.findRequiredViewAsType(source, R.id.ll_no_bluetooth, "field 'll_no_bluetooth'", LinearLayout.class);
        target.ll_bluetooth_searching = Utils.findRequiredViewAsType(source, R.id.ll_bluetooth_searching, "field 'll_bluetooth_searching'", LinearLayout.class);

        target.rv_connected_printers = Utils.findRequiredViewAsType(source, R.id.rv_connected_printers, "field 'rv_connected_printers'", RecyclerView.class);
        target.rv_nearby_bluetooth = Utils.findRequiredViewAsType(source, R.id.rv_nearby_bluetooth, "field 'rv_nearby_bluetooth'", RecyclerView.class);
        target.ll_bluetooth_list = Utils.findRequiredViewAsType(source, R.id.ll_bluetooth_list, "field 'll_bluetooth_list'", LinearLayout.class);

        View view;

        // Looks up the plain View first and casts it after, because that same View is also stored
        // and given a listener.
        view = Utils.findRequiredView(source, R.id.btn_setup_printer, "field 'btn_setup_printer' and method 'onClick'");
        target.btn_setup_printer = Utils.castView(view, R.id.btn_setup_printer, "field 'btn_setup_printer'", Button.class);
        viewBtnSetupPrinter = view;
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind removes the listener.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All three listeners hand the clicked view to the same onClick, so the activity
                // has to tell the sources apart from that view.
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_search_again, "field 'tv_search_again' and method 'onClick'");
        target.tv_search_again = Utils.castView(view, R.id.tv_search_again, "field 'tv_search_again'", TextView.class);
        viewTvSearchAgain = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        target.tv_device_list_title = Utils.findRequiredViewAsType(source, R.id.tv_device_list_title, "field 'tv_device_list_title'", TextView.class);

        target.title_center = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'title_center'", TextView.class);

        view = Utils.findRequiredView(source, R.id.title_back, "field 'title_back' and method 'onClick'");
        target.title_back = Utils.castView(view, R.id.title_back, "field 'title_back'", ImageView.class);
        viewTitleBack = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice on one binding ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_no_bluetooth = null;
        target.ll_bluetooth_searching = null;

        target.rv_connected_printers = null;
        target.rv_nearby_bluetooth = null;
        target.ll_bluetooth_list = null;
        target.btn_setup_printer = null;

        target.tv_search_again = null;
        target.tv_device_list_title = null;

        target.title_center = null;
        target.title_back = null;

        // Drops the listener, and with it the listener's captured reference to the activity.
        viewBtnSetupPrinter.setOnClickListener(null);
        viewBtnSetupPrinter = null;

        viewTvSearchAgain.setOnClickListener(null);
        viewTvSearchAgain = null;

        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;

        // Clearing the target last makes any later unbind call fail at the check above.
        this.target = null;
    }
}
