/*
 * Base screen that every activity extends, and the view side of the presenter pattern defined by
 * BaseView. onCreate wires shared behaviour: a connectivity receiver that toggles a network-error
 * banner, a portrait lock, a transparent status bar, registration in the application's activity
 * list and the push agent start call. onDestroy undoes the receiver and the registration.
 * Presenters report results through showLoading, hideLoading, showNetError and errorHandler;
 * certain server error codes end in a forced re-login dialog that clears local data and returns to
 * LoginActivity.
 */
package cn.talvator.cmall.shcmallseller.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import anet.channel.util.Utils;

import cn.talvator.cmall.shcmallseller.CMallSellerApplication;
import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.utils.StatusBarUtil;
import cn.talvator.cmall.shcmallseller.common.widget.loadingDialog.LoadingDialog;
import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.dialog.ConfirmDialog;
import cn.talvator.cmall.shcmallseller.ui.login.LoginActivity;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

public class BaseActivity extends AppCompatActivity implements BaseView {


    /**
     * Created once on first use and reused; ExitAccount re-initialises its text and listener on
     * each call.
     */
    private ConfirmDialog mExitAccountDialog;
    /**
     * Set back to null by hideLoading, so every showLoading after a hide builds a new dialog.
     */
    private LoadingDialog mLoadingDialog;
    private static final AtomicLong NEXT_ID = new AtomicLong(0);
    private BroadcastReceiver receiver;

    /**
     * Assigned in onCreate; the dialogs and toasts built from it need onCreate to have run first.
     */
    public Context mContext;
    private long mActivityId;
    private LinearLayout ll_network_error;
    /**
     * Bundle key under which mActivityId is written during state saving.
     */
    private static final String KEY_ACTIVITY_ID = "KEY_ACTIVITY_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext=this;
        // Registered here and unregistered in onDestroy, so the receiver's life matches the
        // activity's.
        registerBroadCastReceiver();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设备横竖屏方向锁定
        StatusBarUtil.setTransparent(this);
        // Paired with finishActivity(this) in onDestroy, so the application only tracks activities
        // that are still alive.
        CMallSellerApplication.getInstance().addActivity(this);
        Timber.tag(getClass().getName()).d("onCreate");

        PushAgent.getInstance(Utils.context).onAppStart();



    }
    /**
     * Reads the platform's "status_bar_height" dimension; if the resource id is 0 (not found), the
     * height is reported as 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }





    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBar() {
        StatusBarUtil.setTranslucent(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_ACTIVITY_ID, mActivityId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.tag(getClass().getName()).d("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.tag(getClass().getName()).d("onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check together with the reset keeps the receiver from being unregistered twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        CMallSellerApplication.getInstance().finishActivity(this);

    }

    /**
     * 账号异常-处理相同账号异地登录或者重复登录
     */
    public void ExitAccount() {
        if (mExitAccountDialog == null) {
            mExitAccountDialog = new ConfirmDialog(mContext);
        }
        mExitAccountDialog.init("账号异常", "账号在其它终端登陆,继续使用请重新登陆。");
        // With no cancel button, confirming is the only way to dismiss, so the user must log in
        // again.
        mExitAccountDialog.hideCancelButton();
        mExitAccountDialog.setOnDialogListener(new ConfirmDialog.OnDialogListener() {
            @Override
            public void dialog(Bundle data) {
                // The push alias is read and its removal requested before local preferences are
                // cleared; the removal callback ignores the result.
                String user_alias = CMallSellerApplication.getInstance().getUMENG_ALIAS();
                PushAgent.getInstance(mContext).removeAlias(user_alias, "talvator", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {

                    }
                });
                PreferencesManager.clear();
                mExitAccountDialog.dismiss();
                Intent intent=new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                CMallSellerApplication.getInstance().finishActivity();
            }

            @Override
            public void cancel(String id) {
            }
        });

        mExitAccountDialog.show();
    }

    @Override
    public void showLoading() {
        if (mLoadingDialog == null) {
            //获取一个实例
            mLoadingDialog = new LoadingDialog(mContext);
        }
        //显示出等待提示框
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null){
            //关闭等待提示框
            mLoadingDialog.close();
            // Dropping the reference means a later hideLoading does nothing until showLoading runs
            // again.
            mLoadingDialog = null;
        }
    }

    @Override
    public void showNetError(boolean netError) {
         // Looked up on every call, so the current layout must contain a view with id
         // ll_network_error.
         ll_network_error = findViewById(R.id.ll_network_error);
        if(netError){
            ll_network_error.setVisibility(View.VISIBLE);
        }else{
            ll_network_error.setVisibility(View.GONE);
        }
    }



    @Override
    public void errorHandler(ExceptionHandle.ResponseThrowable e ) {
       hideLoading();
        // These three codes lead to the forced re-login dialog; any other code only shows its
        // message in a short toast.
        if(e.code==260||e.code==19||e.code==259){
            ExitAccount();
        }else{
            Toast.makeText(mContext, e.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 注册网络状态广播接收器
     */
    private void registerBroadCastReceiver(){
         receiver = new ConnectionBroadCastReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver,filter);
    }

    public class ConnectionBroadCastReceiver extends BroadcastReceiver {

        private ConnectivityManager mConnectivityManager;
        private NetworkInfo netInfo;

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the connectivity action registered in registerBroadCastReceiver is handled;
            // other intents are ignored.
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                 mConnectivityManager= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();

                // A null active network means there is no connection at all, so both that case and
                // an unavailable network show the error banner.
                if(    netInfo != null && netInfo.isAvailable()) {
                    showNetError(false);
                } else {

                    showNetError(true);
                }
            }
        }
    }
}
