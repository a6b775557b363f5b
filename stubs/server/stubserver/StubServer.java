/*
 * Stand-in for the shop platform's seller API server, the one the app reaches through CMallService
 * (data.remote). A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver and Gson) that answers
 * the 18 endpoints: POST, parameters in the query string, replies {"code":0,"message":"...","data":{...}}.
 * State lives in memory, loaded at start from seed.json (class path, else stubs/server/seed.json).
 * A GET for an image URL it hands out (goods, shop logo, refund proof) gets its kind's placeholder from img/.
 * Used by the tests and the start command only.
 * Seed accounts: kind 1 logs in by phone code, kind 2 by account and password, kind 0 is one of a phone's
 * shop accounts (user/shopLists); each has one current token, and a newer one makes the older stale.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final Pattern IMAGE_URL = Pattern.compile("(goods|shop|proof)[\\d_]+\\.(png|jpg)");
    static final String[] STATUS_TEXT = {"", "待付款", "待发货", "待收货", "交易完成", "交易关闭"};
    static final String[] PAYMENT_TEXT = {"", "微信公众号", "微信APP", "支付宝"};
    // order support_status -> refund status (Constants.SUPPORT_STATUS_REFUND -> Constants.REFUND_STATUS)
    static final int[] REFUND_STATUS = {0, 1, 3, 1, 4, 5};
    // endpoints that need token and ad_uid
    static final Set<String> AUTHED = new HashSet<>(Arrays.asList("user/shopLists", "user/shopInfo",
            "user/getUserDevice", "order/list", "order/details", "order/delivery", "order/batchDelivery",
            "order/cancel", "order/refundDetails", "order/refundDispose", "order/shippingList",
            "order/addReceiptPrintTime", "common/getIndexPoint", "pushnews/PushList", "pushnews/ReadNewsInfo",
            "pushnews/DelPushNews"));

    private final HttpServer http;
    private final Map<Integer, JsonObject> shops = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> goods = new HashMap<>();
    private final TreeMap<Integer, JsonObject> orders = new TreeMap<>();
    private final Map<Integer, JsonArray> actions = new HashMap<>();   // by order_id
    private final Map<Integer, JsonObject> refunds = new HashMap<>();  // by order_id
    private final TreeMap<Integer, JsonObject> messages = new TreeMap<>();
    private final Map<Integer, JsonObject> devices = new HashMap<>();  // by ad_uid
    private final Map<String, String> codes = new HashMap<>();         // mobile -> last code
    private final Random random = new Random();
    private int nextActionId = 1;

    /** A refused call: code and message go into the envelope. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail(1, message);
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 (port 0: any free one) with the seed data loaded. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.load(readSeed());
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The current token of an account, null if it has none. */
    public synchronized String token(int adUid) {
        JsonObject a = accounts.get(adUid);
        return a == null || !a.has("token") ? null : a.get("token").getAsString();
    }

    public synchronized JsonObject order(int orderId) {
        return copy(orders.get(orderId));
    }

    public synchronized JsonObject refund(int orderId) {
        return copy(refunds.get(orderId));
    }

    /** null once deleted. */
    public synchronized JsonObject message(int pnId) {
        return copy(messages.get(pnId));
    }

    public synchronized JsonObject device(int adUid) {
        return copy(devices.get(adUid));
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if ("GET".equals(ex.getRequestMethod()) && path.startsWith("img/")) {
            image(ex, path.substring(4));
            return;
        }
        JsonObject reply;
        int httpCode = 200;
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                httpCode = 405;
                throw fail("只支持POST请求");
            }
            reply = obj("code", 0, "message", "成功", "data", call(path, query(ex.getRequestURI().getRawQuery())));
        } catch (Fail f) {
            httpCode = f.code == 404 ? 404 : httpCode;
            reply = obj("code", f.code, "message", f.getMessage(), "data", new JsonObject());
        } catch (RuntimeException e) {
            e.printStackTrace();
            httpCode = 500;
            reply = obj("code", 500, "message", "服务器错误", "data", new JsonObject());
        }
        send(ex, httpCode, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int httpCode, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(httpCode, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The image URLs handed out (goodsN.png, shopN.png, proofN_K.jpg) get their kind's placeholder from img/. */
    private static void image(HttpExchange ex, String name) throws IOException {
        Matcher m = IMAGE_URL.matcher(name);
        byte[] body = m.matches() ? readFile("img/" + m.group(1) + "." + m.group(2)) : null;
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        send(ex, 200, "png".equals(m.group(2)) ? "image/png" : "image/jpeg", body);
    }

    static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> p = new HashMap<>();
        if (raw == null) return p;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private synchronized JsonObject call(String path, Map<String, String> p) {
        if (path.equals("Captcha/send")) return sendCode(p);
        if (path.equals("user/login")) return login(p);
        if (!AUTHED.contains(path)) throw new Fail(404, "接口不存在: " + path);
        JsonObject acc = accounts.get(num(p, "ad_uid"));
        String token = p.get("token");
        if (acc == null || token == null || !token.equals(str(acc, "token"))) {
            throw new Fail(260, "账号在其它终端登陆，请重新登录");
        }
        if (path.equals("user/shopLists")) return shopLists(acc, p);
        if (path.equals("user/getUserDevice")) return recordDevice(acc, p);
        JsonObject shop = currentShop(acc, p);
        int shopId = i(shop, "shop_id");
        switch (path) {
            case "user/shopInfo": return shopInfo(shop);
            case "order/list": return orderList(shopId, p);
            case "order/details": return orderDetail(shopId, p);
            case "order/delivery": return delivery(acc, shopId, p);
            case "order/batchDelivery": return batchDelivery(acc, shopId, p);
            case "order/cancel": return cancel(acc, shopId, p);
            case "order/refundDetails": return refundDetail(shopId, p);
            case "order/refundDispose": return refundDispose(acc, shopId, p);
            case "order/shippingList": return shippingList(shop, p);
            case "order/addReceiptPrintTime": return addPrintTime(shopId, p);
            case "common/getIndexPoint": return indexPoint(shopId);
            case "pushnews/PushList": return pushList(shopId, p);
            case "pushnews/ReadNewsInfo":
                message(shopId, p).addProperty("read_status", 2);
                return common();
            default: // pushnews/DelPushNews
                messages.remove(i(message(shopId, p), "pn_id"));
                return common();
        }
    }

    // ---- user ----

    private JsonObject sendCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        String kind = num(p, "sms_type") == 1 ? "语音" : "短信";
        System.out.println("[StubServer] " + kind + "验证码 " + mobile + ": " + code);
        return common();
    }

    private JsonObject login(Map<String, String> p) {
        int type = num(p, "type");
        JsonObject acc;
        if (type == 1) {
            String mobile = p.get("mobile");
            acc = findAccount(1, "mobile_phone", mobile);
            if (acc == null) throw fail("该手机号还没有商家账号");
            if (!codes.containsKey(mobile) || !codes.get(mobile).equals(p.get("vcode"))) throw fail("验证码错误");
        } else if (type == 2) {
            acc = findAccount(2, "account", p.get("account"));
            if (acc == null || !str(acc, "password").equals(p.get("password"))) throw fail("账号或密码错误");
        } else {
            throw fail("登录方式错误");
        }
        acc.addProperty("token", newToken()); // the older token turns stale
        JsonObject shop = shops.get(i(acc, "shop_id"));
        JsonObject u = new JsonObject();
        copy(acc, u, "ad_uid", "shop_id", "token", "account", "username", "linkman", "mobile_phone", "status", "remark");
        copy(shop, u, "shop_name", "shop_address", "business_start_time", "business_end_time", "user_type", "region_id");
        def(u, "account", str(acc, "mobile_phone")); // phone sellers log in with the mobile
        def(u, "linkman", str(acc, "username"));
        return set(u, "address", str(shop, "shop_address"), "alias", alias(acc), "createtime", "2026-01-01 00:00:00",
                "lastupdtime", now());
    }

    private JsonObject findAccount(int kind, String key, String value) {
        for (JsonObject a : accounts.values()) {
            if (i(a, "kind") == kind && value != null && value.equals(str(a, key))) return a;
        }
        return null;
    }

    private JsonObject shopLists(JsonObject acc, Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || !phone.equals(str(acc, "mobile_phone"))) throw fail("无权查看该手机号的店铺");
        JsonArray list = new JsonArray();
        for (JsonObject a : accounts.values()) {
            if (i(a, "kind") == 1 || !phone.equals(str(a, "mobile_phone"))) continue;
            if (a != acc) {
                a.addProperty("token", newToken()); // the caller keeps its own token
            }
            JsonObject s = new JsonObject();
            copy(a, s, "ad_uid", "shop_id", "token");
            copy(shops.get(i(a, "shop_id")), s, "shop_name", "user_type");
            list.add(set(s, "alias", alias(a), "selected", false));
        }
        return obj("list", list);
    }

    private JsonObject recordDevice(JsonObject acc, Map<String, String> p) {
        JsonObject d = obj("ad_uid", i(acc, "ad_uid"), "time", now());
        for (String k : new String[]{"app_version", "device_name", "device_version", "device_mode", "mobile_type"}) {
            if (p.containsKey(k)) {
                d.addProperty(k, p.get(k));
            }
        }
        devices.put(i(acc, "ad_uid"), d);
        return common();
    }

    /** The token's shop, or the shop_id param when it names another shop of the same phone. */
    private JsonObject currentShop(JsonObject acc, Map<String, String> p) {
        int id = i(acc, "shop_id");
        int asked = num(p, "shop_id");
        if (asked > 0 && asked != id) {
            boolean mine = false;
            for (JsonObject a : accounts.values()) {
                mine |= i(a, "shop_id") == asked && str(a, "mobile_phone").equals(str(acc, "mobile_phone"));
            }
            if (!mine) throw fail("无权管理该店铺");
            id = asked;
        }
        return shops.get(id);
    }

    private JsonObject shopInfo(JsonObject shop) {
        JsonObject s = new JsonObject();
        int id = i(shop, "shop_id");
        copy(shop, s, "shop_id", "shop_name", "shop_address", "mobile_phone");
        return set(s, "business_time", str(shop, "business_start_time") + "-" + str(shop, "business_end_time"),
                "logo", baseUrl() + "img/shop" + id + ".png", "fqa_url", baseUrl() + "page/fqa.html",
                "chart_url", baseUrl() + "page/chart.html");
    }

    // ---- orders ----

    private JsonObject order(int shopId, int orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null || i(o, "shop_id") != shopId) throw fail("订单不存在");
        return o;
    }

    private JsonObject orderList(int shopId, Map<String, String> p) {
        int status = num(p, "status");
        boolean support = num(p, "is_support") == 1;
        String q = text(p, "search_text");
        return page(orders, shopId, p, o -> (status < 1 || status > 5 || i(o, "status") == status)
                && (!support || i(o, "support_status") > 0) && (q.isEmpty() || matches(o, q)));
    }

    /** Newest first: from 0 is the first page, otherwise the rows whose id is below from; size rows. */
    private static JsonObject page(TreeMap<Integer, JsonObject> rows, int shopId, Map<String, String> p,
                                   Predicate<JsonObject> filter) {
        int from = num(p, "from");
        int size = num(p, "size") > 0 ? num(p, "size") : 10;
        JsonArray list = new JsonArray();
        for (JsonObject o : (from > 0 ? rows.headMap(from, false) : rows).descendingMap().values()) {
            if (list.size() >= size) break;
            if (i(o, "shop_id") == shopId && filter.test(o)) {
                list.add(o.deepCopy());
            }
        }
        return obj("list", list);
    }

    private static boolean matches(JsonObject o, String q) {
        if (str(o, "order_sn").contains(q) || str(o, "consignee").contains(q) || str(o, "mobile").contains(q)) {
            return true;
        }
        for (JsonElement g : o.getAsJsonArray("sub_list")) {
            if (str(g.getAsJsonObject(), "goods_name").contains(q)) return true;
        }
        return false;
    }

    private JsonObject orderDetail(int shopId, Map<String, String> p) {
        JsonObject o = order(shopId, num(p, "order_id"));
        return obj("order", o.deepCopy(), "action_list", actions.get(i(o, "order_id")).deepCopy());
    }

    private JsonObject delivery(JsonObject acc, int shopId, Map<String, String> p) {
        JsonObject o = order(shopId, num(p, "order_id"));
        if (i(o, "status") != 2) throw fail("订单当前状态不能发货");
        int type = shippingType(p);
        o.addProperty("shipping_type", type);
        if (type == 2) {
            String name = text(p, "express_name");
            o.addProperty("express_text", name); // the model's express_name is an int
            o.addProperty("express_name", name.matches("\\d{1,9}") ? Integer.parseInt(name) : 0);
            o.addProperty("shipping_id", text(p, "shipping_id"));
        }
        setStatus(o, 3, i(acc, "ad_uid"));
        return common();
    }

    private static int shippingType(Map<String, String> p) {
        int type = num(p, "shipping_type");
        if (type < 1 || type > 3) throw fail("请选择配送方式");
        return type;
    }

    private JsonObject batchDelivery(JsonObject acc, int shopId, Map<String, String> p) {
        int type = shippingType(p);
        List<Integer> ids = ids(p);
        JsonArray ok = new JsonArray();
        JsonArray failed = new JsonArray();
        for (int id : ids) {
            JsonObject o = orders.get(id);
            if (o != null && i(o, "shop_id") == shopId && i(o, "status") == 2) {
                o.addProperty("shipping_type", type);
                setStatus(o, 3, i(acc, "ad_uid"));
                ok.add(id);
            } else {
                failed.add(id);
            }
        }
        return obj("success_ids", ok, "failed_ids", failed);
    }

    private static List<Integer> ids(Map<String, String> p) {
        List<Integer> ids = new ArrayList<>();
        for (String s : text(p, "order_ids").split(",")) {
            if (!s.trim().isEmpty()) {
                try {
                    ids.add(Integer.parseInt(s.trim()));
                } catch (NumberFormatException e) {
                    throw fail("订单号错误: " + s);
                }
            }
        }
        if (ids.isEmpty()) throw fail("请选择订单");
        return ids;
    }

    private JsonObject cancel(JsonObject acc, int shopId, Map<String, String> p) {
        JsonObject o = order(shopId, num(p, "order_id"));
        if (i(o, "status") != 1 && i(o, "status") != 2) throw fail("订单当前状态不能取消");
        setStatus(o, 5, i(acc, "ad_uid"));
        return common();
    }

    private JsonObject refundDetail(int shopId, Map<String, String> p) {
        JsonObject o = order(shopId, num(p, "order_id"));
        JsonObject r = refunds.get(i(o, "order_id"));
        if (r == null) throw fail("该订单没有退款申请");
        return obj("refund", r.deepCopy(), "order", o.deepCopy());
    }

    private JsonObject refundDispose(JsonObject acc, int shopId, Map<String, String> p) {
        JsonObject o = order(shopId, num(p, "order_id"));
        JsonObject r = refunds.get(i(o, "order_id"));
        if (r == null || i(r, "rl_id") != num(p, "rl_id")) throw fail("退款申请不存在");
        int support = i(o, "support_status");
        if (support != 1 && support != 3) throw fail("该退款申请已处理");
        int status = num(p, "status");
        if (status == 2) {
            o.addProperty("support_status", 5); // 退款完成
        } else if (status == 3) {
            String reason = text(p, "refuse_reason");
            if (reason.isEmpty()) throw fail("请填写拒绝理由");
            r.addProperty("refuse_reason", reason);
            o.addProperty("support_status", 2); // 驳回退款
        } else {
            throw fail("处理方式错误");
        }
        String t = now();
        set(r, "status", status, "lastupdtime", t);
        o.addProperty("lastuptime", t);
        action(i(o, "order_id"), i(acc, "ad_uid"), status, i(r, "rl_id"), t);
        return common();
    }

    private JsonObject shippingList(JsonObject shop, Map<String, String> p) {
        JsonObject o = order(i(shop, "shop_id"), num(p, "order_id"));
        double km = o.has("distance") ? o.get("distance").getAsDouble() : 3.0;
        JsonArray list = new JsonArray();
        String tips = "起步价4元，每公里1元，预计" + (20 + (int) (km * 5)) + "分钟送达";
        list.add(obj("value", 1, "name", "捎货物流", "fee", 400 + (int) Math.round(km * 100),
                "distance", String.format("%.1f", km), "tips", tips));
        list.add(obj("value", 2, "name", "其他物流", "fee", 0, "distance", "",
                "tips", "请填写快递公司和运单号"));
        list.add(obj("value", 3, "name", "自提", "fee", 0, "distance", "",
                "tips", "买家到店自提：" + str(shop, "shop_address")));
        return obj("list", list);
    }

    private JsonObject addPrintTime(int shopId, Map<String, String> p) {
        List<Integer> ids = ids(p);
        for (int id : ids) {
            order(shopId, id);
        }
        for (int id : ids) {
            JsonObject o = orders.get(id);
            o.addProperty("print_count", i(o, "print_count") + 1);
        }
        return common();
    }

    private JsonObject indexPoint(int shopId) {
        return obj("order_point", count(orders, shopId, "status", 2),
                "push_point", count(messages, shopId, "read_status", 1));
    }

    private static int count(Map<Integer, JsonObject> rows, int shopId, String key, int value) {
        int n = 0;
        for (JsonObject o : rows.values()) {
            n += i(o, "shop_id") == shopId && i(o, key) == value ? 1 : 0;
        }
        return n;
    }

    private void setStatus(JsonObject o, int status, int adUid) {
        String t = now();
        set(o, "status", status, "status_text", STATUS_TEXT[status], "lastuptime", t);
        action(i(o, "order_id"), adUid, status, i(o, "order_id"), t);
    }

    private void action(int orderId, int adUid, int status, int oId, String time) {
        JsonObject a = obj("au_id", adUid, "oa_id", nextActionId++, "status", status, "o_id", oId, "createtime", time,
                "time_text", time.substring(5, 16));
        if (!actions.containsKey(orderId)) {
            actions.put(orderId, new JsonArray());
        }
        actions.get(orderId).add(a);
    }

    // ---- push messages ----

    private JsonObject pushList(int shopId, Map<String, String> p) {
        return page(messages, shopId, p, m -> true);
    }

    private JsonObject message(int shopId, Map<String, String> p) {
        JsonObject m = messages.get(num(p, "pn_id"));
        if (m == null || i(m, "shop_id") != shopId) throw fail("消息不存在");
        return m;
    }

    // ---- seed ----

    private static JsonObject readSeed() throws IOException {
        return new JsonParser().parse(new String(readFile("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A file of stubs/server: class path first, else the checkout; null if neither has it. */
    private static byte[] readFile(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/" + name);
        if (in == null) {
            File f = new File("stubs/server/" + name);
            if (!f.isFile()) return null;
            in = new FileInputStream(f);
        }
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private void load(JsonObject seed) {
        index(seed, "shops", "shop_id", shops);
        index(seed, "accounts", "ad_uid", accounts);
        index(seed, "goods", "goods_id", goods);
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            addOrder(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("refunds")) {
            addRefund(e.getAsJsonObject());
        }
        index(seed, "messages", "pn_id", messages);
    }

    private static void index(JsonObject seed, String name, String key, Map<Integer, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(name)) {
            into.put(i(e.getAsJsonObject(), key), e.getAsJsonObject());
        }
    }

    /** Fills the CmallOrderItem fields the seed leaves out: goods rows, sums, texts, times, history. */
    private void addOrder(JsonObject s) {
        JsonObject o = s.deepCopy();
        o.remove("goods");
        int id = i(s, "order_id");
        int status = i(s, "status");
        String ct = str(s, "createtime");
        JsonArray subs = new JsonArray();
        int amount = 0;
        int nums = 0;
        for (JsonElement e : s.getAsJsonArray("goods")) {
            JsonArray g = e.getAsJsonArray();
            JsonObject item = goods.get(g.get(0).getAsInt()).deepCopy();
            int n = g.get(1).getAsInt();
            int price = i(item, "price");
            set(item, "goods_number", n, "amout", price * n, "order_id", id, "ssd_ids", "",
                    "goods_img", baseUrl() + "img/goods" + i(item, "goods_id") + ".png");
            if (g.size() > 2) {
                item.add("sku_text", obj("sku_text", g.get(2).getAsString()));
            }
            subs.add(item);
            amount += price * n;
            nums += n;
        }
        set(o, "sub_list", subs, "amout", amount, "nums", nums);
        String sn = "CM" + ct.substring(0, 10).replace("-", "") + id;
        boolean self = i(s, "shipping_type") == 3;
        def(o, "order_sn", sn, "username", "买家" + str(s, "mobile").substring(7), "type", 1, "payment", 1 + id % 3,
                "shipping_fee", self ? 0 : 500, "province_name", "广东省", "city_name", "深圳市",
                "district_name", "南山区",
                "express_name", 0, "shipping_id", "", "qr_url", baseUrl() + "qr/" + sn,
                "self_shipping_name", self ? str(s, "consignee") : "",
                "self_shipping_address", self ? str(shops.get(i(s, "shop_id")), "shop_address") : "",
                "self_shipping_time", self ? ct.substring(0, 10) + " 20:00前" : "");
        set(o, "payment_text", PAYMENT_TEXT[i(o, "payment")], "status_text", STATUS_TEXT[status]);
        boolean paid = (status >= 2 && status <= 4) || i(s, "support_status") > 0;
        o.addProperty("pay_time", paid ? plus(ct, 300) : "");
        String last = ct;
        action(id, 0, 1, id, ct);
        if (paid) {
            action(id, 0, 2, id, last = plus(ct, 300));
        }
        if (status == 3 || status == 4) {
            action(id, 0, 3, id, last = plus(ct, 7200));
        }
        if (status == 4 || status == 5) {
            action(id, 0, status, id, last = plus(ct, status == 4 ? 86400 : 1800));
        }
        o.addProperty("lastuptime", last);
        orders.put(id, o);
    }

    private void addRefund(JsonObject s) {
        JsonObject o = orders.get(i(s, "order_id"));
        JsonObject r = s.deepCopy();
        r.remove("proofs");
        int rl = i(s, "rl_id");
        for (char k : str(s, "proofs").toCharArray()) {
            r.addProperty("proof_img" + k, baseUrl() + "img/proof" + rl + "_" + k + ".jpg");
        }
        int paid = i(o, "amout") + i(o, "shipping_fee") - i(o, "bonus_amount");
        r.addProperty("status", REFUND_STATUS[i(o, "support_status")]);
        r.addProperty("refund_sn", "RF" + str(s, "createtime").replaceAll("\\D", "") + rl);
        def(r, "refund_amout", paid, "refuse_reason", "");
        set(r, "money_paid", paid, "payment", i(o, "payment"), "refund_type", 1, "lastupdtime", str(s, "createtime"));
        o.addProperty("rl_id", rl);
        refunds.put(i(o, "order_id"), r);
    }

    // ---- helpers ----

    private static JsonObject common() {
        return obj("time", System.currentTimeMillis() / 1000);
    }

    static JsonObject obj(Object... kv) {
        return set(new JsonObject(), kv);
    }

    /** Adds key, value pairs to o and returns it. */
    static JsonObject set(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            put(o, (String) kv[k], kv[k + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v instanceof JsonElement) {
            o.add(key, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(key, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(key, (Boolean) v);
        } else {
            o.addProperty(key, (String) v);
        }
    }

    private static String alias(JsonObject acc) {
        return acc.has("alias") ? str(acc, "alias") : "seller_" + i(acc, "ad_uid");
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from.has(k)) {
                to.add(k, from.get(k).deepCopy());
            }
        }
    }

    /** Adds the key, value pairs that o does not have yet. */
    private static void def(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            if (!o.has((String) kv[k])) {
                put(o, (String) kv[k], kv[k + 1]);
            }
        }
    }

    static int i(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String text(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key).trim() : "";
    }

    static int num(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) return 0;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw fail("参数错误: " + key);
        }
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f;
    }

    static String now() {
        return format().format(new Date());
    }

    static String plus(String time, int seconds) {
        try {
            return format().format(new Date(format().parse(time).getTime() + seconds * 1000L));
        } catch (ParseException e) {
            throw new IllegalStateException("bad time in seed: " + time, e);
        }
    }
}
