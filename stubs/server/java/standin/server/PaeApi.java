// Part of the stand-in for the content server that can't be had: subscription accounts
// (recommend list, news lists, classifications, info, follow, and the status of the settle-in application).
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PaeApi extends ApiBase {

    PaeApi(StandInServer server, Store store) {
        super(server, store);
    }

    @Override
    void register() {
        route("/api/app/subscriptionnumber/list", this::recommendList);
        route("/api/app/subscriptionnumber/listByPage", this::newsAll);
        route("/api/app/subscriptionnumber/listByPageAndUserId", this::newsFollowed);
        route("/api/app/subscriptionnumber/classify", this::classifyByParent);
        route("/api/app/subscriptionnumber/classify/getAllChilren", this::classifyChildren);
        route("/api/app/subscriptionnumber/info", this::info);
        route("/api/app/subscriptionnumber/listByPageAndSNId", this::newsOfAccount);
        route("/api/app/subscriptionnumber/follow", this::follow);
        route("/api/app/subscriptionnumber/get", this::applicationStatus);
        route("/api/app/subscriptionnumber/listbyuser", this::followedAccounts);
    }

    private Object recommendList(Req r) {
        String classify = r.str("type", "classifyId", "webSubscriptionNumberClassifyId", "classify");
        Set<String> within = classify.isEmpty() ? null : store.classifyTree(classify);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> acc : store.subscriptions.values()) {
            if (within == null || within.contains(Store.str(acc, "webSubscriptionNumberClassifyId"))) {
                all.add(acc);
            }
        }
        if (within == null) {
            // recommended accounts first, keeping seed order otherwise
            List<Map<String, Object>> sorted = new ArrayList<>();
            for (Map<String, Object> acc : all) {
                if (Boolean.TRUE.equals(acc.get("recommend"))) {
                    sorted.add(acc);
                }
            }
            for (Map<String, Object> acc : all) {
                if (!Boolean.TRUE.equals(acc.get("recommend"))) {
                    sorted.add(acc);
                }
            }
            all = sorted;
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> acc : Store.page(all, r)) {
            rows.add(store.accountRow(acc, userId(r)));
        }
        return Reply.ok(Reply.list(rows, all.size()));
    }

    private Object scriptsPage(List<Map<String, Object>> items, Req r) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> s : items) {
            ids.add(Store.str(s, "releaseSourceId"));
        }
        return Reply.ok(Reply.list(store.scriptRows(Store.page(ids, r), userId(r)), ids.size()));
    }

    private List<Map<String, Object>> newest(List<Map<String, Object>> items) {
        Collections.sort(items, (a, b) -> Long.compare(Store.asLong(b.get("releaseCreateTime"), 0),
                Store.asLong(a.get("releaseCreateTime"), 0)));
        return items;
    }

    private Object newsAll(Req r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> s : store.scripts.values()) {
            if (store.subscriptions.containsKey(Store.str(s, "subscriptionNumberId"))) {
                items.add(s);
            }
        }
        return scriptsPage(newest(items), r);
    }

    private Object newsFollowed(Req r) {
        String uid = userId(r);
        if (uid.isEmpty()) {
            return Reply.ok(Reply.list(new ArrayList<>(), 0));
        }
        if (store.user(uid) == null) {
            return Reply.fail(NO_USER);
        }
        Map<String, Long> followed = Store.bucket(store.follows, uid);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> s : store.scripts.values()) {
            if (followed.containsKey(Store.str(s, "subscriptionNumberId"))) {
                items.add(s);
            }
        }
        return scriptsPage(newest(items), r);
    }

    private Map<String, Object> classifyView(Map<String, Object> c) {
        return Json.map("webSubscriptionNumberClassifyId", Store.str(c, "webSubscriptionNumberClassifyId"),
                "webSubscriptionNumberClassifyName", Store.str(c, "webSubscriptionNumberClassifyName"),
                "parentId", Store.str(c, "parentId"));
    }

    private Object classifyByParent(Req r) {
        if (r.has("type")) {
            // the app's category page (SubMoreGridDataFragment) asks for the accounts of one category
            return recommendList(r);
        }
        String parent = r.str("parentId", "webSubscriptionNumberClassifyId", "classifyId", "id");
        if (parent.isEmpty()) {
            parent = "0";
        }
        if (!parent.equals("0") && store.classify(parent) == null) {
            return Reply.fail("分类不存在");
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : store.subClassifies) {
            if (parent.equals(Store.str(c, "parentId"))) {
                out.add(classifyView(c));
            }
        }
        return Reply.ok(out);
    }

    private Object classifyChildren(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : store.subClassifies) {
            if (!Store.str(c, "parentId").equals("0")) {
                out.add(classifyView(c));
            }
        }
        return Reply.ok(out);
    }

    private Object info(Req r) {
        String id = r.str("subscriptionNumberId", "id");
        Map<String, Object> acc = store.subscriptions.get(id);
        if (acc == null) {
            return Reply.fail(id.isEmpty() ? "订阅号编号不能为空" : "订阅号不存在");
        }
        Map<String, Object> row = store.accountRow(acc, userId(r));
        Map<String, Object> c = store.classify(Store.str(acc, "webSubscriptionNumberClassifyId"));
        row.put("webSubscriptionNumberClassifyName", c == null ? "" : Store.str(c, "webSubscriptionNumberClassifyName"));
        return Reply.ok(row);
    }

    private Object newsOfAccount(Req r) {
        String id = r.str("subscriptionNumberId", "id");
        if (!store.subscriptions.containsKey(id)) {
            return Reply.fail(id.isEmpty() ? "订阅号编号不能为空" : "订阅号不存在");
        }
        return scriptsPage(store.scriptsOfAccount(id), r);
    }

    private Object follow(Req r) {
        String uid = userId(r);
        if (uid.isEmpty()) {
            return Reply.fail(NEED_LOGIN);
        }
        if (store.user(uid) == null) {
            return Reply.fail(NO_USER);
        }
        String id = r.str("followObjectId", "subscriptionNumberId");
        Map<String, Object> acc = store.subscriptions.get(id);
        if (acc == null) {
            return Reply.fail("订阅号不存在");
        }
        String flag = r.str("flag");
        LinkedHashMap<String, Long> b = Store.bucket(store.follows, uid);
        String desc;
        if (flag.equals("1")) {
            if (!b.containsKey(id)) {
                b.put(id, Store.now());
            }
            desc = "订阅成功";
        } else if (flag.equals("2")) {
            b.remove(id);
            desc = "取消订阅成功";
        } else {
            return Reply.fail("订阅参数错误");
        }
        Map<String, Object> row = store.accountRow(acc, uid);
        return Reply.ok(desc, Json.map("flag", row.get("flag"), "fansCount", row.get("fansCount")));
    }

    private Object applicationStatus(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail(userId(r).isEmpty() ? NEED_LOGIN : NO_USER);
        }
        Map<String, Object> app = store.applications.get(Store.str(u, "userId"));
        return Reply.ok(app == null ? null : Store.open(app));
    }

    private Object followedAccounts(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail(userId(r).isEmpty() ? NEED_LOGIN : NO_USER);
        }
        String uid = Store.str(u, "userId");
        List<String> ids = new ArrayList<>(Store.bucket(store.follows, uid).keySet());
        Collections.reverse(ids);
        List<Object> rows = new ArrayList<>();
        for (String id : Store.page(ids, r)) {
            Map<String, Object> acc = store.subscriptions.get(id);
            if (acc != null) {
                rows.add(store.accountRow(acc, uid));
            }
        }
        return Reply.ok(Reply.list(rows, ids.size()));
    }
}
