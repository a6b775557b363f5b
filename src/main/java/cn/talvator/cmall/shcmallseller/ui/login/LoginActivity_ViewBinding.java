/*
 * Fills LoginActivity's view fields from an inflated view tree and gives five of those views one
 * debounced listener each. Every listener forwards to the same target.onClick, so the activity
 * tells clicks apart by the view it receives. The constructor must run after the layout exists,
 * because every lookup here is required and throws if its id is absent. unbind() nulls the fields
 * and detaches the listeners, and may run only once per binding.
 */
package cn.talvator.cmall.shcmallseller.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvator.cmall.shcmallseller.R;

/**
 * Binds LoginActivity's views and routes clicks on the two login tabs, the two code buttons and
 * the login button to target.onClick. unbind() reverses both steps.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    /**
     * Cleared by unbind(); a null value marks the binding as spent.
     */
    protected T target;

    /**
     * Kept so unbind() can remove the click listeners from the same views.
     */
    private View viewBtnAccountLogin;
    /**
     * Like viewBtnAccountLogin, each of these fields is set once in the constructor and detached
     * and nulled in unbind().
     */
    private View viewBtnPhoneLogin;
    private View viewTvGetVerifyCode;
    private View viewTvGetVoiceVerifyCode;
    private View viewBtnLogin;

    /**
     * Views are read and given listeners here, so construct on the main thread.
     */
    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description text only shows up in the exception message when R.id.btn_account_login
        // is missing from source.
        view = Utils.findRequiredView(source, R.id.btn_account_login, "field 'btn_account_Login' and method 'onClick'");
        // castView throws with this description if the view is not a Button; the untyped reference
        // is kept separately for unbind().
        target.btn_account_Login = Utils.castView(view, R.id.btn_account_login, "field 'btn_account_Login'", Button.class);
        viewBtnAccountLogin = view;
        // ButterKnife's debouncing listeners share one enabled flag that the main looper
        // re-enables, so a second tap on any bound view before the looper runs is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_phone_login, "field 'btn_phone_login' and method 'onClick'");
        target.btn_phone_login = Utils.castView(view, R.id.btn_phone_login, "field 'btn_phone_login'", Button.class);
        viewBtnPhoneLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two lines get no listener, so no reference is kept for unbind().
        target.v_phone_login_bottom_line = Utils.findRequiredView(source, R.id.v_phone_login_bottom_line, "field 'v_phone_login_bottom_line'");
        target.v_account_login_bottom_line = Utils.findRequiredView(source, R.id.v_account_login_bottom_line, "field 'v_account_login_bottom_line'");
        view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'tv_get_verify_code' and method 'onClick'");
        target.tv_get_verify_code = Utils.castView(view, R.id.tv_get_verify_code, "field 'tv_get_verify_code'", TextView.class);
        viewTvGetVerifyCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_get_voice_verify_code, "field 'tv_get_voice_verify_code' and method 'onClick'");
        target.tv_get_voice_verify_code = Utils.castView(view, R.id.tv_get_voice_verify_code, "field 'tv_get_voice_verify_code'", TextView.class);
        viewTvGetVoiceVerifyCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Typed lookup for views that only need a field and no click handler.
        target.ll_phone_login_view = Utils.findRequiredViewAsType(source, R.id.ll_phone_login_view, "field 'll_phone_login_view'", LinearLayout.class);
        target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", TextView.class);
        target.tv_phone_verify_code = Utils.findRequiredViewAsType(source, R.id.tv_phone_verify_code, "field 'tv_phone_verify_code'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
        target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
        viewBtnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_account_login_view = Utils.findRequiredViewAsType(source, R.id.ll_account_login_view, "field 'll_account_login_view'", LinearLayout.class);
        target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
        target.tv_account_password = Utils.findRequiredViewAsType(source, R.id.tv_account_password, "field 'tv_account_password'", TextView.class);
        target.ll_forget_password = Utils.findRequiredViewAsType(source, R.id.ll_forget_password, "field 'll_forget_password'", LinearLayout.class);
        // The id and the field name differ; the message names the field so a missing view is easy
        // to trace.
        target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'tv_title_center'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the null check and the clearing below use one read of the field.
        T target = this.target;
        // A second unbind() fails here, before it reaches the already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the activity sees null in every bound field, so any view access after
        // unbind() must expect that.
        target.btn_account_Login = null;
        target.btn_phone_login = null;
        target.v_phone_login_bottom_line = null;
        target.v_account_login_bottom_line = null;
        target.tv_get_verify_code = null;
        target.tv_get_voice_verify_code = null;
        target.ll_phone_login_view = null;
        target.tv_phone_number = null;
        target.tv_phone_verify_code = null;
        target.btn_login = null;
        target.ll_account_login_view = null;
        target.tv_account = null;
        target.tv_account_password = null;
        target.ll_forget_password = null;
        target.tv_title_center = null;

        // Each listener holds the target, so removing it drops the views' reference to the
        // activity.
        viewBtnAccountLogin.setOnClickListener(null);
        viewBtnAccountLogin = null;
        viewBtnPhoneLogin.setOnClickListener(null);
        viewBtnPhoneLogin = null;
        viewTvGetVerifyCode.setOnClickListener(null);
        viewTvGetVerifyCode = null;
        viewTvGetVoiceVerifyCode.setOnClickListener(null);
        viewTvGetVoiceVerifyCode = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;

        // Cleared last, after all listeners are gone, so a later unbind() stops at the null check.
        this.target = null;
    }
}
