// Part of the stand-in for the content server that can't be had: questions to government units
// (unit classes, units, question lists, details with progress and replies, solve, reply).
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PoliticsApi extends ApiBase {

    PoliticsApi(StandInServer server, Store store) {
        super(server, store);
    }

    @Override
    void register() {
        route("/api/app/politics/unitclassify", this::unitClasses);
        route("/api/app/politics/unit", this::unitList);
        route("/api/app/politics/list", this::questionList);
        route("/api/app/politics/politicsdetail", this::detail);
        route("/api/app/politics/updateToSolve", this::solve);
        route("/api/app/politics/createreply", this::reply);
    }

    private String className(String id) {
        for (Map<String, Object> c : store.unitClassifies) {
            if (id.equals(Store.str(c, "unitClassifyId"))) {
                return Store.str(c, "unitClassifyName");
            }
        }
        return "";
    }

    private Object unitClasses(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : store.unitClassifies) {
            out.add(Json.map("unitClassifyId", Store.str(c, "unitClassifyId"),
                    "unitClassifyName", Store.str(c, "unitClassifyName")));
        }
        return Reply.ok(out);
    }

    private Object unitList(Req r) {
        String cls = r.str("unitClassifyId", "classifyId");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> u : store.units.values()) {
            if (cls.isEmpty() || cls.equals(Store.str(u, "unitClassifyId"))) {
                all.add(u);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> u : Store.page(all, r)) {
            Map<String, Object> v = Store.open(u);
            String uid = Store.str(u, "politicsUnitId");
            int total = 0;
            int replied = 0;
            for (Map<String, Object> q : store.questions.values()) {
                if (uid.equals(Store.str(q, "politicsUnitId"))) {
                    total++;
                    if (Store.asInt(q.get("status"), 0) > 0) {
                        replied++;
                    }
                }
            }
            v.put("unitClassifyName", className(Store.str(u, "unitClassifyId")));
            v.put("questionCount", total);
            v.put("replyCount", replied);
            rows.add(v);
        }
        return Reply.ok(Reply.list(rows, all.size()));
    }

    private Map<String, Object> row(Map<String, Object> q) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : new String[]{"politicsId", "politicsTitle", "politicsContent", "politicsUnitId",
                "questionerId", "questionerFullname", "createTime"}) {
            v.put(k, Store.str(q, k));
        }
        Map<String, Object> unit = store.units.get(Store.str(q, "politicsUnitId"));
        v.put("politicsUnitName", unit == null ? "" : Store.str(unit, "politicsUnitName"));
        String cls = unit == null ? "" : Store.str(unit, "unitClassifyId");
        v.put("unitClassifyId", cls);
        v.put("unitClassifyName", className(cls));
        v.put("questionerPhonenumber", Store.maskPhone(Store.str(q, "questionerPhonenumber")));
        Map<String, Object> asker = store.user(Store.str(q, "questionerId"));
        v.put("headPath", asker == null ? store.baseUrl + "/files/img/head/guest.png" : Store.str(asker, "userHeadPath"));
        v.put("status", Store.asInt(q.get("status"), 0));
        v.put("flag", Store.asInt(q.get("flag"), 1));
        v.put("replyCount", Store.maps(q.get("replyList")).size());
        return v;
    }

    private Object questionList(Req r) {
        String unit = r.str("politicsUnitId", "unitId");
        String cls = r.str("unitClassifyId");
        String asker = r.str("questionerId");
        String kw = r.str("keyword", "keyWord", "politicsTitle");
        int status = r.has("status") ? r.num(-1, "status") : -1;
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> q : store.questions.values()) {
            Map<String, Object> u = store.units.get(Store.str(q, "politicsUnitId"));
            if (!unit.isEmpty() && !unit.equals(Store.str(q, "politicsUnitId"))) {
                continue;
            }
            if (!cls.isEmpty() && (u == null || !cls.equals(Store.str(u, "unitClassifyId")))) {
                continue;
            }
            if (!asker.isEmpty() && !asker.equals(Store.str(q, "questionerId"))) {
                continue;
            }
            if (status >= 0 && status != Store.asInt(q.get("status"), 0)) {
                continue;
            }
            if (!kw.isEmpty() && !Store.str(q, "politicsTitle").contains(kw) && !Store.str(q, "politicsContent").contains(kw)) {
                continue;
            }
            all.add(q);
        }
        Collections.sort(all, (a, b) -> Long.compare(Store.asLong(b.get("createTime"), 0), Store.asLong(a.get("createTime"), 0)));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> q : Store.page(all, r)) {
            rows.add(row(q));
        }
        return Reply.ok(Reply.list(rows, all.size()));
    }

    private Object detail(Req r) {
        String id = r.str("politicsId", "id");
        Map<String, Object> q = store.questions.get(id);
        if (q == null) {
            return Reply.fail(id.isEmpty() ? "问题编号不能为空" : "问题不存在");
        }
        Map<String, Object> m = row(q);
        m.put("pathList", Store.strings(q.get("pathList")));
        m.put("coverimgPathList", Store.strings(q.get("pathList")));
        m.put("atlasList", new ArrayList<>());
        List<Object> rates = new ArrayList<>();
        for (Map<String, Object> x : Store.maps(q.get("rateList"))) {
            rates.add(Json.map("message", Store.str(x, "message"), "time", Store.str(x, "time")));
        }
        m.put("rateList", rates);
        List<Object> replies = new ArrayList<>();
        for (Map<String, Object> x : Store.maps(q.get("replyList"))) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("politicsReplyId", Store.str(x, "politicsReplyId"));
            int type = Store.asInt(x.get("politicsReplyUsertype"), 2);
            v.put("politicsReplyUsertype", type);
            v.put("politicsReplyContent", Store.str(x, "politicsReplyContent"));
            v.put("politicsReplyCreatetime", Store.str(x, "politicsReplyCreatetime"));
            if (type == 1) {
                Map<String, Object> u = store.user(Store.str(q, "questionerId"));
                v.put("userName", Store.str(q, "questionerFullname"));
                v.put("headPath", u == null ? "" : Store.str(u, "userHeadPath"));
            } else {
                Map<String, Object> unit = store.units.get(Store.str(q, "politicsUnitId"));
                v.put("userName", unit == null ? "" : Store.str(unit, "politicsUnitName"));
                v.put("headPath", unit == null ? "" : Store.str(unit, "headPath"));
            }
            v.put("coverimgPathList", new ArrayList<>());
            v.put("pathList", new ArrayList<>());
            v.put("atlasList", new ArrayList<>());
            replies.add(v);
        }
        m.put("replyList", replies);
        return Reply.ok(Json.map("map", m));
    }

    @SuppressWarnings("unchecked")
    private List<Object> listOf(Map<String, Object> q, String key) {
        Object v = q.get(key);
        if (!(v instanceof List)) {
            v = new ArrayList<>();
            q.put(key, v);
        }
        return (List<Object>) v;
    }

    private Object solve(Req r) {
        Map<String, Object> q = store.questions.get(r.str("politicsId", "id"));
        if (q == null) {
            return Reply.fail("问题不存在");
        }
        String uid = userId(r);
        if (!uid.isEmpty() && !uid.equals(Store.str(q, "questionerId"))) {
            return Reply.fail("只有提问人可以确认问题已解决");
        }
        int st = Store.asInt(q.get("status"), 0);
        if (st == 2) {
            return Reply.fail("该问题已解决");
        }
        if (st == 0) {
            return Reply.fail("单位尚未回复,暂不能确认解决");
        }
        q.put("status", 2);
        listOf(q, "rateList").add(Json.map("message", "提问人确认问题已解决", "time", String.valueOf(Store.now())));
        return Reply.ok("问题已解决", null);
    }

    private Object reply(Req r) {
        Map<String, Object> q = store.questions.get(r.str("politicsId", "id"));
        if (q == null) {
            return Reply.fail("问题不存在");
        }
        String uid = userId(r);
        if (uid.isEmpty()) {
            return Reply.fail(NEED_LOGIN);
        }
        if (!uid.equals(Store.str(q, "questionerId"))) {
            return Reply.fail("只有提问人可以回复");
        }
        if (Store.asInt(q.get("status"), 0) == 2) {
            return Reply.fail("问题已解决,无法继续回复");
        }
        String content = r.str("politicsReplyContent", "content", "replyContent");
        if (content.isEmpty()) {
            return Reply.fail("回复内容不能为空");
        }
        String now = String.valueOf(Store.now());
        listOf(q, "replyList").add(Json.map("politicsReplyId", store.newId("R"), "politicsReplyUsertype", 1,
                "politicsReplyContent", content, "politicsReplyCreatetime", now));
        listOf(q, "rateList").add(Json.map("message", "提问人补充了回复", "time", now));
        return Reply.ok("回复成功", null);
    }
}
