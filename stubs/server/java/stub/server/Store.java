// Stand-in for the app's backend, which is not available: in-memory state and the handlers of
// the paths in ../shared/api.md. Test code only; not the real server.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Holds the stub backend's whole state in memory and answers each API path through a handler in
 * routes. call, upload, file and fileType are synchronized on the same instance, so handlers run
 * one at a time and can read and change d without further locking. Handlers report errors by
 * throwing Fail, which call turns into an envelope.
 */
final class Store {
    /**
     * serializeNulls makes envelopes carry "data": null instead of dropping the key, and
     * disableHtmlEscaping keeps characters such as < and = literal in the output. The same
     * instance parses the JSON "res" parameters and deep-copies tasks in upFbJob.
     */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Every stored timestamp uses this pattern. now, plusHours, sweep and avgMinutes all parse or
     * format with it, and today relies on the first ten characters being the date.
     */
    static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        /**
         * The status value put in the error envelope. The code here uses 400 for bad or missing
         * input, 401 for a missing or unknown token and 404 for anything not found or not visible
         * to the caller.
         */
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /**
     * All fields are strings, and amounts are decimal strings that the code parses as BigDecimal.
     * Reviews and daily rewards credit money, while publishing and pinning charge moneynum. A
     * bzjmoney above zero sets is_bzj and is_zt on this user's task cards. pid is the id of the
     * inviting user, which yqhy reads.
     */
    static class User { String id = "", phone = "", token = "", nickname = "", invitation_code = "", tx = "",
            money = "0.00", moneynum = "0.00", bzjmoney = "0.00", is_member = "0", pid = "", create_time = "",
            device_token = ""; }
    static class Item { String id = "", label = ""; }
    /**
     * type decides how res is returned: types "2", "3" and "5" are turned into upload URLs by
     * stepRes. tjyz requires an answer for every step of type "5" or "6".
     */
    static class Step { String id = "", type = "", label = "", res = "", sort = ""; }
    /**
     * num is the number of places offered, and amount_money is the total that was charged
     * including the service fee. zd_num selects the repeat rule in signUpJpb: "1" allows one pass
     * per user, "3" allows one a day up to cf_num, and any other value allows up to cf_num passes.
     * acc_time and sh_time are ids into Data.time.
     */
    static class Task { String id = "", user_id = "", project_id = "", class_id = "", label = "", describe = "",
            device = "1", acc_time = "1", sh_time = "1", zd_num = "1", cf_num = "", area = "", money = "0.00",
            num = "0", amount_money = "0", is_tj = "0", create_time = ""; List<Step> steps = new ArrayList<>(); }
    /**
     * id is the id of the Step being answered, not of the answer itself.
     */
    static class Answer { String id = "", type = "", res = ""; }
    /**
     * Status moves from "1" at sign-up to "2" after tjyz, then to "3" (worker credited) or "4"
     * (reason required) in shJob. sweep sets "5" when the accept limit runs out, and fqJob sets
     * "6".
     */
    static class Rec { String id = "", user_id = "", job_id = "", status = "1", reason = "", create_time = "",
            submit_time = "", review_time = ""; List<Answer> answers = new ArrayList<>(); }
    static class Report { String id = "", user_id = "", job_id = "", title = "", content = "", image = "",
            create_time = ""; }
    /**
     * kind "sr" rows are written when money is credited and "xh" rows when moneynum is charged.
     * The three bill lists filter on kind.
     */
    static class Bill { String user_id = "", kind = "", name = "", money = "", create_time = ""; }
    /**
     * A home-page placement, whose position is its 1-based index in d.slots. An empty job_id means
     * the slot is free. sxtime is when the placement started and xx_time is when sweep ends it, 24
     * hours later.
     */
    static class Slot { String money = "", job_id = "", user_id = "", sxtime = "", xx_time = ""; }
    /**
     * count is the target per day. kind picks what done counts: "signup", "done", or anything else
     * for tasks published that day.
     */
    static class Reward { String id = "", title = "", count = "1", money = "0", kind = ""; }
    /**
     * One row per user, reward and day, where day is yyyy-MM-dd. Its presence is what makes
     * claimed true.
     */
    static class Claim { String user_id = "", reward_id = "", day = ""; }
    static class Notice { String id = "", content = "", create_time = ""; }
    static class Msg { String id = "", user_id = "", type = "1", content = "", create_time = ""; }
    /**
     * a and b are the two participants, and either one may read or post through conv.
     */
    static class Conv { String id = "", a = "", b = ""; List<Msg> msgs = new ArrayList<>(); }

    /** The whole state; data.json has the same shape. */
    static class Data {
        /**
         * Besides being returned by getConfing, fill reads the fee percentages "hyfwf" (members)
         * and "fbfwf" (others) from here, with "0" when the key is missing.
         */
        Map<String, String> config = new LinkedHashMap<>();
        /**
         * Each time entry has id and label, and optionally hours, which defaults to 24 in hours().
         * classData entries are matched on their id and label keys.
         */
        List<Map<String, String>> time = new ArrayList<>(), type = new ArrayList<>(), zdnum = new ArrayList<>(),
                classData = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Item> projects = new ArrayList<>();
        List<Task> tasks = new ArrayList<>();
        List<Rec> records = new ArrayList<>();
        List<Report> reports = new ArrayList<>();
        List<Bill> bills = new ArrayList<>();
        List<Slot> slots = new ArrayList<>();
        List<Reward> rewards = new ArrayList<>();
        List<Claim> claims = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        List<Conv> convs = new ArrayList<>();
        Map<String, String> uploads = new LinkedHashMap<>();   // name -> base64 (starting files only)
    }

    /**
     * Loaded once from the data file and changed in place. Nothing in this class writes it back,
     * so every change lasts only until the process ends.
     */
    private final Data d;
    String base = "http://server.example";                       // start of image URLs; StubServer sets the port
    /**
     * Bytes of the starting files and of every upload, keyed by stored name. file() serves them,
     * and fileTypes holds the content type under the same key.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    /**
     * Path to handler. Each handler receives the user already resolved from the token and the raw
     * parameter map, and returns the envelope.
     */
    private final Map<String, BiFunction<User, Map<String, String>, Map<String, Object>>> routes = new HashMap<>();
    /**
     * id() pre-increments, so the first new id is "1001". newest and latest parse ids with
     * Integer.parseInt, so every id must stay an integer string.
     */
    private int seq = 1000;                                      // new ids; data.json ids stay below

    Store(Path dataFile) throws java.io.IOException {
        this.d = GSON.fromJson(Files.readString(dataFile, StandardCharsets.UTF_8), Data.class);
        // Every starting file is given the type image/png, whatever its name.
        d.uploads.forEach((k, v) -> { files.put(k, Base64.getDecoder().decode(v)); fileTypes.put(k, "image/png"); });
        // Placements that are occupied in the data file get fresh times. This gives sweep an end
        // time it can parse and lets each one run 24 hours from startup.
        for (Slot s : d.slots) if (!s.job_id.isEmpty()) { s.sxtime = now(); s.xx_time = plusHours(now(), 24); }
        routes.put("/api/Apijob/getConfing", (u, p) -> ok("ok", m("config", d.config, "time", d.time,
                "type", d.type, "zdnum", d.zdnum, "classData", d.classData)));
        routes.put("/api/Apijob/fbJob", this::fbJob);
        routes.put("/api/Apijob/upFbJob", this::upFbJob);
        routes.put("/api/Apijob/getJobInfo", this::getJobInfo);
        // A missing label is "", and contains("") is true, so with no label every project is
        // returned.
        routes.put("/api/Apijob/getProjects", (u, p) -> ok("ok", d.projects.stream()
                .filter(x -> x.label.contains(p.getOrDefault("label", ""))).collect(Collectors.toList())));
        routes.put("/api/Apijob/addProjects", this::addProjects);
        // Only occupied slots are listed, in slot order, and position is the 1-based slot number.
        routes.put("/api/Apijob/zdList", (u, p) -> ok("ok", d.slots.stream().filter(s -> !s.job_id.isEmpty())
                .map(s -> m("job_id", s.job_id, "position", pos(s), "sxtime", s.sxtime, "job", card(task(s.job_id))))
                .collect(Collectors.toList())));
        routes.put("/api/Apijob/tjList", (u, p) -> ok("ok", page(cards(t -> true), p)));
        routes.put("/api/Apijob/classList", this::classList);
        // The match runs against the fields joined with no separator, so it can span two fields.
        // For example, label "ab" and describe "cd" both match the query "bc".
        routes.put("/api/Apijob/searchList", (u, p) -> {
            String q = p.getOrDefault("name", "");
            return ok("ok", page(cards(t -> (t.label + t.describe + projectName(t) + className(t)).contains(q)), p));
        });
        routes.put("/api/Apijob/jobInfo", this::jobInfo);
        routes.put("/api/Apijob/signUpJpb", this::signUpJpb);
        routes.put("/api/Apicontent/tjyz", this::tjyz);
        routes.put("/api/Apicontent/wdjd", this::wdjd);
        routes.put("/api/Apicontent/fqJob", this::fqJob);
        routes.put("/api/Apicontent/shList", this::shList);
        routes.put("/api/Apicontent/shJob", this::shJob);
        routes.put("/api/Apicurl/dcl", this::dcl);
        routes.put("/api/Apicurl/getSystemMessages", (u, p) -> {
            // Sorts a copy so the order of d.notices stays as loaded. The timestamp format sorts
            // correctly as plain text, so the newest comes first.
            List<Notice> l = new ArrayList<>(d.notices);
            l.sort(Comparator.comparing((Notice n) -> n.create_time).reversed());
            return ok("ok", l);
        });
        // ywcCount is capped at the target: with count "3" and 5 done it shows "3". status is "1"
        // if already claimed today, "0" if the target is met and the reward can be claimed, and
        // "2" otherwise.
        routes.put("/api/Apicurl/mrjiangl", (u, p) -> ok("ok", d.rewards.stream().map(r -> m("id", r.id,
                "title", r.title, "count", r.count, "ywcCount", "" + Math.min(done(u, r), Integer.parseInt(r.count)),
                "money", r.money, "status", claimed(u, r) ? "1" : done(u, r) >= Integer.parseInt(r.count) ? "0" : "2"))
                .collect(Collectors.toList())));
        routes.put("/api/Apicurl/getMrjl", this::getMrjl);
        routes.put("/api/Apicurl/yqhy", this::yqhy);
        // status "1" lists the reports this user filed. Any other value lists reports made against
        // this user's tasks. Both are newest first by numeric id.
        routes.put("/api/Apicurl/getJb", (u, p) -> ok("ok", page(d.reports.stream().filter("1".equals(p.get("status"))
                ? r -> r.user_id.equals(u.id) : r -> task(r.job_id).user_id.equals(u.id))
                .sorted(newest(r -> r.id)).map(this::report).collect(Collectors.toList()), p)));
        routes.put("/api/Apicurl/getJbInfo", (u, p) -> {
            // A report that exists but belongs to neither the reporter nor the task owner gets the
            // same 404 as a missing one.
            Report r = find(d.reports, x -> x.id.equals(need(p, "id"))
                    && (x.user_id.equals(u.id) || task(x.job_id).user_id.equals(u.id)), "举报不存在");
            return ok("ok", report(r));
        });
        routes.put("/api/Apicurl/srList", (u, p) -> ok("ok", page(bills(u, "sr"), p)));
        routes.put("/api/Apicurl/xhList", (u, p) -> ok("ok", page(bills(u, "xh"), p)));
        routes.put("/api/Apicurl/bzjList", (u, p) -> ok("ok", page(bills(u, "bzj"), p)));
        // Lists every slot, free or not, and a free slot carries an empty map as its position.
        routes.put("/api/Apiinfo/syxnw", (u, p) -> ok("ok", d.slots.stream().map(s -> m("id", pos(s),
                "money", s.money, "position", s.job_id.isEmpty() ? m() : card(task(s.job_id))))
                .collect(Collectors.toList())));
        // Candidates for pinning: the user's own tasks that are not already in a slot and still
        // have places left.
        routes.put("/api/Apiinfo/syxnwJob", (u, p) -> ok("ok", d.tasks.stream()
                .filter(t -> t.user_id.equals(u.id) && !pinned(t) && left(t) > 0)
                .map(t -> m("id", t.id, "label", t.label)).collect(Collectors.toList())));
        routes.put("/api/Apiinfo/getSyxnw", this::getSyxnw);
        routes.put("/api/Apiinfo/syxnwList", (u, p) -> ok("ok", d.slots.stream().filter(s -> s.user_id.equals(u.id)
                && !s.job_id.isEmpty()).map(s -> m("id", pos(s), "position", pos(s), "sxtime", s.sxtime,
                "xx_time", s.xx_time, "info", m("id", s.job_id, "label", card(task(s.job_id)))))
                .collect(Collectors.toList())));
        routes.put("/api/Apiinfo/syxnwZh", this::syxnwZh);
        routes.put("/api/Messages/buildUser", this::buildUser);
        // Messages of type "2" hold an upload name in content, which is turned into a URL here.
        routes.put("/api/Messages/msgInfo", (u, p) -> ok("ok", page(conv(u, need(p, "message_id")).msgs.stream()
                .map(x -> { User w = user(x.user_id); return m("id", x.id, "user_id", x.user_id, "user_info",
                        m("nickname", w.nickname, "tx", url(w.tx)), "type", x.type, "content",
                        "2".equals(x.type) ? url(x.content) : x.content, "create_time", x.create_time); })
                .collect(Collectors.toList()), p)));
        routes.put("/api/Messages/sendMsg", (u, p) -> {
            Conv c = conv(u, need(p, "message_id"));
            Msg x = new Msg();
            // type defaults to "1" when it is missing or empty, while content is required.
            x.id = id(); x.user_id = u.id; x.content = need(p, "content"); x.type = or(p, "type", "1"); x.create_time = now();
            c.msgs.add(x);
            return ok("发送成功", m("id", x.id));
        });
        routes.put("/api/Qduser/getInfo", (u, p) -> {
            // Uses containsKey rather than need, so an empty device_token clears the stored one.
            if (p.containsKey("device_token")) u.device_token = p.get("device_token");
            return ok("ok", m("id", u.id, "nickname", u.nickname, "invitation_code", u.invitation_code,
                    "tx", url(u.tx), "money", u.money, "moneynum", u.moneynum, "bzjmoney", u.bzjmoney,
                    "is_member", u.is_member, "phone", u.phone));
        });
    }

    // ---- entry points (called by StubServer) ----

    /** Envelope for an API path, or null when the path is unknown. */
    synchronized Map<String, Object> call(String path, Map<String, String> p) {
        BiFunction<User, Map<String, String>, Map<String, Object>> h = routes.get(path);
        // /stub/login is the only path that is served without a route entry and without a token.
        if (h == null && !path.equals("/stub/login")) return null;
        try {
            // Expiry happens only here. It runs before every request, including login, so each
            // handler sees sign-ups and placements already expired.
            sweep();
            if (h == null) {
                // Login matches on the phone alone and returns the user's stored token. risklevel
                // mirrors is_member.
                User u = find(d.users, x -> x.phone.equals(need(p, "phone")), "手机号未注册");
                return ok("ok", m("token", u.token, "id", u.id, "risklevel", "1".equals(u.is_member) ? "1" : "0"));
            }
            String token = p.getOrDefault("token", "");
            // An empty token is rejected even though "" is the default token of a user. Without
            // the isEmpty check it would match any such user.
            User u = d.users.stream().filter(x -> x.token.equals(token) && !token.isEmpty()).findFirst()
                    .orElseThrow(() -> new Fail(401, "登录已失效，请重新登录"));
            return h.apply(u, p);
        } catch (Fail f) {
            return m("code", f.code, "msg", f.getMessage(), "data", null);
        } catch (NumberFormatException | ArithmeticException | JsonParseException e) {
            return m("code", 400, "msg", "参数格式错误", "data", null);
        }
    }

    synchronized Map<String, Object> upload(String filename, String type, byte[] bytes) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        // Keeps only dots, ASCII letters and digits from the original extension. For example,
        // "a.J-PG" becomes "u1001.JPG", and a name without a dot gets ".jpg".
        String name = "u" + id() + (dot >= 0 ? filename.substring(dot).replaceAll("[^.A-Za-z0-9]", "") : ".jpg");
        files.put(name, bytes);
        // The type is stored as given and served back by fileType. A null type is stored as
        // application/octet-stream.
        fileTypes.put(name, type == null ? "application/octet-stream" : type);
        return m("code", 200, "msg", "上传成功", "path", url(name));
    }

    /**
     * Returns null for a name that was never stored.
     */
    synchronized byte[] file(String name) { return files.get(name); }
    synchronized String fileType(String name) { return fileTypes.get(name); }

    // ---- publishing ----

    private Map<String, Object> fbJob(User u, Map<String, String> p) {
        Task t = new Task();
        t.id = id(); t.user_id = u.id; t.create_time = now();
        // fill validates and prices the task before charge runs. Either one may throw before the
        // task is added, which leaves no task behind, though the ids already drawn from seq are
        // used up.
        fill(u, t, p);
        charge(u, new BigDecimal(t.amount_money), "发布任务-" + t.label);
        d.tasks.add(t);
        return ok("发布成功", m("id", t.id));
    }

    private Map<String, Object> upFbJob(User u, Map<String, String> p) {
        Task old = own(u, need(p, "id"));
        // The Gson round trip gives a deep copy, so fill works on the copy. If fill or charge
        // throws, the stored task is unchanged. fill also gives every step of the copy a new id.
        Task t = GSON.fromJson(GSON.toJson(old), Task.class);
        fill(u, t, p);
        // A positive difference is charged with a bill. Zero or negative is returned to moneynum
        // without a bill: an old total of 110 and a new one of 88 gives diff -22 and adds 22.00.
        BigDecimal diff = new BigDecimal(t.amount_money).subtract(new BigDecimal(old.amount_money));
        if (diff.signum() > 0) charge(u, diff, "修改任务-" + t.label);
        else u.moneynum = money(new BigDecimal(u.moneynum).subtract(diff));
        // Replaces the task at the same index so its place in the list is kept.
        d.tasks.set(d.tasks.indexOf(old), t);
        return ok("修改成功", m("id", t.id));
    }

    private void fill(User u, Task t, Map<String, String> p) {
        // Each reference is checked against the data: a missing parameter throws 400 from need,
        // and an unknown id throws 404 with its own message.
        t.project_id = find(d.projects, x -> x.id.equals(need(p, "project_id")), "项目不存在").id;
        t.class_id = find(d.classData, x -> x.get("id").equals(need(p, "class_id")), "分类不存在").get("id");
        t.acc_time = find(d.time, x -> x.get("id").equals(need(p, "acc_time")), "接单限时不存在").get("id");
        t.sh_time = find(d.time, x -> x.get("id").equals(need(p, "sh_time")), "审核限时不存在").get("id");
        t.label = need(p, "label");
        t.describe = p.getOrDefault("describe", "");
        t.device = or(p, "device", "1");
        t.zd_num = or(p, "zd_num", "1");
        t.cf_num = p.getOrDefault("cf_num", "");
        if (p.containsKey("area")) t.area = p.get("area");
        BigDecimal price = new BigDecimal(need(p, "money"));
        int n = Integer.parseInt(need(p, "num"));
        // Checked after parsing, so "0", "-1" or "0.00" fail here, while non-numbers have already
        // thrown NumberFormatException.
        if (price.signum() <= 0 || n <= 0) throw new Fail(400, "单价和数量必须大于0");
        t.money = money(price);
        t.num = "" + n;
        // The fee is a percentage taken from config: members pay hyfwf, others pay fbfwf.
        String fee = d.config.getOrDefault("1".equals(u.is_member) ? "hyfwf" : "fbfwf", "0");
        // total = price × n × (100 + fee) / 100, rounded half-up to cents. For example, 1.5 × 10
        // with fee 10 gives 16.50, stored as "16.5". 2 × 50 with fee 0 gives 100.00, which
        // stripTrailingZeros turns into 1E+2, so toPlainString is needed to get "100".
        t.amount_money = price.multiply(BigDecimal.valueOf(n)).multiply(new BigDecimal(fee).add(BigDecimal.valueOf(100)))
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        // res must be a JSON array of steps. The literal "null" parses to null and is refused
        // here, and non-array JSON throws JsonParseException, which call answers with 400.
        Step[] steps = GSON.fromJson(need(p, "res"), Step[].class);
        if (steps == null || steps.length == 0) throw new Fail(400, "请添加步骤");
        t.steps = new ArrayList<>();
        // Any ids sent by the client are replaced with new ones.
        for (Step s : steps) { s.id = id(); t.steps.add(s); }
    }

    private Map<String, Object> getJobInfo(User u, Map<String, String> p) {
        // own limits this to the publisher. Other users get 404 as if the task did not exist.
        Task t = own(u, need(p, "job_id"));
        return ok("ok", m("id", t.id, "project_id", t.project_id, "project_name", projectName(t), "label", t.label,
                "describe", t.describe, "money", t.money, "num", t.num, "amount_money", t.amount_money,
                "cf_num", t.cf_num, "acc_time", t.acc_time, "sh_time", t.sh_time, "class_id", t.class_id,
                "zd_num", t.zd_num, "device", t.device, "area", t.area, "step", t.steps.stream().map(s -> m("id", s.id,
                        "type", s.type, "label", s.label, "res", stepRes(s), "sort", s.sort)).collect(Collectors.toList())));
    }

    private Map<String, Object> addProjects(User u, Map<String, String> p) {
        Item it = new Item();
        it.id = id(); it.label = need(p, "label");
        d.projects.add(it);
        return ok("添加成功", m("id", it.id, "label", it.label));
    }

    // ---- browsing and doing ----

    private Map<String, Object> classList(User u, Map<String, String> p) {
        // sy_label: "0"/"1" all, newest first; "2" most completed first; "3" review limit of at most 1 hour.
        // type: the class tab (text1..text6 name the classes with ids "1".."6").
        String sy = p.getOrDefault("sy_label", "0"), type = p.getOrDefault("type", "");
        // sy "3" keeps tasks whose sh_time entry is at most 1 hour. A missing time entry counts as
        // 24 hours and is dropped.
        List<Map<String, Object>> l = cards(t -> (!sy.equals("3") || hours(t.sh_time) <= 1)
                && (type.isEmpty() || t.class_id.equals(type)));
        // List.sort is stable, so tasks with equal completed counts keep the newest-first order
        // from cards.
        if (sy.equals("2")) l.sort(Comparator.comparing((Map<String, Object> c) -> Integer.parseInt((String) c.get("count"))).reversed());
        return ok("ok", page(l, p));
    }

    private Map<String, Object> jobInfo(User u, Map<String, String> p) {
        Task t = task(need(p, "job_id"));
        // The caller's most recent sign-up for this task, or null. It drives userType, bm_id and
        // the answers shown.
        Rec r = latest(u, t);
        List<Rec> all = recs(x -> x.job_id.equals(t.id));
        long passed = all.stream().filter(x -> x.status.equals("3")).count();
        long rejected = all.stream().filter(x -> x.status.equals("4")).count();
        Map<String, Object> out = card(t);
        // ztgl is a whole percentage of passes among reviewed records, e.g. 2 passed and 1
        // rejected gives 66. userType maps no record to "0", status "1" to "1", "2" to "2", and
        // every other status to "3". rj_time and pjsh_time average the minutes from sign-up to
        // submit and from submit to review.
        out.putAll(m("describe", t.describe, "area", t.area, "project_id", t.project_id, "class_id", t.class_id,
                "device", t.device, "zd_num", t.zd_num, "cf_num", t.cf_num, "amount_money", t.amount_money,
                "acc_time", timeLabel(t.acc_time), "sh_time", timeLabel(t.sh_time),
                "rj_time", avgMinutes(all, x -> x.create_time, x -> x.submit_time) + "分钟",
                "pjsh_time", avgMinutes(all, x -> x.submit_time, x -> x.review_time) + "分钟",
                "ztgl", "" + (passed + rejected == 0 ? 0 : passed * 100 / (passed + rejected)), "tgnum", "" + passed,
                "userType", r == null ? "0" : r.status.equals("1") ? "1" : r.status.equals("2") ? "2" : "3",
                "bm_id", r == null ? "" : r.id, "status", "1"));
        out.put("step", t.steps.stream().map(s -> {
            // Answers are matched to steps by step id. Type "5" answers hold an upload name, so
            // they are returned as a URL.
            Answer a = r == null ? null : r.answers.stream().filter(x -> x.id.equals(s.id)).findFirst().orElse(null);
            return m("id", s.id, "job_id", t.id, "type", s.type, "label", s.label, "res", stepRes(s), "sort", s.sort,
                    "option", a == null ? null : m("id", r.id, "step_id", s.id, "type", a.type,
                            "res", "5".equals(a.type) ? url(a.res) : a.res));
        }).collect(Collectors.toList()));
        return ok("ok", out);
    }

    private Map<String, Object> signUpJpb(User u, Map<String, String> p) {
        Task t = task(need(p, "job_id"));
        if (t.user_id.equals(u.id)) throw new Fail(400, "不能报名自己发布的任务");
        Rec last = latest(u, t);
        // Only a pending sign-up ("1" or "2") blocks. After a rejection, expiry or giving up, the
        // user may sign up again, subject to the checks below.
        if (last != null && (last.status.equals("1") || last.status.equals("2"))) throw new Fail(400, "你已报名该任务");
        // The quota counts sign-ups in status 1, 2 or 3, so pending ones hold a place.
        if (left(t) <= 0) throw new Fail(400, "名额已满");
        // Repeat limits count only passed records. For example, zd_num "2" with cf_num "3" refuses
        // a fourth sign-up after three passes. An empty cf_num means 1.
        List<Rec> passed = recs(x -> x.user_id.equals(u.id) && x.job_id.equals(t.id) && x.status.equals("3"));
        int max = t.cf_num.isEmpty() ? 1 : Integer.parseInt(t.cf_num);
        if (t.zd_num.equals("1") && !passed.isEmpty()) throw new Fail(400, "该任务每人只能做一次");
        if (!t.zd_num.equals("1") && passed.size() >= max) throw new Fail(400, "已达到该任务的最多次数");
        // For zd_num "3" this applies on top of the cf_num cap. It compares the sign-up date of
        // each pass with today.
        if (t.zd_num.equals("3") && passed.stream().anyMatch(x -> x.create_time.startsWith(today())))
            throw new Fail(400, "该任务每天只能做一次");
        Rec r = new Rec();
        r.id = id(); r.user_id = u.id; r.job_id = t.id; r.create_time = now();
        d.records.add(r);
        return ok("报名成功", m("bm_id", r.id));
    }

    private Map<String, Object> tjyz(User u, Map<String, String> p) {
        Rec r = find(d.records, x -> x.id.equals(need(p, "bm_id")) && x.user_id.equals(u.id), "报名记录不存在");
        // sweep has already run, so a sign-up past its accept limit is now "5" and is refused
        // here.
        if (!r.status.equals("1")) throw new Fail(400, "当前状态不能提交");
        Answer[] answers = GSON.fromJson(need(p, "res"), Answer[].class);
        if (answers == null) throw new Fail(400, "缺少参数：res");
        for (Step s : task(r.job_id).steps) {
            // Only step types "5" and "6" must have a non-empty answer. Answers for other steps
            // are optional and stored as sent.
            if (!s.type.equals("5") && !s.type.equals("6")) continue;
            boolean has = List.of(answers).stream().anyMatch(a -> s.id.equals(a.id) && a.res != null && !a.res.isEmpty());
            if (!has) throw new Fail(400, "请完成步骤：" + s.label);
        }
        // The previous answers are replaced in full, not merged.
        r.answers = new ArrayList<>(List.of(answers));
        r.status = "2";
        r.submit_time = now();
        return ok("提交成功", null);
    }

    private Map<String, Object> wdjd(User u, Map<String, String> p) {
        // "0", empty or missing lists every status. Any other value must equal the record status
        // exactly.
        String st = p.getOrDefault("status", "0");
        return ok("ok", page(recs(r -> r.user_id.equals(u.id) && (st.equals("0") || st.isEmpty() || r.status.equals(st)))
                .stream().sorted(newest(r -> r.id)).map(r -> { Task t = task(r.job_id); return m("id", r.id,
                        "job_id", t.id, "job_name", t.label, "job_money", t.money, "project_name", projectName(t),
                        "class_name", className(t), "create_time", r.create_time, "tx", url(user(t.user_id).tx),
                        "status", r.status, "reason", r.reason); }).collect(Collectors.toList()), p));
    }

    private Map<String, Object> fqJob(User u, Map<String, String> p) {
        // Only the latest sign-up counts, and it must still be "1". A submitted record cannot be
        // given up.
        Rec r = latest(u, task(need(p, "job_id")));
        if (r == null || !r.status.equals("1")) throw new Fail(404, "没有可放弃的报名");
        r.status = "6";
        return ok("已放弃", null);
    }

    private Map<String, Object> shList(User u, Map<String, String> p) {
        // Only the publisher may list sign-ups. An empty status lists all of them.
        Task t = own(u, need(p, "job_id"));
        String st = p.getOrDefault("status", "");
        return ok("ok", page(recs(r -> r.job_id.equals(t.id) && (st.isEmpty() || r.status.equals(st))).stream()
                .map(r -> { User w = user(r.user_id); return m("id", r.id, "user_id", w.id, "nickname", w.nickname,
                        "tx", url(w.tx), "job_id", t.id, "job_money", t.money, "create_time", r.create_time,
                        "status", r.status, "reason", r.reason); }).collect(Collectors.toList()), p));
    }

    private Map<String, Object> shJob(User u, Map<String, String> p) {
        String st = need(p, "status");
        if (!st.equals("3") && !st.equals("4")) throw new Fail(400, "status 只能是 3 或 4");
        // A reason is required only for rejection. Passing clears any earlier reason.
        String reason = st.equals("4") ? need(p, "reason") : "";
        List<Rec> rs = new ArrayList<>();
        // Ids are comma-separated and trimmed, e.g. "1005, 1007". Every id is checked before
        // anything changes, so one unknown id, foreign id or id not awaiting review leaves the
        // whole batch untouched.
        for (String id : need(p, "user_job_id").split(",")) {
            Rec r = find(d.records, x -> x.id.equals(id.trim()) && task(x.job_id).user_id.equals(u.id), "记录不存在：" + id);
            if (!r.status.equals("2")) throw new Fail(400, "记录 " + id + " 不在待审核状态");
            rs.add(r);
        }
        for (Rec r : rs) {
            r.status = st; r.reason = reason; r.review_time = now();
            if (st.equals("3")) {
                Task t = task(r.job_id);
                User w = user(r.user_id);
                // A pass credits the task's unit price to the worker's money and records an "sr"
                // bill.
                w.money = money(new BigDecimal(w.money).add(new BigDecimal(t.money)));
                bill(w, "sr", "任务收入-" + t.label, t.money);
            }
        }
        return ok(st.equals("3") ? "审核通过" : "已驳回", null);
    }

    // ---- counters, rewards, invites, bills ----

    private Map<String, Object> dcl(User u, Map<String, String> p) {
        // all is the sum of four counts: the user's open sign-ups, submissions waiting on the
        // user's tasks, reports the user filed and reports against the user's tasks.
        long wdjd = recs(r -> r.user_id.equals(u.id) && r.status.equals("1")).size();
        long wdsh = recs(r -> r.status.equals("2") && task(r.job_id).user_id.equals(u.id)).size();
        long wdjb = d.reports.stream().filter(r -> r.user_id.equals(u.id)).count();
        long wbjb = d.reports.stream().filter(r -> task(r.job_id).user_id.equals(u.id)).count();
        return ok("ok", m("all", "" + (wdjd + wdsh + wdjb + wbjb), "wdjd", "" + wdjd, "wdsh", "" + wdsh,
                "wdjb", "" + wdjb, "wbjb", "" + wbjb));
    }

    private int done(User u, Reward r) {
        String day = today();
        switch (r.kind) {
            // "signup" counts today's sign-ups in any status. "done" counts passes reviewed today.
            // Any other kind counts tasks the user published today.
            case "signup": return recs(x -> x.user_id.equals(u.id) && x.create_time.startsWith(day)).size();
            case "done": return recs(x -> x.user_id.equals(u.id) && x.status.equals("3") && x.review_time.startsWith(day)).size();
            default: return (int) d.tasks.stream().filter(t -> t.user_id.equals(u.id) && t.create_time.startsWith(day)).count();
        }
    }

    private boolean claimed(User u, Reward r) {
        return d.claims.stream().anyMatch(c -> c.user_id.equals(u.id) && c.reward_id.equals(r.id) && c.day.equals(today()));
    }

    private Map<String, Object> getMrjl(User u, Map<String, String> p) {
        Reward r = find(d.rewards, x -> x.id.equals(need(p, "id")), "奖励不存在");
        // The claim check comes before progress, so a second claim on the same day fails even when
        // the target is still met.
        if (claimed(u, r)) throw new Fail(400, "今日已领取");
        if (done(u, r) < Integer.parseInt(r.count)) throw new Fail(400, "任务未完成");
        Claim c = new Claim();
        c.user_id = u.id; c.reward_id = r.id; c.day = today();
        d.claims.add(c);
        // The reward is credited to money, like task income, with an "sr" bill.
        u.money = money(new BigDecimal(u.money).add(new BigDecimal(r.money)));
        bill(u, "sr", "每日奖励-" + r.title, r.money);
        return ok("领取成功", null);
    }

    private Map<String, Object> yqhy(User u, Map<String, String> p) {
        // type "1": people the user invited; "2": people those invited.
        List<String> direct = d.users.stream().filter(x -> x.pid.equals(u.id)).map(x -> x.id).collect(Collectors.toList());
        boolean second = "2".equals(p.get("type"));
        // Second-level invitees are found by their pid being in the direct list. The invitation
        // code is sent under two key spellings.
        return ok("ok", d.users.stream().filter(x -> second ? direct.contains(x.pid) : x.pid.equals(u.id))
                .map(x -> m("id", x.id, "tx", url(x.tx), "nickname", x.nickname, "invitation_code", x.invitation_code,
                        "Invitation_code", x.invitation_code, "phone", x.phone, "create_time", x.create_time))
                .collect(Collectors.toList()));
    }

    private Map<String, Object> report(Report r) {
        User w = user(r.user_id);
        Task t = task(r.job_id);
        // Throws 404 if the reporter or the task no longer exists, which fails the whole list in
        // getJb.
        return m("id", r.id, "title", r.title, "content", r.content, "image", url(r.image), "create_time", r.create_time,
                "job", m("id", t.id, "label", t.label), "user", m("id", w.id, "nickname", w.nickname, "tx", url(w.tx)));
    }

    private List<Bill> bills(User u, String kind) {
        List<Bill> l = d.bills.stream().filter(b -> b.user_id.equals(u.id) && b.kind.equals(kind)).collect(Collectors.toList());
        // Bills are appended in time order, so reversing the filtered list puts the newest first.
        java.util.Collections.reverse(l);
        return l;
    }

    private void bill(User u, String kind, String name, String amount) {
        Bill b = new Bill();
        b.user_id = u.id; b.kind = kind; b.name = name; b.money = amount; b.create_time = now();
        d.bills.add(b);
    }

    private void charge(User u, BigDecimal amount, String name) {
        // If moneynum would go below zero, the method throws before changing anything. Otherwise
        // it stores the rest with two decimals and logs the amount as an "xh" bill.
        BigDecimal left = new BigDecimal(u.moneynum).subtract(amount);
        if (left.signum() < 0) throw new Fail(400, "余额不足，请先充值");
        u.moneynum = money(left);
        bill(u, "xh", name, money(amount));
    }

    // ---- home-page slots ----

    private Map<String, Object> getSyxnw(User u, Map<String, String> p) {
        // position_id is 1-based, so 1 selects d.slots.get(0). It is checked against the slot
        // count before indexing.
        int n = Integer.parseInt(need(p, "position_id"));
        if (n < 1 || n > d.slots.size()) throw new Fail(404, "位置不存在");
        Slot s = d.slots.get(n - 1);
        if (!s.job_id.isEmpty()) throw new Fail(400, "该位置已被占用");
        Task t = own(u, need(p, "job_id"));
        if (pinned(t)) throw new Fail(400, "该任务已在首页");
        // The charge comes before the slot is taken, so a balance that is too low leaves the slot
        // free.
        charge(u, new BigDecimal(s.money), "首页置顶-" + t.label);
        s.job_id = t.id; s.user_id = u.id; s.sxtime = now(); s.xx_time = plusHours(s.sxtime, 24);
        return ok("置顶成功", null);
    }

    private Map<String, Object> syxnwZh(User u, Map<String, String> p) {
        // Swaps which task a slot shows without charging and without changing sxtime or xx_time,
        // so the placement still ends at its original time.
        Slot s = find(d.slots, x -> pos(x).equals(need(p, "zh_id")) && x.user_id.equals(u.id) && !x.job_id.isEmpty(), "置顶记录不存在");
        Task t = own(u, need(p, "job_id"));
        if (pinned(t)) throw new Fail(400, "该任务已在首页");
        s.job_id = t.id;
        return ok("置换成功", null);
    }

    // ---- chat ----

    private Map<String, Object> buildUser(User u, Map<String, String> p) {
        User o = user(need(p, "user_id"));
        // Finds an existing conversation in either direction before creating one, so each pair
        // gets a single message_id.
        Conv c = d.convs.stream().filter(x -> (x.a.equals(u.id) && x.b.equals(o.id)) || (x.a.equals(o.id) && x.b.equals(u.id)))
                .findFirst().orElse(null);
        if (c == null) { c = new Conv(); c.id = id(); c.a = u.id; c.b = o.id; d.convs.add(c); }
        return ok("ok", m("message_id", c.id));
    }

    private Conv conv(User u, String id) {
        // Only the two participants can reach a conversation, and others get 404.
        return find(d.convs, c -> c.id.equals(id) && (c.a.equals(u.id) || c.b.equals(u.id)), "会话不存在");
    }

    // ---- helpers ----

    /** Lazy clock: sign-ups past their accept-time limit expire; home-page placements end after 24 h. */
    private void sweep() {
        LocalDateTime now = LocalDateTime.now();
        for (Rec r : d.records)
            if (r.status.equals("1") && LocalDateTime.parse(r.create_time, F).plusHours(hours(task(r.job_id).acc_time)).isBefore(now))
                r.status = "5";
        for (Slot s : d.slots)
            if (!s.job_id.isEmpty() && LocalDateTime.parse(s.xx_time, F).isBefore(now)) { s.job_id = ""; s.user_id = ""; }
    }

    private Map<String, Object> card(Task t) {
        User o = user(t.user_id);
        // Both is_bzj and is_zt come from whether the publisher's bzjmoney is above zero.
        String bzj = new BigDecimal(o.bzjmoney).signum() > 0 ? "1" : "0";
        return m("id", t.id, "user_id", t.user_id, "label", t.label, "money", t.money, "project_name", projectName(t),
                "class_name", className(t), "tx", url(o.tx), "nickname", o.nickname,
                "count", "" + recs(r -> r.job_id.equals(t.id) && r.status.equals("3")).size(), "num", "" + left(t),
                "is_bzj", bzj, "is_zt", bzj, "is_zd", pinned(t) ? "1" : "0", "is_tj", t.is_tj, "create_time", t.create_time);
    }

    private List<Map<String, Object>> cards(Predicate<Task> f) {
        // Newest first by numeric id, which is creation order because ids only grow.
        return d.tasks.stream().filter(f).sorted(newest(t -> t.id)).map(this::card).collect(Collectors.toList());
    }

    private static <T> Comparator<T> newest(java.util.function.Function<T, String> id) {
        // Ids are compared as integers, so "1010" sorts after "999", which string order would not
        // do.
        return Comparator.comparing((T x) -> Integer.parseInt(id.apply(x))).reversed();
    }

    private int left(Task t) {
        // A pending sign-up holds a place. With num 5, two sign-ups in "1" and one pass leave 2.
        // Math.max keeps the result at zero or above.
        return Math.max(0, Integer.parseInt(t.num) - recs(r -> r.job_id.equals(t.id) && "123".contains(r.status)).size());
    }

    private boolean pinned(Task t) { return d.slots.stream().anyMatch(s -> s.job_id.equals(t.id)); }
    /**
     * indexOf finds the slot by object equality, and the +1 makes positions 1-based to match
     * position_id.
     */
    private String pos(Slot s) { return "" + (d.slots.indexOf(s) + 1); }

    private Rec latest(User u, Task t) {
        // The highest numeric id is the most recent sign-up.
        return recs(r -> r.user_id.equals(u.id) && r.job_id.equals(t.id)).stream().max(Comparator.comparing((Rec r) -> Integer.parseInt(r.id))).orElse(null);
    }

    private List<Rec> recs(Predicate<Rec> f) { return d.records.stream().filter(f).collect(Collectors.toList()); }

    private String avgMinutes(List<Rec> l, java.util.function.Function<Rec, String> from, java.util.function.Function<Rec, String> to) {
        // Records missing either timestamp are skipped. The average is floored, so 10 and 25
        // minutes give 17, and no usable records give 0.
        List<Long> m = l.stream().filter(r -> !from.apply(r).isEmpty() && !to.apply(r).isEmpty())
                .map(r -> Duration.between(LocalDateTime.parse(from.apply(r), F), LocalDateTime.parse(to.apply(r), F)).toMinutes())
                .collect(Collectors.toList());
        return "" + (m.isEmpty() ? 0 : m.stream().mapToLong(Long::longValue).sum() / m.size());
    }

    private int hours(String timeId) {
        // An unknown time id or an entry without hours counts as 24 hours.
        return d.time.stream().filter(x -> x.get("id").equals(timeId)).findFirst().map(x -> Integer.parseInt(x.getOrDefault("hours", "24"))).orElse(24);
    }

    private String timeLabel(String timeId) {
        // An unknown id is returned as is in place of a label.
        return d.time.stream().filter(x -> x.get("id").equals(timeId)).findFirst().map(x -> x.get("label")).orElse(timeId);
    }

    private String projectName(Task t) { return d.projects.stream().filter(x -> x.id.equals(t.project_id)).map(x -> x.label).findFirst().orElse(""); }
    private String className(Task t) { return d.classData.stream().filter(x -> x.get("id").equals(t.class_id)).map(x -> x.get("label")).findFirst().orElse(""); }
    /**
     * The isEmpty check is needed because "235".contains("") is true, which would otherwise treat
     * an empty type as a file step.
     */
    private String stepRes(Step s) { return "235".contains(s.type) && !s.type.isEmpty() ? url(s.res) : s.res; }

    private User user(String id) { return find(d.users, x -> x.id.equals(id), "用户不存在"); }
    private Task task(String id) { return find(d.tasks, x -> x.id.equals(id), "任务不存在"); }
    private Task own(User u, String id) { return find(d.tasks, x -> x.id.equals(id) && x.user_id.equals(u.id), "任务不存在"); }

    private static <T> T find(List<T> l, Predicate<T> f, String msg) {
        // Every lookup miss becomes a 404 carrying the given message.
        return l.stream().filter(f).findFirst().orElseThrow(() -> new Fail(404, msg));
    }

    private static String need(Map<String, String> p, String k) {
        String v = p.get(k);
        // A whitespace-only value counts as missing. The value returned is trimmed, which is why
        // handlers compare with need(...) rather than the raw parameter.
        if (v == null || v.trim().isEmpty()) throw new Fail(400, "缺少参数：" + k);
        return v.trim();
    }

    private static String or(Map<String, String> p, String k, String def) {
        String v = p.get(k);
        // Unlike need, this does not trim, and only null or "" falls back to the default.
        return v == null || v.isEmpty() ? def : v;
    }

    private static Map<String, Object> page(List<?> l, Map<String, String> p) {
        // page and size are floored at 1 but not capped. The bounds use long arithmetic so a huge
        // page cannot overflow. With 45 items, page 3 and size 20 give items 40 to 44. A page past
        // the end gives an empty data list with the full total.
        int page = Math.max(1, Integer.parseInt(or(p, "page", "1"))), size = Math.max(1, Integer.parseInt(or(p, "size", "20")));
        int from = (int) Math.min(l.size(), (long) (page - 1) * size), to = (int) Math.min(l.size(), (long) from + size);
        // Copies the sublist, so the envelope does not hold a view into the source list.
        return m("total", l.size(), "data", new ArrayList<>(l.subList(from, to)));
    }

    private String url(String v) {
        // Values that are already absolute URLs, null or empty are returned unchanged. A stored
        // name becomes base + "/uploads/" + name.
        return v == null || v.isEmpty() || v.startsWith("http://") || v.startsWith("https://") ? v : base + "/uploads/" + v;
    }

    private String id() { return "" + (++seq); }
    /**
     * Half-up to cents, so 16.5 becomes "16.50" and 1.005 becomes "1.01".
     */
    private static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    private static String now() { return LocalDateTime.now().format(F); }
    /**
     * The first ten characters of now() are yyyy-MM-dd, which the startsWith date checks compare
     * against.
     */
    private static String today() { return now().substring(0, 10); }
    private static String plusHours(String t, int h) { return LocalDateTime.parse(t, F).plusHours(h).format(F); }

    static Map<String, Object> ok(String msg, Object data) { return m("code", 200, "msg", msg, "data", data); }

    /**
     * Builds a map from alternating keys and values. Keys must be Strings and the count must be
     * even, or a cast or index exception is thrown. LinkedHashMap keeps the JSON key order, and
     * null values are kept, so they are serialized.
     */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }
}
