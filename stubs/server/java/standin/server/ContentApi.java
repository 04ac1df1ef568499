// Part of the stand-in for the content server that can't be had: common endpoints (version,
// share prefixes, page views, ads), columns, details, likes, collections, comments and search.
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ContentApi extends ApiBase {

    ContentApi(StandInServer server, Store store) {
        super(server, store);
    }

    @Override
    void register() {
        route("/api/app/version/newsVersion", r -> Reply.ok(Json.copy(store.version)));
        route("/api/app/source/path", this::sharePrefix);
        route("/api/app/pageviews", this::browse);
        route("/api/app/advert", this::advert);

        route("/api/app/column/list", this::columnList);
        route("/api/app/column/listByPage", this::columnPage);
        route("/api/app/column/releaseInfo", this::details);
        route("/api/app/love", r -> toggle(r, store.loves, "点赞成功", "取消点赞成功", "loveFlag", "loveCount"));
        route("/api/app/collection", r -> toggle(r, store.collections, "收藏成功", "取消收藏成功", "collectionFlag", "collectionCount"));
        route("/api/app/love/list", r -> relationList(r, store.loves, "userloveCreateTime"));
        route("/api/app/collection/list", r -> relationList(r, store.collections, "collectionCreateTime"));

        route("/api/app/comment/list", this::commentList);
        route("/api/app/comment/add", this::commentAdd);
        route("/api/app/comment/love", this::commentLove);

        route("/api/common/solr", this::search);
    }

    // ------------------------------------------------------------------ common

    private Object sharePrefix(Req r) {
        String b = store.baseUrl;
        return Reply.ok(Json.map(
                "shareNews", b + "/share/news",
                "shareVideo", b + "/share/video",
                "shareLive", b + "/share/live",
                "invitation", b + "/share/invitation",
                "shareImg", b + "/files/img/icon/share_logo.png"));
    }

    /** Up_Browse: {list:[{newsId, num}]} or a single {newsId|sourceId|resourceId, num}. */
    private Object browse(Req r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (String key : new String[]{"list", "data", "browseList"}) {
            items.addAll(Store.maps(r.params.get(key)));
        }
        if (items.isEmpty()) {
            String id = r.str("newsId", "newsid", "sourceId", "resourceId", "releaseSourceId", "id");
            if (id.isEmpty()) {
                return Reply.fail("缺少浏览内容编号");
            }
            items.add(Json.map("newsId", id, "num", r.num(1, "num", "count")));
        }
        int updated = 0;
        for (Map<String, Object> it : items) {
            String id = "";
            for (String k : new String[]{"newsId", "newsid", "sourceId", "resourceId", "releaseSourceId", "id"}) {
                if (!Store.str(it, k).isEmpty()) {
                    id = Store.str(it, k);
                    break;
                }
            }
            int num = Store.asInt(it.containsKey("num") ? it.get("num") : it.get("count"), 1);
            if (store.scripts.containsKey(id) && num > 0) {
                Integer old = store.browse.get(id);
                store.browse.put(id, (old == null ? 0 : old) + num);
                updated++;
            }
        }
        return Reply.ok("浏览量已更新", Json.map("updated", updated));
    }

    private Object advert(Req r) {
        String area = r.str("webAdvertArea", "area");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> ad : store.adverts) {
            if (area.isEmpty() || area.equals(Store.str(ad, "webAdvertArea"))) {
                out.add(Json.copy(ad));
            }
        }
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ columns

    private Object columnList(Req r) {
        String id = r.str("columnId");
        if (id.isEmpty()) {
            return Reply.fail("栏目编号不能为空");
        }
        Map<String, Object> col = store.columns.get(id);
        if (col == null) {
            return Reply.fail("栏目不存在");
        }
        return Reply.ok(store.columnNode(col, r.num(0, "pageSize"), userId(r), 0));
    }

    private Object columnPage(Req r) {
        String id = r.str("columnId");
        Map<String, Object> col = store.columns.get(id);
        if (col == null) {
            return Reply.fail(id.isEmpty() ? "栏目编号不能为空" : "栏目不存在");
        }
        List<String> ids = store.scriptIds(col);
        List<String> page = Store.page(ids, r);
        return Reply.ok(Reply.list(store.scriptRows(page, userId(r)), ids.size()));
    }

    // ------------------------------------------------------------------ details

    private Object details(Req r) {
        String id = r.str("resourceId", "sourceId", "releaseSourceId", "id");
        Map<String, Object> s = store.scripts.get(id);
        if (s == null) {
            return Reply.fail(id.isEmpty() ? "内容编号不能为空" : "内容不存在或已下线");
        }
        return Reply.ok(detail(s, userId(r)));
    }

    Map<String, Object> detail(Map<String, Object> s, String userId) {
        Map<String, Object> d = store.scriptRow(s, userId);
        String id = Store.str(s, "releaseSourceId");
        int type = Store.asInt(s.get("releaseSourceType"), 1);
        d.put("news", Store.str(s, "news"));
        d.put("comment", Store.asInt(s.containsKey("comment") ? s.get("comment") : 1, 1));
        List<Object> atlas = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (Map<String, Object> a : Store.maps(s.get("atlasInfo"))) {
            atlas.add(Json.map("url", Store.str(a, "url"), "describe", Store.str(a, "describe")));
            paths.add(Store.str(a, "url"));
        }
        if (paths.isEmpty()) {
            paths.addAll(Store.strings(s.get("coverimgPathList")));
        }
        d.put("atlasInfo", atlas);
        d.put("pathList", paths);
        String sn = Store.str(s, "subscriptionNumberId");
        d.put("followFlag", !sn.isEmpty() && store.has(store.follows, userId, sn) ? "1" : "0");
        if (!d.containsKey("createUserHeadUrl")) {
            d.put("createUserHeadUrl", store.baseUrl + "/files/img/head/editor.png");
        }
        if (!d.containsKey("createUserHeadLowUrl")) {
            d.put("createUserHeadLowUrl", store.baseUrl + "/files/img/head/editor.png");
        }
        String kind = type == 2 ? "video" : (type == 5 || type == 6 || type == 7) ? "live" : "news";
        d.put("shareUrl", store.baseUrl + "/share/" + kind + "?id=" + id);
        // related: other items of the same type first, then any other item
        List<Map<String, Object>> related = new ArrayList<>();
        for (int pass = 0; pass < 2 && related.size() < 4; pass++) {
            for (Map<String, Object> o : store.scripts.values()) {
                if (related.size() >= 4) {
                    break;
                }
                String oid = Store.str(o, "releaseSourceId");
                int otype = Store.asInt(o.get("releaseSourceType"), 0);
                if (oid.equals(id) || otype == 9999 || otype == 4) {
                    continue;
                }
                boolean sameType = otype == type;
                if ((pass == 0) == sameType && !containsId(related, oid)) {
                    related.add(store.scriptRow(o, userId));
                }
            }
        }
        d.put("relatedList", related);
        return d;
    }

    private static boolean containsId(List<Map<String, Object>> rows, String id) {
        for (Map<String, Object> m : rows) {
            if (id.equals(Store.str(m, "releaseSourceId"))) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ like / collect

    private Object toggle(Req r, Map<String, LinkedHashMap<String, Long>> rel, String on, String off,
                          String flagName, String countName) {
        String uid = userId(r);
        if (uid.isEmpty()) {
            return Reply.fail(NEED_LOGIN);
        }
        if (store.user(uid) == null) {
            return Reply.fail(NO_USER);
        }
        String sid = r.str("sourceId", "resourceId", "releaseSourceId");
        if (!store.scripts.containsKey(sid)) {
            return Reply.fail(sid.isEmpty() ? "内容编号不能为空" : "内容不存在或已下线");
        }
        LinkedHashMap<String, Long> b = Store.bucket(rel, uid);
        boolean nowOn;
        if (b.containsKey(sid)) {
            b.remove(sid);
            nowOn = false;
        } else {
            b.put(sid, Store.now());
            nowOn = true;
        }
        return Reply.ok(nowOn ? on : off, Json.map(flagName, nowOn ? "1" : "0", countName, store.countOf(rel, sid)));
    }

    private Object relationList(Req r, Map<String, LinkedHashMap<String, Long>> rel, String timeField) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail(userId(r).isEmpty() ? NEED_LOGIN : NO_USER);
        }
        LinkedHashMap<String, Long> b = Store.bucket(rel, Store.str(u, "userId"));
        List<Map.Entry<String, Long>> entries = new ArrayList<>(b.entrySet());
        Collections.reverse(entries);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Long> e : entries) {
            Map<String, Object> s = store.scripts.get(e.getKey());
            if (s != null) {
                Map<String, Object> row = store.scriptRow(s, Store.str(u, "userId"));
                row.put(timeField, String.valueOf(e.getValue()));
                rows.add(row);
            }
        }
        return Reply.ok(Reply.list(Store.page(rows, r), rows.size()));
    }

    // ------------------------------------------------------------------ comments

    private String displayName(Map<String, Object> u) {
        if (u == null) {
            return "匿名用户";
        }
        if (!Store.str(u, "userNick").isEmpty()) {
            return Store.str(u, "userNick");
        }
        if (!Store.str(u, "userName").isEmpty()) {
            return Store.str(u, "userName");
        }
        return Store.maskPhone(Store.str(u, "userPhone"));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> commentView(Map<String, Object> c, String viewer, boolean withReplies) {
        Map<String, Object> u = store.user(Store.str(c, "userId"));
        Set<String> likers = (Set<String>) c.get("_likers");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("commentId", Store.str(c, "commentId"));
        v.put("ownerId", Store.str(c, "ownerId"));
        v.put("type", Store.str(c, "type"));
        v.put("title", Store.str(c, "title"));
        v.put("userId", Store.str(c, "userId"));
        v.put("name", displayName(u));
        v.put("headPath", u == null ? "" : Store.str(u, "userHeadPath"));
        v.put("headLowPath", u == null ? "" : Store.str(u, "userHeadLowPath"));
        v.put("iconUrl", u == null ? "" : Store.str(u, "iconUrl"));
        v.put("info", Store.str(c, "info"));
        v.put("time", Store.asLong(c.get("time"), 0));
        v.put("likes", likers.size() + Store.asInt(c.get("likesBase"), 0));
        v.put("loveFlag", viewer != null && likers.contains(viewer) ? 1 : 0);
        v.put("parentId", Store.str(c, "parentId"));
        String replyTo = Store.str(c, "replyToId");
        if (!replyTo.isEmpty() && store.comments.containsKey(replyTo)) {
            v.put("replyName", displayName(store.user(Store.str(store.comments.get(replyTo), "userId"))));
        } else {
            v.put("replyName", "");
        }
        if (withReplies) {
            List<Object> replies = new ArrayList<>();
            for (Map<String, Object> o : store.comments.values()) {
                if (Store.str(c, "commentId").equals(Store.str(o, "parentId"))) {
                    replies.add(commentView(o, viewer, false));
                }
            }
            v.put("replyList", replies);
            v.put("replyCount", replies.size());
        }
        return v;
    }

    private Object commentList(Req r) {
        String owner = r.str("ownerId", "sourceId", "resourceId");
        if (owner.isEmpty()) {
            return Reply.fail("评论对象编号不能为空");
        }
        List<Map<String, Object>> top = new ArrayList<>();
        int all = 0;
        for (Map<String, Object> c : store.comments.values()) {
            if (owner.equals(Store.str(c, "ownerId"))) {
                all++;
                if (Store.str(c, "parentId").isEmpty()) {
                    top.add(c);
                }
            }
        }
        Collections.reverse(top); // newest first
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : Store.page(top, r)) {
            rows.add(commentView(c, userId(r), true));
        }
        Map<String, Object> data = Reply.list(rows, top.size());
        data.put("commentCount", all);
        return Reply.ok(data);
    }

    private Object commentAdd(Req r) {
        String content = r.str("content", "info");
        String owner = r.str("ownerId", "sourceId");
        // a reply may name only the comment it answers; it belongs to that comment's owner
        Map<String, Object> answered = store.comments.get(r.str("parentId", "commentId", "replyId", "pid"));
        if (owner.isEmpty() && answered != null) {
            owner = Store.str(answered, "ownerId");
        }
        String uid = userId(r);
        if (uid.isEmpty()) {
            return Reply.fail(NEED_LOGIN);
        }
        if (store.user(uid) == null) {
            return Reply.fail(NO_USER);
        }
        if (content.isEmpty()) {
            return Reply.fail("评论内容不能为空");
        }
        if (content.length() > 500) {
            return Reply.fail("评论内容不能超过500字");
        }
        Map<String, Object> script = store.scripts.get(owner);
        boolean isFact = store.facts.containsKey(owner);
        if (script == null && !isFact) {
            return Reply.fail(owner.isEmpty() ? "评论对象编号不能为空" : "评论对象不存在");
        }
        if (script != null && Store.asInt(script.containsKey("comment") ? script.get("comment") : 1, 1) != 1) {
            return Reply.fail("当前内容不可评论");
        }
        String parentId = r.str("parentId", "commentId", "replyId", "pid");
        String rootId = "";
        if (!parentId.isEmpty()) {
            Map<String, Object> parent = store.comments.get(parentId);
            if (parent == null || !owner.equals(Store.str(parent, "ownerId"))) {
                return Reply.fail("回复的评论不存在");
            }
            rootId = Store.str(parent, "parentId").isEmpty() ? parentId : Store.str(parent, "parentId");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        String id = store.newId("C");
        c.put("commentId", id);
        c.put("ownerId", owner);
        c.put("type", !r.str("type").isEmpty() ? r.str("type") : answered != null ? Store.str(answered, "type") : (isFact ? "11" : "1"));
        c.put("title", r.str("title"));
        c.put("userId", uid);
        c.put("info", content);
        c.put("time", Store.now());
        c.put("parentId", rootId);
        c.put("replyToId", parentId);
        c.put("_likers", new HashSet<String>());
        store.comments.put(id, c);
        return Reply.ok("评论成功", commentView(c, uid, rootId.isEmpty()));
    }

    @SuppressWarnings("unchecked")
    private Object commentLove(Req r) {
        String uid = userId(r);
        if (uid.isEmpty()) {
            return Reply.fail(NEED_LOGIN);
        }
        if (store.user(uid) == null) {
            return Reply.fail(NO_USER);
        }
        Map<String, Object> c = store.comments.get(r.str("sourceId", "commentId"));
        if (c == null) {
            return Reply.fail("评论不存在");
        }
        Set<String> likers = (Set<String>) c.get("_likers");
        boolean on = likers.add(uid);
        if (!on) {
            likers.remove(uid);
        }
        return Reply.ok(on ? "点赞成功" : "取消点赞成功",
                Json.map("loveFlag", on ? 1 : 0, "likes", likers.size() + Store.asInt(c.get("likesBase"), 0)));
    }

    // ------------------------------------------------------------------ search

    private Object search(Req r) {
        String kw = r.str("keyword", "keyWord", "searchText", "content", "title", "q");
        if (kw.isEmpty()) {
            return Reply.fail("请输入搜索内容");
        }
        List<String> hits = new ArrayList<>();
        for (Map<String, Object> s : store.scripts.values()) {
            if (Store.asInt(s.get("releaseSourceType"), 0) == 9999) {
                continue;
            }
            if (Store.str(s, "title").contains(kw) || Store.str(s, "word").contains(kw)) {
                hits.add(Store.str(s, "releaseSourceId"));
            }
        }
        return Reply.ok(Reply.list(store.scriptRows(Store.page(hits, r), userId(r)), hits.size()));
    }
}
