// Part of the stand-in for the content server that can't be had: the in-memory state, loaded
// from seed.json on the classpath, and the helpers that turn it into the reply shapes the app's
// beans read. Keys starting with "_" are internal and never sent.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class Store {

    public final String baseUrl;
    public final String routerBase;
    public final Files files = new Files();
    public final Random random = new SecureRandom();

    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> columns = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> scripts = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> comments = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> facts = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> events = new LinkedHashMap<>();
    public final List<Map<String, Object>> subClassifies = new ArrayList<>();
    public final Map<String, Map<String, Object>> subscriptions = new LinkedHashMap<>();
    public final List<Map<String, Object>> unitClassifies = new ArrayList<>();
    public final Map<String, Map<String, Object>> units = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> questions = new LinkedHashMap<>();
    public final List<Map<String, Object>> adverts = new ArrayList<>();
    public final List<Map<String, Object>> tasks = new ArrayList<>();
    public Map<String, Object> version = new LinkedHashMap<>();

    /** userId -> (sourceId -> time in seconds), newest last. */
    public final Map<String, LinkedHashMap<String, Long>> loves = new HashMap<>();
    public final Map<String, LinkedHashMap<String, Long>> collections = new HashMap<>();
    /** userId -> (subscriptionNumberId -> time). */
    public final Map<String, LinkedHashMap<String, Long>> follows = new HashMap<>();
    /** activityId -> (userId -> contentId). */
    public final Map<String, LinkedHashMap<String, String>> votes = new HashMap<>();
    /** sourceId -> extra page views reported through Up_Browse. */
    public final Map<String, Integer> browse = new HashMap<>();
    /** userId -> settled application (PaE_CommitAuthentication). */
    public final Map<String, Map<String, Object>> applications = new LinkedHashMap<>();
    /** Point records of Integral_Add. */
    public final List<Map<String, Object>> points = new ArrayList<>();

    /** phone -> {code, expires}. */
    public final Map<String, Map<String, Object>> smsCodes = new HashMap<>();
    /** image code -> expiry (ms). */
    public final LinkedHashMap<String, Long> imageCodes = new LinkedHashMap<>();

    private int nextId = 1;

    Store(String baseUrl, String routerBase) {
        this.baseUrl = baseUrl;
        this.routerBase = routerBase;
        load();
    }

    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    public synchronized String newId(String prefix) {
        return prefix + (System.currentTimeMillis() % 100000000L) + String.format("%03d", nextId++ % 1000);
    }

    // ------------------------------------------------------------------ seed

    @SuppressWarnings("unchecked")
    private void load() {
        String text = readSeed();
        Map<String, Object> seed = (Map<String, Object>) substitute(Json.parse(text));

        for (Map<String, Object> u : maps(seed.get("users"))) {
            Map<String, Object> user = new LinkedHashMap<>(u);
            Object pw = user.remove("password");
            user.put("_password", pw == null ? "" : pw.toString());
            Object inviter = user.remove("inviterId");
            user.put("_inviterId", inviter == null ? "" : inviter.toString());
            users.put(str(user, "userId"), user);
        }
        for (Map<String, Object> c : maps(seed.get("columns"))) {
            Map<String, Object> col = new LinkedHashMap<>(c);
            Object ids = col.remove("scripts");
            col.put("_scriptIds", ids == null ? new ArrayList<String>() : new ArrayList<>((List<String>) ids));
            Object parent = col.remove("parentId");
            col.put("_parentId", parent == null ? "" : parent.toString());
            columns.put(str(col, "columnId"), col);
        }
        for (Map<String, Object> s : maps(seed.get("scripts"))) {
            scripts.put(str(s, "releaseSourceId"), withScriptDefaults(new LinkedHashMap<>(s)));
        }
        for (Map<String, Object> c : maps(seed.get("comments"))) {
            Map<String, Object> com = new LinkedHashMap<>(c);
            Object likers = com.remove("likers");
            com.put("_likers", new HashSet<>(likers == null ? new ArrayList<String>() : (List<String>) likers));
            comments.put(str(com, "commentId"), com);
        }
        for (Map<String, Object> f : maps(seed.get("facts"))) {
            Map<String, Object> fact = new LinkedHashMap<>(f);
            Object likers = fact.remove("likers");
            fact.put("_likers", new HashSet<>(likers == null ? new ArrayList<String>() : (List<String>) likers));
            facts.put(str(fact, "personalnewsId"), fact);
        }
        for (Map<String, Object> e : maps(seed.get("events"))) {
            Map<String, Object> ev = new LinkedHashMap<>(e);
            events.put(str(ev, "activityId"), ev);
            LinkedHashMap<String, String> v = new LinkedHashMap<>();
            Object seeded = ev.remove("votes");
            if (seeded instanceof Map) {
                for (Map.Entry<String, Object> x : ((Map<String, Object>) seeded).entrySet()) {
                    v.put(x.getKey(), String.valueOf(x.getValue()));
                }
            }
            votes.put(str(ev, "activityId"), v);
        }
        subClassifies.addAll(maps(seed.get("subscriptionClassifies")));
        for (Map<String, Object> s : maps(seed.get("subscriptions"))) {
            subscriptions.put(str(s, "subscriptionNumberId"), new LinkedHashMap<>(s));
        }
        unitClassifies.addAll(maps(seed.get("unitClassifies")));
        for (Map<String, Object> u : maps(seed.get("units"))) {
            units.put(str(u, "politicsUnitId"), new LinkedHashMap<>(u));
        }
        for (Map<String, Object> q : maps(seed.get("questions"))) {
            questions.put(str(q, "politicsId"), new LinkedHashMap<>(q));
        }
        for (Map<String, Object> a : maps(seed.get("applications"))) {
            applications.put(str(a, "userId"), new LinkedHashMap<>(a));
        }
        adverts.addAll(maps(seed.get("adverts")));
        tasks.addAll(maps(seed.get("tasks")));
        if (seed.get("version") instanceof Map) {
            version = (Map<String, Object>) seed.get("version");
        }
        for (Map<String, Object> r : maps(seed.get("relations"))) {
            String kind = str(r, "kind");
            String user = str(r, "userId");
            String target = str(r, "targetId");
            long time = asLong(r.get("time"), now());
            if (kind.equals("love")) {
                bucket(loves, user).put(target, time);
            } else if (kind.equals("collection")) {
                bucket(collections, user).put(target, time);
            } else if (kind.equals("follow")) {
                bucket(follows, user).put(target, time);
            }
        }
    }

    /** Every ScriptsBean text field present (never null), lists and maps present. */
    private static Map<String, Object> withScriptDefaults(Map<String, Object> s) {
        for (String k : new String[]{"title", "word", "news", "author", "source", "releaseToptag", "subscriptionNumberId",
                "createUser", "createUserHeadUrl", "createUserHeadLowUrl", "videoUrl", "videoLowUrl", "liveUrl",
                "activityLivePath", "linkUrl", "releaseStyle"}) {
            if (s.get(k) == null) {
                s.put(k, k.equals("releaseToptag") || k.equals("releaseStyle") ? "0" : "");
            }
        }
        for (String k : new String[]{"coverimgPathList", "coverimgLowPathList", "atlasInfo"}) {
            if (!(s.get(k) instanceof List)) {
                s.put(k, new ArrayList<>());
            }
        }
        if (!(s.get("customMap") instanceof Map)) {
            s.put("customMap", new LinkedHashMap<>());
        }
        for (String k : new String[]{"releaseSourceType", "pageviews", "releaseCreateTime", "activityLiveType"}) {
            if (!(s.get(k) instanceof Number)) {
                s.put(k, asLong(s.get(k), 0));
            }
        }
        if (!(s.get("comment") instanceof Number)) {
            s.put("comment", 1);
        }
        return s;
    }

    private String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/standin/server/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json not found on the classpath (standin/server/seed.json)");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces {base}, {baseEnc} and {router} in every seed string. */
    @SuppressWarnings("unchecked")
    private Object substitute(Object v) {
        if (v instanceof String) {
            String s = (String) v;
            if (s.contains("{")) {
                s = s.replace("{baseEnc}", enc(baseUrl)).replace("{base}", baseUrl).replace("{router}", routerBase);
            }
            return s;
        }
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                m.put(e.getKey(), substitute(e.getValue()));
            }
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<Object>) v) {
                l.add(substitute(o));
            }
            return l;
        }
        return v;
    }

    public static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ small helpers

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> maps(Object v) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<Object>) v) {
                if (o instanceof Map) {
                    out.add((Map<String, Object>) o);
                }
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public static List<String> strings(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<Object>) v) {
                out.add(Req.text(o));
            }
        }
        return out;
    }

    public static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : Req.text(v);
    }

    public static int asInt(Object v, int def) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? def : (int) Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long asLong(Object v, long def) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? def : (long) Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static <V> LinkedHashMap<String, V> bucket(Map<String, LinkedHashMap<String, V>> m, String key) {
        LinkedHashMap<String, V> b = m.get(key);
        if (b == null) {
            b = new LinkedHashMap<>();
            m.put(key, b);
        }
        return b;
    }

    /** A copy without the internal "_" keys. */
    public static Map<String, Object> open(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.put(e.getKey(), Json.copy(e.getValue()));
            }
        }
        return out;
    }

    /** One page of a list: by item offset "index", else by 1-based "pageIndex"; size "pageSize". */
    public static <T> List<T> page(List<T> all, Req r) {
        int size = r.num(10, "pageSize", "size", "limit");
        if (size <= 0) {
            size = 10;
        }
        int offset;
        if (r.has("index")) {
            offset = Math.max(0, r.num(0, "index"));
        } else {
            int pageIndex = r.num(1, "pageIndex", "pageNum", "page");
            offset = Math.max(0, (Math.max(1, pageIndex) - 1) * size);
        }
        if (offset >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + size)));
    }

    // ------------------------------------------------------------------ users

    public Map<String, Object> user(String userId) {
        return userId == null || userId.isEmpty() ? null : users.get(userId);
    }

    public Map<String, Object> userByPhone(String phone) {
        for (Map<String, Object> u : users.values()) {
            if (phone.equals(str(u, "userPhone"))) {
                return u;
            }
        }
        return null;
    }

    public Map<String, Object> userByInvitation(String code) {
        for (Map<String, Object> u : users.values()) {
            if (code.equalsIgnoreCase(str(u, "userInvitation"))) {
                return u;
            }
        }
        return null;
    }

    /** The user object the app's UserBean.DataBean reads (the userSP keys). */
    public Map<String, Object> userData(Map<String, Object> u) {
        Map<String, Object> d = open(u);
        d.put("userScore", asInt(u.get("userScore"), 0));
        return d;
    }

    public Map<String, Object> newUser(String phone) {
        String id;
        int n = 10001 + users.size();
        do {
            id = String.valueOf(n++);
        } while (users.containsKey(id));
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", id);
        u.put("userToken", token(id));
        u.put("userNick", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.put("userName", "");
        u.put("userSign", "");
        u.put("userPhone", phone);
        u.put("userHeadPath", baseUrl + "/files/img/head/user" + id + ".png");
        u.put("userHeadLowPath", baseUrl + "/files/img/head/user" + id + ".png");
        u.put("iconUrl", "");
        u.put("userInvitation", invitationCode());
        u.put("userSex", 0);
        u.put("userSource", 0);
        u.put("userStatus", 0);
        u.put("userUseFlag", 1);
        u.put("osType", 1);
        u.put("userScore", 0);
        u.put("userCreattime", String.valueOf(now()));
        u.put("weCatOpenId", "");
        u.put("qqOpenId", "");
        u.put("_password", "");
        u.put("_inviterId", "");
        users.put(id, u);
        return u;
    }

    public String token(String userId) {
        return "tk" + userId + Long.toHexString(random.nextLong() & 0xffffffffffL);
    }

    private String invitationCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int k = 0; k < 6; k++) {
                b.append(letters.charAt(random.nextInt(letters.length())));
            }
            if (userByInvitation(b.toString()) == null) {
                return b.toString();
            }
        }
    }

    public static String maskPhone(String phone) {
        if (phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    // ------------------------------------------------------------------ scripts and columns

    public int pageviews(Map<String, Object> s) {
        Integer extra = browse.get(str(s, "releaseSourceId"));
        return asInt(s.get("pageviews"), 0) + (extra == null ? 0 : extra);
    }

    public int countOf(Map<String, LinkedHashMap<String, Long>> rel, String targetId) {
        int n = 0;
        for (LinkedHashMap<String, Long> b : rel.values()) {
            if (b.containsKey(targetId)) {
                n++;
            }
        }
        return n;
    }

    public boolean has(Map<String, LinkedHashMap<String, Long>> rel, String userId, String targetId) {
        LinkedHashMap<String, Long> b = rel.get(userId);
        return b != null && b.containsKey(targetId);
    }

    public int commentCount(String ownerId) {
        int n = 0;
        for (Map<String, Object> c : comments.values()) {
            if (ownerId.equals(str(c, "ownerId"))) {
                n++;
            }
        }
        return n;
    }

    /** A ScriptsBean row for lists; flags depend on userId. */
    public Map<String, Object> scriptRow(Map<String, Object> s, String userId) {
        Map<String, Object> row = open(s);
        row.remove("news");
        row.remove("atlasInfo");
        String id = str(s, "releaseSourceId");
        row.put("pageviews", pageviews(s));
        row.put("loveCount", countOf(loves, id));
        row.put("collectionCount", countOf(collections, id));
        row.put("commentCount", commentCount(id));
        row.put("loveFlag", has(loves, userId, id) ? "1" : "0");
        row.put("collectionFlag", has(collections, userId, id) ? "1" : "0");
        String sn = str(s, "subscriptionNumberId");
        Map<String, Object> acc = subscriptions.get(sn);
        if (acc != null) {
            row.put("subscriptionNumberName", acc.get("subscriptionNumberName"));
            row.put("subscriptionNumberLogoUrl", acc.get("subscriptionNumberLogoUrl"));
            row.put("subscriptionNumberLowLogoUrl", acc.get("subscriptionNumberLowLogoUrl"));
        }
        return row;
    }

    public List<Map<String, Object>> scriptRows(List<String> ids, String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> s = scripts.get(id);
            if (s != null) {
                out.add(scriptRow(s, userId));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public List<String> scriptIds(Map<String, Object> column) {
        return (List<String>) column.get("_scriptIds");
    }

    public List<Map<String, Object>> childrenOf(String columnId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : columns.values()) {
            if (columnId.equals(str(c, "_parentId")) && !columnId.equals(str(c, "columnId"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** A ColumnChildBean node: its first page of scripts and, recursively, its children. */
    public Map<String, Object> columnNode(Map<String, Object> col, int pageSize, String userId, int depth) {
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("columnId", str(col, "columnId"));
        node.put("columnName", str(col, "columnName"));
        node.put("columnStyle", asInt(col.get("columnStyle"), 0));
        node.put("columnHeaderflag", asInt(col.get("columnHeaderflag"), 0));
        node.put("columnTurntitleflag", asInt(col.get("columnTurntitleflag"), 0));
        node.put("columnMatrixStyle", asInt(col.get("columnMatrixStyle"), 0));
        node.put("columnGroupStyle", asInt(col.get("columnGroupStyle"), 0));
        node.put("tag", asInt(col.get("tag"), 0));
        node.put("columnWebUrl", str(col, "columnWebUrl"));
        node.put("parentId", str(col, "_parentId"));
        node.put("customMap", col.get("customMap") instanceof Map ? Json.copy(col.get("customMap")) : new LinkedHashMap<>());
        List<String> ids = scriptIds(col);
        int size = pageSize <= 0 ? 10 : pageSize;
        node.put("total", ids.size());
        node.put("scripts", scriptRows(ids.subList(0, Math.min(size, ids.size())), userId));
        List<Map<String, Object>> kids = new ArrayList<>();
        if (depth < 6) {
            for (Map<String, Object> c : childrenOf(str(col, "columnId"))) {
                kids.add(columnNode(c, pageSize, userId, depth + 1));
            }
        }
        node.put("children", kids);
        return node;
    }

    public List<Map<String, Object>> scriptsOfAccount(String accountId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : scripts.values()) {
            if (accountId.equals(str(s, "subscriptionNumberId"))) {
                out.add(s);
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(asLong(b.get("releaseCreateTime"), 0), asLong(a.get("releaseCreateTime"), 0)));
        return out;
    }

    // ------------------------------------------------------------------ accounts

    public Map<String, Object> accountRow(Map<String, Object> acc, String userId) {
        Map<String, Object> row = open(acc);
        String id = str(acc, "subscriptionNumberId");
        row.put("flag", has(follows, userId, id) ? "1" : "2");
        row.put("fansCount", asInt(acc.get("fansBase"), 0) + countOf(follows, id));
        row.remove("fansBase");
        row.put("total", scriptsOfAccount(id).size());
        return row;
    }

    public Map<String, Object> classify(String id) {
        for (Map<String, Object> c : subClassifies) {
            if (id.equals(str(c, "webSubscriptionNumberClassifyId"))) {
                return c;
            }
        }
        return null;
    }

    /** The ids of a classification and every classification under it. */
    public Set<String> classifyTree(String id) {
        Set<String> out = new HashSet<>();
        out.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Map<String, Object> c : subClassifies) {
                String cid = str(c, "webSubscriptionNumberClassifyId");
                if (!out.contains(cid) && out.contains(str(c, "parentId"))) {
                    out.add(cid);
                    grew = true;
                }
            }
        }
        return out;
    }
}
