// Stand-in for the shop's backend server, written for this project: a loopback HTTP server serving every IApi/BaseIApi call from state in memory, seeded from backend-seed.json (no canned answers).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The shop's backend for the app's IApi and BaseIApi calls: envelope {code, message, data}, token check, paging by 10.
 * Each mobile logs in to its own shop account (a new, empty one on its first login), or to the shop it is a sub-account of;
 * every call works on the account of the mobile its token was issued to.
 * Tests in the same JVM use {@link #start()}, {@link #reset()}, {@link #lastCode(String)} and {@link #review(String, String)}.
 */
public final class StandInBackend {

    private interface Handler {
        Object handle(Req r);
    }

    /** A failure answered in the envelope, with a message the app shows to the user. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call's parameters (query and form fields) and the mobile its token was issued to. */
    private static final class Req {
        final Map<String, List<String>> p;
        final String token;
        final String mobile;

        Req(Map<String, List<String>> p, String token, String mobile) {
            this.p = p;
            this.token = token;
            this.mobile = mobile;
        }

        String opt(String k) {
            List<String> v = p.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String s(String k) {
            String v = opt(k);
            if (v == null || v.trim().isEmpty()) throw fail("缺少参数：" + k);
            return v.trim();
        }

        long l(String k) {
            String v = s(k);
            try {
                return new BigDecimal(v).longValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                throw bad(k);
            }
        }

        int i(String k) {
            long v = l(k);
            if (v != (int) v) throw bad(k);
            return (int) v;
        }

        double d(String k) {
            String v = s(k);
            try {
                double d = Double.parseDouble(v);
                if (Double.isFinite(d)) return d;
            } catch (NumberFormatException ignored) {
            }
            throw bad(k);
        }

        JsonArray arr(String k) {
            String v = s(k);
            try {
                JsonElement e = new JsonParser().parse(v);
                if (e.isJsonArray()) return e.getAsJsonArray();
            } catch (JsonParseException ignored) {
            }
            throw bad(k);
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();
    private static final int PAGE_SIZE = 10;
    private static final Pattern RELATIVE_TIME = Pattern.compile("now(?:([+-]\\d+)([smhd]))?");
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("shop/authCode", "shop/login", "shop/article", "shop/checkUpdate"));
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    /** What each shop account holds of its own; everything else in the seed is the platform's, the same for all. */
    private static final List<String> SHOP_DATA = List.of("shop", "user", "goods_types", "goods", "events", "orders", "cards", "withdrawals",
            "rates", "messages", "contacts", "sub_accounts", "advices");

    private static HttpServer server;
    private static String base;
    private static JsonObject db;
    /** The shop account the call being served works on. */
    private static JsonObject cur;
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Long> codeTimes = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<String, String> fileTypes = new HashMap<>();
    private static final Map<String, String> signs = new HashMap<>();

    private StandInBackend() {
    }

    /** Starts on a free port (once per class loader) and returns the base URL for BaseApp.baseUrl. */
    public static synchronized String start() {
        if (server != null) return base;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", StandInBackend::exchange);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        reset();
        server.start();
        return base;
    }

    /** Reloads the seed data, dropping every change and upload; issued tokens and SMS codes stay. */
    public static synchronized void reset() {
        if (base == null) {
            start();
            return;
        }
        String text;
        try (InputStream in = StandInBackend.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) throw new IllegalStateException("backend-seed.json is not on the class path");
            text = new String(in.readAllBytes(), UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        db = new JsonParser().parse(text.replace("{base}", base)).getAsJsonObject();
        resolveTimes(db, "");
        cur = new JsonObject();
        for (String k : SHOP_DATA) cur.add(k, db.has(k) ? db.remove(k) : new JsonArray());
        db.add("accounts", new JsonArray());
        arr("accounts").add(cur);
        files.clear();
        fileTypes.clear();
        signs.clear();
        for (Map.Entry<String, JsonElement> f : db.getAsJsonObject("files").entrySet()) {
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
            fileTypes.put(f.getKey(), mime(f.getKey()));
        }
        all("goods").forEach(g -> {
            def(g, "goods_specs", new JsonArray());
            def(g, "goods_attributes", new JsonArray());
        });
        all("orders").forEach(StandInBackend::fillOrder);
        JsonArray seedEvents = arr("events");
        cur.add("events", new JsonArray());
        for (JsonElement e : seedEvents) {
            JsonObject s = e.getAsJsonObject();
            Map<String, List<String>> p = new HashMap<>();
            s.getAsJsonObject("params").entrySet().forEach(m -> p.put(m.getKey(), List.of(m.getValue().getAsString())));
            JsonObject event = addEvent(gi(s, "type"), new Req(p, null, null), gs(s, "created_at"));
            event.addProperty("cancelled", s.has("cancelled") && s.get("cancelled").getAsBoolean());
        }
        JsonArray seedWithdrawals = arr("withdrawals");
        cur.add("withdrawals", new JsonArray());
        for (JsonElement e : seedWithdrawals) {
            JsonObject w = e.getAsJsonObject();
            addWithdrawal(need("cards", gi(w, "card_id"), "银行卡不存在"), gd(w, "amount"), gi(w, "status"), gs(w, "created_at"));
        }
    }

    /** The SMS code last made up for this mobile and not yet used, or null. */
    public static synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The platform's review of the application of the shop this mobile logs in to: approved, or refused with the reason given. */
    public static synchronized void review(String mobile, String refusal) {
        JsonObject shop = account(mobile).getAsJsonObject("shop");
        if (gi(shop.getAsJsonObject("apply"), "status") != 1) throw new IllegalStateException("no application under review for " + mobile);
        shop.add("apply", refusal == null ? obj("status", 2, "title", "审核通过", "content", "您的店铺资料已审核通过，欢迎入驻。")
                : obj("status", 3, "title", "审核未通过", "content", refusal));
    }

    /** For tests: the update record's upgrade_type (1 none, 2 optional, 3 forced). */
    public static synchronized void setUpgradeType(int type) {
        db.getAsJsonObject("update").addProperty("upgrade_type", type);
    }

    // ---------------------------------------------------------------- HTTP

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api/oss/")) {
                oss(ex, method, path.substring("/api/oss/".length()), body);
                return;
            }
            Map<String, List<String>> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(method) && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                form(new String(body, UTF_8), p);
            }
            String route = path.startsWith("/api/") ? path.substring(5) : path;
            JsonObject envelope = new JsonObject();
            int status = HttpURLConnection.HTTP_OK;
            synchronized (StandInBackend.class) {
                try {
                    Handler h = ROUTES.get(route);
                    if (h == null) {
                        status = HttpURLConnection.HTTP_NOT_FOUND;
                        throw new Fail(404, "接口不存在：" + path);
                    }
                    String token = ex.getRequestHeaders().getFirst("token");
                    Req r = new Req(p, token, token == null ? null : tokens.get(token));
                    cur = r.mobile == null ? null : account(r.mobile);
                    if (cur == null && !OPEN.contains(route)) throw new Fail(401, "请先登录");
                    JsonElement data = GSON.toJsonTree(h.handle(r));
                    envelope.addProperty("code", 0);
                    envelope.addProperty("message", "ok");
                    envelope.add("data", data);
                } catch (Fail f) {
                    envelope.addProperty("code", f.code);
                    envelope.addProperty("message", f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    envelope.addProperty("code", 500);
                    envelope.addProperty("message", "服务器开小差了，请稍后再试");
                }
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The presigned upload: a PUT with the right sign stores the bytes, a GET serves them back. */
    private static void oss(HttpExchange ex, String method, String name, byte[] body) throws IOException {
        synchronized (StandInBackend.class) {
            if ("PUT".equals(method)) {
                Map<String, List<String>> q = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), q);
                List<String> sign = q.get("sign");
                if (sign == null || !sign.get(0).equals(signs.get(name))) {
                    send(ex, HttpURLConnection.HTTP_FORBIDDEN, "text/plain; charset=utf-8", "签名无效".getBytes(UTF_8));
                    return;
                }
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                files.put(name, body);
                fileTypes.put(name, type != null ? type : mime(name));
                send(ex, HttpURLConnection.HTTP_OK, null, null);
            } else if ("GET".equals(method) && files.containsKey(name)) {
                send(ex, HttpURLConnection.HTTP_OK, fileTypes.get(name), files.get(name));
            } else {
                send(ex, "GET".equals(method) ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_BAD_METHOD, null, null);
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = body == null || body.length == 0;
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static void form(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Fail fail(String message) {
        return new Fail(1, message);
    }

    private static Fail bad(String field) {
        return fail("参数格式错误：" + field);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String fmt(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(seconds * 1000);
    }

    private static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static Calendar calendar(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return c;
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String num(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static String hex(int chars) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < chars) sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        return sb.toString();
    }

    /** Seed strings "now", "now-2h", "now+3d" become Unix seconds, or a date text in created_at/upgrade_at. */
    private static JsonElement resolveTimes(JsonElement e, String key) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(resolveTimes(m.getValue(), m.getKey()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveTimes(a.get(i), key));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE_TIME.matcher(e.getAsString());
            if (m.matches()) {
                long unit = m.group(2) == null ? 0 : new long[]{1, 60, 3600, 86400}["smhd".indexOf(m.group(2))];
                long t = now() + (m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * unit);
                return key.equals("created_at") || key.equals("upgrade_at") ? new JsonPrimitive(fmt(t)) : new JsonPrimitive(t);
            }
        }
        return e;
    }

    private static JsonArray arr(String name) {
        return (SHOP_DATA.contains(name) ? cur : db).getAsJsonArray(name);
    }

    private static Stream<JsonObject> all(String name) {
        return stream(arr(name));
    }

    private static Stream<JsonObject> stream(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private static JsonArray toArray(Stream<JsonObject> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    private static int gi(JsonObject o, String k) {
        return o.get(k).getAsInt();
    }

    private static long gl(JsonObject o, String k) {
        return o.get(k).getAsLong();
    }

    private static double gd(JsonObject o, String k) {
        return o.get(k).getAsDouble();
    }

    private static String gs(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    private static void def(JsonObject o, String k, Object v) {
        if (!o.has(k) || o.get(k).isJsonNull()) o.add(k, GSON.toJsonTree(v));
    }

    private static JsonObject find(String coll, int id) {
        return all(coll).filter(o -> gi(o, "id") == id).findFirst().orElse(null);
    }

    private static JsonObject need(String coll, int id, String message) {
        JsonObject o = find(coll, id);
        if (o == null) throw fail(message);
        return o;
    }

    private static int nextId(String coll) {
        return all(coll).mapToInt(o -> gi(o, "id")).max().orElse(0) + 1;
    }

    private static int removeWhere(String coll, Predicate<JsonObject> test) {
        int n = 0;
        for (Iterator<JsonElement> it = arr(coll).iterator(); it.hasNext(); ) {
            if (test.test(it.next().getAsJsonObject())) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    private static JsonArray page(Stream<JsonObject> s, Req r) {
        int page = r.i("page");
        if (page < 1) throw bad("page");
        return toArray(s.skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE));
    }

    /** Newest created_at first (of the object or of the part named), then the higher id. */
    private static Comparator<JsonObject> latestFirst(Function<JsonObject, JsonObject> part) {
        return Comparator.comparing((JsonObject o) -> gs(part.apply(o), "created_at")).thenComparing(o -> gi(part.apply(o), "id")).reversed();
    }

    private static JsonObject shop() {
        return cur.getAsJsonObject("shop");
    }

    /** The account this mobile logs in to: the shop it owns or is a sub-account of, or null. */
    private static JsonObject account(String mobile) {
        return all("accounts").filter(a -> gs(a.getAsJsonObject("shop"), "mobile").equals(mobile)
                || stream(a.getAsJsonArray("sub_accounts")).anyMatch(s -> gs(s, "mobile").equals(mobile))).findFirst().orElse(null);
    }

    private static String mobile(Req r, String k) {
        String m = r.s(k);
        if (!m.matches("1\\d{10}")) throw fail("手机号格式错误");
        return m;
    }

    private static void checkCode(String mobile, String code) {
        String c = codes.get(mobile);
        if (c == null || !c.equals(code) || now() - codeTimes.get(mobile) > 600) throw fail("验证码错误");
        codes.remove(mobile);
    }

    /** A JSON id list whose ids must all exist in coll. */
    private static JsonArray ids(Req r, String k, String coll) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.arr(k)) {
            int id;
            try {
                id = e.getAsInt();
            } catch (RuntimeException x) {
                throw bad(k);
            }
            if (find(coll, id) == null) throw bad(k);
            out.add(id);
        }
        return out;
    }

    private static JsonArray urls(Req r, String k) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.arr(k)) {
            if (!e.isJsonPrimitive()) throw bad(k);
            out.add(e.getAsString());
        }
        return out;
    }

    private static int minutes(Req r, String k) {
        int v = r.i(k);
        if (v < 0 || v > 1440) throw bad(k);
        return v;
    }

    private static String nameOf(String coll, int id) {
        JsonObject o = find(coll, id);
        return o == null ? "" : gs(o, "name");
    }

    private static String specName(int itemId) {
        return all("spec_groups").flatMap(g -> stream(g.getAsJsonArray("items")))
                .filter(i -> gi(i, "id") == itemId).map(i -> gs(i, "item")).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- orders, goods, events, money

    private static JsonObject info(JsonObject order) {
        return order.getAsJsonObject("order_info");
    }

    private static JsonObject order(Req r) {
        int id = r.i("id");
        return all("orders").filter(o -> gi(info(o), "id") == id).findFirst().orElseThrow(() -> fail("订单不存在"));
    }

    private static boolean finished(JsonObject order) {
        int s = gi(info(order), "status");
        return s == 2 || s == 3;
    }

    /** Completes a seeded order: every section present, goods priced from the catalogue, the balance computed. */
    private static void fillOrder(JsonObject o) {
        JsonObject in = info(o);
        for (String k : new String[]{"take_at", "finish_at", "cancel_at", "rider_order_id"}) def(in, k, 0);
        def(in, "desk_serial", "");
        def(in, "note", "");
        def(in, "customer_num", 1);
        def(o, "order_address", new JsonObject());
        JsonObject address = o.getAsJsonObject("order_address");
        for (String k : new String[]{"address", "location", "room_number"}) def(address, k, "");
        def(address, "lat", 0);
        def(address, "lon", 0);
        def(address, "sex", 1);
        def(o, "rider_info", obj("id", 0, "name", "", "mobile", "", "lat", 0, "lon", 0, "rider_order_status", 0));
        def(o, "deduct", new JsonObject());
        for (String k : new String[]{"activity", "coupon", "cash_coupon"}) def(o.getAsJsonObject("deduct"), k, new JsonArray());
        def(o, "order_balance", new JsonObject());
        double goodsCost = 0, packageCost = 0;
        int takeType = gi(in, "take_type");
        for (JsonObject og : (Iterable<JsonObject>) stream(o.getAsJsonArray("order_goods"))::iterator) {
            JsonObject g = need("goods", gi(og, "goods_id"), "商品不存在");
            JsonObject spec = !og.has("spec_item_ids") ? null : stream(g.getAsJsonArray("goods_specs"))
                    .filter(s -> gi(s, "spec_item_ids") == gi(og, "spec_item_ids")).findFirst().orElse(null);
            double price = spec != null ? gd(spec, "price") : gd(g, "price");
            int n = gi(og, "num");
            og.addProperty("price", price);
            og.addProperty("price_sum", round2(price * n));
            og.addProperty("goods_spec_val", spec != null ? specName(gi(spec, "spec_item_ids")) : "");
            def(og, "attr_val", new JsonArray());
            og.add("snap_goods_info", pick(g, "title", "image", "package_price"));
            goodsCost += price * n;
            // the package fee and the delivery cost count only for the take types the app shows them for
            if (takeType <= 2) packageCost += gd(g, "package_price") * n;
        }
        JsonObject b = o.getAsJsonObject("order_balance");
        double meal = takeType == 3 ? gd(shop(), "meal_fee") * gi(in, "customer_num") : 0;
        double deduct = 0;
        for (String k : new String[]{"activity_deduct", "coupon_deduct", "cash_coupon_deduct", "discount_deduct"}) {
            def(b, k, 0);
            deduct += gd(b, k);
        }
        if (takeType != 1) b.addProperty("delivery_cost", 0);
        def(b, "delivery_cost", 0);
        double total = round2(goodsCost + packageCost + meal + gd(b, "delivery_cost") - deduct);
        double platform = round2(goodsCost * 0.08);
        b.addProperty("goods_cost", round2(goodsCost));
        b.addProperty("package_cost", round2(packageCost));
        b.addProperty("meal_cost", round2(meal));
        b.addProperty("total_deduct", round2(deduct));
        b.addProperty("platform_amount", platform);
        b.addProperty("shop_amount", round2(total - gd(b, "delivery_cost") - platform));
        in.addProperty("total_price", total);
    }

    private static double shopAmount(JsonObject order) {
        return gd(order.getAsJsonObject("order_balance"), "shop_amount");
    }

    /** {amount, count} of the orders (not cancelled) created today (type 1), in the last 7 (2) or 30 days (3). */
    private static double[] stats(int type) {
        if (type < 1 || type > 3) throw bad("type");
        Calendar c = calendar(now());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -(type == 1 ? 0 : type == 2 ? 6 : 29));
        long from = c.getTimeInMillis() / 1000;
        List<JsonObject> list = all("orders").filter(o -> gi(info(o), "status") != 10 && parseTime(gs(info(o), "created_at")) >= from)
                .collect(Collectors.toList());
        return new double[]{round2(list.stream().mapToDouble(StandInBackend::shopAmount).sum()), list.size()};
    }

    private static JsonObject goodsOut(JsonObject g) {
        JsonObject o = g.deepCopy();
        JsonArray specs = o.getAsJsonArray("goods_specs");
        stream(specs).forEach(s -> s.addProperty("spec_item_val", specName(gi(s, "spec_item_ids"))));
        o.addProperty("is_spec", specs.size() > 0 ? 1 : 0);
        o.addProperty("shop_cat_id_val", nameOf("goods_types", gi(g, "shop_cat_id")));
        return o;
    }

    private static Stream<JsonObject> goodsTypes() {
        return all("goods_types").sorted(Comparator.comparing((JsonObject t) -> gi(t, "rank")).thenComparing(t -> gi(t, "id")));
    }

    /** Creates an event from eventAdd's fields; the backend writes type_name and a readable rule. */
    private static JsonObject addEvent(int type, Req r, String createdAt) {
        JsonObject kind = all("event_kinds").filter(k -> gi(k, "type") == type).findFirst().orElseThrow(() -> fail("活动类型不存在"));
        long start = r.l("start_at"), end = r.l("end_at");
        if (end <= start) throw fail("结束时间需晚于开始时间");
        String typeName = gs(kind, "name"), title = typeName, rule;
        switch (type) {
            case 1: {
                title = r.s("title");
                int count = r.i("create_num");
                rule = "订单满" + num(r.d("satisfy_amount")) + "元返" + num(r.d("denomination")) + "元优惠券（满" + num(r.d("min_amount"))
                        + "元可用，领券后" + r.i("expire_time") / 86400 + "天内有效），" + (count > 0 ? "共" + count + "张" : "不限数量");
                break;
            }
            case 2: {
                List<String> names = new ArrayList<>();
                for (JsonElement id : ids(r, "goods_ids", "goods")) names.add(gs(find("goods", id.getAsInt()), "title"));
                if (names.isEmpty()) throw bad("goods_ids");
                int discount = r.i("discount"), stock = r.i("stock");
                if (discount < 1 || discount > 99) throw bad("discount");
                r.i("use_limit");
                r.i("display_type");
                rule = String.join("、", names) + "享" + discount + "折，每单限购" + r.i("one_limit") + "份" + (stock > 0 ? "，活动库存" + stock + "份" : "");
                break;
            }
            case 3: {
                List<String> parts = new ArrayList<>();
                for (JsonElement e : r.arr("charging_config")) {
                    int satisfy, reduction;
                    try {
                        satisfy = gi(e.getAsJsonObject(), "satisfy");
                        reduction = gi(e.getAsJsonObject(), "reduction");
                    } catch (RuntimeException x) {
                        throw bad("charging_config");
                    }
                    if (reduction <= 0 || reduction >= satisfy) throw bad("charging_config");
                    parts.add("满" + satisfy + "减" + reduction);
                }
                if (parts.isEmpty()) throw bad("charging_config");
                rule = String.join("，", parts);
                break;
            }
            case 4: {
                int stock = r.i("stock");
                rule = "订单满" + num(r.d("satisfy_amount")) + "元赠送" + r.s("present") + (stock > 0 ? "，限" + stock + "份" : "");
                break;
            }
            case 5:
                rule = "新客下单立减" + num(r.d("amount")) + "元";
                break;
            case 6: {
                title = r.s("title");
                int count = r.i("create_num");
                r.i("use_limit");
                rule = title + "：满" + num(r.d("min_amount")) + "元减" + num(r.d("denomination")) + "元，领券后" + r.i("expire_time") / 86400
                        + "天内有效，" + (count > 0 ? "共" + count + "张" : "不限数量");
                break;
            }
            default:
                rule = "配送费立减" + num(r.d("amount")) + "元";
        }
        JsonObject event = obj("id", nextId("events"), "type", type, "type_name", typeName, "title", title, "rule", rule,
                "start_at", start, "end_at", end, "created_at", createdAt, "cancelled", false);
        arr("events").add(event);
        return event;
    }

    private static void addWithdrawal(JsonObject card, double amount, int status, String createdAt) {
        JsonObject bank = need("banks", gi(card, "bank_id"), "银行不存在");
        String no = gs(card, "card_no");
        arr("withdrawals").add(obj("id", nextId("withdrawals"), "card_id", gi(card, "id"), "status", status, "bank_icon", gs(bank, "icon"),
                "title", "提现到" + gs(bank, "name") + "(" + no.substring(no.length() - 4) + ")", "created_at", createdAt, "amount", round2(amount)));
    }

    private static JsonObject initInfo(Req r) {
        JsonObject shop = shop();
        return obj("contact", obj("kf_contact", db.get("kf_contact")), "shop_apply", shop.get("apply"),
                "shop_info", pick(shop, "name", "mobile", "unread_info_num"), "update_data", db.get("update"),
                "user_info", obj("nickname", cur.getAsJsonObject("user").get("nickname"), "avatar", cur.getAsJsonObject("user").get("avatar"), "mobile", r.mobile));
    }

    // ---------------------------------------------------------------- routes

    private static void on(String route, Handler h) {
        ROUTES.put(route, h);
    }

    static {
        // ----- account
        on("shop/authCode", r -> {
            String mobile = mobile(r, "mobile");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            codes.put(mobile, code);
            codeTimes.put(mobile, now());
            System.out.println("[backend stand-in] SMS code for " + mobile + ": " + code);
            return new JsonObject();
        });
        on("shop/login", r -> {
            String mobile = mobile(r, "mobile");
            checkCode(mobile, r.s("code"));
            if (account(mobile) == null) {
                JsonObject a = db.getAsJsonObject("new_account").deepCopy();
                for (String k : SHOP_DATA) def(a, k, new JsonArray());
                a.getAsJsonObject("shop").addProperty("id", all("accounts").mapToInt(o -> gi(o.getAsJsonObject("shop"), "id")).max().orElse(0) + 1);
                a.getAsJsonObject("shop").addProperty("mobile", mobile);
                arr("accounts").add(a);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, mobile);
            return obj("token", token);
        });
        on("shop/logout", r -> {
            tokens.remove(r.token);
            return new JsonObject();
        });
        on("shop/destroyAccount", r -> {
            // the owner closes the whole shop; a sub-account closes only its own access
            if (gs(shop(), "mobile").equals(r.mobile)) arr("accounts").remove(cur);
            else removeWhere("sub_accounts", a -> gs(a, "mobile").equals(r.mobile));
            tokens.values().removeIf(m -> account(m) == null);
            return new JsonObject();
        });
        on("shop/article", r -> {
            JsonElement a = db.getAsJsonObject("articles").get(r.s("key"));
            if (a == null) throw fail("文章不存在");
            return a;
        });
        on("shop/shareParams", r -> db.get("share"));
        on("shop/initInfo", StandInBackend::initInfo);
        on("shop/checkUpdate", r -> db.get("update"));

        // ----- shop
        on("shop/shopCenter", r -> {
            double[] today = stats(1);
            return obj("can_withdrawal", shop().get("can_withdrawal"), "today_inpour_amount", today[0], "today_inpour_order", (int) today[1],
                    "in_business", shop().get("in_business"), "business_start", shop().get("business_start"), "business_end", shop().get("business_end"));
        });
        on("shop/shopInfo", r -> {
            JsonObject o = shop().deepCopy();
            o.remove("apply");
            o.addProperty("shop_kind_str", nameOf("shop_types", gi(o, "shop_kind")));
            o.addProperty("goods_cat_ids_str", StreamSupport.stream(o.getAsJsonArray("goods_cat_ids").spliterator(), false)
                    .map(id -> nameOf("run_types", id.getAsInt())).collect(Collectors.joining("、")));
            o.add("available_take_types", db.get("take_types"));
            JsonArray takeTypes = new JsonArray();
            o.getAsJsonArray("take_types").forEach(t -> takeTypes.add(t.getAsString()));
            o.add("take_types", takeTypes);
            return o;
        });
        on("shop/shopEdit", r -> {
            JsonObject changes = new JsonObject();
            for (String field : new String[]{"in_business:b", "business_start:m", "business_end:m", "cook_time:i", "meal_fee:d", "start_price:d",
                    "contact_phone:s", "description:e", "take_types:t", "goods_cat_ids:c", "business_images:u"}) {
                String k = field.substring(0, field.indexOf(':'));
                if (r.opt(k) == null) continue;
                switch (field.charAt(field.length() - 1)) {
                    case 'b': {
                        int v = r.i(k);
                        if (v != 0 && v != 1) throw bad(k);
                        changes.addProperty(k, v);
                        break;
                    }
                    case 'm': changes.addProperty(k, minutes(r, k)); break;
                    case 'i': {
                        int v = r.i(k);
                        if (v < 0) throw bad(k);
                        changes.addProperty(k, v);
                        break;
                    }
                    case 'd': {
                        double v = r.d(k);
                        if (v < 0) throw bad(k);
                        changes.addProperty(k, v);
                        break;
                    }
                    case 's': changes.addProperty(k, r.s(k)); break;
                    case 'e': changes.addProperty(k, r.opt(k).trim()); break;
                    case 't': changes.add(k, ids(r, k, "take_types")); break;
                    case 'c': changes.add(k, ids(r, k, "run_types")); break;
                    default: changes.add(k, urls(r, k));
                }
            }
            if (changes.size() == 0) throw fail("没有要修改的内容");
            changes.entrySet().forEach(m -> shop().add(m.getKey(), m.getValue()));
            return new JsonObject();
        });
        on("shop/shopApply", r -> {
            JsonObject shop = shop();
            String name = r.s("name"), phone = r.s("contact_phone"), address = r.s("address"), avatar = r.s("avatar");
            double lat = r.d("lat"), lon = r.d("lon");
            int start = minutes(r, "business_start"), end = minutes(r, "business_end"), kind = r.i("shop_kind");
            need("shop_types", kind, "店铺类型不存在");
            JsonArray cats = ids(r, "goods_cat_ids", "run_types"), dining = urls(r, "dining_images"), business = urls(r, "business_images");
            String description = r.opt("description") == null ? "" : r.opt("description").trim();
            JsonObject city = need("cities", r.i("area_id"), "所选城市未开通");
            for (Object[] kv : new Object[][]{{"name", name}, {"contact_phone", phone}, {"address", address}, {"avatar", avatar}, {"lat", lat}, {"lon", lon},
                    {"business_start", start}, {"business_end", end}, {"shop_kind", kind}, {"goods_cat_ids", cats}, {"dining_images", dining},
                    {"business_images", business}, {"description", description}, {"area_id", gi(city, "id")}, {"region_name", gs(city, "name")}}) {
                shop.add((String) kv[0], GSON.toJsonTree(kv[1]));
            }
            shop.add("apply", obj("status", 1, "title", "资料审核中", "content", "您的入驻申请已提交，平台将在1-3个工作日内完成审核。"));
            return new JsonObject();
        });
        on("shop/shopTypeList", r -> db.get("shop_types"));
        on("shop/shopRunTypeList", r -> db.get("run_types"));

        // ----- orders
        on("shop/orderList", r -> {
            int type = r.i("type");
            Predicate<JsonObject> f;
            switch (type) {
                case 1: case 2: case 3: f = in -> gi(in, "status") == 1 && gi(in, "cook_status") == type - 1; break;
                case 4: f = in -> gi(in, "status") != 1; break;
                default: throw bad("type");
            }
            return page(all("orders").filter(o -> f.test(info(o))).sorted(latestFirst(StandInBackend::info)), r);
        });
        on("shop/orderTake", r -> {
            JsonObject in = info(order(r));
            if (gi(in, "status") != 1 || gi(in, "cook_status") != 0) throw fail("订单状态已变化，请刷新后重试");
            in.addProperty("cook_status", 1);
            String desk = r.opt("desk_serial");
            if (desk != null && !desk.trim().isEmpty()) in.addProperty("desk_serial", desk.trim());
            if (gl(in, "take_at") < now()) in.addProperty("take_at", now() + gi(shop(), "cook_time"));
            return new JsonObject();
        });
        on("shop/orderCooked", r -> {
            JsonObject in = info(order(r));
            if (gi(in, "status") != 1 || gi(in, "cook_status") != 1) throw fail("订单状态已变化，请刷新后重试");
            in.addProperty("cook_status", 2);
            return new JsonObject();
        });
        on("shop/orderCancel", r -> {
            JsonObject in = info(order(r));
            if (gi(in, "status") != 1) throw fail("订单已完成或已取消");
            in.addProperty("status", 10);
            in.addProperty("cancel_at", now());
            return new JsonObject();
        });
        on("shop/orderVerify", r -> {
            String code = r.s("code");
            JsonObject o = all("orders").filter(x -> gs(info(x), "order_sn").equals(code)).findFirst().orElseThrow(() -> fail("未找到该订单"));
            JsonObject in = info(o);
            if (gi(in, "take_type") == 1) throw fail("骑手配送订单无需核销");
            if (gi(in, "status") != 1) throw fail("该订单已完成或已取消");
            if (gi(in, "cook_status") != 2) throw fail("订单尚未出餐，暂不能核销");
            in.addProperty("status", 2);
            in.addProperty("finish_at", now());
            shop().addProperty("can_withdrawal", round2(gd(shop(), "can_withdrawal") + shopAmount(o)));
            return new JsonObject();
        });

        // ----- goods
        on("shop/goodsList", r -> toArray(goodsTypes().map(t -> {
            JsonObject group = t.deepCopy();
            group.add("goods", toArray(all("goods").filter(g -> gi(g, "shop_cat_id") == gi(t, "id")).map(StandInBackend::goodsOut)));
            return group;
        })));
        on("shop/goodsDetail", r -> goodsOut(need("goods", r.i("id"), "商品不存在")));
        on("shop/goodsEdit", r -> {
            int id = r.i("id"), cat = r.i("shop_cat_id");
            String image = r.s("image"), title = r.s("title");
            String description = r.opt("description") == null ? "" : r.opt("description").trim();
            double packagePrice = r.d("package_price");
            if (packagePrice < 0) throw bad("package_price");
            need("goods_types", cat, "商品分类不存在");
            JsonArray attributes = new JsonArray();
            for (JsonElement e : r.arr("goods_attributes")) {
                try {
                    JsonArray values = new JsonArray();
                    e.getAsJsonObject().getAsJsonArray("val").forEach(v -> values.add(v.getAsString()));
                    attributes.add(obj("attr_id", gi(e.getAsJsonObject(), "id"), "attr_val", values));
                } catch (RuntimeException x) {
                    throw bad("goods_attributes");
                }
            }
            JsonArray specs = new JsonArray();
            double price;
            int stock;
            if (r.opt("goods_specs") != null) {
                JsonArray in = r.arr("goods_specs");
                if (in.size() == 0) throw bad("goods_specs");
                int specId = all("goods").flatMap(g -> stream(g.getAsJsonArray("goods_specs"))).mapToInt(s -> gi(s, "goods_spec_id")).max().orElse(0);
                for (JsonElement e : in) {
                    int item, st;
                    double p;
                    try {
                        item = gi(e.getAsJsonObject(), "spec_item_ids");
                        p = gd(e.getAsJsonObject(), "price");
                        st = gi(e.getAsJsonObject(), "goods_stock");
                    } catch (RuntimeException x) {
                        throw bad("goods_specs");
                    }
                    if (specName(item) == null) throw fail("规格不存在");
                    if (p <= 0 || (st < 0 && st != -100)) throw bad("goods_specs");
                    specs.add(obj("goods_spec_id", ++specId, "spec_item_ids", item, "price", p, "goods_stock", st));
                }
                price = stream(specs).mapToDouble(s -> gd(s, "price")).min().orElse(0);
                stock = stream(specs).anyMatch(s -> gi(s, "goods_stock") == -100) ? -100 : stream(specs).mapToInt(s -> gi(s, "goods_stock")).sum();
            } else {
                price = r.d("price");
                stock = r.i("goods_stock");
                if (price <= 0) throw bad("price");
                if (stock < 0 && stock != -100) throw bad("goods_stock");
            }
            JsonObject g;
            if (id == 0) {
                g = obj("id", nextId("goods"), "on_shelf", 1, "month_sale_num", 0);
                arr("goods").add(g);
            } else {
                g = need("goods", id, "商品不存在");
            }
            g.add("goods_specs", specs);
            g.add("goods_attributes", attributes);
            for (Object[] kv : new Object[][]{{"title", title}, {"image", image}, {"description", description}, {"price", price},
                    {"package_price", packagePrice}, {"goods_stock", stock}, {"shop_cat_id", cat}}) {
                g.add((String) kv[0], GSON.toJsonTree(kv[1]));
            }
            return new JsonObject();
        });
        on("shop/goodsSpecList", r -> db.get("spec_groups"));
        on("shop/goodsTypeList", r -> toArray(goodsTypes()));
        on("shop/goodsTypeEdit", r -> {
            int id = r.i("id"), rank = r.i("rank");
            String name = r.s("name");
            if (all("goods_types").anyMatch(t -> gi(t, "id") != id && gs(t, "name").equals(name))) throw fail("分类名称已存在");
            JsonObject t = id == 0 ? obj("id", nextId("goods_types")) : need("goods_types", id, "商品分类不存在");
            if (id == 0) arr("goods_types").add(t);
            t.addProperty("name", name);
            t.addProperty("rank", rank);
            return t;
        });
        on("shop/goodsTypeListEdit", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : r.arr("list")) {
                if (!e.isJsonObject() || !e.getAsJsonObject().has("id")) throw bad("list");
                list.add(e.getAsJsonObject());
            }
            for (JsonObject e : list) need("goods_types", gi(e, "id"), "商品分类不存在");
            for (JsonObject e : list) {
                JsonObject t = find("goods_types", gi(e, "id"));
                if (e.has("rank")) t.add("rank", e.get("rank"));
                if (e.has("name") && !gs(e, "name").trim().isEmpty()) t.addProperty("name", gs(e, "name").trim());
            }
            return new JsonObject();
        });
        on("shop/goodsTypeDelete", r -> {
            int id = need("goods_types", r.i("id"), "商品分类不存在").get("id").getAsInt();
            removeWhere("goods_types", t -> gi(t, "id") == id);
            removeWhere("goods", g -> gi(g, "shop_cat_id") == id);
            return new JsonObject();
        });

        // ----- events
        on("shop/eventTypeList", r -> obj("activities", db.get("event_kinds")));
        on("shop/eventList", r -> {
            int type = r.i("type");
            long now = now();
            Predicate<JsonObject> f;
            switch (type) {
                case 1: f = e -> !e.get("cancelled").getAsBoolean() && gl(e, "start_at") > now; break;
                case 2: f = e -> !e.get("cancelled").getAsBoolean() && gl(e, "start_at") <= now && gl(e, "end_at") >= now; break;
                case 3: f = e -> e.get("cancelled").getAsBoolean() || gl(e, "end_at") < now; break;
                default: throw bad("type");
            }
            return obj("activity_list", page(all("events").filter(f).sorted(latestFirst(o -> o))
                    .map(e -> pick(e, "id", "type", "type_name", "title", "rule", "start_at", "end_at", "created_at")), r));
        });
        on("shop/eventAdd", r -> {
            addEvent(r.i("type"), r, fmt(now()));
            return new JsonObject();
        });
        on("shop/eventCancel", r -> {
            JsonObject e = need("events", r.i("id"), "活动不存在");
            if (e.get("cancelled").getAsBoolean() || gl(e, "end_at") < now()) throw fail("活动已结束");
            e.addProperty("cancelled", true);
            return new JsonObject();
        });

        // ----- finance
        on("shop/finance", r -> {
            List<JsonObject> done = all("orders").filter(StandInBackend::finished).collect(Collectors.toList());
            Calendar first = calendar(done.stream().mapToLong(o -> gl(info(o), "finish_at")).min().orElse(now()));
            return obj("first_inpour", obj("year", first.get(Calendar.YEAR), "month", first.get(Calendar.MONTH) + 1),
                    "total_info", obj("can_withdrawal", shop().get("can_withdrawal"),
                            "total_income", round2(done.stream().mapToDouble(StandInBackend::shopAmount).sum()), "total_order", done.size()));
        });
        on("shop/financeList", r -> {
            int year = r.i("year"), month = r.i("month");
            if (month < 1 || month > 12) throw bad("month");
            TreeMap<Integer, List<JsonObject>> days = new TreeMap<>(Comparator.reverseOrder());
            all("orders").filter(StandInBackend::finished).forEach(o -> {
                Calendar c = calendar(gl(info(o), "finish_at"));
                if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month) {
                    days.computeIfAbsent(c.get(Calendar.DAY_OF_MONTH), d -> new ArrayList<>()).add(o);
                }
            });
            JsonArray inpours = new JsonArray();
            double total = 0;
            for (Map.Entry<Integer, List<JsonObject>> day : days.entrySet()) {
                List<JsonObject> orders = day.getValue();
                orders.sort(Comparator.comparing((JsonObject o) -> gl(info(o), "finish_at")).reversed());
                double sum = round2(orders.stream().mapToDouble(StandInBackend::shopAmount).sum());
                total += sum;
                JsonArray details = toArray(orders.stream().map(o -> obj("id", gi(info(o), "id"),
                        "title", nameOf("take_types", gi(info(o), "take_type")) + "订单 #" + gi(info(o), "serial_number"),
                        "created_at", fmt(gl(info(o), "finish_at")), "amount", shopAmount(o))));
                int dayOfWeek = calendar(gl(info(orders.get(0)), "finish_at")).get(Calendar.DAY_OF_WEEK);
                inpours.add(obj("month", month, "day", day.getKey(), "day_week", (dayOfWeek + 5) % 7 + 1, "daily_amount", sum, "details", details));
            }
            return obj("total_list_amount", round2(total), "inpours", inpours);
        });
        on("shop/financeDetail", r -> {
            JsonObject o = order(r);
            return obj("order", pick(info(o), "id", "order_sn", "take_type", "total_price", "created_at"),
                    "order_goods", o.get("order_goods"), "balance", o.get("order_balance"));
        });
        on("shop/bankList", r -> db.get("banks"));
        on("shop/myBankCards", r -> toArray(all("cards").map(c -> {
            JsonObject bank = need("banks", gi(c, "bank_id"), "银行不存在");
            String no = gs(c, "card_no");
            return obj("id", gi(c, "id"), "bank_icon", bank.get("icon"), "bank_name", bank.get("name"), "card_cut", no.substring(no.length() - 4));
        })));
        on("shop/bindBankCard", r -> {
            String name = r.s("name"), no = r.s("card_no").replace(" ", "");
            int bank = r.i("bank_id");
            if (!no.matches("\\d{12,19}")) throw fail("银行卡号格式错误");
            need("banks", bank, "银行不存在");
            if (all("cards").anyMatch(c -> gs(c, "card_no").equals(no))) throw fail("该银行卡已绑定");
            arr("cards").add(obj("id", nextId("cards"), "bank_id", bank, "name", name, "card_no", no));
            return new JsonObject();
        });
        on("shop/deleteBankCard", r -> {
            int id = need("cards", r.i("id"), "银行卡不存在").get("id").getAsInt();
            removeWhere("cards", c -> gi(c, "id") == id);
            return new JsonObject();
        });
        on("shop/withdrawalList", r -> toArray(all("withdrawals").sorted(latestFirst(o -> o))
                .map(w -> pick(w, "id", "status", "bank_icon", "title", "created_at", "amount"))));
        on("shop/applyWithdrawal", r -> {
            JsonObject card = need("cards", r.i("card_id"), "银行卡不存在");
            double amount = r.d("amount"), balance = gd(shop(), "can_withdrawal");
            if (amount <= 0) throw fail("提现金额必须大于0");
            if (amount > balance) throw fail("可提现余额不足");
            shop().addProperty("can_withdrawal", round2(balance - amount));
            addWithdrawal(card, amount, 0, fmt(now()));
            return new JsonObject();
        });

        // ----- sub-accounts, ratings, statistics
        on("shop/subAccountList", r -> arr("sub_accounts"));
        on("shop/subAccountAdd", r -> {
            String mobile = mobile(r, "mobile");
            checkCode(mobile, r.s("code"));
            if (account(mobile) != null) {
                throw fail("该手机号已是店铺账号");
            }
            arr("sub_accounts").add(obj("id", nextId("sub_accounts"), "mobile", mobile, "created_at", fmt(now())));
            return new JsonObject();
        });
        on("shop/subAccountDelete", r -> {
            Set<Integer> ids = new HashSet<>();
            for (JsonElement e : r.arr("ids")) {
                try {
                    ids.add(e.getAsInt());
                } catch (RuntimeException x) {
                    throw bad("ids");
                }
            }
            if (removeWhere("sub_accounts", a -> ids.contains(gi(a, "id"))) == 0) throw fail("子账号不存在");
            return new JsonObject();
        });
        on("shop/shopRateList", r -> {
            int type = r.i("type");
            Predicate<JsonObject> f;
            switch (type) {
                case 0: f = x -> true; break;
                case 1: f = x -> gd(x, "score") >= 4; break;
                case 2: f = x -> gd(x, "score") >= 3 && gd(x, "score") < 4; break;
                case 3: f = x -> gd(x, "score") < 3; break;
                default: throw bad("type");
            }
            return obj("comment_list", page(all("rates").filter(f)
                    .sorted(latestFirst(o -> o)), r));
        });
        on("shop/shopRateReply", r -> {
            JsonObject rate = need("rates", r.i("id"), "评价不存在");
            rate.addProperty("reply_content", r.s("content"));
            rate.addProperty("reply_at", now());
            return new JsonObject();
        });
        on("shop/shopStatistics", r -> {
            double[] s = stats(r.i("type"));
            return obj("inpour_amount", s[0], "inpour_order", (int) s[1]);
        });

        // ----- basic part: upload, cities, messages, customer service, feedback
        on("shop/upload/signUrlPutPri", r -> {
            List<String> exts = r.p.get("exts");
            if (exts == null || exts.isEmpty()) throw fail("缺少参数：exts");
            JsonArray signed = new JsonArray();
            for (String ext : exts) {
                String e = ext.trim().toLowerCase();
                if (!e.matches("[a-z0-9]{1,5}")) throw bad("exts");
                String name = "up/" + hex(16) + "." + e, sign = hex(24);
                signs.put(name, sign);
                signed.add(obj("url", base + "oss/" + name + "?sign=" + sign, "headers", obj("Content-Type", mime(name))));
            }
            return obj("sign_url", signed);
        });
        on("shop/openCities", r -> toArray(all("cities").map(c -> pick(c, "id", "adcode", "name"))));
        on("shop/information", r -> {
            JsonArray list = page(all("messages").sorted(latestFirst(o -> o)), r);
            if (r.i("page") == 1) shop().addProperty("unread_info_num", 0);
            return list;
        });
        on("shop/contactList", r -> toArray(all("contacts").sorted(Comparator.comparing(c -> gi(c, "id")))));
        on("shop/latestContact", r -> {
            int last = r.i("last_id");
            return toArray(all("contacts").filter(c -> gi(c, "id") > last).sorted(Comparator.comparing(c -> gi(c, "id"))));
        });
        on("shop/commitContact", r -> {
            String content = r.s("content");
            arr("contacts").add(obj("id", nextId("contacts"), "content", content, "is_reply", 0, "created_at", fmt(now())));
            return new JsonObject();
        });
        on("shop/advice", r -> {
            arr("advices").add(obj("id", nextId("advices"), "mobile", r.mobile, "content", r.s("content"), "created_at", fmt(now())));
            return new JsonObject();
        });
    }
}
