// Part of the stand-in for the content server that can't be had: one parsed request. It reads a
// JSON body (what OkhttpUtils.doPostJson sends), a multipart form (the uploads), a urlencoded
// form or the query string, so a tester can also call it with curl.
package standin.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {

    /** One uploaded file of a multipart form. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String path;
    public final Map<String, Object> params = new LinkedHashMap<>();
    public final List<Part> files = new ArrayList<>();
    /** The body as text for the log (multipart bodies are summarised). */
    public String bodyForLog = "";

    Req(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static Req parse(String method, String path, String query, String contentType, byte[] body) {
        Req r = new Req(method, path);
        if (query != null && !query.isEmpty()) {
            r.params.putAll(form(query));
        }
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (body.length == 0) {
            return r;
        }
        if (ct.startsWith("multipart/")) {
            r.multipart(contentType, body);
            StringBuilder b = new StringBuilder("multipart ").append(r.params);
            for (Part p : r.files) {
                b.append(" file[").append(p.name).append('=').append(p.fileName).append(", ")
                        .append(p.bytes.length).append(" bytes]");
            }
            r.bodyForLog = b.toString();
            return r;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        r.bodyForLog = text.length() > 600 ? text.substring(0, 600) + "..." : text;
        String trimmed = text.trim();
        if (ct.contains("x-www-form-urlencoded") && !trimmed.startsWith("{")) {
            r.params.putAll(form(trimmed));
            return r;
        }
        if (trimmed.isEmpty() || trimmed.equals("null")) {
            return r;
        }
        try {
            Object v = Json.parse(trimmed);
            if (v instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) v;
                r.params.putAll(m);
            } else if (v instanceof List) {
                r.params.put("list", v);
            }
        } catch (IllegalArgumentException e) {
            if (trimmed.contains("=")) {
                r.params.putAll(form(trimmed));
            } else {
                r.params.put("_badJson", e.getMessage());
            }
        }
        return r;
    }

    private static Map<String, Object> form(String s) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void multipart(String contentType, byte[] body) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            // skip the CRLF after the delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            part(body, start, end);
            pos = next;
        }
    }

    private void part(byte[] body, int start, int end) {
        byte[] sep = {'\r', '\n', '\r', '\n'};
        int h = indexOf(body, sep, start);
        if (h < 0 || h > end) {
            return;
        }
        String headers = new String(body, start, h - start, StandardCharsets.UTF_8);
        byte[] content = java.util.Arrays.copyOfRange(body, h + 4, end);
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attr(line, "name");
                fileName = attr(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (name == null) {
            name = "";
        }
        if (fileName != null) {
            files.add(new Part(name, fileName, type, content));
        } else {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String header, String key) {
        String lower = header.toLowerCase();
        int k = 0;
        while (true) {
            k = lower.indexOf(key + "=", k);
            if (k < 0) {
                return null;
            }
            char before = k == 0 ? ' ' : lower.charAt(k - 1);
            if (before == ' ' || before == ';') {
                break;
            }
            k += key.length();
        }
        int v = k + key.length() + 1;
        if (v < header.length() && header.charAt(v) == '"') {
            int close = header.indexOf('"', v + 1);
            return header.substring(v + 1, close < 0 ? header.length() : close);
        }
        int semi = header.indexOf(';', v);
        return header.substring(v, semi < 0 ? header.length() : semi).trim();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ reading params

    /** The first non-empty value among the names, as text ("" when none). */
    public String str(String... names) {
        for (String n : names) {
            Object v = params.get(n);
            if (v == null) {
                continue;
            }
            String s = text(v);
            if (!s.isEmpty() && !s.equals("null")) {
                return s.trim();
            }
        }
        return "";
    }

    /** The first value among the names that reads as a whole number, else def. */
    public int num(int def, String... names) {
        for (String n : names) {
            Object v = params.get(n);
            if (v instanceof Number) {
                return ((Number) v).intValue();
            }
            if (v != null) {
                try {
                    return (int) Double.parseDouble(v.toString().trim());
                } catch (NumberFormatException ignored) {
                    // try the next name
                }
            }
        }
        return def;
    }

    public boolean has(String name) {
        return params.containsKey(name) && params.get(name) != null && !text(params.get(name)).isEmpty();
    }

    /** Numbers print without a trailing ".0"; everything else as its text. */
    public static String text(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
        }
        return v.toString();
    }
}
