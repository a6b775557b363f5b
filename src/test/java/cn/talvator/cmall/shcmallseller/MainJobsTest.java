/*
 * Robolectric tests that drive MainActivity through a logged-in session against the test server:
 * switching shop from the title, the three bottom tabs and their header views, message badges, the
 * double back press, logout, and forced re-login after a stale token. Small helpers read the whole
 * window's text, read one tab's badge, and check a view's visibility. assertExitDialog waits for a
 * ConfirmDialog, checks its message and confirms it. Robolectric only records the intents an
 * activity starts, so the tests launch the next activity from that intent themselves and hand its
 * result back with receiveResult.
 */
package cn.talvator.cmall.shcmallseller;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import cn.talvator.cmall.shcmallseller.common.widget.NoScrollViewPager;
import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;
import cn.talvator.cmall.shcmallseller.data.model.ShopAccountInfo;
import cn.talvator.cmall.shcmallseller.data.model.User;
import cn.talvator.cmall.shcmallseller.ui.dialog.ConfirmDialog;
import cn.talvator.cmall.shcmallseller.ui.login.LoginActivity;
import cn.talvator.cmall.shcmallseller.ui.login.ShopListActivity;
import cn.talvator.cmall.shcmallseller.ui.main.MainActivity;
import cn.talvator.cmall.shcmallseller.ui.main.fragment.MessageFragment;
import cn.talvator.cmall.shcmallseller.ui.main.tablayout.TabLayout;
import cn.talvator.cmall.shcmallseller.ui.order.OrderDetailActivity;

import static cn.talvator.cmall.shcmallseller.LoginJobsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainJobsTest extends JobTestBase {

    /**
     * Passes the decor view to texts, so checks cover every view in the window, fragment pages
     * included.
     */
    private static String screen(MainActivity main) {
        return texts(main.getWindow().getDecorView());
    }

    /**
     * The child index follows the tab order, so in these tests 0 is the order tab and 1 the
     * message tab.
     */
    private static TextView badge(MainActivity main, int index) {
        return ((TabLayout) main.findViewById(R.id.tl_nav)).getChildAt(index).findViewById(R.id.tv_tab_badge);
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void assertExitDialog(final String message) {
        // Waiting on both the type and isShowing keeps the check from reading an older dialog or
        // one that is not yet shown.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Confirming and then calling idle lets the caller's asserts see what the confirmation
        // started.
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        idle();
    }

    /** The title opens the picker; another shop's choice retitles MainActivity and reloads its orders. */
    @Test
    public void switchShopFromTitle() {
        // The title later reads 鲜果坊(南山店) for this login, and the order CM202612161014 appearing
        // marks its orders as loaded.
        final MainActivity main = loginPhone("13800000001", 0);
        waitUntil(() -> screen(main).contains("CM202612161014"));
        click(main, R.id.title_center);
        assertEquals("切换店铺", latestToast());
        // The title click only records the start intent; the test launches ShopListActivity from
        // it itself.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopListActivity.class.getName(), started.getComponent().getClassName());
        ShopListActivity shops = launch(ShopListActivity.class, started);
        RecyclerView list = shops.findViewById(R.id.rv_shopinfo_list);
        // The account has three shops, one row each.
        assertEquals(3, list.getChildCount());
        // A back press before any choice must not finish the picker.
        shops.onBackPressed();
        assertFalse(shops.isFinishing());
        // Row 1 is the second shop; selecting it and pressing next sets the result that
        // receiveResult then hands to MainActivity.
        list.getChildAt(1).findViewById(R.id.ll_shop_info).performClick();
        shops.findViewById(R.id.btn_next_step).performClick();
        shadowOf(main).receiveResult(started, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());

        assertEquals("鲜果坊(福田店)", title(main));
        // The choice is stored under SHOPACCOUNTINFO, with shop_id 2 for the second row.
        assertEquals(2, PreferencesManager.getObject("SHOPACCOUNTINFO", ShopAccountInfo.class).getShop_id());
        // The new shop's order appears and the old one disappears, so the list was replaced, not
        // appended to.
        waitUntil(() -> screen(main).contains("CM202612142002"));
        assertFalse(screen(main).contains("CM202612161014"));
    }

    /** Tabs, header per tab, badges from getIndexPoint, the count broadcast, back twice. */
    @Test
    public void mainTabsBadgesAndBack() {
        final MainActivity main = loginPhone("13800000001", 0);
        NoScrollViewPager pager = main.findViewById(R.id.vp_main);
        // Both badges must reach the server's counts, 4 on orders and 5 on messages, and must also
        // be shown.
        waitUntil(() -> "4".equals(badge(main, 0).getText().toString()) && "5".equals(badge(main, 1).getText().toString()));
        assertTrue(badge(main, 0).isShown() && badge(main, 1).isShown());

        tab(main, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("消息", title(main));
        assertFalse(shown(main, R.id.iv_order_search) || shown(main, R.id.tv_me) || shown(main, R.id.tv_account_exit));
        tab(main, 2);
        assertEquals(2, pager.getCurrentItem());
        // The mine tab sets the title to an empty string and shows tv_me and tv_account_exit
        // instead of the search icon.
        assertEquals("", title(main));
        assertTrue(shown(main, R.id.tv_me) && shown(main, R.id.tv_account_exit));
        assertFalse(shown(main, R.id.iv_order_search));
        tab(main, 0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("鲜果坊(南山店)", title(main));
        assertTrue(shown(main, R.id.iv_order_search) && shown(main, R.id.iv_dropdown));
        assertFalse(shown(main, R.id.tv_me) || shown(main, R.id.tv_account_exit));

        tab(main, 1);
        waitUntil(() -> screen(main).contains("订单1013已付款，请及时发货"));
        // The loop keeps the list of the last MessageFragment it finds; if there is none, messages
        // stays null and the click below throws.
        RecyclerView messages = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            messages = f instanceof MessageFragment ? (RecyclerView) f.getView().findViewById(R.id.recycleView) : messages;
        }
        // Position 1 is the first message. Tapping it starts OrderDetailActivity and sets
        // read_status 2 on server message 9.
        messages.getChildAt(1).findViewById(R.id.main).performClick();
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        waitUntil(() -> server.message(9).get("read_status").getAsInt() == 2);
        // The badge still reads 5 after the read. It drops to 4 only after the
        // UPDATE_MESSAGE_COUNT broadcast.
        assertEquals("5", badge(main, 1).getText().toString());
        app.sendBroadcast(new Intent(CMallSellerApplication.UPDATE_MESSAGE_COUNT));
        waitUntil(() -> "4".equals(badge(main, 1).getText().toString()));

        // The first back press only shows 再按一次退出; the second, right after it, finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再按一次退出", latestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** 退出账户 on the mine tab, confirmed: preferences cleared, LoginActivity started, MainActivity finished. */
    @Test
    public void logoutFromMineTab() {
        MainActivity main = loginAccount();
        // Tab 2 is the mine tab, which carries tv_account_exit.
        tab(main, 2);
        click(main, R.id.tv_account_exit);
        assertExitDialog("确定退出此账号吗？");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(PreferencesManager.getObject("USERINFO", User.class));
        // getInt returns the -1 default only when LOGIN_TYPE is no longer stored.
        assertEquals(-1, PreferencesManager.getInt("LOGIN_TYPE", -1));
        assertTrue(main.isFinishing());
    }

    /** A login elsewhere stales the token; the next request answers 260 and 账号异常 sends the seller back to login. */
    @Test
    public void staleTokenForcesRelogin() throws Exception {
        MainActivity main = loginAccount();
        // The token the server holds before the second login, kept to compare against afterwards.
        String token = server.token(300);
        // A second login of the same account, made straight over HTTP outside the app, makes the
        // server issue a new token, so the app's stored one is stale.
        HttpURLConnection other = (HttpURLConnection) new URL(server.baseUrl()
                + "user/login?type=2&account=seller&password=123456").openConnection();
        other.setRequestMethod("POST");
        assertEquals(200, other.getResponseCode());
        assertNotEquals(token, server.token(300));

        // The count broadcast makes the app send a request with its old token without any user
        // action.
        app.sendBroadcast(new Intent(CMallSellerApplication.UPDATE_MESSAGE_COUNT));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals("账号异常", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        // Confirming this dialog has the same effect as a manual logout: user info is cleared,
        // LoginActivity is started and MainActivity is finishing.
        assertExitDialog("账号在其它终端登陆,继续使用请重新登陆。");
        assertNull(PreferencesManager.getObject("USERINFO", User.class));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
