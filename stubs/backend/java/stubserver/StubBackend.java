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
        // issue 10: articles by categoryId, coaches, competitions, news and activities, sign-ups
        Map<String, List<Article>> articles = new HashMap<>();
        List<Coach> coaches = new ArrayList<>();
        List<Competition> competitions = new ArrayList<>();
        List<NewsItem> news = new ArrayList<>();
        List<SignUp> signUps = new ArrayList<>();
        /** The home tiles (MainBean.appindexinfun): 0-3 event grid, 4 ticker ('#'-separated), 5-7 life grid. */
        JsonArray appIndexInfun = new JsonArray();
    }

    // ---- issue 10: seed shapes, fields named as the app reads them ----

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
        // issue 10: articles, coaches, competitions, news and activities (+ the home tiles)
        routes.put("app_mobile/appIndexInfun.jhtml", this::appIndex);
        routes.put("app_mobile/articlePage.jhtml", this::articlePage);
        routes.put("app_mobile/instructorPage.jhtml", this::coachPage);
        routes.put("app_mobile/instructor.jhtml", this::coach);
        routes.put("app_mobile/compPage.jhtml", this::competitionPage);
        routes.put("tapi/data/qry11013.action", this::newsPage);
        routes.put("tapi/data/qry11014.action", this::newsDetail);
        routes.put("tapi/del02003.action", this::signUp);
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

    // ---- issue 10 ----

    /** MainFragment.getMainData: MainBean {appindexinfun:[{image,intro,articleName}]}. */
    private JsonObject appIndex(Map<String, String> p) {
        return json("appindexinfun", data.appIndexInfun);
    }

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
