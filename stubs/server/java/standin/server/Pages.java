// Part of the stand-in for the content server that can't be had: the web pages it serves. The
// share pages (/share/news, /share/video, /share/live, /share/invitation) are rendered from the
// same data as the JSON replies; the article page calls the app's "Android" bridge (resize and
// openImage) the way the article screen expects. /web/... are plain pages for web tabs and links.
package standin.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Pages {

    /** A page to send as text/html. */
    static final class Html {
        final int status;
        final String text;

        Html(int status, String text) {
            this.status = status;
            this.text = text;
        }
    }

    private final Store store;

    Pages(Store store) {
        this.store = store;
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L));
    }

    private static String jsString(String s) {
        return Json.write(s == null ? "" : s).replace("</", "<\\/");
    }

    private Html doc(int status, String title, String body) {
        return new Html(status, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px;color:#333}h1{font-size:20px}"
                + ".meta{color:#999;font-size:12px}img,video{max-width:100%}.content p{line-height:1.7}</style>"
                + "</head><body>" + body + "</body></html>");
    }

    Html page(String path, Req r) {
        switch (path) {
            case "/":
                return index();
            case "/share/news":
                return news(r.str("id", "resourceId"));
            case "/share/video":
                return video(r.str("id", "resourceId"));
            case "/share/live":
                return live(r.str("id", "resourceId"));
            case "/share/invitation":
                return invitation(r);
            default:
                if (path.startsWith("/web/")) {
                    return web(path.substring(5), r);
                }
                return doc(404, "页面不存在", "<h1>页面不存在</h1><p>" + esc(path) + "</p>");
        }
    }

    private Html index() {
        StringBuilder b = new StringBuilder("<h1>Stand-in content server</h1><p>")
                .append(esc(store.baseUrl)).append("</p><ul>");
        for (String p : new String[]{"/share/news?id=1001", "/share/video?id=2001", "/share/live?id=5001",
                "/share/invitation?invCode=" + firstInvitation(), "/web/index.html"}) {
            b.append("<li><a href=\"").append(esc(p)).append("\">").append(esc(p)).append("</a></li>");
        }
        b.append("</ul>");
        return doc(200, "Stand-in content server", b.toString());
    }

    private String firstInvitation() {
        for (Map<String, Object> u : store.users.values()) {
            return Store.str(u, "userInvitation");
        }
        return "";
    }

    private Html missing() {
        return doc(404, "内容不存在", "<h1>内容不存在或已下线</h1>");
    }

    private Html news(String id) {
        Map<String, Object> s = store.scripts.get(id);
        if (s == null) {
            return missing();
        }
        String body = Store.str(s, "news");
        if (body.isEmpty()) {
            body = "<p>" + esc(Store.str(s, "word").isEmpty() ? Store.str(s, "title") : Store.str(s, "word")) + "</p>";
        }
        StringBuilder cover = new StringBuilder();
        List<String> covers = Store.strings(s.get("coverimgPathList"));
        for (Map<String, Object> a : Store.maps(s.get("atlasInfo"))) {
            cover.append("<p><img src=\"").append(esc(Store.str(a, "url"))).append("\"></p><p class=\"meta\">")
                    .append(esc(Store.str(a, "describe"))).append("</p>");
        }
        if (cover.length() == 0 && !covers.isEmpty() && !body.contains("<img")) {
            cover.append("<p><img src=\"").append(esc(covers.get(0))).append("\"></p>");
        }
        String script = "<script>(function(){"
                + "var imgs=document.querySelectorAll('.content img');var urls=[];"
                + "for(var i=0;i<imgs.length;i++){urls.push(imgs[i].src);}"
                + "for(var j=0;j<imgs.length;j++){(function(k){imgs[k].onclick=function(){"
                + "if(window.Android&&Android.openImage){Android.openImage(imgs[k].src,urls,k);}};})(j);}"
                + "function size(){if(window.Android&&Android.resize){Android.resize(document.body.scrollHeight);}}"
                + "window.onload=size;setTimeout(size,300);})();</script>";
        String html = "<h1 id=\"title\">" + esc(Store.str(s, "title")) + "</h1>"
                + "<p class=\"meta\">" + esc(Store.str(s, "source")) + " " + esc(Store.str(s, "author")) + " "
                + time(Store.asLong(s.get("releaseCreateTime"), 0)) + "</p>"
                + "<div class=\"content\" data-id=\"" + esc(id) + "\">" + cover + body + "</div>"
                + "<script>var standInArticle=" + jsString(id) + ";</script>" + script;
        return doc(200, Store.str(s, "title"), html);
    }

    private Html video(String id) {
        Map<String, Object> s = store.scripts.get(id);
        if (s == null) {
            return missing();
        }
        List<String> covers = Store.strings(s.get("coverimgPathList"));
        String html = "<h1>" + esc(Store.str(s, "title")) + "</h1>"
                + "<video controls src=\"" + esc(Store.str(s, "videoUrl")) + "\" poster=\""
                + esc(covers.isEmpty() ? "" : covers.get(0)) + "\"></video>"
                + "<p class=\"meta\">" + esc(Store.str(s, "source")) + " " + time(Store.asLong(s.get("releaseCreateTime"), 0)) + "</p>"
                + "<p>" + esc(Store.str(s, "word")) + "</p>";
        return doc(200, Store.str(s, "title"), html);
    }

    private Html live(String id) {
        Map<String, Object> s = store.scripts.get(id);
        if (s == null) {
            return missing();
        }
        List<String> covers = Store.strings(s.get("coverimgPathList"));
        String html = "<h1>" + esc(Store.str(s, "title")) + "</h1>"
                + "<p class=\"meta\">直播中</p>"
                + "<video controls autoplay src=\"" + esc(Store.str(s, "liveUrl")) + "\" poster=\""
                + esc(covers.isEmpty() ? "" : covers.get(0)) + "\"></video>"
                + "<div class=\"content\">" + (Store.str(s, "news").isEmpty() ? "<p>" + esc(Store.str(s, "word")) + "</p>" : Store.str(s, "news")) + "</div>";
        return doc(200, Store.str(s, "title"), html);
    }

    private Html invitation(Req r) {
        String code = r.str("invCode", "code");
        Map<String, Object> u = code.isEmpty() ? null : store.userByInvitation(code);
        String name = r.str("userName");
        if (name.isEmpty() && u != null) {
            name = Store.str(u, "userNick");
        }
        if (u == null) {
            return doc(404, "邀请码无效", "<h1>邀请码无效</h1>");
        }
        String html = "<h1>" + esc(name) + " 邀你体验</h1>"
                + "<p>邀请码</p><p id=\"invCode\" style=\"font-size:28px;letter-spacing:4px\">" + esc(Store.str(u, "userInvitation")) + "</p>"
                + "<p class=\"meta\">下载应用后在“我的-邀请”中填写邀请码</p>";
        return doc(200, "邀请", html);
    }

    private Html web(String name, Req r) {
        String title;
        String body;
        switch (name) {
            case "index.html":
                title = "专题";
                body = "<p>本地专题报道汇总页。</p>";
                break;
            case "mini.html":
                title = "便民小程序";
                body = "<p>这是在小程序页面中打开的便民服务。</p>";
                break;
            case "service.html":
                title = r.str("name").isEmpty() ? "便民服务" : r.str("name");
                body = "<p>" + esc(title) + "：在线办理、进度查询。</p>";
                break;
            case "live-notice.html":
                title = "直播预告";
                body = "<ul><li>今晚八点 新闻联播</li><li>明早九点 民生热线</li></ul>";
                break;
            case "about.html":
                title = "关于我们";
                body = "<p>本地新闻客户端。</p>";
                break;
            default:
                title = "页面";
                body = "<p>" + esc(name) + "</p>";
        }
        return doc(200, title, "<h1>" + esc(title) + "</h1>" + body);
    }
}
