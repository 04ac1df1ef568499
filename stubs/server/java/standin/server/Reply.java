// Part of the stand-in for the content server that can't be had: the {status, desc, data}
// envelope of every reply (status 0 = ok).
package standin.server;

import java.util.Map;

public final class Reply {

    private Reply() {
    }

    public static Map<String, Object> ok(Object data) {
        return Json.map("status", 0, "desc", "成功", "data", data);
    }

    public static Map<String, Object> ok(String desc, Object data) {
        return Json.map("status", 0, "desc", desc, "data", data);
    }

    public static Map<String, Object> fail(int status, String desc) {
        return Json.map("status", status, "desc", desc, "data", null);
    }

    /** The usual refusal: status 1 with a message the app toasts. */
    public static Map<String, Object> fail(String desc) {
        return fail(1, desc);
    }

    /** {list, total} for paged lists (data.list is what the beans read). */
    public static Map<String, Object> list(java.util.List<?> page, int total) {
        return Json.map("list", page, "total", total);
    }
}
