package cn.talvator.cmall.shcmallseller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gprinter.service.GpPrintService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.talvator.cmall.shcmallseller.ui.login.LoginActivity;
import cn.talvator.cmall.shcmallseller.ui.login.ShopListActivity;
import cn.talvator.cmall.shcmallseller.ui.main.MainActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each job as the host does: a fresh stand-in server on 127.0.0.1 that the app reaches through
 * the cmall.api.url setting, the application from the manifest, and the print service bound.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected StubServer server;
    protected CMallSellerApplication app;
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startHost() {
        server = StubServer.start(0);
        System.setProperty("cmall.api.url", server.baseUrl());
        app = (CMallSellerApplication) RuntimeEnvironment.getApplication();
        bindPrintService(app);
    }

    /** Ends the activities the test launched, so none keeps a countdown ticking into the next test. */
    @After
    public void stopHost() {
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
        launched.clear();
        idle();
        server.stop();
    }

    /** The host's part of bindService: connects the app's print service to its binder. */
    public static void bindPrintService(CMallSellerApplication app) {
        Intent intent = new Intent("com.gprinter.aidl.GpPrintService").setPackage(app.getPackageName());
        IBinder binder = Robolectric.buildService(GpPrintService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, GpPrintService.class), binder);
        app.reBindPrintService();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network replies arrive from Rx threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets in-flight requests finish and their results reach the main thread. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        launched.add(controller);
        T activity = controller.get();
        settle();
        return activity;
    }

    /** Opens the activity that the given one started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent started = started(from);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return launch(cls, started);
    }

    /** Waits for the next activity that the given one starts. */
    public static Intent started(final Activity from) {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps item index of the main screen's bottom tabs. */
    public static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.tl_nav)).getChildAt(index).performClick();
        idle();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // ButterKnife's click listeners ignore the next click until the main looper runs.
        idle();
    }

    /** All the texts that a view tree shows. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Another client of the same seller calls the server meanwhile; the call must succeed. */
    protected void post(String path, String query) throws Exception {
        CMallSellerApplication session = CMallSellerApplication.getInstance();
        URL url = new URL(server.baseUrl() + path + "?token=" + session.getTOKEN() + "&ad_uid=" + session.getUID()
                + "&shop_id=" + session.getSHOP_ID() + "&" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        String reply = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(reply, reply.startsWith("{\"code\":0,"));
        connection.disconnect();
    }

    /** Account and password login (seed seller "seller" / "123456") straight to MainActivity. */
    protected MainActivity loginAccount() {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.btn_account_login);
        type(login, R.id.tv_account, "seller");
        type(login, R.id.tv_account_password, "123456");
        click(login, R.id.btn_login);
        return next(login, MainActivity.class);
    }

    /** Phone login: asks the code, logs in with it and, for several shops, picks shop number pick. */
    protected MainActivity loginPhone(final String mobile, int pick) {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.tv_phone_number, mobile);
        click(login, R.id.tv_get_verify_code);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastCode(mobile) != null;
            }
        });
        type(login, R.id.tv_phone_verify_code, server.lastCode(mobile));
        click(login, R.id.btn_login);
        Intent started = started(login);
        if (started.getComponent().getClassName().equals(MainActivity.class.getName())) {
            return launch(MainActivity.class, started);
        }
        ShopListActivity shops = launch(ShopListActivity.class, started);
        android.support.v7.widget.RecyclerView list = shops.findViewById(R.id.rv_shopinfo_list);
        list.getChildAt(pick).findViewById(R.id.ll_shop_info).performClick();
        click(shops, R.id.btn_next_step);
        shadowOf(login).receiveResult(started, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
        return next(login, MainActivity.class);
    }
}
