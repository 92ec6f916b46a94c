/*
 * Answers the app's requests in a local imitation of its backend. call switches on a path name and
 * reads or writes the items, SMS codes and files held by StubServer. It returns maps or lists, or
 * throws StubServer.fail with the message the app shows. Some cases re-enter call: hobbysave
 * answers as hobby, storesave runs checkstore first, and sharedrecords and sharedalbums run the
 * package cases once the caller has opened the task. The static helpers below work out balances,
 * chart shares, coupon counts and order prices again from the stored items on every request.
 */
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
                // No text message is sent. The four-digit code is printed to standard output and
                // kept in s.codes under the phone. checkCode compares it there and removes it
                // after one correct use, so every later step needs a fresh sendsms.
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
                String portrait = StubServer.str(req.user.get("portrait")); // an uploaded file's object key: the URL it is served at
                if (!portrait.isEmpty() && !portrait.matches("https?://.*")) req.user.put("portrait", s.url() + "oss/" + portrait.replaceFirst("^/", ""));
                return map();
            case "mine": { // with the page's orders (lable_1; lable_2 waiting for payment, status 3) and report batches (lable_3; lable_4 sent, status 1)
                long orders = 0, unpaid = 0, reports = 0, sent = 0;
                Object newest = 0L; // the kind of the newest order, whose tab the order list opens on
                for (Map<String, Object> o : s.select(new String[]{"", "", "order"}, req)) {
                    if (!ofPage(req, o)) continue;
                    orders++;
                    if ("3".equals(StubServer.str(o.get("status")))) unpaid++;
                    newest = o.get("type");
                }
                for (Map<String, Object> r : s.select(new String[]{"", "", "reportbatch"}, req)) {
                    if (!ofPage(req, r)) continue;
                    reports++;
                    if ("1".equals(StubServer.str(r.get("status")))) sent++;
                }
                return map("info", userInfo(req.user), "is_vip", req.user.get("is_vip"), "vip_open_time", req.user.getOrDefault("vip_open_time", ""),
                        "msg", unread(s, req), "price", req.s("type").matches("[45]") ? sum(earnings(s, req)) : 0,
                        "lable_1", orders, "lable_2", unpaid, "lable_3", reports, "lable_4", sent, "pay_order_type", newest);
            }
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
                // The caller's brand dynamics: the goods of the brands they monitor, and the feed reports on them the caller has not read.
                List<Object> goods = new ArrayList<>();
                for (String n : monitoredNames(s, req)) {
                    for (Map<String, Object> g : brandGoods(s, n)) {
                        goods.add(map("goods_name", g.get("goods_name"), "adv_name", g.get("brand"), "monitor_date", g.getOrDefault("monitor_date", ""),
                                "type_name", String.join("、", names(g.get("media_array"))), "total", g.getOrDefault("total", 0L)));
                    }
                }
                Map<String, Object> home = map("article_list", s.items("eborarticle"), "banner", s.items("banner"),
                        "hot_list", hot(s), "goodsdynamic", goods, "unread", unread(s, req));
                // No advert: a banner of id 0, on which the start screen goes to its start page (SplashActivity routes on its id).
                home.put("adv_banner", s.items("advert").isEmpty() ? map("id", 0L) : s.items("advert").get(0));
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
                // search is a keyword (type 1), or a category "A-B" of the pickers: industry A's sub-industry B (type 2), media A's scene B (type 3)
                String type = req.s("type"), sub = req.s("search").substring(req.s("search").indexOf('-') + 1);
                if (!type.matches("[23]") && !req.s("search").isEmpty() && s.find("search", "keyword", req.s("search")) == null) {
                    s.save("search", "keyword", "", req).put("keyword", req.s("search"));
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> goods : s.items("goods")) {
                    String text = StubServer.str(goods.get("goods_name")) + StubServer.str(goods.get("brand"));
                    boolean found = type.equals("2") ? sub.equals(StubServer.str(goods.get("industry_name")))
                            : type.equals("3") ? names(goods.get("media_array")).contains(sub) : text.contains(req.s("search"));
                    if (!found || !StubServer.matches(goods, "industry_id", req) || !inArea(goods, req.s("area")) || !inTime(goods, req.s("monitor_time"))) continue;
                    Map<String, Object> copy = new LinkedHashMap<>(goods);
                    copy.put("is_monitor", monitored(s, req, goods.get("goods_name")) == null ? 0 : 1);
                    for (String picture : new String[]{"images_water", "yuantu"}) copy.putIfAbsent(picture, ""); // a brand entered without a picture has an empty one
                    list.add(copy);
                }
                // order 1/2: monitoring time early or late first; 3/4: most or fewest ads; 5/6: most or fewest ad themes
                int order = StubServer.toInt(req.s("order"), 0);
                if (order > 0 && order < 7) {
                    String by = order < 3 ? "monitor_date" : order < 5 ? "total" : "theme_total";
                    java.util.Comparator<Map<String, Object>> up = order < 3 ? java.util.Comparator.comparing(g -> StubServer.str(g.get(by)))
                            : java.util.Comparator.comparingDouble(g -> number(g.get(by)));
                    list.sort(order == 1 || order == 4 || order == 6 ? up : up.reversed());
                }
                return map("list", StubServer.page(list, req), "total", list.size(), "search", req.s("search"));
            }
            case "imsearch": { // the sub-categories of the pickers whose name or parent's holds the words, keyed "A-B" as the pickers key them
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> parent : s.items(req.path.contains("media") ? "media" : "industry")) {
                    String a = StubServer.str(parent.get("name"));
                    for (String b : names(parent.get("children"))) {
                        if (a.contains(req.s("search")) || b.contains(req.s("search"))) found.add(map("keyword", a + "-" + b, "title", b, "subtitle", a));
                    }
                }
                return map("list", found, "search", req.s("search"));
            }
            case "branddetail": { // the brand, and whether the caller monitors it; within a city or time filter, what its placements there add up to
                Map<String, Object> goods = new LinkedHashMap<>(s.keyed(new String[]{"", "", "goods", "all"}, req, new String[]{"goods_name"}));
                goods.put("is_monitor", monitored(s, req, goods.get("goods_name")) == null ? 0 : 1);
                // region_id: ids of its region_filter ("3,7"); type: the time popup's 1, 2, 3 (within 1, 3, 5 years; 0 all) or "from,to"
                String time = req.s("type").matches("[123]") ? "135".charAt(Integer.parseInt(req.s("type")) - 1) + "年内" : req.s("type").contains(",") ? req.s("type") : "";
                List<String> ids = Arrays.asList(req.s("region_id").split(",")), cities = new ArrayList<>();
                for (Object r : list(goods.get("region_filter"))) if (ids.contains(StubServer.str(((Map<?, ?>) r).get("region_id")))) cities.add(StubServer.str(((Map<?, ?>) r).get("region_name")));
                if (req.s("region_id").isEmpty() && time.isEmpty()) return goods;
                // Each theme row is a placement: a theme over its cities, media and period ("from~to").
                List<Object> themes = new ArrayList<>();
                Map<String, Double> regions = new LinkedHashMap<>(), media = new LinkedHashMap<>();
                java.util.TreeMap<String, Double> days = new java.util.TreeMap<>(); // by first day
                String end = "";
                for (Object t : list(goods.get("theme_array"))) {
                    Map<?, ?> theme = (Map<?, ?>) t;
                    List<String> where = strings(theme.get("region_name"));
                    if (!req.s("region_id").isEmpty()) where.retainAll(cities);
                    if (where.isEmpty() && !req.s("region_id").isEmpty() || !inTime(map("monitor_date", theme.get("monitor_date")), time)) continue;
                    themes.add(theme);
                    where.forEach(c -> regions.merge(c, 1.0, Double::sum));
                    strings(theme.get("media_name")).forEach(m -> media.merge(m, 1.0, Double::sum));
                    String[] period = (StubServer.str(theme.get("monitor_date")) + "~").split("~", -1);
                    days.merge(period[0], 1.0, Double::sum);
                    if (period[period[1].isEmpty() ? 0 : 1].compareTo(end) > 0) end = period[period[1].isEmpty() ? 0 : 1];
                }
                if (themes.isEmpty()) throw StubServer.fail("所选范围内暂无投放");
                List<Long> counts = new ArrayList<>();
                days.values().forEach(n -> counts.add(n.longValue()));
                goods.putAll(map("theme_array", themes, "theme_total", (long) themes.size(), "goods_total", (long) themes.size(), "region_array", shares(regions, "name"),
                        "monitor_date", days.firstKey() + "至" + end,
                        "media_array", shares(media, "name"), "goods_line", map("key", new ArrayList<>(days.keySet()), "value", counts)));
                return goods;
            }
            case "brandexport": { // the brand's placements (theme rows) as a file under oss/, and its address
                Map<String, Object> goods = s.keyed(new String[]{"", "", "goods", "all"}, req, new String[]{"goods_name"});
                StringBuilder csv = new StringBuilder("品牌,主题,投放城市,投放媒体,投放时间\n");
                for (Object t : list(goods.get("theme_array"))) {
                    Map<?, ?> theme = (Map<?, ?>) t;
                    csv.append(String.join(",", StubServer.str(goods.get("goods_name")), StubServer.str(theme.get("theme")), String.join("、", strings(theme.get("region_name"))),
                            String.join("、", strings(theme.get("media_name"))), StubServer.str(theme.get("monitor_date")))).append("\n");
                }
                String key = "oss/export/goods" + goods.get("id") + "-" + System.currentTimeMillis() + ".csv";
                // The export is not uploaded anywhere. It is kept in memory in s.files under "/"
                // plus the key, and the returned path is this server's own URL followed by that
                // key.
                s.files.put("/" + key, csv.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                return map("path", s.url() + key);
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
            case "monitorlist": { // the caller's brands placed in the city sent (region_name)
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> m : s.items("goodsmonitor")) {
                    boolean there = req.s("region_name").isEmpty();
                    for (Map<String, Object> g : brandGoods(s, StubServer.str(m.get("goods_name")))) {
                        for (Object r : list(g.get("region_filter"))) there |= req.s("region_name").equals(StubServer.str(((Map<?, ?>) r).get("region_name")));
                        there |= names(g.get("region_array")).contains(req.s("region_name"));
                    }
                    if (!s.owns(req, m, false) || !there) continue;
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
                return map("list", StubServer.page(list, req), "m_total", list.size(), "md_total", dynamics(s, req).size());
            }
            case "echart": {
                Map<String, Object> chart = chart(s, req.s("keyword"));
                chart.remove("total");
                return map("list", chart);
            }
            case "feed": { // the dynamics of the caller's brands, newest first, each read or not by the caller
                List<Map<String, Object>> newest = new ArrayList<>();
                for (Map<String, Object> d : dynamics(s, req)) {
                    Map<String, Object> row = new LinkedHashMap<>(d);
                    row.remove("read_by");
                    row.put("is_read", read(d, req) ? 1L : 0L);
                    newest.add(0, row);
                }
                return map("list", StubServer.page(newest, req), "unread", unread(s, req), "is_vip", req.user.get("is_vip"),
                        "m_total", s.select(new String[]{"", "", "goodsmonitor"}, req).size(), "md_total", newest.size());
            }
            case "read": { // one dynamic (md_id), or all of the caller's, read by the caller
                if (!req.s("md_id").isEmpty()) s.keyed(new String[]{"", "", "dynamic", "all"}, req, new String[]{"md_id"});
                for (Map<String, Object> d : dynamics(s, req)) {
                    if (!read(d, req) && (req.s("md_id").isEmpty() || req.s("md_id").equals(StubServer.str(d.get("md_id"))))) {
                        ((List<Object>) d.computeIfAbsent("read_by", k -> new ArrayList<>())).add(req.user.get("user_id"));
                    }
                }
                return map();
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
            case "orderlist": { // the user's orders of a type and status, each row labelled with its number, time and what was ordered
                String[] what = {"", "监测点位：%d个", "", "审查素材：%d个", "调研问卷：%d份", "研究事项：%d项"};
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> o : s.select(new String[]{"", "", "order", "match=type,status"}, req)) {
                    Map<String, Object> row = new LinkedHashMap<>(o);
                    int type = StubServer.toInt(StubServer.str(o.get("type")), 0);
                    row.put("label_1", "订单编号：" + StubServer.str(o.get("order_sn")));
                    row.put("label_2", "下单时间：" + StubServer.str(o.get("add_time")));
                    if (type < what.length && number(o.get("qty")) > 0) row.put("label_3", String.format(what[type], (long) number(o.get("qty"))));
                    list.add(row);
                }
                return StubServer.wrap(new String[0], StubServer.page(list, req));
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
                // Payment always fails in this stub. The only place in this code that marks an
                // order paid is newOrder, which gives status 5 to an examination order when the
                // user's coupons cover it.
                throw StubServer.fail("未支付：本地服务不收款");
            case "checkstore":
                if (req.s("store_name").isEmpty()) throw StubServer.fail("请输入企业名称");
                if (s.find("store", "store_name", req.s("store_name")) != null) throw StubServer.fail("企业名称已存在");
                return map();
            case "storesave": {
                call(s, "checkstore", req);
                if (!req.s("wfenter_code").isEmpty()) {
                    Map<String, Object> org = s.find("org", "name", req.s("store_name"));
                    if (org == null || !req.s("wfenter_code").equals(StubServer.str(org.get("wfenter_code")))) throw StubServer.fail("激活码错误");
                }
                req.p.put("phone_mob", req.user.get("phone_mob"));
                Map<String, Object> store = s.save("store", "store_id", "", req);
                req.user.put("store_id", store.get("store_id"));
                store.put("max_total", 1L);
                store.put("_store", store.get("store_id"));
                store.put("uuid", store.get("store_id"));
                return map("store_id", store.get("store_id"));
            }
            case "storeupdate": {
                // Edits the company; a phone and its SMS code hand its management to that phone's user.
                Map<String, Object> store = s.keyed(new String[]{"", "", "store", "store"}, req, new String[]{"store_id"});
                String heir = req.s("phone_mob");
                if (!heir.isEmpty()) {
                    checkCode(s, heir, code(req));
                    Map<String, Object> next = s.find("user", "phone_mob", heir);
                    if (next == null) next = register(s, heir);
                    next.put("store_id", store.get("store_id"));
                    req.user.put("store_id", 0L);
                    store.put("phone_mob", heir);
                    store.put("_uid", next.get("user_id"));
                }
                for (String k : Arrays.asList("store_id", "phone_mob", "captcha", "user_name", "user_id")) req.p.remove(k);
                store.putAll(req.p);
                req.msg = "修改成功";
                return map();
            }
            case "storeapply": {
                // Another user asks to manage the company, with the SMS code its manager's phone got.
                Map<String, Object> store = s.keyed(new String[]{"", "", "store", "all"}, req, new String[]{"store_id"});
                checkCode(s, StubServer.str(store.get("phone_mob")), code(req));
                req.user.put("store_id", store.get("store_id"));
                return map();
            }
            case "storesearch": {
                // type 1: the companies the user works for (their own, those they are staff of), each with its packages (the
                // tasks a capture goes to); a typed name finds any company, as staff pick the one they publish for (storebind)
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> store : s.select(new String[]{"", "", "store", "all", "match=search~store_name"}, req)) {
                    boolean staff = false;
                    for (Map<String, Object> m : s.items("storetouser")) staff |= s.owns(req, m, false) && store.get("store_id").equals(m.get("_store"));
                    if (req.s("type").equals("1") && req.s("search").isEmpty() && !staff
                            && !StubServer.str(store.get("store_id")).equals(StubServer.str(req.user.get("store_id")))) continue;
                    Map<String, Object> copy = new LinkedHashMap<>(store);
                    copy.put("package_list", s.select(new String[]{"", "", "package", "store"}, storeReq(store)));
                    copy.put("search", req.s("search")); // each row shows the searched words marked
                    list.add(copy);
                }
                return map("list", list, "search", req.s("search"));
            }
            case "storebind": {
                // The user publishes for the company: one of its staff (its manager stays who it was).
                Map<String, Object> store = s.find("store", "uuid", req.s("uuid"));
                if (store == null) throw StubServer.fail("企业不存在");
                boolean member = false;
                for (Map<String, Object> m : s.items("storetouser")) {
                    member |= s.owns(req, m, false) && store.get("store_id").equals(m.get("_store"));
                }
                if (!member) {
                    Map<String, Object> staff = s.save("storetouser", "id", "", req);
                    staff.put("_store", store.get("store_id"));
                    staff.put("nick_name", req.user.get("nick_name"));
                    staff.put("phone_mob", req.user.get("phone_mob"));
                }
                return map("list", List.of(store));
            }
            case "recycle": {
                for (String id : req.s("tg_id").split(",")) {
                    StubServer.Req one = new StubServer.Req();
                    one.user = req.user;
                    one.p.put("tg_id", id.trim());
                    Map<String, Object> record = s.keyed(new String[]{"", "", "record", "store"}, one, new String[]{"id", "tg_id"});
                    s.items("record").remove(record);
                    s.items("recycle").add(record);
                }
                return map();
            }
            case "packagesave": {
                // Tasks are the company's; one without its credit code may not make them.
                Map<String, Object> company = s.find("store", "store_id", StubServer.str(req.user.get("store_id")));
                if (company == null || StubServer.str(company.get("credit_code")).isEmpty()) throw StubServer.fail("请先完善企业认证(补充统一信用代码)");
                Map<String, Object> pack = s.save("package", "p_id", req.s("p_id"), req);
                return map("p_id", pack.get("p_id"));
            }
            case "packages": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> p : s.select(new String[]{"", "", "package", "store"}, req)) {
                    StubServer.Req one = new StubServer.Req();
                    one.p.put("p_id", p.get("p_id"));
                    Map<String, Object> copy = new LinkedHashMap<>(p);
                    copy.put("total", (long) packaged(s, one).size());
                    copy.put("monitor_str", StubServer.str(p.get("begin_date")) + "-" + StubServer.str(p.get("end_date")));
                    list.add(copy);
                }
                return map("list", StubServer.page(list, req), "total", list.size(), "count", list.size());
            }
            case "packagereport": {
                // A report of the task's records, one page a record.
                Map<String, Object> pack = s.keyed(new String[]{"", "", "package", "store"}, req, new String[]{"p_id"});
                Map<String, Object> report = s.save("report", "r_id", "", req);
                report.put("goods_name", pack.get("package_name"));
                report.put("report_name", pack.get("package_name"));
                report.put("page", (long) Math.max(1, packaged(s, req).size()));
                req.msg = "报告已生成";
                return map("r_id", report.get("r_id"));
            }
            case "censor": { // the examination items, and the caller's coupons
                Map<String, Object> censor = new LinkedHashMap<>(s.items("censor").isEmpty() ? map() : s.items("censor").get(0));
                censor.put("coupon", req.user == null ? 0L : coupons(s, req.user.get("user_id")));
                return censor;
            }
            case "seal": {
                // The signature service, and the reports of the user's company it can sign.
                Map<String, Object> config = new LinkedHashMap<>(s.items("sealconfig").isEmpty() ? map() : s.items("sealconfig").get(0));
                config.put("list", req.user == null ? new ArrayList<>() : s.select(new String[]{"", "", "report", "store"}, req));
                return config;
            }
            case "codes": {
                // The company's enterprise codes, each with the tasks given that code.
                Map<String, Object> company = s.find("store", "store_id", StubServer.str(req.user.get("store_id")));
                Map<String, Map<String, Object>> byCode = new LinkedHashMap<>();
                for (Map<String, Object> p : s.select(new String[]{"", "", "package", "store"}, req)) {
                    String code = StubServer.str(p.get("smzh_share"));
                    if (code.isEmpty()) continue;
                    Map<String, Object> row = byCode.get(code);
                    if (row == null) {
                        row = map("id", (long) byCode.size() + 1, "smzh_share", code, "package", new ArrayList<>(),
                                "store_name", company == null ? "" : company.get("store_name"), "store_logo", company == null ? "" : company.get("store_logo"));
                        byCode.put(code, row);
                    }
                    ((List<Object>) row.get("package")).add(map("p_id", p.get("p_id"), "package_name", p.get("package_name")));
                    row.put("package_total", (long) ((List<?>) row.get("package")).size());
                }
                return map("list", StubServer.page(new ArrayList<>(byCode.values()), req));
            }
            case "packgoods": {
                for (String id : req.s("tg_id").split(",")) {
                    s.save("packagegoods", "id", "", req).put("tg_id", id.trim());
                }
                return map();
            }
            case "packagerecords":
                return filterList(s, req, packaged(s, req));
            case "packagealbums":
                return map("list", StubServer.page(albums(packaged(s, req)), req));
            case "checkvalidity":
                for (String id : req.s("pids").split(",")) {
                    if (s.find("package", "p_id", id.trim()) == null) throw StubServer.fail("套餐不存在");
                }
                return map("status", 1L, "msg", "");
            case "albumfilter": { // the filter rows of the user's records, and the companies they were captured for with their tasks (id 0: all)
                List<Map<String, Object>> mine = s.select(new String[]{"", "", "record"}, req);
                Map<String, Map<String, Object>> companies = new LinkedHashMap<>(Map.of("0", map("tpt_id", 0L, "tpt_name", "全部企业", "task_list", List.of(map("tdp_id", 0L, "tdp_name", "全部任务")))));
                for (Map<String, Object> r : mine) {
                    Map<String, Object> store = s.find("store", "store_id", StubServer.str(r.get("_store"))), task = s.find("package", "p_id", StubServer.str(r.get("p_id")));
                    if (store == null) continue;
                    List<Object> tasks = (List<Object>) companies.computeIfAbsent(StubServer.str(store.get("store_id")), k -> map("tpt_id", store.get("store_id"),
                            "tpt_name", store.get("store_name"), "task_list", new ArrayList<>(List.of(map("tdp_id", 0L, "tdp_name", "全部任务"))))).get("task_list");
                    Map<String, Object> row = task == null ? null : map("tdp_id", task.get("p_id"), "tdp_name", task.get("package_name"));
                    if (row != null && !tasks.contains(row)) tasks.add(row);
                }
                return map("filter", filters(kinds(s, mine), people(s, req)), "tptinfo", new ArrayList<>(companies.values()));
            }
            case "albums": {
                List<Map<String, Object>> all = s.select(new String[]{"", "", "record", "match=origin_type,th_id,media_area,media_id,album_id,status,uuid,user_id"}, req), groups = albums(filtered(all, req));
                return map("list", StubServer.page(groups, req), "count", groups.size(), "total", groups.size(), "filter", filters(kinds(s, all), people(s, req)));
            }
            case "sharecreate": {
                Map<String, Object> share = s.save("share", "id", "", req);
                share.put("captcha", String.format("%06d", s.random.nextInt(1000000)));
                share.put("smzh_share", share.get("captcha"));
                share.put("add_time", System.currentTimeMillis() / 1000);
                share.put("expired_time", System.currentTimeMillis() / 1000 + 86400 * Long.parseLong("0" + req.s("day")));
                // The share link always points at localhost on this server's port, so it opens
                // only on the machine that runs the stub.
                share.put("link", "http://localhost:" + s.port() + "/share/" + share.get("captcha"));
                Map<String, Object> pack = s.find("package", "p_id", req.s("p_id"));
                if (pack != null) share.put("package_name", pack.get("package_name"));
                return map("captcha", share.get("captcha"), "link", share.get("link"));
            }
            case "observe": {
                Map<String, Object> share = s.find("share", "captcha", req.s("captcha"));
                if (share == null) throw StubServer.fail("分享码无效");
                if (((Number) share.get("expired_time")).longValue() < System.currentTimeMillis() / 1000) throw StubServer.fail("分享码已过期");
                String log = StubServer.str(share.get("p_id")).matches("0?") ? "sharereportlog" : "sharestorelog";
                boolean opened = false; // by this user: the code opens for whoever enters it
                for (Map<String, Object> e : s.select(new String[]{"", "", log}, req)) opened |= StubServer.str(share.get("id")).equals(StubServer.str(e.get("sp_id")));
                if (!opened) {
                    Map<String, Object> entry = s.save(log, "id", "", req);
                    share.forEach((k, v) -> {
                        if (!k.startsWith("_") && !k.equals("id")) entry.put(k, v);
                    });
                    entry.put("sp_id", share.get("id"));
                    entry.put("store_id", share.get("_store"));
                }
                Map<String, Object> store = new LinkedHashMap<>();
                Map<String, Object> company = s.find("store", "store_id", StubServer.str(share.get("_store")));
                if (company != null) store.putAll(company);
                store.put("add_time", share.get("add_time"));
                Map<String, Object> pack = s.find("package", "p_id", StubServer.str(share.get("p_id")));
                List<Object> list = new ArrayList<>();
                if (pack != null) {
                    // The shared task by its p_id, for the days shared: opened as an observer (type 3), by its own company (its maker or manager) as theirs (1).
                    StubServer.Req of = new StubServer.Req();
                    of.p.put("p_id", pack.get("p_id"));
                    list.add(map("title_name", pack.get("package_name"), "package_name", pack.get("package_name"), "p_id", pack.get("p_id"),
                            "sl_id", pack.get("p_id"), "type", s.owns(req, pack, true) ? 1L : 3L, "day", share.get("day"), "total", (long) packaged(s, of).size()));
                }
                return map("share_info", share, "store_info", store, "list", list, "total", list.size());
            }
            case "observed": {
                // The tasks this user opened with extraction codes, by company.
                Map<String, Map<String, Object>> byStore = new LinkedHashMap<>();
                for (Map<String, Object> entry : s.select(new String[]{"", "", "sharestorelog"}, req)) {
                    Map<String, Object> company = s.find("store", "store_id", StubServer.str(entry.get("store_id")));
                    Map<String, Object> group = byStore.computeIfAbsent(StubServer.str(entry.get("store_id")), k -> map("store_id", entry.get("store_id"),
                            "store_name", company == null ? "" : company.get("store_name"), "type", 3L, "package_list", new ArrayList<>()));
                    StubServer.Req of = new StubServer.Req();
                    of.p.put("p_id", entry.get("p_id"));
                    ((List<Object>) group.get("package_list")).add(map("p_id", entry.get("p_id"), "package_name", entry.get("package_name"),
                            "sp_id", entry.get("id"), "store_id", entry.get("store_id"), "day", entry.get("day"), "total", (long) packaged(s, of).size()));
                }
                return StubServer.page(new ArrayList<>(byStore.values()), req);
            }
            case "sharedrecords":
            case "sharedalbums": {
                // Only a task this user opened with its extraction code.
                boolean opened = false;
                for (Map<String, Object> entry : s.select(new String[]{"", "", "sharestorelog"}, req)) opened |= req.s("p_id").equals(StubServer.str(entry.get("p_id")));
                if (!opened) throw StubServer.fail("请先输入提取码");
                return call(s, name.equals("sharedrecords") ? "packagerecords" : "packagealbums", req);
            }
            case "upload":
                for (Object o : (List<?>) req.p.getOrDefault("list", new ArrayList<>())) {
                    StubServer.Req one = new StubServer.Req();
                    one.user = req.user;
                    one.p.putAll((Map<String, Object>) o);
                    Map<String, Object> record = s.save("record", "id", "", one);
                    Map<String, Object> forStore = s.find("store", "uuid", one.s("uuid"));
                    if (forStore != null) record.put("_store", forStore.get("store_id"));
                    record.put("status", 0L);
                    record.putIfAbsent("monitor_time", System.currentTimeMillis() / 1000);
                    record.put("tg_id", record.get("id"));
                    record.put("thg_id", record.get("id")); // the id the task upload and execution lists open a record by
                    record.put("th_id", record.get("uuid")); // the task the capture was made for
                    // type names the capture's origin (1 Kan, 2 snap...), kept as origin_type when none is sent; the photo/video kind is data_type
                    if (one.s("origin_type").matches("0?")) record.put("origin_type", one.p.getOrDefault("type", 0L));
                    record.put("type", one.p.getOrDefault("data_type", 0L));
                    Map<String, Object> pack = s.find("package", "p_id", one.s("p_id")); // the task the capture was made for, as the record editor binds one
                    if (pack != null) record.put("package_name", new ArrayList<>(List.of(map("p_id", pack.get("p_id"), "pg_id", pack.get("p_id"), "package_name", pack.get("package_name")))));
                    record.put("user_name", staffName(req.user)); // the monitor who captured it
                    Object images = record.get("images");
                    String cover = one.s("cover_image");
                    if (cover.isEmpty() && images instanceof List && !((List<?>) images).isEmpty()) {
                        cover = StubServer.str(((Map<?, ?>) ((List<?>) images).get(0)).get("path"));
                    }
                    record.put("path", cover);
                    record.put("image", cover);
                    record.put("yuantu", cover); // the original picture the preview pages load and open
                    record.put("media_name", mediaName(s, record));
                    Map<String, Object> company = s.find("store", "store_id", StubServer.str(record.get("_store")));
                    if (company != null) record.put("store_name", company.get("store_name"));
                }
                return map();
            case "taskname": {
                List<Object> names = new ArrayList<>();
                for (String id : req.s("ids").split(",")) {
                    Map<String, Object> task = req.s("origin_type").equals("4") ? s.find("taskfulltime", "tft_id", id.trim())
                            : s.find("taskhand", "th_id", id.trim());
                    String end = StubServer.str(task == null ? "" : task.get("end_time"));
                    boolean expired = !end.isEmpty() && end.compareTo(StubServer.now().substring(0, 10)) < 0;
                    if (task != null) names.add(map("task_id", Long.parseLong(id.trim()), "name", task.get("name"),
                            "end_time", end, "is_expire", expired ? 1L : 0L));
                }
                return names;
            }
            case "complaints": { // report categories, and the cities where reporting is open
                List<Object> cities = new ArrayList<>();
                for (Map<String, Object> c : s.items("complaintregion")) cities.add(c.get("region_name"));
                return map("list", StubServer.page(s.items("complaintconfig"), req), "region_list", cities,
                        "title", "您所在的城市暂未开放违规广告举报");
            }
            case "taskhanddetail": { // the task with its media areas, each counting the user's uploads to it
                Map<String, Object> task = s.keyed(new String[]{"", "", "taskhand", "all"}, req, new String[]{"th_id"});
                List<Object> areas = new ArrayList<>();
                for (Object a : (List<?>) task.getOrDefault("media_area", new ArrayList<>())) {
                    Map<String, Object> area = new LinkedHashMap<>((Map<String, Object>) a);
                    StubServer.Req mine = new StubServer.Req();
                    mine.user = req.user;
                    mine.p.put("th_id", task.get("th_id"));
                    mine.p.put("media_area", area.get("ma_id"));
                    area.put("execute", (long) s.select(new String[]{"", "", "record", "match=th_id,media_area"}, mine).size());
                    areas.add(area);
                }
                Map<String, Object> info = new LinkedHashMap<>(task);
                info.remove("media_area");
                return map("info", info, "media_area", areas);
            }
            case "groups": { // the groups found, each with the user's own application and urging
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Map<String, Object> station : s.select(new String[]{"", "", "taskstation", "all", "match=search~name"}, req)) {
                    Map<String, Object> group = new LinkedHashMap<>(station);
                    String ts = StubServer.str(station.get("ts_id"));
                    group.put("is_apply", 0L);
                    group.put("urging_content", "");
                    for (Map<String, Object> apply : s.select(new String[]{"", "", "taskstationapply"}, req)) {
                        if (ts.equals(StubServer.str(apply.get("ts_id")))) group.put("is_apply", 1L);
                    }
                    for (Map<String, Object> urge : s.select(new String[]{"", "", "urging"}, req)) {
                        if (ts.equals(StubServer.str(urge.get("ts_id")))) group.put("urging_content", urge.get("urging_content"));
                    }
                    groups.add(group);
                }
                return map("list", StubServer.page(groups, req));
            }
            case "taskdetail": { // the task, its media areas and the stations reported for it
                Map<String, Object> task = s.keyed(new String[]{"", "", "taskfulltime", "all"}, req, new String[]{"tft_id"});
                return map("info", task, "media_list", task.getOrDefault("media_list", new ArrayList<>()),
                        "reporting", s.select(new String[]{"", "", "station", "all", "match=tft_id"}, req));
            }
            case "follow": {
                Map<String, Object> task = s.keyed(new String[]{"", "", "taskfulltime", "all"}, req, new String[]{"tft_id"});
                task.put("is_follow", req.s("status").equals("1") ? 1L : 0L);
                return map("list", s.select(new String[]{"", "", "taskfulltime", "all", "match=is_follow"}, req));
            }
            case "profitlist": { // the user's records of a kind under one review status (0 in review, 1 passed, 2 refused)
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : s.select(new String[]{"", "", "record", "match=origin_type"}, req)) {
                    Map<String, Object> row = named(s, r);
                    if (req.s("status").equals(StubServer.str(r.getOrDefault("status", 0L))) && StubServer.str(row.get("name")).contains(req.s("search"))) list.add(row);
                }
                return map("list", StubServer.page(list, req));
            }
            case "modifylist": { // records sent back for their media scene/type, while their 7 days last, by task with its media to pick from
                Map<String, Map<String, Object>> byTask = new LinkedHashMap<>();
                for (Map<String, Object> r : s.select(new String[]{"", "", "record", "match=origin_type"}, req)) {
                    Map<String, Object> row = named(s, r);
                    if (daysLeft(r) == 0 || !StubServer.str(row.get("name")).contains(req.s("search"))) continue;
                    Map<String, Object> group = byTask.computeIfAbsent(StubServer.str(r.get("uuid")), k -> map("title", row.get("name"), "list", new ArrayList<>(),
                            "media_camera", mediaCamera(s.find("taskhand", "th_id", k))));
                    ((List<Object>) group.get("list")).add(row);
                    group.put("count", (long) ((List<?>) group.get("list")).size());
                }
                return map("list", new ArrayList<>(byTask.values()), "total", (long) byTask.size());
            }
            case "revise": // new media scene/type and station of records sent back, each within its 7 days; then they are reviewed again
                for (Object o : list(req.p.get("list"))) {
                    Map<?, ?> fix = (Map<?, ?>) o;
                    Map<String, Object> record = s.find("record", "id", StubServer.str(fix.get("id")));
                    if (record == null || !s.owns(req, record, false)) throw StubServer.fail("记录不存在");
                    if (daysLeft(record) == 0) throw StubServer.fail("已超过7天，无法修改");
                    for (String k : Arrays.asList("media_area", "media_id", "station", "address")) record.put(k, fix.get(k));
                    record.put("media_name", mediaName(s, record));
                    record.put("status", 0L);
                    record.remove("modify");
                }
                return map();
            case "monthline": { // the month's full-time uploads and passes a day, and its pass rate
                java.time.YearMonth month = month(req);
                List<Map<String, Object>> records = ofMonth(s, req, month);
                List<Object> line = new ArrayList<>();
                for (int d = 1; d <= month.lengthOfMonth(); d++) {
                    List<Map<String, Object>> of = new ArrayList<>();
                    for (Map<String, Object> r : records) if (StubServer.str(r.get("add_time")).startsWith(month.atDay(d).toString())) of.add(r);
                    line.add(map("monitor_date", month.atDay(d).toString(), "total", (long) of.size(), "pass_total", passed(of)));
                }
                return map("execute_total", (long) records.size(), "goods_line", line,
                        "pass_rate", records.isEmpty() ? 0L : Math.round(passed(records) * 100.0 / records.size()));
            }
            case "mediashare": { // the month's full-time uploads by media scene, in percent, and the scenes to filter by
                List<Map<String, Object>> records = ofMonth(s, req, month(req));
                List<Object> scenes = new ArrayList<>();
                for (Map<String, Object> m : s.items("media")) scenes.add(map("media_area", m.get("media_area"), "name", m.get("name"), "param", list(m.get("children"))));
                return map("total", (long) records.size(), "media_array", shares(s, records), "filter", scenes);
            }
            default:
                return counts(s, req);
        }
    }

    /** Days left to correct a record the review sent back for its media scene/type (modify 1): 7 from its review_date, 0 when past. */
    static long daysLeft(Map<String, Object> r) {
        String day = StubServer.str(r.get("review_date"));
        if (!"1".equals(StubServer.str(r.get("modify"))) || !"2".equals(StubServer.str(r.get("status"))) || day.length() < 10) return 0;
        return Math.max(0, 7 - java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(day.substring(0, 10)), java.time.LocalDate.now()));
    }

    /** A record as the record lists read it: keyed by thg_id, named by its task (a report category for origin_type 3, a full-time task for 4). */
    static Map<String, Object> named(StubServer s, Map<String, Object> r) {
        String kind = StubServer.str(r.get("origin_type")), id = StubServer.str(r.get("uuid"));
        Map<String, Object> task = kind.equals("3") ? s.find("complaintconfig", "cc_id", id) : kind.equals("4") ? s.find("taskfulltime", "tft_id", id) : s.find("taskhand", "th_id", id);
        Map<String, Object> row = new LinkedHashMap<>(r);
        row.put("thg_id", r.get("id"));
        row.put("name", task == null ? "" : task.get("name"));
        row.put("min_date", daysLeft(r));
        return row;
    }

    /**
     * A record's media as the record screens write it, "area-type": of the crowdsourced task it was made for (origin_type 2,
     * its media_area and media_type by ma_id and mt_id), else the media kind of the catalogue.
     */
    static String mediaName(StubServer s, Map<String, Object> record) {
        Map<String, Object> task = "2".equals(StubServer.str(record.get("origin_type"))) ? s.find("taskhand", "th_id", StubServer.str(record.get("uuid"))) : null;
        for (Object a : list(task == null ? null : task.get("media_area"))) {
            Map<?, ?> area = (Map<?, ?>) a;
            if (!StubServer.str(record.get("media_area")).equals(StubServer.str(area.get("ma_id")))) continue;
            for (Object t : list(area.get("media_type"))) {
                if (StubServer.str(record.get("media_id")).equals(StubServer.str(((Map<?, ?>) t).get("mt_id")))) return area.get("name") + "-" + ((Map<?, ?>) t).get("name");
            }
            return StubServer.str(area.get("name"));
        }
        Map<String, Object> media = s.find("media", "media_area", StubServer.str(record.get("media_area")));
        return media == null ? "" : StubServer.str(media.get("name"));
    }

    /** A crowdsourced task's media areas as the correction picker reads them: each area's media name heads its types. */
    static List<Object> mediaCamera(Map<String, Object> task) {
        List<Object> out = new ArrayList<>();
        for (Object a : list(task == null ? null : task.get("media_area"))) {
            Map<?, ?> area = (Map<?, ?>) a;
            List<Object> param = new ArrayList<>(List.of(map("media_id", 0L, "name", area.get("media_name"))));
            for (Object t : list(area.get("media_type"))) param.add(map("media_id", ((Map<?, ?>) t).get("mt_id"), "name", ((Map<?, ?>) t).get("name")));
            out.add(map("media_area", area.get("ma_id"), "name", area.get("name"), "param", param));
        }
        return out;
    }

    static java.time.YearMonth month(StubServer.Req req) {
        return req.s("monitor_date").isEmpty() ? java.time.YearMonth.now() : java.time.YearMonth.parse(req.s("monitor_date"));
    }

    /** The user's full-time uploads (origin_type 4) of the month, within the media filter. */
    static List<Map<String, Object>> ofMonth(StubServer s, StubServer.Req req, java.time.YearMonth month) {
        req.p.put("origin_type", 4L);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : s.select(new String[]{"", "", "record", "match=origin_type,user_id,media_area,media_id"}, req)) {
            if (StubServer.str(r.get("add_time")).startsWith(month.toString())) out.add(r);
        }
        return out;
    }

    static long passed(List<Map<String, Object>> records) {
        return records.stream().filter(r -> "1".equals(StubServer.str(r.get("status")))).count();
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
        boolean kan = req.path.startsWith("/v141/store/") || req.path.startsWith("/v141/tripartite/");
        List<Map<String, Object>> all = s.select(new String[]{"", "", "record", req.path.startsWith("/v141/store/") ? "store" : "",
                kan ? "match=th_id,user_id,media_id" : "match=th_id,user_id,media_area,media_id"}, req);
        List<Map<String, Object>> records = kan ? filtered(all, req) : all, kinds = kinds(s, all);
        // The crowdsourcing tab counts its snaps and reports (origin_type 2, 3), the full-time tab its uploads (4).
        List<String> origins = req.path.endsWith("/taskhandecharts/getecharts") ? List.of("2", "3") : req.path.endsWith("/task/getecharts") ? List.of("4") : null;
        if (origins != null) records.removeIf(r -> !origins.contains(StubServer.str(r.get("origin_type"))));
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
        long[] modify = new long[5]; // records still to correct, by origin_type (2 snaps, 3 reports, 4 full-time)
        for (Map<String, Object> r : records) if (daysLeft(r) > 0) modify[StubServer.toInt(StubServer.str(r.get("origin_type")), 0) % 5]++;
        double price = sum(earnings(s, req));
        List<Map<String, Object>> stations = new ArrayList<>();
        for (Map<String, Object> apply : s.select(new String[]{"", "", "taskstationapply"}, req)) {
            if ("0".equals(StubServer.str(apply.get("status")))) continue; // not admitted by the group owner yet
            Map<String, Object> station = s.find("taskstation", "ts_id", StubServer.str(apply.get("ts_id")));
            if (station != null) stations.add(station);
        }
        Map<String, Object> store = s.find("store", "store_id", StubServer.str(req.user.get("store_id")));
        if (store != null) {
            // The storage the company's captures take (their sizes are in MB), in GB as the dashboard shows it.
            double used = 0;
            for (Map<String, Object> r : s.select(new String[]{"", "", "record", "store"}, req)) used += Double.parseDouble("0" + StubServer.str(r.get("file_size")));
            store = new LinkedHashMap<>(store);
            store.put("exists_total", Math.round(used / 1024 * 100) / 100.0);
        }
        List<Object> users = people(s, req);
        Map<String, Object> member = s.find("userdetail", "user_id", StubServer.str(req.user.get("user_id"))); // full-time member detail
        Object line = req.path.endsWith("getechartsline") ? new ArrayList<>() : kan ? daily(records, req) : map("key", new ArrayList<>(), "value", new ArrayList<>());
        return map("total", (long) records.size(), "all_img", img, "all_video", video, "today_img", todayImg, "today_video", todayVideo,
                "day_total", todayImg + todayVideo, "month_total", thisMonth, "pass_total", passed, "failed_total", failed,
                "execute_total", (long) records.size(), "now_date", today, "user_name", staffName(req.user),
                "ud_id", member == null ? 0L : member.get("id"),
                "price", price, "user_info", userInfo(req.user), "store_info", store == null ? map() : store,
                "goods_line", line, "media_array", kan ? shares(s, records) : new ArrayList<>(),
                "filter", kan && req.path.endsWith("filter") ? filters(kinds, users) : new ArrayList<>(), "media_camera", kinds,
                "tation_list", stations, "station_list", stations, "user_list", users,
                "tation_info", stations.isEmpty() ? map() : stations.get(0), "banner", s.items("banner"),
                "taskhand_modify", modify[2], "complaint_modify", modify[3], "taskfulltime_modify", modify[4]);
    }

    /** The user, and the staff of their company. */
    static List<Object> people(StubServer s, StubServer.Req req) {
        Map<String, Object> store = s.find("store", "store_id", StubServer.str(req.user.get("store_id")));
        List<Object> users = new ArrayList<>(List.of(userInfo(req.user)));
        for (Map<String, Object> m : s.items("storetouser")) {
            if (store != null && StubServer.str(store.get("store_id")).equals(StubServer.str(m.get("_store"))) && !s.owns(req, m, false)) {
                users.add(map("user_id", m.get("user_id"), "user_name", StubServer.str(m.get("user_name")).isEmpty() ? m.get("nick_name") : m.get("user_name")));
            }
        }
        return users;
    }

    /** The name a monitor goes by: their name, else their phone. */
    static Object staffName(Map<String, Object> user) {
        return StubServer.str(user.get("user_name")).isEmpty() ? user.get("phone_mob") : user.get("user_name");
    }

    /**
     * A list of records within the filter the app sends (as the charts filter them), with the filter rows its pop-up reads;
     * each task a record is bound to (package_name) carries that task's current enterprise code.
     */
    static Map<String, Object> filterList(StubServer s, StubServer.Req req, List<Map<String, Object>> all) {
        List<Map<String, Object>> within = filtered(all, req), list = new ArrayList<>();
        for (Map<String, Object> r : StubServer.page(within, req)) {
            Map<String, Object> row = new LinkedHashMap<>(r);
            List<Object> packs = new ArrayList<>();
            for (Object p : list(r.get("package_name"))) {
                Map<String, Object> pack = new LinkedHashMap<>((Map<String, Object>) p), task = s.find("package", "p_id", StubServer.str(pack.get("p_id")));
                pack.put("smzh_share", task == null ? "" : task.getOrDefault("smzh_share", ""));
                packs.add(pack);
            }
            if (r.get("package_name") instanceof List) row.put("package_name", packs);
            list.add(row);
        }
        return map("list", list, "total", within.size(), "count", within.size(), "filter", filters(kinds(s, all), people(s, req)));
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

    /** The media kinds of the records, in the order first recorded, named from the media catalogue, as the camera's pickers read them. */
    static List<Map<String, Object>> kinds(StubServer s, List<Map<String, Object>> records) {
        Map<String, Map<String, Object>> kinds = new LinkedHashMap<>();
        for (Map<String, Object> r : records) {
            Map<String, Object> m = s.find("media", "media_area", StubServer.str(r.get("media_area")));
            if (m != null) kinds.putIfAbsent(StubServer.str(m.get("media_area")), map("media_area", m.get("media_area"), "name", m.get("name"), "param", new ArrayList<>()));
        }
        return new ArrayList<>(kinds.values());
    }

    /** The filter rows of the monitoring lists and charts: the media kinds recorded, to tick, one of the company's people, and a period. */
    static List<Object> filters(List<Map<String, Object>> recorded, List<Object> users) {
        List<Object> kinds = new ArrayList<>(), people = new ArrayList<>();
        for (Map<String, Object> m : recorded) kinds.add(map("uuid", m.get("media_area"), "name", m.get("name"), "children", new ArrayList<>()));
        for (Object o : users) {
            Map<?, ?> u = (Map<?, ?>) o;
            String name = StubServer.str(u.get("user_name"));
            people.add(map("uuid", u.get("user_id"), "name", name.isEmpty() ? StubServer.str(u.get("nick_name")) : name, "children", new ArrayList<>()));
        }
        return List.of(map("type", 1L, "name", "媒体类型", "key_name", "media_area", "filter_array", kinds),
                map("type", 3L, "name", "监测人员", "key_name", "user_id", "filter_array", people),
                map("type", 4L, "name", "监测时间", "key_name", "monitor_date", "filter_array", new ArrayList<>()));
    }

    /**
     * The records within the request's filter: media_area "1,2," (any of them; 0 all), monitor_date "from,to" (days, either may be empty),
     * and the company (tpt_id) and task (tdp_id) of the data page's picker (0: all).
     */
    static List<Map<String, Object>> filtered(List<Map<String, Object>> records, StubServer.Req req) {
        List<String> kinds = new ArrayList<>(Arrays.asList(req.s("media_area").split(",")));
        kinds.removeIf(k -> k.matches("0?"));
        String[] period = (req.s("monitor_date") + ",").split(",", -1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records) {
            String day = StubServer.str(r.get("add_time")).length() < 10 ? "" : StubServer.str(r.get("add_time")).substring(0, 10);
            if (!kinds.isEmpty() && !kinds.contains(StubServer.str(r.get("media_area")))) continue;
            if (!period[0].isEmpty() && day.compareTo(period[0]) < 0 || !period[1].isEmpty() && day.compareTo(period[1]) > 0) continue;
            if (!req.s("tpt_id").matches("0?") && !req.s("tpt_id").equals(StubServer.str(r.get("_store")))
                    || !req.s("tdp_id").matches("0?") && !req.s("tdp_id").equals(StubServer.str(r.get("p_id")))) continue;
            out.add(r);
        }
        return out;
    }

    /** Records a day over the last seven days (up to the filter's end day). */
    static Map<String, Object> daily(List<Map<String, Object>> records, StubServer.Req req) {
        String[] period = (req.s("monitor_date") + ",").split(",", -1);
        java.time.LocalDate end = period[1].isEmpty() ? java.time.LocalDate.now() : java.time.LocalDate.parse(period[1]);
        List<Object> keys = new ArrayList<>(), values = new ArrayList<>();
        for (int back = 6; back >= 0; back--) {
            String day = end.minusDays(back).toString();
            keys.add(day);
            values.add(records.stream().filter(r -> StubServer.str(r.get("add_time")).startsWith(day)).count());
        }
        return map("key", keys, "value", values);
    }

    /** Each media kind's share of the records, in percent. */
    static List<Object> shares(StubServer s, List<Map<String, Object>> records) {
        Map<String, Long> counts = new LinkedHashMap<>();
        for (Map<String, Object> r : records) {
            Map<String, Object> media = s.find("media", "media_area", StubServer.str(r.get("media_area")));
            counts.merge(media == null ? "其他" : StubServer.str(media.get("name")), 1L, Long::sum);
        }
        List<Object> out = new ArrayList<>();
        counts.forEach((name, n) -> out.add(map("name", name, "value", Math.round(n * 1000.0 / records.size()) / 10.0, "total", n)));
        return out;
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
        // A coupon order (type 6) buys the stored examination package (its count of coupons) at its price.
        Object coupon = "6".equals(StubServer.str(order.get("type"))) && !s.items("couponconfig").isEmpty() ? s.items("couponconfig").get(0).get("info") : null;
        order.put("pay_price", plan != null ? plan.get("price") : coupon instanceof Map ? ((Map<?, ?>) coupon).get("price") : order.getOrDefault("pay_price", "0.00"));
        if (coupon instanceof Map) order.put("count", ((Map<?, ?>) coupon).get("count"));
        for (Map<String, Object> disk : s.items("diskconfig")) { // an expansion order: the offer's price for each package ordered
            Map<?, ?> offer = disk.get("info") instanceof Map ? (Map<?, ?>) disk.get("info") : map();
            if (order.get("dc_id") != null && StubServer.str(order.get("dc_id")).equals(StubServer.str(offer.get("dc_id")))) {
                order.put("pay_price", number(offer.get("price")) * number(order.get("qty")));
            }
        }
        // A signature order (type 8): each report ordered costs the signature and 3 a printed page, as the signature screen sums them.
        if ("8".equals(StubServer.str(order.get("type")))) {
            Object seal = s.items("sealconfig").isEmpty() ? null : s.items("sealconfig").get(0).get("info");
            double price = 0;
            for (String id : strings(order.get("r_id"))) {
                Map<String, Object> report = s.find("report", "r_id", id);
                if (report != null) price += number(seal instanceof Map ? ((Map<?, ?>) seal).get("price") : 0) + 3 * number(report.get("page"));
            }
            order.put("pay_price", price);
        }
        priceItems(order);
        // An examination order (type 3) the user's coupons cover takes one a material and is paid.
        long materials = (long) number(order.get("qty"));
        if ("3".equals(StubServer.str(order.get("type"))) && materials > 0 && coupons(s, order.get("_uid")) >= materials) {
            order.putAll(map("coupon", materials, "status", 5L, "pay_price", 0.0));
        }
    }

    /** The user's examination coupons: those of the packages they paid for (type 6, status 5 or 6), less those their orders took. */
    static long coupons(StubServer s, Object uid) {
        long n = 0;
        for (Map<String, Object> o : s.items("order")) {
            if (!StubServer.str(uid).equals(StubServer.str(o.get("_uid")))) continue;
            if ("6".equals(StubServer.str(o.get("type"))) && StubServer.str(o.get("status")).matches("[56]")) n += (long) number(o.get("count"));
            n -= (long) number(o.get("coupon"));
        }
        return n;
    }

    /**
     * Prices an order from the items sent, as the order screens reckon them: points and questionnaires (region_list[].detail,
     * each item modulus x price x qty a round, times its region's rounds), research items (advisory_detail, price x qty) and
     * materials to examine (censor_detail, each at its price); a monitoring order (type 1) adds its report: 500, or 500 and
     * 5 a frame for each mailed copy. Items get the label and total the detail screens read, regions their items as list.
     */
    static void priceItems(Map<String, Object> order) {
        double price = 0;
        long qty = 0, frames = 0;
        for (Object r : list(order.get("region_list"))) {
            Map<String, Object> region = (Map<String, Object>) r;
            double rounds = Math.max(1, number(region.get("number")));
            for (Object d : list(region.get("detail"))) {
                Map<String, Object> item = (Map<String, Object>) d;
                double round = Math.round(number(item.get("region_modulus")) * number(item.get("price")) * number(item.get("qty")) * 100) / 100.0;
                item.put("total_price", round);
                long rate = (long) number(item.get("rate")), count = (long) number(item.get("qty")); // as the create screens show them
                item.put("label", "¥" + number(item.get("region_modulus")) + "x" + number(item.get("price"))
                        + (rate > 0 ? "x" + rate + "x" + count : "x" + count + item.getOrDefault("unit", "")));
                price += round * rounds;
                qty += count;
                frames += (long) (count * rounds);
            }
            region.put("list", region.get("detail"));
            region.put("region_title", region.get("ratio_text"));
        }
        for (Object d : list(order.get("advisory_detail"))) {
            Map<String, Object> item = (Map<String, Object>) d;
            item.put("total_price", number(item.get("price")) * number(item.get("qty")));
            item.put("label", "¥" + number(item.get("price")) + "起");
            price += number(item.get("total_price"));
            qty += (long) number(item.get("qty"));
        }
        for (Object d : list(order.get("censor_detail"))) {
            price += number(((Map<?, ?>) d).get("price"));
            qty++;
        }
        if (qty == 0) return;
        long copies = (long) number(order.get("report_number"));
        double report = "1".equals(StubServer.str(order.get("type"))) ? copies > 0 ? copies * (frames * 5 + 500) : 500 : 0;
        order.put("qty", qty);
        order.put("price", Math.round(price * 100) / 100.0);
        order.put("pay_price", Math.round((price + report) * 100) / 100.0);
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
        // Records bound to the task in the record editor name it among their packages.
        for (Map<String, Object> record : s.items("record")) {
            Object packs = record.get("package_name");
            if (out.contains(record) || !(packs instanceof List)) continue;
            for (Object p : (List<?>) packs) {
                if (p instanceof Map && req.s("p_id").equals(StubServer.str(((Map<?, ?>) p).get("p_id")))) {
                    out.add(record);
                    break;
                }
            }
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
            goodsArray.add(map("goods_name", g.get("goods_name"), "name", g.get("brand"), "total", (long) n));
            Map<?, ?> gl = g.get("goods_line") instanceof Map ? (Map<?, ?>) g.get("goods_line") : map();
            List<String> keys = strings(gl.get("key"));
            List<String> values = strings(gl.get("value"));
            for (int i = 0; i < Math.min(keys.size(), values.size()); i++) line.merge(keys.get(i), number(values.get(i)), Double::sum);
            for (Object m : list(g.get("media_array"))) media.merge(StubServer.str(((Map<?, ?>) m).get("name")), number(((Map<?, ?>) m).get("total")), Double::sum);
            for (Object r : list(g.get("region_array"))) region.merge(StubServer.str(((Map<?, ?>) r).get("name")), number(((Map<?, ?>) r).get("value")), Double::sum);
        }
        for (Object g : goodsArray) { // each goods' share of the brand's ads, in percent, as the chart reads value
            Map<String, Object> share = (Map<String, Object>) g;
            share.put("value", String.format(java.util.Locale.ROOT, "%.2f", total == 0 ? 0 : number(share.get("total")) * 100 / total));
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

    /** Whether the goods shows in the area filter: "province", "province,city" or "province,city,county name", by its region_filter
     *  (the ids of the app's region list, where a region's id begins with the digits of the province or city it lies in). */
    static boolean inArea(Map<String, Object> goods, String area) {
        if (area.isEmpty()) return true;
        String[] parts = area.split(",");
        for (Object r : list(goods.get("region_filter"))) {
            Map<?, ?> region = (Map<?, ?>) r;
            if (parts.length > 2 ? parts[2].equals(StubServer.str(region.get("region_name")))
                    : StubServer.str(region.get("region_id")).startsWith(parts[parts.length - 1].replaceAll("(00)+$", ""))) return true;
        }
        return false;
    }

    /** Whether the goods' (or a theme's) monitoring period (monitor_date "from至to", "from~to") meets the time filter: "N年内" (within N years back) or "from,to". */
    static boolean inTime(Map<String, Object> goods, String time) {
        String[] period = (StubServer.str(goods.get("monitor_date")) + "至").split("[至~]", -1);
        String[] range = time.matches("\\d+年内") ? new String[]{java.time.LocalDate.now().minusYears(Long.parseLong(time.replace("年内", ""))).toString(), "9"}
                : time.contains(",") ? time.split(",") : null;
        String end = period[1].isEmpty() ? period[0] : period[1];
        return range == null || !period[0].isEmpty() && period[0].compareTo(range[1]) <= 0 && end.compareTo(range[0]) >= 0;
    }

    static List<String> names(Object array) {
        List<String> out = new ArrayList<>();
        for (Object a : list(array)) out.add(StubServer.str(((Map<?, ?>) a).get("name")));
        return out;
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

    static List<String> monitoredNames(StubServer s, StubServer.Req req) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> m : s.items("goodsmonitor")) if (s.owns(req, m, false)) names.add(StubServer.str(m.get("goods_name")));
        return names;
    }

    /** The feed reports naming a brand the caller monitors (keyword "a、b"). */
    static List<Map<String, Object>> dynamics(StubServer s, StubServer.Req req) {
        List<String> names = monitoredNames(s, req);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : s.items("dynamic")) {
            if (!java.util.Collections.disjoint(names, Arrays.asList(StubServer.str(d.get("keyword")).split("、")))) out.add(d);
        }
        return out;
    }

    /** Whether the caller has read the feed report (reads are kept per user, in read_by). */
    static boolean read(Map<String, Object> dynamic, StubServer.Req req) {
        return strings(dynamic.get("read_by")).contains(StubServer.str(req.user.get("user_id")));
    }

    /** The caller's unread count: the totals of the feed reports they have not read (on a read the app takes off that report's total). */
    static long unread(StubServer s, StubServer.Req req) {
        return dynamics(s, req).stream().filter(d -> !read(d, req)).mapToLong(d -> (long) number(d.get("total"))).sum();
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

    /** An SMS code the app sends as a number (its leading zeros dropped), as the code that was sent. */
    static String code(StubServer.Req req) {
        String code = req.s("captcha");
        return code.matches("[1-9]\\d{0,3}") ? String.format("%04d", Long.parseLong(code)) : code.equals("0") ? "" : code;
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
