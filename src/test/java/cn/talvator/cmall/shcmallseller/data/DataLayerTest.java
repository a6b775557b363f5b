package cn.talvator.cmall.shcmallseller.data;

import org.junit.Test;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import cn.talvator.cmall.shcmallseller.JobTestBase;
import cn.talvator.cmall.shcmallseller.common.utils.DateUtils;
import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;
import cn.talvator.cmall.shcmallseller.data.model.CommonData;
import cn.talvator.cmall.shcmallseller.data.model.IndexPoint;
import cn.talvator.cmall.shcmallseller.data.remote.CMallService;
import cn.talvator.cmall.shcmallseller.data.remote.RetrofitClient;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataLayerTest extends JobTestBase {

    /** transformer: a success reply gives its data; a refused call hands on the server's code and message. */
    @Test
    public void transformerUnwrapsSuccessAndHandsOnServerCode() {
        Map<String, Object> p = new HashMap<>();
        p.put("mobile", "13800000001");
        p.put("sms_type", 0);
        assertTrue(call(service().sendVerifyCode(p)).values().get(0) instanceof CommonData);
        assertTrue(server.lastCode("13800000001") != null);
        // Only the number changes in the same map, so the refusal with code 1 comes from the
        // number check.
        p.put("mobile", "123");
        assertFailure(service().sendVerifyCode(p), 1, "请输入正确的手机号");
        // A stale token for ad_uid 300 makes the server answer code 260, which must reach the
        // caller unchanged.
        Map<String, Object> stale = new HashMap<>();
        stale.put("ad_uid", 300);
        stale.put("token", "old");
        assertFailure(service().getIndexPoint(stale), 260, "账号在其它终端登陆，请重新登录");
    }

    /** ExceptionHandle through transformer: an HTTP error keeps its status; a closed port is a network error. */
    @Test
    public void transportFailuresMapped() throws Exception {
        // No route exists for no/such, so the HTTP 404 status becomes the error code and gets its
        // own text.
        assertFailure(service().executePost("no/such", new HashMap<String, String>()), 404, "请求的服务不存在（404）");
        // Port 0 lets the system pick a free port; closing it at once leaves a port that nothing
        // listens on.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        System.setProperty("cmall.api.url", "http://127.0.0.1:" + closedPort + "/");
        assertFailure(service().getIndexPoint(new HashMap<String, Object>()), ExceptionHandle.NETWORK_ERROR,
                "网络连接失败，请检查网络后重试");
    }

    /** PreferencesManager: object and int round trips, null for an absent key, clear() empties it. */
    @Test
    public void preferencesRoundTrip() {
        IndexPoint point = new IndexPoint();
        point.setOrder_point(3);
        point.setPush_point(7);
        PreferencesManager.putObject("POINT", point);
        PreferencesManager.putInt("LOGIN_TYPE", 2);
        IndexPoint back = PreferencesManager.getObject("POINT", IndexPoint.class);
        assertEquals(3, back.getOrder_point());
        assertEquals(7, back.getPush_point());
        assertEquals(2, PreferencesManager.getInt("LOGIN_TYPE", 1));
        assertNull(PreferencesManager.getObject("ABSENT", IndexPoint.class));
        PreferencesManager.clear();
        assertNull(PreferencesManager.getObject("POINT", IndexPoint.class));
        assertEquals(1, PreferencesManager.getInt("LOGIN_TYPE", 1));
    }

    /** DateUtils: server time to epoch seconds, spans as days/hours/minutes, message time by its age. */
    @Test
    public void dateArithmetic() {
        // The server time is read as China time: 2024-03-05 14:30 there is 06:30 UTC, which is
        // 1709620200.
        assertEquals(1709620200L, DateUtils.getSecondsFromDate("2024-03-05 14:30:00"));
        assertEquals(0L, DateUtils.getSecondsFromDate("bad"));
        // 93780 = 86400 + 7200 + 180 gives one day, two hours, three minutes; 3600 drops the zero
        // day part but keeps 0 minutes; 59 and -60 both give 0分钟.
        assertEquals("1天2小时3分钟", DateUtils.formatSeconds(93780));
        assertEquals("1小时0分钟", DateUtils.formatSeconds(3600));
        assertEquals("0分钟", DateUtils.formatSeconds(59));
        assertEquals("0分钟", DateUtils.formatSeconds(-60));
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals(fmt("HH:mm", now), DateUtils.MessageDateFormat(fmt("yyyy-MM-dd HH:mm:ss", now)));
        // The expected text is worked out from sameYear so the test also holds on January 1, when
        // yesterday lies in the previous year and only the date is shown.
        Calendar day = (Calendar) now.clone();
        day.add(Calendar.DAY_OF_MONTH, -1);
        boolean sameYear = day.get(Calendar.YEAR) == now.get(Calendar.YEAR);
        assertEquals(sameYear ? "昨天 " + fmt("HH:mm", day) : fmt("yyyy-MM-dd", day),
                DateUtils.MessageDateFormat(fmt("yyyy-MM-dd HH:mm:ss", day)));
        day.add(Calendar.DAY_OF_MONTH, -2);
        sameYear = day.get(Calendar.YEAR) == now.get(Calendar.YEAR);
        assertEquals(sameYear ? fmt("MM-dd HH:mm", day) : fmt("yyyy-MM-dd", day),
                DateUtils.MessageDateFormat(fmt("yyyy-MM-dd HH:mm:ss", day)));
        assertEquals("2023-03-05", DateUtils.MessageDateFormat("2023-03-05 14:30:00"));
        assertEquals("未知", DateUtils.MessageDateFormat("未知"));
    }

    private CMallService service() {
        return RetrofitClient.getInstance(app).create(CMallService.class);
    }

    @SuppressWarnings("unchecked")
    private static TestObserver<Object> call(Observable<?> reply) {
        // The reply comes over HTTP, so this waits up to 20 s for completion or an error; if
        // neither comes, the later get(0) calls fail.
        TestObserver<Object> t = ((Observable<Object>) reply.compose(RetrofitClient.transformer)).test();
        t.awaitTerminalEvent(20, TimeUnit.SECONDS);
        return t;
    }

    private static void assertFailure(Observable<?> reply, int code, String message) {
        // The first error must be a ResponseThrowable, or the cast fails the test; its message
        // field and getMessage() must both give the text.
        ExceptionHandle.ResponseThrowable e = (ExceptionHandle.ResponseThrowable) call(reply).errors().get(0);
        assertEquals(code, e.code);
        assertEquals(message, e.message);
        assertEquals(message, e.getMessage());
    }

    private static String fmt(String pattern, Calendar c) {
        // Locale.CHINA and the calendar's own zone keep the expected strings on the Shanghai clock
        // the asserts above rely on.
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(c.getTimeZone());
        return f.format(c.getTime());
    }
}
