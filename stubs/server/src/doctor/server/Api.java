/*
 * Stands in for the doctor app's backend (a local replacement, not the real service).
 * One handler per form field `method`; every reply is the envelope {code, msg, data}. Callers
 * hold the store's lock (Server.post), so handlers read and write the store directly.
 */
package doctor.server;

import doctor.server.Store.Assessment;
import doctor.server.Store.Blob;
import doctor.server.Store.Call;
import doctor.server.Store.Code;
import doctor.server.Store.Doctor;
import doctor.server.Store.Elder;
import doctor.server.Store.Occurrence;
import doctor.server.Store.Plan;
import doctor.server.Store.Reading;
import doctor.server.Store.Relation;
import doctor.server.Store.SignRequest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Collator;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import static doctor.server.Store.DT_MIN;
import static doctor.server.Store.DT_SEC;
import static doctor.server.Store.D_DASH;
import static doctor.server.Store.D_SLASH;
import static doctor.server.Store.HM;

final class Api {
    /** A reply with a non-200 code; the app shows these codes through its hint toasts. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object data;
        Fail(int code, String msg, Object data) { super(msg); this.code = code; this.data = data; }
    }

    static Fail fail(int code, String msg) { return new Fail(code, msg, null); }

    private static final Set<String> OPEN = new LinkedHashSet<>(Arrays.asList(
            "USER_EXIST", "FOUND_PSS", "USER_REGISTER", "USER_LOGIN", "VERIFY_CODE", "RESET_PSS"));
    private static final Comparator<String> PINYIN = Collator.getInstance(Locale.CHINA)::compare;

    final Store s;
    private Map<String, String> f;
    private Map<String, Blob> parts;
    private String base;
    private Doctor d;

    Api(Store s) { this.s = s; }

    /** Handles one call. fields are the form fields (or text parts), files the multipart files. */
    Map<String, Object> handle(Map<String, String> fields, Map<String, Blob> files, String baseUrl) {
        f = fields; parts = files; base = baseUrl; d = null;
        String m = opt("method");
        try {
            if (m.isEmpty()) throw fail(400, "缺少参数method");
            if (!OPEN.contains(m)) d = auth(m);
            return envelope(200, "成功", call(m));
        } catch (Fail e) {
            return envelope(e.code, e.getMessage(), e.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope(500, "服务器内部错误", null);
        }
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    private Object call(String m) {
        switch (m) {
            case "USER_EXIST": return userExist();
            case "FOUND_PSS": return sendCode();
            case "USER_REGISTER": return register();
            case "USER_LOGIN": return login();
            case "VERIFY_CODE": return verifyCode();
            case "RESET_PSS": return resetPassword();
            case "UPDATA_JPUSHID": d.jpushId = opt("registration_id"); d.preUserid = opt("pre_userid"); return null;
            case "UMENG_UPDATE": d.umengToken = opt("device_token"); d.preUserid = opt("pre_userid"); return null;
            case "ONLINE_HEART_BEAT": d.lastSeen = LocalDateTime.now(); d.onlineStatus = "1"; return null;
            case "ONLINE_STATUS": d.onlineStatus = status(); d.lastSeen = LocalDateTime.now(); return null;
            case "ONLINE_UPDATE": d.workStatus = status(); return null;
            case "DOCOTOR_INFO": return doctorInfo();
            case "UPDATE_DOCTOR_INFO": return updateDoctorInfo();
            case "UPLOAD_ICON": return uploadIcon();
            case "UPDATE_RESIDENTIAL": d.residentials = csv(opt("residentials")); return null;
            case "GET_VERSION": return version();
            case "GET_WEATHER_INFOR": return weather();
            case "GET_HOME_ABNOLMAL": return abnormal();
            case "FOLLOW_GET": return followGet();
            case "ONLINE_GET": return onlineGet();
            case "AGORA_LOGIN": return map("token", Store.hex("SHA-256", "agora:" + d.id + ":" + s.doctorToken.get(d.id)));
            case "GET_CHANNEL_ID": return map("channel", "ch" + (++s.channelCounter) + Store.newId().substring(0, 12));
            case "GET_CHANNELKEY": return map("channelKey", Store.hex("SHA-256", "key:" + need("channel") + ":" + opt("uid")).substring(0, 32));
            case "GET_MATTER": return matters();
            case "CALL_BACK": return callBack();
            case "REPORT_PAGE_ONE": return reportOne();
            case "REPORT_PAGE_TWO": return reportTwo();
            case "REPORT_PAGE_THREE": return reportThree();
            case "REPORT_PAGE_FOUR": return reportFour();
            case "GET_CONDITION": return condition();
            case "PATIENT_LIST": return patientList();
            case "PATIENT_DETAIL": return patientDetail();
            case "UPDATE_DISEASE": elder("friendid").diseases = csv(opt("chronic_disease")); return null;
            case "UPDATE_OLDER_WEIGHT": return updateWeight();
            case "GET_PATIENT": return candidates();
            case "ADD_PATIENT": return addPatient();
            case "DELETE_PATIENT": return deletePatient();
            case "GET_SEARCH_FRIEND_LIST": return searchFriends();
            case "GET_ASSESSMENT": return assessments();
            case "ADD_ASSESSMENT": return addAssessment();
            case "GET_HEALTH_DATA": return healthData();
            case "GET_HEALTHDATA_LINE": return healthLine();
            case "GET_DETECT_HEALTHDATA": return detect();
            case "GET_YIHUI_SLEEP_BREATH": return sleepSeries(elder("elderid"), "Breathing", "breathingValue", 12, 22);
            case "GET_YIHUI_SLEEP_HEART": return sleepSeries(elder("elderid"), "Heart", "heartValue", 52, 78);
            case "GET_YIHUI_SLEEP_MOVE": return sleepSeries(elder("elderid"), "BodyMove", "signDataValue", 0, 1500);
            case "GET_YIHUI_SLEEP_QUALITY": return sleepQuality(elder("elderid"));
            case "GET_VISIT_SEARCH": return visitSearch();
            case "GET_VISIT_DETAIL": return visitDetail();
            case "FOLLOW_ADD": return followAdd();
            case "UPDATE_VISIT_DETAIL": return updatePlan();
            case "ADD_ONCE_VISIT": return addOnce();
            case "UPDATE_ONCE_VISIT": return updateOnce();
            case "COMPLETE_VISIT": return complete();
            case "IGNORE_VISIT": return ignore();
            case "CALL_GET": return callGet();
            case "ADD_CALL_RECORD": return addCallRecord();
            default: throw fail(400, "未知的method: " + m);
        }
    }

    // ---------------------------------------------------------------- small helpers
    private String opt(String k) { String v = f.get(k); return v == null ? "" : v.trim(); }

    private String need(String k) {
        String v = opt(k);
        if (v.isEmpty()) throw fail(400, "缺少参数" + k);
        return v;
    }

    private int intOpt(String k, int def) {
        try { return opt(k).isEmpty() ? def : Integer.parseInt(opt(k)); }
        catch (NumberFormatException e) { throw fail(400, "参数" + k + "不是整数"); }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<String> csv(String v) {
        Set<String> l = new LinkedHashSet<>();
        for (String x : v.split("[,，]")) if (!x.trim().isEmpty()) l.add(x.trim());
        return new ArrayList<>(l);
    }

    private <T> List<T> page(List<T> all) {
        int cp = Math.max(1, intOpt("cp", 1)), ps = Math.min(200, Math.max(1, intOpt("ps", 10)));
        int from = (cp - 1) * ps;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + ps)));
    }

    private String status() {
        String v = need("status");
        if (!v.equals("1") && !v.equals("2")) throw fail(400, "status只能是1或2");
        return v;
    }

    private Doctor auth(String m) {
        String id = s.tokenToDoctor.get(opt("token"));
        if (id == null) throw fail(300, "登录已失效");
        String did = opt("doctorid"), uid = opt("userid");
        if (!did.isEmpty() && !did.equals(id)) throw fail(301, "账号与登录信息不符");
        if (did.isEmpty() && !uid.isEmpty() && !uid.equals(id) && !m.equals("ONLINE_GET")) throw fail(301, "账号与登录信息不符");
        return s.doctors.get(id);
    }

    private Elder elder(String key) {
        Elder e = s.elderByAnyId(need(key));
        if (e == null) throw fail(301, "老人不存在");
        return e;
    }

    private String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : base + path;
    }

    private LocalDate dateOr(String key, LocalDate def) {
        if (opt(key).isEmpty()) return def;
        LocalDate x = Store.parseDate(opt(key));
        if (x == null) throw fail(400, "日期格式错误: " + opt(key));
        return x;
    }

    /** Disease / residential / name-or-id filters shared by the list calls ("" = no filter). */
    private boolean matches(Elder e, String disease, String residential, String nameOrId) {
        return (disease.isEmpty() || e.diseases.contains(disease))
                && (residential.isEmpty() || residential.equals(e.residential))
                && (nameOrId.isEmpty() || e.name.contains(nameOrId) || nameOrId.equals(e.id) || nameOrId.equals(e.groupid));
    }

    // ---------------------------------------------------------------- accounts
    private Object userExist() {
        if (find(need("telephone")) != null) throw fail(3016, "该手机号已注册");
        return null; // 200: not registered
    }

    private Doctor find(String phone) {
        for (Doctor x : s.doctors.values()) if (x.phone.equals(phone)) return x;
        return null;
    }

    private Object sendCode() {
        String phone = need("telephone");
        if (!phone.matches("^1[34578]\\d{9}$")) throw fail(400, "手机号格式不正确");
        JsonObject c = s.cfg("sms");
        LocalDateTime now = LocalDateTime.now();
        Code code = s.codes.computeIfAbsent(phone, k -> new Code());
        if (code.sentAt != null && code.sentAt.plusSeconds(Store.num(c, "intervalSeconds", 60)).isAfter(now))
            throw fail(3014, "验证码发送过于频繁,请稍后再试");
        int ttl = Store.num(c, "ttlMinutes", 5);
        code.code = String.format("%06d", Store.RND.nextInt(1000000));
        code.sentAt = now;
        code.expires = now.plusMinutes(ttl);
        Server.sms(phone, "您的验证码是" + code.code + "，" + ttl + "分钟内有效。");
        return null;
    }

    private void checkCode(String phone, String given) {
        Code c = s.codes.get(phone);
        if (c == null || c.code == null) throw fail(3015, "验证码错误");
        if (LocalDateTime.now().isAfter(c.expires)) throw fail(3013, "验证码已过期");
        if (!c.code.equals(given)) throw fail(3015, "验证码错误");
    }

    private Object register() {
        String phone = need("telephone"), pass = need("password"), code = need("ver_code");
        if (find(phone) != null) throw fail(3016, "该手机号已注册");
        checkCode(phone, code);
        s.codes.get(phone).code = null; // single use
        Doctor x = new Doctor();
        x.id = Store.newId();
        x.phone = phone;
        x.created = LocalDateTime.now();
        Store.setPassword(x, pass);
        s.doctors.put(x.id, x);
        return null;
    }

    private Object login() {
        Doctor x = find(need("telephone"));
        if (x == null) throw fail(3012, "账号不存在");
        if (!Store.checkPassword(x, need("password"))) throw fail(3011, "密码错误");
        String old = s.doctorToken.get(x.id);
        if (old != null) s.tokenToDoctor.remove(old); // one session per doctor: the old one gets 300
        String token = Store.newId();
        s.tokenToDoctor.put(token, x.id);
        s.doctorToken.put(x.id, token);
        return map("token", token, "userid", x.id);
    }

    private Object verifyCode() {
        String phone = need("telephone");
        checkCode(phone, need("ver_code")); // not used up: the app checks it again on each tap, RESET_PSS uses it up
        s.codes.get(phone).verifiedUntil = LocalDateTime.now().plusMinutes(10);
        return null;
    }

    private Object resetPassword() {
        String phone = need("telephone"), pass = need("password");
        Doctor x = find(phone);
        if (x == null) throw fail(3012, "账号不存在");
        Code c = s.codes.get(phone);
        if (c == null || c.verifiedUntil == null || LocalDateTime.now().isAfter(c.verifiedUntil))
            throw fail(3013, "请先获取并验证验证码");
        c.verifiedUntil = null;
        c.code = null;
        Store.setPassword(x, pass);
        String old = s.doctorToken.remove(x.id);
        if (old != null) s.tokenToDoctor.remove(old);
        return null;
    }

    // ---------------------------------------------------------------- the doctor
    private Object doctorInfo() {
        return map("userid", d.id, "name", d.name, "telephone", d.phone, "headpic", abs(d.headpic), "gender", d.gender,
                "hospital", d.hospital, "address", d.address, "desc", d.desc, "birthday", d.birthday, "idno", d.idno,
                "province", d.province, "city", d.city, "area", d.area, "residentials", d.residentials);
    }

    private Object updateDoctorInfo() {
        if (f.containsKey("name")) d.name = opt("name");
        if (f.containsKey("gender")) d.gender = opt("gender");
        if (f.containsKey("province")) d.province = opt("province");
        if (f.containsKey("city")) d.city = opt("city");
        if (f.containsKey("area")) d.area = opt("area");
        if (f.containsKey("address")) d.address = opt("address");
        if (f.containsKey("birthday")) {
            LocalDate b = Store.parseDate(opt("birthday"));
            d.birthday = b == null ? opt("birthday") : b.format(D_DASH);
        }
        if (f.containsKey("desc")) d.desc = opt("desc");
        return null;
    }

    private Object uploadIcon() {
        Blob img = parts.get("file");
        if (img == null || img.data.length == 0)
            throw new Fail(400, "缺少图片文件file", map("headpic", abs(d.headpic)));
        String name = "files/" + Store.newId() + ".jpeg";
        img.type = "image/jpeg";
        s.files.put(name, img);
        d.headpic = name;
        return map("headpic", abs(name));
    }

    private Object version() {
        JsonObject v = s.cfg("version");
        String current = Store.str(v, "versionNo", "1.0");
        boolean offer = v.has("offerUpdate") && v.get("offerUpdate").getAsBoolean();
        String shown = offer ? Store.str(v, "newVersionNo", current) : current;
        return map("checkVersionNo", shown, "showVersionNo", shown,
                "downloadAddress", abs("download/" + Store.str(v, "apkName", "doctor.apk")),
                "create_timestamp", Store.str(v, "created", ""), "updateContent", Store.strs(v, "updateContent"));
    }

    private Object weather() {
        JsonObject w = s.cfg("weather");
        double lat = 30.26, lng = 120.19;
        try { lat = Double.parseDouble(opt("lat")); lng = Double.parseDouble(opt("lng")); } catch (NumberFormatException ignored) { }
        JsonObject city = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : w.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            double dl = c.get("lat").getAsDouble() - lat, dg = c.get("lng").getAsDouble() - lng, dist = dl * dl + dg * dg;
            if (dist < best) { best = dist; city = c; }
        }
        LocalDate today = LocalDate.now();
        String name = city.get("name").getAsString();
        Random rnd = Store.random(name + today);
        JsonObject kind = w.getAsJsonArray("kinds").get(rnd.nextInt(w.getAsJsonArray("kinds").size())).getAsJsonObject();
        double jan = city.get("jan").getAsDouble(), jul = city.get("jul").getAsDouble();
        int temp = (int) Math.round(jan + (jul - jan) * (1 - Math.cos(2 * Math.PI * (today.getDayOfYear() - 15) / 365.0)) / 2) + rnd.nextInt(5) - 2;
        List<String> winds = Store.strs(w, "winds");
        return map("temperature", (temp - 4) + "℃~" + (temp + 3) + "℃", "temp", String.valueOf(temp),
                "fa", kind.get("fb").getAsString(), "fb", kind.get("fb").getAsString(),
                "wind", winds.get(rnd.nextInt(winds.size())), "weather", kind.get("weather").getAsString(),
                "wind_strength", (1 + rnd.nextInt(4)) + "级", "city", name, "date", today.format(D_DASH));
    }

    // ---------------------------------------------------------------- elders
    private Relation relation(Elder e) { return s.activeRelation(d.id, e.id); }

    private Object condition() {
        Set<String> res = new java.util.TreeSet<>(PINYIN), dis = new LinkedHashSet<>();
        res.addAll(d.residentials);
        for (Elder e : s.elders.values()) if (!e.residential.isEmpty()) res.add(e.residential);
        dis.addAll(Store.strs(s.seed, "diseasePresets"));
        for (Elder e : s.eldersOf(d.id)) dis.addAll(e.diseases);
        List<String> rl = new ArrayList<>(), dl = new ArrayList<>();
        rl.add("全部小区"); rl.addAll(res);
        dl.add("全部慢病"); dl.addAll(dis);
        return map("residentialList", rl, "diseaseList", dl);
    }

    private List<Elder> sorted(List<Elder> l) {
        l.sort((a, b) -> PINYIN.compare(a.name, b.name));
        return l;
    }

    private Object patientList() {
        String category = opt("category"), nick = opt("nickname");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Elder e : sorted(s.eldersOf(d.id))) {
            Relation r = relation(e);
            if (!category.isEmpty() && !category.equals(r.category)) continue;
            if (!matches(e, opt("chronic_disease"), opt("residential"), "") || !e.name.contains(nick)) continue;
            rows.add(map("nickname", e.name, "friendid", e.id, "groupid", e.groupid,
                    "firstname", e.name.isEmpty() ? "" : e.name.substring(0, 1), "online_status", String.valueOf(e.online),
                    "address", e.address, "residential", e.residential, "category", r.category, "headpic", "",
                    "chronic_disease", e.diseases, "intensive_care", e.intensiveCare));
        }
        return map("dataList", page(rows));
    }

    private Object patientDetail() {
        Elder e = elder("friendid");
        Relation r = relation(e);
        String score = "";
        Assessment a = latest(e.id);
        if (a != null) score = String.valueOf(100 - sum(a));
        return map("userid", e.id, "nickname", e.name, "usertype", r == null ? "" : r.category, "social_id", e.socialId,
                "age", e.age, "telephone", e.telephone, "gender", e.gender,
                "enddate", r != null && "家庭签约".equals(r.category) ? r.endDate.format(D_DASH) : "",
                "address", e.address, "residential", e.residential, "headpic", "", "score", score,
                "chronic_disease", e.diseases, "friendid", e.id, "groupname", e.groupname,
                "intensive_care", e.intensiveCare, "weight", e.weight);
    }

    private Object updateWeight() {
        Elder e = elder("friendid");
        String w = opt("weight"), care = opt("intensive_care");
        if (!w.isEmpty()) {
            double kg;
            try { kg = Double.parseDouble(w); } catch (NumberFormatException ex) { throw fail(400, "体重格式错误"); }
            if (kg <= 0 || kg > 500) throw fail(400, "体重超出范围");
            e.weight = (int) Math.round(kg);
        }
        if (!care.isEmpty()) {
            if (!care.equals("0") && !care.equals("1")) throw fail(400, "intensive_care只能是0或1");
            e.intensiveCare = care;
        }
        return null;
    }

    private Object candidates() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Elder e : sorted(new ArrayList<>(s.elders.values()))) {
            Relation r = relation(e);
            if (r != null && "家庭签约".equals(r.category)) continue;
            if (!matches(e, "", opt("residential"), "") || !e.name.contains(opt("nickname"))) continue;
            rows.add(map("phoneNimber", e.telephone, "name", e.name, "userid", e.id, "residential", e.residential, "headpic", ""));
        }
        return rows;
    }

    private Object addPatient() {
        Elder e = s.elderByAnyId(opt("friendid").isEmpty() ? need("userid") : opt("friendid"));
        if (e == null) throw fail(301, "老人不存在");
        Relation r = relation(e);
        if (r != null && "家庭签约".equals(r.category)) throw fail(301, "该老人已签约");
        if (r != null) r.relievedAt = LocalDateTime.now(); // a free user becomes a signed one
        Relation n = new Relation();
        n.doctorId = d.id; n.elderId = e.id; n.category = "家庭签约";
        n.signedAt = LocalDateTime.now(); n.endDate = LocalDate.now().plusYears(1).minusDays(1);
        s.relations.add(n);
        for (SignRequest q : s.signRequests) if (q.elderId.equals(e.id) && q.doctorId.equals(d.id)) q.handled = true;
        return null;
    }

    private Object deletePatient() {
        Relation r = relation(elder("friendid"));
        if (r == null) throw fail(301, "未与该老人签约");
        r.relievedAt = LocalDateTime.now();
        return null;
    }

    private Object searchFriends() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Elder e : sorted(s.eldersOf(d.id)))
            if (matches(e, "", "", opt("nickname")))
                rows.add(map("elderid", e.id, "groupid", e.groupid, "name", e.name, "residential", e.residential));
        return rows;
    }

    private Object onlineGet() {
        Elder e = s.elderByAnyId(need("userid"));
        if (e == null) throw fail(301, "老人不存在");
        return map("online_status", e.online);
    }

    // ---------------------------------------------------------------- self-care
    static int sum(Assessment a) { return a.meal + a.cleanUp + a.dress + a.toilet + a.activity; }

    private Assessment latest(String elderId) {
        Assessment best = null;
        for (Assessment a : s.assessments) if (a.elderId.equals(elderId) && (best == null || !a.at.isBefore(best.at))) best = a;
        return best;
    }

    private Object assessments() {
        Elder e = elder("elderid");
        String month = opt("date");
        LocalDate m = month.isEmpty() ? null : Store.parseDate(month + "-1");
        if (!month.isEmpty() && m == null) throw fail(400, "日期格式错误: " + month);
        List<Assessment> l = new ArrayList<>();
        for (Assessment a : s.assessments)
            if (a.elderId.equals(e.id) && (m == null || (a.at.getYear() == m.getYear() && a.at.getMonthValue() == m.getMonthValue())))
                l.add(a);
        l.sort((a, b) -> b.at.compareTo(a.at));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Assessment a : l)
            rows.add(map("meal", String.valueOf(a.meal), "dress", String.valueOf(a.dress), "toilet", String.valueOf(a.toilet),
                    "clean_up", String.valueOf(a.cleanUp), "activity", String.valueOf(a.activity),
                    "desc", s.scoreDesc(sum(a)), "score", String.valueOf(100 - sum(a)),
                    "create_time", a.at.format(DT_SEC), "create_timedot", a.at.format(DT_MIN)));
        return f.containsKey("cp") ? page(rows) : rows;
    }

    private Object addAssessment() {
        Assessment a = new Assessment();
        a.elderId = elder("elderid").id;
        a.meal = item("meal"); a.cleanUp = item("clean_up"); a.dress = item("dress");
        a.toilet = item("toilet"); a.activity = item("activity");
        a.id = Store.newId(); a.doctorId = d.id; a.at = LocalDateTime.now();
        s.assessments.add(a);
        return null;
    }

    private int item(String k) {
        int v = intOpt(k, -1);
        if (v < 0 || v > 10) throw fail(400, "参数" + k + "应为0到10的整数");
        return v;
    }

    // ---------------------------------------------------------------- health data
    private List<Reading> readingsOf(Elder e, LocalDate from, LocalDate to, String... types) {
        List<Reading> l = new ArrayList<>();
        for (Reading r : s.readings) {
            LocalDate day = r.at.toLocalDate();
            if (r.elderId.equals(e.id) && !day.isBefore(from) && !day.isAfter(to)
                    && (types.length == 0 || Arrays.asList(types).contains(r.type))) l.add(r);
        }
        l.sort((a, b) -> a.at.compareTo(b.at));
        return l;
    }

    private Object abnormal() {
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> rows = new ArrayList<>();
        Set<String> people = new LinkedHashSet<>();
        List<Reading> all = new ArrayList<>();
        for (Elder e : s.eldersOf(d.id)) for (Reading r : readingsOf(e, today, today)) if (s.abnormal(r)) all.add(r);
        all.sort((a, b) -> b.at.compareTo(a.at));
        for (Reading r : all) {
            Elder e = s.elders.get(r.elderId);
            people.add(e.id);
            rows.add(map("elderName", e.name, "elderid", e.id, "groupid", e.groupid, "typeName", r.type,
                    "value", Store.value(r), "create_time", r.at.format(DT_SEC), "create_timedot", r.at.format(DT_MIN)));
        }
        return map("abnormalperson", people.size(), "abnormalcount", rows.size(), "abnormalList", rows);
    }

    private Object healthData() {
        Elder e = elder("elderid");
        List<Reading> l = readingsOf(e, LocalDate.now().minusDays(6), LocalDate.now(), "血压", "心率");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = l.size() - 1; i >= 0; i--)
            rows.add(map("create_time", l.get(i).at.format(DT_MIN), "value", l.get(i).type + " " + Store.value(l.get(i))));
        return map("elderid", e.id, "groupid", e.groupid, "eldername", e.name, "healthList", rows);
    }

    private Object healthLine() {
        Elder e = elder("elderid");
        List<Map<String, Object>> heart = new ArrayList<>(), pressure = new ArrayList<>();
        for (Reading r : readingsOf(e, LocalDate.now().minusDays(6), LocalDate.now(), "血压", "心率")) {
            if (r.type.equals("心率")) heart.add(map("create_time", r.at.format(DT_MIN), "heart_rate", r.hr));
            else pressure.add(map("create_time", r.at.format(DT_MIN), "low_pressure", r.low, "high_pressure", r.high));
        }
        return map("elderid", e.id, "groupid", e.groupid, "eldername", e.name, "heartList", heart, "pressureList", pressure);
    }

    private Object detect() {
        LocalDate day = dateOr("searchtime", LocalDate.now());
        String type = opt("type");
        List<Reading> all = new ArrayList<>();
        for (Elder e : s.eldersOf(d.id))
            if (matches(e, opt("disease"), opt("residential"), opt("name")))
                for (Reading r : readingsOf(e, day, day)) if (type.isEmpty() || type.equals(r.type)) all.add(r);
        all.sort((a, b) -> b.at.compareTo(a.at));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Reading r : all) {
            Elder e = s.elders.get(r.elderId);
            rows.add(map("elderid", e.id, "groupid", e.groupid, "type", r.type, "name", e.name,
                    "value", Store.value(r), "time", r.at.format(DT_MIN)));
        }
        return page(rows);
    }

    /** Last night's mattress samples (22:00 to 06:00, every 30 minutes) before the seed day; none without a mattress. */
    private Object sleepSeries(Elder e, String kind, String valueKey, int lo, int hi) {
        List<Map<String, Object>> seq = new ArrayList<>(), rev = new ArrayList<>();
        int max = 0, min = 0;
        if (e.mattress) {
            Random rnd = Store.random(e.id + kind + s.seedDay);
            max = Integer.MIN_VALUE; min = Integer.MAX_VALUE;
            int v = (lo + hi) / 2;
            for (LocalDateTime t = s.seedDay.minusDays(1).atTime(22, 0); !t.isAfter(s.seedDay.atTime(6, 0)); t = t.plusMinutes(30)) {
                v = kind.equals("BodyMove") ? (rnd.nextInt(4) == 0 ? 200 + rnd.nextInt(hi - 200) : rnd.nextInt(150))
                        : (int) Store.clamp(v + (rnd.nextInt(hi - lo + 1) - (hi - lo) / 2) / 3, lo, hi);
                seq.add(map(valueKey, v, "measuretime", t.format(DT_MIN)));
                max = Math.max(max, v); min = Math.min(min, v);
            }
            for (int i = seq.size() - 1; i >= 0; i--) rev.add(seq.get(i));
        }
        String listKey = kind.equals("BodyMove") ? "BodyMoveList" : kind + "List";
        String mm = kind.equals("BodyMove") ? "SignData" : kind;
        return map("max" + mm + "Value", max, "min" + mm + "Value", min, "rev" + listKey, rev, "seq" + listKey, seq);
    }

    private Object sleepQuality(Elder e) {
        List<Map<String, Object>> seq = new ArrayList<>(), rev = new ArrayList<>();
        double max = 0, min = 0;
        if (e.mattress) {
            max = Double.MIN_VALUE; min = Double.MAX_VALUE;
            for (int i = 6; i >= 0; i--) {
                LocalDate night = s.seedDay.minusDays(i);
                Random rnd = Store.random(e.id + "quality" + night);
                double deep = 1.5 + rnd.nextInt(21) / 10.0, light = 3.0 + rnd.nextInt(26) / 10.0;
                seq.add(map("deepSleepTime", deep, "lightSleepTime", light));
                rev.add(0, map("Deep_Light_value", deep + "/" + light, "date", night.format(D_DASH)));
                max = Math.max(max, Math.max(deep, light)); min = Math.min(min, Math.min(deep, light));
            }
        }
        return map("maxSleepTime", (int) Math.ceil(max), "minSleepTime", (int) Math.floor(min),
                "revSleepQuality", rev, "seqSleepQuality", seq);
    }

    // ---------------------------------------------------------------- follow-ups
    static String wayType(String way) { return way.contains("入户") ? "2" : way.contains("来院") ? "3" : "1"; }

    private List<Plan> myPlans() {
        List<Plan> l = new ArrayList<>();
        for (Plan p : s.plans.values()) if (p.doctorId.equals(d.id)) l.add(p);
        return l;
    }

    private List<Occurrence> myOccurrences(LocalDate day) {
        List<Occurrence> l = new ArrayList<>();
        for (Occurrence o : s.occurrences.values()) {
            Plan p = s.plans.get(o.planId);
            if (p.doctorId.equals(d.id) && o.due.toLocalDate().equals(day)) l.add(o);
        }
        l.sort((a, b) -> a.due.compareTo(b.due));
        return l;
    }

    private Map<String, Object> sched(Plan p, Occurrence o, String status) {
        Elder e = s.elders.get(p.elderId);
        Map<String, Object> m = map("attention_way", p.once ? "" : String.valueOf(p.interval),
                "attention_cycle", p.once ? "" : p.start.format(D_SLASH) + "-" + p.end.format(D_SLASH),
                "attention_time", o.due.format(HM), "destid", e.id, "groupid", p.id, "elder_groupid", e.groupid,
                "schedule_id", o.id, "create_time", p.created.format(DT_SEC), "attention_timedot", o.due.format(DT_MIN),
                "start_date", p.start.format(D_SLASH), "end_date", p.end.format(D_SLASH), "way_type", wayType(p.way),
                "day_type", p.once ? "" : String.valueOf(p.interval), "way", p.way, "status", status,
                "doctorid", p.doctorId, "residential", e.residential, "content", String.join(" ", p.items),
                "once_time", p.once ? o.due.format(DT_MIN) : "", "destaddr", e.address, "destname", e.name,
                "destphone", e.telephone, "name", e.name, "time", o.due.format(HM), "member_id", e.id);
        if (p.once) m.put("isOnce", "1");
        return m;
    }

    private Map<String, Object> sched(Occurrence o) { return sched(s.plans.get(o.planId), o, o.done ? "已完成" : "待随访"); }

    private Object followGet() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Occurrence o : myOccurrences(dateOr("date", LocalDate.now()))) if (!o.done) rows.add(sched(o));
        return rows;
    }

    private Object visitSearch() {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (!opt("followTime").isEmpty()) {
            for (Occurrence o : myOccurrences(dateOr("followTime", LocalDate.now())))
                if (matches(s.elders.get(s.plans.get(o.planId).elderId), opt("disease"), opt("residential"), opt("name")))
                    rows.add(sched(o));
        } else {
            List<Plan> l = myPlans();
            l.sort((a, b) -> b.created.compareTo(a.created));
            for (Plan p : l) {
                if (!matches(s.elders.get(p.elderId), opt("disease"), opt("residential"), opt("name"))) continue;
                Occurrence rep = representative(p);
                if (rep != null) rows.add(sched(p, rep, pending(p) ? "待随访" : "已完成"));
            }
        }
        return page(rows);
    }

    private boolean pending(Plan p) {
        for (Occurrence o : s.occurrencesOf(p.id)) if (!o.done) return true;
        return false;
    }

    /** A plan's next pending occurrence, or its last one when all are done. */
    private Occurrence representative(Plan p) {
        List<Occurrence> l = s.occurrencesOf(p.id);
        for (Occurrence o : l) if (!o.done) return o;
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** An occurrence by id (or a plan id, taken as its representative occurrence), belonging to this doctor. */
    private Occurrence occurrence(String key) {
        String id = need(key);
        Occurrence o = s.occurrences.get(id);
        if (o == null && s.plans.containsKey(id)) o = representative(s.plans.get(id));
        if (o == null || !s.plans.get(o.planId).doctorId.equals(d.id)) throw fail(301, "随访不存在");
        return o;
    }

    private Plan plan(String key) {
        String id = need(key);
        Plan p = s.plans.get(id);
        if (p == null && s.occurrences.containsKey(id)) p = s.plans.get(s.occurrences.get(id).planId);
        if (p == null || !p.doctorId.equals(d.id)) throw fail(301, "随访计划不存在");
        return p;
    }

    private Object visitDetail() {
        Occurrence o = occurrence("followScheduleId");
        Plan p = s.plans.get(o.planId);
        Elder e = s.elders.get(p.elderId);
        return map("detail", map("content", String.join(" ", p.items), "residential", e.residential, "elderid", e.id,
                "groupid", p.id, "elder_groupid", e.groupid, "start_date", p.start.format(D_SLASH),
                "end_date", p.end.format(D_SLASH), "way_type", wayType(p.way), "day_type", p.interval,
                "followSchedule_time", o.due.format(DT_MIN), "status", o.done ? "已完成" : "待随访",
                "contentdesc", p.desc, "attention_way", p.once ? "" : String.valueOf(p.interval), "destname", e.name,
                "destphone", e.telephone, "destaddr", e.address, "attention_timestamp", p.time.format(HM), "contentill", p.items, "way", p.way));
    }

    private String way() {
        String w = need("way");
        if (!Arrays.asList(Store.WAYS).contains(w)) throw fail(400, "随访方式应为视频随访、入户随访或来院随访");
        return w;
    }

    private static List<String> items(String text) {
        List<String> l = new ArrayList<>();
        for (String x : text.split("[\\s,，]+")) if (!x.isEmpty()) l.add(x);
        return l;
    }

    /** Reads the cyclic fields (interval, time, start, end) into the plan and regenerates it. */
    private void cyclic(Plan p) {
        p.interval = intOpt("day_type", 0);
        if (p.interval < 1 || p.interval > 29) throw fail(400, "随访间隔应为1到29天");
        p.time = Store.parseTime(need("attention_time"));
        p.start = Store.parseDate(need("start_date"));
        p.end = Store.parseDate(need("end_date"));
        if (p.time == null || p.start == null || p.end == null) throw fail(400, "时间或日期格式错误");
        if (p.start.isAfter(p.end)) throw fail(400, "开始时间不得大于结束时间");
        s.generate(p);
    }

    private Object followAdd() {
        Plan p = new Plan();
        p.id = Store.newId(); p.doctorId = d.id; p.elderId = elder("destid").id; p.way = way();
        p.items = items(need("contentill")); p.desc = opt("contentdesc"); p.created = LocalDateTime.now();
        cyclic(p);
        s.plans.put(p.id, p);
        return null;
    }

    private Object updatePlan() {
        Plan p = plan("schedule_groupid");
        if (p.once) throw fail(400, "临时性随访请用UPDATE_ONCE_VISIT修改");
        p.way = way();
        p.items = items(need("contentill"));
        if (f.containsKey("contentdesc")) p.desc = opt("contentdesc");
        cyclic(p);
        return null;
    }

    private LocalDateTime onceTime() {
        LocalDateTime t = Store.parseDateTime(need("attention_time"));
        if (t == null) throw fail(400, "随访时间格式应为yyyy-MM-dd HH:mm");
        return t;
    }

    private Object addOnce() {
        Plan p = new Plan();
        p.id = Store.newId(); p.doctorId = d.id; p.elderId = elder("destid").id; p.way = way(); p.once = true;
        p.items = items(need("contentill")); p.desc = opt("contentdesc"); p.created = LocalDateTime.now();
        LocalDateTime t = onceTime();
        p.start = p.end = t.toLocalDate(); p.time = t.toLocalTime();
        s.plans.put(p.id, p);
        s.generate(p);
        return null;
    }

    private Object updateOnce() {
        Plan p = plan("schedule_id");
        if (!p.once) throw fail(400, "周期随访请用UPDATE_VISIT_DETAIL修改");
        p.way = way();
        p.items = items(need("contentill"));
        if (f.containsKey("contentdesc")) p.desc = opt("contentdesc");
        LocalDateTime t = onceTime();
        p.start = p.end = t.toLocalDate(); p.time = t.toLocalTime();
        for (Occurrence o : s.occurrencesOf(p.id)) if (!o.done) o.due = t;
        return null;
    }

    private Object complete() {
        Occurrence o = occurrence("schedule_id");
        if (!o.done) { o.done = true; o.completedAt = LocalDateTime.now(); }
        return null;
    }

    private Object ignore() {
        Occurrence o = occurrence("schedule_id");
        if (o.done) throw fail(301, "该随访已完成");
        o.due = LocalDate.now().plusDays(1).atTime(o.due.toLocalTime());
        return null;
    }

    // ---------------------------------------------------------------- to-dos and reports
    private Object matters() {
        LocalDate day = dateOr("date", LocalDate.now());
        List<Map<String, Object>> rows = new ArrayList<>();
        List<LocalDateTime> when = new ArrayList<>();
        for (Occurrence o : myOccurrences(day)) { rows.add(sched(o)); when.add(o.due); }
        for (Call c : s.calls) {
            if (!c.doctorId.equals(d.id) || c.type != 3 || !c.incoming || !c.at.toLocalDate().equals(day)) continue;
            Elder e = s.elders.get(c.elderId);
            rows.add(map("way", "未接来电", "status", c.handled ? "已完成" : "待回拨", "time", c.at.format(HM),
                    "create_time", c.at.format(DT_SEC), "name", e.name, "destname", e.name, "residential", e.residential,
                    "groupid", e.groupid, "elder_groupid", e.groupid, "member_id", e.id, "destid", e.id,
                    "vCallRecordId", c.id, "doctorid", d.id));
            when.add(c.at);
        }
        for (SignRequest q : s.signRequests) {
            if (q.handled || !q.doctorId.equals(d.id) || q.created.toLocalDate().isAfter(day)) continue;
            if (!day.equals(LocalDate.now()) && !q.created.toLocalDate().equals(day)) continue;
            Elder e = s.elders.get(q.elderId);
            rows.add(map("way", "签约申请", "status", "待签约", "time", q.created.format(HM), "create_time", q.created.format(DT_SEC),
                    "name", e.name, "destname", e.name, "residential", e.residential, "groupid", e.groupid,
                    "elder_groupid", e.groupid, "member_id", e.id, "destid", e.id, "doctorid", d.id));
            when.add(q.created);
        }
        List<Integer> idx = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) idx.add(i);
        idx.sort(Comparator.comparing(i -> when.get(i).toLocalTime()));
        List<Map<String, Object>> sortedRows = new ArrayList<>();
        for (int i : idx) sortedRows.add(rows.get(i));
        return page(sortedRows);
    }

    private Object callBack() {
        String id = need("vCallRecordId");
        for (Call c : s.calls) if (c.id.equals(id) && c.doctorId.equals(d.id)) { c.handled = true; return null; }
        throw fail(301, "通话记录不存在");
    }

    private LocalDateTime monthStart() { return LocalDate.now().withDayOfMonth(1).minusMonths(1).atStartOfDay(); }

    private boolean lastMonth(LocalDateTime t) {
        return t != null && !t.isBefore(monthStart()) && t.isBefore(monthStart().plusMonths(1));
    }

    /** Last month's completed follow-ups of this doctor. */
    private List<Occurrence> completedLastMonth() {
        List<Occurrence> l = new ArrayList<>();
        for (Occurrence o : s.occurrences.values())
            if (o.done && lastMonth(o.completedAt) && s.plans.get(o.planId).doctorId.equals(d.id)) l.add(o);
        return l;
    }

    private Object reportOne() {
        int n = completedLastMonth().size();
        JsonObject pick = null;
        for (JsonElement e : s.arr("reportTitles")) {
            JsonObject t = e.getAsJsonObject();
            if (n >= t.get("min").getAsInt() && (pick == null || t.get("min").getAsInt() > pick.get("min").getAsInt())) pick = t;
        }
        String content = pick.get("content").getAsString().replace("{month}", String.valueOf(monthStart().getMonthValue()))
                .replace("{count}", String.valueOf(n));
        return map("title", pick.get("title").getAsString(), "content", content);
    }

    private int signedCount(Doctor doc) {
        int n = 0;
        for (Relation r : s.relations) if (r.doctorId.equals(doc.id) && r.relievedAt == null && "家庭签约".equals(r.category)) n++;
        return n;
    }

    private Object reportTwo() {
        int total = signedCount(d), added = 0, relieved = 0;
        for (Relation r : s.relations) {
            if (!r.doctorId.equals(d.id) || !"家庭签约".equals(r.category)) continue;
            if (lastMonth(r.signedAt)) added++;
            if (lastMonth(r.relievedAt)) relieved++;
        }
        List<Integer> peers = new ArrayList<>();
        for (JsonElement e : s.arr("peerSignCounts")) peers.add(e.getAsInt());
        for (Doctor other : s.doctors.values()) if (!other.id.equals(d.id)) peers.add(signedCount(other));
        int beaten = 0;
        for (int p : peers) if (p < total) beaten++;
        return map("relieveNum", relieved, "accuracy", String.format(Locale.ROOT, "%.2f%%", peers.isEmpty() ? 0.0 : 100.0 * beaten / peers.size()),
                "mouthTotal", added, "total", total);
    }

    private Object reportThree() {
        Map<String, Map<String, Integer>> maps = new LinkedHashMap<>();
        for (String k : new String[]{"1", "2", "3"}) {
            Map<String, Integer> m = new LinkedHashMap<>();
            for (int h = 3; h <= 24; h += 3) m.put(String.valueOf(h), 0);
            maps.put(k, m);
        }
        int[] hours = new int[24];
        for (Occurrence o : completedLastMonth()) {
            int h = o.completedAt.getHour();
            hours[h]++;
            maps.get(wayType(s.plans.get(o.planId).way)).merge(String.valueOf((h / 3 + 1) * 3), 1, Integer::sum);
        }
        int busiest = 0;
        for (int h = 1; h < 24; h++) if (hours[h] > hours[busiest]) busiest = h;
        return map("callMap", maps.get("1"), "rhMap", maps.get("2"), "lyMap", maps.get("3"),
                "activeTime", hours[busiest] == 0 ? "" : String.valueOf(busiest));
    }

    private Object reportFour() {
        Map<String, Integer> count = new TreeMap<>();
        for (Occurrence o : completedLastMonth()) count.merge(s.plans.get(o.planId).elderId, 1, Integer::sum);
        List<Map.Entry<String, Integer>> l = new ArrayList<>(count.entrySet());
        l.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> x : l.subList(0, Math.min(5, l.size())))
            rows.add(map("_id", s.elders.get(x.getKey()).name, "count", x.getValue()));
        return map("reportList", rows);
    }

    // ---------------------------------------------------------------- calls
    private Object callGet() {
        String contact = opt("contact_id");
        boolean missedOnly = "3".equals(opt("type"));
        List<Call> l = new ArrayList<>();
        for (Call c : s.calls) {
            if (!c.doctorId.equals(d.id) || (missedOnly && c.type != 3)) continue;
            Elder e = s.elders.get(c.elderId);
            if (!contact.isEmpty() && !contact.equals(d.id) && !contact.equals(e.id) && !contact.equals(e.groupid)) continue;
            l.add(c);
        }
        l.sort((a, b) -> b.at.compareTo(a.at));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Call c : l) {
            Elder e = s.elders.get(c.elderId);
            Relation r = s.activeRelation(d.id, e.id);
            String desc = c.type == 3 ? "未接来电" : c.status == 1 ? String.format("通话%d分%02d秒", c.duration / 60, c.duration % 60)
                    : (c.incoming ? "来电" : "呼出") + "未接通";
            rows.add(map("member_id", e.id, "member_name", e.name, "groupid", e.groupid,
                    "caller_id", c.incoming ? e.id : d.id, "caller_name", c.incoming ? e.name : d.name,
                    "called_id", c.incoming ? d.id : e.id, "called_name", c.incoming ? d.name : e.name,
                    "category", r == null ? "" : r.category, "type", c.type, "duration", String.valueOf(c.duration),
                    "time", c.at.format(HM), "status", c.status, "time_desc", desc, "residential", e.residential,
                    "create_time", c.at.format(DT_SEC), "address", e.address));
        }
        return page(rows);
    }

    private Object addCallRecord() {
        Elder e = s.elderByAnyId(opt("member_id"));
        if (e == null) e = s.elderByAnyId(opt("groupid"));
        if (e == null) throw fail(301, "老人不存在");
        String channel = opt("channel");
        boolean ok = "1".equals(opt("status"));
        int seconds;
        try { seconds = opt("duration").isEmpty() ? 0 : (int) Math.round(Double.parseDouble(opt("duration"))); }
        catch (NumberFormatException ex) { throw fail(400, "duration格式错误"); }
        Call c = null;
        for (Call x : s.calls) if (!channel.isEmpty() && x.channel.equals(channel) && x.doctorId.equals(d.id)) c = x;
        if (c == null) {
            c = new Call();
            c.id = Store.newId(); c.doctorId = d.id; c.channel = channel; c.type = 1; c.at = LocalDateTime.now();
            c.status = ok ? 1 : 0;
            s.calls.add(c);
        } else if (!ok) {
            c.status = 0; // a failed outcome is final for the channel
        }
        c.elderId = e.id;
        c.duration = Math.max(c.duration, seconds);
        return null;
    }
}
