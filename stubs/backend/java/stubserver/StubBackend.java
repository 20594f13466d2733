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
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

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
        /** The running activity (活动) whose ranking counts the sessions in its days. */
        Campaign activity = new Campaign();
        /** The points shop's goods, and the levels by accumulated points (lowest first). */
        List<Goods> goods = new ArrayList<>();
        List<Level> levels = new ArrayList<>();
        /** Each user's daily energy target (kcal) of the exercise plan; 150 if absent. */
        Map<String, Integer> plans = new HashMap<>();
        /** The home page's index entries {image, intro, articleName} (at least 8). */
        JsonArray homeIndex = new JsonArray();
        /** News and activities {info_id, info_type, title, image, num, summary, is_over, type, city}; city "" = everywhere. */
        List<JsonObject> newsActivities = new ArrayList<>();
        /** The trails, by city. */
        List<Trail> trails = new ArrayList<>();
        // articles by categoryId, coaches, competitions, news and activities, sign-ups
        Map<String, List<Article>> articles = new HashMap<>();
        List<Coach> coaches = new ArrayList<>();
        List<Competition> competitions = new ArrayList<>();
        List<NewsItem> news = new ArrayList<>();
        List<SignUp> signUps = new ArrayList<>();
        /** qry29001's grading table by sex. */
        AssessGrades assessGrades = new AssessGrades();
        /** Fitness-test archives, by ID card. */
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

    // ---- seed shapes, fields named as the app reads them ----

    static class Article {
        String articleId;
        String title;
        String intro;
        String picUrl;
        /** "" opens the article page built from articleId. */
        String linkUrl;
    }

    static class Coach {
        String id;
        /** "man" / "woman" */
        String sex;
        String name;
        /** the items the coach teaches; the list's search matches them */
        String items;
        String address;
        String nation;
        String grade;
        String healthStatus;
        String type;
        String personnel;
        String remark;
        String awardDate;
        String awardOrgan;
        String intro;
    }

    static class Competition {
        String image;
        String theme;
        String place;
        /** yyyy-MM-ddTHH:mm:ss */
        String startDate;
        String endDate;
        String sponsor;
        String undertake;
        String linkMan;
        String linkPhone;
        String intro;
        String remark;
    }

    static class NewsItem {
        String info_id;
        /** "0" article, "1" activity open for sign-up */
        String info_type;
        String title;
        String image;
        /** reads for an article, sign-ups for an activity */
        String num;
        /** "0" ended, "1" ongoing */
        String is_over;
        /** city it belongs to; "" everywhere */
        String region;
        String description;
        String ntype;
        String stime;
        String etime;
    }

    static class SignUp {
        String username;
        String activityId;
        String beginTime;
        String endTime;
        String sortType;
        /** epoch milliseconds */
        long time;
    }

    /** A seeded trail (DeviceBean's fields) and its Bluetooth nodes. */
    static class Trail {
        String trail_id;
        String trail_name;
        String trail_code;
        String call_number;
        String cate_name;
        String province;
        String city;
        String district;
        String mac_add;
        /** metres */
        String trail_length;
        List<Map<String, String>> adds;
        List<Map<String, String>> nodes;
    }

    /** Days counted from the stub's start, so the seed stays current. */
    static class Campaign {
        int startedDaysAgo;
        int days;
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
        /** Seed only: the session ended this many hours before the stub started. */
        Double hoursAgo;
    }

    static class PointsEntry {
        String username;
        /** epoch milliseconds */
        long time;
        String source;
        int value;
        /** The goods an exchange took; null for other records. */
        String goodsId;
        /** Seed only: the record was made this many hours before the stub started. */
        Double hoursAgo;
    }

    /** State "1" on sale (sold out, "2", when stock is 0), "3" coming, "4" withdrawn. */
    static class Goods {
        String goodsId;
        String goodsName;
        String goodsPic;
        int goodsPoint;
        int stock;
        String state;
        String belong;
    }

    /** A level and the accumulated points (User.userPoints) that reach it. */
    static class Level {
        int lev;
        int points;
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
        String userType;
        String roleId;
        String userStatus;
        String rank;
        String sign;
        /** The enrolled face picture, as the Base64 text the app sent; null if none. */
        String face;
        /** The emergency contact's mobile; null if none. */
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
    private final long started = System.currentTimeMillis();
    private Seed data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Relay relay;

    private StubBackend(int port) throws IOException {
        reset();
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

    /** Drops all state and loads a fresh copy of the seed. */
    public synchronized void reset() {
        try {
            String file = System.getProperty("stub.data", "stubs/backend/data.json");
            data = gson.fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        smsCodes.clear();
        // seed sessions given in hours before the start keep their length
        for (Session s : data.sessions) {
            if (s.hoursAgo != null) {
                long shift = started - (long) (s.hoursAgo * 3600000) - s.end;
                s.begin += shift;
                s.end += shift;
                s.hoursAgo = null;
            }
        }
        for (PointsEntry e : data.points) {
            if (e.hoursAgo != null) {
                e.time = started - (long) (e.hoursAgo * 3600000);
                e.hoursAgo = null;
            }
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
        // the start path
        routes.put("balanceAdd.txt", this::ipList);
        routes.put("tapiBoot/userAction/tapiLogin", this::tapiLogin);
        routes.put("tapi/info/qry06001.action", this::userInfo);
        routes.put("tapi/info/qry06004.action", this::hasFace);
        routes.put("collect/updateInfo.jhtml", this::updateInfo);
        routes.put("collect/updateInfoZhiDao.jhtml", this::updateInfo);
        // accounts
        routes.put("tapi/data/qry11011.action", this::guest);
        routes.put("app_mobile/sendMessage.jhtml", this::smsCode);
        routes.put("tapi/del02002.action", this::register);
        routes.put("tapi/info/del06001.action", this::editProfile);
        routes.put("tapi/info/del07001.action", this::changePassword);
        routes.put("tapi/qry04001.action", this::legacyLogin);
        routes.put("tapiBoot/userAction/addFaceLoginPic", this::faceEnrol);
        routes.put("tapiBoot/userAction/tapiFaceLogin", this::faceLogin);
        // rankings
        routes.put("tapi/data/qry11001.action", this::rankList);
        routes.put("tapi/data/qry11002.action", this::ownRank);
        routes.put("tapi/data/qry11004.action", this::activityRankList);
        routes.put("tapi/activity/activity10001.action", this::activityRank);
        // the points shop
        routes.put("tapi/jifen/qryp100004.action", this::shop);
        routes.put("tapi/jifen/qryp100005.action", this::checkExchange);
        routes.put("tapi/jifen/addp100001.action", this::exchange);
        // home (plan, index, news and activities) and daily sign-in
        routes.put("tapi/direct/qry27001.action", this::planSuggest);
        routes.put("tapi/direct/qry27002.action", this::planActual);
        routes.put("tapi/direct/del27001.action", this::planChange);
        routes.put("app_mobile/appIndexInfun.jhtml", this::homeIndex);
        routes.put("tapiBoot/newsActivityAction/getNewsActivityList", this::newsActivities);
        routes.put("tapi/jifen/qryp100001.action", this::signInfo);
        routes.put("tapi/jifen/qryp100002.action", this::signIn);
        // sport tab (trails, nodes, session upload)
        routes.put("tapiBoot/trailAndNodeAction/getCityTrailList", this::cityTrails);
        routes.put("tapiBoot/trailAndNodeAction/getTrailNodes", this::trailNodes);
        routes.put("tapi/data/del1000101.action", this::uploadSession);
        // mine (emergency contact, avatar, history, medals, points records, sign-in)
        routes.put("tapi/info/qry06003.action", this::sosContact);
        routes.put("tapi/info/del06003.action", this::saveSosContact);
        routes.put("tapi/info/del06002.action", this::uploadAvatar);
        routes.put("tapi/data/qry11010.action", this::history);
        routes.put("tapi/data/qry11003.action", this::medals);
        routes.put("tapi/jifen/qryp100003.action", this::pointsRecords);
        // articles, coaches, competitions, news and activities
        routes.put("app_mobile/articlePage.jhtml", this::articlePage);
        routes.put("app_mobile/instructorPage.jhtml", this::coachPage);
        routes.put("app_mobile/instructor.jhtml", this::coach);
        routes.put("app_mobile/compPage.jhtml", this::competitionPage);
        routes.put("tapi/data/qry11013.action", this::newsPage);
        routes.put("tapi/data/qry11014.action", this::newsDetail);
        routes.put("tapi/del02003.action", this::signUp);
        // health tools
        routes.put("tapi/direct/qry29001.action", this::assess);
        routes.put("tapi/taishantice/tc10001.action", this::healthArchives);
        routes.put("tapi/taishantice/tc10002.action", this::healthArchive);
    }

    // ---- the start path ----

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

    // ---- sign-in and accounts ----

    /** The code last sent to a phone by sendMessage.jhtml, as the user reads it off the SMS; null if none. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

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

    // ---- rankings ----

    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");

    /** One user's sessions in a ranking: metres run and the days run on. */
    static class Standing {
        final User user;
        double metres;
        final Set<LocalDate> days = new HashSet<>();

        Standing(User user) {
            this.user = user;
        }

        String km() {
            return String.format(Locale.ROOT, "%.2f", metres / 1000);
        }
    }

    /**
     * RankFragment's list. m: 1 全国, 2 the province, 3 the city named by regionName (where each
     * session's trail lies; an empty name ranks nobody); n: 1 all time, 2 today, 3 this week, 4 this month. The caller's row, when
     * ranked, comes first once more with flag "1" (the app drops it: its header shows it).
     */
    private JsonObject rankList(Map<String, String> p) {
        User me = user(p.get("username"));
        if (me == null) {
            return json("status", "0", "message", "用户不存在", "data", new JsonArray());
        }
        List<Standing> ranking = ranking(p.get("m"), p.get("n"), p.get("regionName"));
        JsonArray rows = new JsonArray();
        int mine = place(ranking, me);
        if (mine > 0) {
            rows.add(rankRow(ranking.get(mine - 1), "1"));
        }
        for (Standing s : ranking) {
            rows.add(rankRow(s, "0"));
        }
        return json("status", "1", "message", "查询成功", "data", rows);
    }

    /** RankFragment's header: the caller in the same ranking; rank "" when not ranked. */
    private JsonObject ownRank(Map<String, String> p) {
        User me = user(p.get("username"));
        if (me == null) {
            return json("status", "0", "message", "用户不存在", "data", new JsonArray());
        }
        int mine = place(ranking(p.get("m"), p.get("n"), p.get("regionName")), me);
        JsonArray rows = new JsonArray();
        rows.add(json("img_url", me.imageUrl, "user_name", me.nickName,
                "rank", mine > 0 ? String.valueOf(mine) : "", "gender", String.valueOf(gender(me))));
        return json("status", "1", "message", "查询成功", "data", rows);
    }

    /** The activity ranking in the rank tab: rows with liveness, the days run in the activity. */
    private JsonObject activityRankList(Map<String, String> p) {
        if (user(p.get("username")) == null) {
            return json("status", "0", "message", "用户不存在", "data", new JsonArray());
        }
        JsonArray rows = new JsonArray();
        for (Standing s : activityRanking()) {
            JsonObject row = rankRow(s, "0");
            row.addProperty("liveness", String.valueOf(s.days.size()));
            rows.add(row);
        }
        return json("status", "1", "message", "查询成功", "data", rows);
    }

    /** HuodongActivity: one page of the activity ranking and the caller's card; 打卡 = a day run. */
    private JsonObject activityRank(Map<String, String> p) {
        User me = user(p.get("username"));
        if (me == null) {
            return json("status", "0", "message", "用户不存在", "data", null);
        }
        int pageNo = Math.max(1, toInt(p.get("pageNo")));
        int pageNum = Math.max(1, toInt(p.get("pageNum")));
        List<Standing> ranking = activityRanking();
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageNum; i < Math.min(ranking.size(), pageNo * pageNum); i++) {
            page.add(activityRow(ranking.get(i), i + 1));
        }
        int mine = place(ranking, me);
        JsonObject owner = activityRow(mine > 0 ? ranking.get(mine - 1) : new Standing(me), mine);
        return json("status", "1", "message", "查询成功", "data", json("rankData", page, "ownerData", owner));
    }

    /** Users with sessions since the window's start (and in the region), most metres first. */
    private List<Standing> ranking(String m, String n, String regionName) {
        LocalDate today = LocalDate.now(CHINA);
        LocalDate from = "2".equals(n) ? today
                : "3".equals(n) ? today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                : "4".equals(n) ? today.withDayOfMonth(1) : null;
        long since = from == null ? Long.MIN_VALUE : from.atStartOfDay(CHINA).toInstant().toEpochMilli();
        List<Standing> ranking = standings(since, Long.MAX_VALUE, m, regionName);
        ranking.sort((a, b) -> Double.compare(b.metres, a.metres));
        return ranking;
    }

    /** Users with sessions in the activity's days, most days run first, then most metres. */
    private List<Standing> activityRanking() {
        long from = Instant.ofEpochMilli(started).atZone(CHINA).toLocalDate().minusDays(data.activity.startedDaysAgo)
                .atStartOfDay(CHINA).toInstant().toEpochMilli();
        List<Standing> ranking = standings(from, from + data.activity.days * 86400000L, "1", null);
        ranking.sort((a, b) -> a.days.size() != b.days.size() ? b.days.size() - a.days.size()
                : Double.compare(b.metres, a.metres));
        return ranking;
    }

    private List<Standing> standings(long from, long until, String m, String regionName) {
        Map<User, Standing> by = new LinkedHashMap<>();
        for (Session s : data.sessions) {
            User u = user(s.username);
            if (u == null || s.end < from || s.end >= until || s.distance <= 0
                    || ("2".equals(m) || "3".equals(m)) && (isEmpty(regionName)
                        || !regionName.equals(region(s, u)["2".equals(m) ? 0 : 1]))) {
                continue;
            }
            Standing st = by.computeIfAbsent(u, Standing::new);
            st.metres += s.distance;
            st.days.add(Instant.ofEpochMilli(s.end).atZone(CHINA).toLocalDate());
        }
        return new ArrayList<>(by.values());
    }

    /** Province and city of the session's trail; of the user's profile for a session on no seeded trail. */
    private String[] region(Session s, User u) {
        Trail t = trail(s.trailId);
        return t != null ? new String[] {t.province, t.city} : new String[] {u.province, u.city};
    }

    /** 1-based place of the user, 0 when not in the ranking. */
    private static int place(List<Standing> ranking, User u) {
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).user == u) {
                return i + 1;
            }
        }
        return 0;
    }

    private JsonObject rankRow(Standing s, String flag) {
        return json("user_name", s.user.nickName, "img_url", s.user.imageUrl, "total_mileage", s.km(),
                "gender", String.valueOf(gender(s.user)), "user_id", String.valueOf(s.user.id), "flag", flag);
    }

    private JsonObject activityRow(Standing s, int rank) {
        boolean today = s.days.contains(LocalDate.now(CHINA));
        return json("total_mileage", s.km(), "signNum", s.days.size(), "img_url", s.user.imageUrl,
                "user_id", String.valueOf(s.user.id), "currentSignState", today ? 1 : 0, "rank", rank,
                "nick_name", s.user.nickName, "gender", gender(s.user));
    }

    private static int gender(User u) {
        return u.gender == null ? 0 : u.gender;
    }

    // ---- points shop ----

    /**
     * JFShopFragment / JFShopActivity: the user's points and level (User.points is what can be
     * spent, User.userPoints the accumulated points that set the level) and the goods.
     */
    private JsonObject shop(Map<String, String> p) {
        User u = user(p.get("username"));
        if (u == null) {
            return json("status", "0", "message", "用户不存在");
        }
        int earned = toInt(u.userPoints);
        int current = 0;
        while (current + 1 < data.levels.size() && earned >= data.levels.get(current + 1).points) {
            current++;
        }
        Level now = data.levels.get(current);
        Level next = data.levels.get(Math.min(current + 1, data.levels.size() - 1));
        u.userLev = String.valueOf(now.lev);
        int rate = next == now ? 100 : (earned - now.points) * 100 / (next.points - now.points);
        JsonObject info = json("avai_point", String.valueOf(toInt(u.points)), "curr_lev", u.userLev,
                "next_lev", String.valueOf(next.lev), "complete_rate", String.valueOf(rate),
                "curr_point", String.valueOf(earned), "need_point", String.valueOf(Math.max(0, next.points - earned)),
                "userType", u.userType);
        JsonArray goods = new JsonArray();
        for (Goods g : data.goods) {
            goods.add(json("goodsId", g.goodsId, "goodsName", g.goodsName, "goodsPic", g.goodsPic,
                    "goodsPoint", String.valueOf(g.goodsPoint), "goodsState", goodsState(g), "belong", g.belong));
        }
        return json("status", "1", "data", info, "goods", goods);
    }

    /** CheckJfExchangeResp: isExchange "1" = this user may exchange these goods now. */
    private JsonObject checkExchange(Map<String, String> p) {
        String refusal = exchangeRefusal(user(p.get("username")), goods(p.get("goodsId")));
        return refusal == null
                ? json("status", "1", "isExchange", "1", "message", "可以兑换")
                : json("status", "1", "isExchange", "0", "message", refusal);
    }

    /** JfExchangeResp. desKey: 3DES of username + "_" + "yyyy-MM-dd HH:mm:ss", at most 5 minutes old. */
    private JsonObject exchange(Map<String, String> p) {
        User u = user(p.get("username"));
        Goods g = goods(p.get("goodsId"));
        String key = des3Decode(p.get("desKey"));
        int cut = key == null ? -1 : key.lastIndexOf('_');
        if (u == null || cut < 0 || !u.username.equals(key.substring(0, cut))) {
            return json("status", "0", "message", "校验失败");
        }
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setLenient(false);
            if (Math.abs(System.currentTimeMillis() - format.parse(key.substring(cut + 1)).getTime()) > 5 * 60 * 1000) {
                return json("status", "0", "message", "请求已过期");
            }
        } catch (java.text.ParseException e) {
            return json("status", "0", "message", "校验失败");
        }
        String refusal = exchangeRefusal(u, g);
        if (refusal != null) {
            return json("status", "0", "message", refusal);
        }
        u.points = String.valueOf(toInt(u.points) - g.goodsPoint);
        g.stock--;
        PointsEntry entry = new PointsEntry();
        entry.username = u.username;
        entry.time = System.currentTimeMillis();
        entry.source = "兑换" + g.goodsName;
        entry.value = -g.goodsPoint;
        entry.goodsId = g.goodsId;
        data.points.add(entry);
        return json("status", "1", "message", "兑换成功");
    }

    /** Why this user can't have these goods now; null if they can. One of each goods per user. */
    private String exchangeRefusal(User u, Goods g) {
        if (u == null || g == null) {
            return "用户或商品不存在";
        }
        switch (goodsState(g)) {
            case "2":
                return "商品已兑完";
            case "3":
                return "商品即将上架";
            case "4":
                return "商品已下架";
            default:
                break;
        }
        for (PointsEntry e : data.points) {
            if (u.username.equals(e.username) && g.goodsId.equals(e.goodsId)) {
                return "您已兑换过该商品";
            }
        }
        return toInt(u.points) < g.goodsPoint ? "积分不足，无法兑换" : null;
    }

    private static String goodsState(Goods g) {
        return "1".equals(g.state) && g.stock <= 0 ? "2" : g.state;
    }

    private Goods goods(String id) {
        for (Goods g : data.goods) {
            if (g.goodsId.equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** The user's points records as "source value" (for tests, while Mine's records endpoint is elsewhere). */
    public synchronized List<String> pointsRecords(String username) {
        List<String> list = new ArrayList<>();
        for (PointsEntry e : data.points) {
            if (e.username.equals(username)) {
                list.add(e.source + " " + e.value);
            }
        }
        return list;
    }

    // ---- home ----

    private static final String SIGN_SOURCE = "每日签到";
    private static final String SIGN_BONUS_SOURCE = "连续签到奖励";

    /** qry27001: the plan's recommended steps, minutes and speed for the user's daily target. */
    private JsonObject planSuggest(Map<String, String> p) {
        User u = user(p.get("username"));
        if (u == null) {
            return json("status", "0", "message", "用户不存在");
        }
        int energy = data.plans.getOrDefault(u.username, 150);
        int speed = energy <= 150 ? 6 : energy <= 300 ? 8 : 10;
        double metres = energy / kcalPerKm(u) * 1000;
        return json("status", "1", "message", "查询成功", "stepCountSuggest", String.valueOf(steps(u, metres)),
                "time", String.valueOf(Math.round(metres / 1000 / speed * 60)), "speed", String.valueOf(speed),
                "energy_target", String.valueOf(energy));
    }

    /** qry27002: today's sessions of the user against the daily target; time in minutes. */
    private JsonObject planActual(Map<String, String> p) {
        User u = user(p.get("username"));
        if (u == null) {
            return json("status", "0", "message", "用户不存在");
        }
        double metres = 0;
        long millis = 0;
        for (Session s : sessions(u.username, java.time.LocalDate.now().atStartOfDay())) {
            metres += s.distance;
            millis += s.end - s.begin;
        }
        double kcal = metres / 1000 * kcalPerKm(u);
        return json("status", "1", "message", "查询成功", "stepCountComplete", String.valueOf(steps(u, metres)),
                "time", String.valueOf(Math.round(millis / 60000.0)),
                "speed", String.format(java.util.Locale.ROOT, "%.1f", millis == 0 ? 0 : metres / 1000 / (millis / 3600000.0)),
                "percentComplete", Math.round(kcal * 100 / data.plans.getOrDefault(u.username, 150)) + "%");
    }

    /** del27001: sets the user's daily target (a positive number of kcal). */
    private JsonObject planChange(Map<String, String> p) {
        User u = user(p.get("username"));
        int energy = toInt(p.get("energy"));
        if (u == null || energy <= 0) {
            return json("status", "0", "message", u == null ? "用户不存在" : "能量值无效");
        }
        data.plans.put(u.username, energy);
        return json("status", "1", "message", "修改成功");
    }

    /** appIndexInfun: MainBean {appindexinfun:[Ad]}. */
    private JsonObject homeIndex(Map<String, String> p) {
        return json("appindexinfun", data.homeIndex);
    }

    /** GetNewsActivityListResp: the entries of the given type for the region (and those for everywhere). */
    private JsonObject newsActivities(Map<String, String> p) {
        String region = p.getOrDefault("regionName", "");
        JsonArray list = new JsonArray();
        for (JsonObject item : data.newsActivities) {
            String city = item.get("city").getAsString();
            if ((city.isEmpty() || city.equals(region)) && item.get("type").getAsString().equals(p.getOrDefault("type", "1"))) {
                JsonObject copy = item.deepCopy();
                copy.remove("city");
                copy.remove("type");
                list.add(copy);
            }
        }
        return json("state", "100", "message", "成功", "data", list);
    }

    /** qryp100001: ResultQDBean for the current month. */
    private JsonObject signInfo(Map<String, String> p) {
        User u = user(p.get("username"));
        return u == null ? noSignUser() : json("status", "1", "message", "查询成功", "data", signData(u));
    }

    /** qryp100002: today's sign-in (once a day): points, a bonus every 7th day of the month, sign state. */
    private JsonObject signIn(Map<String, String> p) {
        User u = user(p.get("username"));
        if (u == null) {
            return noSignUser();
        }
        boolean signed = signDays(u, LocalDate.now(CHINA)) > 0;
        if (!signed) {
            addPoints(u, SIGN_SOURCE, 5);
            int days = signDays(u, LocalDate.now(CHINA).withDayOfMonth(1));
            if (days % 7 == 0 && days <= 28) {
                addPoints(u, SIGN_BONUS_SOURCE, 20);
            }
        }
        return json("status", "1", "message", signed ? "今日已签到" : "签到成功", "data", signData(u));
    }

    /** An unknown name (a guest) has nothing to sign; the app reads data all the same. */
    private JsonObject noSignUser() {
        return json("status", "0", "message", "用户不存在", "data",
                json("totalMiles", "0", "totalConsum", "0", "totalSignDayNum", "0", "totalDay", "7"));
    }

    /** QdBean: metres and kcal of this month's sessions, sign-ins this month, days to the next bonus. */
    private JsonObject signData(User u) {
        double metres = 0;
        for (Session s : sessions(u.username, java.time.LocalDate.now().withDayOfMonth(1).atStartOfDay())) {
            metres += s.distance;
        }
        int days = signDays(u, LocalDate.now(CHINA).withDayOfMonth(1));
        return json("totalMiles", String.valueOf(Math.round(metres)), "totalConsum", String.valueOf(Math.round(metres / 1000 * kcalPerKm(u))),
                "totalSignDayNum", String.valueOf(days), "totalDay", String.valueOf(days >= 28 ? 0 : 7 - days % 7));
    }

    /** The user's sign-ins since the start of that day in the rankings' zone (today's: 0 or 1). */
    private int signDays(User u, LocalDate since) {
        long from = since.atStartOfDay(CHINA).toInstant().toEpochMilli();
        int days = 0;
        for (PointsEntry e : data.points) {
            days += e.username.equals(u.username) && SIGN_SOURCE.equals(e.source) && e.time >= from ? 1 : 0;
        }
        return days;
    }

    private void addPoints(User u, String source, int value) {
        PointsEntry e = new PointsEntry();
        e.username = u.username;
        e.time = System.currentTimeMillis();
        e.source = source;
        e.value = value;
        data.points.add(e);
        u.points = String.valueOf(toInt(u.points) + value);
        u.userPoints = String.valueOf(toInt(u.userPoints) + value);
    }

    /** The user's sessions that began at or after the given local time. */
    private List<Session> sessions(String username, java.time.LocalDateTime since) {
        long from = since.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<Session> found = new ArrayList<>();
        for (Session s : data.sessions) {
            if (username.equals(s.username) && s.begin >= from) {
                found.add(s);
            }
        }
        return found;
    }

    /** Running's rule of thumb: about 1.036 kcal per kg of body weight per km (60 kg if unknown). */
    private static double kcalPerKm(User u) {
        int weight = toInt(u.weight);
        return (weight > 0 ? weight : 60) * 1.036;
    }

    /** Steps for the distance at the user's step length in cm (70 if unknown). */
    private static long steps(User u, double metres) {
        int step = toInt(u.stepLength);
        return Math.round(metres * 100 / (step > 0 ? step : 70));
    }

    /** The update package at update.url's path: a zip naming the version; null for other paths. */
    private byte[] file(String path) {
        String url = data.update.url;
        if (url == null || !url.contains("://") || !path.equals(url.replaceFirst("^[a-z]+://[^/]*/+", ""))) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("META-INF/version"));
            zip.write(String.valueOf(data.update.version).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** For tests, the admin side: publishes a version (the package stays at update.url). */
    public synchronized void publishUpdate(int version, String versionText) {
        data.update.version = version;
        data.update.versionText = versionText;
    }

    // ---- sport tab ----

    /** The app's 3DES key and IV (com.ixvoto.manage.all.utils.AndroidDes3Util). */
    private static final String DES3_KEY = "3DES_KEY_PLACEHOLDER_24B";
    private static final String DES3_IV = "01234567";
    /** desKeys already accepted: each may be used once. */
    private final Set<String> usedDesKeys = new HashSet<>();

    /** ZhiDaoBiz.getCityTrailList: NearDeviceBean, state "100", data the city's trails. */
    private JsonObject cityTrails(Map<String, String> p) {
        String city = p.get("cityName");
        if (isEmpty(city)) {
            return json("state", "101", "message", "城市为空");
        }
        JsonArray list = new JsonArray();
        for (Trail t : data.trails) {
            if (city.equals(t.city)) {
                JsonObject o = gson.toJsonTree(t).getAsJsonObject();
                o.remove("nodes");
                o.addProperty("id", t.trail_id);
                list.add(o);
            }
        }
        return json("state", "100", "message", "成功", "data", list);
    }

    /** ZhiDaoBiz.getTrailNodes: DeviceMacBeanResp, data the trail's nodes {node_name, mac, ...}. */
    private JsonObject trailNodes(Map<String, String> p) {
        Trail t = trail(p.get("trailId"));
        if (t == null) {
            return json("state", "101", "message", "步道不存在");
        }
        return json("state", "100", "message", "成功", "data", t.nodes);
    }

    /**
     * ZhiDaoBiz.uploadSportData: stores a Session. desKey must be "username_yyyy-MM-dd HH:mm:ss"
     * under the app's 3DES key, not used before; times are yyyy-MM-dd HH:mm:ss.
     */
    private JsonObject uploadSession(Map<String, String> p) {
        String name = p.get("username");
        if (user(name) == null) {
            return json("status", "0", "message", "用户不存在");
        }
        String key = p.get("desKey");
        String plain = des3Decode(key);
        if (plain == null || !plain.startsWith(name + "_") || time(plain.substring(name.length() + 1)) < 0
                || usedDesKeys.contains(key)) {
            return json("status", "0", "message", "非法请求");
        }
        Trail t = trail(p.get("trail_id"));
        if (t == null) {
            return json("status", "0", "message", "步道不存在");
        }
        long begin = time(p.get("begin_time"));
        long end = time(p.get("end_time"));
        double length;
        try {
            length = Double.parseDouble(p.get("trail_length"));
        } catch (NumberFormatException | NullPointerException e) {
            length = -1;
        }
        if (begin < 0 || end < begin || length < 0) {
            return json("status", "0", "message", "运动数据有误");
        }
        usedDesKeys.add(key);
        Session s = new Session();
        s.username = name;
        s.trailId = t.trail_id;
        s.trailName = t.trail_name;
        s.distance = length;
        s.begin = begin;
        s.end = end;
        s.startNode = p.get("s_node_name");
        s.endNode = p.get("e_node_name");
        data.sessions.add(s);
        return json("status", "1", "message", "上传成功");
    }

    /** The stored sessions as JSON, for the tests. */
    public synchronized String sessionsJson() {
        return gson.toJson(data.sessions);
    }

    private Trail trail(String id) {
        for (Trail t : data.trails) {
            if (t.trail_id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** yyyy-MM-dd HH:mm:ss in this zone as epoch ms; -1 if it is not one. */
    private static long time(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setLenient(false);
        try {
            return text == null || text.length() != 19 ? -1 : format.parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** DESede/CBC/PKCS5Padding of Base64 text; null if it is not one under the app's key. */
    private static String des3Decode(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(DES3_KEY.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(DES3_IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    // ---- mine ----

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
            int place = place(ranking(String.valueOf(i / 3 + 1), String.valueOf(4 - i % 3),
                    i / 3 == 0 ? null : i / 3 == 1 ? province : city), u);
            boolean medal = place >= 1 && place <= 10;
            list.add(json("flag" + (i + 1), medal ? "1" : "0",
                    areas[i / 3] + "_wide_" + periods[i % 3], medal ? String.valueOf(place) : "0"));
        }
        return json("status", "1", "message", "查询成功", "data", list);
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

    /** For tests: the user's sign-ins as if made that many days earlier. */
    public synchronized void signInsEarlier(String username, int days) {
        for (PointsEntry e : data.points) {
            if (e.username.equals(username) && SIGN_SOURCE.equals(e.source)) {
                e.time -= days * 86400000L;
            }
        }
    }

    /** An uploaded session (the sport tab's upload endpoint records the same); for tests. */
    public synchronized void addSession(String username, String trailName, double metres, long begin, long end) {
        Session s = new Session();
        s.username = username;
        for (Trail t : data.trails) {
            s.trailId = t.trail_name.equals(trailName) ? t.trail_id : s.trailId;
        }
        s.trailName = trailName;
        s.distance = metres;
        s.begin = begin;
        s.end = end;
        data.sessions.add(s);
    }


    // ---- articles, coaches, competitions, news and activities ----

    /** CommonListActivity, JSZX/KXDL fragments: {result,message,data:{results:[article]}}, one page. */
    private JsonObject articlePage(Map<String, String> p) {
        List<Article> all = data.articles.get(p.get("categoryId"));
        List<Article> page = page(all == null ? new ArrayList<Article>() : all, p);
        return json("result", "1", "message", "成功", "data", json("results", page));
    }

    /** JiaoLianListActivity: {result,message,data:[{id,sex,name,items}]}; items filters by item. */
    private JsonObject coachPage(Map<String, String> p) {
        String item = p.get("items");
        List<Coach> found = new ArrayList<>();
        for (Coach c : data.coaches) {
            if (isEmpty(item) || (c.items != null && c.items.contains(item))) {
                found.add(c);
            }
        }
        JsonArray rows = new JsonArray();
        for (Coach c : page(found, p)) {
            rows.add(json("id", c.id, "sex", c.sex, "name", c.name, "items", c.items));
        }
        return json("result", "1", "message", "成功", "data", rows);
    }

    /** JiaoLianDetailActivity: {result,message,entity:{...}}. */
    private JsonObject coach(Map<String, String> p) {
        for (Coach c : data.coaches) {
            if (c.id.equals(p.get("id"))) {
                return json("result", "1", "message", "成功", "entity", c);
            }
        }
        return json("result", "0", "message", "没有该教练", "entity", new JsonObject());
    }

    /** SaiShiListActivity: {result,message,data:{results:[competition]}}. */
    private JsonObject competitionPage(Map<String, String> p) {
        return json("result", "1", "message", "成功", "data", json("results", page(data.competitions, p)));
    }

    /** MoreNewsActivity: {code:"1",message,data:[{image,title,num,info_id,info_type,is_over}]} by type and city. */
    private JsonObject newsPage(Map<String, String> p) {
        String type = p.get("type");
        String region = p.get("regionName");
        boolean anyRegion = isEmpty(region) || "null".equals(region);
        List<NewsItem> found = new ArrayList<>();
        for (NewsItem n : data.news) {
            if ((isEmpty(type) || type.equals(n.info_type))
                    && (anyRegion || isEmpty(n.region) || n.region.equals(region))) {
                found.add(n);
            }
        }
        JsonArray rows = new JsonArray();
        for (NewsItem n : page(found, p)) {
            rows.add(json("image", n.image, "title", n.title, "num", n.num, "info_id", n.info_id,
                    "info_type", n.info_type, "is_over", n.is_over));
        }
        return json("code", "1", "message", "成功", "data", rows);
    }

    /** DetailActivity: {code:"000",data:{title,description,info_type,ntype,stime,etime}}; a read counts for an article. */
    private JsonObject newsDetail(Map<String, String> p) {
        NewsItem n = newsItem(p.get("infoid"));
        if (n == null) {
            return json("code", "001", "message", "信息不存在");
        }
        if ("0".equals(n.info_type)) {
            n.num = String.valueOf(toInt(n.num) + 1);
        }
        return json("code", "000", "message", "成功", "data", json("title", n.title,
                "description", n.description, "info_type", n.info_type, "ntype", n.ntype,
                "stime", n.stime, "etime", n.etime));
    }

    /** DetailActivity.toJoin: records the sign-up; {status,message}. */
    private JsonObject signUp(Map<String, String> p) {
        String name = p.get("username");
        NewsItem n = newsItem(p.get("activityID"));
        if (user(name) == null) {
            return json("status", "0", "message", "请先注册");
        }
        if (n == null || !"1".equals(n.info_type)) {
            return json("status", "0", "message", "活动不存在");
        }
        if ("0".equals(n.is_over)) {
            return json("status", "0", "message", "活动已结束");
        }
        for (SignUp s : data.signUps) {
            if (s.username.equals(name) && s.activityId.equals(n.info_id)) {
                return json("status", "0", "message", "您已报名该活动");
            }
        }
        SignUp s = new SignUp();
        s.username = name;
        s.activityId = n.info_id;
        s.beginTime = p.get("begin_time");
        s.endTime = p.get("end_time");
        s.sortType = p.get("sort_type");
        s.time = System.currentTimeMillis();
        data.signUps.add(s);
        n.num = String.valueOf(toInt(n.num) + 1);
        return json("status", "1", "message", "报名成功");
    }

    private NewsItem newsItem(String id) {
        for (NewsItem n : data.news) {
            if (n.info_id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    /** The rows of page "page" (from 1) of "pagesize" (10 if not given). */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = Math.max(1, toInt(p.get("page")));
        int size = toInt(p.get("pagesize"));
        if (size <= 0) {
            size = 10;
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }


    // ---- health tools ----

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
                "user_lev", u.userLev, "user_points", u.userPoints, "user_sign", signDays(u, LocalDate.now(CHINA)) > 0 ? "1" : "0",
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
            byte[] file = file(path);
            if (file != null) {
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, file.length);
                ex.getResponseBody().write(file);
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
