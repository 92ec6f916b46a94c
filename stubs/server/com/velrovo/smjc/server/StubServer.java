/*
 * Answers the app's HTTP calls from memory. An acceptor thread hands each accepted connection to a
 * worker, and serve reads the request line, headers and body off the socket. handle sends /oss/
 * and /app.apk paths to the file map and every other path through its rule to run. The reply goes
 * back as a JSON envelope of status, msg and data, or as an HTTP 500 with the error text for any
 * other runtime error. Parsed rules, stored items, id counters, SMS codes and files sit in maps
 * shared by the workers; run, put, codeFor and serveFile touch them while holding the server's
 * lock.
 */
package com.velrovo.smjc.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which cannot be had (README, "The backend stand-in"). It answers
 * the ApiService paths in the {status, msg, data} envelope from an in-memory store that the calls
 * fill: one list of items per resource, driven by the rule table RULES, plus a few handlers for
 * what is not plain storage (log-in, hobbies, order details, albums, share codes, counts).
 * Files put under /oss/ (and the app's own build, /app.apk) are kept and served back (/oss/ to any origin, as a file host does for the PDF page). Payments answer unpaid. It speaks plain HTTP/1.1 over a socket
 * of its own, since the app sends its public_param JSON unescaped in GET queries, which the JDK's server refuses.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /**
     * One line a path (under /v141/ unless it starts with /): path, op, resource or handler, options.
     * Ops: save (insert, or update when the key is given), list, get, del, set (fields on the keyed
     * item, or on all), one (the first stored item), call (a handler below). Options: key=field or
     * key=field:param; match=a,b,p~f (param a equals field a, param p is part of field f; empty or 0
     * params match all, "1-2" is a range); set=f:v,...; wrap=name,... (list or item under these
     * names, "." for bare); has=f (field f not empty); pub (no log-in needed); all (every user's
     * items); store (the items of the user's company); filter (records within the filter the app sends, with the rows
     * of its filter pop-up: Handlers.filterList).
     */
    static final String RULES = String.join("\n",
            "login/sendsms call sendsms pub", "login/captchalogin call codelogin pub",
            "login/forgetpwd call resetpwd pub", "login/login call login pub",
            "user/getinfo call mine", "user/change call userchange",
            "seting/detail call seting", "seting/change call setingchange",
            "feedback/create save feedback key=id", "androidlog/create save androidlog key=id pub",
            "indexpage/gethome call home pub", "indexpage/updatear call update pub",
            "industry/getlist list industry all pub", "industry/getfilterlist list industry all pub",
            "media/getlist list media all pub", "region/getlist list city all pub",
            "region/getmonitor list city all pub", "monitor/getlist list mediascene all pub",
            "gsindustry/search call imsearch pub", "media/search call imsearch pub",
            "eborarticle/getlist list eborarticle all pub", "eborarticle/detail get eborarticle key=a_id all pub wrap=info",
            "eborgoods/getlist call goodslist", "eborgoods/detail call branddetail",
            "eborgoods/export call brandexport", "eborgoods/hotsearch call hotsearch",
            "eborgoods/delsearch call delsearch", "goodsmonitor/create call monitortoggle",
            "goodsmonitor/getlist call monitorlist", "goodsmonitor/getechart call echart",
            "goodsmonitordynamic/getlist call feed", "goodsmonitordynamic/getdayreport call dayreport",
            "goodsmonitordynamic/getweekreport call weekreport",
            "goodsmonitordynamic/read call read", "goodsmonitordynamic/readall call read",
            "goodsmonitorhobby/create call hobbysave", "goodsmonitorhobby/gethot call hobby",
            "goodsmonitorhobby/getgoodsnamebyindustry list goods all match=industry_id wrap=goods_name",
            "goodsmonitorhobby/search list goods all match=keyword~goods_name",
            "ebormedia/getlist list ebormedia", "ebormedia/create save ebormedia key=id",
            "ebormedia/delebormedia del ebormedia key=id:em_id",
            "order/getlist call orderlist", "order/delorder del order key=order_id",
            "order/cancelorder set order key=order_id set=status:7", "order/transfer set order key=order_id set=status:4",
            "order/tipsorder set order key=order_id set=tips:1",
            "ordermonitor/create save order key=order_id set=type:1,status:1", "ordermonitor/detail call orderdetail",
            "ordermarket/create save order key=order_id set=type:4,status:1", "ordermarket/detail call orderdetail",
            "orderadvisory/create save order key=order_id set=type:5,status:1", "orderadvisory/detail call orderdetail",
            "ordercensor/create save order key=order_id set=type:3,status:3", "ordercensor/detail call orderdetail",
            "orderdisk/create save order key=order_id set=type:7,status:3", "orderdisk/detail call orderdetail",
            "orderseal/create save order key=order_id set=type:8,status:3", "orderseal/detail call orderdetail",
            "ordervip/create save order key=order_id set=type:2,status:3", "ordercoupon/create save order key=order_id set=type:6,status:3",
            "ordervip/getlist list vipplan all pub", "orderreport/create save orderreport key=id",
            "reportbatch/getlist list reportbatch match=type", "reportbatch/getorder list reportbatch match=order_id",
            "address/getlist list address", "address/getdefault call defaultaddress",
            "address/create call addresssave", "address/deladdress del address key=a_id",
            "couponconfig/getlist one couponconfig pub", "diskconfig/getlist one diskconfig pub",
            "sealconfig/getlist call seal pub", "censor/getlist call censor pub",
            "markettype/getlist list markettype all pub", "marketmode/getlist list marketmode all pub",
            "complaintconfig/getlist call complaints pub", "advisorytype/getlist list advisorytype all pub",
            "advisorytype/getlisthot list advisorytype all pub", "advisorytype/getdetail get advisorytype key=at_id all wrap=info",
            "contract/getorderlist call contracts",
            "invoice/create call invoicesave", "invoice/getlist list invoice",
            "invoice/getorderlist call invoiceorders", "invoiceinfo/getlist list invoiceinfo",
            "invoiceinfo/create save invoiceinfo key=ii_id",
            "/payment/wechat/payorder call pay", "/payment/alipay/payorder call pay",
            "store/create call storesave", "store/update call storeupdate",
            "store/checkstore call checkstore", "store/applicationaccess call storeapply",
            "store/getstore get store key=store_id all wrap=store", "store/search call storesearch",
            "store/getorg list org all match=search~name,region_name", "store/getecharts call counts",
            "store/getechartsfilter call counts", "storetouser/create call storebind",
            "storetouser/getuser list storetouser store", "storetouser/delbind del storetouser key=id:stu_id store",
            "tripartite/getecharts call counts", "tripartite/getechartsfilter call counts",
            "tripartitegoods/getlist list record match=media_area,media_id,type,user_id filter",
            "tripartitegoods/getstorelist list record store match=media_area,media_id,type,user_id filter",
            "tripartitegoods/getinfo get record key=id:tg_id store wrap=info",
            "tripartitegoods/update save record key=id store", "tripartitegoods/delgoods call recycle",
            "recycle/getlist list recycle", "recycle/delrecycle del recycle key=id:r_id",
            "package/create call packagesave", "package/getlist call packages",
            "package/getalllist list package wrap=list,package_list", "package/getinfo get package key=p_id wrap=info",
            "package/delpackage del package key=p_id", "package/package call packgoods",
            "package/getgoodslist call packagerecords", "package/getgoodslistalbum call packagealbums",
            "package/report call packagereport", "package/checkvalidity call checkvalidity",
            "packagetostorecode/getlist call codes", "packetalbum/getfilter call albumfilter",
            "packetalbum/getgoodslist list record match=album_id,user_id filter", "packetalbum/getlist call albums",
            "sharetripartite/create call sharecreate", "sharetripartite/getlist call observe",
            "sharestorelog/getlist call observed", "sharestorelog/getinfo get record key=id:tg_id all wrap=info",
            "sharestorelog/getgoodslist call sharedrecords", "sharestorelog/getgoodslistalbum call sharedalbums",
            "sharestorelog/del del sharestorelog key=id", "sharereportlog/getlist list sharereportlog wrap=.",
            "sharereportlog/getlistalbum list sharereportlog", "sharereportlog/del del sharereportlog key=id",
            "camera/create call upload", "task/getecharts call counts", "task/gettaskname call taskname",
            "taskhand/getlist list taskhand all pub match=task_type", "taskhand/getdetail call taskhanddetail",
            "taskhand/getuploadtotal call counts", "taskhandecharts/getecharts call counts",
            "taskfulltime/getlist list taskfulltime all match=ts_id,is_follow,search~name",
            "taskfulltime/detail call taskdetail",
            "taskfulltime/getstation list station all match=tft_id,keyword~name wrap=reporting",
            "taskfulltime/follow call follow", "userdetail/addmark save mark key=id set=kind:user",
            "taskfulltime/addmark save mark key=id set=kind:add", "taskfulltime/startmark save mark key=id set=kind:start",
            "taskfulltime/stopmark save mark key=id set=kind:stop", "taskfulltime/getlistheader call counts",
            "taskfulltimeecharts/getechartslineheader call counts", "taskfulltimeecharts/getechartsline call monthline",
            "taskfulltimeecharts/getechartsmedia call mediashare",
            "taskstation/getlist call groups", "taskstation/getdetail get taskstation key=ts_id all wrap=.",
            "taskstation/exitgroup del taskstationapply key=ts_id", "taskstationapply/create save taskstationapply key=id set=status:0",
            "taskstationapply/urging save urging key=id",
            "originaldb/getuploadlist list record match=origin_type,th_id,media_area,media_id",
            "originaldbalbum/getuploadlist call albums", "originaldb/getexecutelist list record all match=uuid,user_id filter",
            "originaldb/getexecutelistheader call counts", "originaldbalbum/getexecutelist call albums",
            "originaldb/update call revise", "originaldb/getmodifylist call modifylist",
            "originaldb/taskmedia call albums", "originaldb/getinfo get record key=id:tg_id wrap=info",
            "originaldb/getlist call profitlist",
            "finance/getlist call revenue", "finance/getecharts call counts",
            "financewithdraw/create call cashout", "financewithdraw/getlist call cashrecords");

    final Map<String, String[]> rules = new HashMap<>();
    final Map<String, List<Map<String, Object>>> store = new HashMap<>();
    final Map<String, Long> lastIds = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    ServerSocket socket;
    final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "StubServer");
        t.setDaemon(true);
        return t;
    });

    /** Starts a server on the port (0: a free one) of this machine. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        for (String line : RULES.split("\n")) {
            String[] parts = line.split(" ");
            String path = parts[0].startsWith("/") ? parts[0] : "/v141/" + parts[0];
            server.rules.put(path.toLowerCase(), parts);
        }
        server.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!server.socket.isClosed()) {
                try {
                    Socket conn = server.socket.accept();
                    server.workers.execute(() -> server.serve(conn));
                } catch (IOException closed) {
                    return;
                }
            }
        }, "StubServer-accept");
        acceptor.start();
        return server;
    }

    private static StubServer shared;

    /**
     * For tests: one server for the whole run, on a free port, with the base URL setting pointed at it before
     * HttpManager first reads it (it reads it once). Its store keeps what earlier tests put in.
     */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("smjc.base.url", shared.url());
        }
        return shared;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The base URL to give the app (README: smjc.base.url). */
    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
    }

    /**
     * Usage: StubServer [port] [seed.json]. The port defaults to the one of the base URL setting
     * (smjc.base.url or SMJC_BASE_URL), else 8080. The seed file maps resource names to lists of
     * items (what the backend's own staff would enter: VIP plans, industries, tasks...).
     */
    public static void main(String[] args) throws IOException {
        String setting = System.getProperty("smjc.base.url", System.getenv("SMJC_BASE_URL"));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : setting != null ? Math.max(URI.create(setting).getPort(), 80) : 8080;
        StubServer server = start(port);
        if (args.length > 1) {
            Map<String, List<Map<String, Object>>> seed = GSON.fromJson(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
            seed.forEach((res, items) -> items.forEach(item -> server.put(res, item)));
        }
        System.out.println("StubServer listening at " + server.url());
    }

    /** The SMS code last sent to the phone (the server also prints it). */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Stores an item of a resource as the backend's own data would be, giving it the next id. */
    public synchronized Map<String, Object> put(String res, Map<String, Object> item) {
        Map<String, Object> copy = new LinkedHashMap<>(item);
        copy.putIfAbsent("id", nextId(res));
        items(res).add(copy);
        return copy;
    }

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static Fail fail(String msg) {
        return new Fail(0, msg);
    }

    /** One request: its params (form, query or JSON), and the user its token names, if any. */
    static class Req {
        String path;
        Map<String, Object> p = new LinkedHashMap<>();
        Map<String, Object> user;
        String msg = "成功";

        String s(String k) {
            Object v = p.get(k);
            return v == null ? "" : v instanceof Double && (Double) v % 1 == 0 ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
        }
    }

    /** Answers the requests of one connection, one after another, until the client closes it. */
    void serve(Socket conn) {
        try (Socket c = conn) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            String line;
            // The loop answers request after request on the same socket. It stops only when the
            // client ends the stream or sends an empty request line, whatever a Connection: close
            // header asks, and no reply carries that header. An HTTP/1.1 server closes the
            // connection once it has answered a request that asks for close.
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h; !(h = readLine(in)).isEmpty(); ) {
                    int i = h.indexOf(':');
                    if (i > 0) headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
                }
                byte[] body = "chunked".equalsIgnoreCase(headers.get("transfer-encoding")) ? readChunked(in)
                        : in.readNBytes(toInt(headers.getOrDefault("content-length", "0"), 0));
                String target = request[1];
                int q = target.indexOf('?');
                Object[] answer = handle(request[0], q < 0 ? target : target.substring(0, q), q < 0 ? null : target.substring(q + 1),
                        String.valueOf(headers.get("content-type")), body);
                byte[] bytes = (byte[]) answer[2];
                out.write(("HTTP/1.1 " + answer[0] + " " + (answer[0].equals(200) ? "OK" : "Error") + "\r\nContent-Type: " + answer[1]
                        + "\r\nContent-Length: " + bytes.length + (target.startsWith("/oss/") ? "\r\nAccess-Control-Allow-Origin: *" : "")
                        + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.flush();
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** One request: the status code, content type and bytes of its answer. */
    Object[] handle(String method, String path, String rawQuery, String contentType, byte[] body) {
        try {
            if (path.startsWith("/oss/") || path.equals("/app.apk")) return serveFile(method, path, body);
            Map<String, Object> answer = new LinkedHashMap<>();
            Object data;
            Req req = null;
            String[] rule = rules.get(path.toLowerCase());
            try {
                if (rule == null) throw fail("unknown path " + path);
                req = parse(path, rawQuery, contentType, body);
                synchronized (this) {
                    if (req.user == null && !has(rule, "pub")) throw new Fail(401, "请先登录");
                    data = run(rule, req);
                }
                answer.put("status", 1);
                answer.put("msg", req.msg);
                answer.put("data", data);
            } catch (Fail f) {
                answer.put("status", f.status);
                answer.put("msg", f.getMessage());
                answer.put("data", null);
            }
            return new Object[]{200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8)};
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new Object[]{500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)};
        }
    }

    Req parse(String path, String rawQuery, String type, byte[] body) {
        Req req = new Req();
        req.path = path;
        formInto(req.p, rawQuery);
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("json")) {
            req.p.putAll(GSON.fromJson(text, new TypeToken<Map<String, Object>>() {}.getType()));
        } else {
            formInto(req.p, text);
        }
        Object pub = req.p.remove("public_param");
        Map<?, ?> param = pub instanceof Map ? (Map<?, ?>) pub : pub != null ? GSON.fromJson(pub.toString(), Map.class) : null;
        Object token = param == null ? null : param.get("token");
        if (token != null && !token.toString().isEmpty()) {
            req.user = find("user", "token", token.toString());
        }
        return req;
    }

    static void formInto(Map<String, Object> p, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    Object run(String[] rule, Req req) {
        String op = rule[1], res = rule[2];
        String[] key = opt(rule, "key") == null ? null : opt(rule, "key").split(":");
        switch (op) {
            case "save": {
                Map<String, Object> item = save(res, key[0], req.s(key.length > 1 ? key[1] : key[0]), req);
                assign(item, opt(rule, "set"));
                if (res.equals("order")) Handlers.newOrder(this, item);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put(key[0], item.get(key[0]));
                out.put("order_id", item.get(key[0]));
                return out;
            }
            case "list":
                return has(rule, "filter") ? Handlers.filterList(this, req, select(rule, req)) : wrap(rule, page(select(rule, req), req));
            case "get":
                return wrap(rule, keyed(rule, req, key));
            case "del":
                items(res).remove(keyed(rule, req, key));
                return new LinkedHashMap<>();
            case "set":
                for (Map<String, Object> item : key == null ? select(rule, req) : List.of(keyed(rule, req, key))) {
                    assign(item, opt(rule, "set"));
                }
                return new LinkedHashMap<>();
            case "one":
                return items(res).isEmpty() ? new LinkedHashMap<>() : items(res).get(0);
            default:
                return Handlers.call(this, res, req);
        }
    }

    // ---- the store ----

    List<Map<String, Object>> items(String res) {
        return store.computeIfAbsent(res, r -> new ArrayList<>());
    }

    long nextId(String res) {
        return lastIds.merge(res, 1L, Long::sum);
    }

    Map<String, Object> find(String res, String field, String value) {
        for (Map<String, Object> item : items(res)) {
            if (value.equals(str(item.get(field)))) return item;
        }
        return null;
    }

    /** Inserts the request's fields as a new item, or merges them into the user's item of that key. */
    Map<String, Object> save(String res, String key, String id, Req req) {
        Map<String, Object> item = id.isEmpty() || id.equals("0") ? null : find(res, key, id);
        if (item != null && !owns(req, item, true)) throw fail("无权修改");
        if (item == null) {
            item = new LinkedHashMap<>();
            long next = nextId(res);
            item.put(key, next);
            item.put("id", next);
            item.put("add_time", now());
            item.put("add_date", now());
            if (req.user != null) {
                item.put("_uid", req.user.get("user_id"));
                item.put("_store", req.user.getOrDefault("store_id", 0L));
                item.put("user_id", req.user.get("user_id"));
                item.put("user_name", req.user.get("user_name"));
            }
            items(res).add(item);
        }
        for (Map.Entry<String, Object> e : req.p.entrySet()) {
            if (!e.getKey().equals(key)) item.put(e.getKey(), e.getValue());
        }
        return item;
    }

    boolean owns(Req req, Map<String, Object> item, boolean storeToo) {
        if (req.user == null) return false;
        if (str(req.user.get("user_id")).equals(str(item.get("_uid")))) return true;
        String store = str(req.user.get("store_id"));
        return storeToo && !store.isEmpty() && !store.equals("0") && store.equals(str(item.get("_store")));
    }

    /** The item named by the key param, of this user (or company, or anyone's, by the rule). */
    Map<String, Object> keyed(String[] rule, Req req, String[] key) {
        Map<String, Object> item = find(rule[2], key[0], req.s(key.length > 1 ? key[1] : key[0]));
        if (item == null || !(has(rule, "all") || owns(req, item, has(rule, "store")))) throw fail("记录不存在");
        return item;
    }

    /** The items of the rule's resource that this user may see and that match the request. */
    List<Map<String, Object>> select(String[] rule, Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        String match = opt(rule, "match"), hasField = opt(rule, "has");
        for (Map<String, Object> item : items(rule[2])) {
            if (!has(rule, "all") && !owns(req, item, has(rule, "store"))) continue;
            if (hasField != null && str(item.get(hasField)).isEmpty()) continue;
            if (match != null && !matches(item, match, req)) continue;
            out.add(item);
        }
        return out;
    }

    static boolean matches(Map<String, Object> item, String match, Req req) {
        for (String m : match.split(",")) {
            String[] pf = m.split("~");
            String want = req.s(pf[0]);
            if (want.isEmpty() || want.equals("0") || want.equals("null")) continue;
            String have = str(item.get(pf.length > 1 ? pf[1] : pf[0]));
            if (pf.length > 1) {
                if (!have.contains(want)) return false;
            } else if (want.matches("\\d+-\\d+")) {
                String[] r = want.split("-");
                if (!have.matches("\\d+") || Long.parseLong(have) < Long.parseLong(r[0]) || Long.parseLong(have) > Long.parseLong(r[1])) return false;
            } else if (want.contains(",")) { // one of a list: "71, 72"
                if (!java.util.Arrays.asList(want.split("\\s*,\\s*")).contains(have)) return false;
            } else if (!want.equals(have)) {
                return false;
            }
        }
        return true;
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> all, Req req) {
        int page = toInt(req.s("page"), 1), size = toInt(req.s("pagesize"), toInt(req.s("pagezise"), 0));
        if (size <= 0) return all;
        int from = Math.min(all.size(), Math.max(0, page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A list goes under "list" (with count and total) unless the rule names other wrappers. */
    static Object wrap(String[] rule, Object value) {
        String names = opt(rule, "wrap");
        if (".".equals(names)) return value;
        Map<String, Object> out = new LinkedHashMap<>();
        for (String name : (names == null ? "list" : names).split(",")) out.put(name, value);
        if (value instanceof List) {
            out.put("total", ((List<?>) value).size());
            out.put("count", ((List<?>) value).size());
        }
        return out;
    }

    static void assign(Map<String, Object> item, String sets) {
        if (sets == null) return;
        for (String s : sets.split(",")) {
            String[] kv = s.split(":");
            item.put(kv[0], kv[1].matches("-?\\d+") ? (Object) Long.parseLong(kv[1]) : kv[1]);
        }
    }

    static String opt(String[] rule, String name) {
        for (String part : rule) {
            if (part.startsWith(name + "=")) return part.substring(name.length() + 1);
        }
        return null;
    }

    static boolean has(String[] rule, String flag) {
        for (String part : rule) {
            if (part.equals(flag)) return true;
        }
        return false;
    }

    static String str(Object v) {
        if (v == null) return "";
        if (v instanceof Double && (Double) v % 1 == 0) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    static int toInt(String s, int orElse) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return orElse;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- files and transport ----

    Object[] serveFile(String method, String path, byte[] body) {
        synchronized (this) {
            if (!method.equals("GET")) {
                files.put(path, body);
                return new Object[]{200, "text/plain", ("http://localhost:" + port() + path).getBytes(StandardCharsets.UTF_8)};
            }
            byte[] file = files.get(path);
            if (file == null) return new Object[]{404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8)};
            String type = URLConnection.guessContentTypeFromName(path);
            return new Object[]{200, type == null ? "application/octet-stream" : type, file};
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; ) {
            body.write(in.readNBytes(size));
            readLine(in);
        }
        while (!readLine(in).isEmpty()) {
            // trailers
        }
        return body.toByteArray();
    }
}
