/*
 * Robolectric tests for the refund detail screen. openRefund logs in and launches the screen for
 * an order id, and loaded polls until the refund number is filled, because the detail arrives
 * asynchronously. One test reaches the screen from the order list's refund tab and checks the
 * deadline notice, the proof images and the goods link. The others agree to or refuse a refund and
 * compare the screen with the refund and order records on the test server.
 */
package cn.talvator.cmall.shcmallseller;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import cn.talvator.cmall.shcmallseller.common.utils.DateUtils;
import cn.talvator.cmall.shcmallseller.ui.common.ImageShowActivity;
import cn.talvator.cmall.shcmallseller.ui.common.WebViewActivity;
import cn.talvator.cmall.shcmallseller.ui.main.MainActivity;
import cn.talvator.cmall.shcmallseller.ui.main.fragment.OrderListFragment;
import cn.talvator.cmall.shcmallseller.ui.order.RefundOrderDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RefundJobsTest extends JobTestBase {

    /**
     * Each refund action test starts here, so the screen is logged in and loaded before any button
     * is pressed.
     */
    private RefundOrderDetailActivity openRefund(int orderId) {
        loginAccount();
        return loaded(launch(RefundOrderDetailActivity.class,
                new Intent(app, RefundOrderDetailActivity.class).putExtra("order_id", orderId)));
    }

    /**
     * Waits until tv_refund_sn is non-empty, the sign that the detail has been rendered, and
     * returns the same activity so calls can be chained.
     */
    private static RefundOrderDetailActivity loaded(final RefundOrderDetailActivity refund) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(refund, R.id.tv_refund_sn).isEmpty();
            }
        });
        return refund;
    }

    /** The refund tab's 退款详情 opens the detail; deadline line, proof image shown, goods page. */
    @Test
    public void refundDetailFromRefundTab() {
        MainActivity main = loginAccount();
        // The order list page is found through MessageMineJobsTest's helper, and tab index 6 is
        // then selected.
        View root = MessageMineJobsTest.page(main, OrderListFragment.class);
        ((android.support.design.widget.TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(6).select();
        final RecyclerView list = root.findViewById(R.id.recycleView);
        // The list fills after a request, so the wait needs three items, a bound second row and
        // that row's status text.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1 && texts(list.getChildAt(1)).contains("买家二次申请退款");
            }
        });
        list.getChildAt(1).findViewById(R.id.btn_refund_order_detail).performClick();
        // The notice shows the time left until seven days (7 * 86400 = 604800 seconds) after the
        // fixed moment; before and after are taken around the screen load, so the check passes
        // whichever second the screen used.
        long before = DateUtils.getSecondsFromDate("2026-12-12 11:00:00") + 7 * 86400 - System.currentTimeMillis() / 1000;
        RefundOrderDetailActivity refund = loaded(next(main, RefundOrderDetailActivity.class));
        assertEquals("买家二次申请退款", text(refund, R.id.tv_refund_status));
        assertEquals("发错货", text(refund, R.id.tv_refund_reason));
        long after = DateUtils.getSecondsFromDate("2026-12-12 11:00:00") + 7 * 86400 - System.currentTimeMillis() / 1000;
        String mention = text(refund, R.id.tv_refund_mention);
        assertTrue(mention, mention.equals("请在" + DateUtils.formatSeconds(before) + "内处理本次退款，如逾期未处理，将自动同意退款")
                || mention.contains("请在" + DateUtils.formatSeconds(after) + "内"));
        // The first proof slot must be hidden, while slots 2 and 3 each open a two-image viewer
        // positioned on the tapped image.
        assertEquals(View.GONE, refund.findViewById(R.id.iv_proof_img1).getVisibility());

        for (int slot = 2; slot <= 3; slot++) {
            click(refund, slot == 2 ? R.id.iv_proof_img2 : R.id.iv_proof_img3);
            ImageShowActivity images = next(refund, ImageShowActivity.class);
            ViewPager pager = images.findViewById(R.id.vp_images);
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(server.baseUrl() + "img/proof5_" + slot + ".jpg",
                    images.getIntent().getStringArrayListExtra("mImages").get(pager.getCurrentItem()));
        }

        RecyclerView goods = refund.findViewById(R.id.rv_order_goods);
        // Row 1 of the goods list opens the goods page in a WebView, loaded with goods_id 31.
        goods.getChildAt(1).performClick();
        WebViewActivity web = next(refund, WebViewActivity.class);
        assertEquals("http://shop.example/index/details?goods_id=31",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Agree refunds at once; the server records it and the screen shows 退款完成 without the buttons. */
    @Test
    public void agreeRefund() {
        final RefundOrderDetailActivity refund = openRefund(5002);
        click(refund, R.id.btn_refund_agree);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(refund, R.id.tv_refund_status).equals("退款完成");
            }
        });
        // After agreeing, the refund record's status must be 2 and the order's support_status 5,
        // and the operation buttons must be hidden.
        assertEquals(2, server.refund(5002).get("status").getAsInt());
        assertEquals(5, server.order(5002).get("support_status").getAsInt());
        assertEquals(View.GONE, refund.findViewById(R.id.ll_operation_btns).getVisibility());
    }

    /** Refuse asks a reason (none: the server's message), then sends it; the refund turns 驳回退款. */
    @Test
    public void refuseRefundWithReason() {
        final RefundOrderDetailActivity refund = openRefund(5002);
        click(refund, R.id.btn_refund_refuse);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty reason is still answered by the server, whose message is
        // expected as the toast.
        dialog.findViewById(R.id.btn_refuse_confirm).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请填写拒绝理由".equals(latestToast());
            }
        });
        click(refund, R.id.btn_refund_refuse);
        // A second tap on refuse must show the same dialog instance, still open, rather than a new
        // one.
        assertTrue(dialog == ShadowDialog.getLatestDialog() && dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_refuse_reason)).setText("货已发出，请先收货");
        dialog.findViewById(R.id.btn_refuse_confirm).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(refund, R.id.tv_refund_status).equals("驳回退款");
            }
        });
        // A successful refusal closes the dialog, sets the refund status to 3 and stores the typed
        // reason.
        assertFalse(dialog.isShowing());
        assertEquals(3, server.refund(5002).get("status").getAsInt());
        assertEquals("货已发出，请先收货", server.refund(5002).get("refuse_reason").getAsString());
    }
}
