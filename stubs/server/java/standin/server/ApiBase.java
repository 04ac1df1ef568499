// Part of the stand-in for the content server that can't be had: what every group of endpoints
// shares (the server for routes and the log, the store, and the user look-up).
package standin.server;

import java.util.Map;

abstract class ApiBase {

    protected final StandInServer server;
    protected final Store store;

    ApiBase(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    abstract void register();

    protected void route(String path, StandInServer.Handler h) {
        server.route(path, h);
    }

    /** The signed-in user named by userId (or appUserId), or null. */
    protected Map<String, Object> user(Req r) {
        return store.user(r.str("userId", "appUserId", "data[userId]"));
    }

    protected String userId(Req r) {
        return r.str("userId", "appUserId", "data[userId]");
    }

    protected static final String NEED_LOGIN = "请先登录";
    protected static final String NO_USER = "用户不存在,请重新登录";
}
