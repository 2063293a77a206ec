// Stand-in of the board site's server API that the app calls: form posts to /app/data_proc and /app/push_proc.
package boardsite;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the app's form posts with JSON {"success", "msg", "result"}, computed from the users, contents,
 * bookmarks, replies and push settings read from stubs/boardsite/data.json and kept in memory.
 */
public class BoardSiteServer {

    private static final Path DATA_FILE = Paths.get("stubs", "boardsite", "data.json");
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** uuid -> subscription key. Empty: nobody has paid; only tests put a key in. */
    public final Map<String, String> subscriptions = new ConcurrentHashMap<>();
    /** push token -> auth key of its user ("" when no user is logged in), as push_token sent them. */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final JsonArray users;
    private final JsonArray contents;
    private final JsonArray scraps;
    private final JsonArray replies;
    private final JsonArray flaggedWords;
    private final JsonArray pushTypes;
    private final JsonArray adRatios;
    private final JsonArray pushSettings = new JsonArray();
    private int nextId = 100;

    private BoardSiteServer(HttpServer http, JsonObject data) {
        this.http = http;
        users = data.getAsJsonArray("users");
        contents = data.getAsJsonArray("contents");
        scraps = data.getAsJsonArray("scraps");
        replies = data.getAsJsonArray("replies");
        flaggedWords = data.getAsJsonArray("flagged_words");
        pushTypes = data.getAsJsonArray("push_types");
        adRatios = data.getAsJsonArray("ad_ratios");
    }

    public static BoardSiteServer start(int port) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(DATA_FILE, UTF_8)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BoardSiteServer server = new BoardSiteServer(http, data);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println(start(port).url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            String path = exchange.getRequestURI().getPath();
            JsonObject answer = null;
            if (exchange.getRequestMethod().equals("POST")) {
                if (path.equals("/app/data_proc")) {
                    answer = dataProc(form);
                } else if (path.equals("/app/push_proc")) {
                    answer = pushProc(form);
                }
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = GSON.toJson(answer).getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    /** A url-encoded form; when a field repeats, its last value wins. */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, UTF_8), URLDecoder.decode(value, UTF_8));
        }
        return form;
    }

    private JsonObject dataProc(Map<String, String> form) {
        JsonObject user = find(users, "auth_key", form.getOrDefault("auth_key", ""));
        return switch (form.getOrDefault("action", "")) {
            case "get_user_info" -> getUserInfo(user);
            case "ad_info" -> adInfo(form);
            case "add_scrap" -> addScrap(user, form);
            case "del_scrap" -> delScrap(user, form);
            case "get_scrap" -> getScrap(user);
            case "download" -> download(form);
            case "kakaoLink" -> kakaoLink(form);
            case "write_reply" -> writeReply(user, form);
            case "get_reply" -> getReply(form);
            case "push_token" -> pushToken(user, form);
            case "update_push" -> updatePush(user, form);
            default -> null;
        };
    }

    private JsonObject pushProc(Map<String, String> form) {
        JsonObject user = find(users, "auth_key", form.getOrDefault("auth_key", ""));
        return switch (form.getOrDefault("action", "")) {
            case "get" -> getPushSettings(form);
            case "set" -> setPush(user, form);
            case "del" -> delPush(form);
            default -> null;
        };
    }

    private JsonObject getUserInfo(JsonObject user) {
        if (user == null) return no("로그인 정보가 없습니다.");
        JsonObject result = new JsonObject();
        result.addProperty("user_id", str(user, "auth_key"));
        result.addProperty("nickname", str(user, "nickname"));
        result.addProperty("push", str(user, "push"));
        return ok("", result);
    }

    private JsonObject adInfo(Map<String, String> form) {
        JsonObject result = new JsonObject();
        result.addProperty("key", subscriptions.get(form.getOrDefault("uuid", "")));
        result.addProperty("info", adRatios.toString());
        return ok("", result);
    }

    private JsonObject addScrap(JsonObject user, Map<String, String> form) {
        if (user == null) return no("로그인이 필요합니다.");
        String contentUid = form.getOrDefault("content_uid", "");
        if (find(contents, "uid", contentUid) == null) return no("존재하지 않는 게시물입니다.");
        String authKey = str(user, "auth_key");
        if (find(scraps, "auth_key", authKey, "content_uid", contentUid) != null) {
            return no("이미 즐겨찾기에 있는 게시물입니다.");
        }
        JsonObject scrap = new JsonObject();
        scrap.addProperty("scrap_uid", newId());
        scrap.addProperty("auth_key", authKey);
        scrap.addProperty("content_uid", contentUid);
        scrap.addProperty("regdate", LocalDateTime.now().format(MINUTES));
        scraps.add(scrap);
        return ok("즐겨찾기에 추가되었습니다.", new JsonPrimitive("즐겨찾기에 추가되었습니다."));
    }

    private JsonObject delScrap(JsonObject user, Map<String, String> form) {
        if (user == null) return no("로그인이 필요합니다.");
        JsonObject scrap = find(scraps, "scrap_uid", form.getOrDefault("scrap_uid", ""), "auth_key", str(user, "auth_key"));
        if (scrap == null) return no("즐겨찾기를 찾을 수 없습니다.");
        scraps.remove(scrap);
        return ok("즐겨찾기에서 삭제되었습니다.", new JsonPrimitive("즐겨찾기에서 삭제되었습니다."));
    }

    private JsonObject getScrap(JsonObject user) {
        if (user == null) return no("로그인이 필요합니다.");
        JsonArray result = new JsonArray();
        for (JsonElement e : scraps) {
            JsonObject scrap = e.getAsJsonObject();
            if (!str(scrap, "auth_key").equals(str(user, "auth_key"))) continue;
            JsonObject bookmark = new JsonObject();
            bookmark.addProperty("scrap_uid", str(scrap, "scrap_uid"));
            bookmark.addProperty("content_uid", str(scrap, "content_uid"));
            bookmark.addProperty("subject", str(find(contents, "uid", str(scrap, "content_uid")), "subject"));
            bookmark.addProperty("regdate", str(scrap, "regdate"));
            result.add(bookmark);
        }
        return ok("", result);
    }

    private JsonObject download(Map<String, String> form) {
        JsonObject content = find(contents, "uid", form.getOrDefault("content_uid", ""));
        if (content == null) return no("존재하지 않는 게시물입니다.");
        JsonArray files = content.getAsJsonArray("files");
        if (files == null || files.isEmpty()) return no("다운로드할 파일이 없습니다.");
        return ok("파일 " + files.size() + "개를 다운로드하시겠습니까?", files.deepCopy());
    }

    private JsonObject kakaoLink(Map<String, String> form) {
        String uid = form.getOrDefault("uid", "");
        JsonObject content = find(contents, "uid", uid);
        if (content == null) return no("존재하지 않는 게시물입니다.");
        int replyCount = 0;
        for (JsonElement e : replies) {
            if (str(e.getAsJsonObject(), "content_id").equals(uid)) replyCount++;
        }
        JsonObject result = new JsonObject();
        result.addProperty("image", str(content, "image").replaceFirst("^https", ""));  // the app puts "https" back
        result.addProperty("subject", str(content, "subject"));
        result.addProperty("like", str(content, "like"));
        result.addProperty("reply", String.valueOf(replyCount));
        return ok("", result);
    }

    private JsonObject writeReply(JsonObject user, Map<String, String> form) {
        if (user == null) return no("로그인이 필요합니다.");
        String contentId = form.getOrDefault("content_id", "");
        if (find(contents, "uid", contentId) == null) return no("존재하지 않는 게시물입니다.");
        String text = form.getOrDefault("text", "");
        if (text.isBlank()) return no("댓글 내용을 입력해주세요.");
        if (form.getOrDefault("warning_word", "").equals("YES") && hasFlaggedWord(text)) {
            JsonObject btn = new JsonObject();
            btn.addProperty("ok", "등록");
            btn.addProperty("no", "취소");
            JsonObject result = new JsonObject();
            result.addProperty("mode", "confirm");
            result.add("btn", btn);
            return answer("no", "부적절한 단어가 포함되어 있습니다. 그래도 등록하시겠습니까?", result);
        }

        String authKey = str(user, "auth_key");
        String cmtUid = form.getOrDefault("cmt_uid", "");
        String subAction = form.getOrDefault("sub_action", "");
        if (subAction.equals("modify")) {
            JsonObject reply = find(replies, "uid", cmtUid, "content_id", contentId);
            if (reply == null) return no("댓글을 찾을 수 없습니다.");
            if (!str(reply, "auth_key").equals(authKey)) return no("본인이 쓴 댓글만 수정할 수 있습니다.");
            reply.addProperty("text", text);
            return ok("댓글이 수정되었습니다.", new JsonObject());
        }
        boolean reReply = subAction.equals("reReply");
        if (reReply && find(replies, "uid", cmtUid, "content_id", contentId) == null) {
            return no("댓글을 찾을 수 없습니다.");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("uid", newId());
        reply.addProperty("content_id", contentId);
        reply.addProperty("auth_key", authKey);
        reply.addProperty("parent_uid", reReply ? cmtUid : null);
        reply.addProperty("text", text);
        reply.addProperty("regdate", LocalDateTime.now().format(MINUTES));
        replies.add(reply);
        return ok("댓글이 등록되었습니다.", new JsonObject());
    }

    private boolean hasFlaggedWord(String text) {
        for (JsonElement word : flaggedWords) {
            if (text.contains(word.getAsString())) return true;
        }
        return false;
    }

    private JsonObject getReply(Map<String, String> form) {
        JsonObject reply = find(replies, "uid", form.getOrDefault("reply_id", ""));
        if (reply == null) return no("댓글을 찾을 수 없습니다.");
        return ok("", new JsonPrimitive(str(reply, "text")));
    }

    private JsonObject pushToken(JsonObject user, Map<String, String> form) {
        String token = form.getOrDefault("token", "");
        if (token.isEmpty()) return no("토큰이 없습니다.");
        pushTokens.put(token, user == null ? "" : str(user, "auth_key"));
        return ok("토큰이 등록되었습니다.", new JsonPrimitive(token));
    }

    private JsonObject updatePush(JsonObject user, Map<String, String> form) {
        if (user == null) return no("로그인이 필요합니다.");
        String push = form.getOrDefault("push", "");
        if (!push.equals("Y") && !push.equals("N")) return no("잘못된 설정값입니다.");
        user.addProperty("push", push);
        return ok("푸시 설정이 변경되었습니다.", new JsonPrimitive(push));
    }

    private JsonObject getPushSettings(Map<String, String> form) {
        String token = form.getOrDefault("token", "");
        JsonArray result = new JsonArray();
        for (JsonElement e : pushTypes) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject setting = token.isEmpty() ? null : find(pushSettings, "push_type", str(item, "push_type"), "token", token);
            for (String field : new String[]{"seq", "token", "os", "created_at"}) {
                item.add(field, setting == null ? JsonNull.INSTANCE : setting.get(field));
            }
            result.add(item);
        }
        return ok("", result);
    }

    private JsonObject setPush(JsonObject user, Map<String, String> form) {
        String pushType = form.getOrDefault("push_type", "");
        JsonObject type = find(pushTypes, "push_type", pushType);
        if (type == null) return no("존재하지 않는 푸시 종류입니다.");
        if (str(type, "login").equals("required") && user == null) return no("로그인이 필요합니다.");
        String token = form.getOrDefault("token", "");
        if (token.isEmpty()) return no("토큰이 없습니다.");
        JsonObject setting = find(pushSettings, "push_type", pushType, "token", token);
        if (setting != null) return ok("이미 설정되어 있습니다.", setting.get("seq"));
        setting = new JsonObject();
        setting.addProperty("seq", newId());
        setting.addProperty("push_type", pushType);
        setting.addProperty("token", token);
        setting.addProperty("os", form.getOrDefault("os", ""));
        setting.addProperty("auth_key", user == null ? "" : str(user, "auth_key"));
        setting.addProperty("created_at", LocalDateTime.now().format(SECONDS));
        pushSettings.add(setting);
        return ok("푸시가 설정되었습니다.", setting.get("seq"));
    }

    private JsonObject delPush(Map<String, String> form) {
        JsonObject setting = find(pushSettings, "seq", form.getOrDefault("seq", ""), "token", form.getOrDefault("token", ""));
        if (setting == null) return no("푸시 설정을 찾을 수 없습니다.");
        pushSettings.remove(setting);
        return ok("푸시가 해제되었습니다.", setting.get("seq"));
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    /** The first object of the list whose fields hold the given values (pairs of field name and value). */
    private static JsonObject find(JsonArray list, String... fieldsAndValues) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            boolean matches = true;
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                matches &= str(o, fieldsAndValues[i]).equals(fieldsAndValues[i + 1]);
            }
            if (matches) return o;
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok(String msg, JsonElement result) {
        return answer("yes", msg, result);
    }

    private static JsonObject no(String msg) {
        return answer("no", msg, JsonNull.INSTANCE);
    }

    private static JsonObject answer(String success, String msg, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("msg", msg);
        answer.add("result", result);
        return answer;
    }
}
