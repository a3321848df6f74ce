// Stand-in for the shop app's backend server (route, SMS login, device binding, polling, logout, web pages, APK, update check).
// Listens on 127.0.0.1 at the port of the setting schoolshop.server; shops and orders come from /standin/shop_data.txt.
package standin.backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StandInServer {
    static final String[] STATES = {"", "待付款", "待接单", "待取货(运营)", "待取货(物流)", "待完成", "已完成"};
    static final String NO_LOGIN = "登录已失效，请重新登录";
    static final Gson GSON = new Gson();

    static final class Order {
        final String id, shop, title;
        final int state;
        boolean told;
        Order(String id, String shop, int state, String title) { this.id = id; this.shop = shop; this.state = state; this.title = title; }
    }

    record Session(String shop, long expire) {}

    record Reply(int code, String type, byte[] data) {}

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Random rnd = new SecureRandom();
    private final Map<String, String[]> shops = new LinkedHashMap<>(); // ShopID -> {mobile, name}
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String[]> bindings = new LinkedHashMap<>();
    private Map<String, Object> routeInfo;
    private String updateUrl = "", updateNote = "";
    private boolean updateForced, apkAvailable = true;
    private int pollingInterval = 15, seq = 5000;

    private StandInServer(int port) throws IOException {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(StandInServer.class.getResourceAsStream("/standin/shop_data.txt"), UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.trim().split("\\|");
                if (f[0].equals("shop")) shops.put(f[1], new String[]{f[2], f[3]});
                else if (f[0].equals("order")) orders.put(f[1], new Order(f[1], f[2], Integer.parseInt(f[3]), f[4]));
            }
        }
        pool = Executors.newCachedThreadPool(run -> { Thread t = new Thread(run, "standin-backend"); t.setDaemon(true); return t; });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static StandInServer start() {
        URI u = URI.create(System.getProperty("schoolshop.server", "http://127.0.0.1:18765/"));
        try {
            return new StandInServer(u.getPort() < 0 ? 80 : u.getPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String baseUrl() { return base; }

    public String apkUrl() { return base + "download/app.apk"; }

    public synchronized void setUpgrade(String updateUrl, String note, boolean forced) {
        this.updateUrl = updateUrl;
        updateNote = note;
        updateForced = forced;
    }

    /** The RouteBaseInfo of the last AndroidRoute call (Lng, Lat, ClientVer). */
    public synchronized Map<String, Object> lastRouteInfo() { return routeInfo; }

    public synchronized void setPollingInterval(int seconds) { pollingInterval = seconds; }

    public synchronized void setApkAvailable(boolean available) { apkAvailable = available; }

    public synchronized String lastSmsCode(String mobile) { return codes.get(mobile); }

    /** ShopID -> {JpushRegisterID, XingeToken} as last sent by ShopBindOrUpdateDevice. */
    public synchronized Map<String, String[]> bindings() { return new LinkedHashMap<>(bindings); }

    /** A new order (state 1..6, see STATES) for the shop; the next poll of that shop announces it. Returns its OrderID. */
    public synchronized String addOrder(String shopId, int state, String title) {
        String id = "o" + (++seq);
        orders.put(id, new Order(id, shopId, state, title));
        return id;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI u = ex.getRequestURI();
            Map<String, String> q = new HashMap<>();
            if (u.getRawQuery() != null)
                for (String kv : u.getRawQuery().split("&")) {
                    String[] p = kv.split("=", 2);
                    q.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
                }
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            Reply r = respond(ex.getRequestMethod(), u.getPath(), q, body, ex.getRequestHeaders().getFirst("token"));
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.code(), r.data().length);
            ex.getResponseBody().write(r.data());
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private synchronized Reply respond(String method, String path, Map<String, String> q, String body, String token) throws IOException {
        if (method.equals("POST") && path.startsWith("/api/")) {
            Map<String, Object> r;
            try {
                r = GSON.fromJson(body, Map.class);
            } catch (JsonParseException e) {
                r = null;
            }
            if (r == null) return json(200, fail("请求数据格式错误"));
            Map<String, Object> out = api(path, r, token == null ? "" : token);
            return out == null ? json(404, fail("接口不存在")) : json(200, out);
        }
        if (!method.equals("GET")) return new Reply(405, "text/plain", "method not allowed".getBytes(UTF_8));
        switch (path) {
            case "/web/index.html": return html(200, indexPage(q.get("state")));
            case "/web/order.html": {
                Order o = orders.get(q.getOrDefault("orderId", ""));
                if (o == null) return html(404, page("订单不存在", "<p>没有找到该订单</p>"));
                return html(200, page("订单 " + o.id, "<p>" + esc(shops.containsKey(o.shop) ? shops.get(o.shop)[1] : o.shop) + "</p><p>"
                        + esc(o.title) + "</p><p>状态：" + STATES[o.state] + "</p>"));
            }
            case "/web/logo.png": return new Reply(200, "image/png", logo());
            case "/download/app.apk":
                return apkAvailable ? new Reply(200, "application/vnd.android.package-archive", apk()) : html(404, page("404", "<p>安装包不存在</p>"));
            case "/autoupdate/check": return json(200, obj("HasUpdate", !updateUrl.isEmpty(), "Url", updateUrl, "Note", updateNote));
            default: return html(404, page("404", "<p>页面不存在</p>"));
        }
    }

    private Map<String, Object> api(String path, Map<String, Object> r, String token) {
        switch (path) {
            case "/api/MerchantWebApp/Route/AndroidRoute": {
                if (!(r.get("DeviceInfo") instanceof Map) || !(r.get("RouteBaseInfo") instanceof Map)) return fail("缺少设备信息");
                @SuppressWarnings("unchecked") Map<String, Object> di = (Map<String, Object>) r.get("DeviceInfo");
                String did = str(di, "DeviceID").isEmpty() ? "dev-" + hex(6) : str(di, "DeviceID");
                routeInfo = (Map<String, Object>) r.get("RouteBaseInfo");
                return ok(obj("UpgradeInfo", obj("UpdateUrl", updateUrl, "UpdateNote", updateNote, "UpdateForced", updateForced),
                        "ServiceUrlList", obj("PollingInterval", pollingInterval, "HomePageUrl", base + "web/index.html",
                                "AppLoginUrl", base + "api/login/", "AppLogoutUrl", base + "api/login/", "PollingUrl", base + "api/poll/",
                                "PushDeviceUrl", base + "api/device/", "OrderDetailUrl", base + "web/order.html?orderId="),
                        "DeviceID", did));
            }
            case "/api/login/SendSmsCode": {
                String mobile = str(r, "Mobile");
                if (!mobile.matches("1[3-9]\\d{9}")) return fail("请输入正确的手机号");
                String code = String.valueOf(1000 + rnd.nextInt(9000));
                codes.put(mobile, code);
                System.out.println("SMS code for " + mobile + ": " + code);
                return ok(null);
            }
            case "/api/login/CommitSmsCode": {
                String mobile = str(r, "Mobile"), code = codes.get(mobile);
                if (code == null || !code.equals(str(r, "VerifyCode"))) return fail("验证码错误");
                String shop = shops.entrySet().stream().filter(e -> e.getValue()[0].equals(mobile)).map(Map.Entry::getKey).findFirst().orElse(null);
                if (shop == null) return fail("该手机号未注册商家");
                codes.remove(mobile);
                String t = hex(16);
                long expire = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
                sessions.put(t, new Session(shop, expire));
                return ok(obj("Token", t, "ShopID", shop, "ShopName", shops.get(shop)[1], "ShopLogo", base + "web/logo.png", "ExpireTime", expire));
            }
            case "/api/device/ShopBindOrUpdateDevice":
                if (!signedIn(token, r)) return fail(NO_LOGIN);
                bindings.put(str(r, "ShopID"), new String[]{str(r, "JpushRegisterID"), str(r, "XingeToken")});
                return ok(null);
            case "/api/poll/PollingNotices": {
                if (!signedIn(token, r)) return fail(NO_LOGIN);
                int[] n = new int[STATES.length];
                int voice = 0;
                for (Order o : orders.values())
                    if (o.shop.equals(str(r, "ShopID"))) {
                        n[o.state]++;
                        if (o.state <= 4 && !o.told) { o.told = true; voice = 1; }
                    }
                return ok(obj("NewOrder", n[2], "NewPay", n[1], "NewOperate", n[3], "NewDriverTake", n[4], "NewFinish", n[5], "PlayVoice", voice));
            }
            case "/api/login/Logout":
                if (!signedIn(token, r)) return fail(NO_LOGIN);
                sessions.remove(token);
                return ok(null);
            default: return null;
        }
    }

    private boolean signedIn(String token, Map<String, Object> r) {
        Session s = sessions.get(token);
        return s != null && s.expire() > System.currentTimeMillis() && s.shop().equals(str(r, "ShopID"));
    }

    private String indexPage(String state) {
        int st = state != null && state.matches("[1-6]") ? Integer.parseInt(state) : 0;
        StringBuilder b = new StringBuilder("<h1>订单中心</h1><h2>" + (st == 0 ? "全部订单" : STATES[st]) + "</h2><ul>");
        for (Order o : orders.values())
            if (st == 0 || o.state == st)
                b.append("<li data-shop=\"").append(esc(o.shop)).append("\"><a href=\"order.html?orderId=").append(o.id).append("\">")
                        .append(o.id).append(' ').append(esc(o.title)).append(" · ").append(STATES[o.state]).append("</a></li>");
        return page("订单中心", b.append("</ul><pre id=\"poll\"></pre><script>window.onPollCallback=function(s){document.getElementById('poll').textContent=s};"
                + "try{var id=JSON.parse(slkj.getBasicInfo()).ShopID;[].forEach.call(document.querySelectorAll('li'),function(l){"
                + "if(l.getAttribute('data-shop')!=id)l.style.display='none'})}catch(e){}</script>").toString());
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static byte[] logo() throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int p = 0; p < 48 * 48; p++) img.setRGB(p % 48, p / 48, 0xFF8800);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write(("<manifest package=\"com.milanix.paotui.schoolshop\" note=\"" + esc(updateNote) + "\"/>").getBytes(UTF_8));
            z.putNextEntry(new ZipEntry("classes.dex"));
            byte[] data = new byte[4096];
            new Random(updateUrl.hashCode()).nextBytes(data);
            z.write(data);
        }
        return out.toByteArray();
    }

    private static Reply json(int code, Map<String, Object> m) { return new Reply(code, "application/json;charset=utf-8", GSON.toJson(m).getBytes(UTF_8)); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static Reply html(int code, String s) { return new Reply(code, "text/html;charset=utf-8", s.getBytes(UTF_8)); }

    private static Map<String, Object> ok(Object body) {
        Map<String, Object> m = obj("State", 1, "Msg", "");
        if (body != null) m.put("Body", body);
        return m;
    }

    private static Map<String, Object> fail(String msg) { return obj("State", 0, "Msg", msg); }

    private static String str(Map<String, Object> m, String k) { return m.get(k) == null ? "" : m.get(k).toString(); }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < bytes; k++) b.append(String.format("%02x", rnd.nextInt(256)));
        return b.toString();
    }
}
