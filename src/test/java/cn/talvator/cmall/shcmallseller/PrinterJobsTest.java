/*
 * Robolectric tests for the seller app's Bluetooth receipt printing. They fake the default
 * Bluetooth adapter and its paired devices, then drive the printer setup screen through enabling
 * Bluetooth, the location grant, discovery and tap-to-connect. They check the print service's port
 * status and the receipt text it writes to a per-port file, using helpers that lay out
 * RecyclerView rows so their text can be read and that decode a port's print file as GB18030.
 * Order and shop data come from the inherited test server, and the last tests call PrintReceipt
 * and the yuan formatter directly.
 */
package cn.talvator.cmall.shcmallseller;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gprinter.service.GpPrintService;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import cn.talvator.cmall.shcmallseller.common.utils.PermissionUtils;
import cn.talvator.cmall.shcmallseller.common.utils.UnitFormatUtils;
import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;
import cn.talvator.cmall.shcmallseller.data.model.ShopInfo;
import cn.talvator.cmall.shcmallseller.data.model.order.CmallOrderItem;
import cn.talvator.cmall.shcmallseller.ui.main.MainActivity;
import cn.talvator.cmall.shcmallseller.ui.order.OrderDetailActivity;
import cn.talvator.cmall.shcmallseller.ui.printer.PrintReceipt;
import cn.talvator.cmall.shcmallseller.ui.printer.PrinterSetupActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrinterJobsTest extends JobTestBase {
    /**
     * Address of the paired printer that most tests connect; its last two digits, 55, become the
     * device name GP-58 55 through bluetooth().
     */
    private static final String ADDR = "00:11:22:33:44:55";
    /**
     * Receipts are decoded in GB18030, so the Chinese text in the assertions is compared as
     * characters rather than bytes.
     */
    private static final Charset GB = Charset.forName("GB18030");

    /**
     * Turns the shadowed default adapter on or off and replaces its bonded set with one device per
     * address, named from the last two hex digits: for 00:11:22:33:44:66, substring(15) gives 66
     * and the name GP-58 66. A later call overwrites the earlier state, and with no addresses the
     * bonded set is empty.
     */
    private BluetoothAdapter bluetooth(boolean on, String... addrs) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(on);
        Set<BluetoothDevice> bonded = new HashSet<>();
        for (String a : addrs) {
            BluetoothDevice d = ShadowBluetoothDevice.newInstance(a);
            shadowOf(d).setName("GP-58 " + a.substring(15));
            bonded.add(d);
        }
        shadowOf(adapter).setBondedDevices(bonded);
        return adapter;
    }

    /**
     * Measures and lays out the whole window at 480 by 800 so the RecyclerView binds its rows;
     * without layout it has no children and getChildAt returns null. The position is a child index
     * among laid-out rows, which matches the adapter position only while every row fits on screen.
     */
    private static View row(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return rv.getChildAt(pos);
    }

    /**
     * Reads one printer row's connection status label, using the same layout pass as row().
     */
    private static String status(Activity a, int list, int pos) {
        return ((TextView) row(a, list, pos).findViewById(R.id.tv_connect_status)).getText().toString();
    }

    /**
     * Asks the app's print service for a port's connect status and returns it as a string, so it
     * can be compared with the expected codes.
     */
    private String portStatus(int id) throws Exception {
        return String.valueOf(app.getGpService().getPrinterConnectStatus(id));
    }

    /**
     * Returns the text the print service wrote for a port, or an empty string if nothing was
     * written, so a failed print shows up as a failed contains check rather than an exception.
     */
    private String printed(int id) throws Exception {
        File f = GpPrintService.getPrintFile(app.getFilesDir(), id);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), GB) : "";
    }

    /** Mine tab -> printer setup; Bluetooth off panel, the enable request, then the paired printer listed and connected. */
    @Test
    public void bluetoothOffThenEnabledListsAndConnectsPairedPrinter() throws Exception {
        // Bluetooth starts off with the printer already paired, so the screen must show the
        // no-Bluetooth panel and hide the list.
        bluetooth(false, ADDR);
        MainActivity main = loginAccount();
        click(main, R.id.ll_setup_printer);
        PrinterSetupActivity setup = next(main, PrinterSetupActivity.class);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.ll_no_bluetooth).getVisibility());
        assertEquals(View.GONE, setup.findViewById(R.id.ll_bluetooth_list).getVisibility());
        click(setup, R.id.btn_setup_printer);
        // Tapping the setup button must ask the system to enable Bluetooth; the captured intent is
        // replayed below as its result.
        Intent ask = shadowOf(setup).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // The adapter is switched on before the result is delivered, so it is already enabled when
        // the screen handles RESULT_OK.
        bluetooth(true, ADDR);
        shadowOf(setup).receiveResult(ask, Activity.RESULT_OK, null);
        settle();
        assertEquals(View.GONE, setup.findViewById(R.id.ll_no_bluetooth).getVisibility());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.ll_bluetooth_list).getVisibility());
        // After enabling, the paired printer is listed as 己连接 and port 0 reports 3, the same code
        // the reconnect test expects after a tap.
        assertEquals("GP-58 55\n己连接\n", texts(row(setup, R.id.rv_connected_printers, 0)));
        assertEquals("3", portStatus(0));
    }

    /** A paired printer on a launched screen; tapping its row disconnects, tapping again reconnects. */
    @Test
    public void tapPairedPrinterDisconnectsAndReconnects() throws Exception {
        // Two paired printers: the one ending in 66 is row 1 and uses port 1, and both show 己连接 as
        // soon as the screen opens; tapping row 1 must change only that row and port.
        bluetooth(true, ADDR, "00:11:22:33:44:66");
        PrinterSetupActivity setup = launch(PrinterSetupActivity.class, null);
        assertEquals("己连接", status(setup, R.id.rv_connected_printers, 1));
        row(setup, R.id.rv_connected_printers, 1).performClick();
        settle();
        assertEquals("未连接", status(setup, R.id.rv_connected_printers, 1));
        assertEquals("0", portStatus(1));
        assertEquals("己连接", status(setup, R.id.rv_connected_printers, 0));
        row(setup, R.id.rv_connected_printers, 1).performClick();
        settle();
        assertEquals("己连接", status(setup, R.id.rv_connected_printers, 1));
        assertEquals("3", portStatus(1));

        // A link drop for an address that is not listed must change nothing, while the drop for
        // ADDR should turn only the 55 row to 未连接 and leave the 66 row at 己连接.
        for (String dropped : new String[]{"00:11:22:33:44:77", ADDR}) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance(dropped)));
            settle();
        }
        // Rows are matched by name rather than by index, so the check holds whatever order the
        // list gives the two printers.
        for (int i = 0; i < 2; i++) {
            String row = texts(row(setup, R.id.rv_connected_printers, i));
            assertEquals(row.contains("GP-58 55") ? "GP-58 55\n未连接\n" : "GP-58 66\n己连接\n", row);
        }
    }

    /** No paired printer and no location grant; once granted the scan starts and a found printer is listed and connected. */
    @Test
    public void scanAfterLocationGrantAddsFoundPrinter() throws Exception {
        // With no paired devices and no location permission, the screen shows a dialog instead of
        // scanning, and discovery stays off.
        BluetoothAdapter adapter = bluetooth(true);
        PrinterSetupActivity setup = launch(PrinterSetupActivity.class, null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("扫描不到蓝牙设备"));
        assertFalse(adapter.isDiscovering());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The permission result is delivered directly with the request code from PermissionUtils,
        // as it would arrive after the user grants it; only then must discovery start and the
        // searching panel show.
        setup.onRequestPermissionsResult(PermissionUtils.PERMISSION_COARSE_LOCATION_REQ_CODE,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(adapter.isDiscovering());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.ll_bluetooth_searching).getVisibility());
        BluetoothDevice found = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        shadowOf(found).setName("GP-58 77");
        // One found device followed by discovery-finished should list it under the nearby title as
        // 未连接, and tapping that row connects it.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        settle();
        assertEquals(View.VISIBLE, setup.findViewById(R.id.ll_bluetooth_list).getVisibility());
        assertEquals("附近的蓝牙设备", ((TextView) setup.findViewById(R.id.tv_device_list_title)).getText().toString());
        assertEquals("GP-58 77\n未连接\n", texts(row(setup, R.id.rv_nearby_bluetooth, 0)));
        row(setup, R.id.rv_nearby_bluetooth, 0).performClick();
        settle();
        assertEquals("己连接", status(setup, R.id.rv_nearby_bluetooth, 0));
    }

    /** 打印(0) on a finished order's detail sends its receipt to the connected printer and counts the print. */
    @Test
    public void printFromOrderDetailReachesPrinterAndCounts() throws Exception {
        // Login comes first so the order detail can load; opening the setup screen with ADDR
        // paired connects port 0, where the print goes.
        loginAccount();
        bluetooth(true, ADDR);
        launch(PrinterSetupActivity.class, null);
        OrderDetailActivity detail = launch(OrderDetailActivity.class,
                new Intent(app, OrderDetailActivity.class).putExtra("order_id", 5005));
        final TextView print = detail.findViewById(R.id.title_right);
        // The title button shows the order's print count, 0 before any print.
        assertEquals("打印(0)", print.getText().toString());
        print.performClick();
        // The receipt is checked straight after the click, but the count label changes only after
        // a server round trip, so it is polled and then compared with the server's print_count.
        String receipt = printed(0);
        assertTrue(receipt, receipt.contains("*老李五金店*"));
        assertTrue(receipt, receipt.contains("订 单 号:  CM202612155005"));
        assertTrue(receipt, receipt.contains("电工胶带           x5"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return print.getText().toString().equals("打印(1)");
            }
        });
        assertEquals(1, server.order(5005).get("print_count").getAsInt());
    }

    /** Receipt rules: lines by shipping type (delivery, other logistics, self-pickup), remark, total; no open port prints nothing. */
    @Test
    public void receiptLinesByShippingType() throws Exception {
        // The receipt header takes the shop name from the SHOPINFO preference, stored here because
        // this test does not log in.
        PreferencesManager.putObject("SHOPINFO", new Gson().fromJson("{\"shop_name\":\"老李五金店\"}", ShopInfo.class));
        PrintReceipt receipt = new PrintReceipt(app);
        receipt.setPrintOrderItem(new Gson().fromJson(server.order(5005), CmallOrderItem.class));
        // With no port open, doPrint returns false and shows the 未连接打印机 toast instead of printing.
        assertFalse(receipt.doPrint());
        assertEquals("未连接打印机", latestToast());
        // Opens port 0 directly on the print service, bypassing the setup screen.
        app.getGpService().openPort(0, GpPrintService.PORT_TYPE_BLUETOOTH, ADDR, 0);
        String[] ids = {"5005", "5002", "5003"};
        String[] texts = new String[3];
        // The port file is deleted before each print so that texts[i] holds only that order's
        // receipt: 5005 is delivery, 5002 other logistics with a remark, and 5003 self-pickup.
        for (int i = 0; i < 3; i++) {
            File f = GpPrintService.getPrintFile(app.getFilesDir(), 0);
            f.delete();
            receipt.setPrintOrderItem(new Gson().fromJson(server.order(Integer.parseInt(ids[i])), CmallOrderItem.class));
            assertTrue(receipt.doPrint());
            texts[i] = printed(0);
        }
        // Delivery with an empty waybill still prints the label with nothing after it, a blank
        // line separates address and receiver, and no remark line appears when the order has none.
        assertTrue(texts[0], texts[0].contains("捎货单号:  \n"));
        assertTrue(texts[0], texts[0].contains("广东省深圳市南山区留仙大道1183号\n\n许静"));
        assertFalse(texts[0], texts[0].contains("备注"));
        assertTrue(texts[0], texts[0].contains("合计       ￥37.50\n"));
        assertTrue(texts[1], texts[1].contains("其它物流:   \n"));
        assertTrue(texts[1], texts[1].contains("备注:    发错了型号\n"));
        assertTrue(texts[1], texts[1].contains("广东省深圳市南山区北环大道9018号\n\n董波"));
        // Self-pickup prints the purchase-mode line, leaves out the delivery address, shows a zero
        // delivery fee and still prints the item's spec text.
        assertTrue(texts[2], texts[2].contains("购买方式:  到店自提\n"));
        assertFalse(texts[2], texts[2].contains("月亮湾大道"));
        assertTrue(texts[2], texts[2].contains("配送费用                    ￥0.00\n"));
        assertTrue(texts[2], texts[2].contains("冷白光\n"));
    }

    /** fen2yuan: two decimals, leading zero, sign, zero, no grouping; fen2yuanPre adds the yuan sign. */
    @Test
    public void fen2yuanFormats() {
        // 1234 fen is 12.34; 5 fen needs a leading zero to give 0.05; -150 keeps its sign as
        // -1.50.
        assertEquals("12.34", UnitFormatUtils.fen2yuan(1234));
        assertEquals("0.05", UnitFormatUtils.fen2yuan(5));
        assertEquals("-1.50", UnitFormatUtils.fen2yuan(-150));
        assertEquals("0.00", UnitFormatUtils.fen2yuan(0));
        assertEquals("1.15", UnitFormatUtils.fen2yuan(115));
        // 123456789 fen prints as 1234567.89, with no thousands separator.
        assertEquals("1234567.89", UnitFormatUtils.fen2yuan(123456789));
        // fen2yuanPre puts the ￥ sign in front of the same two-decimal value.
        assertEquals("￥23.00", UnitFormatUtils.fen2yuanPre(2300));
    }
}
