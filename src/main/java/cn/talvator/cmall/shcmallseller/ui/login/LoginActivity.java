/*
 * Runs the seller login screen, which switches between a phone plus verification code form and an
 * account plus password form and hands the checked input to LoginPresenter. The activity serves as
 * the presenter's view: the presenter reads the active fields through getLoginType, getUserName
 * and getPassword, then calls back toMainActivity, showShopList or showFailedError. When several
 * shops come back, ShopListActivity is started for a result, and onActivityResult saves the chosen
 * shop into preferences and the application object before moving on. Asking for an SMS code also
 * starts a one-minute countdown that locks the code button until it reaches zero.
 */
package cn.talvator.cmall.shcmallseller.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.talvator.cmall.shcmallseller.CMallSellerApplication;
import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;
import cn.talvator.cmall.shcmallseller.data.model.ShopAccountInfo;
import cn.talvator.cmall.shcmallseller.ui.base.BaseActivity;
import cn.talvator.cmall.shcmallseller.ui.main.MainActivity;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class LoginActivity extends BaseActivity implements LoginMvpView {
    private static final String TAG = "LoginActivity";

    private Unbinder mUnbinder;

    @BindView(R.id.btn_account_login)
    Button btn_account_Login;   //账号登录

    @BindView(R.id.btn_phone_login)
    Button btn_phone_login; //验证码登录

    @BindView(R.id.v_phone_login_bottom_line)
    View v_phone_login_bottom_line;

    @BindView(R.id.v_account_login_bottom_line)
    View v_account_login_bottom_line;


    @BindView(R.id.tv_get_verify_code)
    TextView tv_get_verify_code;

    @BindView(R.id.tv_get_voice_verify_code)
    TextView tv_get_voice_verify_code;

    @BindView(R.id.ll_phone_login_view)
    LinearLayout ll_phone_login_view;

    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;

    @BindView(R.id.tv_phone_verify_code)
    TextView tv_phone_verify_code;

    @BindView(R.id.btn_login)
    Button btn_login;

    @BindView(R.id.ll_account_login_view)
    LinearLayout ll_account_login_view;


    @BindView(R.id.tv_account)
    TextView tv_account;

    @BindView(R.id.tv_account_password)
    TextView tv_account_password;

    @BindView(R.id.ll_forget_password)
    LinearLayout ll_forget_password;

    @BindView(R.id.title_center)
    TextView tv_title_center;



    private CMallSellerApplication mApp;

    /**
     * Subscription of the SMS countdown; it is disposed when a new countdown starts and in
     * onDestroy, so at most one countdown updates the button.
     */
    private Disposable mCountDown;

    /**
     * Created and attached in onCreate, so the presenter's getMvpView returns this activity for
     * every request made from the click handlers.
     */
    LoginPresenter mLoginPresenter;
    // 1 手机验证码登录， 2 密码登录
    int intLoginType = Constants.LOGIN_TYPE.PHONE;

    @Override
    protected void onCreate(Bundle savedInstanceStates) {
        super.onCreate(savedInstanceStates);
        setContentView(R.layout.activity_login);
        // Views must be bound before any click or getter touches them; the returned Unbinder is
        // released in onDestroy.
        mUnbinder = ButterKnife.bind(this);
        mApp = CMallSellerApplication.getInstance();
        mLoginPresenter = new LoginPresenter(mContext);
        mLoginPresenter.attachView(this);
        // Timber.tag applies only to the next log call, which is why it is set right before
        // logging.
        Timber.tag(TAG);
        Timber.i("LoginActivity onCreate");

        setTitle();

    }

    private void setTitle() {
        tv_title_center.setText("登录");
    }

    /**
     * One handler serves five views; the two tab buttons share switchLoginView, and the SMS and
     * voice links differ only in the code type passed on.
     */
    @OnClick({R.id.btn_phone_login, R.id.btn_account_login, R.id.tv_get_verify_code, R.id.btn_login, R.id.tv_get_voice_verify_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_phone_login:
            case R.id.btn_account_login:
                switchLoginView(v);
                break;
            case R.id.tv_get_verify_code:
                checkGetVerifyCode(Constants.VERIFY_CODE_TYPE.SMS);
                break;
            case R.id.btn_login:
                validateLogin();
                break;
            case R.id.tv_get_voice_verify_code:
                checkGetVerifyCode(Constants.VERIFY_CODE_TYPE.VOICE);
                break;
        }
    }

    /**
     * 切换登录方式显示
     */
    private void switchLoginView(View v) {
        // Each branch stores the new mode and shows the matching form, underline and focused
        // colour while hiding the other set; the forget-password link appears only in account
        // mode.
        if (v.getId() == R.id.btn_phone_login) {
            intLoginType = Constants.LOGIN_TYPE.PHONE;
            btn_phone_login.setTextColor(getResources().getColor(R.color.lable_color_focused));
            v_phone_login_bottom_line.setVisibility(View.VISIBLE);
            btn_account_Login.setTextColor(getResources().getColor(R.color.lable_color_unfocused));
            v_account_login_bottom_line.setVisibility(View.GONE);
            ll_phone_login_view.setVisibility(View.VISIBLE);
            ll_account_login_view.setVisibility(View.GONE);
            ll_forget_password.setVisibility(View.GONE);
        } else {
            intLoginType = Constants.LOGIN_TYPE.ACCOUNT;
            btn_account_Login.setTextColor(getResources().getColor(R.color.lable_color_focused));
            v_account_login_bottom_line.setVisibility(View.VISIBLE);
            btn_phone_login.setTextColor(getResources().getColor(R.color.lable_color_unfocused));
            v_phone_login_bottom_line.setVisibility(View.GONE);
            ll_account_login_view.setVisibility(View.VISIBLE);
            ll_phone_login_view.setVisibility(View.GONE);
            ll_forget_password.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 校验
     */
    private void validateLogin()
    {
        Timber.tag(TAG).d("validateLoing");
        // Checks run in order and stop at the first problem. Example in phone mode: number
        // "1380013800" (10 digits) with any code shows the 11-digit message; an empty number shows
        // that same message before the code is checked; in account mode an empty account is
        // reported before an empty password.
        if (!TextUtils.isEmpty(getUserName()) && !TextUtils.isEmpty(getPassword())) {
            if ((getLoginType() == Constants.LOGIN_TYPE.PHONE) && (getUserName().length() != 11)) {
                    Toast.makeText(mContext, "输入11位手机号", Toast.LENGTH_LONG).show();
                    return;

            }
        } else if (getLoginType() == Constants.LOGIN_TYPE.PHONE){
            if (TextUtils.isEmpty(getUserName())) {
                Toast.makeText(mContext, "输入11位手机号", Toast.LENGTH_LONG).show();
                return;
            } else if (TextUtils.isEmpty(getPassword())) {
                Toast.makeText(mContext, "输入验证码", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            if (TextUtils.isEmpty(getUserName())) {
                Toast.makeText(mContext, "输入账号", Toast.LENGTH_LONG).show();
                return;
            } else if (TextUtils.isEmpty(getPassword())) {
                Toast.makeText(mContext, "输入密码", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // The request goes out only when both fields of the current mode are non-empty; the
        // presenter then reads them again through the getters.
        if (!TextUtils.isEmpty(getUserName()) && !TextUtils.isEmpty(getPassword())) {
            mLoginPresenter.login();
        } else if (getLoginType() != Constants.LOGIN_TYPE.PHONE && TextUtils.isEmpty(getPassword())){
            Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 检查获取验证码类型
     */
    private void checkGetVerifyCode(int type) {
        // Only the trimmed length is checked: " 13800138000 " passes, and the characters are not
        // checked to be digits.
        if (tv_phone_number.getText().toString().trim().length() != 11) {
            Toast.makeText(mContext, "输入正确的手机号码", Toast.LENGTH_LONG).show();
        } else {
            // The code request is sent first; only the SMS type then gets a countdown, so the
            // voice link is never locked.
            mLoginPresenter.sendVerifyCode(type);
            if (type == Constants.VERIFY_CODE_TYPE.SMS) {
                // Counts from 60 down to 0 on an io thread and sleeps one second before each emit. It
                // stops once disposed, so the io thread is free for other requests.
                // The button stays disabled while the value is above 0 and is re-enabled by the
                // final 0. A countdown still running from an earlier tap is stopped first.
                if (mCountDown != null && !mCountDown.isDisposed()) {
                    mCountDown.dispose();
                }
                mCountDown = Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        for (int i = 60; i >= 0 && !emitter.isDisposed(); i--) {
                            try {
                                Thread.sleep(1000);
                                emitter.onNext(i);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer secondsLeft) throws Exception {
                                // Values from 60 down to 1 keep the button unclickable with the
                                // disabled background and a seconds label; the final 0 restores it
                                // and shows the resend label.
                                tv_get_verify_code.setClickable(secondsLeft <= 0);
                                tv_get_verify_code.setBackground(secondsLeft > 0 ? getResources().getDrawable(R.drawable.rectangle_textview_bg_disabled) :
                                        getResources().getDrawable(R.drawable.rectangle_textview_bg_enabled));
                                if (secondsLeft > 0) {
                                    tv_get_verify_code.setText(secondsLeft + "秒后可重新发送");
                                    tv_get_verify_code.setTextColor(getResources().getColor(R.color.lable_color_unfocused));
                                } else {
                                    tv_get_verify_code.setText("重新获取");
                                    tv_get_verify_code.setTextColor(getResources().getColor(R.color.lable_color_focused));
                                }
                            }
                        });
            }
        }

    }

    @Override
    public int getLoginType(){
        return intLoginType;
    }

    @Override
    public String getUserName() {
        // Returns the trimmed phone number in phone mode and the trimmed account otherwise, so
        // callers get the field of whichever form is showing.
        return getLoginType() == Constants.LOGIN_TYPE.PHONE ? tv_phone_number.getText().toString().trim() : tv_account.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // In phone mode the verification code stands in as the password value.
        return getLoginType() == Constants.LOGIN_TYPE.PHONE ? tv_phone_verify_code.getText().toString().trim() : tv_account_password.getText().toString().trim();
    }

    @Override
    public void toMainActivity() {

        // Registers the application's current alias with the push service under the "talvator"
        // type; the callback only logs, and navigation goes ahead without waiting for it.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.addAlias(mApp.getUMENG_ALIAS(),"talvator", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Timber.tag(getClass().getName()).d("PushAgent ,add alias");
            }
        });
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back from MainActivity does
        // not return here.
        finish();
    }

    @Override
    public void showShopList(List<ShopAccountInfo> shopAccountInfoList) {
        Intent intent = new Intent(this, ShopListActivity.class);
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because Bundle.putParcelableArrayList accepts only
        // that type.
        ArrayList<ShopAccountInfo> m_shopInfoList = new ArrayList<>();
        m_shopInfoList.addAll(shopAccountInfoList);
        bundle.putParcelableArrayList("SHOP_LIST", m_shopInfoList);
        intent.putExtras(bundle);
        // Request code REQ_SELECT_SHOP must match the case in onActivityResult that reads the picked shop.
        startActivityForResult(intent, ShopListActivity.REQ_SELECT_SHOP);
    }

    @Override
    public void showFailedError(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the countdown here keeps its main-thread callback from touching views after
        // they are unbound.
        if (mCountDown != null && !mCountDown.isDisposed()) {
            mCountDown.dispose();
        }
        mUnbinder.unbind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; if the shop picker is cancelled the user stays on the login
        // screen with nothing saved.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ShopListActivity.REQ_SELECT_SHOP:
                    // The "SELECTED_SHOP" key must match the extra that ShopListActivity returns;
                    // a null shop leaves the screen unchanged.
                    Bundle extras = data.getExtras();
                    ShopAccountInfo shopAccountInfo = extras.getParcelable("SELECTED_SHOP");
                    if (shopAccountInfo != null) {
                        Timber.tag(TAG).d("ShopInfo %s",shopAccountInfo.toString());
                        PushAgent mPushAgent = PushAgent.getInstance(this);
                        // Drops the alias still held from the login reply before it is replaced by
                        // the shop's alias, which toMainActivity then registers.
                        mPushAgent.removeAlias(mApp.getUMENG_ALIAS(), "talvator", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {
                                Timber.tag(getClass().getName()).d("PushAgent ,add alias");
                            }
                        });

                        // The chosen shop is persisted and its id, uid, token and alias become the
                        // session values before navigation reads them.
                        PreferencesManager.putObject(Constants.PREFERENCES_KEY.SHOPACCOUNTINFO,shopAccountInfo);
                        mApp.setSHOP_ID(shopAccountInfo.getShop_id());
                        mApp.setUID(shopAccountInfo.getAd_uid());
                        mApp.setTOKEN(shopAccountInfo.getToken());
                        mApp.setUMENG_ALIAS(shopAccountInfo.getAlias());
                        toMainActivity();
                    }
                    break;
                default:
                    break;

            }

        }

    }
}
