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
        /** issue 8: the emergency contact's mobile; null if none. */
        String sos;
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
        // issue 8: mine (emergency contact, avatar, history, medals, points records, sign-in)
        routes.put("tapi/info/qry06003.action", this::sosContact);
        routes.put("tapi/info/del06003.action", this::saveSosContact);
        routes.put("tapi/info/del06002.action", this::uploadAvatar);
        routes.put("tapi/data/qry11010.action", this::history);
        routes.put("tapi/data/qry11003.action", this::medals);
        routes.put("tapi/jifen/qryp100003.action", this::pointsRecords);
        routes.put("tapi/jifen/qryp100001.action", this::signInfo);
        routes.put("tapi/jifen/qryp100002.action", this::signIn);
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

    // ---- issue 8 ----

    /** Uploaded avatars by file name, served under AVATARS (the path of every avatar host). */
    private final Map<String, byte[]> avatars = new HashMap<>();
    private static final String AVATARS = "trail/images/logo_personal/";
    private static final int SIGN_IN_POINTS = 5;

    /** MineFragment: {status, SOS}, the saved emergency number ("" if none). */
    private JsonObject sosContact(Map<String, String> p) {
        User u = user(p.get("username"));
        if (u == null) {
            return json("status", "0", "message", "用户不存在");
        }
        return json("status", "1", "message", "查询成功", "SOS", u.sos == null ? "" : u.sos);
    }

    /** SOSActivity: stores the emergency number. */
    private JsonObject saveSosContact(Map<String, String> p) {
        User u = user(p.get("username"));
        String sos = p.get("sos");
        if (u == null) {
            return json("status", "0", "message", "用户不存在");
        }
        if (sos == null || !sos.matches("\\d{11}")) {
            return json("status", "0", "message", "手机号码格式错误");
        }
        u.sos = sos;
        return json("status", "1", "message", "保存成功");
    }

    /** PersonActivity: imagePath is the JPEG in Base64; it becomes the user's image_url. */
    private JsonObject uploadAvatar(Map<String, String> p) {
        User u = user(p.get("username"));
        byte[] picture = pictureBytes(p.get("imagePath"));
        if (u == null) {
            return json("status", "0", "message", "用户不存在");
        }
        if (picture == null || picture.length == 0) {
            return json("status", "0", "message", "图片为空");
        }
        String name = u.username + "_" + (avatars.size() + 1) + ".jpg";
        avatars.put(name, picture);
        u.imageUrl = name;
        return json("status", "1", "message", "头像上传成功");
    }

    /** An uploaded avatar's bytes at any host's AVATARS path; false if the path is not one. */
    private boolean servePicture(HttpExchange ex, String path) throws IOException {
        byte[] picture;
        synchronized (this) {
            picture = path.startsWith(AVATARS) ? avatars.get(path.substring(AVATARS.length())) : null;
        }
        if (picture == null) {
            return false;
        }
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, picture.length);
        OutputStream out = ex.getResponseBody();
        out.write(picture);
        out.close();
        return true;
    }

    /** MineFragment: the user's sessions, newest first; status "3" when there are none. */
    private JsonObject history(Map<String, String> p) {
        List<Session> mine = new ArrayList<>();
        for (Session s : data.sessions) {
            if (s.username.equals(p.get("username"))) {
                mine.add(s);
            }
        }
        if (mine.isEmpty()) {
            return json("status", "3", "message", "暂无运动记录", "data", new JsonArray());
        }
        mine.sort((a, b) -> Long.compare(b.begin, a.begin));
        JsonArray rows = new JsonArray();
        for (Session s : mine) {
            long seconds = Math.max(0, s.end - s.begin) / 1000;
            rows.add(json("trailName", s.trailName, "distants", String.format(java.util.Locale.ROOT, "%.2f", s.distance / 1000),
                    "time", String.format(java.util.Locale.ROOT, "%02d时%02d分%02d秒", seconds / 3600, seconds / 60 % 60, seconds % 60),
                    "date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(s.begin))));
        }
        return json("status", "1", "message", "查询成功", "data", rows);
    }

    /**
     * MineFragment's nine medals: the user's place in the nation, province and city rankings of
     * this month, week and day; flag "0" when not among the first ten. province/city as the app
     * sends them ("null" without a location: the user's own).
     */
    private JsonObject medals(Map<String, String> p) {
        User u = user(p.get("username"));
        if (u == null) {
            return json("status", "0", "message", "用户不存在");
        }
        String province = isEmpty(p.get("province")) || "null".equals(p.get("province")) ? u.province : p.get("province");
        String city = isEmpty(p.get("city")) || "null".equals(p.get("city")) ? u.city : p.get("city");
        String[] areas = {"nation", "province", "city"};
        String[] periods = {"month", "week", "day"};
        JsonArray list = new JsonArray();
        for (int i = 0; i < 9; i++) {
            int place = ranking(i / 3, i / 3 == 0 ? null : i / 3 == 1 ? province : city, 4 - i % 3).indexOf(u.username) + 1;
            boolean medal = place >= 1 && place <= 10;
            list.add(json("flag" + (i + 1), medal ? "1" : "0",
                    areas[i / 3] + "_wide_" + periods[i % 3], medal ? String.valueOf(place) : "0"));
        }
        return json("status", "1", "message", "查询成功", "data", list);
    }

    /**
     * The usernames of a ranking by distance, most first (only users with sessions in the period).
     * m: 0 nation, 1 province, 2 city (regionName names it); n: 4 this month, 3 this week,
     * 2 today, otherwise all time (RankFragment's m and n).
     */
    private List<String> ranking(int m, String regionName, int n) {
        java.util.Calendar from = today();
        if (n == 4) {
            from.set(java.util.Calendar.DAY_OF_MONTH, 1);
        } else if (n == 3) {
            from.add(java.util.Calendar.DAY_OF_MONTH, -((from.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7));
        }
        long start = n >= 2 && n <= 4 ? from.getTimeInMillis() : Long.MIN_VALUE;
        Map<String, Double> totals = new HashMap<>();
        for (Session s : data.sessions) {
            User u = user(s.username);
            String region = u == null ? null : m == 1 ? u.province : m == 2 ? u.city : "";
            if (s.begin >= start && region != null && (m == 0 || region.equals(regionName))) {
                totals.merge(s.username, s.distance, Double::sum);
            }
        }
        List<String> names = new ArrayList<>(totals.keySet());
        names.sort((a, b) -> Double.compare(totals.get(b), totals.get(a)));
        return names;
    }

    /** MineFragment / JFJLActivity: ResultFfjlBean, the user's points records newest first, paged. */
    private JsonObject pointsRecords(Map<String, String> p) {
        List<PointsEntry> mine = new ArrayList<>();
        for (PointsEntry e : data.points) {
            if (e.username.equals(p.get("username"))) {
                mine.add(e);
            }
        }
        mine.sort((a, b) -> Long.compare(b.time, a.time));
        long size = Math.max(1, toInt(p.get("pageSize")));
        long from = Math.max(0, toInt(p.get("currentPage")) - 1) * size;
        JsonArray rows = new JsonArray();
        for (long i = from; i < mine.size() && i < from + size; i++) {
            PointsEntry e = mine.get((int) i);
            rows.add(json("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(e.time)),
                    "point_source", e.source, "point_val", (e.value > 0 ? "+" : "") + e.value));
        }
        return json("status", "1", "message", "查询成功", "data", rows);
    }

    /** Sign-in popup (TrackActivity, MineFragment): ResultQDBean with this month's totals. */
    private JsonObject signInfo(Map<String, String> p) {
        User u = user(p.get("username"));
        if (u == null) {
            return json("status", "0", "message", "用户不存在", "data", null);
        }
        long month = monthStart();
        int signs = 0;
        for (PointsEntry e : data.points) {
            if (e.username.equals(u.username) && "签到".equals(e.source) && e.time >= month) {
                signs++;
            }
        }
        double metres = 0;
        for (Session s : data.sessions) {
            if (s.username.equals(u.username) && s.begin >= month) {
                metres += s.distance;
            }
        }
        // totalConsum: kcal at about 60 a kilometre; totalDay: sign-ins left to the next gift day (7, 14, 21, 28)
        return json("status", "1", "message", "查询成功", "data", json("totalMiles", String.valueOf(Math.round(metres)),
                "totalConsum", String.valueOf(Math.round(metres * 0.06)), "totalSignDayNum", String.valueOf(signs),
                "totalDay", String.valueOf(signs >= 28 ? 0 : 7 - signs % 7)));
    }

    /** Signs the user in for today (once): user_sign "1", points added, a "签到" record. */
    private JsonObject signIn(Map<String, String> p) {
        User u = user(p.get("username"));
        if (u == null) {
            return json("status", "0", "message", "用户不存在", "data", null);
        }
        long today = today().getTimeInMillis();
        boolean signed = false;
        for (PointsEntry e : data.points) {
            signed |= e.username.equals(u.username) && "签到".equals(e.source) && e.time >= today;
        }
        if (!signed) {
            PointsEntry e = new PointsEntry();
            e.username = u.username;
            e.time = System.currentTimeMillis();
            e.source = "签到";
            e.value = SIGN_IN_POINTS;
            data.points.add(e);
            u.userPoints = String.valueOf(toInt(u.userPoints) + SIGN_IN_POINTS);
            u.points = String.valueOf(toInt(u.points) + SIGN_IN_POINTS);
        }
        u.userSign = "1";
        return signInfo(p);
    }

    /** Today at 00:00 (the stub's clock). */
    private static java.util.Calendar today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c;
    }

    private static long monthStart() {
        java.util.Calendar c = today();
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** An uploaded session (the sport issue's upload endpoint records the same); for tests. */
    public synchronized void addSession(String username, String trailName, double metres, long begin, long end) {
        Session s = new Session();
        s.username = username;
        s.trailName = trailName;
        s.distance = metres;
        s.begin = begin;
        s.end = end;
        data.sessions.add(s);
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
            if (servePicture(ex, path)) {
                return;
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
