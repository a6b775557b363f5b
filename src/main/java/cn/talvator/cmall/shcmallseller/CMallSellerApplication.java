/*
 * Holds the app-wide session state and startup wiring: onCreate registers this object as the
 * shared instance, silences Timber, sets up preferences, loading-dialog style and networking,
 * configures and registers the PushAgent, and binds the printer service. The printer binder
 * arrives asynchronously through PrinterServiceConnection into a static field, which getGpService
 * reads and rebinds on demand. Activities opened by the app are tracked on a static stack so they
 * can be finished singly or all at once. Incoming push messages trigger a count-update broadcast
 * and, for builder id 0, a custom notification.
 */
package cn.talvator.cmall.shcmallseller;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.common.utils.NetUtil;
import cn.talvator.cmall.shcmallseller.common.widget.loadingDialog.LoadingDialog;
import cn.talvator.cmall.shcmallseller.common.widget.loadingDialog.StyleManager;
import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;

import com.gprinter.aidl.GpService;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageCallbackHandlerService;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Stack;

import timber.log.Timber;

public class CMallSellerApplication extends Application {
    private static final String TAG = "CMallSellerApplication";
    public static final String UPDATE_MESSAGE_COUNT = "cn.talvator.cmall.shcmallseller.UPDATE_MESSAGE_COUNT";
    /**
     * UID, TOKEN, SHOP_ID and UMENG_ALIAS are plain in-memory fields filled by callers through the
     * setters; nothing in this class loads or saves them.
     */
    private int UID;//用户ID
    private String TOKEN;
    private int SHOP_ID;//当前店铺ID
    private String UMENG_ALIAS;//当前账号别名
    /**
     * Until onCreate runs, getInstance hands out this separately constructed object; onCreate
     * replaces it with the instance the system created.
     */
    private static CMallSellerApplication instance = new CMallSellerApplication();//当前application实例

    public int getUID() {
        return UID;
    }

    public void setUID(int UID) {
        this.UID = UID;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    public int getSHOP_ID() {
        return SHOP_ID;
    }

    public void setSHOP_ID(int SHOP_ID) {
        this.SHOP_ID = SHOP_ID;
    }

    public String getUMENG_ALIAS() {
        return UMENG_ALIAS;
    }

    public void setUMENG_ALIAS(String UMENG_ALIAS) {
        this.UMENG_ALIAS = UMENG_ALIAS;
    }

    public static CMallSellerApplication getInstance() {
        if (instance == null) {
            instance = new CMallSellerApplication();
        }
        return instance;
    }

    private PushAgent mPushAgent;
    private PrinterServiceConnection mPrinterServiceConnection;
    /**
     * Created lazily by addActivity; currentActivity, both finishActivity overloads and
     * finishAllActivity read it without a null check, so at least one addActivity call must come
     * first.
     */
    private static Stack<Activity> activityStack;// activity栈
    /**
     * Static and written only by PrinterServiceConnection callbacks: non-null after
     * onServiceConnected, reset to null on onServiceDisconnected.
     */
    private static GpService mGpService = null; //打印机服务端

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first so later code using getInstance sees the live application.
        instance = this;
        // CrashReportingTree is the only tree planted, so every Timber call in the app produces no
        // output.
        Timber.plant(new CrashReportingTree());
        new PreferencesManager(this).init();
        //设置dialog无动画
        StyleManager s = new StyleManager();
        // The style is built before initStyle so loading dialogs shown later pick up these
        // settings.
        s.Anim(false).repeatTime(0).contentSize(-1).intercept(true);
        LoadingDialog.initStyle(s);
        new NetUtil(this).init();
        // The click handler, message handler and display options below are all set before register
        // is called.
        mPushAgent = PushAgent.getInstance(this);
        //注册推送服务
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setDisplayNotificationNumber(10);
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setNotificationPlayLights(1);
        mPushAgent.setNotificationPlayVibrate(1);
        // Follows LOG_DEBUG, which is false in this release build.
        mPushAgent.setDebugMode(BuildConfig.LOG_DEBUG);
        mPushAgent.setNotificaitonOnForeground(true);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Timber.tag("PushAgent").d("deviceToken=%s", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        // Binding starts at launch so the binder is usually ready before the first print request.
        PrintServiceConnect(getApplicationContext()); // 初始化绑定打印机服务

    }

    /**
     * bindService is asynchronous, so a call that finds the field null starts a rebind but still
     * returns null; a later call gets the service once onServiceConnected has run.
     */
    public GpService getGpService() {
        if(mGpService == null){
            reBindPrintService();
        }
        return mGpService;
    }

    /**
     * The old connection is unbound first so only one PrinterServiceConnection stays bound at a
     * time.
     */
    public void reBindPrintService() {
        if(mPrinterServiceConnection!=null) {
            unbindService(mPrinterServiceConnection);
        }
        PrintServiceConnect(this); // 初始化绑定打印机服务
    }

    /**
     * The intent names the print service action and is limited to this app's own package;
     * BIND_AUTO_CREATE starts the service if it is not running. The context only supplies the
     * package name; binding goes through this application.
     */
    private void PrintServiceConnect(Context context) {
        mPrinterServiceConnection= new PrinterServiceConnection();
        Intent intent = new Intent();
        intent.setAction("com.gprinter.aidl.GpPrintService");
        intent.setPackage(context.getPackageName());
        bindService(intent, mPrinterServiceConnection, Context.BIND_AUTO_CREATE);
    }

    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mGpService = null;
            Timber.tag(TAG).d("onServiceDisconnected() called");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw binder in the GpService interface so calls go through its
            // methods.
            mGpService = GpService.Stub.asInterface(service);
            Timber.tag(TAG).d("onServiceConnected() called");
        }
    }

    public PushAgent getPushAgent() {
        return mPushAgent;
    }

    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
        }
    };

    UmengMessageCallbackHandlerService callbackHandlerService = new UmengMessageCallbackHandlerService() {

    };

    /**
     * Each message first broadcasts UPDATE_MESSAGE_COUNT, then builder_id 0 gets the custom layout
     * with the bundled notify sound and auto-cancel, while any other id falls back to the
     * library's default notification.
     */
    UmengMessageHandler messageHandler = new UmengMessageHandler() {

        @Override
        public Notification getNotification(Context context, UMessage msg) {
            Timber.tag("getNotification").d("msg%s",msg.toString());
            sendBroadcast(new Intent(UPDATE_MESSAGE_COUNT));
            switch (msg.builder_id) {
                case 0:
                    Notification.Builder builder = new Notification.Builder(context);
                    RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                            R.layout.notification_view);
                    myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                    myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                    builder.setContent(myNotificationView)
                            .setSmallIcon(getSmallIconId(context, msg));
                    builder.setTicker(msg.ticker).setAutoCancel(true);
                    builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notify));
                    return builder.build();
                default:
                    return super.getNotification(context, msg);
            }
        }
    };

    /**
     * Casts the application context, so it only works when the app runs with this Application
     * class.
     */
    public static CMallSellerApplication get(Context context) {
        return (CMallSellerApplication) context.getApplicationContext();
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // Stack.lastElement throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        finishActivity(activityStack.lastElement());
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed from the stack before finishing so the stack no longer holds an activity
            // that is closing.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Matches the exact runtime class, not subclasses, and finishes only the first match; the
     * break right after removal stops iterating a stack that has just changed.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                Timber.tag(TAG).d("%s finished", cls.getName());
                break;
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // The size is read once and activities are only finished inside the loop; the stack is
        // emptied with a single clear afterwards.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    public static String getCMallURL() {
        // PRODUCT_API_HOST is true in this build, so the production host is returned; otherwise
        // Constants.CLOUD_MALL_URL is used.
        return BuildConfig.PRODUCT_API_HOST ? "http://shop.example" : Constants.CLOUD_MALL_URL;
    }

    /**
     * A tree that discards all log output.
     */
    private static class CrashReportingTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
        }
    }
}
