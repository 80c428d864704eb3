// Stand-in for the app's backend server: every api/home/* endpoint of the app's Retrofit services (net/http/service), working on in-memory state loaded from data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Routes, token check and the reply envelope {"success","errCode","errorMsg","data"} that
 * GsonResponseBodyConverter reads. Field names of the replies are those of the app's beans.
 */
class Api {

    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    static class Req {
        String token;
        Map<String, String> p;
        List<String> images;
        JsonObject user;

        String get(String k) { String v = p.get(k); return v == null ? "" : v; }
    }

    private static class Route {
        final boolean auth;
        final Function<Req, Object> fn;
        Route(boolean auth, Function<Req, Object> fn) { this.auth = auth; this.fn = fn; }
    }

    static final String EXPIRED = "授权token过期";
    static final String NO_DEVICE = "未查询到此冰柜信息";
    static final String NO_RIGHT = "无操作权限";
    static final String[] FLAGS = {"addAccount", "addClient", "manualInput", "showMap", "afterSalesSubmit", "appMessage",
            "appOrderLock", "appOrderRevocation", "appOrderUpdate"};
    static final String[] BROKEN = {"freezerNotCold", "temperatureHigh", "electricShock", "thermometerBroken",
            "powerCableBroken", "alarmBroken", "glassDoorBroken", "thermostatBroken", "lampBroken"};
    static final String[] ALARMS = {"inspectionAlarm", "positionAlarm", "powerAlarm", "quakeAlarm", "tempAlarm", "doorMagneticAlarm"};
    /** A freezer reading outside this range (°C) is out of range; -127 is the sensor's error value. */
    static final double TEMP_MIN = -25, TEMP_MAX = -12;
    static final long DAY = 86400000L;
    private static final Gson GSON = new Gson();

    private final JsonObject db;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private int seq = 1000;

    Api(JsonObject db) {
        this.db = db;
        rebase(db, System.currentTimeMillis());
        routes();
    }

    /** Returns the reply text, or null when no route has this verb and path. */
    synchronized String call(String method, String path, Map<String, String> p, List<String> images, String token) {
        String r = path.replaceFirst("^/+", "");
        if (r.startsWith("api/home/")) r = r.substring(9);
        Route route = routes.get(method + " " + r);
        if (route == null) return null;
        Req req = new Req();
        req.p = p;
        req.images = images;
        req.token = token;
        try {
            req.user = token == null ? null : byKey("users", "id", tokens.get(token));
            if (route.auth && req.user == null) return fail("401", EXPIRED);
            return ok(route.fn.apply(req));
        } catch (Fail f) {
            return fail("500", f.getMessage());
        }
    }

    static String ok(Object data) {
        JsonObject o = put(new JsonObject(), "success", true, "errCode", "0", "errorMsg", "");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    static String fail(String code, String msg) {
        return GSON.toJson(put(new JsonObject(), "success", false, "errCode", code, "errorMsg", msg));
    }

    private void on(String key, boolean auth, Function<Req, Object> fn) {
        routes.put(key, new Route(auth, fn));
    }

    private void routes() {
        // AccountService, AdminService
        on("POST admin/login", false, this::login);
        on("GET admin/secondDeptList", true, r -> col("departments"));
        on("GET dataCenter/getCityList", true, r -> col("cities"));
        on("POST admin/getPermission", true, r -> userView(r.user, r.token));
        on("POST admin/list", true, r -> page(r, filter("users", u -> like(s(u, "username") + " " + s(u, "realName"), r.get("name"))), this::adminView));
        on("GET admin/getById", true, r -> {
            JsonObject u = need("users", "id", r.get("id"), "账号不存在");
            JsonObject o = pick(u, "id", "username", "realName", "phone", "email", "region", "province", "city", "remark",
                    "roleId", "roleIds", "loginType", "dataPermission");
            return put(o, "name", s(u, "username"), "pwd", "");
        });
        on("GET admin/listAllArea", true, r -> filter("areas", a -> r.get("pId").isEmpty() || s(a, "pid").equals(r.get("pId"))));
        on("POST admin/listArea", true, r -> filter("areas", a -> r.get("pId").isEmpty() || s(a, "pid").equals(r.get("pId"))));
        on("GET role/list", true, r -> col("roles"));
        on("POST admin/checkUnique", true, r -> {
            String field = "1".equals(r.get("type")) ? "username" : "2".equals(r.get("type")) ? "phone" : "3".equals(r.get("type")) ? "email" : "realName";
            return !r.get("param").isEmpty() && all("users").stream().anyMatch(u -> !s(u, "id").equals(r.get("id")) && s(u, field).equalsIgnoreCase(r.get("param")));
        });
        on("POST admin/resetPwd", true, r -> {
            perm(r, "addAccount");
            JsonObject u = need("users", "id", r.get("id"), "账号不存在");
            u.addProperty("password", md5("123456"));
            revoke(u, null);
            return null;
        });
        on("POST admin/lock", true, r -> {
            perm(r, "addAccount");
            JsonObject u = need("users", "id", r.get("id"), "账号不存在");
            u.addProperty("enabled", Boolean.parseBoolean(r.get("enabled")));
            if (!b(u, "enabled")) revoke(u, null);
            return null;
        });
        on("POST admin/delete", true, r -> {
            perm(r, "addAccount");
            JsonObject u = need("users", "id", r.get("id"), "账号不存在");
            if (u == r.user) throw new Fail(NO_RIGHT);
            col("users").remove(u);
            revoke(u, null);
            return null;
        });
        on("POST admin/add", true, r -> {
            perm(r, "addAccount");
            JsonObject u = put(new JsonObject(), "id", newId(), "company", s(r.user, "company"), "enabled", true);
            saveAdmin(u, r);
            col("users").add(u);
            return null;
        });
        on("POST admin/update", true, r -> {
            perm(r, "addAccount");
            saveAdmin(need("users", "id", r.get("id"), "账号不存在"), r);
            return null;
        });
        on("POST admin/updatePassword", true, r -> {
            if (r.get("newPassword").isEmpty()) throw new Fail("密码错误");
            r.user.addProperty("password", r.get("newPassword").toUpperCase());
            revoke(r.user, r.token);
            return null;
        });
        on("POST admin/fakeGps", true, r -> {
            col("fakeGpsReports").add(put(new JsonObject(), "username", s(r.user, "username"), "time", now()));
            return null;
        });

        // AlarmService
        on("POST alarm/list", true, r -> page(r, filter("alarms", a -> {
            JsonObject d = byKey("devices", "assetNumber", s(a, "assetNumber"));
            return like(s(a, "assetNumber") + " " + s(client(d), "name") + " " + s(outlet(d), "name"), r.get("param"))
                    && ("5".equals(r.get("type")) || r.get("type").isEmpty() || s(a, "type").equals(r.get("type")))
                    && inRange((int) ((now() - l(a, "alarmTime")) / DAY), r);
        }), this::alarmView));
        on("GET device/inspectStatistic", true, r -> {
            Map<String, Integer> n = count(all("devices"), this::colour);
            return put(new JsonObject(), "red", n.getOrDefault("red", 0), "yellow", n.getOrDefault("yellow", 0),
                    "green", n.getOrDefault("green", 0), "black", n.getOrDefault("black", 0));
        });

        // CustomerService
        on("GET admin/listAllActualArea", true, r -> col("areas"));
        on("GET client/salesman", true, r -> page(r, filter("users", u -> same(u, "region", r) && same(u, "province", r) && same(u, "city", r)),
                u -> put(new JsonObject(), "id", s(u, "id"), "name", s(u, "realName"))));
        on("GET client/clientTypes", true, r -> col("clientTypes"));
        on("GET client/detail", true, r -> customerDetail(need("clients", "id", r.get("id"), "客户不存在")));
        on("GET client/list", true, r -> page(r, filter("clients", c -> like(s(c, "name") + " " + s(c, "code") + " " + s(c, "contractPerson"), r.get("param"))),
                c -> put(new JsonObject(), "id", s(c, "id"), "name", s(c, "name"), "code", s(c, "code"), "dept", s(c, "region"),
                        "contractPerson", s(c, "contractPerson"), "phone", s(c, "phone"))));
        on("GET client/checkClientCode", true, r -> codeTaken(r.get("code"), r.get("id")));
        on("POST client/delete", true, r -> {
            perm(r, "addClient");
            JsonObject c = need("clients", "id", r.get("id"), "客户不存在");
            col("clients").remove(c);
            for (JsonObject d : all("devices")) if (s(d, "clientId").equals(s(c, "id"))) put(d, "clientId", "", "outletsId", "");
            return null;
        });
        on("POST client/add", true, r -> {
            perm(r, "addClient");
            JsonObject c = put(new JsonObject(), "id", newId());
            saveClient(c, r);
            col("clients").add(c);
            return null;
        });
        on("POST client/update", true, r -> {
            perm(r, "addClient");
            saveClient(need("clients", "id", r.get("id"), "客户不存在"), r);
            return null;
        });

        // DataService (getGoogleRoutes is answered by StubServer)
        on("GET dataCenter/getInspectionData", true, r -> areaData(all("devices"), d -> s(client(d), "actualCity"), 2));
        on("GET dataCenter/clientStatistic", true, r -> areaData(all("devices").stream()
                .filter(d -> r.get("actualCity").isEmpty() || "全部".equals(r.get("actualCity")) || csv(r.get("actualCity")).contains(s(client(d), "actualCity")))
                .collect(Collectors.toList()), d -> s(client(d), "name"), 1));
        on("GET dataCenter/colors", true, r -> col("colors"));
        on("GET dataCenter/getDeviceDataChart", true, r -> {
            List<JsonObject> devs = all("devices");
            JsonObject o = new JsonObject();
            o.add("state", chart(devs, this::statusName));
            o.add("model", chart(devs, d -> s(d, "freezerModel")));
            o.add("brand", chart(devs, d -> s(d, "brand")));
            return o;
        });
        on("GET dataCenter/getAlarmChart", true, r -> {
            long from = now() - ("3".equals(r.get("type")) ? 30 : "2".equals(r.get("type")) ? 7 : 1) * DAY;
            Map<String, Integer> n = count(filter("alarms", a -> l(a, "alarmTime") >= from), a -> s(a, "category"));
            JsonObject o = new JsonObject();
            for (String k : ALARMS) o.addProperty(k, String.valueOf(n.getOrDefault(k, 0)));
            return o;
        });
        on("GET dataCenter/getDeviceLocationData", true, r -> filter("devices", d -> like(s(client(d), "name"), r.get("clientName")))
                .stream().map(this::locationView).collect(Collectors.toList()));
        on("GET dataCenter/deviceLocationData", true, this::deviceMap);
        on("GET dataCenter/listInspection", true, this::listInspection);

        // DeviceService
        on("POST device/list", true, r -> page(r, filter("devices", d -> like(s(d, "assetNumber") + " " + s(client(d), "name") + " "
                + s(outlet(d), "name") + " " + s(d, "locationAddress"), r.get("param"))
                && (!"2".equals(r.get("type")) || "2".equals(s(d, "deviceType"))) && inRange(days(d), r)), this::freezerView));
        Function<Req, Object> temps = r -> {
            String t = r.get("showType");
            long from = now() - ("4".equals(t) || "3".equals(t) ? 30 : "2".equals(t) ? 7 : 1) * DAY;
            return temps(r.get("terminalSN")).stream().filter(x -> l(x, "time") >= from).map(x -> pick(x, "temp", "time")).collect(Collectors.toList());
        };
        on("POST device/getTempChart/", true, temps);
        on("POST device/getTempChart", true, temps);
        on("GET device/detail", true, r -> deviceDetail(need("devices", "assetNumber", r.get("assetNumber"), NO_DEVICE)));

        // MineService
        on("GET files/hairong-version.json", false, r -> col("versions"));
        on("GET message/list", true, r -> {
            List<JsonObject> mine = inbox(r.user);
            mine.sort((a, b) -> Long.compare(l(b, "messageTime"), l(a, "messageTime")));
            JsonObject o = page(r, mine, this::messageView);
            for (JsonElement e : o.getAsJsonArray("list")) mark(byKey("messages", "id", s(e.getAsJsonObject(), "id")), "readBy", s(r.user, "username"));
            return o;
        });
        on("GET message/detail", true, r -> inbox(r.user).stream().filter(m -> r.get("id").isEmpty() || s(m, "id").equals(r.get("id")))
                .map(this::messageView).collect(Collectors.toList()));
        on("GET message/deptList", true, r -> col("departments"));
        on("GET message/unread", true, r -> put(new JsonObject(), "unread",
                inbox(r.user).stream().anyMatch(m -> !has(m, "readBy", s(r.user, "username")))));
        on("POST message/add", true, r -> {
            perm(r, "appMessage");
            JsonObject m = put(new JsonObject(), "id", newId(), "title", r.get("title"), "content", r.get("content"),
                    "deptIds", r.get("deptIds"), "sender", s(r.user, "username"), "messageTime", now());
            mark(m, "readBy", s(r.user, "username"));
            col("messages").add(m);
            return null;
        });
        on("POST message/delete", true, r -> {
            mark(need("messages", "id", r.get("id"), "消息不存在"), "deletedBy", s(r.user, "username"));
            return null;
        });

        // PollingService
        on("POST device/updateClientInfo", true, r -> {
            JsonObject d = need("devices", "assetNumber", r.get("assetNumber"), NO_DEVICE);
            if (!r.get("clientId").isEmpty()) need("clients", "id", r.get("clientId"), "客户不存在");
            strs(d, r, true, "clientId,outletsId,terminalDeliveryPolicy,rmbDeposit,yearRefund,rmbRefund,terminalDeliveryPolicyDescription,"
                    + "firstChannelInformationId,secondChannelInformationId,thirdChannelInformationId");
            JsonObject o = outlet(d);
            if (o != null) for (String k : new String[]{"Name", "Phone", "ContractPerson", "Address"})
                if (!r.get("outlets" + k).isEmpty()) o.addProperty(Character.toLowerCase(k.charAt(0)) + k.substring(1), r.get("outlets" + k));
            return null;
        });
        on("POST outlets/add", true, r -> {
            need("clients", "id", r.get("clientId"), "客户不存在");
            if (all("outlets").stream().anyMatch(o -> s(o, "clientId").equals(r.get("clientId")) && s(o, "name").equalsIgnoreCase(r.get("name"))))
                throw new Fail("网点已存在");
            JsonObject o = put(new JsonObject(), "id", newId(), "clientId", r.get("clientId"));
            saveOutlet(o, r);
            col("outlets").add(o);
            return s(o, "id");
        });
        on("POST outlets/update", true, r -> {
            saveOutlet(need("outlets", "id", r.get("id"), "网点不存在"), r);
            return null;
        });
        on("POST inspection/add", false, this::addInspection);
        on("POST inspection/V1/add", true, this::addInspection);
        on("POST inspection/list", true, r -> {
            long from = day(r.get("startTime"), false), to = day(r.get("endTime"), true);
            List<JsonObject> l = filter("inspections", i -> s(i, "username").equals(s(r.user, "username"))
                    && l(i, "inspectionTime") >= from && l(i, "inspectionTime") < to && like(deviceText(s(i, "assetNumber")), r.get("param")));
            l.sort((a, b) -> Long.compare(l(b, "inspectionTime"), l(a, "inspectionTime")));
            return page(r, l, i -> {
                JsonObject d = byKey("devices", "assetNumber", s(i, "assetNumber"));
                return put(pick(d, "assetNumber", "brand", "freezerModel"), "id", s(i, "id"), "clientName", s(client(d), "name"),
                        "outletsName", s(outlet(d), "name"), "inspectionPerson", person(i), "inspectionTime", l(i, "inspectionTime"));
            });
        });
        on("POST device/qrBarRfidInspection", true, r -> scanView(lookup(r), r));
        on("POST afterSales/qrBarScan", true, r -> scanView(lookup(r), r));
        on("GET inspection/detail", true, r -> pollingDetail(need("inspections", "id", r.get("id"), "巡检记录不存在")));
        on("GET inspection/listDeviceUseStatus", true, r -> col("deviceUseStatuses"));
        on("POST afterSales/list", true, r -> {
            long from = day(r.get("startTime"), false), to = day(r.get("endTime"), true);
            List<JsonObject> l = filter("afterSales", a -> l(a, "createTime") >= from && l(a, "createTime") < to
                    && like(deviceText(s(a, "assetNumber")), r.get("param")));
            l.sort((a, b) -> Long.compare(l(b, "createTime"), l(a, "createTime")));
            return page(r, l, a -> {
                JsonObject d = byKey("devices", "assetNumber", s(a, "assetNumber"));
                return put(pick(d, "assetNumber", "brand", "freezerModel"), "id", s(a, "id"), "distributor", s(a, "distributor"),
                        "createTime", l(a, "createTime"), "clientName", s(client(d), "name"), "outletsName", s(outlet(d), "name"), "status", l(a, "status"));
            });
        });
        on("POST inspection/quickAdd", true, r -> {
            List<JsonObject> infos = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.get("infos").isEmpty() ? "[]" : r.get("infos")).getAsJsonArray()) {
                infos.add(e.getAsJsonObject());
                need("devices", "assetNumber", s(e.getAsJsonObject(), "assetNumber"), NO_DEVICE);
            }
            for (JsonObject x : infos) {
                JsonObject d = byKey("devices", "assetNumber", s(x, "assetNumber"));
                long t = l(x, "inspectionTime") > 0 ? l(x, "inspectionTime") : now();
                JsonObject i = put(new JsonObject(), "id", newId(), "assetNumber", s(d, "assetNumber"), "username", s(r.user, "username"), "type", 3,
                        "goodsNormal", false, "needReplenishment", false, "inspectionTime", t, "startInspectionTime", t,
                        "inspectionAddress", s(x, "inspectionAddress"), "longitude", num(s(x, "longitude")), "latitude", num(s(x, "latitude")),
                        "remark", "", "accessoryRemark", "", "accessories", "", "deviceUseStatusId", s(d, "useStatusId"));
                i.add("images", new JsonArray());
                col("inspections").add(i);
                moveGeneral(d, i);
            }
            return null;
        });
        on("POST device/listInspection", true, r -> page(r, filter("devices", d -> s(d, "outletsId").equals(r.get("outletsId"))
                && (r.get("type").isEmpty() || s(d, "deviceType").equals(r.get("type")))), d -> {
            JsonObject i = lastInspection(d);
            return put(pick(d, "freezerModel", "assetNumber", "brand", "locationAddress", "deviceType", "terminalSN"),
                    "inspection", i != null && now() - l(i, "inspectionTime") < 30 * DAY, "lastInspectionTime", fmt(l(i, "inspectionTime")),
                    "inspectionTime", l(i, "inspectionTime"), "temp1", latestTemp(d), "lastInspectionPerson", person(i));
        }));
        on("GET inspection/quickInspection", true, r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.get("querys").isEmpty() ? "[]" : r.get("querys")).getAsJsonArray())
                for (JsonObject d : all("devices"))
                    if (!s(d, "major").isEmpty() && s(d, "major").equals(s(e.getAsJsonObject(), "major"))
                            && s(d, "minor").equals(s(e.getAsJsonObject(), "minor")) && !found.contains(d)) found.add(d);
            return found.stream().map(d -> pick(d, "assetNumber", "chipNumber", "deviceNumber", "terminalSN")).collect(Collectors.toList());
        });
        on("GET outlets/list", true, r -> outlets(r, true));
        on("GET outlets/listWithoutClientId", false, r -> outlets(r, false));
        on("GET channelInformation/list", true, r -> col("channels"));
        on("GET client/getClients", true, r -> {
            List<String> depts = csv(r.get("deptNames"));
            return filter("clients", c -> like(s(c, "name"), r.get("name")) && (depts.isEmpty() || depts.contains(s(c, "region"))))
                    .stream().map(c -> put(new JsonObject(), "id", s(c, "id"), "clientName", s(c, "name"), "clientAddress", s(c, "address"),
                            "contractPerson", s(c, "contractPerson"), "phone", s(c, "phone"), "defaulted", false)).collect(Collectors.toList());
        });
        on("POST afterSales/add", true, this::addAfterSales);
        on("GET afterSales/detail", true, r -> serviceDetail(need("afterSales", "id", r.get("id"), "售后工单不存在")));
        on("POST survey/list", true, r -> {
            List<JsonObject> l = filter("surveys", x -> like(s(x, "outletName"), r.get("param")));
            l.sort((a, b) -> Long.compare(l(b, "createTime"), l(a, "createTime")));
            return page(r, l, x -> pick(x, "id", "outletName", "surveyResult", "operator", "createTime"));
        });
        on("GET survey/detail", true, r -> need("surveys", "id", r.get("id"), "调研记录不存在"));
        on("POST survey/add", true, this::addSurvey);
        on("GET inspection/listAssetNumberIdentificationRule", true, r -> col("assetNumberRules"));

        // ProductOrder
        on("GET productOrder/list", true, r -> {
            List<JsonObject> l = filter("orders", o -> like(deviceText(s(o, "assetNumber")), r.get("param"))
                    && (r.get("orderStatus").isEmpty() || s(o, "orderStatus").equals(r.get("orderStatus"))));
            l.sort((a, b) -> Long.compare(l(b, "orderTime"), l(a, "orderTime")));
            return page(r, l, this::orderView);
        });
        on("POST productOrder/add", true, r -> {
            need("devices", "assetNumber", r.get("assetNumber"), NO_DEVICE);
            JsonObject o = put(new JsonObject(), "id", newId(), "assetNumber", r.get("assetNumber"), "orderStatus", 0,
                    "orderTime", now(), "username", s(r.user, "username"));
            o.add("images", new JsonArray());
            saveOrder(o, r);
            col("orders").add(o);
            return null;
        });
        on("POST productOrder/update", true, r -> {
            perm(r, "appOrderUpdate");
            saveOrder(need("orders", "id", r.get("id"), "工单不存在"), r);
            return null;
        });
        on("GET product/list", true, r -> page(r, all("products"), x -> x));
        on("GET productOrder/detail", true, r -> orderView(need("orders", "id", r.get("id"), "工单不存在")));
        on("POST productOrder/statusChange", true, r -> {
            JsonObject o = need("orders", "id", r.get("id"), "工单不存在");
            perm(r, "2".equals(r.get("orderStatus")) ? "appOrderRevocation" : "appOrderLock");
            o.addProperty("orderStatus", (int) num(r.get("orderStatus")));
            return null;
        });
    }

    // ---- account ----

    private Object login(Req r) {
        // MineService.feedBack posts here too: a request with the feedback fields is kept as the token user's feedback.
        if (r.p.containsKey("category")) {
            if (r.user == null) throw new Fail(EXPIRED);
            col("feedbacks").add(put(new JsonObject(), "id", newId(), "username", s(r.user, "username"), "category", (int) num(r.get("category")),
                    "remark", r.get("remark"), "phone", r.get("phone"), "time", now()));
            return null;
        }
        JsonObject u = byKey("users", "username", r.get("username"));
        if (u == null) throw new Fail("用户名不存在");
        if (!s(u, "password").equalsIgnoreCase(r.get("password"))) throw new Fail("密码错误");
        if (!b(u, "enabled")) throw new Fail("禁止登陆APP");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "id"));
        return userView(u, token);
    }

    private JsonObject userView(JsonObject u, String token) {
        JsonObject o = pick(u, "id", "username", "realName", "company", "region", "province", "city");
        for (String f : FLAGS) o.addProperty(f, b(u, f));
        return put(o, "token", token);
    }

    private JsonObject adminView(JsonObject u) {
        List<String> area = new ArrayList<>();
        for (String k : new String[]{"region", "province", "city"}) if (!s(u, k).isEmpty()) area.add(s(u, k));
        return put(new JsonObject(), "id", s(u, "id"), "username", s(u, "username"), "realName", s(u, "realName"),
                "roleName", s(byKey("roles", "id", s(u, "roleId")), "name"), "permissionMsg", String.join("-", area), "enabled", b(u, "enabled"));
    }

    private void saveAdmin(JsonObject u, Req r) {
        String name = r.p.containsKey("name") ? r.get("name") : s(u, "username");
        if (name.isEmpty()) throw new Fail("账号不存在");
        if (all("users").stream().anyMatch(x -> x != u && s(x, "username").equalsIgnoreCase(name))) throw new Fail("用户名已存在");
        u.addProperty("username", name);
        strs(u, r, false, "phone,realName,email,roleId,region,province,city,remark");
        ints(u, r, "loginType,dataPermission");
        if (r.p.containsKey("roleids")) {
            JsonArray ids = new JsonArray();
            for (String id : csv(r.get("roleids"))) ids.add(id);
            u.add("roleIds", ids);
        }
        if (!r.get("pwd").isEmpty()) u.addProperty("password", r.get("pwd").toUpperCase());
        JsonObject role = byKey("roles", "id", s(u, "roleId"));
        for (String f : FLAGS) u.addProperty(f, b(role, f));
    }

    private void revoke(JsonObject u, String keep) {
        tokens.entrySet().removeIf(e -> e.getValue().equals(s(u, "id")) && !e.getKey().equals(keep));
    }

    private void perm(Req r, String flag) {
        if (!b(r.user, flag)) throw new Fail(NO_RIGHT);
    }

    // ---- clients and outlets ----

    private boolean codeTaken(String code, String id) {
        return !code.isEmpty() && all("clients").stream().anyMatch(c -> !s(c, "id").equals(id) && s(c, "code").equalsIgnoreCase(code));
    }

    private void saveClient(JsonObject c, Req r) {
        if (codeTaken(r.get("code"), s(c, "id"))) throw new Fail("客户编码已存在");
        strs(c, r, false, "code,name,typeCode,region,province,city,actualProvince,actualCity,actualRegion,zipCode,address,contractPerson,phone,remark,salesman");
        ints(c, r, "status");
    }

    private JsonObject customerDetail(JsonObject c) {
        List<String> names = new ArrayList<>();
        for (String id : csv(s(c, "salesman"))) names.add(s(byKey("users", "id", id), "realName"));
        return put(c.deepCopy(), "type", s(byKey("clientTypes", "code", s(c, "typeCode")), "name"), "salesmans", String.join(",", names));
    }

    private void saveOutlet(JsonObject o, Req r) {
        strs(o, r, false, "name,phone,contractPerson,address");
        ints(o, r, "outletsType");
    }

    private JsonObject outletView(JsonObject o) {
        return put(pick(o, "id", "name", "phone", "contractPerson", "address", "outletsType"),
                "clientName", s(byKey("clients", "id", s(o, "clientId")), "name"), "defaulted", false);
    }

    private Object outlets(Req r, boolean byClient) {
        JsonObject res = page(r, filter("outlets", o -> (!byClient || r.get("clientId").isEmpty() || s(o, "clientId").equals(r.get("clientId")))
                && like(s(o, "name") + " " + s(o, "address"), r.get("name"))), this::outletView);
        JsonObject now = byKey("outlets", "id", r.get("outletsId"));
        if (now != null) res.add("nowOutlets", outletView(now));
        return res;
    }

    // ---- devices ----

    private JsonObject client(JsonObject d) { return byKey("clients", "id", s(d, "clientId")); }

    private JsonObject outlet(JsonObject d) { return byKey("outlets", "id", s(d, "outletsId")); }

    private String statusName(JsonObject d) { return s(byKey("deviceUseStatuses", "id", s(d, "useStatusId")), "name"); }

    private String deviceText(String asset) {
        JsonObject d = byKey("devices", "assetNumber", asset);
        return asset + " " + s(client(d), "name") + " " + s(outlet(d), "name");
    }

    /** Finds a device by QR/bar code (type 1), RFID uid (type 2) or typed asset number (type 5). */
    private JsonObject lookup(Req r) {
        String code = r.get("param").trim();
        int type = (int) num(r.get("type"));
        if (type == 5 && !b(r.user, "manualInput")) throw new Fail("无手工录入权限");
        for (JsonObject d : all("devices")) {
            boolean hit = type == 2 ? !code.isEmpty() && uid(s(d, "rfid")).equals(uid(code))
                    : type == 5 ? s(d, "assetNumber").equalsIgnoreCase(code)
                    : !code.isEmpty() && (code.equals(s(d, "qrCode")) || code.equals(s(d, "deviceNumber")) || code.equalsIgnoreCase(s(d, "assetNumber")));
            if (!hit) continue;
            if (type == 5 && !b(d, "manualInputPermission")) throw new Fail("此设备无手工录入权限");
            return d;
        }
        throw new Fail(NO_DEVICE);
    }

    private static String uid(String s) { return s.replace(":", "").replace(" ", "").toUpperCase(); }

    private JsonObject scanView(JsonObject d, Req r) {
        JsonObject c = client(d), o = outlet(d), i = lastInspection(d);
        JsonObject v = pick(d, "assetNumber", "latitude", "longitude", "chipNumber", "imsi", "planogramPicture", "deviceNumber", "brand",
                "assetProperties", "putOnYear", "freezerType", "freezerModel", "warrantyPeriod", "vendorProductCode", "clientId", "outletsId",
                "firstChannelInformationId", "secondChannelInformationId", "thirdChannelInformationId", "terminalDeliveryPolicy", "rmbDeposit",
                "yearRefund", "rmbRefund", "terminalDeliveryPolicyDescription", "manualInputPermission", "canUpdate", "auditStatus");
        put(v, "type", (int) num(r.get("type")), "clientName", s(c, "name"), "clientAddress", s(c, "address"), "contractPerson", s(c, "contractPerson"),
                "phone", s(c, "phone"), "outletsName", s(o, "name"), "outletsAddress", s(o, "address"), "outletsContractPerson", s(o, "contractPerson"),
                "outletsPhone", s(o, "phone"), "outletsType", (int) l(o, "outletsType"), "lastInspectionPerson", person(i),
                "lastInspectionTime", fmt(l(i, "inspectionTime")), "startInspectionTime", now());
        String[] levels = {"first", "second", "third"};
        for (String k : levels) v.addProperty(k + "ChannelInformationName", s(byKey("channels", "id", s(d, k + "ChannelInformationId")), "name"));
        v.add("deviceUseStatus", byKey("deviceUseStatuses", "id", s(d, "useStatusId")));
        return v;
    }

    private JsonObject freezerView(JsonObject d) {
        JsonObject i = lastInspection(d);
        return put(pick(d, "terminalSN", "freezerModel", "assetNumber", "brand", "locationAddress", "deviceType"),
                "clientName", s(client(d), "name"), "outletsName", s(outlet(d), "name"),
                "inspectionTime", String.valueOf(l(i, "inspectionTime")), "temp1", latestTemp(d), "onlineMsg", online(d));
    }

    private JsonObject deviceDetail(JsonObject d) {
        JsonObject c = client(d), o = outlet(d), i = lastInspection(d);
        String last = fmt(l(i, "inspectionTime")), person = person(i);
        JsonObject res = new JsonObject();
        res.add("clientInfo", put(new JsonObject(), "name", s(c, "name"), "clientAddress", s(c, "address"), "contractPerson", s(c, "contractPerson"),
                "phone", s(c, "phone"), "lastInspectionTime", last, "lastInspectionPerson", person));
        res.add("deviceInfo", put(pick(d, "latitude", "longitude", "terminalSN", "locationAddress", "deviceNumber", "assetNumber", "putOnYear",
                        "freezerModel", "power", "chipNumber", "deviation", "brand", "assetProperties", "terminalDeliveryPolicy",
                        "terminalDeliveryPolicyDescription", "rmbDeposit", "yearRefund", "rmbRefund"),
                "temp", latestTemp(d), "assetsClass", s(d, "freezerType"), "online", "在线".equals(online(d)) ? "是" : "否", "deviceState", "在线".equals(online(d)) ? 1 : 0,
                "refundPolicy", s(d, "terminalDeliveryPolicy"), "useStatus", statusName(d), "lastInspectionTime", last, "lastInspectionPerson", person));
        JsonObject oi = put(new JsonObject(), "outletsName", s(o, "name"), "outletsPhone", s(o, "phone"), "outletsContractPerson", s(o, "contractPerson"),
                "outletsAddress", s(o, "address"), "outletsType", (int) l(o, "outletsType"));
        for (String k : new String[]{"first", "second", "third"})
            oi.addProperty(k + "ChannelInformation", s(byKey("channels", "id", s(d, k + "ChannelInformationId")), "name"));
        res.add("outletsInfo", oi);
        res.add("images", i != null && i.has("images") ? i.get("images") : new JsonArray());
        return res;
    }

    private JsonObject locationView(JsonObject d) {
        JsonObject c = client(d), o = outlet(d), i = lastInspection(d);
        return put(pick(d, "latitude", "longitude", "deviceType", "locationAddress", "assetNumber", "freezerModel"),
                "outletsAddress", s(o, "address"), "outletsPhone", s(o, "phone"), "clientName", s(c, "name"), "outletsName", s(o, "name"),
                "lastInspector", person(i), "outletsType", (int) l(o, "outletsType"), "deviceUseStatus", statusName(d),
                "lastInspectionTime", fmt(l(i, "inspectionTime")), "inspectionTime", l(i, "inspectionTime"));
    }

    private Object deviceMap(Req r) {
        List<String> ids = csv(r.get("clientIds").isEmpty() ? r.get("clientId") : r.get("clientIds"));
        List<String> cities = csv(r.get("cityNames")), depts = csv(r.get("deptNames"));
        String sel = r.get("inspectTimeSelect");
        String colours = "0".equals(sel) ? "123" : "5".equals(sel) ? "12" : "6".equals(sel) ? "13" : "4".equals(sel) ? "23" : sel;
        return filter("devices", d -> {
            JsonObject c = client(d);
            String col = colour(d);
            String code = "green".equals(col) ? "1" : "yellow".equals(col) ? "2" : "3";
            return (ids.isEmpty() || ids.contains(s(d, "clientId"))) && (cities.isEmpty() || cities.contains(s(c, "actualCity")))
                    && (depts.isEmpty() || depts.contains(s(c, "region"))) && like(s(outlet(d), "name"), r.get("outletsName"))
                    && like(s(d, "assetNumber"), r.get("assetNumber")) && (colours.isEmpty() || colours.contains(code));
        }).stream().map(this::locationView).collect(Collectors.toList());
    }

    // ---- inspections ----

    private JsonObject lastInspection(JsonObject d) {
        JsonObject best = null;
        for (JsonObject i : all("inspections"))
            if (d != null && s(i, "assetNumber").equals(s(d, "assetNumber")) && (best == null || l(i, "inspectionTime") > l(best, "inspectionTime"))) best = i;
        return best;
    }

    /** Whole days since the device's last inspection, -1 when it never had one. */
    private int days(JsonObject d) {
        JsonObject i = lastInspection(d);
        return i == null ? -1 : (int) ((now() - l(i, "inspectionTime")) / DAY);
    }

    private String colour(JsonObject d) {
        int n = days(d);
        return n < 0 ? "black" : n < 15 ? "green" : n < 30 ? "yellow" : "red";
    }

    /** The start/end day window of the device and alarm lists: (0,0) all, (30,0) 30 and more, (-1,-1) never inspected. */
    private static boolean inRange(int days, Req r) {
        int start = (int) num(r.get("start")), end = (int) num(r.get("end"));
        if (start == -1 && end == -1) return days < 0;
        if (start == 0 && end == 0) return true;
        return days >= start && (end == 0 || days <= end);
    }

    private String person(JsonObject i) {
        if (i == null) return "";
        JsonObject u = byKey("users", "username", s(i, "username"));
        return u == null ? s(i, "username") : s(u, "realName");
    }

    /** inspection/add (form, or multipart without token: then the username and password fields identify the user) and inspection/V1/add. */
    private Object addInspection(Req r) {
        if (r.user == null) {
            if (r.token != null) throw new Fail(EXPIRED);
            JsonObject u = byKey("users", "username", r.get("username"));
            if (u == null || !s(u, "password").equalsIgnoreCase(r.get("password"))) throw new Fail(EXPIRED);
            r.user = u;
        }
        JsonObject d = need("devices", "assetNumber", r.get("assetNumber"), NO_DEVICE);
        long t = (long) num(r.get("inspectionTime"));
        JsonObject i = put(new JsonObject(), "id", newId(), "assetNumber", s(d, "assetNumber"), "username", s(r.user, "username"),
                "type", (int) num(r.get("type")), "goodsNormal", Boolean.parseBoolean(r.get("goodsNormal")),
                "needReplenishment", Boolean.parseBoolean(r.get("needReplenishment")), "inspectionTime", t > 0 ? t : now(),
                "startInspectionTime", (long) num(r.get("startInspectionTime")), "inspectionAddress", r.get("inspectionAddress"),
                "longitude", num(r.get("longitude")), "latitude", num(r.get("latitude")), "remark", r.get("remark"),
                "accessoryRemark", r.get("accessoryRemark"), "accessories", r.get("accessories"),
                "deviceUseStatusId", r.get("deviceUseStatusId").isEmpty() ? s(d, "useStatusId") : r.get("deviceUseStatusId"));
        i.add("images", GSON.toJsonTree(r.images));
        if (byKey("deviceUseStatuses", "id", s(i, "deviceUseStatusId")) != null) d.addProperty("useStatusId", s(i, "deviceUseStatusId"));
        if (!r.get("clientId").isEmpty()) need("clients", "id", r.get("clientId"), "客户不存在");
        if (!r.get("outletsId").isEmpty()) need("outlets", "id", r.get("outletsId"), "网点不存在");
        strs(d, r, true, "clientId,outletsId,terminalDeliveryPolicy,rmbDeposit,yearRefund,rmbRefund,terminalDeliveryPolicyDescription,"
                + "firstChannelInformationId,secondChannelInformationId,thirdChannelInformationId");
        col("inspections").add(i);
        moveGeneral(d, i);
        return null;
    }

    /** A general (non-GPS) freezer is where it was last inspected. */
    private void moveGeneral(JsonObject d, JsonObject i) {
        if ("1".equals(s(d, "deviceType")) && num(s(i, "latitude")) != 0 && num(s(i, "longitude")) != 0)
            put(d, "latitude", num(s(i, "latitude")), "longitude", num(s(i, "longitude")), "locationAddress", s(i, "inspectionAddress"));
    }

    private JsonObject pollingDetail(JsonObject i) {
        JsonObject d = byKey("devices", "assetNumber", s(i, "assetNumber")), c = client(d), o = outlet(d);
        JsonObject v = pick(d, "freezerType", "assetNumber", "chipNumber", "freezerModel", "deviceNumber", "brand", "assetProperties", "putOnYear",
                "firstChannelInformationId", "secondChannelInformationId", "thirdChannelInformationId", "terminalDeliveryPolicy", "rmbRefund",
                "yearRefund", "rmbDeposit", "terminalDeliveryPolicyDescription");
        put(v, "inspectionPerson", person(i), "inspectionTime", l(i, "inspectionTime"), "startInspectionTime", l(i, "startInspectionTime"),
                "address", s(i, "inspectionAddress"), "useStatus", s(byKey("deviceUseStatuses", "id", s(i, "deviceUseStatusId")), "name"),
                "accessories", s(i, "accessories"), "clientName", s(c, "name"), "outletsName", s(o, "name"), "outletsAddress", s(o, "address"),
                "outletsContractPerson", s(o, "contractPerson"), "outletsPhone", s(o, "phone"), "outletsType", (int) l(o, "outletsType"),
                "refundPolicy", s(d, "terminalDeliveryPolicy"), "remark", s(i, "remark"), "accessoryRemark", s(i, "accessoryRemark"),
                "goodsNormal", b(i, "goodsNormal"), "needReplenishment", b(i, "needReplenishment"));
        v.add("images", i.has("images") ? i.get("images") : new JsonArray());
        return v;
    }

    // ---- temperatures and statistics ----

    private List<JsonObject> temps(String sn) {
        List<JsonObject> l = filter("temperatures", t -> !sn.isEmpty() && s(t, "terminalSN").equals(sn));
        l.sort((a, b) -> Long.compare(l(a, "time"), l(b, "time")));
        return l;
    }

    private double latestTemp(JsonObject d) {
        List<JsonObject> l = temps(s(d, "terminalSN"));
        return l.isEmpty() ? -127 : num(s(l.get(l.size() - 1), "temp"));
    }

    /** Intelligent freezers are online while their last reading is under an hour old. */
    private String online(JsonObject d) {
        if (!"2".equals(s(d, "deviceType"))) return "";
        List<JsonObject> l = temps(s(d, "terminalSN"));
        return !l.isEmpty() && now() - l(l.get(l.size() - 1), "time") < 3600000L ? "在线" : "离线";
    }

    /** GREEN: last reading in range; YELLOW: last reading out of range; RED: the last two out of range. */
    private String tempState(JsonObject d) {
        List<JsonObject> l = temps(s(d, "terminalSN"));
        int out = 0;
        for (int k = l.size() - 1; k >= 0 && k >= l.size() - 2; k--) {
            double t = num(s(l.get(k), "temp"));
            if (t < TEMP_MIN || t > TEMP_MAX) out++; else break;
        }
        return l.isEmpty() ? "" : out == 0 ? "GREEN" : out == 1 ? "YELLOW" : "RED";
    }

    private boolean inUse(JsonObject d) { return "IN USE".equals(statusName(d)); }

    private boolean inspectedBetween(JsonObject d, long from, long to) {
        return all("inspections").stream().anyMatch(i -> s(i, "assetNumber").equals(s(d, "assetNumber"))
                && l(i, "inspectionTime") >= from && l(i, "inspectionTime") < to);
    }

    private static int pct(long part, long whole) { return whole == 0 ? 0 : (int) Math.round(100.0 * part / whole); }

    /** Counts shared by DevicesAreaDataItem and DeviceInspection rows; GREEN, YELLOW and RED are percentages of the group's devices. */
    private JsonObject groupCounts(String name, List<JsonObject> devs) {
        Map<String, Integer> temp = count(devs, this::tempState), type = count(devs, d -> String.valueOf(l(outlet(d), "outletsType")));
        return put(new JsonObject(), "name", name, "allPutInNum", devs.size(), "inUsePutInNum", devs.stream().filter(this::inUse).count(),
                "GREEN", String.valueOf(pct(temp.getOrDefault("GREEN", 0), devs.size())), "YELLOW", String.valueOf(pct(temp.getOrDefault("YELLOW", 0), devs.size())),
                "RED", String.valueOf(pct(temp.getOrDefault("RED", 0), devs.size())), "GT", type.getOrDefault("1", 0), "MT", type.getOrDefault("2", 0),
                "SP", type.getOrDefault("3", 0), "RC", type.getOrDefault("4", 0));
    }

    private JsonObject areaData(List<JsonObject> devs, Function<JsonObject, String> key, int type) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> g : group(devs, key).entrySet()) {
            if (g.getKey().isEmpty()) continue;
            Map<String, Integer> col = count(g.getValue(), this::colour), use = count(g.getValue(), this::statusName);
            list.add(put(groupCounts(g.getKey(), g.getValue()), "type", type, "GreenColor", String.valueOf(col.getOrDefault("green", 0)),
                    "YellowColor", String.valueOf(col.getOrDefault("yellow", 0)), "RedColor", String.valueOf(col.getOrDefault("red", 0)),
                    "BlackColor", String.valueOf(col.getOrDefault("black", 0)), "GreyColor", String.valueOf(use.getOrDefault("IN STOCK", 0)),
                    "OrangeColor", String.valueOf(use.getOrDefault("BROKEN", 0))));
        }
        long used = devs.stream().filter(this::inUse).count(), t = now();
        JsonObject o = put(new JsonObject(), "sum", devs.size(), "type", type, "useSum", used,
                "weekInspectionPercentage", pct(devs.stream().filter(d -> inUse(d) && inspectedBetween(d, t - 7 * DAY, t + 1)).count(), used),
                "montyInspectionPercentage", pct(devs.stream().filter(d -> inUse(d) && inspectedBetween(d, t - 30 * DAY, t + 1)).count(), used));
        o.add("list", list);
        return o;
    }

    /** The rows behind one statistics row: per city of a client (type 1) or per client of a city (type 2). */
    private Object listInspection(Req r) {
        boolean byClient = "1".equals(r.get("type"));
        long from = day(r.get("startTime"), false), to = day(r.get("endTime"), true);
        List<JsonObject> devs = filter("devices", d -> s(client(d), byClient ? "name" : "actualCity").equals(r.get("param")));
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> g : group(devs, d -> s(client(d), byClient ? "actualCity" : "name")).entrySet()) {
            long done = g.getValue().stream().filter(d -> inspectedBetween(d, from, to)).count();
            rows.add(put(groupCounts(g.getKey(), g.getValue()), "inspectedNum", done, "inspectedPercentage", pct(done, g.getValue().size())));
        }
        return rows;
    }

    private JsonObject chart(List<JsonObject> devs, Function<JsonObject, String> key) {
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Integer> e : count(devs, key).entrySet()) data.add(put(new JsonObject(), "name", e.getKey(), "value", e.getValue()));
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private JsonObject alarmView(JsonObject a) {
        JsonObject d = byKey("devices", "assetNumber", s(a, "assetNumber"));
        String time = fmt(l(a, "alarmTime"));
        return put(pick(a, "assetNumber", "alarmValue", "datumAddress", "voltage", "description"), "outletsName", s(outlet(d), "name"),
                "clinetName", s(client(d), "name"), "locationAddress", s(d, "locationAddress"), "deviation", s(d, "deviation"),
                "power", s(d, "power"), "temp", String.valueOf(latestTemp(d)), "alarmTime", time, "startTime", time);
    }

    // ---- messages ----

    private List<JsonObject> inbox(JsonObject u) {
        String name = s(u, "username"), dept = s(byKey("departments", "name", s(u, "region")), "aid");
        return filter("messages", m -> !has(m, "deletedBy", name) && (name.equals(s(m, "sender")) || "全部".equals(s(u, "region"))
                || csv(s(m, "deptIds")).contains(dept)));
    }

    private JsonObject messageView(JsonObject m) {
        String t = fmt(l(m, "messageTime"));
        return put(pick(m, "id", "title", "content"), "messageTime", t, "messageTime3", t.isEmpty() ? "" : t.substring(0, 16));
    }

    private static boolean has(JsonObject o, String list, String v) {
        return o.has(list) && o.getAsJsonArray(list).contains(new com.google.gson.JsonPrimitive(v));
    }

    private static void mark(JsonObject o, String list, String v) {
        if (!o.has(list)) o.add(list, new JsonArray());
        if (!has(o, list, v)) o.getAsJsonArray(list).add(v);
    }

    // ---- after-sales, surveys, orders ----

    private Object addAfterSales(Req r) {
        perm(r, "afterSalesSubmit");
        JsonObject d = need("devices", "assetNumber", r.get("assetNumber"), NO_DEVICE);
        String id = newId();
        JsonObject a = put(new JsonObject(), "id", id, "code", "AS" + id, "orderNum", "SO" + id, "assetNumber", s(d, "assetNumber"),
                "status", 1, "createTime", now(), "username", s(r.user, "username"), "distributor", s(client(d), "name"),
                "phenomenonDescription", r.get("phenomenonDescription"), "freezerLocation", (int) num(r.get("freezerLocation")),
                "gpsLocationAddress", r.get("gpsLocationAddress"), "technician", "", "areaServiceName", "");
        JsonObject broken = new JsonObject();
        for (String k : BROKEN) broken.addProperty(k, Boolean.parseBoolean(r.get(k)));
        broken.addProperty("other", r.get("other"));
        a.add("brokenAnalysis", broken);
        a.add("images", GSON.toJsonTree(r.images));
        col("afterSales").add(a);
        return null;
    }

    private JsonObject serviceDetail(JsonObject a) {
        JsonObject d = byKey("devices", "assetNumber", s(a, "assetNumber")), c = client(d), i = lastInspection(d);
        JsonObject v = put(pick(d, "assetNumber", "assetProperties", "deviceNumber", "freezerModel", "putOnYear"),
                "actualCity", s(c, "actualCity"), "actualProvince", s(c, "actualProvince"), "clientName", s(c, "name"), "dept", s(c, "region"),
                "brandName", s(d, "brand"), "lastInspectionPerson", person(i), "lastInspectionTime", l(i, "inspectionTime"),
                "locationAddress", s(a, "gpsLocationAddress").isEmpty() ? s(d, "locationAddress") : s(a, "gpsLocationAddress"), "check", b(a, "check"));
        for (String k : new String[]{"areaServiceName", "code", "distributor", "orderNum", "phenomenonDescription", "serviceCancelResult", "serviceFinishResult", "technician"})
            v.addProperty(k, s(a, k));
        for (String k : new String[]{"cancelTime", "createTime", "finishTime", "progressTime", "receivedTime", "freezerLocation", "respondTimeSLA", "serviceTimeSLA", "sla", "status"})
            v.addProperty(k, l(a, k));
        v.add("freezerPhotos", a.has("images") ? a.get("images") : new JsonArray());
        v.add("freezerServiceImages", a.has("serviceImages") ? a.get("serviceImages") : new JsonArray());
        v.add("brokenAnalysis", a.get("brokenAnalysis"));
        return v;
    }

    private Object addSurvey(Req r) {
        String result = r.get("surveyResult");
        JsonObject x = put(new JsonObject(), "id", newId(), "surveyResult", (int) num(result), "operator", s(r.user, "realName"),
                "createTime", now(), "company", s(r.user, "company"));
        strs(x, r, false, "outletName,contactName,phone,streetName,houseNumber,rtOrRw,province,city,district,village,gpsAddress");
        if ("1".equals(result)) {
            JsonObject c = new JsonObject();
            strs(c, r, false, "competitorBrand,otherBrand,competitorFreezerSize");
            x.add("competitorOutlet", c);
        } else {
            JsonObject n = new JsonObject();
            ints(n, r, "outletStatus,buildingType,buildingLocation");
            strs(n, r, false, "electricalPower,otherElectricalPower,contactPerson,phoneNumber,address,relationshipType,freezerSize,otherFreezerSize");
            x.add("newOutlet", n);
        }
        x.add("surveyImages", GSON.toJsonTree(r.images));
        col("surveys").add(x);
        return null;
    }

    private void saveOrder(JsonObject o, Req r) {
        if (r.p.containsKey("productItems")) o.add("productItems", JsonParser.parseString(r.get("productItems").isEmpty() ? "[]" : r.get("productItems")));
        if (r.p.containsKey("totalPrice")) o.addProperty("totalPrice", (int) num(r.get("totalPrice")));
        if (r.p.containsKey("accessories")) {
            JsonArray acc = new JsonArray();
            for (String a : r.get("accessories").split(", ")) if (!a.trim().isEmpty() && !"null".equals(a)) acc.add(a.trim());
            o.add("accessories", acc);
        }
        strs(o, r, false, "remark");
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject d = byKey("devices", "assetNumber", s(o, "assetNumber")), c = client(d), ou = outlet(d);
        return put(o.deepCopy(), "clientName", s(c, "name"), "outletsName", s(ou, "name"), "outletsPhone", s(ou, "phone"),
                "outletsAddress", s(ou, "address"), "outletsContractPerson", s(ou, "contractPerson"));
    }

    // ---- helpers ----

    private long now() { return System.currentTimeMillis(); }

    private String newId() { return String.valueOf(++seq); }

    private String fmt(long ms) { return ms <= 0 ? "" : fmt.format(new Date(ms)); }

    /** Start (or, with end, the end) of a "yyyy-MM-dd" day; an empty or bad date leaves that side open. */
    private long day(String d, boolean end) {
        try {
            long t = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(d.replace('.', '-').replace('/', '-')).getTime();
            return end ? t + DAY : t;
        } catch (Exception e) {
            return end ? Long.MAX_VALUE : Long.MIN_VALUE;
        }
    }

    JsonArray col(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : col(name)) l.add(e.getAsJsonObject());
        return l;
    }

    private List<JsonObject> filter(String name, Predicate<JsonObject> p) {
        return all(name).stream().filter(p).collect(Collectors.toList());
    }

    private JsonObject byKey(String name, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : all(name)) if (s(o, key).equals(value)) return o;
        return null;
    }

    private JsonObject need(String name, String key, String value, String msg) {
        JsonObject o = byKey(name, key, value);
        if (o == null) throw new Fail(msg);
        return o;
    }

    /** A Result page: offset is the page number starting at 1; without limit everything is one page. */
    private static JsonObject page(Req r, List<JsonObject> items, Function<JsonObject, JsonObject> view) {
        int limit = (int) num(r.get("limit")), page = Math.max(1, (int) num(r.get("offset")));
        int from = limit > 0 ? Math.min(items.size(), (page - 1) * limit) : 0, to = limit > 0 ? Math.min(items.size(), from + limit) : items.size();
        JsonArray list = new JsonArray();
        for (JsonObject o : items.subList(from, to)) list.add(view.apply(o));
        JsonObject res = put(new JsonObject(), "count", items.size());
        res.add("list", list);
        return res;
    }

    private static Map<String, List<JsonObject>> group(List<JsonObject> l, Function<JsonObject, String> key) {
        Map<String, List<JsonObject>> m = new LinkedHashMap<>();
        for (JsonObject o : l) m.computeIfAbsent(key.apply(o), k -> new ArrayList<>()).add(o);
        return m;
    }

    private static Map<String, Integer> count(List<JsonObject> l, Function<JsonObject, String> key) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (JsonObject o : l) m.merge(key.apply(o), 1, Integer::sum);
        return m;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static long l(JsonObject o, String k) { return (long) num(s(o, k)); }

    static boolean b(JsonObject o, String k) { return Boolean.parseBoolean(s(o, k)); }

    static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static boolean like(String text, String q) { return q.isEmpty() || text.toLowerCase().contains(q.toLowerCase()); }

    /** An account whose area is blank at a level covers every value of that level. */
    private static boolean same(JsonObject u, String k, Req r) { return r.get(k).isEmpty() || s(u, k).isEmpty() || s(u, k).equals(r.get(k)); }

    private static List<String> csv(String v) {
        List<String> l = new ArrayList<>();
        for (String x : v.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src != null && src.has(k)) o.add(k, src.get(k));
        return o;
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    /** Copies the named text params that were sent (with nonEmpty, only those with a value). */
    private static void strs(JsonObject o, Req r, boolean nonEmpty, String keys) {
        for (String k : keys.split(",")) if (r.p.containsKey(k) && !(nonEmpty && r.get(k).isEmpty())) o.addProperty(k, r.get(k));
    }

    private static void ints(JsonObject o, Req r, String keys) {
        for (String k : keys.split(",")) if (r.p.containsKey(k)) o.addProperty(k, (int) num(r.get(k)));
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns every "<name>Ago": minutes in the data file into "<name>": epoch ms, counted back from the start. */
    private static void rebase(JsonElement e, long start) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) rebase(x, start);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (String k : new ArrayList<>(o.keySet())) {
            if (k.endsWith("Ago") && o.get(k).isJsonPrimitive()) {
                o.addProperty(k.substring(0, k.length() - 3), start - (long) (o.get(k).getAsDouble() * 60000));
                o.remove(k);
            } else rebase(o.get(k), start);
        }
    }
}
