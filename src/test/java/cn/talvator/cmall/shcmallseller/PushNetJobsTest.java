/*
 * Robolectric tests for push notifications and loss of network. The first logs in and waits for
 * the message badge to show 2, then marks one message read directly through the CMall service. It
 * then has the push handler build a notification, which must use the notification_view layout and
 * lead the badge to show 1. The second toggles the shadowed connectivity manager and broadcasts
 * each change, checking the error bar, the toast and whether a voice code request reaches the test
 * server.
 */
package cn.talvator.cmall.shcmallseller;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.talvator.cmall.shcmallseller.data.remote.CMallService;
import cn.talvator.cmall.shcmallseller.data.remote.RetrofitClient;
import cn.talvator.cmall.shcmallseller.ui.login.LoginActivity;
import cn.talvator.cmall.shcmallseller.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushNetJobsTest extends JobTestBase {

    /** A pushed message builds the notification_view notification and refreshes the message badge. */
    @Test
    public void pushMessageShowsNotificationAndRefreshesBadge() throws Exception {
        MainActivity main = loginAccount();
        // The message badge sits in the second tab of the bottom navigation.
        final TextView badge = (TextView) ((android.view.ViewGroup) main.findViewById(R.id.tl_nav))
                .getChildAt(1).findViewById(R.id.tv_tab_badge);
        waitUntil(badgeShows(badge, "2"));
        settle();
        Map<String, Object> read = new HashMap<>();
        read.put("ad_uid", 300);
        read.put("token", server.token(300));
        read.put("pn_id", 15);
        // The read call goes to the server directly and blocks until it answers, so the server's
        // unread count is already 1 before the push; the badge can show this only after a refresh.
        RetrofitClient.getInstance(app).create(CMallService.class).readPushNews(read).blockingFirst();
        UMessage msg = new UMessage();
        msg.builder_id = 0;
        msg.title = "新订单";
        msg.text = "订单5004已付款，请及时发货";
        msg.ticker = "您有新的订单";
        // getNotification is called the way the push SDK would call it, and the text and ticker
        // set above must appear in the custom view and ticker checked below.
        Notification n = PushAgent.getInstance(app).getMessageHandler().getNotification(app, msg);
        assertEquals(R.layout.notification_view, n.contentView.getLayoutId());
        View shown = n.contentView.apply(app, null);
        assertEquals(msg.text, ((TextView) shown.findViewById(R.id.notification_text)).getText().toString());
        assertEquals(msg.ticker, n.tickerText.toString());
        waitUntil(badgeShows(badge, "1"));
    }

    /** The network-error bar follows connectivity; a request with no network toasts the error. */
    @Test
    public void networkErrorBarFollowsConnection() {
        LoginActivity login = launch(LoginActivity.class, null);
        View bar = login.findViewById(R.id.ll_network_error);
        assertEquals(View.GONE, bar.getVisibility());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection; the broadcast makes the screen check
        // again.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        type(login, R.id.tv_phone_number, "13800000002");
        click(login, R.id.tv_get_voice_verify_code);
        settle();
        assertEquals("当前网络不可用，请检查网络设置", latestToast());
        // No code is recorded for the number, showing that the request never reached the server.
        assertNull(server.lastCode("13800000002"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        click(login, R.id.tv_get_voice_verify_code);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastCode("13800000002") != null;
            }
        });
    }

    /**
     * Condition for waitUntil: the badge must be visible and show exactly the given count.
     */
    private static Callable<Boolean> badgeShows(final TextView badge, final String count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals(count);
            }
        };
    }
}
