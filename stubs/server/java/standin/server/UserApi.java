// Part of the stand-in for the content server that can't be had: sign-in (password, SMS code,
// image code, third-party open ids), the user profile, changing the bound phone, invitations,
// counters and points.
// SMS and image codes are written to the server log instead of being sent.
package standin.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves the user routes that register ties to handler methods; each handler reads request fields,
 * checks them in a fixed order, edits the shared Store maps in place and returns a Reply. Image
 * codes live five minutes: expired ones are dropped on each image-code request, and at most 200
 * are kept. Each phone holds one SMS code, and checkSms removes it once it matches or has expired,
 * so a code passes only one check. The sign-in handlers finish in signedIn, which stores
 * store.token's result as userToken and returns the user data. relateInviter and addPoints share
 * award, which refuses a task already done task_max times since the start of the local day or
 * already paid for the same sourceId, and otherwise records the points and raises userScore.
 */
final class UserApi extends ApiBase {

    private static final long CODE_LIFE_MS = 5 * 60 * 1000L;
    private static final String PASSWORD_RULE = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";

    UserApi(StandInServer server, Store store) {
        super(server, store);
    }

    @Override
    void register() {
        route("/api/app/user/getImageCode", this::imageCode);
        route("/api/app/user/sendAuthCode", this::sendCode);
        route("/api/app/user/quickLogin", this::quickLogin);
        route("/api/app/user/login", this::passwordLogin);
        route("/api/app/user/otherQuickLogin", this::otherLogin);
        route("/api/app/user/otherBindingPhone", this::otherBind);
        route("/api/app/user/initPwd", this::initPassword);
        route("/api/app/user/forgetPassword", this::forgetPassword);
        route("/api/app/user/logout", this::logout);
        route("/api/app/user/refreshUser", this::refresh);
        route("/api/app/user/updateUserInfo", this::update);
        route("/api/app/user/relationInviter", this::relateInviter);
        route("/api/app/user/InviterList", this::inviterList);
        route("/api/app/user/count", this::count);
        route("/api/app/user/change", this::changePhone);
        route("/api/app/points/appTask", this::addPoints);
    }

    private static boolean phoneOk(String phone) {
        return phone.matches("^1\\d{10}$");
    }

    private Map<String, Object> signedIn(Map<String, Object> u, String how) {
        u.put("userToken", store.token(Store.str(u, "userId")));
        server.log("[login] " + how + " userId=" + Store.str(u, "userId") + " phone=" + Store.str(u, "userPhone"));
        return Reply.ok("登录成功", store.userData(u));
    }

    // ------------------------------------------------------------------ codes

    private Object imageCode(Req r) {
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Long>> it = store.imageCodes.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() < now) {
                it.remove();
            }
        }
        String code = String.format("%04d", store.random.nextInt(10000));
        store.imageCodes.put(code, now + CODE_LIFE_MS);
        while (store.imageCodes.size() > 200) {
            store.imageCodes.remove(store.imageCodes.keySet().iterator().next());
        }
        server.log("[image code] 图片验证码 " + code);
        byte[] png = Png.captcha(code, now);
        return Reply.ok("获取成功", Base64.getEncoder().encodeToString(png));
    }

    private Object sendCode(Req r) {
        String phone = r.str("phone");
        if (!phoneOk(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        String img = r.str("imageCode", "imgCode");
        if (img.isEmpty()) {
            return Reply.fail("请输入图片验证码");
        }
        Long exp = store.imageCodes.get(img);
        if (exp == null || exp < System.currentTimeMillis()) {
            return Reply.fail("图片验证码错误");
        }
        String code = String.format("%06d", store.random.nextInt(1000000));
        store.smsCodes.put(phone, Json.map("code", code, "expires", System.currentTimeMillis() + CODE_LIFE_MS));
        server.log("[SMS] 手机号 " + phone + " 验证码 " + code);
        return Reply.ok("验证码已发送", "");
    }

    /** Null when the code is right (and uses it up), else the refusal. */
    private Map<String, Object> checkSms(String phone, String code) {
        if (code.isEmpty()) {
            return Reply.fail("请输入验证码");
        }
        Map<String, Object> sent = store.smsCodes.get(phone);
        if (sent == null) {
            return Reply.fail("请先获取验证码");
        }
        if (Store.asLong(sent.get("expires"), 0) < System.currentTimeMillis()) {
            store.smsCodes.remove(phone);
            return Reply.fail("验证码已失效,请重新获取");
        }
        if (!code.equals(Store.str(sent, "code"))) {
            return Reply.fail("验证码错误");
        }
        store.smsCodes.remove(phone);
        return null;
    }

    // ------------------------------------------------------------------ sign-in

    private Object quickLogin(Req r) {
        String phone = r.str("phone");
        if (!phoneOk(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        Map<String, Object> bad = checkSms(phone, r.str("authCode", "code"));
        if (bad != null) {
            return bad;
        }
        Map<String, Object> u = store.userByPhone(phone);
        if (u == null) {
            u = store.newUser(phone);
            server.log("[register] new user " + Store.str(u, "userId") + " for " + phone);
        }
        return signedIn(u, "sms");
    }

    private Object passwordLogin(Req r) {
        String phone = r.str("phone");
        String pw = r.str("password");
        if (!phoneOk(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        if (pw.isEmpty()) {
            return Reply.fail("密码不能为空");
        }
        Map<String, Object> u = store.userByPhone(phone);
        if (u == null) {
            return Reply.fail("该手机号未注册");
        }
        if (Store.str(u, "_password").isEmpty()) {
            return Reply.fail("该账号尚未设置密码,请使用验证码登录");
        }
        if (!pw.equals(Store.str(u, "_password"))) {
            return Reply.fail("密码错误");
        }
        return signedIn(u, "password");
    }

    private static String openIdField(String type) {
        if (type.equals("1")) {
            return "weCatOpenId";
        }
        if (type.equals("4")) {
            return "qqOpenId";
        }
        return null;
    }

    private Map<String, Object> userByOpenId(String field, String openId) {
        for (Map<String, Object> u : store.users.values()) {
            if (openId.equals(Store.str(u, field))) {
                return u;
            }
        }
        return null;
    }

    private Object otherLogin(Req r) {
        String field = openIdField(r.str("type"));
        String openId = r.str("openId", "openid");
        if (field == null) {
            return Reply.fail("不支持的登录方式");
        }
        if (openId.isEmpty()) {
            return Reply.fail("授权信息缺失,请重新授权");
        }
        Map<String, Object> u = userByOpenId(field, openId);
        if (u == null) {
            return Reply.fail(20002, "请绑定手机号");
        }
        return signedIn(u, field);
    }

    private Object otherBind(Req r) {
        String field = openIdField(r.str("type"));
        String openId = r.str("openId", "openid");
        String phone = r.str("phone");
        if (field == null) {
            return Reply.fail("不支持的登录方式");
        }
        if (openId.isEmpty()) {
            return Reply.fail("授权信息缺失,请重新授权");
        }
        if (!phoneOk(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        Map<String, Object> bad = checkSms(phone, r.str("authCode", "code"));
        if (bad != null) {
            return bad;
        }
        Map<String, Object> other = userByOpenId(field, openId);
        Map<String, Object> u = store.userByPhone(phone);
        if (other != null && other != u) {
            return Reply.fail("该账号已绑定其他手机号");
        }
        if (u == null) {
            u = store.newUser(phone);
        } else if (!Store.str(u, field).isEmpty() && !Store.str(u, field).equals(openId)) {
            return Reply.fail("该手机号已绑定其他账号");
        }
        u.put(field, openId);
        return signedIn(u, "bind " + field);
    }

    private Object initPassword(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail(NO_USER);
        }
        String pw = r.str("password");
        if (pw.isEmpty()) {
            return Reply.fail("密码不能为空");
        }
        if (!pw.matches(PASSWORD_RULE)) {
            return Reply.fail("密码格式错误,请输入6-16位字母和数字组合");
        }
        if (!Store.str(u, "_password").isEmpty()) {
            return Reply.fail("密码已设置,如需修改请使用忘记密码");
        }
        u.put("_password", pw);
        u.put("userStatus", 1);
        return Reply.ok("密码设置成功", store.userData(u));
    }

    private Object forgetPassword(Req r) {
        String phone = r.str("phone");
        String pw = r.str("password", "newPassword", "pwd");
        if (!phoneOk(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        Map<String, Object> u = store.userByPhone(phone);
        if (u == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!pw.matches(PASSWORD_RULE)) {
            return Reply.fail("密码格式错误,请输入6-16位字母和数字组合");
        }
        Map<String, Object> bad = checkSms(phone, r.str("authCode", "code"));
        if (bad != null) {
            return bad;
        }
        u.put("_password", pw);
        u.put("userStatus", 1);
        return Reply.ok("密码修改成功", null);
    }

    private Object logout(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail(NO_USER);
        }
        u.put("userToken", store.token(Store.str(u, "userId")));
        return Reply.ok("退出成功", null);
    }

    /** The change-bound-phone page: userId, the new phone and the SMS code sent to it. */
    private Object changePhone(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail(NO_USER);
        }
        String phone = r.str("phone");
        if (!phoneOk(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        String old = Store.str(u, "userPhone");
        if (phone.equals(old)) {
            return Reply.fail("新手机号不能与原手机号相同");
        }
        if (store.userByPhone(phone) != null) {
            return Reply.fail("该手机号已被其他账号绑定");
        }
        Map<String, Object> bad = checkSms(phone, r.str("authCode", "code"));
        if (bad != null) {
            return bad;
        }
        u.put("userPhone", phone);
        server.log("[change phone] userId=" + Store.str(u, "userId") + " " + old + " -> " + phone);
        return Reply.ok("更换成功", store.userData(u));
    }

    // ------------------------------------------------------------------ profile

    private Object refresh(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail(401, "登录已失效,请重新登录");
        }
        return Reply.ok(store.userData(u));
    }

    private Object update(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail(NO_USER);
        }
        String nick = r.str("userNick");
        if (nick.length() > 16) {
            return Reply.fail("昵称不能超过16个字");
        }
        for (String field : new String[]{"qqOpenId", "weCatOpenId"}) {
            String openId = r.str(field);
            if (!openId.isEmpty()) {
                Map<String, Object> other = userByOpenId(field, openId);
                if (other != null && other != u) {
                    return Reply.fail(field.equals("qqOpenId") ? "该QQ已绑定其他账号" : "该微信已绑定其他账号");
                }
            }
        }
        int changed = 0;
        for (String field : new String[]{"userNick", "userSign", "userName", "userHeadPath", "userHeadLowPath",
                "iconUrl", "qqOpenId", "weCatOpenId"}) {
            if (r.params.containsKey(field)) {
                u.put(field, Req.text(r.params.get(field)));
                changed++;
            }
        }
        for (String field : new String[]{"userSex", "osType"}) {
            if (r.params.containsKey(field)) {
                u.put(field, r.num(0, field));
                changed++;
            }
        }
        if (changed == 0) {
            return Reply.fail("没有需要修改的信息");
        }
        return Reply.ok("修改成功", store.userData(u));
    }

    // ------------------------------------------------------------------ invitations

    private Object relateInviter(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail(NO_USER);
        }
        String code = r.str("invitationCode", "userInvitation", "inviterCode", "invitation", "code", "invCode");
        if (code.isEmpty()) {
            return Reply.fail("请输入邀请码");
        }
        Map<String, Object> inviter = store.userByInvitation(code);
        if (inviter == null) {
            return Reply.fail("邀请码不存在");
        }
        if (inviter == u) {
            return Reply.fail("不能填写自己的邀请码");
        }
        if (!Store.str(u, "_inviterId").isEmpty()) {
            return Reply.fail("您已填写过邀请码");
        }
        if (Store.str(inviter, "_inviterId").equals(Store.str(u, "userId"))) {
            return Reply.fail("不能填写您邀请的用户的邀请码");
        }
        u.put("_inviterId", Store.str(inviter, "userId"));
        u.put("_invitedTime", Store.now());
        award(inviter, moduleTask("6"), Store.str(u, "userId"), "邀请好友");
        return Reply.ok("填写成功", inviterView(inviter));
    }

    private Map<String, Object> inviterView(Map<String, Object> x) {
        return Json.map("userId", Store.str(x, "userId"),
                "nick", Store.str(x, "userNick").isEmpty() ? Store.str(x, "userName") : Store.str(x, "userNick"),
                "phone", Store.maskPhone(Store.str(x, "userPhone")),
                "headPath", Store.str(x, "userHeadPath"),
                "userInvitation", Store.str(x, "userInvitation"),
                "time", Store.asLong(x.get("_invitedTime"), Store.asLong(x.get("userCreattime"), Store.now())));
    }

    private Object inviterList(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail(NO_USER);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> x : store.users.values()) {
            if (Store.str(u, "userId").equals(Store.str(x, "_inviterId"))) {
                rows.add(inviterView(x));
            }
        }
        Collections.reverse(rows);
        if (r.has("pageIndex") || r.has("index")) {
            rows = Store.page(rows, r);
        }
        return Reply.ok(rows);
    }

    private Object count(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail(NO_USER);
        }
        String id = Store.str(u, "userId");
        return Reply.ok(Json.map(
                "followCount", String.valueOf(Store.bucket(store.follows, id).size()),
                "collectionCount", String.valueOf(Store.bucket(store.collections, id).size()),
                "userLoveCount", String.valueOf(Store.bucket(store.loves, id).size())));
    }

    // ------------------------------------------------------------------ points

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000L;
    }

    private Map<String, Object> moduleTask(String moduleId) {
        for (Map<String, Object> t : store.tasks) {
            if (moduleId.equals(Store.str(t, "module_id"))) {
                return t;
            }
        }
        return null;
    }

    private int doneToday(String userId, String taskId) {
        long start = startOfToday();
        int n = 0;
        for (Map<String, Object> p : store.points) {
            if (userId.equals(Store.str(p, "userId")) && taskId.equals(Store.str(p, "task_id"))
                    && Store.asLong(p.get("time"), 0) >= start) {
                n++;
            }
        }
        return n;
    }

    /** Adds the task's points; returns the refusal text, or null when added. */
    private String award(Map<String, Object> u, Map<String, Object> task, String sourceId, String title) {
        if (task == null) {
            return "任务不存在";
        }
        String uid = Store.str(u, "userId");
        String taskId = Store.str(task, "task_id");
        if (doneToday(uid, taskId) >= Store.asInt(task.get("task_max"), 1)) {
            return "今日该任务积分已达上限";
        }
        if (!sourceId.isEmpty()) {
            for (Map<String, Object> p : store.points) {
                if (uid.equals(Store.str(p, "userId")) && taskId.equals(Store.str(p, "task_id"))
                        && sourceId.equals(Store.str(p, "sourceId"))) {
                    return "该内容已获得过积分";
                }
            }
        }
        int pts = Store.asInt(task.get("task_points"), 0);
        store.points.add(Json.map("pointsId", store.newId("P"), "userId", uid, "task_id", taskId,
                "module_id", Store.str(task, "module_id"), "taskName", Store.str(task, "task_name"),
                "sourceId", sourceId, "title", title.isEmpty() ? Store.str(task, "task_name") : title,
                "points", pts, "time", Store.now()));
        u.put("userScore", Store.asInt(u.get("userScore"), 0) + pts);
        return null;
    }

    private Object addPoints(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail(NO_USER);
        }
        String taskId = r.str("taskId", "task_id");
        Map<String, Object> task = null;
        for (Map<String, Object> t : store.tasks) {
            if (!taskId.isEmpty() && taskId.equals(Store.str(t, "task_id"))) {
                task = t;
            }
        }
        if (task == null) {
            task = moduleTask(r.str("moduleId", "module_id"));
        }
        String refusal = award(u, task, r.str("sourceId", "resourceId"), r.str("title"));
        if (refusal != null) {
            return Reply.fail(refusal);
        }
        int pts = Store.asInt(task.get("task_points"), 0);
        return Reply.ok("积分+" + pts, Json.map("points", pts, "userScore", Store.asInt(u.get("userScore"), 0)));
    }
}
