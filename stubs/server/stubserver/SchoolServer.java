/*
 * Stand-in for the school's web server (R.string.website_base, http://localhost:8931/), which
 * cannot be had here. It answers the app's requests (POST with a JSON body, some values in the
 * query) from the plain data file stubs/server/school-data.json, doing the work the real server
 * does: it checks passwords, keeps tokens and feedback, links and unlinks students, filters by
 * ids and dates, and sums and averages; Records.java writes the record screens. Changes live in
 * memory only until reset() reloads the file. Images named by the data are served from
 * stubs/server/img/. Start it with SchoolServer.start() (tests) or its main method.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class SchoolServer implements HttpHandler {

    static final int PORT = 8931;
    static final String BASE = "http://localhost:" + PORT + "/";

    private static SchoolServer RUNNING;

    private final HttpServer HTTP;
    private final Path DATA_FILE;
    private final Path IMG_DIR;
    private JSONObject DATA;

    /** Starts the stand-in on 127.0.0.1:8931, or returns the one already running. */
    public static synchronized SchoolServer start() {
        if (RUNNING == null) {
            try {
                RUNNING = new SchoolServer();
            } catch (IOException e) {
                throw new IllegalStateException("school server stand-in: cannot listen on port " + PORT, e);
            }
        }
        return RUNNING;
    }

    public static void main(String[] args) {
        start();
        System.out.println("school server stand-in: " + BASE);
    }

    private SchoolServer() throws IOException {
        DATA_FILE = Paths.get(System.getProperty("school.data", "stubs/server/school-data.json"));
        IMG_DIR = DATA_FILE.resolveSibling("img");
        reset();
        HTTP = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        HTTP.createContext("/", this);
        HTTP.start();
    }

    /** Reloads the data file, dropping every change made by requests. */
    public synchronized void reset() {
        try {
            DATA = new JSONObject(new String(Files.readAllBytes(DATA_FILE), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("school server stand-in: cannot read " + DATA_FILE.toAbsolutePath(), e);
        }
    }

    public void stop() {
        synchronized (SchoolServer.class) {
            HTTP.stop(0);
            if (RUNNING == this) RUNNING = null;
        }
    }

    /** The live data, with what requests changed (tokens, feedback, parents' student links). */
    public JSONObject data() {
        return DATA;
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    public void handle(HttpExchange EX) throws IOException {
        String path = EX.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                Path file = IMG_DIR.resolve(path.substring(5)).normalize();
                if (file.startsWith(IMG_DIR) && Files.isRegularFile(file)) {
                    SEND(EX, 200, "image/png", Files.readAllBytes(file));
                } else {
                    SEND(EX, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            JSONObject P = PARAMS(EX);
            JSONObject reply;
            synchronized (this) {
                reply = ANSWER(path, P);
            }
            int code = reply == null ? 404 : 200;
            if (reply == null) reply = FAIL("الصفحة غير موجودة");
            SEND(EX, code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            SEND(EX, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            EX.close();
        }
    }

    private static void SEND(HttpExchange EX, int code, String type, byte[] body) throws IOException {
        EX.getResponseHeaders().set("Content-Type", type);
        EX.sendResponseHeaders(code, body.length);
        try (OutputStream out = EX.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JSON body's keys, then the query's (decoded; '+' stays '+', as in a phone number). */
    private static JSONObject PARAMS(HttpExchange EX) throws IOException, JSONException {
        String body = new String(EX.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JSONObject P = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
        String query = EX.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) P.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return P;
    }

    private JSONObject ANSWER(String path, JSONObject P) throws JSONException {
        switch (path) {
            case "/json/login_check.php":          return LOGIN(P);
            case "/json/logout.php":               DATA.getJSONObject("tokens").remove(P.optString("token_id")); return OK();
            case "/fcm/refresh_token.php":         return REFRESH_TOKEN(P);
            case "/json/stu_list.php":             return STU_LIST(P);
            case "/stm/stu_add.php":               return STU_ADD(P);
            case "/stm/stu_delete.php":            return STU_DELETE(P);
            case "/json/news_list.php":            return NEWS_LIST(P);
            case "/json/news_detail.php":          return NEWS_DETAIL(P);
            case "/json/get_main_slider.php":      return SLIDER();
            case "/json/users_feedback.php":       return FEEDBACK(P);
            case "/json/stu_evaluation_general.php": return Records.EVALUATION_GENERAL(this, P);
            default:                               return Records.ANSWER(this, path, P);
        }
    }

    // ------------------------------------------------------------------ helpers for both files

    static JSONObject OK() throws JSONException {
        return new JSONObject().put("result", "OK");
    }

    static JSONObject FAIL(String message) {
        try {
            return new JSONObject().put("result", "ERROR").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A parent by login id or, after a phone log-in, by phone number; null if none. */
    JSONObject PARENT(String user_id) throws JSONException {
        JSONArray parents = DATA.getJSONArray("parents");
        for (int i = 0; i < parents.length(); i++) {
            JSONObject par = parents.getJSONObject(i);
            if (user_id.equals(par.getString("user_id")) || user_id.equals(par.optString("phone"))) return par;
        }
        return null;
    }

    JSONObject STUDENT(String key) throws JSONException {
        JSONArray students = DATA.getJSONArray("students");
        for (int i = 0; i < students.length(); i++) {
            if (KEY(students.getJSONObject(i)).equals(key)) return students.getJSONObject(i);
        }
        return null;
    }

    /** "branch-student": a student's key, from its record or from a request's bran_id and stu_id. */
    static String KEY(JSONObject stu) {
        return stu.optString("bran_id") + "-" + stu.optString("stu_id");
    }

    /** The students the parent follows, in the order they were linked. */
    List<JSONObject> CHILDREN(JSONObject par) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray links = par == null ? new JSONArray() : par.getJSONArray("students");
        for (int i = 0; i < links.length(); i++) {
            JSONObject stu = STUDENT(links.getString(i));
            if (stu != null) list.add(stu);
        }
        return list;
    }

    String NAME(String table, Object id) {
        return DATA.optJSONObject("names").optJSONObject(table).optString(String.valueOf(id));
    }

    /** A file in img/ as the app takes it: the URL, or "url#stamp" where the stamp marks a new picture. */
    String IMG(String name, boolean stamped) {
        if (name.isEmpty()) return "";
        return BASE + "img/" + name + (stamped ? "#" + IMG_DIR.resolve(name).toFile().lastModified() : "");
    }

    // ------------------------------------------------------------------ endpoints

    private JSONObject LOGIN(JSONObject P) throws JSONException {
        JSONArray parents = DATA.getJSONArray("parents");
        for (int i = 0; i < parents.length(); i++) {
            JSONObject par = parents.getJSONObject(i);
            if (par.getString("user_id").equals(P.optString("user_id")) && par.getString("password").equals(P.optString("user_pwd"))) {
                KEEP_TOKEN(P.optString("token_id"), par.getString("user_id"), P.optString("android_id"));
                return OK().put("message", "token_updated");
            }
        }
        return FAIL("رقم المستخدم أو كلمة المرور غير صحيحة");
    }

    private JSONObject REFRESH_TOKEN(JSONObject P) throws JSONException {
        if (P.optString("TOKEN_ID").isEmpty()) return FAIL("لا يوجد مفتاح");
        KEEP_TOKEN(P.getString("TOKEN_ID"), P.optString("USER_ID"), P.optString("ANDROID_ID"));
        return OK();
    }

    private void KEEP_TOKEN(String token, String user_id, String android_id) throws JSONException {
        DATA.getJSONObject("tokens").put(token, new JSONObject().put("user_id", user_id).put("android_id", android_id));
    }

    private JSONObject STU_LIST(JSONObject P) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject stu : CHILDREN(PARENT(P.optString("user_id")))) rows.put(ROW(stu));
        return new JSONObject().put("result", rows);
    }

    /** A student as FR_SYS_STU_LIST and FR_SYS_STU_LIST.ADD_STUDENT_TO_LIST read it. */
    private JSONObject ROW(JSONObject stu) throws JSONException {
        String bran = NAME("bran", stu.get("bran_id")), dep = NAME("dep", stu.get("dep_id"));
        String cls = NAME("class", stu.get("class_id")), div = NAME("div", stu.get("div_id"));
        return new JSONObject()
                .put("BRAN_ID", stu.getString("bran_id")).put("BRAN_NAME", bran)
                .put("STU_ID", stu.getString("stu_id")).put("STU_NAME", stu.getString("name"))
                .put("DEP_ID", stu.getString("dep_id")).put("DEP_NAME", dep)
                .put("LEVEL_ID", stu.getString("level_id")).put("LEVEL_NAME", NAME("level", stu.get("level_id")))
                .put("CLASS_ID", stu.getString("class_id")).put("CLASS_NAME", cls)
                .put("DIV_ID", stu.getString("div_id")).put("DIV_NAME", div)
                .put("GENDER", stu.getString("gender"))
                .put("BRAN_DEP", bran + " - " + dep)
                .put("CLASS_DIV", cls + " - " + div)
                .put("IMG_URL", IMG(stu.optString("photo"), true));
    }

    private JSONObject STU_ADD(JSONObject P) throws JSONException {
        JSONObject par = PARENT(P.optString("user_id"));
        if (par == null) return FAIL("المستخدم غير مسجل لدى المدرسة");
        String key = KEY(P);
        JSONObject stu = STUDENT(key);
        if (stu == null || !stu.getString("password").equals(P.optString("stu_pwd"))) return FAIL("رقم الطالب أو كلمة المرور غير صحيحة");
        JSONArray links = par.getJSONArray("students");
        for (int i = 0; i < links.length(); i++) {
            if (links.getString(i).equals(key)) return FAIL("الطالب مضاف مسبقاً");
        }
        links.put(key);
        return OK().put("stu_data", ROW(stu));
    }

    private JSONObject STU_DELETE(JSONObject P) throws JSONException {
        JSONObject par = PARENT(P.optString("user_id"));
        if (par == null) return FAIL("المستخدم غير مسجل لدى المدرسة");
        String key = KEY(P);
        JSONArray links = par.getJSONArray("students");
        for (int i = 0; i < links.length(); i++) {
            if (links.getString(i).equals(key)) {
                links.remove(i);
                return OK();
            }
        }
        return FAIL("الطالب غير موجود في قائمتك");
    }

    /** Newest first; key=last10 gives the ten newest, any other key all of them. */
    private JSONObject NEWS_LIST(JSONObject P) throws JSONException {
        JSONArray news = DATA.getJSONArray("news");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < news.length(); i++) list.add(news.getJSONObject(i));
        list.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        if (P.optString("key").equals("last10") && list.size() > 10) list = list.subList(0, 10);
        JSONArray rows = new JSONArray();
        for (JSONObject n : list) {
            rows.put(new JSONObject().put("N_ID", n.getString("id")).put("TITLE", n.getString("title"))
                    .put("N_TIME", n.getString("time")).put("INTRO", n.getString("intro"))
                    .put("CONTENT", n.getString("content")).put("S_IMG", IMG(n.optString("s_img"), false))
                    .put("B_IMG", IMG(n.optString("b_img"), false)));
        }
        return new JSONObject().put("result", rows);
    }

    private JSONObject NEWS_DETAIL(JSONObject P) throws JSONException {
        JSONArray news = DATA.getJSONArray("news");
        for (int i = 0; i < news.length(); i++) {
            JSONObject n = news.getJSONObject(i);
            if (n.getString("id").equals(P.optString("id"))) {
                return new JSONObject().put("TITLE", n.getString("title")).put("CONTENT", n.getString("content"))
                        .put("B_IMG", IMG(n.optString("b_img"), false));
            }
        }
        return FAIL("الخبر غير موجود");
    }

    private JSONObject SLIDER() throws JSONException {
        JSONArray slides = DATA.getJSONArray("slider");
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < slides.length(); i++) urls.add(IMG(slides.getString(i), true));
        return OK().put("data", String.join(",", urls));
    }

    private JSONObject FEEDBACK(JSONObject P) throws JSONException {
        if (P.optString("message").trim().isEmpty()) return FAIL("يجب إدخال نص الرسالة");
        DATA.getJSONArray("feedback").put(new JSONObject()
                .put("user_id", P.optString("user_id")).put("user_name", P.optString("user_name"))
                .put("message", P.optString("message")).put("token_id", P.optString("token_id"))
                .put("android_id", P.optString("android_id")));
        return OK();
    }
}
