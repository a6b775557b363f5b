/*
 * Tests for MainActivity's order, message and mine pages against the test server. They cover goods
 * rows and mine-tab entries that open WebViewActivity, the shop details, paged messages with read
 * marking, and swipe-to-delete. page finds a fragment's root view by class, and mine switches to
 * tab 2 and waits until the shop name has loaded. webUrl reads the URL a WebView was last told to
 * load, and waitRow polls a RecyclerView until it holds a given number of messages and a given
 * position is bound with the expected title. Most steps wait on server answers through waitUntil
 * instead of assuming that one pass of the looper is enough.
 */
package cn.talvator.cmall.shcmallseller;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;


import org.junit.Test;

import java.util.concurrent.Callable;

import cn.talvator.cmall.shcmallseller.ui.common.WebViewActivity;
import cn.talvator.cmall.shcmallseller.ui.main.MainActivity;
import cn.talvator.cmall.shcmallseller.ui.main.fragment.MessageFragment;
import cn.talvator.cmall.shcmallseller.ui.main.fragment.MineFragment;
import cn.talvator.cmall.shcmallseller.ui.main.fragment.OrderListFragment;
import cn.talvator.cmall.shcmallseller.ui.mine.MineActivity;
import cn.talvator.cmall.shcmallseller.ui.order.OrderDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageMineJobsTest extends JobTestBase {

    /**
     * Returns the root view of the first attached fragment of that class; the AssertionError
     * carries the class name, so a missing page fails with a readable message.
     */
    static View page(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls.getName());
    }

    private static View mine(MainActivity main) {
        tab(main, 2);
        final View mine = page(main, MineFragment.class);
        // A non-empty shop name shows that the shop info has arrived; callers read the other
        // fields only after this.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) mine.findViewById(R.id.tv_shop_name)).getText().length() > 0;
            }
        });
        return mine;
    }

    private static String webUrl(Activity web) {
        // The shadow WebView reports the URL passed to it; Robolectric does not fetch the page.
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * The message text of one message row.
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_message_description)).getText().toString();
    }

    /** Waits for the list to hold rows messages and scrolls to row position (1 = the first message) with that title. */
    private static View waitRow(final RecyclerView list, final int rows, final int position, final String title) {
        // A one-element array lets the anonymous Callable hand the found row back to the method.
        final View[] row = new View[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only bound rows have a holder; a position off screen gives null.
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                row[0] = holder == null ? null : holder.itemView;
                // The list scrolls only when the adapter already has that position, and a later
                // poll then finds the holder bound.
                if (holder == null && list.getAdapter().getItemCount() > position) {
                    list.scrollToPosition(position);
                }
                // The adapter holds one extra item before the messages and one after, so 10
                // messages give 12 items and position 1 is the first message. The title check
                // rules out a position still bound to other data.
                return list.getAdapter().getItemCount() == rows + 2 && row[0] != null && title(row[0]).equals(title);
            }
        });
        return row[0];
    }

    /** A goods row of the order list opens the goods page; 常见问题 and 经营分析报表 open theirs. */
    @Test
    public void goodsFaqAndReportPages() {
        MainActivity main = loginAccount();
        final RecyclerView orders = page(main, OrderListFragment.class).findViewById(R.id.recycleView);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Child 0 is the list's leading item, so child 1 is the first order; its goods
                // must show LED灯泡 before the tap.
                return orders.getChildCount() > 1 && texts(orders.getChildAt(1)).contains("LED灯泡");
            }
        });
        RecyclerView goods = orders.getChildAt(1).findViewById(R.id.rv_goods);
        goods.getChildAt(1).performClick();
        // The goods tap opens a WebViewActivity whose URL carries goods_id=32.
        assertEquals("http://shop.example/index/details?goods_id=32", webUrl(next(main, WebViewActivity.class)));

        View mine = mine(main);
        mine.findViewById(R.id.ll_mine_faq).performClick();
        // idle lets the FAQ click's work finish before next reads the started activity.
        idle();
        WebViewActivity faq = next(main, WebViewActivity.class);
        assertEquals("常见问题", ((TextView) faq.findViewById(R.id.title_center)).getText().toString());
        // Both pages sit under the server's base URL, and the report adds the current shop_id, 5.
        assertEquals(server.baseUrl() + "page/fqa.html", webUrl(faq));
        mine.findViewById(R.id.ll_mine_report).performClick();
        WebViewActivity report = next(main, WebViewActivity.class);
        assertEquals("经营分析报表", ((TextView) report.findViewById(R.id.title_center)).getText().toString());
        assertEquals(server.baseUrl() + "page/chart.html?shop_id=5", webUrl(report));

        // With the server stopped, a freshly launched MainActivity must start nothing for either
        // the FAQ click or the report click.
        server.stop();
        MainActivity offline = launch(MainActivity.class, null);
        page(offline, MineFragment.class).findViewById(R.id.ll_mine_faq).performClick();
        idle();
        page(offline, MineFragment.class).findViewById(R.id.ll_mine_report).performClick();
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    /** The mine tab shows the shop's name, address and logo; 店铺信息 opens its four detail lines. */
    @Test
    public void mineTabAndShopDetails() throws Exception {
        MainActivity main = loginAccount();
        View mine = mine(main);
        assertEquals("老李五金店", ((TextView) mine.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("深圳市南山区桃园路120号", ((TextView) mine.findViewById(R.id.tv_shop_address)).getText().toString());
        // The logo's tag is the image request; its private model field is read by reflection to
        // check which URL was requested.
        Object request = mine.findViewById(R.id.iv_shop_logo).getTag();
        java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(server.baseUrl() + "img/shop5.png", model.get(request));

        mine.findViewById(R.id.ll_shop_info).performClick();
        MineActivity details = next(main, MineActivity.class);
        // The four lines share one parent, and texts gives each on its own line: name, address,
        // hours, then phone.
        assertEquals("店铺名称：老李五金店\n店铺地址：深圳市南山区桃园路120号\n营业时间：08:30-19:00\n联系电话：0755-86000005\n",
                texts((View) details.findViewById(R.id.tv_shopinfo_name).getParent()));
    }

    /** Messages of 福田店 (12: two pages): load more by pn_id; a tap opens the order, marks it read. */
    @Test
    public void messagesLoadMoreAndRead() throws Exception {
        // This login's shop has 12 messages; the first page holds 10, so the adapter first has 12
        // items.
        MainActivity main = loginPhone("13800000001", 1);
        tab(main, 1);
        RecyclerView list = page(main, MessageFragment.class).findViewById(R.id.recycleView);
        waitRow(list, 10, 1, "订单2001买家催发货（第6次）");
        // Item 11 is the trailing item after 10 messages. scrollToPosition reports no scroll-state
        // change, so the idle state is passed in by hand to start load more.
        list.scrollToPosition(11);
        idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // After load more, 12 messages give 14 items, and position 12 is the last message.
        waitRow(list, 12, 12, "订单2001已付款，请及时发货");

        // Row 1 must still be the newest message after the second page was appended.
        View first = waitRow(list, 12, 1, "订单2001买家催发货（第6次）");
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_message_unread).getVisibility());
        first.findViewById(R.id.main).performClick();
        // The message leads to order 2001, and the tap sets read_status 2 on server message 27.
        assertEquals(2001, next(main, OrderDetailActivity.class).getIntent().getIntExtra("order_id", 0));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.message(27).get("read_status").getAsInt() == 2;
            }
        });
        // The count returns to 10 messages, so the list was loaded again from its first page, now
        // without the unread mark.
        View read = waitRow(list, 10, 1, "订单2001买家催发货（第6次）");
        assertEquals(View.GONE, read.findViewById(R.id.tv_message_unread).getVisibility());
    }

    /** A left swipe on a message shows 删除; tapping it deletes it on the server and from the list, down to the empty view. */
    @Test
    public void swipeAndDeleteMessage() {
        MainActivity main = loginAccount();
        tab(main, 1);
        RecyclerView list = page(main, MessageFragment.class).findViewById(R.id.recycleView);
        // Position 2 is the second of three messages.
        View row = waitRow(list, 3, 2, "订单5002买家再次申请退款");
        // The drag starts 20 px from the list's right edge, at the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of 60 px each, 10 ms apart, take the finger 300 px left, and the UP lands at
        // that same point.
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 300, y, 0));
        View delete = row.findViewById(R.id.delete);
        // The row is scrolled left by exactly the delete button's width, so the button is fully
        // open.
        assertTrue(delete.getWidth() > 0);
        assertEquals(delete.getWidth(), row.getScrollX());

        delete.performClick();
        // After the delete 2 messages remain, and position 2 now holds the former third message.
        waitRow(list, 2, 2, "订单5003已付款，买家将到店自提");
        // The deleted message, 15, is gone from the server.
        assertEquals(null, server.message(15));
        // Deleting the last ones leaves the empty view and no rows.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        waitRow(list, 1, 1, "订单5003已付款，买家将到店自提");
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        View empty = page(main, MessageFragment.class).findViewById(R.id.ll_empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // With no messages left, only the two extra items around the messages remain.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
