package cn.talvator.cmall.shcmallseller;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.gprinter.service.GpPrintService;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import cn.talvator.cmall.shcmallseller.ui.common.ShippingListActivity;
import cn.talvator.cmall.shcmallseller.ui.dialog.TelephoneCallDialog;
import cn.talvator.cmall.shcmallseller.ui.main.MainActivity;
import cn.talvator.cmall.shcmallseller.ui.main.fragment.OrderListFragment;
import cn.talvator.cmall.shcmallseller.ui.order.OrderDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w400dp-h3000dp")
public class OrderDetailJobsTest extends JobTestBase {

    /** A row's 订单详情 opens the detail: info rows, goods with sku, fees; a pull shows a server-side change. */
    @Test
    public void orderDetailShowsOrderAndReloadsOnPull() throws Exception {
        MainActivity main = loginAccount();
        View list = orderTab(main, 3);
        click(row(list, "CM202612145004"), R.id.btn_order_detail);
        OrderDetailActivity detail = next(main, OrderDetailActivity.class);
        assertEquals("待收货订单", text(detail, R.id.title_center));
        assertEquals("待收货", text(detail, R.id.tv_order_status));
        String info = texts(detail.findViewById(R.id.rv_info_list));
        assertTrue(info, info.contains("订单编号:\nCM202612145004\n订单创建时间:\n2026-12-14 13:00:00\n付款时间:\n"
                + "2026-12-14 13:05:00\n付款方式:\n微信公众号\n发货方式:\n其他物流\n"));
        String goods = texts(detail.findViewById(R.id.rv_detail_goods));
        assertTrue(goods, goods.contains("十字螺丝刀") && goods.contains("x2") && goods.contains("中号")
                && goods.contains("LED灯泡") && goods.contains("暖白光"));
        assertEquals("￥5.00", text(detail, R.id.tv_shipping_fee));
        assertEquals("￥0.00", text(detail, R.id.tv_bonus_amount));
        assertEquals("￥47.00", text(detail, R.id.tv_total_fee));
        assertEquals("打印(0)", text(detail, R.id.title_right));
        post("order/addReceiptPrintTime", "order_ids=5004");
        pull(detail);
        assertEquals("打印(1)", text(detail, R.id.title_right));
    }

    /** Error layout: shown for an unknown order id, and on a pull once the server is gone. */
    @Test
    public void orderDetailShowsErrorLayoutWhenLoadFails() {
        loginAccount();
        OrderDetailActivity unknown = detail(9999);
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.ll_loading_error).getVisibility());
        assertEquals("订单不存在", latestToast());
        OrderDetailActivity detail = detail(5004);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_loading_error).getVisibility());
        server.stop();
        pull(detail);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_loading_error).getVisibility());
    }

    /** From the list: shipping options, 其他物流 with name and number, server status 3, row 待收货, receipt printed. */
    @Test
    public void deliveryFromListSendsExpressAndPrintsReceipt() throws Exception {
        MainActivity main = loginAccount();
        openPrinterPort();
        View list = orderTab(main, 0);
        click(row(list, "CM202612135003"), R.id.btn_send_goods);
        Intent started = shadowOf(main).getNextStartedActivity();
        ShippingListActivity shipping = launch(ShippingListActivity.class, started);
        RecyclerView options = shipping.findViewById(R.id.rv_shipping_list);
        assertEquals(3, options.getChildCount());
        assertEquals("捎货物流\n配送费\n￥7.00\n配送距离\n3.0公里\n起步价4元，每公里1元，预计35分钟送达\n", texts(options.getChildAt(0)));
        assertEquals("其他物流\n", texts(options.getChildAt(1)));
        assertEquals(View.VISIBLE, options.getChildAt(1).findViewById(R.id.et_express_number).getVisibility());
        assertEquals("自提\n", texts(options.getChildAt(2)));
        options.getChildAt(1).findViewById(R.id.ll_shipping_title).performClick();
        ((TextView) options.getChildAt(1).findViewById(R.id.et_express_name)).setText("顺丰速运");
        ((TextView) options.getChildAt(1).findViewById(R.id.et_express_number)).setText("SF1000001");
        click(shipping, R.id.btn_confirm);
        shadowOf(main).receiveResult(started, shadowOf(shipping).getResultCode(), shadowOf(shipping).getResultIntent());
        waitUntil(() -> server.order(5003).get("status").getAsInt() == 3);
        JsonObject order = server.order(5003);
        assertEquals(2, order.get("shipping_type").getAsInt());
        assertEquals("顺丰速运", order.get("express_text").getAsString());
        assertEquals("SF1000001", order.get("shipping_id").getAsString());
        waitUntil(() -> texts(row(list, "CM202612135003")).contains("待收货"));
        String receipt = printed();
        assertTrue(receipt, receipt.startsWith("\u001bd\u0001") && receipt.contains("*老李五金店*")
                && receipt.contains("订 单 号:  CM202612135003"));
    }

    /** From the detail: 自提 chosen, the order moves to 待收货 on screen and server, the receipt printed. */
    @Test
    public void deliveryFromDetailPrintsReceipt() throws Exception {
        loginAccount();
        openPrinterPort();
        OrderDetailActivity detail = detail(5002);
        click(detail, R.id.btn_send_goods);
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(5002, started.getIntExtra("order_id", 0));
        ShippingListActivity failed = launch(ShippingListActivity.class, new Intent(started).putExtra("order_id", 9999));
        assertEquals("订单不存在", latestToast());
        failed.findViewById(R.id.btn_confirm).performClick();
        assertFalse(failed.isFinishing());
        ShippingListActivity shipping = launch(ShippingListActivity.class, started);
        ((RecyclerView) shipping.findViewById(R.id.rv_shipping_list)).getChildAt(2)
                .findViewById(R.id.ll_shipping_title).performClick();
        click(shipping, R.id.btn_confirm);
        shadowOf(detail).receiveResult(started, shadowOf(shipping).getResultCode(), shadowOf(shipping).getResultIntent());
        waitUntil(() -> "待收货".equals(text(detail, R.id.tv_order_status)));
        assertEquals(3, server.order(5002).get("shipping_type").getAsInt());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_operation_btns).getVisibility());
        assertTrue(texts(detail.findViewById(R.id.rv_info_list)).contains("发货方式:\n自提\n"));
        assertTrue(printed().contains("订 单 号:  CM202612125002"));
    }

    /** Cancelling from the list and from the detail through the confirm dialog; server status 5. */
    @Test
    public void cancelOrderFromListAndDetail() {
        MainActivity main = loginAccount();
        View list = orderTab(main, 2);
        click(row(list, "CM202612135003"), R.id.btn_cancel_order);
        assertEquals("确认取消订单？", dialogText(R.id.tv_dialog_message));
        dialogClick(R.id.btn_dialog_confirm);
        waitUntil(() -> server.order(5003).get("status").getAsInt() == 5);
        waitUntil(() -> row(list, "CM202612135003") == null && row(list, "CM202612125002") != null);
        OrderDetailActivity detail = detail(5001);
        click(detail, R.id.btn_cancel_order);
        dialogClick(R.id.btn_dialog_confirm);
        waitUntil(() -> "交易关闭".equals(text(detail, R.id.tv_order_status)));
        assertEquals(5, server.order(5001).get("status").getAsInt());
        assertEquals("交易关闭订单", text(detail, R.id.title_center));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_operation_btns).getVisibility());
    }

    /** 联系买家 shows the buyer's number; with CALL_PHONE granted, 拨打 dials it. */
    @Test
    public void callBuyerFromDetail() {
        loginAccount();
        OrderDetailActivity detail = detail(5001);
        click(detail, R.id.btn_contact_buyer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TelephoneCallDialog);
        assertEquals("13912340051", dialogText(R.id.tv_dialog_phone));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        dialogClick(R.id.btn_dialog_call);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912340051", call.getDataString());
        assertFalse(dialog.isShowing());
    }

    private OrderDetailActivity detail(int orderId) {
        return launch(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class).putExtra("order_id", orderId));
    }

    /** The order list of MainActivity, switched to the tab at index tab (0 全部, 2 待发货, 3 待收货). */
    private static View orderTab(MainActivity main, int tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment) {
                TabLayout tabs = f.getView().findViewById(R.id.tabLayout);
                tabs.getTabAt(tab).select();
                settle();
                return f.getView().findViewById(R.id.recycleView);
            }
        }
        throw new AssertionError("no order list");
    }

    /** The list row that shows the given order number, null if none. */
    private static View row(View list, String orderSn) {
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            TextView number = child.findViewById(R.id.order_number);
            if (number != null && orderSn.contentEquals(number.getText())) {
                return child;
            }
        }
        return null;
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        settle();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /** A finger drag down the detail's XRefreshView, then release. */
    private static void pull(Activity activity) {
        View view = activity.findViewById(R.id.xrefreshview);
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /** The seller's printer on port 0, connected as printer setup leaves it. */
    private void openPrinterPort() throws Exception {
        app.getGpService().openPort(0, GpPrintService.PORT_TYPE_BLUETOOTH, "00:11:22:33:44:55", 0);
        settle();
    }

    private String printed() throws Exception {
        waitUntil(() -> new File(app.getFilesDir(), "printer-0.bin").length() > 0);
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "printer-0.bin").toPath()),
                Charset.forName("GB18030"));
    }
}
