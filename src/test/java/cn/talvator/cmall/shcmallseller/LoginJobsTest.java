/*
 * Drives the login screen against the test server and checks what the server and the stored
 * session end up with. The cases are input checks that must send nothing, SMS and voice codes,
 * phone login for one-shop and several-shop sellers, and account login. Each test starts with a
 * fresh server and print service from JobTestBase, so codes and tokens never carry over between
 * tests.
 */
package cn.talvator.cmall.shcmallseller;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;
import cn.talvator.cmall.shcmallseller.data.model.ShopAccountInfo;
import cn.talvator.cmall.shcmallseller.ui.login.LoginActivity;
import cn.talvator.cmall.shcmallseller.ui.main.MainActivity;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends JobTestBase {

    /**
     * Reads the title bar text by id, the view LoginActivity binds as tv_title_center.
     */
    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_center)).getText().toString();
    }

    /** Text and voice codes reach the server; the 11-digit and empty-field checks toast and send nothing. */
    @Test
    public void phoneCodesAndChecks() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        // Ten digits, one short, so every tap below should end in a local toast.
        type(login, R.id.tv_phone_number, "1380000000");
        click(login, R.id.tv_get_verify_code);
        assertEquals("输入正确的手机号码", latestToast());
        // With no code entered the code toast wins over the bad number; once a code is present,
        // the number toast appears.
        click(login, R.id.btn_login);
        assertEquals("输入验证码", latestToast());
        type(login, R.id.tv_phone_verify_code, "123456");
        click(login, R.id.btn_login);
        assertEquals("输入11位手机号", latestToast());
        type(login, R.id.tv_phone_number, "");
        click(login, R.id.btn_login);
        assertEquals("输入11位手机号", latestToast());
        // Gives any request that did go out time to reach the server before asserting that none
        // did.
        settle();
        assertNull(server.lastCode("1380000000"));
        assertNull(shadowOf(login).getNextStartedActivity());

        // The server prints each code it issues to stdout, so capturing it shows the SMS and voice
        // requests each produced the code the server last recorded.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            type(login, R.id.tv_phone_number, "13800000001");
            click(login, R.id.tv_get_verify_code);
            waitUntil(() -> printed.toString().contains("短信验证码 13800000001: " + server.lastCode("13800000001")));
            click(login, R.id.tv_get_voice_verify_code);
            waitUntil(() -> printed.toString().contains("语音验证码 13800000001: " + server.lastCode("13800000001")));
        } finally {
            // Restored in finally so a failed wait does not leave stdout captured for later tests.
            System.setOut(out);
        }

        // Two taps within the countdown's first second, then the screen closes: no tick may reach it,
        // and the next requests go through at once.
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava sends to its global handler are collected here instead of thrown, so the
        // empty-list check below proves none happened.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // Built directly rather than through launch, because this test destroys it itself.
            ActivityController<LoginActivity> twice = Robolectric.buildActivity(LoginActivity.class).setup();
            type(twice.get(), R.id.tv_phone_number, "13800000002");
            click(twice.get(), R.id.tv_get_verify_code);
            click(twice.get(), R.id.tv_get_verify_code);
            twice.pause().stop().destroy();
            // Waits past the first countdown second so a tick still scheduled after destroy would
            // have fired.
            Thread.sleep(1500);
            settle();
            assertEquals(new ArrayList<Throwable>(), errors);
            loginAccount();
        } finally {
            // Removes the collecting handler even when an assertion above fails.
            RxJavaPlugins.reset();
        }
    }

    /** A one-shop seller lands directly (fresh preferences); a three-shop seller picks 福田店. */
    @Test
    public void phoneLoginToMain() {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.tv_phone_number, "13800000002");
        click(login, R.id.tv_get_verify_code);
        waitUntil(() -> server.lastCode("13800000002") != null);
        type(login, R.id.tv_phone_verify_code, server.lastCode("13800000002"));
        click(login, R.id.btn_login);
        assertEquals("街角面包房", title(next(login, MainActivity.class)));
        // The saved shop account must hold the single shop's id, and the session token must be the
        // one the server issued for 201.
        assertEquals(4, PreferencesManager.getObject("SHOPACCOUNTINFO", ShopAccountInfo.class).getShop_id());
        assertEquals(server.token(201), CMallSellerApplication.getInstance().getTOKEN());

        // Index 1 is the second visible row of the shop list; the checks below expect that row to
        // be shop 2.
        MainActivity main = loginPhone("13800000001", 1);
        assertEquals("鲜果坊(福田店)", title(main));
        assertEquals(2, PreferencesManager.getObject("SHOPACCOUNTINFO", ShopAccountInfo.class).getShop_id());
        assertEquals(server.token(102), CMallSellerApplication.getInstance().getTOKEN());
    }

    /** Account and password straight to MainActivity; empty fields and a wrong password toast. */
    @Test
    public void accountLogin() {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.btn_account_login);
        click(login, R.id.btn_login);
        assertEquals("输入账号", latestToast());
        type(login, R.id.tv_account, "seller");
        click(login, R.id.btn_login);
        assertEquals("输入密码", latestToast());
        type(login, R.id.tv_account_password, "654321");
        click(login, R.id.btn_login);
        waitUntil(() -> "账号或密码错误".equals(latestToast()));
        // A rejected password leaves the login screen open for another try.
        assertFalse(login.isFinishing());

        MainActivity main = loginAccount();
        assertEquals("老李五金店", title(main));
        // Account login must store LOGIN_TYPE as 2.
        assertEquals(2, PreferencesManager.getInt("LOGIN_TYPE", 0));
        assertEquals(server.token(300), app.getTOKEN());
        // The device report reaches the server separately from the login reply, so wait for it
        // before reading app_version.
        waitUntil(() -> server.device(300) != null);
        assertEquals("1.1", server.device(300).get("app_version").getAsString());
    }
}
