/*
 * Stands in for the doctor app's backend (a local replacement, not the real service).
 * The in-memory data model, loaded from stubs/server/seed.json at start; dates in the seed are
 * relative to the day the server starts ("today-3 08:00", "month-1/10 09:00").
 */
package doctor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Store {
    static final DateTimeFormatter DT_SEC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DT_MIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter D_DASH = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter D_SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    static final String[] WAYS = {"视频随访", "入户随访", "来院随访"};
    static final SecureRandom RND = new SecureRandom();

    static final class Doctor {
        String id, phone, salt, passHash, name = "", gender = "", headpic = "", hospital = "", idno = "";
        String province = "", city = "", area = "", address = "", birthday = "", desc = "";
        List<String> residentials = new ArrayList<>();
        String workStatus = "2", onlineStatus = "2", jpushId = "", umengToken = "", preUserid = "";
        LocalDateTime lastSeen, created;
    }
    static final class Code { String code; LocalDateTime sentAt, expires, verifiedUntil; }
    static final class Elder {
        String id, groupid, name, gender = "", telephone = "", socialId = "", address = "", residential = "";
        String groupname = "", intensiveCare = "0";
        int age, weight, online = 2;
        boolean mattress;
        List<String> diseases = new ArrayList<>();
    }
    static final class Relation {
        String doctorId, elderId, category;
        LocalDateTime signedAt, relievedAt;
        LocalDate endDate;
    }
    static final class SignRequest { String id, doctorId, elderId; LocalDateTime created; boolean handled; }
    static final class Reading { String elderId, type; int high, low, hr; double glucose; LocalDateTime at; }
    static final class Assessment { String id, elderId, doctorId; int meal, cleanUp, dress, toilet, activity; LocalDateTime at; }
    static final class Plan {
        String id, doctorId, elderId, way, desc = "";
        List<String> items = new ArrayList<>();
        boolean once;
        int interval;
        LocalTime time;
        LocalDate start, end;
        LocalDateTime created;
    }
    static final class Occurrence { String id, planId; LocalDateTime due, completedAt; boolean done; }
    static final class Call {
        String id, doctorId, elderId, channel = "";
        int type, status, duration;
        boolean incoming, handled;
        LocalDateTime at;
    }
    static final class Blob { byte[] data; String type; }

    final LocalDate seedDay = LocalDate.now();
    final JsonObject seed;
    final Map<String, Doctor> doctors = new LinkedHashMap<>();
    final Map<String, String> tokenToDoctor = new HashMap<>();
    final Map<String, String> doctorToken = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Elder> elders = new LinkedHashMap<>();
    final List<Relation> relations = new ArrayList<>();
    final List<SignRequest> signRequests = new ArrayList<>();
    final List<Reading> readings = new ArrayList<>();
    final List<Assessment> assessments = new ArrayList<>();
    final Map<String, Plan> plans = new LinkedHashMap<>();
    final Map<String, Occurrence> occurrences = new LinkedHashMap<>();
    final List<Call> calls = new ArrayList<>();
    final Map<String, Blob> files = new HashMap<>();
    int channelCounter;

    Store(Path seedFile) throws Exception {
        seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        load();
    }

    // ---------------------------------------------------------------- helpers
    static String newId() { return UUID.randomUUID().toString().replace("-", ""); }

    static String md5(String s) { return hex("MD5", s); }

    /** A generator fixed by the key, so generated data is the same on every start of the same day. */
    static Random random(String key) { return new Random(Long.parseUnsignedLong(md5(key).substring(0, 15), 16)); }

    static String hex(String algo, String s) {
        try {
            byte[] d = MessageDigest.getInstance(algo).digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** The app sends md5(plain) as the password; it is stored salted and hashed once more. */
    static void setPassword(Doctor d, String sentPassword) {
        d.salt = newId().substring(0, 16);
        d.passHash = hex("SHA-256", d.salt + ":" + sentPassword);
    }

    static boolean checkPassword(Doctor d, String sentPassword) {
        return d.passHash != null && d.passHash.equals(hex("SHA-256", d.salt + ":" + sentPassword));
    }

    /** Parses "yyyy-M-d", "yyyy-MM-dd", "yyyy/M/d" (optionally followed by a time); null if not a date. */
    static LocalDate parseDate(String s) {
        if (s == null) return null;
        String[] p = s.trim().split("[ T]")[0].split("[-/.]");
        if (p.length < 3) return null;
        try { return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])); }
        catch (Exception e) { return null; }
    }

    /** Parses "H:mm" (or the time part of "yyyy-MM-dd HH:mm"); null if none. */
    static LocalTime parseTime(String s) {
        if (s == null) return null;
        String t = s.trim();
        if (t.contains(" ")) t = t.substring(t.lastIndexOf(' ') + 1);
        String[] p = t.split(":");
        if (p.length < 2) return null;
        try { return LocalTime.of(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim())); }
        catch (Exception e) { return null; }
    }

    static LocalDateTime parseDateTime(String s) {
        LocalDate d = parseDate(s);
        LocalTime t = parseTime(s);
        return d == null || t == null || !s.trim().contains(" ") ? null : d.atTime(t);
    }

    /** Seed date spec: "today", "today-3", "today+2", "month-1/10", each optionally followed by " HH:mm". */
    LocalDateTime at(String spec) {
        String s = spec.trim();
        LocalTime time = LocalTime.of(9, 0);
        int sp = s.indexOf(' ');
        if (sp > 0) { time = parseTime(s.substring(sp + 1)); s = s.substring(0, sp); }
        LocalDate day;
        if (s.startsWith("today")) {
            day = seedDay.plusDays(s.length() > 5 ? Integer.parseInt(s.substring(5).replace("+", "")) : 0);
        } else if (s.startsWith("month")) {
            String[] p = s.substring(5).split("/");
            LocalDate first = seedDay.withDayOfMonth(1).plusMonths(Integer.parseInt(p[0].replace("+", "")));
            day = first.withDayOfMonth(Math.min(Integer.parseInt(p[1]), first.lengthOfMonth()));
        } else {
            day = parseDate(s);
        }
        return day.atTime(time);
    }

    static String str(JsonObject o, String k, String def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static int num(JsonObject o, String k, int def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static List<String> strs(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsString());
        return l;
    }

    JsonArray arr(String k) { return seed.has(k) ? seed.getAsJsonArray(k) : new JsonArray(); }

    // ---------------------------------------------------------------- seed loading
    private void load() {
        for (JsonElement e : arr("doctors")) {
            JsonObject o = e.getAsJsonObject();
            Doctor d = new Doctor();
            d.id = str(o, "userid", newId());
            d.phone = str(o, "telephone", "");
            setPassword(d, md5(str(o, "password", "")));
            d.name = str(o, "name", ""); d.gender = str(o, "gender", ""); d.headpic = str(o, "headpic", "");
            d.hospital = str(o, "hospital", ""); d.idno = str(o, "idno", ""); d.province = str(o, "province", "");
            d.city = str(o, "city", ""); d.area = str(o, "area", ""); d.address = str(o, "address", "");
            d.birthday = str(o, "birthday", ""); d.desc = str(o, "desc", "");
            d.residentials = strs(o, "residentials");
            d.created = seedDay.minusYears(1).atStartOfDay();
            doctors.put(d.id, d);
        }
        for (JsonElement e : arr("elders")) {
            JsonObject o = e.getAsJsonObject();
            Elder x = new Elder();
            x.id = str(o, "friendid", newId()); x.groupid = str(o, "groupid", newId());
            x.name = str(o, "nickname", ""); x.gender = str(o, "gender", ""); x.age = num(o, "age", 70);
            x.weight = num(o, "weight", 60); x.telephone = str(o, "telephone", ""); x.socialId = str(o, "social_id", "");
            x.address = str(o, "address", ""); x.residential = str(o, "residential", "");
            x.groupname = str(o, "groupname", ""); x.intensiveCare = str(o, "intensive_care", "0");
            x.online = num(o, "online_status", 2); x.mattress = o.has("mattress") && o.get("mattress").getAsBoolean();
            x.diseases = strs(o, "chronic_disease");
            elders.put(x.id, x);
        }
        for (JsonElement e : arr("relations")) {
            JsonObject o = e.getAsJsonObject();
            Relation r = new Relation();
            r.doctorId = str(o, "doctor", null); r.elderId = str(o, "elder", null);
            r.category = str(o, "category", "家庭签约");
            r.signedAt = at(str(o, "signed", "today-200"));
            r.endDate = o.has("end") ? at(str(o, "end", null)).toLocalDate() : r.signedAt.toLocalDate().plusYears(1);
            r.relievedAt = o.has("relieved") ? at(str(o, "relieved", null)) : null;
            relations.add(r);
        }
        for (JsonElement e : arr("signRequests")) {
            JsonObject o = e.getAsJsonObject();
            SignRequest r = new SignRequest();
            r.id = newId(); r.doctorId = str(o, "doctor", null); r.elderId = str(o, "elder", null);
            r.created = at(str(o, "at", "today 08:00"));
            signRequests.add(r);
        }
        loadReadings();
        for (JsonElement e : arr("assessments")) {
            JsonObject o = e.getAsJsonObject();
            Assessment a = new Assessment();
            a.id = newId(); a.elderId = str(o, "elder", null); a.doctorId = str(o, "doctor", null);
            a.meal = num(o, "meal", 0); a.cleanUp = num(o, "clean_up", 0); a.dress = num(o, "dress", 0);
            a.toilet = num(o, "toilet", 0); a.activity = num(o, "activity", 0);
            a.at = at(str(o, "at", "today-30 10:00"));
            assessments.add(a);
        }
        for (JsonElement e : arr("plans")) {
            JsonObject o = e.getAsJsonObject();
            Plan p = new Plan();
            p.id = newId(); p.doctorId = str(o, "doctor", null); p.elderId = str(o, "elder", null);
            p.way = str(o, "way", WAYS[0]); p.items = strs(o, "contentill"); p.desc = str(o, "contentdesc", "");
            if (o.has("once")) {
                LocalDateTime when = at(str(o, "once", null));
                p.once = true; p.start = p.end = when.toLocalDate(); p.time = when.toLocalTime();
            } else {
                p.interval = num(o, "interval", 7); p.time = parseTime(str(o, "time", "09:00"));
                p.start = at(str(o, "start", "today")).toLocalDate(); p.end = at(str(o, "end", "today+30")).toLocalDate();
            }
            p.created = p.start.minusDays(1).atTime(10, 0);
            plans.put(p.id, p);
            generate(p);
            LocalDate doneBefore = o.has("doneBefore") ? at(str(o, "doneBefore", null)).toLocalDate() : null;
            for (Occurrence oc : occurrencesOf(p.id)) {
                if (doneBefore != null && oc.due.toLocalDate().isBefore(doneBefore)) {
                    oc.done = true; oc.completedAt = oc.due.plusMinutes(12);
                }
            }
        }
        for (JsonElement e : arr("calls")) {
            JsonObject o = e.getAsJsonObject();
            Call c = new Call();
            c.id = newId(); c.doctorId = str(o, "doctor", null); c.elderId = str(o, "elder", null);
            c.type = num(o, "type", 1); c.status = num(o, "status", 0); c.duration = num(o, "duration", 0);
            c.incoming = !"out".equals(str(o, "direction", "in"));
            c.handled = o.has("handled") && o.get("handled").getAsBoolean();
            c.at = at(str(o, "at", "today 09:00"));
            c.channel = "seed" + calls.size();
            calls.add(c);
        }
    }

    /** Device readings: a profile per elder gives the usual values; days of readings up to the seed day. */
    private void loadReadings() {
        JsonObject r = seed.has("readings") ? seed.getAsJsonObject("readings") : new JsonObject();
        int days = num(r, "days", 14);
        if (r.has("profiles")) for (JsonElement e : r.getAsJsonArray("profiles")) {
            JsonObject p = e.getAsJsonObject();
            String elder = str(p, "elder", null);
            for (int d = days - 1; d >= 0; d--) {
                LocalDate day = seedDay.minusDays(d);
                Random rnd = random(elder + day);
                add(elder, "血糖", day.atTime(7, 30), 0, 0, 0,
                        clamp(p.get("glucose").getAsDouble() + (rnd.nextInt(9) - 4) / 10.0, 4.2, 6.8));
                for (int hour : new int[]{8, 19}) {
                    LocalDateTime t = day.atTime(hour, rnd.nextInt(20));
                    add(elder, "血压", t, (int) clamp(num(p, "high", 125) + rnd.nextInt(9) - 4, 100, 135),
                            (int) clamp(num(p, "low", 80) + rnd.nextInt(7) - 3, 65, 85), 0, 0);
                    add(elder, "心率", t, 0, 0, (int) clamp(num(p, "hr", 72) + rnd.nextInt(9) - 4, 62, 95), 0);
                }
            }
        }
        if (r.has("extra")) for (JsonElement e : r.getAsJsonArray("extra")) {
            JsonObject p = e.getAsJsonObject();
            add(str(p, "elder", null), str(p, "type", "血压"), at(str(p, "at", "today 09:00")), num(p, "high", 0),
                    num(p, "low", 0), num(p, "hr", 0), p.has("glucose") ? p.get("glucose").getAsDouble() : 0);
        }
    }

    private void add(String elder, String type, LocalDateTime at, int high, int low, int hr, double glucose) {
        Reading x = new Reading();
        x.elderId = elder; x.type = type; x.at = at; x.high = high; x.low = low; x.hr = hr;
        x.glucose = Math.round(glucose * 10) / 10.0;
        readings.add(x);
    }

    static double clamp(double v, double lo, double hi) { return Math.max(lo, Math.min(hi, v)); }

    // ---------------------------------------------------------------- derived data
    JsonObject cfg(String k) { return seed.has(k) ? seed.getAsJsonObject(k) : new JsonObject(); }

    boolean abnormal(Reading r) {
        JsonObject t = cfg("thresholds");
        switch (r.type) {
            case "血压": return r.high >= num(t, "highMax", 140) || r.high < num(t, "highMin", 90)
                    || r.low >= num(t, "lowMax", 90) || r.low < num(t, "lowMin", 60);
            case "血糖": return r.glucose >= t.get("glucoseMax").getAsDouble() || r.glucose < t.get("glucoseMin").getAsDouble();
            default: return r.hr > num(t, "hrMax", 100) || r.hr < num(t, "hrMin", 60);
        }
    }

    static String value(Reading r) {
        switch (r.type) {
            case "血压": return r.high + "/" + r.low + "mmHg";
            case "血糖": return r.glucose + "mmol/L";
            default: return r.hr + "次/分";
        }
    }

    /**
     * (Re)creates a plan's occurrences: every interval days from start to end; done ones are kept.
     * New ones take the ids of the pending ones they replace, in order, so a screen holding such an
     * id (the lists are not reloaded after an edit) still finds the plan.
     */
    void generate(Plan p) {
        List<LocalDate> doneDays = new ArrayList<>();
        List<String> freed = new ArrayList<>();
        for (Occurrence o : occurrencesOf(p.id)) {
            if (o.done) doneDays.add(o.due.toLocalDate()); else { occurrences.remove(o.id); freed.add(o.id); }
        }
        int step = p.once ? 1 : Math.max(1, p.interval);
        for (LocalDate d = p.start; !d.isAfter(p.end); d = d.plusDays(step)) {
            if (doneDays.contains(d)) continue;
            Occurrence o = new Occurrence();
            o.id = freed.isEmpty() ? newId() : freed.remove(0); o.planId = p.id; o.due = d.atTime(p.time);
            occurrences.put(o.id, o);
            if (p.once) break;
        }
    }

    List<Occurrence> occurrencesOf(String planId) {
        List<Occurrence> l = new ArrayList<>();
        for (Occurrence o : occurrences.values()) if (o.planId.equals(planId)) l.add(o);
        l.sort((a, b) -> a.due.compareTo(b.due));
        return l;
    }

    Relation activeRelation(String doctorId, String elderId) {
        for (Relation r : relations)
            if (r.relievedAt == null && r.doctorId.equals(doctorId) && r.elderId.equals(elderId)) return r;
        return null;
    }

    /** The doctor's elders: those with an active relation (家庭签约 or 自由用户). */
    List<Elder> eldersOf(String doctorId) {
        List<Elder> l = new ArrayList<>();
        for (Relation r : relations)
            if (r.relievedAt == null && r.doctorId.equals(doctorId) && elders.containsKey(r.elderId) && !l.contains(elders.get(r.elderId)))
                l.add(elders.get(r.elderId));
        return l;
    }

    Elder elderByAnyId(String id) {
        if (id == null) return null;
        if (elders.containsKey(id)) return elders.get(id);
        for (Elder e : elders.values()) if (id.equals(e.groupid)) return e;
        return null;
    }

    String scoreDesc(int sum) {
        return sum <= 3 ? "可自理" : sum <= 8 ? "轻度依赖" : sum <= 18 ? "中度依赖" : "不能自理";
    }
}
