/*
 * Stand-in for what the in-app browser shows and the course web page asks: a test page that exercises
 * WebBrowserActivity (a link that is an app route, a plain web link, JS alert/confirm/prompt, a file
 * input and the page's JS objects appShare, gSpeechEvaluator and expertCourseHandler), plain pages from
 * browser.json, and the lecture info of CourseWebActivity (/shaoer/v1/lecture/web/info).
 */
package com.vallenix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

class BrowserEndpoints implements StandInServer.Endpoints {

    /** A 1x1 PNG, the picture the test page hands to appShare.shareImg. */
    static final String SHARE_IMAGE_BASE64 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @Override
    public void register(StandInServer server) {
        server.route("/static/browser-test.html", c -> html(c, testPage()));
        server.routePattern("/static/browser-([\\w-]+)\\.html", c -> {
            JsonObject page = find(server, "browserPages", "name", c.group(1));
            if (page == null) {
                c.notFound();
                return;
            }
            html(c, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString()
                    + "</title></head><body><h1>" + page.get("title").getAsString() + "</h1><p>"
                    + page.get("text").getAsString() + "</p></body></html>");
        });

        // KidsApiService.getLectureWebInfo, relative to the kids host path "/android/"
        server.route("/android/shaoer/v1/lecture/web/info", c -> {
            JsonObject info = find(server, "lectureWebInfos", "lectureId", c.param("lectureId"));
            if (info == null) {
                c.fail(404, "课程不存在");
                return;
            }
            c.ok(info);
        });
    }

    private static JsonObject find(StandInServer server, String list, String key, String value) {
        for (JsonElement e : server.content(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static void html(StandInServer.Call c, String html) throws IOException {
        c.send(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String testPage() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>浏览器测试页</title>\n"
                + "<script>\n"
                + "function gSpeechOnInited() { document.getElementById('speech').innerText = '评测已就绪'; }\n"
                + "function gSpeechOnVolume(v) { document.getElementById('volume').innerText = v; }\n"
                + "function gSpeechOnResult(r) { document.getElementById('speech').innerText = r; }\n"
                + "</script></head><body>\n"
                + "<h1>浏览器测试页</h1>\n"
                + "<p><a id=\"route\" href=\"vallenix://app/about\">关于我们（应用内页面）</a></p>\n"
                + "<p><a id=\"page\" href=\"/static/browser-next.html\">第二页（网页）</a></p>\n"
                + "<p><button onclick=\"alert('你好')\">提示</button>\n"
                + "<button onclick=\"confirm('确定要继续吗？')\">确认</button>\n"
                + "<button onclick=\"prompt('你的名字', '小明')\">输入</button></p>\n"
                + "<p><input type=\"file\" accept=\"image/*\"></p>\n"
                + "<p><button onclick=\"appShare.shareImg('" + SHARE_IMAGE_BASE64 + "')\">分享图片</button></p>\n"
                + "<p><button onclick=\"gSpeechEvaluator.init()\">准备评测</button>\n"
                + "<button onclick=\"gSpeechEvaluator.startEvalute('en.sent.score', 'good morning')\">开始评测</button>\n"
                + "<button onclick=\"gSpeechEvaluator.endEvalute()\">结束评测</button>\n"
                + "<button onclick=\"gSpeechEvaluator.playback()\">回放</button>\n"
                + "<span id=\"speech\"></span> <span id=\"volume\"></span></p>\n"
                + "<p><button onclick=\"expertCourseHandler.test()\">专家课</button></p>\n"
                + "</body></html>";
    }
}
