// Stand-in for the app's backend (the dzcx_ck / dzwl_hz JSON-over-HTTP server): answers the endpoints the app's jobs call, from in-memory state,
// and sends the backend's pushes over the local MQTT broker.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class StubServer {

    /** id, name, service open, centre lat/lon, connectionSwitch (1: the city's own taxi platform, as Suzhou's 113), then airport code/name pairs. */
    static final String[][] CITIES = {
            {"310100", "上海市", "1", "31.230416", "121.473701", "0", "PVG", "浦东国际机场T1", "PVG", "浦东国际机场T2", "SHA", "虹桥国际机场T2"},
            {"113", "苏州市", "1", "31.298886", "120.585316", "1", "SZV", "苏南硕放国际机场", "", "", "", ""},
            {"330100", "杭州市", "1", "30.274085", "120.155070", "0", "HGH", "萧山国际机场T3", "", "", "", ""},
            {"110100", "北京市", "0", "39.904211", "116.407395", "0", "PEK", "首都国际机场T3", "PKX", "大兴国际机场", "", ""}};
    static final String CLIENT_PREFIX = "GID_APP@@@";

    static final String SCENES = "[{\"id\":1,\"name\":\"日常用车\"},{\"id\":2,\"name\":\"加班用车\"},{\"id\":3,\"name\":\"接送机\"}]";

    private final HttpServer http;
    private final List<HttpServer> alsoOn = new ArrayList<>();
    private final int mqttPort;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong seq = new AtomicLong(1000);
    private final Map<String, Function<Req, Object>> routes = new LinkedHashMap<>();

    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> smsSent = new ConcurrentHashMap<>();
    private volatile String lastSmsCode;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> estimates = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, JSONObject>> addresses = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> coupons = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> feedbacks = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> invoices = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> recharges = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> payments = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> wallets = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> movingOrders = new ConcurrentHashMap<>();
    private final Map<String, String> pushChannels = new ConcurrentHashMap<>();
    /** Session token -> the device (head imei) that logged in with it. */
    private final Map<String, String> tokenDevices = new ConcurrentHashMap<>();
    /** Phone -> MQTT client ids handed out to its devices; each has a persistent session on the broker. */
    private final Map<String, Set<String>> pushClients = new ConcurrentHashMap<>();
    private final Set<String> brokerSessions = ConcurrentHashMap.newKeySet();
    private MqttClient publisher;
    /** Coupon codes the stand-in holds -> the coupon each gives; phone -> codes it has exchanged. */
    private final Map<String, JSONObject> couponCodes = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> exchanged = new ConcurrentHashMap<>();
    private final List<JSONObject> notices = new CopyOnWriteArrayList<>();
    private final Map<String, Set<String>> noticesRead = new ConcurrentHashMap<>();
    /** Settings a caller may change (see the constructor for each one's default). */
    private final JSONObject settings = new JSONObject(true);
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    static class Req {
        String path;
        JSONObject head = new JSONObject();
        JSONObject body = new JSONObject();
        boolean encodedBody;
        String token;
        /** The phone of a valid session token, else null. */
        String session;
        String phone;

        String string(String k) {
            return body.getString(k);
        }

        int integer(String k, int def) {
            Integer v = body.getInteger(k);
            return v == null ? def : v;
        }
    }

    public static StubServer start(int port) {
        return start(port, Integer.getInteger("stub.mqttPort", 1883));
    }

    public static StubServer start(int port, int mqttPort) {
        try {
            StubServer s = new StubServer(port, mqttPort);
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StubServer listening on " + s.baseUrl() + " (mqtt 127.0.0.1:" + s.mqttPort + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        for (HttpServer h : alsoOn) h.stop(0);
    }

    /** Answers on one more local port too, for app parts that call a fixed host and port. */
    public void listenAlsoOn(int port) throws java.io.IOException {
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        h.createContext("/", this::handle);
        h.start();
        alsoOn.add(h);
    }

    public String lastSmsCode(String phone) {
        return smsSent.get(phone);
    }

    public String lastSmsCode() {
        return lastSmsCode;
    }

    public JSONObject order(String orderId) {
        return orders.get(orderId);
    }

    public JSONObject wallet(String phone) {
        return wallets.computeIfAbsent(firstNonEmpty(phone, ""), p -> obj("balance", 0, "list", new JSONArray()));
    }

    public List<JSONObject> events() {
        return events;
    }

    /** The settings a caller may change: newestVersion, updateText, airportShuttle, realNameFlag, enterprises, dict, sysData... */
    public JSONObject settings() {
        return settings;
    }

    /** A coupon code the stand-in holds: name, businessType, couponReduceType, valiableMoney or couponDiscount, lowestMoney, days valid. */
    public void addCouponCode(String code, JSONObject coupon) {
        couponCodes.put(code.toUpperCase(), coupon);
    }

    public void addNotice(String title, String text) {
        notices.add(0, obj("id", (int) seq.incrementAndGet(), "title", title, "text", text, "startDate", System.currentTimeMillis()));
    }

    /** An order event, as the driver's side or the platform reports it: the order takes the status and its passenger gets the push. */
    public void setOrderStatus(String orderId, int status) {
        JSONObject o = orders.get(orderId);
        if (o == null) return;
        moveOrder(o, status);
        String push = pushType(o, status);
        if (push != null) push(o.getString("customerPhone"), push, obj("orderId", orderId, "enterprise", o.getBooleanValue("enterprise"),
                "money", o.getDoubleValue("totalPrice")));
    }

    private void moveOrder(JSONObject o, int status) {
        synchronized (o) {
            o.put("status", status);
            if (underway(status) && o.get("carNumber") == null) assignDriver(o);
            if (status == STAY_PAY || status == 9 || status == 15 || status == DONE) o.put("totalPrice", o.getDoubleValue("expectedPrice"));
            addMessage(o.getString("customerPhone"), "订单状态变更", "订单" + o.getString("orderId") + "：" + statusName(status));
        }
    }

    /**
     * The push type the app's OrderPushHandler reads for each order event: taken, arrived at the start (a booked or airport trip's
     * screen moves on to the trip when the driver picks up), on board and heading for the destination, to pay (taxis, business
     * type 0, through the taxi type), done, cancelled. Suzhou's own taxi platform reports taking and cancelling with its sz_ types.
     */
    static String pushType(JSONObject o, int status) {
        switch (status) {
            case HAVE_ORDER: return o.getBooleanValue("suzhou") ? "sz_ok" : "ok";
            case 14: return o.getIntValue("orderType") == 0 ? "carUserToStartPlace" : "pickPassenger";
            case 11: return "toDestination";
            case STAY_PAY: return "0".equals(o.getString("businessType")) ? "orderNeedPay2Cz" : "orderNeedPay";
            case DONE: return "orderFinish";
            case USER_CANCEL: case 10: return o.getBooleanValue("suzhou") ? "sz_canceled" : "orderCancel";
            default: return null;
        }
    }

    /** Publishes a push to every client id handed out for the phone, with the extras the app's PushDispatcher reads. */
    public void push(String phone, String bizType, JSONObject bizData) {
        Set<String> clients = phone == null ? null : pushClients.get(phone);
        if (clients == null) return;
        String payload = pushMessage(bizType, bizData);
        for (String clientId : clients) publish(clientId, payload);
    }

    static String pushMessage(String bizType, JSONObject bizData) {
        return obj("extras", obj("msgId", UUID.randomUUID().toString(), "bizType", bizType, "bizData", bizData)).toJSONString();
    }

    static String pushTopic(String clientId) {
        return "dzcx/p2p/" + clientId;
    }

    /** The broker keeps what is published for a client id whose persistent session is subscribed, also while the app is offline. */
    private synchronized void publish(String clientId, String payload) {
        try {
            if (publisher == null || !publisher.isConnected()) {
                publisher = new MqttClient("tcp://127.0.0.1:" + mqttPort, "stubserver-" + port(), new MemoryPersistence());
                publisher.connect();
            }
            publisher.publish(pushTopic(clientId), payload.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (Exception e) {
            System.err.println("StubServer: push to " + clientId + " failed: " + e);
        }
    }

    /** Creates the client id's persistent session with its subscription, as the app connects with a persistent session and subscribes to nothing. */
    private void brokerSession(String clientId) {
        if (!brokerSessions.add(clientId)) return;
        try {
            MqttClient c = new MqttClient("tcp://127.0.0.1:" + mqttPort, clientId, new MemoryPersistence());
            MqttConnectOptions keep = new MqttConnectOptions();
            keep.setCleanSession(false);
            c.connect(keep);
            c.subscribe(pushTopic(clientId), 1);
            c.disconnect();
            c.close();
        } catch (Exception e) {
            brokerSessions.remove(clientId);
            System.err.println("StubServer: no broker session for " + clientId + ": " + e);
        }
    }

    private void bindClient(String phone, String clientId) {
        if (clientId == null || clientId.isEmpty()) return;
        for (Set<String> ids : pushClients.values()) ids.remove(clientId);
        if (phone != null) pushClients.computeIfAbsent(phone, p -> ConcurrentHashMap.newKeySet()).add(clientId);
    }

    public void closeOpenOrders(String phone) {
        for (JSONObject o : unfinishedOf(phone)) moveOrder(o, USER_CANCEL);
    }

    private StubServer(int port, int mqttPort) throws Exception {
        this.mqttPort = mqttPort;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        String pages = baseUrl() + "page/";
        settings.put("newestVersion", "1.0");
        settings.put("updateText", "修复已知问题，优化用车体验");
        settings.put("airportShuttle", 1);
        settings.put("realNameFlag", 1);
        settings.put("enterprises", new JSONObject());
        settings.put("automaticDrive", obj("isShowFlag", true, "url", pages + "autox"));
        settings.put("dispatchSeconds", JSONArray.parseArray("[60,60]"));
        JSONArray flights = new JSONArray();
        // Flight cities carry the names of the stand-in's city list, which the app matches them against.
        String[][] timetable = {{"MU5101", "北京市", "上海市", "首都国际机场", "虹桥国际机场", "PEK", "SHA", "T3", "T2", "08:00", "10:15"},
                {"CA1831", "北京市", "上海市", "首都国际机场", "浦东国际机场", "PEK", "PVG", "T3", "T2", "13:30", "15:45"},
                {"MU5138", "上海市", "北京市", "虹桥国际机场", "首都国际机场", "SHA", "PEK", "T2", "T2", "09:00", "11:20"},
                {"HU7605", "北京市", "杭州市", "首都国际机场", "萧山国际机场", "PEK", "HGH", "T3", "T3", "07:40", "09:55"}};
        for (String[] f : timetable) flights.add(obj("flightNo", f[0], "flightDep", f[1], "flightArr", f[2], "flightDepAirport", f[3],
                "flightArrAirport", f[4], "flightDepcode", f[5], "flightArrcode", f[6], "flightHTerminal", f[7], "flightTerminal", f[8], "dep", f[9], "arr", f[10]));
        settings.put("flights", flights);
        settings.put("flightServices", JSONArray.parseArray("[{\"id\":1,\"name\":\"举牌接机\",\"price\":20,\"pickUpOnly\":true},"
                + "{\"id\":2,\"name\":\"儿童座椅\",\"price\":30},{\"id\":3,\"name\":\"行李协助\",\"price\":15}]"));
        settings.put("invite", obj("title", "邀请好友一起出行", "introduce", "好友首次用车，双方各得优惠券", "icon", baseUrl() + "img/invite.png"));
        settings.put("dict", obj("APP邀请好友通栏大图", baseUrl() + "img/invite_banner.png", "APP邀请好友通栏按钮", baseUrl() + "img/invite_button.png",
                "APP邀请好友跳转开关", "1"));
        JSONArray data = new JSONArray();
        String[][] entries = {{"注册协议", "用户条款", pages + "agreement"}, {"隐私政策", "隐私政策", pages + "privacy"},
                {"使用协议", "使用帮助", pages + "help"}, {"预付费规则", "预付费规则", pages + "prepay"}, {"用车规则", "用车规则", pages + "carRule"},
                {"大众公告明细", "公告明细", pages + "notice?id="}, {"灰色页面", "灰色页面", "0"}, {"定制上下车点", "定制上下车点", "1"},
                {"定制上下车点说明", "定制上下车点说明", "服务优化中，可选择实时/预约用车"}, {"联系方式", "公司名称", "凌云出行"}, {"联系方式", "地址", "上海市"},
                {"联系方式", "电话", "10100000"}};
        for (String[] e : entries) data.add(obj("dictType", e[0], "dictName", e[1], "dictValue", e[2]));
        settings.put("sysData", data);
        addCouponCode("DZ5TAXI", obj("name", "出租车立减券", "businessType", 0, "couponReduceType", 0, "valiableMoney", 5, "lowestMoney", 0, "days", 30));
        addCouponCode("DZ8CAR", obj("name", "专车八折券", "businessType", 1, "couponReduceType", 1, "couponDiscount", 8, "couponDiscountMaxMoney", 20,
                "lowestMoney", 30, "days", 15));
        addNotice("春节期间服务安排", "春节期间出租车、网约车照常服务。");
        sysRoutes();
        loginRoutes();
        userRoutes();
        mapRoutes();
        orderRoutes();
        payRoutes();
        noticeRoutes();
        epRoutes();
        suzhouRoutes();
        movingRoutes();
    }

    private void handle(HttpExchange ex) {
        int httpCode = 200;
        Object answer;
        Req r = new Req();
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                serveFile(ex);
                return;
            }
            String raw = readAll(ex.getRequestBody());
            r.path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+", "/");
            r.token = firstNonEmpty(ex.getRequestHeaders().getFirst("token"), ex.getRequestHeaders().getFirst("Authorization"),
                    ex.getRequestHeaders().getFirst("x-token"));
            parse(r, unseal(raw, ex.getRequestHeaders().getFirst("x-torrofen-es4p")));
            Function<Req, Object> h = routes.get(r.path);
            if (h == null) {
                httpCode = 404;
                answer = err("404", "no such endpoint: " + r.path);
                System.err.println("StubServer: unknown endpoint " + r.path);
            } else {
                answer = h.apply(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpCode = 500;
            answer = err("500", String.valueOf(e));
        }
        try {
            byte[] out = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(httpCode, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        byte[] data;
        if ("PUT".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(bos);
            files.put(path, bos.toByteArray());
            data = new byte[0];
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(bos.toByteArray())) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        } else if (invoices.containsKey(path.replaceFirst("^/dzcx_ck/m/v2/bag/downpdf/(\\d+)\\.pdf$", "$1"))) {
            JSONObject inv = invoices.get(path.replaceFirst("^/dzcx_ck/m/v2/bag/downpdf/(\\d+)\\.pdf$", "$1"));
            String text = "Invoice " + inv.get("id") + " " + inv.get("totalAmount");
            String page = "BT /F1 18 Tf 40 100 Td (" + text + ") Tj ET";
            data = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                    + "4 0 obj<</Length " + page.length() + ">>stream\n" + page + "\nendstream endobj\n"
                    + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
            ex.getResponseHeaders().set("Content-Type", "application/pdf");
        } else if (path.startsWith("/page/") || path.startsWith("/pay/") || path.startsWith("/market/") || path.equals("/dzcx_ck/m/pay/cmb.html")) {
            String name = path.substring(1);
            data = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name + "</h1><p>"
                    + firstNonEmpty(ex.getRequestURI().getQuery(), "") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else if (path.startsWith("/img/")) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) img.setRGB(x, y, 0x2F80ED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            data = png.toByteArray();
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else if (path.startsWith("/download/")) {
            data = ("app package " + path.substring("/download/".length())).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        } else {
            data = files.get(path);
        }
        ex.sendResponseHeaders(data == null ? 404 : 200, data == null || data.length == 0 ? -1 : data.length);
        if (data != null && data.length > 0) ex.getResponseBody().write(data);
        ex.close();
    }

    private void parse(Req r, String raw) {
        Object doc = tryJson(raw);
        if (doc == null) doc = tryJson(decodeB64(raw));
        if (doc instanceof JSONObject) {
            JSONObject d = (JSONObject) doc;
            if (d.containsKey("head") || d.containsKey("body")) {
                if (d.getJSONObject("head") != null) r.head = d.getJSONObject("head");
                Object b = d.get("body");
                if (b instanceof String) {
                    Object dec = tryJson(decodeB64((String) b));
                    if (dec instanceof JSONObject) {
                        r.body = (JSONObject) dec;
                        r.encodedBody = true;
                    }
                } else if (b instanceof JSONObject) {
                    r.body = (JSONObject) b;
                }
            } else {
                r.body = d;
            }
        }
        String p = r.token == null ? null : tokens.get(r.token);
        r.session = p;
        r.phone = firstNonEmpty(p, r.body.getString("phone"), r.body.getString("customerPhone"), r.body.getString("phones"), r.head.getString("phone"));
    }

    private static Object tryJson(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        try {
            return JSON.parse(s);
        } catch (Exception e) {
            return null;
        }
    }

    /** A body sealed by the app's RequestSender: ChaCha20-Poly1305 under the token's first key, nonce from its second. */
    private static String unseal(String raw, String es4p) {
        if (es4p == null || es4p.isEmpty()) return raw;
        try {
            String[] keys = new String(Base64.getDecoder().decode(es4p), StandardCharsets.UTF_8).split("[:@]");
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("ChaCha20-Poly1305");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(hex(keys[0]), "ChaCha20"),
                    new javax.crypto.spec.IvParameterSpec(java.util.Arrays.copyOf(hex(keys[1]), 12)));
            return new String(c.doFinal(Base64.getDecoder().decode(raw.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return raw;
        }
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    private static String decodeB64(String s) {
        if (s == null) return null;
        try {
            return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String firstNonEmpty(String... v) {
        for (String s : v) if (s != null && !s.isEmpty()) return s;
        return null;
    }

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", "0");
        o.put("msg", "成功");
        o.put("data", data);
        return o;
    }

    static JSONObject bare(JSONObject fields) {
        JSONObject o = ok(null);
        o.putAll(fields);
        return o;
    }

    static JSONObject both(JSONObject fields) {
        JSONObject o = ok(fields);
        o.putAll(fields);
        return o;
    }

    static JSONObject err(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("success", code);
        o.put("msg", msg);
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user of a valid session token; a phone in the body alone is no session. */
    private JSONObject requireUser(Req r) {
        return r.session == null ? null : users.get(r.session);
    }

    public JSONObject user(String phone) {
        return users.computeIfAbsent(phone, p -> obj("phone", p, "name", "", "nickName", "用户" + p.substring(Math.max(0, p.length() - 4)),
                "headPic", "", "city", "上海市", "cityId", 310100, "isValid", 0, "level", 1,
                "realNameStatus", 0, "noRealName", true, "sex", 0));
    }

    /** The user as the app reads it, with this session's own token, the enterprise it belongs to and the real-name rule in force. */
    private JSONObject userView(String phone, String token) {
        JSONObject u = new JSONObject(true);
        u.putAll(user(phone));
        u.put("token", token);
        u.put("isEnterprise", settings.getJSONObject("enterprises").containsKey(phone) ? 1 : 0);
        u.put("realNameAuthConfig", obj("isRealNameFlag", settings.getIntValue("realNameFlag"), "url", baseUrl() + "page/realNameAgreement",
                "tips", "根据相关规定，用车前请完成实名认证", "authUrlTips", "《身份验证授权协议》"));
        return u;
    }

    /**
     * A new session for the phone on the requesting device. Sessions of the phone on other devices end, and those devices get the
     * backend's offline notice.
     */
    private JSONObject session(String phone, Req r) {
        String device = firstNonEmpty(r.string("imei"), r.string("deviceId"), r.head.getString("imei"), "");
        for (Map.Entry<String, String> t : tokens.entrySet())
            if (phone.equals(t.getValue()) && !device.equals(tokenDevices.get(t.getKey()))) {
                tokens.remove(t.getKey());
                tokenDevices.remove(t.getKey());
            }
        for (String clientId : pushClients.getOrDefault(phone, ConcurrentHashMap.newKeySet()))
            if (!clientId.equals(CLIENT_PREFIX + device)) {
                publish(clientId, pushMessage("offline_notice", obj("message", "您的账号已在其他设备登录，如非本人操作请及时修改密码")));
                pushClients.get(phone).remove(clientId);
            }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        tokenDevices.put(token, device);
        return userView(phone, token);
    }

    private void on(String path, Function<Req, Object> h) {
        routes.put(path, h);
    }

    private static String[] city(Object cityIdOrName) {
        String key = String.valueOf(cityIdOrName);
        for (String[] c : CITIES) if (c[0].equals(key) || c[1].equals(key) || c[1].startsWith(key)) return c;
        return CITIES[0];
    }

    private static String[] nearestCity(double lat, double lon) {
        String[] best = CITIES[0];
        double bd = Double.MAX_VALUE;
        for (String[] c : CITIES) {
            double d = dist(lat, lon, Double.parseDouble(c[3]), Double.parseDouble(c[4]));
            if (d < bd) {
                bd = d;
                best = c;
            }
        }
        return best;
    }

    static double dist(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double firstDouble(JSONObject o, String... keys) {
        if (o == null) return 0;
        for (String k : keys) if (o.get(k) != null && !o.getString(k).isEmpty()) return o.getDoubleValue(k);
        return 0;
    }

    static double[] latLon(JSONObject a) {
        return new double[]{firstDouble(a, "lat", "latitude", "addrLat"), firstDouble(a, "lon", "longitude", "lng", "addrLot")};
    }

    static double[] gps(String s) {
        if (s == null || !s.contains(",")) return new double[]{0, 0};
        String[] p = s.split(",");
        return new double[]{Double.parseDouble(p[1].trim()), Double.parseDouble(p[0].trim())};
    }

    /** Distance (m), time (s) and price (yuan) of a trip, from the taxi tariff start 14 + 2.5/km over 3 km. */
    static double[] trip(double[] a, double[] b) {
        double m = dist(a[0], a[1], b[0], b[1]) * 1.3;
        double s = m / 8.33;
        double price = 14 + Math.max(0, m / 1000 - 3) * 2.5;
        return new double[]{Math.round(m), Math.round(s), Math.round(price * 100) / 100.0};
    }

    private String nextId(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + seq.incrementAndGet();
    }

    public void addMessage(String phone, String title, String text) {
        if (phone == null) return;
        long t = System.currentTimeMillis();
        messages.computeIfAbsent(phone, p -> new CopyOnWriteArrayList<>()).add(0, obj("id", (int) seq.incrementAndGet(), "title", title,
                "description", text, "body", text, "date", t, "createDate", t, "sendDate", t, "whetherRead", false));
    }

    static List<Object> page(List<?> all, int pageNum, int size) {
        int from = Math.max(0, (Math.max(pageNum, 1) - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** Order status numbers as the app's OrderStatusEnum has them. */
    static final int CREATE = 0, HAVE_ORDER = 1, DONE = 2, USER_CANCEL = 3, CONSTRAINT_SEND = 7, STAY_PAY = 8;

    static String statusName(int s) {
        String[] n = {"寻车中", "进行中", "已完成", "已取消", "已取消", "已关闭", "已关闭", "待调派", "待支付", "待支付", "已取消", "进行中", "进行中", "已取消", "进行中", "待支付"};
        return s >= 0 && s < n.length ? n[s] : "未知状态";
    }

    /** Dotted versions compared number by number: "1.10" is newer than "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A user's invite code: stable per phone. */
    static String inviteCode(String phone) {
        return Long.toString(Math.abs((long) phone.hashCode()), 36).toUpperCase();
    }

    // ---- splash, sys and dict config, cities, push ----
    private void sysRoutes() {
        on("dzcx_ck/nm/sys/getAd", r -> bare(obj("path", "", "href", "", "end_time", "")));
        on("dzcx_ck/nm/sys/getCountryCarDataV1", r -> ok(obj("workHour", 24, "beforeHour", 1, "startTime", 0, "endTime", 24,
                "iconList", new JSONArray(), "dropIconList", new JSONArray(), "pickIconList", new JSONArray(), "url", "",
                "billingPriceUrl", "", "carTypePagePrompt", "", "scrollPrompt", "", "promptOne", "", "promptTwo", "")));
        on("dzcx_ck/nm/analytics/event", r -> {
            events.add(r.body);
            return ok(null);
        });
        on("dzcx_ck/nm/sys/data", r -> ok(settings.getJSONArray("sysData")));
        on("dzcx_ck/nm/sys/dictData", r -> ok(new JSONArray()));
        on("dzcx_ck/nm/sys/dictList", r -> {
            JSONObject dict = settings.getJSONObject("dict"), asked = new JSONObject(true);
            JSONArray types = r.body.getJSONArray("dictTypeList");
            for (Object t : types == null ? dict.keySet() : types) if (dict.containsKey(String.valueOf(t))) asked.put(String.valueOf(t), dict.get(t));
            return ok(asked);
        });
        on("dzcx_ck/nm/sys/customerClientTextConfig", r -> ok(new JSONArray()));
        on("dzcx_ck/nm/sys/automaticDriveConfig", r -> ok(settings.getJSONObject("automaticDrive")));
        on("dzcx_ck/nm/sys/shuttleConfig", r -> ok(obj("orderType", r.integer("orderType", 0), "state", settings.getIntValue("airportShuttle"))));
        on("dzcx_ck/nm/sys/premierPickupTiming", r -> ok(obj("orderType", r.integer("orderType", 0))));
        on("dzcx_ck/nm/sys/checkUpdate", r -> {
            String newest = settings.getString("newestVersion");
            boolean isNewest = compareVersions(firstNonEmpty(r.head.getString("ver"), "0"), newest) >= 0;
            return both(obj("newest", isNewest, "newestVersion", newest, "text", isNewest ? "" : settings.getString("updateText"),
                    "url", isNewest ? "" : baseUrl() + "download/brarolin-" + newest + ".apk"));
        });
        on("dzcx_ck/nm/v1/sys/getCustomerImage", r -> bare(obj("customerImages", new JSONArray())));
        on("dzcx_ck/nm/v1/sys/getImgs", r -> ok(new JSONArray()));
        on("dzcx_ck/nm/v1/sys/getTaxiFloatValuationConfig", r -> ok(new JSONObject()));
        on("dzcx_ck/m/notice/importantNoticeConfig", r -> ok(new JSONObject()));
        on("dzcx_ck/m/notice/confirmNotice", r -> ok(null));
        on("dzcx_ck/m/file/oss-conn-info", r -> {
            String secret = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String key = secret.substring(12, 16) + secret.substring(0, 4) + secret.substring(8, 12) + secret.substring(4, 8);
            JSONObject conn = obj("accessKeyId", "stub", "accessKeySecret", "stub", "bucketName", "app", "bucketUrl", baseUrl() + "app/",
                    "directory", firstNonEmpty(r.string("fileCode"), "file") + "/", "endpoint", "http://127.0.0.1:" + port(), "securityToken", "stub");
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                String enc = Base64.getEncoder().encodeToString(c.doFinal(conn.toJSONString().getBytes(StandardCharsets.UTF_8)));
                return ok(obj("dataMaskingSecret", secret, "ossConnInfo", enc, "fileCode", r.string("fileCode")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        on("dzcx_ck/m/file/uploadAppLogFile", r -> ok(null));
        on("dzcx_ck/m/activity/inviteActivity", r -> {
            if (r.session == null) return err("-1", "请先登录");
            JSONObject invite = settings.getJSONObject("invite");
            String code = inviteCode(r.session);
            return both(obj("title", invite.get("title"), "introduce", invite.get("introduce"), "icon", invite.get("icon"),
                    "shareUrl", baseUrl() + "page/invite?code=" + code, "url", baseUrl() + "page/inviteActivity?code=" + code));
        });
        Function<Req, Object> citys = r -> {
            Integer open = r.body.getInteger("serviceOpen");
            JSONArray area = new JSONArray(), cities = new JSONArray();
            for (String[] c : CITIES) {
                if (open != null && open != Integer.parseInt(c[2])) continue;
                area.add(obj("id", Integer.parseInt(c[0]), "area", c[1], "serviceOpen", Integer.parseInt(c[2]), "dictValue", c[0]));
                cities.add(obj("city_id", Integer.parseInt(c[0]), "city_name", c[1], "name", c[1], "service_open", Integer.parseInt(c[2])));
            }
            return bare(obj("area", area, "cities", cities));
        };
        on("dzcx_ck/nm/sys/getCitys", citys);
        on("dzcx_ck/nm/sys/premierOpeningCities", citys);
        on("dzcx_ck/m/push/v1/mqtt-conn-info", r -> {
            String clientId = CLIENT_PREFIX + firstNonEmpty(r.head.getString("imei"), r.phone, "anonymous");
            brokerSession(clientId);
            bindClient(r.session, clientId);
            return ok(obj("accessKey", "stub", "clientId", clientId, "endPoint", "127.0.0.1:" + mqttPort, "instanceId", "local",
                    "token", r.token == null ? "" : r.token, "gpsUploadTopic", "gps/upload", "heartBeatTopic", "heartbeat"));
        });
        on("dzcx_ck/m/push/sub_channel_id", r -> {
            String clientId = r.string("clientId"), device = firstNonEmpty(r.string("deviceId"), r.string("imei"));
            if (r.session == null) return ok(null);
            if (device != null) pushChannels.put(r.session, device);
            if (clientId != null && clientId.startsWith(CLIENT_PREFIX)) bindClient(r.session, clientId);
            return ok(null);
        });
    }

    // ---- login ----
    private void loginRoutes() {
        Function<Req, Object> sms = r -> {
            String phone = r.phone;
            if (phone == null || !phone.matches("1\\d{10}")) return err("1", "请输入正确的手机号");
            String code;
            do {
                code = String.format("%04d", random.nextInt(10000));
            } while (code.equals(smsSent.get(phone)));
            smsCodes.put(phone, code);
            smsSent.put(phone, code);
            lastSmsCode = code;
            System.out.println("StubServer SMS code for " + phone + ": " + code);
            return ok(obj("imgCode", null));
        };
        on("dzcx_ck/nm/sCode/get", sms);
        on("dzcx_ck/nm/sCode/get/v4", sms);
        on("dzcx_ck/nm/login/loginSMSNew", r -> {
            String phone = r.string("phone"), code = r.string("code");
            if (phone == null || code == null || !code.equals(smsCodes.get(phone))) return err("1", "验证码错误");
            smsCodes.remove(phone);
            return both(session(phone, r));
        });
        on("dzcx_ck/nm/login/loginNew", r -> {
            String phone = r.string("phone"), pwd = r.string("password");
            if (phone == null || pwd == null || pwd.isEmpty()) return err("1", "请输入账号和密码");
            String known = passwords.putIfAbsent(phone, pwd);
            if (known != null && !known.equals(pwd)) return err("1", "账号或密码错误");
            return both(session(phone, r));
        });
        on("dzcx_ck/nm/sys/pwdLogin", r -> bare(obj("pwdLogin", "1")));
        on("dzcx_ck/nm/login/logout", r -> {
            if (r.token != null) tokens.remove(r.token);
            return ok(null);
        });
    }

    // ---- user info, real name, common addresses, wallet, feedback, invoices ----
    private void userRoutes() {
        on("dzcx_ck/m/userinfo/v2/queryInfo", r -> {
            if (requireUser(r) == null) return err("-1", "登录已失效，请重新登录");
            JSONObject u = userView(r.session, r.token);
            if (r.encodedBody) return ok(Base64.getEncoder().encodeToString(u.toJSONString().getBytes(StandardCharsets.UTF_8)));
            return ok(u);
        });
        on("dzcx_ck/m/userinfo/updateInfo", r -> {
            JSONObject u = requireUser(r);
            if (u == null) return err("-1", "用户不存在");
            for (String k : new String[]{"name", "nickName", "city", "cityId", "sex"}) if (r.body.containsKey(k)) u.put(k, r.body.get(k));
            return ok(null);
        });
        on("dzcx_ck/m/userinfo/updateheadPic", r -> {
            JSONObject u = requireUser(r);
            if (u == null) return err("-1", "用户不存在");
            u.put("headPic", r.string("headPic"));
            return ok(null);
        });
        on("dzcx_ck/m/userinfo/canLogoff", r -> ok(null));
        on("dzcx_ck/m/userinfo/logoff", r -> {
            if (r.session == null) return err("-1", "登录已失效，请重新登录");
            String code = r.string("code");
            if (code == null || !code.equals(smsCodes.get(r.session))) return err("1", "验证码错误");
            smsCodes.remove(r.session);
            users.remove(r.session);
            tokens.values().removeIf(r.session::equals);
            return ok(null);
        });
        on("dzcx_ck/m/userinfo/realName/auth", r -> {
            JSONObject u = requireUser(r);
            String id = r.string("idCardNo"), name = r.string("name");
            if (u == null) return err("-1", "用户不存在");
            if (id == null || !id.matches("\\d{17}[\\dXx]") || name == null || name.isEmpty()) return ok(obj("realNameStatus", -1));
            u.put("realName", name);
            u.put("idCardNo", id);
            u.put("realNameStatus", 1);
            u.put("noRealName", false);
            return ok(obj("realNameStatus", 1));
        });
        on("dzcx_ck/m/userinfo/realName/detail", r -> {
            JSONObject u = requireUser(r);
            boolean done = u != null && u.getIntValue("realNameStatus") == 1;
            return ok(obj("alreadyRealName", done, "idCardNo", done ? u.getString("idCardNo") : "", "name", done ? u.getString("realName") : ""));
        });
        on("dzcx_ck/m/userinfo/nation/auth", r -> ok(null));
        on("dzcx_ck/m/userinfo/queryAddress", r -> ok(addressList(r.phone)));
        on("dzcx_ck/m/userinfo/modifyCustomerAddress", r -> saveAddress(r));
        on("dzcx_ck/m/userinfo/deleteAddress", r -> {
            Map<Integer, JSONObject> m = addresses.get(r.phone);
            if (m != null) m.remove(r.integer("type", -1));
            return ok(null);
        });
        on("dzcx_ck/m/enterprise/userAddress/queryUserAddress", r -> ok(addressList(r.phone)));
        on("dzcx_ck/m/enterprise/userAddress/updateUserAddress", r -> saveAddress(r));
        on("dzcx_ck/m/enterprise/userAddress/deleteUserAddress", routes.get("dzcx_ck/m/userinfo/deleteAddress"));
        Function<Req, Object> bag = r -> {
            return ok(obj("balance", wallet(r.phone).get("balance"), "pointsAvailable", 0, "virtualCurrenvyAvial", 0, "couponsNum", usableCoupons(r.phone), "addDescribe", ""));
        };
        on("dzcx_ck/m/v1/bag/selectCount", bag);
        on("dzcx_ck/m/bag/selectCount", bag);
        on("dzcx_ck/m/bag/selectByBagRemain", r -> bare(obj("list", page(wallet(r.phone).getJSONArray("list"), r.integer("pageNum", 1), 10))));
        on("dzcx_ck/m/personalCenter/index", r -> {
            return ok(obj("balance", wallet(r.phone).get("balance"), "couponsNum", usableCoupons(r.phone), "pointsAvailable", 0));
        });
        on("dzcx_ck/m/about/feedback", r -> {
            JSONObject f = new JSONObject(true);
            f.putAll(r.body);
            f.put("id", (int) seq.incrementAndGet());
            f.put("createDate", System.currentTimeMillis());
            f.put("status", 0);
            feedbacks.computeIfAbsent(firstNonEmpty(r.phone, ""), p -> new CopyOnWriteArrayList<>()).add(0, f);
            return ok(f);
        });
        on("dzcx_ck/m/about/list", r -> ok(feedbacks.getOrDefault(firstNonEmpty(r.phone, ""), new ArrayList<>())));
        on("dzcx_ck/m/about/read", r -> {
            for (List<JSONObject> l : feedbacks.values())
                for (JSONObject f : l) if (f.getString("id").equals(r.string("id"))) f.put("whetherRead", true);
            return ok(null);
        });
        on("dzcx_ck/m/bag/integralList", r -> ok(obj("list", new JSONArray())));
        on("dzcx_ck/m/bag/selectVirtualCurrenvy", r -> both(obj("virtualCurrenvyAvial", 0, "virtualCurrenvySum", 0, "datas", new JSONArray())));
        on("dzcx_ck/m/bag/reChargeAndroid", r -> {
            String id = nextId("R");
            String money = String.valueOf(firstDouble(r.body, "money"));
            JSONObject rc = obj("id", id, "customerPhone", firstNonEmpty(r.string("customerPhone"), r.phone), "money", money, "type", r.integer("type", 0), "status", "PAYING");
            recharges.put(id, rc);
            return bare(obj("id", id, "customerPhone", rc.get("customerPhone"), "alipaySignRet", obj("feeNum", money, "sign", "out_trade_no=" + id + "&total_amount=" + money),
                    "wechatPaySignRet", obj("appId", "", "partnerId", "", "prepayId", id, "nonceStr", id, "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "")));
        });
        on("dzcx_ck/m/appCallBack/reChargeCB", r -> {
            JSONObject rc = recharges.get(firstNonEmpty(r.string("orderId"), r.string("id"), ""));
            return rc == null ? err("1", "充值记录不存在") : ok(obj("status", rc.getString("status")));
        });
        for (String v : new String[]{"dzcx_ck/m/bag/", "dzcx_ck/m/v2/bag/"}) {
            on(v + "invoiceNew", this::applyInvoice);
            on(v + "invoice", this::applyInvoice);
            on(v + "invoiceOldList", r -> {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject i : invoices.values())
                    if (i.getString("phone").equals(r.phone)) mine.add(obj("id", i.get("id"), "electronicInvoiceId", i.get("id"), "type", i.get("type"),
                            "status", i.get("status"), "applyDate", i.getString("applyDate"),
                            "companyName", i.get("companyName"), "totalAmount", i.get("totalAmount")));
                mine.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
                return ok(page(mine, r.integer("pageNum", 1), 10));
            });
            on(v + "invoiceOldInfo", r -> {
                JSONObject i = invoices.get(firstNonEmpty(r.string("id"), r.string("invoiceId"), ""));
                return i == null ? err("1", "发票不存在") : bare(i);
            });
            on(v + "invoiceResend", r -> {
                JSONObject i = invoices.get(firstNonEmpty(r.string("id"), r.string("invoiceId"), ""));
                if (i == null) return err("1", "发票不存在");
                i.put("email", firstNonEmpty(r.string("email"), i.getString("email")));
                i.put("resend", true);
                return ok(null);
            });
            on(v + "invoiceResubmit", r -> {
                JSONObject i = invoices.get(firstNonEmpty(r.string("id"), r.string("invoiceId"), ""));
                if (i == null) return err("1", "发票不存在");
                i.put("status", 1);
                i.put("operateDate", System.currentTimeMillis());
                return ok(null);
            });
        }
    }

    private JSONArray addressList(String phone) {
        JSONArray a = new JSONArray();
        Map<Integer, JSONObject> m = addresses.get(phone == null ? "" : phone);
        if (m != null) for (Map.Entry<Integer, JSONObject> e : m.entrySet())
            a.add(obj("home", e.getKey() == 0, "company", e.getKey() == 1, "history", e.getKey() > 1, "type", e.getKey(), "addressBean", e.getValue()));
        return a;
    }

    private Object saveAddress(Req r) {
        JSONObject addr = r.body.getJSONObject("addressBean");
        if (r.phone == null || addr == null) return err("1", "地址不完整");
        addresses.computeIfAbsent(r.phone, p -> new ConcurrentHashMap<>()).put(r.integer("type", 1), addr);
        return ok(null);
    }

    private Object applyInvoice(Req r) {
        String ids = firstNonEmpty(r.string("orderIds"), "");
        JSONArray rows = new JSONArray();
        double money = 0;
        for (String id : ids.split(",")) {
            JSONObject o = orders.get(id.trim());
            if (o == null || o.getIntValue("status") != DONE || o.getBooleanValue("invoiced")) return err("1", "订单不可开票: " + id);
            money += o.getDoubleValue("totalPrice");
            rows.add(obj("orderId", o.getString("orderId"), "orderType", o.get("orderType"), "callDate", o.get("callDate"),
                    "startPlace", o.getJSONObject("startAddr").getString("addr"), "endPlace", o.getJSONObject("endAddr").getString("addr"),
                    "invoiceMoney", String.valueOf(o.getDoubleValue("totalPrice"))));
        }
        int id = (int) seq.incrementAndGet();
        JSONObject inv = new JSONObject(true);
        inv.putAll(r.body);
        inv.put("id", id);
        inv.put("electronicInvoiceId", id);
        inv.put("type", r.body.containsKey("receiver") ? 1 : 0);
        inv.put("phone", r.phone);
        inv.put("money", String.valueOf(money));
        inv.put("totalAmount", String.valueOf(money));
        inv.put("invoiceDescription", r.string("invoiceDesc"));
        inv.put("receiverAddress", r.string("address"));
        inv.put("status", 1);
        inv.put("resend", false);
        inv.put("applyDate", System.currentTimeMillis());
        inv.put("orderRetList", rows);
        invoices.put(String.valueOf(id), inv);
        for (Object row : rows) orders.get(((JSONObject) row).getString("orderId")).put("invoiced", true);
        return both(obj("id", id));
    }

    /** A place as PoiBean reads it: AMap's "lon,lat" location and the lat/lon the app takes its coordinates from. */
    static JSONObject poiAt(String name, String address, double lat, double lon) {
        return obj("name", name, "address", address, "location", lon + "," + lat, "lat", String.valueOf(lat), "lon", String.valueOf(lon));
    }

    // ---- map: POI, search, directions; airport ----
    private void mapRoutes() {
        Function<Req, Object> poi = r -> {
            double lat = firstDouble(r.body, "latitude", "lat"), lon = firstDouble(r.body, "longitude", "lon");
            String[] c = nearestCity(lat, lon);
            JSONArray pois = new JSONArray();
            pois.add(poiAt(c[1] + "(" + String.format("%.5f,%.5f", lat, lon) + ")", c[1], lat, lon));
            int sw = Integer.parseInt(c[5]);
            return bare(obj("formatted_address", pois.getJSONObject(0).getString("name"), "city", c[1], "cityIdInt", Integer.parseInt(c[0]),
                    "connectionSwitch", sw, "has7Seats", 0, "feeFor7Seats", "", "pois", pois,
                    "regeocode", obj("formatted_address", pois.getJSONObject(0).getString("name"), "pois", pois, "city", c[1],
                            "cityIdInt", Integer.parseInt(c[0]), "connectionSwitch", sw, "has7Seats", 0, "feeFor7Seats", "")));
        };
        Function<Req, Object> search = r -> {
            String[] c = r.body.get("cityId") != null ? city(r.string("cityId")) : city(firstNonEmpty(r.string("city"), "310100"));
            String kw = firstNonEmpty(r.string("keywords"), "");
            JSONArray pois = new JSONArray();
            // Places named by the keyword lie around the city centre, each keyword at its own spot (within about 3 km).
            int h = kw.hashCode();
            double baseLat = Double.parseDouble(c[3]) + ((h & 0xff) - 128) / 4000.0, baseLon = Double.parseDouble(c[4]) + (((h >> 8) & 0xff) - 128) / 4000.0;
            for (int i = 0; i < 5 && !kw.isEmpty(); i++) {
                double lat = Math.round((baseLat + 0.01 * i) * 1e6) / 1e6, lon = Math.round((baseLon + 0.01 * i) * 1e6) / 1e6;
                pois.add(poiAt(kw + (i == 0 ? "" : String.valueOf(i + 1)), c[1] + kw, lat, lon));
            }
            return bare(obj("city", c[1], "cityIdInt", Integer.parseInt(c[0]), "connectionSwitch", Integer.parseInt(c[5]), "pois", pois));
        };
        Function<Req, Object> direction = r -> {
            JSONObject from = r.body.getJSONObject("origin"), to = r.body.getJSONObject("destination");
            if ((from == null || to == null) && r.string("orderId") != null && orders.containsKey(r.string("orderId"))) {
                from = orders.get(r.string("orderId")).getJSONObject("startAddr");
                to = orders.get(r.string("orderId")).getJSONObject("endAddr");
            }
            double[] a = latLon(from), b = latLon(to), t = trip(a, b);
            JSONArray steps = new JSONArray();
            steps.add(obj("distance", String.valueOf((long) t[0]), "duration", (int) t[1], "polyline", a[1] + "," + a[0] + ";" + b[1] + "," + b[0]));
            return both(obj("steps", steps, "distance", t[0], "duration", t[1]));
        };
        on("dzcx_ck/nm/map/getPoi", poi);
        on("dzcx_ck/nm/map/getSearch", search);
        on("dzcx_ck/nm/map/getDirection", direction);
        on("dzcx_ck/m/enterprise/forward/map/getPoi", poi);
        on("dzcx_ck/m/enterprise/forward/map/getSearch", search);
        on("dzcx_ck/m/enterprise/forward/map/getDirection", direction);
        Function<Req, Object> terminals = r -> {
            String[] c = city(firstNonEmpty(r.string("cityId"), "310100"));
            JSONArray l = new JSONArray();
            for (int i = 6; i + 1 < c.length; i += 2)
                if (!c[i].isEmpty()) l.add(obj("name", c[i + 1], "airportCode", c[i], "lat", c[3], "lon", c[4]));
            return both(obj("lists", l));
        };
        on("dzcx_ck/m/flight/getAirportTerminal", terminals);
        on("dzcx_ck/m/enterprise/forward/flight/getAirportTerminal", terminals);
        on("dzcx_ck/m/flight/queryServices", r -> {
            // The additional services on sale for a flight trip: a name board only when picking up (flightType 0).
            JSONArray l = new JSONArray();
            for (Object sv : settings.getJSONArray("flightServices")) {
                JSONObject service = (JSONObject) sv;
                if (!service.getBooleanValue("pickUpOnly") || r.integer("flightType", 0) == 0)
                    l.add(obj("id", service.get("id"), "name", service.get("name"), "price", service.get("price")));
            }
            return ok(l);
        });
        on("dzcx_ck/m/flight/getFlightInfoList", r -> {
            // The flights of that number in the stand-in's timetable, on the asked date.
            String no = firstNonEmpty(r.string("flightNumber"), "").toUpperCase();
            String date = firstNonEmpty(r.string("dateStr"), new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            JSONArray l = new JSONArray();
            for (Object f : settings.getJSONArray("flights")) {
                JSONObject flight = (JSONObject) f;
                if (!no.equals(flight.getString("flightNo"))) continue;
                JSONObject a = new JSONObject(true);
                a.putAll(flight);
                a.remove("dep");
                a.remove("arr");
                a.put("flightId", Math.abs((no + date).hashCode()));
                a.put("deptime", date + " " + flight.getString("dep") + ":00");
                a.put("arrtime", date + " " + flight.getString("arr") + ":00");
                a.put("flightState", "计划");
                a.put("fcategory", "0");
                l.add(a);
            }
            return ok(l);
        });
    }

    // ---- taxi and tailored car: estimate, create, cancel, state, car position; orders list and detail ----
    private void orderRoutes() {
        on("dzcx_ck/m/v4/order/getEstimatePrice", r -> {
            JSONObject e = estimate(r, "出租车", 0);
            return ok(obj("useMultipleTransportCapacity", false, "list", JSONArray.parseArray("[" + e.toJSONString() + "]"),
                    "estimatePrice", e.get("estimatePrice"), "estimateDistance", e.get("estimateDistance"), "estimatePriceId", e.get("estimatePriceId"),
                    "estimateTime", e.get("estimateTime"), "favourableEstimatePrice", e.get("favourableEstimatePrice"), "driverArriveTime", e.get("driverArriveTime")));
        });
        on("dzcx_ck/m/v4/order/multipleEstimatePrice", r -> {
            JSONArray rides = new JSONArray();
            String[][] kinds = {{"1", "经济型", "1.0"}, {"2", "舒适型", "1.4"}, {"3", "商务型", "1.9"}};
            for (String[] k : kinds) {
                JSONObject e = estimate(r, k[1], Double.parseDouble(k[2]));
                e.put("rideId", Integer.parseInt(k[0]));
                e.put("rideName", k[1]);
                e.put("rideCode", k[0]);
                e.put("brandName", "定制" + k[1]);
                e.put("carCode", k[0]);
                e.put("isChecked", k[0].equals("1"));
                rides.add(obj("rideId", Integer.parseInt(k[0]), "rideName", k[1], "checkedNum", k[0].equals("1") ? 1 : 0,
                        "isAllChecked", k[0].equals("1"), "estimateRideList", JSONArray.parseArray("[" + e.toJSONString() + "]")));
            }
            return ok(obj("multipleTransportCapacity", true, "multipleEstimateRideList", rides, "availableCouponQuantity",
                    coupons.getOrDefault(r.phone, new ArrayList<>()).size(), "availableCouponMaxValue", 0));
        });
        // Trip time in seconds and distance in metres, as the price beans read them.
        Function<Req, Object> priceList = r -> {
            double[] t = trip(latLon(r.body.getJSONObject("startAddr")), latLon(r.body.getJSONObject("endAddr")));
            JSONArray l = new JSONArray();
            // Taxis (usage 0) are priced per seat type (5 seats, 12 either), the tailored cars (usage 1) per class:
            // comfort 0, commerce 1, luxury 2, state guest 4, each at its own rate over the taxi fare.
            boolean tailored = r.integer("usage", 0) == 1;
            int[] types = tailored ? new int[]{0, 1, 2, 4} : r.integer("carType", 0) == 0 ? new int[]{5, 12} : new int[]{r.integer("carType", 1)};
            for (int carType : types) {
                double rate = !tailored ? 1 : carType == 0 ? 1.2 : carType == 1 ? 1.5 : carType == 2 ? 2 : 2.6, price = Math.round(t[2] * rate * 100) / 100.0;
                l.add(obj("chargeType", 2, "planMoney", 0, "startPrice", Math.round(14 * rate * 100) / 100.0,
                        "mileagePrice", Math.round((price - 14 * rate) * 100) / 100.0, "timePrice", 0, "time", (int) t[1],
                        "mileage", t[0], "quantity", 1, "carType", carType, "orderType", r.integer("orderType", 0),
                        "totalPrice", price, "available", true, "couponsMoney", 0, "disableMessages", new JSONArray()));
            }
            return ok(l);
        };
        on("dzcx_ck/m/v2/estimatePrice/getPrice", priceList);
        on("dzcx_ck/m/v2/estimatePrice/getEstimatePrice", r -> {
            double[] t = trip(latLon(r.body.getJSONObject("startAddr")), latLon(r.body.getJSONObject("endAddr")));
            return ok(obj("childEstimatePriceRets", new JSONArray(), "totalPriceRet", obj("text", "预估价", "value", String.valueOf(t[2])),
                    "text", "预估价", "value", String.valueOf(t[2])));
        });
        on("dzcx_ck/m/dispatchPrice/searchDispatchPrice", r -> {
            JSONObject dto = obj("carType", r.string("carType"), "dispatchPrice", 0, "increaseDispatchPrice", 0, "increasePlatformTakePrice", 0,
                    "peakFlag", false, "platformTakePrice", 0, "timeoutCancelledSecond", 300, "tipsSecond", 60);
            JSONObject a = bare(dto);
            a.put("dispatchPriceSettingDto", dto);
            return a;
        });
        on("dzcx_ck/m/v5/order/newOrder", r -> {
            String phone = r.phone;
            if (phone == null || !users.containsKey(phone)) return err("-1", "请先登录");
            for (JSONObject o : orders.values())
                if (phone.equals(o.getString("customerPhone")) && unfinished(o))
                    return ok(obj("code", 6, "orderId", o.getString("orderId"), "message", "您有未完成的订单",
                            "dialog", obj("title", "提示", "text", "您有未完成的订单", "prompt", "")));
            JSONObject o = newOrder(r, phone);
            return ok(obj("orderId", o.getString("orderId"), "orderType", o.get("orderType"), "status", 0, "code", 0, "seconds", 0,
                    "pay", false, "prePayOrder", false, "isolate", false, "message", "", "dispatchText", "",
                    "dispatchTypes", o.get("dispatchTypes")));
        });
        on("dzcx_ck/m/order/assigningOrder", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            return o == null ? err("1", "订单不存在") : ok(obj("orderId", o.getString("orderId")));
        });
        on("dzcx_ck/m/order/getOrderStatus", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            if (o == null) return err("1", "订单不存在");
            int s = o.getIntValue("status");
            return bare(obj("status", s, "receiving", s == HAVE_ORDER, "canceled", s == USER_CANCEL));
        });
        on("dzcx_ck/m/v2/order/orderNoFinish", r -> {
            List<JSONObject> l = unfinishedOf(r.phone);
            if (l.isEmpty()) return bare(obj("unFinishOrderNum", 0));
            JSONObject o = l.get(0);
            return bare(obj("orderId", o.getString("orderId"), "status", o.get("status"), "source", o.getBooleanValue("suzhou") ? 1 : 0,
                    "orderType", o.get("orderType"), "businessType", o.getString("businessType"), "seconds", searchSecondsLeft(o),
                    "degradedType", JSONArray.parseArray("[\"" + o.getString("businessType") + "\"]"), "dispatchTypes", o.get("dispatchTypes"),
                    "shortStartPlace", o.getJSONObject("startAddr").getString("addr"), "unFinishOrderNum", l.size(), "prepayOrder", false));
        });
        on("dzcx_ck/m/v2/order/orderNoFinishAll", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject o : unfinishedOf(r.phone)) a.add(listItem(o));
            return ok(a);
        });
        Function<Req, Object> cancel = r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), r.string("id"), ""));
            if (o == null) return err("1", "订单不存在");
            if (!unfinished(o)) return err("1", "订单当前状态不能取消");
            moveOrder(o, USER_CANCEL);
            o.put("cancelDate", now());
            return ok(obj("ok", true, "orderId", o.getString("orderId")));
        };
        on("dzcx_ck/m/v2/order/cancel", cancel);
        on("dzcx_ck/m/v4/order/cancel", cancel);
        on("dzcx_ck/m/v2/order/orderCancelCount", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            boolean can = o != null && unfinished(o);
            return ok(obj("b", can, "cancelMoney", 0, "dialog", obj("title", "取消订单", "text", can ? "确定取消订单吗？" : "订单当前状态不能取消", "prompt", "")));
        });
        on("dzcx_ck/m/order/cancelReason", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            if (o != null) o.put("cancelReason", r.body.get("reason"));
            return ok(null);
        });
        on("dzcx_ck/m/order/complaint", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            if (o == null) return err("1", "订单不存在");
            o.put("complaint", r.string("complaintDescription"));
            return ok(null);
        });
        on("dzcx_ck/m/order/repeat", r -> {
            JSONObject old = orders.get(firstNonEmpty(r.string("id"), r.string("orderId"), ""));
            if (old == null) return err("1", "订单不存在");
            JSONObject req = new JSONObject();
            req.putAll(old);
            Req rr = new Req();
            rr.body = req;
            JSONObject o = newOrder(rr, old.getString("customerPhone"));
            return both(obj("orderId", o.getString("orderId"), "dispatchText", ""));
        });
        on("dzcx_ck/m/v5/order/detail", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            return o == null ? err("1", "订单不存在") : ok(detail(o));
        });
        on("dzcx_ck/m/v2/order/orderslist", r -> {
            int type = r.integer("type", 0), status = r.integer("status", 0);
            List<JSONObject> mine = ordersOf(r.phone);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : mine) {
                if (status != 0 && o.getIntValue("status") != status) continue;
                if (type == 1 && !unfinished(o) || type == 2 && unfinished(o)) continue;
                l.add(listItem(o));
            }
            return ok(page(l, r.integer("pageNum", 1), r.integer("pageSum", 10)));
        });
        on("dzcx_ck/m/v2/order/getOrdersListForInvoiceNew", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject o : ordersOf(r.phone))
                if (o.getIntValue("status") == DONE && !o.getBooleanValue("invoiced"))
                    a.add(obj("orderId", o.getString("orderId"), "orderType", o.get("orderType"), "bookDate", o.get("bookDate"),
                            "callDate", o.get("callDate"), "startPlace", o.getJSONObject("startAddr").getString("addr"),
                            "endPlace", o.getJSONObject("endAddr").getString("addr"), "brandName", "", "transportTypeName", "",
                            "invoiceMoney", String.valueOf(o.getDoubleValue("totalPrice")), "check", false));
            return ok(a);
        });
        Function<Req, Object> gpsOne = r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            JSONArray a = new JSONArray();
            if (o != null && o.get("carLat") != null) a.add(obj("lat", o.getString("carLat"), "lon", o.getString("carLon"), "orientation", "0"));
            return ok(a);
        };
        on("dzcx_ck/m/v4/order/getCarGpsOne", gpsOne);
        Function<Req, Object> cars = r -> {
            double lat = firstDouble(r.body, "lat"), lon = firstDouble(r.body, "lon");
            JSONArray cs = new JSONArray();
            for (JSONObject o : orders.values())
                if (o.get("carLat") != null && unfinished(o) && dist(lat, lon, o.getDoubleValue("carLat"), o.getDoubleValue("carLon")) < Math.max(1, r.integer("radius", 3000)))
                    cs.add(obj("carNum", o.get("carNumber"), "companyId", 0, "lat", o.getDoubleValue("carLat"), "lon", o.getDoubleValue("carLon"), "orientation", "0"));
            // carType may ask for several types at once ("0;1;2"); the answer names the first.
            return bare(obj("carType", parseInt(firstNonEmpty(r.string("carType"), "1").split(";")[0]), "cars", cs, "list", new JSONArray()));
        };
        on("dzcx_ck/m/cargps/v2/getCarGps", cars);
        on("dzcx_ck/m/v4/order/privacyNumber", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            return o == null || o.get("carUserPhone") == null ? err("1", "司机未接单") : ok(o.getString("carUserPhone"));
        });
        on("dzcx_ck/m/v4/order/destModifyEstimatePrice", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            if (o == null) return err("1", "订单不存在");
            double[] e = latLon(r.body.getJSONObject("endAddr")), t = trip(latLon(o.getJSONObject("startAddr")), e);
            String id = UUID.randomUUID().toString().replace("-", "");
            return ok(obj("estimatePrice", (int) Math.round(t[2] * 100), "estimateDistance", (int) t[0], "estimatePriceId", id,
                    "destModifyText", "", "optimizedEndLat", String.valueOf(e[0]), "optimizedEndLon", String.valueOf(e[1])));
        });
        on("dzcx_ck/m/v4/order/destModify", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            if (o == null || r.body.getJSONObject("endAddr") == null) return err("1", "订单不存在");
            o.put("endAddr", r.body.getJSONObject("endAddr"));
            o.put("expectedPrice", trip(latLon(o.getJSONObject("startAddr")), latLon(o.getJSONObject("endAddr")))[2]);
            return ok(null);
        });
        on("dzcx_ck/m/v4/order/queryPremierNoticeTips", r -> ok(obj("openNotice", false, "text", "", "link", "")));
        on("dzcx_ck/m/v5/order/forbidElectronicFenceCheck", r -> ok(null));
        on("dzcx_ck/m/pricingRuleSetting/get", r -> ok(obj("cityId", r.body.getInteger("cityId"), "carType", r.integer("carType", 1), "headList", new JSONArray(),
                "lineList", JSONArray.parseArray("[{\"leftV\":\"起步价(3公里)\",\"rightV\":\"14元\"},{\"leftV\":\"里程费\",\"rightV\":\"2.5元/公里\"}]"))));
        on("dzcx_ck/m/v2/order/orderGrade", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            if (o == null) return err("1", "订单不存在");
            o.put("grade", r.body);
            o.put("gradeAble", false);
            return ok(null);
        });
        on("dzcx_ck/m/share/valid", r -> ok(""));
        on("dzcx_ck/m/alarm/newAlarm", r -> ok(null));
        on("dzcx_ck/m/redEnvelope/publicIsShow", r -> ok(obj("available", 0, "isCash", 0)));
        on("dzcx_ck/m/redEnvelope/specialIsShow", r -> ok(obj("available", 0, "isCash", 0)));
        on("dzcx_ck/m/redEnvelope/publicDistribute", r -> err("1", "活动未开启"));
    }

    private JSONObject estimate(Req r, String name, double factor) {
        JSONObject s = r.body.getJSONObject("startAddr"), e = r.body.getJSONObject("endAddr");
        double[] t = trip(latLon(s), latLon(e));
        int fen = (int) Math.round(t[2] * 100 * (factor == 0 ? 1 : factor));
        String id = UUID.randomUUID().toString().replace("-", "");
        JSONObject est = obj("estimatePrice", fen, "estimateDistance", (int) t[0], "estimatePriceId", id, "gdEstimatePriceId", id,
                "estimateTime", (int) t[1], "favourableEstimatePrice", fen, "driverArriveTime", 300, "name", name,
                "cityId", s == null ? null : s.getString("cityId"), "showEstimateRule", false);
        estimates.put(id, est);
        return est;
    }

    private JSONObject newOrder(Req r, String phone) {
        JSONObject b = r.body;
        JSONObject s = b.getJSONObject("startAddr"), e = b.getJSONObject("endAddr");
        double[] t = trip(latLon(s), latLon(e));
        String id = nextId("");
        JSONObject o = new JSONObject(true);
        o.put("orderId", id);
        o.put("orderType", b.getIntValue("orderType"));
        o.put("businessType", firstNonEmpty(b.getString("businessType"), "0"));
        o.put("carType", b.getString("carType"));
        o.put("status", 0);
        o.put("customerPhone", phone);
        o.put("customerName", users.containsKey(phone) ? users.get(phone).getString("name") : "");
        JSONObject ride = b.getJSONObject("rideMan");
        o.put("ridemanPhone", ride == null ? phone : ride.getString("phone"));
        o.put("ridemanName", ride == null ? "" : ride.getString("name"));
        o.put("forPeopleCallCar", b.getIntValue("forPeopleCallCar"));
        o.put("callDate", firstNonEmpty(b.getString("callDate"), now()));
        o.put("bookDate", firstNonEmpty(b.getString("bookDate"), now()));
        o.put("startAddr", s == null ? new JSONObject() : s);
        o.put("endAddr", e == null ? new JSONObject() : e);
        o.put("chargeType", b.getIntValue("chargeType"));
        o.put("planMoney", b.getDoubleValue("planMoney"));
        o.put("expectedPrice", b.get("expectedPrice") != null && b.getDoubleValue("expectedPrice") > 0 ? b.getDoubleValue("expectedPrice") : t[2]);
        o.put("expectedKm", Math.round(t[0] / 100) / 10.0);
        o.put("payMethod", b.getIntValue("payMethod"));
        o.put("flight", b.get("flight"));
        o.put("dispatchTypes", new JSONArray());
        o.put("totalPrice", 0.0);
        orders.put(id, o);
        addMessage(phone, "订单已提交", "订单" + id + "：" + statusName(0));
        return o;
    }

    private void assignDriver(JSONObject o) {
        double[] a = latLon(o.getJSONObject("startAddr"));
        o.put("carId", (int) (seq.incrementAndGet() % 100000));
        o.put("carNumber", "沪A" + String.format("%05d", o.getIntValue("carId")));
        o.put("carUserName", "王师傅");
        o.put("carUserPhone", "1380000" + String.format("%04d", o.getIntValue("carId") % 10000));
        o.put("carUserGrade", 5);
        o.put("carUserGradeAvg", 5.0);
        o.put("carColor", "白色");
        o.put("carBrand", "大众");
        o.put("carModel", "朗逸");
        o.put("carLat", String.valueOf(a[0] + 0.005));
        o.put("carLon", String.valueOf(a[1] + 0.005));
    }

    static boolean unfinished(JSONObject o) {
        int s = o.getIntValue("status");
        return s == CREATE || s == CONSTRAINT_SEND || s == 18 || underway(s);
    }

    /** The app's OrderStatusEnum.isUnderWay: a driver has the order, up to paying. */
    static boolean underway(int s) {
        return s == HAVE_ORDER || s == STAY_PAY || s == 9 || s == 11 || s == 12 || s == 14 || s == 15;
    }

    private List<JSONObject> ordersOf(String phone) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : orders.values()) if (phone != null && phone.equals(o.getString("customerPhone"))) l.add(o);
        l.sort((a, b) -> b.getString("orderId").compareTo(a.getString("orderId")));
        return l;
    }

    private List<JSONObject> unfinishedOf(String phone) {
        List<JSONObject> l = ordersOf(phone);
        l.removeIf(o -> !unfinished(o));
        return l;
    }

    static JSONObject listItem(JSONObject o) {
        return obj("orderId", o.getString("orderId"), "orderType", o.get("orderType"), "orderTypeName", "", "status", o.get("status"),
                "source", 0, "businessType", o.getIntValue("businessType"), "carId", o.getString("carId"), "carType", o.get("carType"),
                "dispatchTypes", o.get("dispatchTypes"), "appointMentOrder", o.getIntValue("orderType") == 1, "bookDate", millis(o.getString("bookDate")),
                "callDate", millis(o.getString("callDate")), "startPlace", o.getJSONObject("startAddr").getString("addr"),
                "endPlace", o.getJSONObject("endAddr").getString("addr"), "totalPrice", o.getDoubleValue("totalPrice"));
    }

    /** Seconds the order has been looking for a car, from its call time. */
    static int passSeconds(JSONObject o) {
        return (int) Math.max(0, (System.currentTimeMillis() - millis(o.getString("callDate"))) / 1000);
    }

    /** Seconds of dispatch left while the order looks for a car: the stand-in's dispatch stages less the time passed. */
    private int searchSecondsLeft(JSONObject o) {
        if (o.getIntValue("status") != CREATE && o.getIntValue("status") != CONSTRAINT_SEND) return 0;
        int total = 0;
        for (Object t : settings.getJSONArray("dispatchSeconds")) total += ((Number) t).intValue();
        return Math.max(0, total - passSeconds(o));
    }

    /** When the dispatch of an order still looking for a car ends, else "". */
    private String deadline(JSONObject o) {
        int left = searchSecondsLeft(o);
        return left <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + left * 1000L));
    }

    /** Seconds until the driver who took the order reaches its start, from the car's position; 0 once there or with no driver. */
    static int driverArrivesIn(JSONObject o) {
        if (o.getIntValue("status") != HAVE_ORDER || o.get("carLat") == null) return 0;
        double[] start = latLon(o.getJSONObject("startAddr"));
        return (int) trip(new double[]{o.getDoubleValue("carLat"), o.getDoubleValue("carLon")}, start)[1];
    }

    private JSONObject detail(JSONObject o) {
        JSONObject d = new JSONObject(true);
        d.putAll(o);
        int s = o.getIntValue("status");
        d.put("statusName", statusName(s));
        d.put("seconds", searchSecondsLeft(o));
        d.put("secondsList", settings.getJSONArray("dispatchSeconds"));
        d.put("passSeconds", passSeconds(o));
        d.put("degradedType", o.getIntValue("businessType"));
        // A trip that ended without an online payment was paid to the driver in cash.
        d.put("isCash", s == DONE && !o.getBooleanValue("paid") ? 1 : 0);
        d.put("thirdPayment", true);
        d.put("expectedPrice", String.valueOf(o.getDoubleValue("expectedPrice")));
        d.put("transportTypeName", o.getIntValue("businessType") == 0 ? "出租车" : "网约车");
        d.put("document", obj("h1", statusName(s), "h2", "", "h3", ""));
        d.put("gradeAble", s == DONE && !o.containsKey("grade"));
        d.put("complaintAble", s == DONE);
        d.put("tipAble", false);
        d.put("sharable", false);
        d.put("headPic", "");
        d.put("payMoney", obj("totalPay", o.getDoubleValue("totalPrice"), "accountPay", o.getDoubleValue("accountPay"), "couponPay", o.getDoubleValue("couponPay"), "aliPay", 0, "wechatAppPay", 0,
                "orderPrice", o.getDoubleValue("totalPrice")));
        d.put("positionResList", new JSONArray());
        return d;
    }

    // ---- pay, coupons (payment stand-ins answer unpaid) ----
    private void payRoutes() {
        on("dzcx_ck/m/order/getTotalPrice", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            if (o == null) return err("1", "订单不存在");
            int st = o.getIntValue("status");
            String total = String.valueOf(o.getDoubleValue("totalPrice"));
            return bare(obj("totalPrice", total, "couponPrice", total, "reduceMoney", "0", "cmbDescription", "", "cmbPayTimes", 0,
                    "status", st == DONE ? 2 : st == STAY_PAY || st == 9 || st == 15 ? 0 : 1));
        });
        on("dzcx_ck/m/pay/getThirdPartyPayWay", r -> bare(obj("alipay", 1, "weChat", 1)));
        Function<Req, Object> orderPay = r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), r.string("id"), ""));
            if (o == null) return err("1", "订单不存在");
            // The platform's share: coupon, then balance (no more than the wallet holds); the rest goes to the chosen channel.
            double total = o.getDoubleValue("totalPrice") > 0 ? o.getDoubleValue("totalPrice") : o.getDoubleValue("expectedPrice");
            JSONObject coupon = ownCoupon(o.getString("customerPhone"), r.string("couponsPay"));
            double couponPay = coupon == null ? 0 : Math.min(total, couponMoney(coupon, total));
            double accountPay = Math.max(0, Math.min(Math.min(firstDouble(r.body, "accountPay"), total - couponPay), wallet(o.getString("customerPhone")).getDoubleValue("balance")));
            double due = Math.round((total - couponPay - accountPay) * 100) / 100.0;
            String payId = nextId("P");
            String channel = firstDouble(r.body, "cmbPay") > 0 ? "cmb" : firstDouble(r.body, "wechatAppPay") > 0 ? "wechat" : "alipay";
            payments.put(payId, obj("orderId", o.getString("orderId"), "due", due, "channel", channel, "status", due > 0 ? "PAYING" : "SUCCESS"));
            if (due <= 0) settle(o, coupon, couponPay, accountPay);
            JSONObject a = both(obj("orderId", o.getString("orderId"), "id", payId, "phone", o.getString("customerPhone"),
                    "totalPrice", String.valueOf(total), "couponsId", coupon == null ? null : coupon.getString("id"), "couponsPrice", String.valueOf(couponPay),
                    "accountPrice", String.valueOf(accountPay), "aliPay", "alipay".equals(channel) ? String.valueOf(due) : "0",
                    "wechatAppPay", "wechat".equals(channel) ? String.valueOf(due) : "0", "type", r.string("type"), "orderType", o.get("orderType"),
                    "businessType", o.getString("businessType"), "status", due > 0 ? 0 : 1,
                    "alipaySignRet", obj("feeNum", String.valueOf(due), "sign", "out_trade_no=" + payId + "&total_amount=" + due),
                    "wechatPaySignRet", obj("appId", "", "partnerId", "", "prepayId", payId, "nonceStr", payId,
                            "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "")));
            if ("cmb".equals(channel)) a.put("cmbPayUrl", baseUrl() + "pay/cmb?id=" + payId + "&amount=" + due);
            return a;
        };
        on("dzcx_ck/m/order/orderPayAndroid", orderPay);
        on("dzcx_ck/m/order/orderPrePay", orderPay);
        on("dzcx_ck/m/order/orderPrePayConfirm", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), r.string("id"), ""));
            return o == null ? err("1", "订单不存在") : bare(obj("retryTime", 3, "orderCancelled", o.getIntValue("status") == USER_CANCEL));
        });
        on("dzcx_ck/m/v2/order/cancelPay", orderPay);
        on("dzcx_ck/m/rz/order/rzOrderPay", orderPay);
        on("dzcx_ck/m/order/payStatus", r -> {
            JSONObject pay = payments.get(firstNonEmpty(r.string("id"), r.string("payId"), ""));
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), pay == null ? null : pay.getString("orderId"), ""));
            if (o == null) return err("1", "订单不存在");
            return ok(obj("status", o.getBooleanValue("paid") ? "SUCCESS" : "PAYING"));
        });
        on("dzcx_ck/m/appCallBack/payCB", routes.get("dzcx_ck/m/order/payStatus"));
        on("dzcx_ck/m/pay/carUserCollection", r -> ok(null));
        on("dzcx_ck/m/v4/coupons/selectCouponsList", r -> {
            // Type 3 asks for the history (used or expired), any other type for the coupons still usable.
            boolean history = r.integer("type", 0) == 3;
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : coupons.getOrDefault(r.phone, new ArrayList<>())) if (history != usable(c)) l.add(couponView(c, history));
            return ok(obj("data", page(l, r.integer("pageNum", 1), r.integer("pageSum", 10))));
        });
        Function<Req, Object> forPrice = r -> {
            // Coupons that can pay a fare of lowestMoney, the one that takes off the most first.
            double fare = firstDouble(r.body, "lowestMoney", "totalPrice");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : coupons.getOrDefault(r.phone, new ArrayList<>()))
                if (usable(c) && fare >= c.getDoubleValue("lowestMoney")) {
                    JSONObject v = couponView(c, false);
                    v.put("money", couponMoney(c, fare));
                    l.add(v);
                }
            l.sort((a, b) -> Double.compare(b.getDoubleValue("money"), a.getDoubleValue("money")));
            return ok(obj("data", page(l, r.integer("pageNum", 1), r.integer("pageSum", 10))));
        };
        on("dzcx_ck/m/v4/coupons/selectCouponsCanUseList", forPrice);
        on("dzcx_ck/m/v4/coupons/getPriceCouponsList", forPrice);
        on("dzcx_ck/m/v4/coupons/exchangeCoupons", r -> {
            String code = r.string("code") == null ? "" : r.string("code").trim().toUpperCase();
            JSONObject kind = couponCodes.get(code);
            if (r.session == null) return err("-1", "请先登录");
            if (kind == null) return err("1", "兑换码无效");
            if (!exchanged.computeIfAbsent(r.session, p -> ConcurrentHashMap.newKeySet()).add(code)) return err("1", "兑换码已使用");
            long t = System.currentTimeMillis();
            JSONObject c = new JSONObject(true);
            c.putAll(kind);
            c.put("id", (int) seq.incrementAndGet());
            c.put("code", code);
            c.put("startDate", t);
            c.put("endDate", t + kind.getIntValue("days") * 86400000L);
            c.put("used", false);
            coupons.computeIfAbsent(r.session, p -> new CopyOnWriteArrayList<>()).add(0, c);
            return bare(obj("result", "兑换成功", "businessType", kind.getIntValue("businessType"), "couponDiscount", kind.getIntValue("couponDiscount"),
                    "couponReduceType", kind.getIntValue("couponReduceType"), "valiableMoney", kind.get("valiableMoney")));
        });
    }

    private int usableCoupons(String phone) {
        int n = 0;
        for (JSONObject c : coupons.getOrDefault(phone, new ArrayList<>())) if (usable(c)) n++;
        return n;
    }

    private JSONObject ownCoupon(String phone, String id) {
        for (JSONObject c : coupons.getOrDefault(phone, new ArrayList<>())) if (c.getString("id").equals(id) && usable(c)) return c;
        return null;
    }

    static boolean usable(JSONObject c) {
        return !c.getBooleanValue("used") && c.getLongValue("endDate") > System.currentTimeMillis();
    }

    /** What a coupon takes off a fare: its sum, or for a discount coupon the discount up to its cap. */
    static double couponMoney(JSONObject c, double fare) {
        if (c.getIntValue("couponReduceType") != 1) return c.getDoubleValue("valiableMoney");
        double off = Math.round(fare * (10 - c.getIntValue("couponDiscount")) * 10) / 100.0;
        double cap = c.getDoubleValue("couponDiscountMaxMoney");
        return cap > 0 ? Math.min(off, cap) : off;
    }

    /** A coupon as BaseCouponsBeanV4 reads it; its type is 0, a coupon row (type 1 is the list's end row). */
    static JSONObject couponView(JSONObject c, boolean history) {
        int businessType = c.getIntValue("businessType");
        return obj("id", c.getIntValue("id"), "name", c.get("name"), "type", 0, "startDate", c.get("startDate"), "endDate", c.get("endDate"),
                "valiableMoney", c.getDoubleValue("valiableMoney"), "money", c.getDoubleValue("valiableMoney"), "lowestMoney", c.getDoubleValue("lowestMoney"),
                "businessType", businessType, "useBusinessType", businessType, "couponReduceType", c.getIntValue("couponReduceType"),
                "couponDiscount", c.getIntValue("couponDiscount"), "couponDiscountMaxMoney", c.getDoubleValue("couponDiscountMaxMoney"),
                "isValiable", c.getBooleanValue("used") ? 1 : history ? 0 : 2, "isAllowed", history ? 0 : 1, "tips", "", "ifCountry", "1",
                "citys", new JSONArray(), "limitTime", "1", "weekTimes", "", "description", c.get("name"));
    }

    /** The platform's share covered the whole fare: the coupon is used, the balance taken, the trip done and paid. */
    private void settle(JSONObject o, JSONObject coupon, double couponPay, double accountPay) {
        if (coupon != null) coupon.put("used", true);
        o.put("couponPay", couponPay);
        o.put("accountPay", accountPay);
        JSONObject w = wallet(o.getString("customerPhone"));
        if (accountPay > 0) w.put("balance", Math.round((w.getDoubleValue("balance") - accountPay) * 100) / 100.0);
        o.put("paid", true);
        moveOrder(o, DONE);
    }

    // ---- messages and notices ----
    private void noticeRoutes() {
        on("dzcx_ck/m/message/selectMessageList", r -> ok(page(messages.getOrDefault(r.phone, new ArrayList<>()), r.integer("pageNum", 1), 10)));
        Function<Req, Object> read = r -> {
            for (JSONObject m : messages.getOrDefault(r.phone, new ArrayList<>()))
                if (m.getString("id").equals(r.string("id"))) m.put("whetherRead", true);
            return ok(null);
        };
        on("dzcx_ck/m/message/line", read);
        on("dzcx_ck/m/notice/line", r -> {
            if (r.phone != null && r.string("id") != null) noticesRead.computeIfAbsent(r.phone, p -> ConcurrentHashMap.newKeySet()).add(r.string("id"));
            return ok(null);
        });
        on("dzcx_ck/m/message/selectMessageTime", r -> {
            List<JSONObject> m = messages.getOrDefault(r.phone, new ArrayList<>());
            return ok(obj("noticeTime", "", "messageTime", m.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.get(0).getLongValue("date")))));
        });
        on("dzcx_ck/m/notice/customerNotice", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : notices) l.add(obj("id", n.get("id"), "title", n.get("title"), "startDate", n.get("startDate"), "whetherRead", isRead(r.phone, n)));
            return ok(page(l, r.integer("pageNum", 1), r.integer("pageSum", 10)));
        });
        on("dzcx_ck/m/notice/msgCount", r -> {
            int unread = 0;
            for (JSONObject m : messages.getOrDefault(r.phone, new ArrayList<>())) if (!m.getBooleanValue("whetherRead")) unread++;
            int unreadNotices = 0;
            for (JSONObject n : notices) if (!isRead(r.phone, n)) unreadNotices++;
            return bare(obj("noticeCount", unreadNotices, "messageCount", unread, "couponsCount", usableCoupons(r.phone),
                    "feedbackCount", 0, "personalCenter", 0, "inviteFriend", 0));
        });
    }

    private boolean isRead(String phone, JSONObject notice) {
        return phone != null && noticesRead.getOrDefault(phone, ConcurrentHashMap.newKeySet()).contains(notice.getString("id"));
    }

    // ---- enterprise ----
    private void epRoutes() {
        // The enterprise apply page (the app appends ?phone=) and the link a user shares to invite a colleague to it.
        on("dzcx_ck/m/enterprise/forward/inviteActivity", r -> ok(obj("url", baseUrl() + "market/enterprise/apply",
                "shareUrl", r.session == null ? "" : baseUrl() + "market/enterprise/apply?code=" + inviteCode(r.session),
                "title", "企业用车申请", "introduce", "邀请同事开通企业用车", "icon", settings.getJSONObject("invite").get("icon"))));
        on("dzcx_ck/m/enterprise/scenarios/queryV2", r -> ok(JSONArray.parseArray(SCENES)));
        // Two rules: the enterprise pays (entPayMethod 0), or the rider pays personally (entPayMethod 1).
        on("dzcx_ck/m/enterprise/rules/queryV1", r -> ok(JSONArray.parseArray("[{\"id\":1,\"name\":\"通用用车制度\",\"entPayMethod\":0,"
                + "\"enterprisePay\":true,\"carTypes\":[\"经济型\",\"舒适型\"],\"periods\":[],\"usePlaceList\":[],\"rulesModelList\":[]},"
                + "{\"id\":2,\"name\":\"个人支付用车制度\",\"entPayMethod\":1,\"enterprisePay\":false,\"carTypes\":[\"经济型\",\"舒适型\"],"
                + "\"periods\":[],\"usePlaceList\":[],\"rulesModelList\":[]}]")));
        on("dzcx_ck/m/enterprise/rules/pricingPackage/query", r -> ok(new JSONArray()));
        on("dzcx_ck/m/enterprise/user/costCenterList", r -> ok(JSONArray.parseArray("[{\"costCenterId\":1,\"costCenterNo\":\"CC001\","
                + "\"costCenterName\":\"默认成本中心\",\"costCenterType\":1}]")));
        on("dzcx_ck/m/enterprise/user/info", r -> {
            JSONObject u = requireUser(r);
            return ok(obj("name", u == null ? "" : u.getString("name"), "company", u == null ? "" : firstNonEmpty(settings.getJSONObject("enterprises").getString(r.session), ""), "costCenterRequired", 0, "costCenterOptionType", 0, "accelerateEnable", 0));
        });
        on("dzcx_ck/m/enterprise/orders/estimateV1", r -> {
            JSONArray a = new JSONArray();
            String[][] kinds = {{"1", "经济型", "1.0"}, {"2", "舒适型", "1.4"}};
            for (String[] k : kinds) {
                JSONObject e = estimate(r, k[1], Double.parseDouble(k[2]));
                a.add(obj("type", Integer.parseInt(k[0]), "name", k[1], "price", e.getIntValue("estimatePrice") / 100.0,
                        "minutes", String.valueOf(e.getIntValue("estimateTime") / 60), "miles", e.getIntValue("estimateDistance") / 1000.0,
                        "available", true, "timeAvailable", true, "details", new JSONArray(), "disableMessages", new JSONArray(), "entPayMethod", r.integer("entPayMethod", 0)));
            }
            return ok(a);
        });
        on("dzcx_ck/m/enterprise/orders/estimateV2", r -> {
            JSONObject e = estimate(r, "经济型", 1);
            e.put("rideId", 1);
            e.put("rideName", "经济型");
            return ok(obj("multipleTransportCapacity", false, "available", true, "disableMessages", new JSONArray(),
                    "multipleEstimateRideList", JSONArray.parseArray("[{\"rideId\":1,\"rideName\":\"经济型\",\"estimateRideList\":[" + e.toJSONString() + "]}]")));
        });
        on("dzcx_ck/m/enterprise/orders/v2/create", r -> {
            if (r.phone == null || !users.containsKey(r.phone)) return err("-1", "请先登录");
            JSONObject o = newOrder(r, r.phone);
            o.put("enterprise", true);
            o.put("scenario", r.string("sceneName"));
            o.put("entPayMethod", r.integer("entPayMethod", 0));
            o.put("expectedPrice", r.body.get("estimatePrice") != null ? r.body.getDoubleValue("estimatePrice") : o.getDoubleValue("expectedPrice"));
            // A real-time order is sent out to the drivers (dispatch type 1), and its passenger waits on the search screen.
            if (o.getIntValue("orderType") == 0) o.put("dispatchTypes", JSONArray.parseArray("[1]"));
            return ok(obj("orderId", o.getString("orderId"), "orderType", o.get("orderType"), "code", 0, "seconds", 0,
                    "bookDate", o.get("bookDate"), "dispatchTypes", o.get("dispatchTypes"), "message", ""));
        });
        on("dzcx_ck/m/enterprise/orders/going", r -> {
            List<JSONObject> l = unfinishedOf(r.phone);
            l.removeIf(o -> !o.getBooleanValue("enterprise"));
            if (l.isEmpty()) return ok(obj("unFinishOrderNum", 0));
            JSONObject o = l.get(0);
            return ok(obj("orderId", o.getString("orderId"), "status", o.get("status"), "scenario", o.get("scenario"),
                    "unFinishOrderNum", l.size(), "dispatchTypes", o.get("dispatchTypes")));
        });
        Function<Req, Object> epList = r -> {
            JSONArray a = new JSONArray();
            boolean goingOnly = r.path.endsWith("goingAll");
            for (JSONObject o : ordersOf(r.phone))
                if (o.getBooleanValue("enterprise") && (!goingOnly || unfinished(o))) a.add(epDetail(o));
            return ok(a);
        };
        on("dzcx_ck/m/enterprise/orders/goingAll", epList);
        on("dzcx_ck/m/enterprise/orders/query", epList);
        on("dzcx_ck/m/enterprise/orders/queryFinshed", r -> {
            JSONArray a = new JSONArray();
            // The export list reads the pay method as the rule's number (1 personal), not the detail's flag.
            for (JSONObject o : ordersOf(r.phone)) if (o.getBooleanValue("enterprise") && o.getIntValue("status") == DONE)
                a.add(epDetail(o).fluentPut("entPayMethod", o.getIntValue("entPayMethod")));
            return ok(obj("orders", a, "count", a.size()));
        });
        on("dzcx_ck/m/enterprise/orders/v2/detail", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            return o == null ? err("1", "订单不存在") : ok(epDetail(o));
        });
        on("dzcx_ck/m/enterprise/orders/cancel", routes.get("dzcx_ck/m/v4/order/cancel"));
        on("dzcx_ck/m/enterprise/orders/cancelled", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            return o == null ? err("1", "订单不存在") : ok(obj("cancellable", unfinished(o), "title", "", "text", "", "prompt", ""));
        });
        on("dzcx_ck/m/enterprise/forward/order/getOrderStatus", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            if (o == null) return err("1", "订单不存在");
            int s = o.getIntValue("status");
            return bare(obj("receiving", s == HAVE_ORDER, "status", s));
        });
        on("dzcx_ck/m/enterprise/orders/privacyNumber", routes.get("dzcx_ck/m/v4/order/privacyNumber"));
        on("dzcx_ck/m/enterprise/orders/checkRule", r -> ok(null));
        // The rider confirms the fare of an enterprise-paid trip: the enterprise pays it all, and the trip is done.
        on("dzcx_ck/m/enterprise/orders/confirm", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            if (o == null) return err("1", "订单不存在");
            settle(o, null, 0, 0);
            return ok(null);
        });
        on("dzcx_ck/m/enterprise/orders/accelerateNoSend", r -> ok(null));
        on("dzcx_ck/m/enterprise/orders/queryConditions", r -> ok(obj("arrScenes", JSONArray.parseArray(SCENES),
                "arrCarTypes", JSONArray.parseArray("[{\"id\":\"1\",\"name\":\"经济型\"},{\"id\":\"2\",\"name\":\"舒适型\"}]"))));
        on("dzcx_ck/m/enterprise/orders/sendEmail", r -> r.string("email") != null && !r.string("email").contains("@") ? err("1", "邮箱格式错误") : ok(null));
        on("dzcx_ck/m/enterprise/orders/orderPayAndroid", routes.get("dzcx_ck/m/order/orderPayAndroid"));
        on("dzcx_ck/m/enterprise/orders/payCB", routes.get("dzcx_ck/m/order/payStatus"));
        on("dzcx_ck/m/enterprise/forward/cargps/getCarGps", routes.get("dzcx_ck/m/cargps/v2/getCarGps"));
        on("dzcx_ck/m/enterprise/forward/cargps/getCarGpsOne", routes.get("dzcx_ck/m/v4/order/getCarGpsOne"));
    }

    private JSONObject epDetail(JSONObject o) {
        JSONObject d = detail(o);
        d.put("scenario", o.get("scenario"));
        d.put("realtime", o.getIntValue("orderType") == 0);
        d.put("realOrder", true);
        d.put("car", obj("number", o.get("carNumber"), "name", o.get("carModel"), "brand", o.get("carBrand"), "color", o.get("carColor"), "model", o.get("carModel")));
        d.put("driver", obj("name", o.get("carUserName"), "phone", o.get("carUserPhone"), "avatar", "", "driverStar", 5));
        d.put("payment", obj("price", o.getDoubleValue("totalPrice"), "details", new JSONArray()));
        d.put("rideManName", o.get("ridemanName"));
        d.put("forPeopleCallCar", o.getIntValue("forPeopleCallCar") == 1);
        // The detail reads the pay method as a flag: true for a rule paid personally (entPayMethod 1).
        d.put("entPayMethod", o.getIntValue("entPayMethod") == 1);
        return d;
    }

    // ---- Suzhou taxi ----
    private void suzhouRoutes() {
        on("dzcx_ck/m/suzhou/order/create", r -> {
            if (r.phone == null || !users.containsKey(r.phone)) return err("-1", "请先登录");
            double[] s = gps(r.string("startGps")), e = gps(r.string("endGps"));
            JSONObject req = obj("orderType", r.integer("orderType", 0), "carType", r.string("carType"), "bookDate", r.string("bookDate"), "businessType", "0",
                    "startAddr", obj("addr", r.string("startPlace"), "lat", String.valueOf(s[0]), "lon", String.valueOf(s[1])),
                    "endAddr", obj("addr", r.string("endPlace"), "lat", String.valueOf(e[0]), "lon", String.valueOf(e[1])),
                    "rideMan", obj("name", r.string("passengerName"), "phone", firstNonEmpty(r.string("passengerPhone"), r.phone)));
            Req rr = new Req();
            rr.body = req;
            JSONObject o = newOrder(rr, r.phone);
            o.put("suzhou", true);
            return ok(obj("orderId", o.getString("orderId"), "pay", false, "balance", 0, "amount", 0, "fee", 0, "payPanelTitle", ""));
        });
        on("dzcx_ck/m/suzhou/order/detail", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            if (o == null) return err("1", "订单不存在");
            JSONObject s = o.getJSONObject("startAddr"), e = o.getJSONObject("endAddr");
            return ok(obj("status", o.get("status"), "orderType", o.get("orderType"), "callDate", o.get("callDate"), "bookDate", o.get("bookDate"),
                    "seconds", searchSecondsLeft(o), "deadline", deadline(o), "waitingSeconds", driverArrivesIn(o),
                    "startPlace", s.getString("addr"), "endPlace", e.getString("addr"),
                    "startGps", s.getString("lon") + "," + s.getString("lat"), "endGps", e.getString("lon") + "," + e.getString("lat"),
                    "driverName", o.get("carUserName"), "driverPhone", o.get("carUserPhone"), "carNumber", o.get("carNumber")));
        });
        on("dzcx_ck/m/suzhou/order/cancel", routes.get("dzcx_ck/m/v4/order/cancel"));
        on("dzcx_ck/m/suzhou/order/beforePay", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("id"), r.string("orderId"), ""));
            return o == null ? err("1", "订单不存在") : ok(obj("id", o.getString("orderId"), "orderId", o.getString("orderId"), "status", 0));
        });
        on("dzcx_ck/m/suzhou/order/beforePayCB", routes.get("dzcx_ck/m/order/payStatus"));
        on("dzcx_ck/m/suzhou/cargps/getCarGps", routes.get("dzcx_ck/m/cargps/v2/getCarGps"));
        on("dzcx_ck/m/suzhou/cargps/getCarGpsOne", r -> {
            JSONObject o = orders.get(firstNonEmpty(r.string("orderId"), ""));
            if (o == null || o.get("carLat") == null) return err("1", "暂无车辆位置");
            return bare(obj("lat", o.getDoubleValue("carLat"), "lon", o.getDoubleValue("carLon")));
        });
    }

    /** A house move's price: 200 yuan with 5 km, 10 yuan per further km along the stops, from the places' "lat,lon" gps. */
    static double movingPrice(JSONObject order) {
        JSONObject from = order.getJSONObject("startPlace");
        JSONArray stops = order.getJSONArray("endPlace");
        double m = 0;
        double[] at = from == null ? null : latLonText(from.getString("gps"));
        for (int i = 0; stops != null && i < stops.size(); i++) {
            double[] next = latLonText(stops.getJSONObject(i).getString("gps"));
            if (at != null && next != null) m += dist(at[0], at[1], next[0], next[1]) * 1.3;
            at = next;
        }
        return Math.round((200 + Math.max(0, m / 1000 - 5) * 10) * 100) / 100.0;
    }

    static double[] latLonText(String gps) {
        if (gps == null || !gps.contains(",")) return null;
        String[] p = gps.split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    // ---- house moving ----
    private void movingRoutes() {
        on("dzwl_hz/m/moving/newOrder", r -> {
            String phone = firstNonEmpty(r.string("customerPhone"), r.phone);
            if (phone == null) return err("1", "请填写联系电话");
            JSONObject o = new JSONObject(true);
            o.putAll(r.body);
            o.put("orderId", nextId("M"));
            o.put("customerPhone", phone);
            o.put("status", 0);
            o.put("callDate", System.currentTimeMillis());
            o.put("bookDate", millis(r.string("bookDate")));
            o.put("updateDate", System.currentTimeMillis());
            o.put("totalPrice", String.valueOf(movingPrice(r.body)));
            movingOrders.put(o.getString("orderId"), o);
            return both(o);
        });
        on("dzwl_hz/m/moving/orderCancel", r -> {
            JSONObject o = movingOrders.get(firstNonEmpty(r.string("orderId"), ""));
            if (o == null) return err("1", "订单不存在");
            o.put("status", r.integer("status", 4));
            o.put("updateDate", System.currentTimeMillis());
            return ok(null);
        });
        on("dzwl_hz/m/moving/orderList", r -> {
            List<JSONObject> l = new ArrayList<>();
            Integer st = r.body.getInteger("status");
            for (JSONObject o : movingOrders.values())
                if (o.getString("customerPhone").equals(r.phone) && (st == null || st == o.getIntValue("status"))) l.add(o);
            l.sort((a, b) -> b.getString("orderId").compareTo(a.getString("orderId")));
            int begin = r.integer("begin", 0), num = r.integer("num", 10);
            return ok(new ArrayList<>(l.subList(Math.min(begin, l.size()), Math.min(begin + num, l.size()))));
        });
    }
}
