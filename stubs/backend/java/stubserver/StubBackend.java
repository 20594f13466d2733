// Stand-in for the app's backend (the real one, at 203.0.113.x and several named hosts, is not
// reachable here). The app reaches it through the JVM's HTTP proxy setting, so every request
// arrives as a proxy request; it is answered by path alone, whatever the host. State lives in
// memory, seeded at each start from stubs/backend/data.json (system property stub.data).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubBackend {

    /** One endpoint: the request's decoded parameters in, the JSON answer out. */
    interface Endpoint {
        JsonObject answer(Map<String, String> p);
    }

    /** The seed file's shape (data.json); each start reads a fresh copy. */
    static class Seed {
        List<User> users = new ArrayList<>();
        long nextGuest = 90000000001L;
        List<Map<String, String>> ipList = new ArrayList<>();
        Update update = new Update();
        JsonObject content = new JsonObject();
        /** Uploaded sport sessions: they feed the plan, history, medals and rankings. */
        List<Session> sessions = new ArrayList<>();
        /** Points records: sign-ins add, exchanges subtract. */
        List<PointsEntry> points = new ArrayList<>();
        /** issue 11: qry29001's grading table by sex. */
        AssessGrades assessGrades = new AssessGrades();
        /** issue 11: fitness-test archives, by ID card. */
        List<Archive> healthArchives = new ArrayList<>();
    }

    /** By the request's parameter name. */
    static class AssessGrades {
        Map<String, Grade> male = new HashMap<>();
        Map<String, Grade> female = new HashMap<>();
    }

    /** A value below mins[0] scores 1; each threshold reached adds 1. advice[score-1]. */
    static class Grade {
        double[] mins;
        List<String> advice;
    }

    static class Archive {
        String idcard;
        String id;
        String createTime;
        /** A JkdaContent. */
        JsonObject report;
    }

    static class Session {
        String username;
        String trailId;
        String trailName;
        /** metres */
        double distance;
        /** epoch milliseconds */
        long begin;
        long end;
        String startNode;
        String endNode;
    }

    static class PointsEntry {
        String username;
        /** epoch milliseconds */
        long time;
        String source;
        int value;
    }

    static class User {
        long id;
        String username;
        String password;
        String nickName;
        String realName;
        Integer gender;
        String birthday;
        String height;
        String weight;
        String stepLength;
        String imageUrl;
        String province;
        String city;
        String points;
        String userLev;
        String userPoints;
        String userSign;
        String userType;
        String roleId;
        String userStatus;
        String rank;
        String sign;
        /** The enrolled face picture, as the Base64 text the app sent; null if none. */
        String face;
    }

    static class Update {
        int version = 1;
        String versionText = "";
        String url = "";
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private final Seed data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Relay relay;

    private StubBackend(int port) throws IOException {
        String file = System.getProperty("stub.data", "stubs/backend/data.json");
        data = gson.fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Seed.class);
        endpoints();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 50);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        try {
            relay = new Relay(port, server.getAddress().getPort());
        } catch (IOException e) {
            server.stop(0);
            executor.shutdownNow();
            throw e;
        }
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with a fresh copy of the seed. */
    public static StubBackend start(int port) {
        try {
            return new StubBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return relay.port();
    }

    /** Every request line's target as it arrived (a proxy request names its host). */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        relay.close();
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(backend.port());
    }

    // ---- the endpoint table: path (repeated '/' collapsed, no leading '/') -> handler ----

    private void endpoints() {
        // issue 3: the start path
        routes.put("balanceAdd.txt", this::ipList);
        routes.put("tapiBoot/userAction/tapiLogin", this::tapiLogin);
        routes.put("tapi/info/qry06001.action", this::userInfo);
        routes.put("tapi/info/qry06004.action", this::hasFace);
        routes.put("collect/updateInfo.jhtml", this::updateInfo);
        routes.put("collect/updateInfoZhiDao.jhtml", this::updateInfo);
        // issue 4: accounts
        routes.put("tapi/data/qry11011.action", this::guest);
        routes.put("app_mobile/sendMessage.jhtml", this::smsCode);
        routes.put("tapi/del02002.action", this::register);
        routes.put("tapi/info/del06001.action", this::editProfile);
        routes.put("tapi/info/del07001.action", this::changePassword);
        routes.put("tapi/qry04001.action", this::legacyLogin);
        routes.put("tapiBoot/userAction/addFaceLoginPic", this::faceEnrol);
        routes.put("tapiBoot/userAction/tapiFaceLogin", this::faceLogin);
        // issue 11: health tools
        routes.put("tapi/direct/qry29001.action", this::assess);
        routes.put("tapi/taishantice/tc10001.action", this::healthArchives);
        routes.put("tapi/taishantice/tc10002.action", this::healthArchive);
    }

    // ---- issue 3 ----

    /** ChangeIpUtils: {state,message,data:[{ip,port,order}]}, pointing back at this stub. */
    private JsonObject ipList(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (Map<String, String> entry : data.ipList) {
            Map<String, String> copy = new LinkedHashMap<>(entry);
            if ("self".equals(copy.get("port"))) {
                copy.put("port", String.valueOf(port()));
            }
            list.add(gson.toJsonTree(copy));
        }
        return json("state", "1", "message", "成功", "data", list);
    }

    /** TygyLoginResp; the password arrives as MD5 hex. */
    private JsonObject tapiLogin(Map<String, String> p) {
        User u = user(p.get("username"));
        String md5 = p.get("password");
        if (u == null || md5 == null || !md5(u.password).equalsIgnoreCase(md5)) {
            return json("state", "101", "status", "0", "message", "用户名或密码错误");
        }
        return json("state", "100", "status", "1", "message", "登录成功", "data", tygyLoginData(u));
    }

    /** Retrofit GetUserInfoResp (state and gender numbers) and the Volley readers alike. */
    private JsonObject userInfo(Map<String, String> p) {
        User u = user(p.get("username"));
        if (u == null) {
            return json("state", 0, "message", "用户不存在");
        }
        return json("state", 1, "message", "查询成功", "personalInfo", personalInfo(u));
    }

    /** CheckUserHasFaceResp: "0" not enrolled, "1" enrolled, "2" no such user, "3" empty name. */
    private JsonObject hasFace(Map<String, String> p) {
        String name = p.get("username");
        if (name == null || name.isEmpty()) {
            return json("status", "3", "message", "用户名为空");
        }
        User u = user(name);
        if (u == null) {
            return json("status", "2", "message", "没有该用户");
        }
        return u.face == null
                ? json("status", "0", "message", "未录入人脸")
                : json("status", "1", "message", "已录入人脸");
    }

    /** TrackActivity / MainActivity: {versionText, url, version}. */
    private JsonObject updateInfo(Map<String, String> p) {
        return json("versionText", data.update.versionText, "url", data.update.url,
                "version", Math.max(1, data.update.version));
    }

    // ---- issue 4 ----

    /** Guest login: a new guest name each time. */
    private JsonObject guest(Map<String, String> p) {
        return json("state", "success", "user_name", String.valueOf(data.nextGuest++));
    }

    /** RegisterActivity / ChangeActivity read result and number (the code, checked in the app). */
    private JsonObject smsCode(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || phone.isEmpty()) {
            return json("result", "0", "message", "手机号为空");
        }
        String code = smsCodes.get(phone);
        if (code == null) {
            code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
        }
        return json("result", "1", "number", code, "message", "发送成功");
    }

    /** RegisterActivity (status read as text) and RegisterResp (status int). Password plain. */
    private JsonObject register(Map<String, String> p) {
        String name = p.get("username");
        String password = p.get("password");
        if (isEmpty(name) || isEmpty(password)) {
            return json("status", 0, "message", "手机号或密码为空");
        }
        if (user(name) != null) {
            return json("status", 0, "message", "该手机号已注册");
        }
        User u = new User();
        long id = 0;
        for (User other : data.users) {
            id = Math.max(id, other.id);
        }
        u.id = id + 1;
        u.username = name;
        u.password = password;
        u.nickName = p.containsKey("nickname") ? p.get("nickname") : "";
        u.realName = "";
        u.birthday = "";
        u.height = "";
        u.weight = "";
        u.stepLength = "";
        u.imageUrl = "";
        u.province = "";
        u.city = "";
        u.points = "0";
        u.userLev = "1";
        u.userPoints = "0";
        u.userSign = "0";
        u.userType = "1";
        u.roleId = "1";
        u.userStatus = "1";
        u.rank = "1";
        u.sign = "";
        data.users.add(u);
        return json("status", 1, "message", "注册成功");
    }

    /** ProfileActivity / PersonActivity: sets the fields the request carries. */
    private JsonObject editProfile(Map<String, String> p) {
        User u = user(p.get("username"));
        if (u == null) {
            return json("state", 0, "message", "用户不存在");
        }
        if (p.containsKey("nickName")) {
            u.nickName = p.get("nickName");
        }
        if (p.containsKey("realName")) {
            u.realName = p.get("realName");
        }
        if (p.containsKey("gender")) {
            try {
                u.gender = Integer.valueOf(p.get("gender").trim());
            } catch (NumberFormatException e) {
                // not given: keep
            }
        }
        if (p.containsKey("birthday")) {
            u.birthday = p.get("birthday");
        }
        if (p.containsKey("height")) {
            u.height = p.get("height");
        }
        if (p.containsKey("weight")) {
            u.weight = p.get("weight");
        }
        if (p.containsKey("stepLength")) {
            u.stepLength = p.get("stepLength");
        }
        return json("state", 1, "message", "保存成功");
    }

    /** ChangeActivity: new password, plain. */
    private JsonObject changePassword(Map<String, String> p) {
        User u = user(p.get("username"));
        if (u == null) {
            return json("state", "0", "message", "该手机号未注册");
        }
        String password = p.get("password");
        if (isEmpty(password)) {
            return json("state", "0", "message", "密码不能为空");
        }
        u.password = password;
        return json("state", "1", "message", "密码修改成功");
    }

    /** Login2Activity: flat LoginResp, data 4 = ok, 1 = no such user, 2 = wrong password. */
    private JsonObject legacyLogin(Map<String, String> p) {
        User u = user(p.get("username"));
        if (u == null) {
            return json("data", 1, "message", "用户名不存在");
        }
        if (!u.password.equals(p.get("password"))) {
            return json("data", 2, "message", "密码不正确");
        }
        JsonObject answer = loginResp(u);
        answer.addProperty("data", 4);
        answer.addProperty("message", "登录成功");
        return answer;
    }

    /** ZhiDaoBiz.faceRegisterNew: FaceRegisterNewResp, state "100" = stored. */
    private JsonObject faceEnrol(Map<String, String> p) {
        User u = user(p.get("username"));
        if (u == null) {
            return json("state", "1", "status", "0", "message", "用户名不存在", "data", null);
        }
        String picture = p.get("imgBase64");
        if (picture == null || picture.trim().isEmpty()) {
            return json("state", "2", "status", "0", "message", "图片为空", "data", null);
        }
        u.face = picture;
        return json("state", "100", "status", "1", "message", "成功", "data", "成功");
    }

    /** ZhiDaoBiz.faceLoginNew: FaceLoginNewResp, data is a LoginResp; "11" = no matching face. */
    private JsonObject faceLogin(Map<String, String> p) {
        byte[] picture = pictureBytes(p.get("imgBase64"));
        if (picture != null && picture.length > 0) {
            for (User u : data.users) {
                if (u.face != null && Arrays.equals(picture, pictureBytes(u.face))) {
                    return json("state", "100", "status", "1", "message", "登录成功", "data", loginResp(u));
                }
            }
        }
        return json("state", "11", "status", "0", "message", "人脸比对无匹配人脸", "data", null);
    }

    // ---- issue 11 ----

    /** AssessActivity: each given value graded by the user's sex; score1..6/ext1..6, "" where not given. */
    private JsonObject assess(Map<String, String> p) {
        User u = user(p.get("username"));
        if (u == null) {
            return json("status", "0", "message", "用户不存在");
        }
        Map<String, Grade> table = Integer.valueOf(1).equals(u.gender) ? data.assessGrades.male : data.assessGrades.female;
        String[] items = {"wl", "fhl", "fwc", "ywqz", "zwtqq", "bydjzl"};
        JsonObject answer = json("status", "1", "message", "评估完成");
        for (int i = 0; i < items.length; i++) {
            String value = p.get(items[i]);
            String score = "";
            String advice = "";
            Grade grade = table.get(items[i]);
            // the app counts a lone "-" (sit-and-reach) as not given, and sends it
            if (!isEmpty(value) && !"-".equals(value) && grade != null) {
                double v;
                try {
                    v = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    return json("status", "0", "message", "评估值格式错误");
                }
                int n = 1;
                for (double min : grade.mins) {
                    n += v >= min ? 1 : 0;
                }
                score = n + "分";
                advice = grade.advice.get(n - 1);
            }
            answer.addProperty("score" + (i + 1), score);
            answer.addProperty("ext" + (i + 1), advice);
        }
        return answer;
    }

    /** GetHealthArchivesResp: the card's test dates, newest first. */
    private JsonObject healthArchives(Map<String, String> p) {
        List<Archive> mine = new ArrayList<>();
        for (Archive a : data.healthArchives) {
            if (a.idcard.equalsIgnoreCase(String.valueOf(p.get("idcard")))) {
                mine.add(a);
            }
        }
        mine.sort((a, b) -> b.createTime.compareTo(a.createTime));
        JsonArray list = new JsonArray();
        for (Archive a : mine) {
            list.add(json("createTime", a.createTime, "id", a.id));
        }
        return list.size() == 0
                ? json("status", "0", "message", "未查询到该身份证的体测档案")
                : json("status", "1", "message", "成功", "data", list);
    }

    /** GetHealthArchivesDetailResp: one test's report (JkdaContent). */
    private JsonObject healthArchive(Map<String, String> p) {
        for (Archive a : data.healthArchives) {
            if (a.id.equals(p.get("id"))) {
                return json("status", "1", "message", "成功", "data", a.report);
            }
        }
        return json("status", "0", "message", "体测报告不存在");
    }

    // ---- response pieces ----

    /** TygyLoginResp.Data: role_id and user_status as text, id a number. */
    private JsonObject tygyLoginData(User u) {
        JsonObject cabinet = json("mobile", u.username);
        return json("id", u.id, "user_name", u.username, "nick_name", u.nickName,
                "img_url", u.imageUrl, "role_id", u.roleId, "rank", u.rank,
                "user_status", u.userStatus, "city", u.city, "points", u.points, "sign", u.sign,
                "user_lev", u.userLev, "user_points", u.userPoints, "user_sign", u.userSign,
                "userType", u.userType, "cabinet", cabinet);
    }

    /** LoginResp: the same user fields flat, role_id and user_status as numbers. */
    private JsonObject loginResp(User u) {
        JsonObject o = tygyLoginData(u);
        o.addProperty("role_id", toInt(u.roleId));
        o.addProperty("user_status", toInt(u.userStatus));
        return o;
    }

    /** GetUserInfoResp.PersonalInfo: gender a number (null when unset), the rest text. */
    private JsonObject personalInfo(User u) {
        return json("cellphone", u.username, "nick_name", u.nickName, "real_name", u.realName,
                "gender", u.gender, "birthday", u.birthday, "height", u.height, "weight", u.weight,
                "step_length", u.stepLength, "image_url", u.imageUrl, "province", u.province,
                "city", u.city, "hobby_codes", new JsonArray(), "isTeacher", "0");
    }

    // ---- plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String target = ex.getRequestURI().toString();
            requests.add(target);
            int authority = target.indexOf("://");
            if (authority > 0 && target.substring(0, authority).matches("[A-Za-z][A-Za-z0-9+.-]*")) {
                int end = authority + 3;
                while (end < target.length() && target.charAt(end) != '/' && target.charAt(end) != '?') {
                    end++;
                }
                target = target.substring(end);
            }
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> params = new LinkedHashMap<>();
            if (q >= 0) {
                parseParams(target.substring(q + 1), params);
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
                parseParams(new String(body, StandardCharsets.UTF_8), params);
            }
            Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                reply(ex, 404, json("state", "404", "message", "stub backend: no such path /" + path));
                return;
            }
            JsonObject answer;
            synchronized (this) {
                answer = endpoint.answer(params);
            }
            reply(ex, 200, answer);
        } catch (RuntimeException e) {
            reply(ex, 500, json("state", "500", "message", "stub backend: " + e));
        } finally {
            ex.close();
        }
    }

    private void reply(HttpExchange ex, int code, JsonObject answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** k=v&k=v; the first value of a name wins. */
    private static void parseParams(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!key.isEmpty() && !into.containsKey(key)) {
                into.put(key, value);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) >= 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private JsonObject json(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private User user(String username) {
        if (username == null) {
            return null;
        }
        for (User u : data.users) {
            if (username.equals(u.username)) {
                return u;
            }
        }
        return null;
    }

    /** The picture's bytes (Base64, line breaks allowed); null if it is not Base64. */
    private static byte[] pictureBytes(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
