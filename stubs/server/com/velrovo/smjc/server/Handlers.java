package com.velrovo.smjc.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The paths of StubServer.RULES that are more than storing and reading back items. */
class Handlers {

    static Object call(StubServer s, String name, StubServer.Req req) {
        switch (name) {
            case "sendsms": {
                String phone = phone(req);
                String code = String.format("%04d", s.random.nextInt(10000));
                s.codes.put(phone, code);
                System.out.println("StubServer SMS code for " + phone + ": " + code);
                req.msg = "验证码已发送";
                return map();
            }
            case "codelogin": {
                String phone = phone(req);
                checkCode(s, phone, req.s("captcha"));
                Map<String, Object> user = s.find("user", "phone_mob", phone);
                return session(user != null ? user : register(s, phone));
            }
            case "login": {
                String phone = phone(req);
                if (req.s("pwd").isEmpty()) throw StubServer.fail("请输入密码");
                Map<String, Object> user = s.find("user", "phone_mob", phone);
                if (user == null) throw StubServer.fail("该手机号未注册");
                if (!req.s("pwd").equals(StubServer.str(user.get("pwd")))) throw StubServer.fail("密码错误");
                return session(user);
            }
            case "resetpwd": {
                String phone = phone(req);
                if (req.s("pwd").isEmpty()) throw StubServer.fail("请输入密码");
                checkCode(s, phone, req.s("captcha"));
                Map<String, Object> user = s.find("user", "phone_mob", phone);
                if (user == null) user = register(s, phone);
                user.put("pwd", req.s("pwd"));
                return session(user);
            }
            case "userchange":
                if (req.p.containsKey("captcha")) {
                    checkCode(s, StubServer.str(req.user.get("phone_mob")), req.s("captcha"));
                    s.items("user").remove(req.user);
                    return map();
                }
                req.p.forEach((k, v) -> { // the app sends whole forms: a field left empty is not changed
                    if (!k.equals("user_id") && !k.equals("token") && !k.equals("pwd") && !"".equals(v)) req.user.put(k, v);
                });
                return map();
            case "mine":
                return map("info", userInfo(req.user), "is_vip", req.user.get("is_vip"), "vip_open_time", req.user.getOrDefault("vip_open_time", ""),
                        "msg", unread(s), "price", req.s("type").matches("[45]") ? sum(earnings(s, req)) : 0);
            case "revenue": {
                List<Map<String, Object>> earned = earnings(s, req);
                return map("list", StubServer.page(earned, req), "price", balance(s, req),
                        "alipay", req.user.getOrDefault("alipay", ""));
            }
            case "cashout": {
                double price;
                try {
                    price = Double.parseDouble(req.s("price"));
                } catch (NumberFormatException e) {
                    throw StubServer.fail("提现金额有误");
                }
                if (StubServer.str(req.user.get("alipay")).isEmpty()) throw StubServer.fail("请先绑定支付宝");
                if (price < 10) throw StubServer.fail("提现金额不能小于10元");
                if (price > balance(s, req)) throw StubServer.fail("可提现金额不足");
                Map<String, Object> cash = s.save("financewithdraw", "id", "", req);
                cash.put("price", price);
                cash.put("status", 0L);
                cash.put("p_name", "提现到支付宝 " + req.user.get("alipay"));
                req.msg = "提现申请已提交";
                return map();
            }
            case "cashrecords": {
                List<Map<String, Object>> cashed = cashed(s, req);
                List<Map<String, Object>> newest = new ArrayList<>();
                for (Map<String, Object> c : s.select(new String[]{"", "", "financewithdraw"}, req)) newest.add(0, c);
                return map("list", StubServer.page(newest, req), "price", sum(cashed));
            }
            case "seting":
                return map("info", own(s, "seting", req));
            case "setingchange":
                own(s, "seting", req).putAll(req.p);
                return map();
            case "home": {
                Map<String, Object> home = map("article_list", s.items("eborarticle"), "banner", s.items("banner"),
                        "hot_list", hot(s), "goodsdynamic", s.items("dynamic"), "unread", unread(s));
                if (!s.items("advert").isEmpty()) home.put("adv_banner", s.items("advert").get(0));
                if (req.user != null) {
                    home.put("is_vip", req.user.get("is_vip"));
                    home.put("is_hobby", req.user.get("is_hobby"));
                }
                return home;
            }
            case "update": {
                List<Map<String, Object>> versions = s.items("version");
                Map<String, Object> latest = versions.isEmpty() ? null : versions.get(versions.size() - 1);
                // The app sends its version name ("1.0") as now.
                if (latest == null || newer(StubServer.str(latest.get("version_name")), req.s("now")) <= 0) throw StubServer.fail("已是最新版本");
                return latest;
            }
            case "goodslist": {
                if (!req.s("search").isEmpty() && s.find("search", "keyword", req.s("search")) == null) {
                    s.save("search", "keyword", "", req).put("keyword", req.s("search"));
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> goods : s.items("goods")) {
                    String text = StubServer.str(goods.get("goods_name")) + StubServer.str(goods.get("brand"));
                    if (!text.contains(req.s("search")) || !StubServer.matches(goods, "industry_id", req)) continue;
                    Map<String, Object> copy = new LinkedHashMap<>(goods);
                    copy.put("is_monitor", monitored(s, req, goods.get("goods_name")) == null ? 0 : 1);
                    list.add(copy);
                }
                return map("list", StubServer.page(list, req), "total", list.size(), "search", req.s("search"));
            }
            case "delsearch":
                s.items("search").removeIf(i -> s.owns(req, i, false) && (req.s("keyword").isEmpty() || req.s("keyword").equals(i.get("keyword"))));
                // fall through: answers the history that is left
            case "hotsearch": {
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> i : s.items("search")) {
                    if (s.owns(req, i, false)) mine.add(0, i.get("keyword"));
                }
                return map("history_list", mine, "list", hot(s));
            }
            case "monitortoggle": {
                Map<String, Object> item = monitored(s, req, req.s("goods_name"));
                if (item != null) {
                    s.items("goodsmonitor").remove(item);
                } else {
                    s.save("goodsmonitor", "m_id", "", req);
                }
                return map();
            }
            case "monitorlist": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> m : s.items("goodsmonitor")) {
                    if (!s.owns(req, m, false)) continue;
                    Map<String, Object> row = new LinkedHashMap<>(m);
                    Map<String, Object> chart = chart(s, StubServer.str(m.get("goods_name")));
                    long themes = 0;
                    for (Map<String, Object> g : brandGoods(s, StubServer.str(m.get("goods_name")))) themes += list(g.get("theme_array")).size();
                    row.put("total", chart.get("total"));
                    row.put("gn_total", list(chart.get("goods_array")).size());
                    row.put("theme_total", themes);
                    row.put("region_total", list(chart.get("region_array")).size());
                    row.put("media_total", list(chart.get("media_array")).size());
                    list.add(row);
                }
                return map("list", StubServer.page(list, req), "m_total", list.size(), "md_total", s.items("dynamic").size());
            }
            case "echart": {
                Map<String, Object> chart = chart(s, req.s("keyword"));
                chart.remove("total");
                return map("list", chart);
            }
            case "feed": {
                List<Map<String, Object>> newest = new ArrayList<>(s.items("dynamic"));
                java.util.Collections.reverse(newest);
                return map("list", StubServer.page(newest, req), "unread", unread(s), "is_vip", req.user.get("is_vip"),
                        "m_total", s.select(new String[]{"", "", "goodsmonitor"}, req).size(), "md_total", s.items("dynamic").size());
            }
            case "dayreport": {
                Map<String, Object> day = s.keyed(new String[]{"", "", "dynamic", "all"}, req, new String[]{"md_id", "id"});
                List<Map<String, Object>> rows = new ArrayList<>();
                for (String word : StubServer.str(day.get("keyword")).split("、")) {
                    for (Map<String, Object> g : brandGoods(s, word)) {
                        for (Object t : list(g.get("theme_array"))) {
                            Map<?, ?> theme = (Map<?, ?>) t;
                            rows.add(map("goods_name", g.get("goods_name"), "theme", theme.get("theme"), "path", g.getOrDefault("images_water", ""),
                                    "region_name", String.join("、", strings(theme.get("region_name"))),
                                    "media_name", String.join("、", strings(theme.get("media_name"))), "local_address", day.getOrDefault("address", "")));
                        }
                    }
                }
                return map("info", reportInfo(day), "list", StubServer.page(rows, req));
            }
            case "weekreport": {
                Map<String, Object> week = s.keyed(new String[]{"", "", "dynamic", "all"}, req, new String[]{"md_id", "id"});
                Map<String, Map<String, Object>> industries = new LinkedHashMap<>();
                List<Map<String, Object>> goods = new ArrayList<>();
                for (String word : StubServer.str(week.get("keyword")).split("、")) goods.addAll(brandGoods(s, word));
                for (Map<String, Object> g : goods) {
                    String id = StubServer.str(g.get("industry_id"));
                    Map<String, Object> ind = industries.computeIfAbsent(id, k -> map("industry_id", List.of(StubServer.toInt(k, 0)),
                            "industry_name", g.get("industry_name"), "parent_id", StubServer.toInt(k, 0), "total", 0L));
                    ind.put("total", (Long) ind.get("total") + 1);
                }
                String wanted = req.s("industry_id").equals("0") && !industries.isEmpty() ? industries.keySet().iterator().next() : req.s("industry_id");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> g : goods) {
                    if (!wanted.equals(StubServer.str(g.get("industry_id")))) continue;
                    rows.add(map("goods_name", g.get("goods_name"), "children", List.of(map("goods_name", g.get("goods_name"),
                            "theme_array", list(g.get("theme_array")), "theme_total", list(g.get("theme_array")).size()))));
                }
                return map("info", reportInfo(week), "industry", new ArrayList<>(industries.values()), "list", rows);
            }
            case "hobbysave": {
                Map<String, Object> hobby = own(s, "hobby", req);
                hobby.putAll(req.p);
                req.user.put("is_hobby", 1L);
                return call(s, "hobby", req);
            }
            case "hobby": {
                Map<String, Object> hobby = own(s, "hobby", req);
                List<Object> goods = new ArrayList<>();
                Object names = hobby.getOrDefault("goods_name", new ArrayList<>());
                for (Object n : (List<?>) names) goods.add(map("goods_name", n, "is_select", 1L));
                return map("region_list", chosen(s, "region", "region_id", hobby.get("region_list")),
                        "industry_list", chosen(s, "industry", "industry_id", hobby.get("industry_list")),
                        "media_list", chosen(s, "media", "media_area", hobby.get("media_list")),
                        "type_list", chosen(s, "hobbytype", "t_id", hobby.get("type_list")), "goods_name", names, "list", goods);
            }
            case "orderdetail": {
                Map<String, Object> order = s.keyed(new String[]{"", "", "order"}, req, new String[]{"order_id"});
                Map<String, Object> info = new LinkedHashMap<>();
                order.forEach((k, v) -> {
                    if (v instanceof Map) ((Map<?, ?>) v).forEach((k2, v2) -> info.put(String.valueOf(k2), v2));
                    else if (!(v instanceof List)) info.put(k, v);
                });
                // A field the form left empty is one the backend fills in (a code, a count): the app reads it as absent.
                info.values().removeIf(""::equals);
                Map<String, Object> out = map("order_info", info, "modetype", order.getOrDefault("type_list", new ArrayList<>()));
                for (String k : Arrays.asList("region_list", "advisory_detail", "censor_detail", "type_list")) {
                    if (order.get(k) instanceof List && !((List<?>) order.get(k)).isEmpty()) out.putIfAbsent("detail", order.get(k));
                }
                out.putIfAbsent("detail", new ArrayList<>());
                if (order.get("censor_detail") == out.get("detail")) {
                    List<Object> groups = new ArrayList<>();
                    for (Object c : (List<?>) out.get("detail")) {
                        Map<?, ?> item = (Map<?, ?>) c;
                        groups.add(map("name", item.get("label"), "total_price", item.get("price"), "children", item.get("detail") == null ? new ArrayList<>() : item.get("detail")));
                    }
                    out.put("detail", groups);
                }
                Map<String, Object> address = s.find("address", "a_id", StubServer.str(order.get("a_id")));
                if (address != null && s.owns(req, address, false)) out.put("address", address);
                return out;
            }
            case "defaultaddress": {
                Map<String, Object> first = null;
                for (Map<String, Object> a : s.items("address")) {
                    if (!s.owns(req, a, false)) continue;
                    if (first == null || "1".equals(StubServer.str(a.get("is_default")))) first = a;
                }
                return first == null ? map("content", "") : map("content", "", "info", first);
            }
            case "addresssave": {
                if ("1".equals(req.s("is_default"))) {
                    for (Map<String, Object> a : s.items("address")) if (s.owns(req, a, false)) a.put("is_default", 0L);
                }
                return map("a_id", s.save("address", "a_id", req.s("a_id"), req).get("a_id"));
            }
            case "invoicesave": {
                for (String id : req.s("order_id").split(",")) {
                    Map<String, Object> order = s.find("order", "order_id", id.trim());
                    if (order == null || !s.owns(req, order, false)) throw StubServer.fail("订单不存在");
                    order.put("invoiced", 1L);
                }
                s.save("invoice", "id", "", req).put("status", 0L);
                return map();
            }
            case "invoiceorders": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> o : s.select(new String[]{"", "", "order"}, req)) {
                    String status = StubServer.str(o.get("status"));
                    if ((status.equals("5") || status.equals("6")) && o.get("invoiced") == null && ofPage(req, o)) list.add(o);
                }
                return map("list", StubServer.page(list, req));
            }
            case "contracts": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> o : s.select(new String[]{"", "", "order", "has=contract_path"}, req)) {
                    if (ofPage(req, o)) list.add(o);
                }
                return map("list", StubServer.page(list, req));
            }
            case "pay":
                throw StubServer.fail("未支付：本地服务不收款");
            case "checkstore":
                if (req.s("store_name").isEmpty()) throw StubServer.fail("请输入企业名称");
                if (s.find("store", "store_name", req.s("store_name")) != null) throw StubServer.fail("企业名称已存在");
                return map();
            case "storesave": {
                call(s, "checkstore", req);
                Map<String, Object> store = s.save("store", "store_id", "", req);
                req.user.put("store_id", store.get("store_id"));
                store.put("_store", store.get("store_id"));
                store.put("uuid", store.get("store_id"));
                return map("store_id", store.get("store_id"));
            }
            case "storesearch": {
                // type 1: the companies the user works for, each with its packages (the tasks a capture goes to)
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> store : s.select(new String[]{"", "", "store", "all", "match=search~store_name"}, req)) {
                    if (req.s("type").equals("1") && !StubServer.str(store.get("store_id")).equals(StubServer.str(req.user.get("store_id")))) continue;
                    Map<String, Object> copy = new LinkedHashMap<>(store);
                    copy.put("package_list", s.select(new String[]{"", "", "package", "store"}, storeReq(store)));
                    list.add(copy);
                }
                return map("list", list, "search", req.s("search"));
            }
            case "storebind": {
                Map<String, Object> store = s.find("store", "uuid", req.s("uuid"));
                if (store == null) throw StubServer.fail("企业不存在");
                req.user.put("store_id", store.get("store_id"));
                Map<String, Object> member = s.save("storetouser", "id", "", req);
                member.put("nick_name", req.user.get("nick_name"));
                member.put("phone_mob", req.user.get("phone_mob"));
                return map("list", List.of(store));
            }
            case "recycle": {
                Map<String, Object> record = s.keyed(new String[]{"", "", "record", "store"}, req, new String[]{"id", "tg_id"});
                s.items("record").remove(record);
                s.items("recycle").add(record);
                return map();
            }
            case "packgoods": {
                for (String id : req.s("tg_id").split(",")) {
                    s.save("packagegoods", "id", "", req).put("tg_id", id.trim());
                }
                return map();
            }
            case "packagerecords":
                return map("list", StubServer.page(packaged(s, req), req), "filter", new ArrayList<>(), "total", packaged(s, req).size());
            case "packagealbums":
                return map("list", albums(packaged(s, req)));
            case "checkvalidity":
                for (String id : req.s("pids").split(",")) {
                    if (s.find("package", "p_id", id.trim()) == null) throw StubServer.fail("套餐不存在");
                }
                return map("status", 1L, "msg", "");
            case "albumfilter": {
                List<Object> packages = new ArrayList<>();
                for (Map<String, Object> p : s.select(new String[]{"", "", "package"}, req)) {
                    packages.add(map("tpt_id", p.get("p_id"), "tpt_name", p.get("package_name"), "task_list", new ArrayList<>()));
                }
                return map("filter", new ArrayList<>(), "tptinfo", packages);
            }
            case "albums": {
                List<Map<String, Object>> groups = albums(s.select(new String[]{"", "", "record", "match=origin_type,th_id,media_area,media_id,album_id,status"}, req));
                return map("list", StubServer.page(groups, req), "count", groups.size(), "total", groups.size(), "filter", new ArrayList<>());
            }
            case "sharecreate": {
                Map<String, Object> share = s.save("share", "id", "", req);
                share.put("captcha", String.format("%06d", s.random.nextInt(1000000)));
                share.put("smzh_share", share.get("captcha"));
                share.put("add_time", System.currentTimeMillis() / 1000);
                share.put("expired_time", System.currentTimeMillis() / 1000 + 86400 * Long.parseLong("0" + req.s("day")));
                share.put("link", "http://localhost:" + s.port() + "/share/" + share.get("captcha"));
                Map<String, Object> pack = s.find("package", "p_id", req.s("p_id"));
                if (pack != null) share.put("package_name", pack.get("package_name"));
                return map("captcha", share.get("captcha"), "link", share.get("link"));
            }
            case "observe": {
                Map<String, Object> share = s.find("share", "captcha", req.s("captcha"));
                if (share == null) throw StubServer.fail("分享码无效");
                String log = StubServer.str(share.get("p_id")).matches("0?") ? "sharereportlog" : "sharestorelog";
                if (s.find(log, "sp_id", StubServer.str(share.get("id"))) == null) {
                    Map<String, Object> entry = s.save(log, "id", "", req);
                    share.forEach((k, v) -> {
                        if (!k.startsWith("_") && !k.equals("id")) entry.put(k, v);
                    });
                    entry.put("sp_id", share.get("id"));
                }
                Map<String, Object> store = new LinkedHashMap<>();
                Map<String, Object> company = s.find("store", "store_id", StubServer.str(share.get("_store")));
                if (company != null) store.putAll(company);
                store.put("add_time", share.get("add_time"));
                Map<String, Object> pack = s.find("package", "p_id", StubServer.str(share.get("p_id")));
                List<Object> list = pack == null ? new ArrayList<>() : List.of(pack);
                return map("share_info", share, "store_info", store, "list", list, "total", list.size());
            }
            case "upload":
                for (Object o : (List<?>) req.p.getOrDefault("list", new ArrayList<>())) {
                    StubServer.Req one = new StubServer.Req();
                    one.user = req.user;
                    one.p.putAll((Map<String, Object>) o);
                    Map<String, Object> record = s.save("record", "id", "", one);
                    record.put("status", 0L);
                    record.putIfAbsent("monitor_time", System.currentTimeMillis() / 1000);
                    record.put("tg_id", record.get("id"));
                    Object images = record.get("images");
                    String cover = one.s("cover_image");
                    if (cover.isEmpty() && images instanceof List && !((List<?>) images).isEmpty()) {
                        cover = StubServer.str(((Map<?, ?>) ((List<?>) images).get(0)).get("path"));
                    }
                    record.put("path", cover);
                    record.put("image", cover);
                }
                return map();
            case "taskname": {
                List<Object> names = new ArrayList<>();
                for (String id : req.s("ids").split(",")) {
                    Map<String, Object> task = s.find("taskfulltime", "tft_id", id.trim());
                    if (task == null) task = s.find("taskhand", "th_id", id.trim());
                    if (task != null) names.add(map("task_id", Long.parseLong(id.trim()), "name", task.get("name"),
                            "end_time", task.getOrDefault("end_time", ""), "is_expire", task.getOrDefault("is_expire", 0L)));
                }
                return names;
            }
            case "follow": {
                Map<String, Object> task = s.keyed(new String[]{"", "", "taskfulltime", "all"}, req, new String[]{"tft_id"});
                task.put("is_follow", req.s("status").equals("1") ? 1L : 0L);
                return map("list", s.select(new String[]{"", "", "taskfulltime", "all", "match=is_follow"}, req));
            }
            default:
                return counts(s, req);
        }
    }

    /** Compares two dotted version names part by part as numbers: "1.10" is newer than "1.9". */
    static int newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? StubServer.toInt(x[i], 0) : 0, i < y.length ? StubServer.toInt(y[i], 0) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** Figures the dashboards show, counted from the records of the user (or of the company). */
    static Map<String, Object> counts(StubServer s, StubServer.Req req) {
        List<Map<String, Object>> records = s.select(new String[]{"", "", "record", req.path.startsWith("/v141/store/") ? "store" : "",
                "match=th_id,user_id,media_area,media_id"}, req);
        String today = StubServer.now().substring(0, 10), month = today.substring(0, 7);
        long img = 0, video = 0, todayImg = 0, todayVideo = 0, thisMonth = 0, passed = 0, failed = 0;
        for (Map<String, Object> r : records) {
            boolean isVideo = "2".equals(StubServer.str(r.get("type")));
            boolean isToday = StubServer.str(r.get("add_time")).startsWith(today);
            if (isVideo) video++; else img++;
            if (isToday && isVideo) todayVideo++;
            if (isToday && !isVideo) todayImg++;
            if (StubServer.str(r.get("add_time")).startsWith(month)) thisMonth++;
            if ("1".equals(StubServer.str(r.get("status")))) passed++;
            if ("2".equals(StubServer.str(r.get("status")))) failed++;
        }
        double price = sum(earnings(s, req));
        List<Map<String, Object>> stations = new ArrayList<>();
        for (Map<String, Object> apply : s.select(new String[]{"", "", "taskstationapply"}, req)) {
            Map<String, Object> station = s.find("taskstation", "ts_id", StubServer.str(apply.get("ts_id")));
            if (station != null) stations.add(station);
        }
        Map<String, Object> store = s.find("store", "store_id", StubServer.str(req.user.get("store_id")));
        Object line = req.path.endsWith("getechartsline") ? new ArrayList<>() : map("key", new ArrayList<>(), "value", new ArrayList<>());
        return map("total", (long) records.size(), "all_img", img, "all_video", video, "today_img", todayImg, "today_video", todayVideo,
                "day_total", todayImg + todayVideo, "month_total", thisMonth, "pass_total", passed, "failed_total", failed,
                "execute_total", (long) records.size(), "now_date", today, "user_name", req.user.get("user_name"),
                "price", price, "user_info", userInfo(req.user), "store_info", store == null ? map() : store,
                "goods_line", line, "media_array", new ArrayList<>(), "filter", new ArrayList<>(), "media_camera", new ArrayList<>(),
                "tation_list", stations, "station_list", stations, "user_list", List.of(userInfo(req.user)),
                "tation_info", stations.isEmpty() ? map() : stations.get(0), "banner", s.items("banner"));
    }

    /** The revenue the backend credited to the user (finance items naming their user_id). */
    static List<Map<String, Object>> earnings(StubServer s, StubServer.Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : s.items("finance")) {
            if (StubServer.str(f.get("user_id")).equals(StubServer.str(req.user.get("user_id")))) out.add(f);
        }
        return out;
    }

    /** The user's cash-outs that were not refused (status 2), which the balance no longer holds. */
    static List<Map<String, Object>> cashed(StubServer s, StubServer.Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.select(new String[]{"", "", "financewithdraw"}, req)) {
            if (!"2".equals(StubServer.str(c.get("status")))) out.add(c);
        }
        return out;
    }

    static double balance(StubServer s, StubServer.Req req) {
        return Math.round((sum(earnings(s, req)) - sum(cashed(s, req))) * 100) / 100.0;
    }

    static double sum(List<Map<String, Object>> items) {
        double total = 0;
        for (Map<String, Object> i : items) total += Double.parseDouble("0" + StubServer.str(i.get("price")));
        return Math.round(total * 100) / 100.0;
    }

    /** A request made as a member of the store (its _store), to select the company's items. */
    static StubServer.Req storeReq(Map<String, Object> store) {
        StubServer.Req as = new StubServer.Req();
        as.user = map("user_id", -1L, "store_id", store.get("store_id"));
        return as;
    }

    static void newOrder(StubServer s, Map<String, Object> order) {
        order.put("order_sn", StubServer.now().replaceAll("\\D", "") + order.get("order_id"));
        order.put("countdown_time", System.currentTimeMillis() / 1000 + 30 * 60);
        order.put("tips", 0L);
        Map<String, Object> plan = s.find("vipplan", "vc_id", StubServer.str(order.get("vc_id")));
        order.put("pay_price", plan != null ? plan.get("price") : order.getOrDefault("pay_price", "0.00"));
    }

    /** Whether an order is of the services of a mine page ("type" 1 opinion, 2 third-party, 3 self-monitoring), as the order lists tab them. */
    static boolean ofPage(StubServer.Req req, Map<String, Object> order) {
        String types = req.s("type").equals("1") ? "2" : req.s("type").equals("2") ? "1,3,4,5,6" : req.s("type").equals("3") ? "7,8" : null;
        return types == null || Arrays.asList(types.split(",")).contains(StubServer.str(order.get("type")));
    }

    static List<Map<String, Object>> packaged(StubServer s, StubServer.Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> pg : s.items("packagegoods")) {
            if (!req.s("p_id").equals(StubServer.str(pg.get("p_id")))) continue;
            Map<String, Object> record = s.find("record", "id", StubServer.str(pg.get("tg_id")));
            if (record != null) out.add(record);
        }
        return out;
    }

    /** Records grouped by album, in the shapes the album lists read (id/name, children, list). */
    static List<Map<String, Object>> albums(List<Map<String, Object>> records) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> r : records) {
            String name = StubServer.str(r.get("album_name"));
            Map<String, Object> g = groups.computeIfAbsent(StubServer.str(r.get("album_id")) + "/" + name, k -> map(
                    "id", r.getOrDefault("album_id", 0L), "album_id", r.getOrDefault("album_id", 0L), "name", name, "album_name", name,
                    "title", name, "cover_image", r.get("path"), "path", r.get("path"), "origin_type", r.getOrDefault("origin_type", 0L),
                    "children", new ArrayList<>()));
            ((List<Object>) g.get("children")).add(r);
        }
        for (Map<String, Object> g : groups.values()) {
            g.put("list", g.get("children"));
            g.put("total", ((List<?>) g.get("children")).size());
            g.put("count", ((List<?>) g.get("children")).size());
        }
        return new ArrayList<>(groups.values());
    }

    /** The catalog of a resource, each item marked is_select when its key is among the ids "1,2". */
    static List<Object> chosen(StubServer s, String res, String key, Object ids) {
        List<String> picked = Arrays.asList(String.valueOf(ids == null ? "" : ids).split(","));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : s.items(res)) {
            Map<String, Object> copy = new LinkedHashMap<>(item);
            copy.put("is_select", picked.contains(StubServer.str(item.get(key))) ? 1L : 0L);
            out.add(copy);
        }
        return out;
    }

    /** The goods whose name or brand holds the word, as the brand search finds them. */
    static List<Map<String, Object>> brandGoods(StubServer s, String word) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : s.items("goods")) {
            if ((StubServer.str(g.get("goods_name")) + StubServer.str(g.get("brand"))).contains(word)) out.add(g);
        }
        return out;
    }

    /** A brand's monitoring charts, summed over its goods: the daily line, each goods' share, scenes and cities in percent. */
    static Map<String, Object> chart(StubServer s, String keyword) {
        Map<String, Double> line = new LinkedHashMap<>(), media = new LinkedHashMap<>(), region = new LinkedHashMap<>();
        List<Object> goodsArray = new ArrayList<>();
        double total = 0;
        for (Map<String, Object> g : brandGoods(s, keyword)) {
            double n = number(g.get("total"));
            total += n;
            goodsArray.add(map("goods_name", g.get("goods_name"), "name", g.get("brand"), "total", (long) n, "value", StubServer.str((long) n)));
            Map<?, ?> gl = g.get("goods_line") instanceof Map ? (Map<?, ?>) g.get("goods_line") : map();
            List<String> keys = strings(gl.get("key"));
            List<String> values = strings(gl.get("value"));
            for (int i = 0; i < Math.min(keys.size(), values.size()); i++) line.merge(keys.get(i), number(values.get(i)), Double::sum);
            for (Object m : list(g.get("media_array"))) media.merge(StubServer.str(((Map<?, ?>) m).get("name")), number(((Map<?, ?>) m).get("total")), Double::sum);
            for (Object r : list(g.get("region_array"))) region.merge(StubServer.str(((Map<?, ?>) r).get("name")), number(((Map<?, ?>) r).get("value")), Double::sum);
        }
        List<Long> lineValues = new ArrayList<>();
        line.values().forEach(v -> lineValues.add(v.longValue()));
        return map("total", (long) total, "goods_array", goodsArray, "goods_line", map("key", new ArrayList<>(line.keySet()), "value", lineValues),
                "media_array", shares(media, "name"), "region_array", shares(region, "name"));
    }

    /** Counts by name as rows of name, total and percent value. */
    static List<Object> shares(Map<String, Double> counts, String nameField) {
        double sum = counts.values().stream().mapToDouble(Double::doubleValue).sum();
        List<Object> out = new ArrayList<>();
        counts.forEach((name, n) -> out.add(map(nameField, name, "total", n.longValue(),
                "value", String.format(java.util.Locale.ROOT, "%.2f", sum == 0 ? 0 : n * 100 / sum))));
        return out;
    }

    /** A feed entry as a report's header: its date as epoch seconds, as the report models read it. */
    static Map<String, Object> reportInfo(Map<String, Object> dynamic) {
        Map<String, Object> info = new LinkedHashMap<>(dynamic);
        String time = StubServer.str(dynamic.get("add_time"));
        if (time.length() >= 10 && !time.matches("\\d+")) {
            info.put("add_time", java.time.LocalDate.parse(time.substring(0, 10)).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        }
        return info;
    }

    static List<?> list(Object v) {
        return v instanceof List ? (List<?>) v : new ArrayList<>();
    }

    static List<String> strings(Object v) {
        List<String> out = new ArrayList<>();
        for (Object o : list(v)) out.add(StubServer.str(o));
        return out;
    }

    static double number(Object v) {
        try {
            return Double.parseDouble(StubServer.str(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> monitored(StubServer s, StubServer.Req req, Object goodsName) {
        for (Map<String, Object> m : s.items("goodsmonitor")) {
            if (s.owns(req, m, false) && StubServer.str(goodsName).equals(StubServer.str(m.get("goods_name")))) return m;
        }
        return null;
    }

    static List<Object> hot(StubServer s) {
        List<Object> words = new ArrayList<>();
        for (Map<String, Object> i : s.items("search")) {
            if (!words.contains(i.get("keyword"))) words.add(i.get("keyword"));
        }
        return words.subList(0, Math.min(10, words.size()));
    }

    static long unread(StubServer s) {
        return s.items("dynamic").stream().filter(d -> !"1".equals(StubServer.str(d.get("is_read")))).count();
    }

    /** The user's single item of a resource (settings, hobbies), made on first use. */
    static Map<String, Object> own(StubServer s, String res, StubServer.Req req) {
        for (Map<String, Object> i : s.items(res)) {
            if (s.owns(req, i, false)) return i;
        }
        StubServer.Req empty = new StubServer.Req();
        empty.user = req.user;
        Map<String, Object> item = s.save(res, "id", "", empty);
        item.put("phone_mob", req.user.get("phone_mob"));
        item.remove("add_time");
        return item;
    }

    static String phone(StubServer.Req req) {
        String phone = req.s("phone_mob").trim();
        if (phone.isEmpty()) throw StubServer.fail("请输入手机号");
        return phone;
    }

    static void checkCode(StubServer s, String phone, String code) {
        if (code.isEmpty()) throw StubServer.fail("请输入验证码");
        if (!code.equals(s.codes.get(phone))) throw StubServer.fail("验证码错误");
        s.codes.remove(phone);
    }

    static Map<String, Object> register(StubServer s, String phone) {
        long id = s.nextId("user");
        Map<String, Object> user = map("user_id", id, "phone_mob", phone, "nick_name", "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "user_name", "", "portrait", "", "is_hobby", 0L, "is_vip", 0L, "login_count", 0L, "store_id", 0L);
        s.items("user").add(user);
        return user;
    }

    static Map<String, Object> session(Map<String, Object> user) {
        user.put("token", UUID.randomUUID().toString());
        user.put("login_count", Long.parseLong(StubServer.str(user.get("login_count"))) + 1);
        return userInfo(user);
    }

    static Map<String, Object> userInfo(Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>(user);
        info.remove("pwd");
        return info;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
