// Part of the stand-in for the content server that can't be had: user posts ("facts", with the
// multipart upload whose files it keeps and serves back) and events with their votes.
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FactEventApi extends ApiBase {

    FactEventApi(StandInServer server, Store store) {
        super(server, store);
    }

    @Override
    void register() {
        route("/api/app/personalnews/list", this::factList);
        route("/api/app/personalnews/minelist", this::myFacts);
        route("/personalnews/add", this::upload);
        route("/api/app/personalnews/like", this::like);

        route("/api/app/activity/list", this::eventList);
        route("/api/app/activity/detail", this::eventDetail);
        route("/api/app/activity/vote", this::vote);
    }

    // ------------------------------------------------------------------ facts

    @SuppressWarnings("unchecked")
    private Map<String, Object> factView(Map<String, Object> f, String viewer) {
        Map<String, Object> u = store.user(Store.str(f, "userId"));
        Set<String> likers = (Set<String>) f.get("_likers");
        String id = Store.str(f, "personalnewsId");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("personalnewsId", id);
        v.put("userId", Store.str(f, "userId"));
        String name = u == null ? "匿名用户" : Store.str(u, "userNick");
        if (name.isEmpty() && u != null) {
            name = Store.maskPhone(Store.str(u, "userPhone"));
        }
        v.put("name", name);
        v.put("headPath", u == null ? "" : Store.str(u, "userHeadPath"));
        v.put("headIconPath", u == null ? "" : Store.str(u, "userHeadLowPath"));
        v.put("info", Store.str(f, "info"));
        v.put("time", Store.asLong(f.get("time"), 0));
        v.put("type", Store.str(f, "type"));
        v.put("pathList", Store.strings(f.get("pathList")));
        v.put("pathLowList", Store.strings(f.get("pathLowList")));
        v.put("commentCount", store.commentCount(id));
        v.put("likeCount", likers.size() + Store.asInt(f.get("likesBase"), 0));
        v.put("isLike", viewer != null && likers.contains(viewer) ? "1" : "0");
        return v;
    }

    private List<Map<String, Object>> factsNewestFirst(String onlyUser) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> f : store.facts.values()) {
            if (onlyUser == null || onlyUser.equals(Store.str(f, "userId"))) {
                all.add(f);
            }
        }
        Collections.reverse(all); // later posts first when the times are equal
        Collections.sort(all, (a, b) -> Long.compare(Store.asLong(b.get("time"), 0), Store.asLong(a.get("time"), 0)));
        return all;
    }

    private Object factList(Req r) {
        List<Map<String, Object>> all = factsNewestFirst(null);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> f : Store.page(all, r)) {
            rows.add(factView(f, userId(r)));
        }
        return Reply.ok(Reply.list(rows, all.size()));
    }

    private Object myFacts(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail(userId(r).isEmpty() ? NEED_LOGIN : NO_USER);
        }
        List<Map<String, Object>> all = factsNewestFirst(Store.str(u, "userId"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> f : Store.page(all, r)) {
            rows.add(factView(f, Store.str(u, "userId")));
        }
        return Reply.ok(Reply.list(rows, all.size()));
    }

    private static boolean isImage(Req.Part p) {
        String n = p.fileName == null ? "" : p.fileName.toLowerCase();
        String t = p.contentType == null ? "" : p.contentType.toLowerCase();
        return t.startsWith("image/") || n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg")
                || n.endsWith(".gif") || n.endsWith(".webp") || n.endsWith(".bmp") || n.endsWith(".heic");
    }

    private static boolean isVideo(Req.Part p) {
        String t = p.contentType == null ? "" : p.contentType.toLowerCase();
        return t.startsWith("video/") || Files.isVideoName(p.fileName);
    }

    private Object upload(Req r) {
        String uid = r.str("data[userId]", "userId");
        String content = r.str("data[content]", "content");
        String type = r.str("data[type]", "type");
        Map<String, Object> u = store.user(uid);
        if (uid.isEmpty()) {
            return Reply.fail(NEED_LOGIN);
        }
        if (u == null) {
            return Reply.fail(NO_USER);
        }
        List<Req.Part> parts = new ArrayList<>();
        for (Req.Part p : r.files) {
            if (p.bytes.length > 0) {
                parts.add(p);
            }
        }
        if (content.isEmpty() && parts.isEmpty()) {
            return Reply.fail("整点料再发布吧~");
        }
        if (content.length() > 1000) {
            return Reply.fail("内容不能超过1000字");
        }
        if (type.isEmpty()) {
            type = parts.isEmpty() ? "0" : (isVideo(parts.get(0)) ? "2" : "1");
        }
        if (type.equals("0") && !parts.isEmpty()) {
            type = isVideo(parts.get(0)) ? "2" : "1";
        }
        if (type.equals("1")) {
            if (parts.size() > 6) {
                return Reply.fail("最多只能上传6张图片");
            }
            for (Req.Part p : parts) {
                if (isVideo(p)) {
                    return Reply.fail("图片格式不支持: " + p.fileName);
                }
            }
        } else if (type.equals("2")) {
            if (parts.size() != 1 || (isImage(parts.get(0)) && !isVideo(parts.get(0)))) {
                return Reply.fail("请上传一个视频文件");
            }
        } else if (!type.equals("0")) {
            return Reply.fail("发布类型错误");
        }
        String id = store.newId("F");
        List<String> urls = new ArrayList<>();
        for (int k = 0; k < parts.size(); k++) {
            Req.Part p = parts.get(k);
            String name = p.fileName == null || p.fileName.isEmpty() ? ("file" + k) : p.fileName;
            if (!name.contains(".")) {
                // the app tells videos from pictures by the extension of the first path
                name = name + (type.equals("2") ? ".mp4" : ".jpg");
            }
            String path = store.files.putUpload(id, (k + 1) + "_" + name, p.bytes, p.contentType);
            urls.add(store.baseUrl + path);
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("personalnewsId", id);
        f.put("userId", uid);
        f.put("info", content);
        f.put("type", type);
        f.put("time", Store.now());
        f.put("pathList", urls);
        f.put("pathLowList", new ArrayList<>(urls));
        f.put("_likers", new HashSet<String>());
        store.facts.put(id, f);
        server.log("[fact] " + id + " by " + uid + " type " + type + " files " + urls);
        return Reply.ok("发布成功", factView(f, uid));
    }

    @SuppressWarnings("unchecked")
    private Object like(Req r) {
        String uid = userId(r);
        if (uid.isEmpty()) {
            return Reply.fail(NEED_LOGIN);
        }
        if (store.user(uid) == null) {
            return Reply.fail(NO_USER);
        }
        Map<String, Object> f = store.facts.get(r.str("personalnewsId", "sourceId"));
        if (f == null) {
            return Reply.fail("内容不存在");
        }
        Set<String> likers = (Set<String>) f.get("_likers");
        boolean on = likers.add(uid);
        if (!on) {
            likers.remove(uid);
        }
        return Reply.ok(on ? "点赞成功" : "取消点赞成功",
                Json.map("isLike", on ? "1" : "0", "likeCount", likers.size() + Store.asInt(f.get("likesBase"), 0)));
    }

    // ------------------------------------------------------------------ events

    /** 0 not started, 1 voting, 2 ended: from the event's begin and end times. */
    static int state(Map<String, Object> ev) {
        long now = Store.now();
        if (now < Store.asLong(ev.get("beginTime"), 0)) {
            return 0;
        }
        if (now > Store.asLong(ev.get("endTime"), Long.MAX_VALUE)) {
            return 2;
        }
        return 1;
    }

    private int votesFor(String activityId, String contentId) {
        int n = 0;
        for (String c : Store.bucket(store.votes, activityId).values()) {
            if (c.equals(contentId)) {
                n++;
            }
        }
        return n;
    }

    private List<Object> contentViews(Map<String, Object> ev) {
        List<Object> out = new ArrayList<>();
        String aid = Store.str(ev, "activityId");
        for (Map<String, Object> c : Store.maps(ev.get("content"))) {
            Map<String, Object> v = Store.open(c);
            v.remove("voteBase");
            v.put("voteCount", Store.asInt(c.get("voteBase"), 0) + votesFor(aid, Store.str(c, "contentId")));
            out.add(v);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private int totalVotes(Map<String, Object> ev) {
        int n = 0;
        for (Object o : contentViews(ev)) {
            n += Store.asInt(((Map<String, Object>) o).get("voteCount"), 0);
        }
        return n;
    }

    private int userCount(Map<String, Object> ev) {
        return Store.asInt(ev.get("userBase"), 0) + Store.bucket(store.votes, Store.str(ev, "activityId")).size();
    }

    private Object eventList(Req r) {
        List<Map<String, Object>> all = new ArrayList<>(store.events.values());
        Collections.sort(all, (a, b) -> {
            int sa = state(a) == 1 ? 0 : 1;
            int sb = state(b) == 1 ? 0 : 1;
            if (sa != sb) {
                return sa - sb;
            }
            return Long.compare(Store.asLong(b.get("beginTime"), 0), Store.asLong(a.get("beginTime"), 0));
        });
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> ev : Store.page(all, r)) {
            rows.add(Json.map("activityId", Store.str(ev, "activityId"), "title", Store.str(ev, "title"),
                    "headPath", Store.str(ev, "headPath"), "headLowPath", Store.str(ev, "headLowPath"),
                    "total", totalVotes(ev), "userCount", userCount(ev), "state", state(ev),
                    "beginTime", Store.asLong(ev.get("beginTime"), 0), "endTime", Store.asLong(ev.get("endTime"), 0)));
        }
        return Reply.ok(Reply.list(rows, all.size()));
    }

    private Object eventDetail(Req r) {
        String aid = r.str("activityId", "eventId", "id");
        Map<String, Object> ev = store.events.get(aid);
        if (ev == null) {
            return Reply.fail(aid.isEmpty() ? "活动编号不能为空" : "活动不存在");
        }
        Map<String, Object> d = Store.open(ev);
        d.remove("userBase");
        d.put("state", state(ev));
        d.put("content", contentViews(ev));
        d.put("voteCount", totalVotes(ev));
        d.put("userCount", userCount(ev));
        String uid = userId(r);
        String voted = uid.isEmpty() ? null : Store.bucket(store.votes, aid).get(uid);
        d.put("voteFlag", voted == null ? "0" : "1");
        d.put("voteContentId", voted == null ? "" : voted);
        return Reply.ok(d);
    }

    private Object vote(Req r) {
        String uid = userId(r);
        if (uid.isEmpty()) {
            return Reply.fail(NEED_LOGIN);
        }
        if (store.user(uid) == null) {
            return Reply.fail(NO_USER);
        }
        String aid = r.str("activityId", "eventId");
        Map<String, Object> ev = store.events.get(aid);
        if (ev == null) {
            return Reply.fail("活动不存在");
        }
        int st = state(ev);
        if (st == 0) {
            return Reply.fail("活动尚未开始,暂不能投票");
        }
        if (st == 2) {
            return Reply.fail("活动已结束,无法投票");
        }
        String cid = r.str("contentId");
        boolean found = false;
        for (Map<String, Object> c : Store.maps(ev.get("content"))) {
            if (cid.equals(Store.str(c, "contentId"))) {
                found = true;
            }
        }
        if (!found) {
            return Reply.fail("投票作品不存在");
        }
        LinkedHashMap<String, String> v = Store.bucket(store.votes, aid);
        if (v.containsKey(uid)) {
            return Reply.fail("您已经投过票了,每人限投一次");
        }
        v.put(uid, cid);
        return Reply.ok("投票成功", Json.map("contentId", cid, "voteCount", votesFor(aid, cid)
                + contentBase(ev, cid)));
    }

    private int contentBase(Map<String, Object> ev, String cid) {
        for (Map<String, Object> c : Store.maps(ev.get("content"))) {
            if (cid.equals(Store.str(c, "contentId"))) {
                return Store.asInt(c.get("voteBase"), 0);
            }
        }
        return 0;
    }
}
