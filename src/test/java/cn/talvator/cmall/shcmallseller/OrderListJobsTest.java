/*
 * Tests for the order list in MainActivity and OrderSearchActivity: status tabs, load more and
 * pull to refresh, keyword search, batch delivery with receipt printing, the buttons OrderAdapter
 * draws for each status, and the empty views. Rows are compared as comma-joined order numbers. sn
 * turns server order ids into their order_sn values, and shown binds every order item of the
 * XRecyclerView's adapter to read its number, so a check does not depend on which rows are on
 * screen. waitFor polls until the two strings match. touch, release and swipeUp build gestures
 * from MotionEvents timed by the shared time field, which every event advances, so a test's events
 * stay in order.
 */
package cn.talvator.cmall.shcmallseller;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.gprinter.service.GpPrintService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.talvator.cmall.shcmallseller.common.refresh.XRecyclerView;
import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;
import cn.talvator.cmall.shcmallseller.data.model.ShopInfo;
import cn.talvator.cmall.shcmallseller.data.model.order.CmallOrderItem;
import cn.talvator.cmall.shcmallseller.ui.main.MainActivity;
import cn.talvator.cmall.shcmallseller.ui.main.OrderSearchActivity;
import cn.talvator.cmall.shcmallseller.ui.main.adapter.OrderAdapter;
import cn.talvator.cmall.shcmallseller.ui.main.fragment.OrderListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderListJobsTest extends JobTestBase {

    /** Status tabs (status 6 asks is_support=1), load more from the last order_id, pull to refresh. */
    @Test
    public void orderListByStatusLoadMoreAndPullToRefresh() {
        // This login's first page holds ten orders, newest first, 1014 down to 1005.
        OrderListFragment list = orderList(loginPhone("13800000001", 0));
        TabLayout tabs = list.getView().findViewById(R.id.tabLayout);
        final XRecyclerView rv = list.getView().findViewById(R.id.recycleView);
        waitFor(rv, sn(1014, 1013, 1012, 1011, 1010, 1009, 1008, 1007, 1006, 1005));
        // Seven status tabs; tab 2 is 待发货 and tab 6 is 退款订单.
        assertEquals(7, tabs.getTabCount());
        assertEquals("待发货", tabs.getTabAt(2).getText());
        tabs.getTabAt(2).select();
        waitFor(rv, sn(1013, 1011, 1010, 1009));
        // The batch deliver button is visible on the 待发货 tab.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.btn_batch_deliver).getVisibility());
        assertEquals("退款订单", tabs.getTabAt(6).getText());
        tabs.getTabAt(6).select();
        waitFor(rv, sn(1012, 1009, 1004));
        tabs.getTabAt(0).select();
        waitFor(rv, sn(1014, 1013, 1012, 1011, 1010, 1009, 1008, 1007, 1006, 1005));
        // A drag of 8000 px reaches the end of the list and loads the next page: the four
        // remaining orders, 1004 to 1001, after 1005.
        swipeUp(rv, 8000);
        waitFor(rv, sn(1014, 1013, 1012, 1011, 1010, 1009, 1008, 1007, 1006, 1005, 1004, 1003, 1002, 1001));
        // The pull below starts with the list back at its first row.
        rv.scrollToPosition(0);
        idle();
        // DOWN at y 10, then moves of 20 px down to 250, each 16 ms apart; at that depth the
        // header reads 释放立即刷新.
        touch(rv, MotionEvent.ACTION_DOWN, 10);
        for (int y = 30; y <= 250; y += 20) {
            touch(rv, MotionEvent.ACTION_MOVE, y);
        }
        assertTrue(texts(rv).contains("释放立即刷新"));
        // release holds still for 300 ms before the UP, and the header then shows 正在刷新... until
        // the reload.
        release(rv, 250);
        assertTrue(texts(rv).contains("正在刷新..."));
        // The refresh brings back only the first page; the second page's rows are gone.
        waitFor(rv, sn(1014, 1013, 1012, 1011, 1010, 1009, 1008, 1007, 1006, 1005));
        assertTrue(texts(rv).contains("刷新完成"));
        // Child 1 is the first order row. After the rows are bound again on refresh, its goods
        // list must still have exactly one item decoration.
        assertEquals(1, ((RecyclerView) rv.getChildAt(1).findViewById(R.id.rv_goods)).getItemDecorationCount());
    }

    /** The search icon opens OrderSearchActivity; the keyboard's search action lists the matching orders. */
    @Test
    public void orderSearchByKeyword() {
        MainActivity main = loginAccount();
        click(main, R.id.iv_order_search);
        OrderSearchActivity search = next(main, OrderSearchActivity.class);
        // The keyword is typed with spaces around it, and the matching orders are still 5006,
        // 5005, 5003 and 5001.
        search(search, " 电工胶带 ");
        waitFor(rv(search), sn(5006, 5005, 5003, 5001));
        // The search bar is hidden once results show.
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_bar).getVisibility());
    }

    /** Batch delivery on 待发货 ships as self-pickup, prints receipts for success_ids, toasts failed_ids. */
    @Test
    public void batchDeliveryPrintsSucceededAndToastsFailed() throws Exception {
        // The port must open with result 0 before login; the receipts are then read from
        // printer-0.bin in the app's files directory.
        assertEquals(0, app.getGpService().openPort(0, GpPrintService.PORT_TYPE_BLUETOOTH, "DC:0D:30:00:00:01", 0));
        OrderListFragment list = orderList(loginAccount());
        // The run waits for SHOPINFO to be stored before delivering, since the receipt checked
        // below carries the shop name *老李五金店*.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferencesManager.getObject("SHOPINFO", ShopInfo.class) != null;
            }
        });
        ((TabLayout) list.getView().findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The first batch is confirmed through the dialog, and the test then waits for the 待发货 tab
        // to list 5003 and 5002.
        list.getView().findViewById(R.id.btn_batch_deliver).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(rv(list.getActivity()), sn(5003, 5002));
        // 5003 is cancelled directly on the server, status 5, while the tab still lists it, so the
        // second batch includes an order the server cannot ship.
        post("order/cancel", "order_id=5003");
        assertEquals(5, server.order(5003).get("status").getAsInt());
        list.getView().findViewById(R.id.btn_batch_deliver).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The confirm dialog warns that batch delivery allows only self pickup.
        assertTrue(texts(dialog).contains("批量发货的商品仅允许到店自提"));
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // has guards against the key being absent before the first print; print_count 1
                // marks the receipt for 5002 as printed.
                return server.order(5002).has("print_count") && server.order(5002).get("print_count").getAsInt() == 1;
            }
        });
        // 5002 ends with status 3 and shipping_type 3.
        assertEquals(3, server.order(5002).get("status").getAsInt());
        assertEquals(3, server.order(5002).get("shipping_type").getAsInt());
        // The printer bytes are decoded as GB18030 so that the Chinese text can be matched.
        String printed = new String(Files.readAllBytes(new File(app.getFilesDir(), "printer-0.bin").toPath()),
                Charset.forName("GB18030"));
        assertTrue(printed.contains("*老李五金店*") && printed.contains(sn(5002)));
        // The failed order 5003 gets no receipt, and the toast asks for the failed orders to be
        // shipped one by one.
        assertFalse(printed.contains(sn(5003)));
        assertEquals("有些订单没有发货成功,请单独发货", latestToast());
    }

    /** OrderAdapter's buttons for each status and support_status. */
    @Test
    public void orderButtonsByStatusAndSupportStatus() {
        // Each case pairs status with support_status. The expected button texts sit at the same
        // index in buttons, joined by spaces, for example {2, 0} gives 取消订单 发货.
        int[][] cases = {{1, 0}, {2, 0}, {3, 0}, {4, 0}, {5, 0}, {2, 1}, {3, 2}, {3, 3}, {2, 4}, {3, 4}, {5, 5}};
        String[] buttons = {"订单详情", "取消订单 发货", "订单详情", "订单详情", "订单详情",
                "取消订单 发货 退款详情", "取消订单 发货 退款详情", "取消订单 发货 退款详情",
                "取消订单 发货 退款详情", "退款详情 订单详情", "退款详情 订单详情"};
        List<CmallOrderItem> items = new ArrayList<>();
        for (int[] c : cases) {
            CmallOrderItem item = new CmallOrderItem();
            item.status = c[0];
            item.support_status = c[1];
            items.add(item);
        }
        // The adapter runs without an activity: a bare RecyclerView with a LinearLayoutManager is
        // the parent, and view type 1 is used for every row.
        OrderAdapter adapter = new OrderAdapter(items);
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        for (int i = 0; i < cases.length; i++) {
            OrderAdapter.OrderViewHolder holder = adapter.createViewHolder(parent, 1);
            adapter.bindViewHolder(holder, i);
            // The message names the case, so a failure shows which pair broke. trim drops the last
            // newline, and the inner newlines become spaces.
            assertEquals("status " + cases[i][0] + "/" + cases[i][1], buttons[i],
                    texts(holder.itemView.findViewById(R.id.ll_operation_btns)).trim().replace('\n', ' '));
        }
    }

    /** Paging modes: an empty page in LOAD_MORE shows no-more and keeps the rows; in REFRESH or FIRST, the empty view. */
    @Test
    public void pagingModesEmptyPage() {
        // This login's shop has only two orders, 2002 and 2001, fewer than one page.
        MainActivity main = loginPhone("13800000001", 1);
        OrderListFragment list = orderList(main);
        final XRecyclerView rv = list.getView().findViewById(R.id.recycleView);
        View empty = list.getView().findViewById(R.id.ll_empty);
        waitFor(rv, sn(2002, 2001));
        // The swipe repeats inside each poll until the footer shows 没有更多了, the answer to an empty
        // load-more page.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                swipeUp(rv, 1000);
                return texts(rv).contains("没有更多了");
            }
        });
        // The empty load-more page keeps both rows and leaves the empty view hidden.
        assertEquals(sn(2002, 2001), shown(rv));
        assertEquals(View.GONE, empty.getVisibility());
        ((TabLayout) list.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 has no orders, so its first load shows the empty view with 暂无订单.
        waitVisible(empty);
        assertEquals("", shown(rv));
        assertEquals("暂无订单", ((TextView) list.getView().findViewById(R.id.tv_no_data)).getText().toString());
        click(main, R.id.iv_order_search);
        OrderSearchActivity search = next(main, OrderSearchActivity.class);
        search(search, "没有这个订单");
        // The search screen has its own OrderListFragment, and an unmatched keyword shows its
        // empty view with the search wording.
        waitVisible(orderList(search).getView().findViewById(R.id.ll_empty));
        assertEquals("暂未搜索到相关订单", ((TextView) orderList(search).getView().findViewById(R.id.tv_no_data)).getText().toString());
    }

    /** Types the keyword and presses the keyboard's action key, as the input method sends it. */
    private static void search(OrderSearchActivity search, String keyword) {
        // onCreateInputConnection fills info.imeOptions, and masking with IME_MASK_ACTION keeps
        // only the action the field declares, which performEditorAction then sends.
        type(search, R.id.et_search, keyword);
        EditorInfo info = new EditorInfo();
        search.findViewById(R.id.et_search).onCreateInputConnection(info)
                .performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    /**
     * Returns the first OrderListFragment of the activity; MainActivity and OrderSearchActivity
     * each hold one.
     */
    private static OrderListFragment orderList(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment) {
                return (OrderListFragment) f;
            }
        }
        throw new AssertionError("no order list");
    }

    private static XRecyclerView rv(FragmentActivity activity) {
        return orderList(activity).getView().findViewById(R.id.recycleView);
    }

    /** The order numbers of all rows, each bound through the list's own adapter. */
    @SuppressWarnings("unchecked")
    private static String shown(XRecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        StringBuilder sb = new StringBuilder();
        // Items 0 and count-1 wrap the orders, so the loop covers only orders: with 10 orders the
        // count is 12 and i runs from 1 to 10.
        for (int i = 1; i < adapter.getItemCount() - 1; i++) {
            // Each item gets a fresh holder bound by the adapter, so rows off screen are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            sb.append(i > 1 ? "," : "").append(((TextView) holder.itemView.findViewById(R.id.order_number)).getText());
        }
        return sb.toString();
    }

    /**
     * Keeps the given order of ids; for example sn(5002) is that order's number alone, with no
     * comma.
     */
    private String sn(int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(sb.length() > 0 ? "," : "").append(server.order(id).get("order_sn").getAsString());
        }
        return sb.toString();
    }

    private static void waitFor(final XRecyclerView rv, final String rows) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(rv).equals(rows);
            }
        });
    }

    private static void waitVisible(final View view) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * JUnit creates a new instance for each test, so every test's gesture clock starts from the
     * current uptime.
     */
    private long time = SystemClock.uptimeMillis();

    private void touch(View view, int action, float y) {
        // Each event comes 16 ms after the previous one.
        time += 16;
        MotionEvent event = MotionEvent.obtain(time, time, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lifts the finger after holding still, so the list does not fling. */
    private void release(View view, float y) {
        // 300 ms with no movement before the last MOVE and the UP leaves almost no velocity for a
        // fling.
        time += 300;
        touch(view, MotionEvent.ACTION_MOVE, y);
        touch(view, MotionEvent.ACTION_UP, y);
    }

    /** A finger drag up by distance, towards the end of the list. */
    private void swipeUp(View view, int distance) {
        // The drag starts 10 px above the bottom and moves 50 px per step; a distance of 8000
        // gives 160 moves, with y going far below zero.
        float y = view.getHeight() - 10;
        touch(view, MotionEvent.ACTION_DOWN, y);
        for (int moved = 0; moved < distance; moved += 50) {
            y -= 50;
            touch(view, MotionEvent.ACTION_MOVE, y);
        }
        release(view, y);
    }
}
