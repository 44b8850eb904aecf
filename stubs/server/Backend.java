package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StubServer.Refusal;
import server.StubServer.Reply;
import server.StubServer.Req;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The stub backend's state and endpoint logic (see StubServer), all in memory: users by phone
 * with SMS codes and tokens, registration and profile, the face-attribute stand-in, avatar and
 * album images, match settings, tags, reports, block, account deletion, commodities and pay
 * orders (never paid), the version, voice clips and the web pages. Matching holds the match
 * queue. Every method runs under the server's lock.
 */
final class Backend {

    static final String OK = "0000", UNCOMPLETED = "0001", BAD_TOKEN = "3001", TOAST = "3002", FAIL = "4000",
            NEED_VIP = "8000";
    static final int CODE_LENGTH = 6;
    static final long CODE_TTL_MS = 5 * 60_000L, ONLINE_MS = 5 * 60_000L;
    /** The app's own fallback location, kept until a user sends one. */
    static final String DEFAULT_LAT = "39.91095", DEFAULT_LON = "116.403981";
    /**
     * The app version this server offers, and its package once one is released
     * (StubServer.release); until then downloadUrl is empty.
     */
    String version = "1.0.0";
    byte[] apk;

    record Media(String type, byte[] bytes) {
    }

    record Picture(int id, String path, String file) {
    }

    record Code(String code, long time, boolean used) {
    }

    record Commodity(String id, String name, String price, boolean checked) {
    }

    /** Match preferences, serialized as they are (the fields of the app's SetBean that it reads). */
    static final class Settings {
        String voiceEffect = "1", tags = "", age = "18-40", height = "", income = "", education = "0",
                maritalStatus = "0", bodily = "0", job = "";
    }

    static final class User {
        final int id;
        final String phone;
        final String imSig;
        String token, nickName, sex, faceSex, birthday, job, income, portrait, signature, height, weight;
        String lat = DEFAULT_LAT, lon = DEFAULT_LON, education = "0", maritalStatus = "0", bodily = "0", tags = "";
        /** "0" = not VIP. Nothing raises it: pay orders are never paid. */
        String vipLevel = "0";
        boolean registered;
        final Settings settings = new Settings();
        final List<Picture> album = new ArrayList<>();
        final Set<Integer> blocked = new HashSet<>();
        /** friend id -> since when (ms). */
        final Map<Integer, Long> friends = new LinkedHashMap<>();
        long lastSeen = System.currentTimeMillis();
        LocalDate joinDay;
        int joinsUsed;

        User(int id, String phone, String imSig) {
            this.id = id;
            this.phone = phone;
            this.imSig = imSig;
        }

        /** Registered and has an avatar; until then the app gets "0001". */
        boolean complete() {
            return registered && portrait != null;
        }
    }

    static final List<Commodity> COMMODITIES = List.of(
            new Commodity("1", "1个月", "30", false),
            new Commodity("2", "3个月", "68", true),
            new Commodity("3", "12个月", "198", false));

    final Matching matching = new Matching(this);
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<Integer, User> byId = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Set<String> tagPool = new LinkedHashSet<>(
            List.of("旅行", "美食", "电影", "音乐", "健身", "摄影", "读书", "游戏", "宠物", "运动"));
    private int nextUserId = 10001, nextImage = 1, nextPicture = 1, nextOrder = 1;

    // ---- sign-in -------------------------------------------------------------------------------

    String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code();
    }

    User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    User user(int id) {
        return byId.get(id);
    }

    /** The user whose id is this text, or null. */
    private User user(String id) {
        return id != null && id.matches("\\d{1,9}") ? byId.get(Integer.parseInt(id)) : null;
    }

    Iterable<User> users() {
        return byId.values();
    }

    Reply welcome() {
        long online = byId.values().stream().filter(this::online).count();
        return Reply.ok(obj("count", String.valueOf(online)));
    }

    /** SMS gateway stand-in: a fresh random code per phone, printed to the log. */
    Reply send(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Reply.fail(TOAST, "请输入正确的手机号");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(random.nextInt(10));
        }
        codes.put(phone, new Code(code.toString(), System.currentTimeMillis(), false));
        System.out.println("SMS code for " + phone + ": " + code);
        return Reply.ok("验证码已发送");
    }

    /**
     * A right, unused code (5 minutes) signs the phone in, creating its user, with a new token
     * (the old one stops working); "0001" until the profile is complete.
     */
    Reply login(String phone, String code) {
        Code sent = phone == null ? null : codes.get(phone);
        if (sent == null || sent.used() || !sent.code().equals(code)
                || System.currentTimeMillis() - sent.time() > CODE_TTL_MS) {
            return Reply.fail(TOAST, "验证码错误或已过期");
        }
        codes.put(phone, new Code(sent.code(), sent.time(), true));
        User u = byPhone.get(phone);
        if (u == null) {
            u = new User(nextUserId++, phone, hex(16));
            byPhone.put(phone, u);
            byId.put(u.id, u);
        }
        if (u.token != null) {
            byToken.remove(u.token);
        }
        u.token = hex(16);
        byToken.put(u.token, u);
        u.lastSeen = System.currentTimeMillis();
        return new Reply(u.complete() ? OK : UNCOMPLETED, obj("token", u.token), null);
    }

    Reply loginByToken(User u, Req r) {
        location(u, r);
        if (!u.complete()) {
            return new Reply(UNCOMPLETED, obj("token", u.token), null);
        }
        return Reply.ok(self(u));
    }

    Reply register(User u, Req r) {
        if (u.complete()) {
            return Reply.fail(TOAST, "已完成注册");
        }
        String nickName = nickName(r.p("nickName"));
        String sex = r.p("sex");
        if (!"1".equals(sex) && !"2".equals(sex)) {
            throw new Refusal(TOAST, "请选择性别");
        }
        LocalDate birthday = adultBirthday(r.p("birthdayStr"));
        String job = need(r.p("job"), "请选择职业");
        u.nickName = nickName;
        u.sex = sex;
        u.birthday = birthday.toString();
        u.job = job;
        u.income = r.p("income");
        location(u, r);
        u.registered = true;
        return Reply.ok(self(u));
    }

    /** lat and lon, when both are numbers, place the user (for distances). */
    private void location(User u, Req r) {
        if (isNumber(r.p("lat")) && isNumber(r.p("lon"))) {
            u.lat = r.p("lat");
            u.lon = r.p("lon");
        }
    }

    // ---- face and pictures ---------------------------------------------------------------------

    /** type "1": face for the sex check; type "2": avatar, refused with "4000" unless it decodes. */
    Reply upload(User u, Req r) {
        BufferedImage image = image(r, "img");
        switch (String.valueOf(r.p("type"))) {
            case "1":
                if (image == null) {
                    return Reply.fail(TOAST, "未识别到人脸，请重试");
                }
                u.faceSex = faceSex(image);
                return Reply.ok(self(u));
            case "2":
                if (image == null) {
                    return Reply.fail(FAIL, "请上传本人头像");
                }
                u.portrait = store(image, r.base);
                return Reply.ok(self(u));
            default:
                return Reply.fail(TOAST, "未知的上传类型");
        }
    }

    /**
     * Face-attribute stand-in (no face service here), derived from the picture's luminance
     * (0.299 R + 0.587 G + 0.114 B): a flat picture (standard deviation under 8 of 255) shows
     * nothing, "0" (undecided); otherwise a mean under 128 gives "1" (male), 128 or more "2"
     * (female).
     */
    static String faceSex(BufferedImage image) {
        int stepX = Math.max(1, image.getWidth() / 200), stepY = Math.max(1, image.getHeight() / 200);
        double sum = 0, squares = 0;
        int n = 0;
        for (int y = 0; y < image.getHeight(); y += stepY) {
            for (int x = 0; x < image.getWidth(); x += stepX) {
                int rgb = image.getRGB(x, y);
                double l = 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
                sum += l;
                squares += l * l;
                n++;
            }
        }
        double mean = sum / n;
        double deviation = Math.sqrt(Math.max(0, squares / n - mean * mean));
        return deviation < 8 ? "0" : mean < 128 ? "1" : "2";
    }

    /** The image in field `name`, Base64 text (line breaks allowed); null when there is none or it does not decode. */
    static BufferedImage image(Req r, String name) {
        if (r.p(name) == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(r.p(name).trim())));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Keeps the image as PNG under img/ and returns its address. */
    private String store(BufferedImage image, String base) {
        BufferedImage argb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        argb.getGraphics().drawImage(image, 0, 0, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(argb, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String file = (nextImage++) + ".png";
        images.put(file, png.toByteArray());
        return base + "img/" + file;
    }

    Reply small(User u) {
        JsonArray paths = new JsonArray();
        u.album.stream().limit(4).forEach(p -> paths.add(p.path()));
        return Reply.ok(obj("count", String.valueOf(u.album.size()), "pictures", paths));
    }

    Reply pictures(User u) {
        JsonArray list = new JsonArray();
        for (Picture p : u.album) {
            list.add(obj("id", String.valueOf(p.id()), "path", p.path()));
        }
        return Reply.ok(list);
    }

    Reply addPicture(User u, Req r) {
        BufferedImage image = image(r, "baseImg");
        if (image == null) {
            return Reply.fail(TOAST, "图片无法识别");
        }
        String path = store(image, r.base);
        u.album.add(new Picture(nextPicture++, path, path.substring(path.lastIndexOf('/') + 1)));
        return Reply.ok("上传成功");
    }

    Reply deletePicture(User u, String id) {
        for (Picture p : u.album) {
            if (String.valueOf(p.id()).equals(id)) {
                u.album.remove(p);
                images.remove(p.file());
                return Reply.ok("删除成功");
            }
        }
        return Reply.fail(TOAST, "图片不存在");
    }

    // ---- profile, settings, tags ---------------------------------------------------------------

    Reply userHome(User viewer, String id) {
        User u = user(id);
        if (u == null) {
            return Reply.fail(TOAST, "用户不存在");
        }
        JsonObject home = u == viewer ? own(u) : profile(u);
        JsonArray pictures = new JsonArray();
        if (u.portrait != null) {
            pictures.add(obj("path", u.portrait));
        }
        u.album.forEach(p -> pictures.add(obj("path", p.path())));
        home.add("pictureList", pictures);
        // sjrz phone (every account signs in by SMS), zszp real photo (avatar accepted); real name,
        // education and occupation are never verified here.
        home.add("authenticationFlag", obj("sjrz", true, "smrz", false, "xlrz", false, "zszp", u.portrait != null,
                "zyrz", false));
        return Reply.ok(home);
    }

    Reply edit(User u, Req r) {
        String nickName = r.p("nickName") == null ? u.nickName : nickName(r.p("nickName"));
        String birthday = r.p("birthdayStr") == null ? u.birthday : adultBirthday(r.p("birthdayStr")).toString();
        String height = number(r.p("height"), 100, 250, "身高", u.height);
        String weight = number(r.p("weight"), 20, 300, "体重", u.weight);
        String education = number(r.p("education"), 0, 4, "学历", u.education);
        String maritalStatus = number(r.p("maritalStatus"), 0, 4, "婚姻状况", u.maritalStatus);
        u.nickName = nickName;
        u.birthday = birthday;
        u.height = height;
        u.weight = weight;
        u.education = education;
        u.maritalStatus = maritalStatus;
        u.signature = or(r.p("signature"), u.signature);
        u.job = or(r.p("job"), u.job);
        u.income = or(r.p("income"), u.income);
        u.tags = or(r.p("tags"), u.tags);
        return Reply.ok("保存成功");
    }

    Reply settings(User u) {
        return Reply.ok(gson.toJsonTree(u.settings));
    }

    Reply saveSettings(User u, Req r) {
        Settings s = u.settings;
        String voiceEffect = number(r.p("voiceEffect"), 0, 1, "声音特效", s.voiceEffect);
        String age = range(r.p("age"), 18, 99, "年龄", s.age);
        String height = range(r.p("height"), 100, 250, "身高", s.height);
        String education = number(r.p("education"), 0, 4, "学历", s.education);
        String maritalStatus = number(r.p("maritalStatus"), 0, 4, "婚姻状况", s.maritalStatus);
        String bodily = number(r.p("bodily"), 0, 3, "体型", s.bodily);
        s.voiceEffect = voiceEffect;
        s.age = age;
        s.height = height;
        s.education = education;
        s.maritalStatus = maritalStatus;
        s.bodily = bodily;
        s.job = or(r.p("job"), s.job);
        s.income = or(r.p("income"), s.income);
        s.tags = or(r.p("tags"), s.tags);
        return Reply.ok(gson.toJsonTree(s));
    }

    /** A new tag joins the catalogue the recommendations come from. */
    Reply addTag(User u, String text) {
        String tag = need(text, "请输入标签");
        if (tag.length() > 10 || tag.contains(",")) {
            return Reply.fail(TOAST, "标签最多10个字，且不能含逗号");
        }
        tagPool.add(tag);
        return Reply.ok("添加成功");
    }

    /**
     * Catalogue tags the user doesn't have yet (in the match settings for the AI assistant, in
     * the profile otherwise), most used by all users first, at most 10.
     */
    Reply recommend(User u, boolean forSettings) {
        Set<String> own = split(forSettings ? u.settings.tags : u.tags);
        Map<String, Long> uses = new HashMap<>();
        for (String tag : tagPool) {
            uses.put(tag, byId.values().stream().filter(o -> split(o.tags).contains(tag)
                    || split(o.settings.tags).contains(tag)).count());
        }
        JsonArray list = new JsonArray();
        tagPool.stream().filter(t -> !own.contains(t))
                .sorted(Comparator.comparing(uses::get).reversed()).limit(10)
                .forEach(t -> list.add(obj("text", t)));
        return Reply.ok(list);
    }

    // ---- reports, block, account deletion ------------------------------------------------------

    /** type "1" block, "2" report (logged), "3" delete one's own account. */
    Reply report(User u, Req r) {
        User target = user(r.p("toUserId"));
        switch (String.valueOf(r.p("type"))) {
            case "1":
                if (target == null || target == u) {
                    return Reply.fail(TOAST, "用户不存在");
                }
                u.blocked.add(target.id);
                return Reply.ok("已拉黑");
            case "2":
                if (target == null || target == u) {
                    return Reply.fail(TOAST, "用户不存在");
                }
                String description = need(r.p("description"), "请选择举报原因");
                System.out.println("Report from " + u.id + " about " + target.id + ": " + description);
                return Reply.ok("举报成功");
            case "3":
                if (target != u) {
                    return Reply.fail(TOAST, "只能注销自己的账号");
                }
                byId.remove(u.id);
                byPhone.remove(u.phone);
                byToken.remove(u.token);
                matching.forget(u);
                return Reply.ok("账号已注销");
            default:
                return Reply.fail(TOAST, "未知的类型");
        }
    }

    // ---- VIP: commodities and orders (billing stand-in) ----------------------------------------

    Reply commodities(User u) {
        JsonArray list = new JsonArray();
        COMMODITIES.forEach(c -> list.add(obj("id", c.id(), "name", c.name(), "price", c.price(), "checked", c.checked())));
        return Reply.ok(list);
    }

    /**
     * Billing stand-in: the order is numbered and logged, but there is no merchant account, so the
     * payment request carries no app id or signature and the order is never paid.
     */
    Reply order(User u, String commodityId) {
        Commodity c = COMMODITIES.stream().filter(x -> x.id().equals(commodityId)).findFirst().orElse(null);
        if (c == null) {
            return Reply.fail(TOAST, "商品不存在");
        }
        String id = "QY" + (nextOrder++);
        System.out.println("Order " + id + " for user " + u.id + ": " + c.name() + " " + c.price() + " (unpaid)");
        return Reply.ok(obj("appId", "", "partnerid", "", "prepayid", id, "nonceStr", hex(8),
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", ""));
    }

    /** No order is ever paid, so the user comes back as before (vipLevel "0"). */
    Reply payStatus(User u) {
        return Reply.ok(self(u));
    }

    // ---- version, voice clips, web pages, images -----------------------------------------------

    Reply version(User u, String base) {
        return Reply.ok(obj("version", version,
                "downloadUrl", apk == null ? "" : base + "apk/qiyu-" + version + ".apk"));
    }

    Reply speak(User u, Req r) {
        String tag = need(r.p("tag"), "缺少tag");
        return new Reply(OK, null, voiceUrl(r.base, tag));
    }

    static String voiceUrl(String base, String tag) {
        return base + "voice/" + URLEncoder.encode(tag, StandardCharsets.UTF_8).replace("+", "%20") + ".wav";
    }

    private static final Map<String, String[]> PAGES = Map.of(
            "YHXY", new String[]{"用户协议", "欢迎使用本应用。注册即表示你已年满18岁，提供的资料真实，"
                    + "并遵守法律法规和社区规范，不发布骚扰、欺诈或违法内容。违反规范的账号可能被限制或注销。"},
            "YSXY", new String[]{"隐私政策", "我们收集你的手机号、资料、照片和位置，用于登录、匹配和展示距离。"
                    + "你可以在“账号管理”中注销账号，注销后你的资料将被删除。"},
            "announcement", new String[]{"常见问题", "收不到验证码？请确认手机号正确，稍后点击“重新获取”。"
                    + "匹配次数每天有限，次日恢复。视频通话需要开启相机和麦克风权限。"});

    /** GET of a web page, an uploaded image, a voice clip or the released package; else null. */
    Media media(Req r) {
        if (!"GET".equals(r.method)) {
            return null;
        }
        String[] page = PAGES.get(r.path);
        if (page != null) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head>"
                    + "<body><h1>" + page[0] + "</h1><p>" + page[1] + "</p></body></html>";
            return new Media("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        if (r.path.startsWith("img/") && images.containsKey(r.path.substring(4))) {
            return new Media("image/png", images.get(r.path.substring(4)));
        }
        if (apk != null && r.path.equals("apk/qiyu-" + version + ".apk")) {
            return new Media("application/vnd.android.package-archive", apk);
        }
        if (r.path.startsWith("voice/") && r.path.endsWith(".wav")) {
            return new Media("audio/wav", tone(r.path.substring(6, r.path.length() - 4)));
        }
        return null;
    }

    /**
     * Voice clips stand in for recorded prompts: 0.6 s of a tone, 8 kHz 16-bit mono WAV, its
     * pitch 300 + (hash of the tag mod 600) Hz, so each tag sounds different.
     */
    static byte[] tone(String tag) {
        int rate = 8000, samples = rate * 6 / 10;
        double hz = 300 + Math.floorMod(tag.hashCode(), 600);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            double fade = Math.min(1, Math.min(i, samples - i) / 400.0);
            wav.putShort((short) (8000 * fade * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return wav.array();
    }

    // ---- user shapes ---------------------------------------------------------------------------

    /** What every user shows: the fields both the signed-in user and a profile page read. */
    private JsonObject profile(User u) {
        LocalDate birthday = u.birthday == null ? null : LocalDate.parse(u.birthday);
        return obj("id", String.valueOf(u.id), "nickName", u.nickName, "portrait", u.portrait,
                "signature", u.signature, "sex", u.sex != null ? u.sex : u.faceSex != null ? u.faceSex : "0",
                "age", birthday == null ? null : String.valueOf(Period.between(birthday, LocalDate.now()).getYears()),
                "constellation", birthday == null ? null : constellation(birthday),
                "height", u.height, "education", u.education, "maritalStatus", u.maritalStatus, "bodily", u.bodily,
                "job", u.job, "income", u.income, "tags", u.tags, "lon", u.lon, "lat", u.lat);
    }

    /** The profile with the fields only its own user reads (kept by the app as the signed-in user). */
    private JsonObject own(User u) {
        JsonObject o = profile(u);
        addAll(o, obj("tencentIMSig", u.imSig, "vipLevel", u.vipLevel, "faceSex", u.faceSex,
                "birthday", u.birthday, "weight", u.weight));
        return o;
    }

    /**
     * The signed-in user (loginByToken, register, upload, payStatus). No pictureList or
     * authenticationFlag here: the app's flat bean reads those as text.
     */
    private JsonObject self(User u) {
        JsonObject o = own(u);
        addAll(o, obj("token", u.token, "settings", gson.toJsonTree(u.settings)));
        return o;
    }

    /** A row of the friends / retrieve lists, as seen by `viewer`. */
    JsonObject listUser(User u, User viewer, long since, int messageLimit) {
        return obj("userId", String.valueOf(u.id), "nickName", u.nickName, "portrait", u.portrait,
                "distance", distance(viewer, u), "timeAgo", timeAgo(since), "online", online(u) ? 1 : 0,
                "messageLimit", messageLimit);
    }

    boolean online(User u) {
        return System.currentTimeMillis() - u.lastSeen < ONLINE_MS;
    }

    /** Neither has blocked the other. */
    boolean canMeet(User a, User b) {
        return a != b && !a.blocked.contains(b.id) && !b.blocked.contains(a.id);
    }

    /** Great-circle distance as the app shows it: "850m" or "12.3km". */
    static String distance(User a, User b) {
        double lat1 = Math.toRadians(Double.parseDouble(a.lat)), lat2 = Math.toRadians(Double.parseDouble(b.lat));
        double dLon = Math.toRadians(Double.parseDouble(b.lon) - Double.parseDouble(a.lon));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        double meters = 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
        return meters < 1000 ? Math.round(meters) + "m" : String.format("%.1fkm", meters / 1000);
    }

    static String timeAgo(long since) {
        long s = Math.max(0, (System.currentTimeMillis() - since) / 1000);
        return s < 60 ? "刚刚" : s < 3600 ? s / 60 + "分钟前" : s < 86400 ? s / 3600 + "小时前" : s / 86400 + "天前";
    }

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** The day of each month on which the next sign begins. */
    private static final int[] CUSPS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    static String constellation(LocalDate d) {
        int m = d.getMonthValue();
        return SIGNS[d.getDayOfMonth() < CUSPS[m - 1] ? m - 1 : m];
    }

    // ---- small helpers -------------------------------------------------------------------------

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object v = keysAndValues[i + 1];
            if (v instanceof JsonElement e) {
                o.add(key, e);
            } else if (v instanceof Number n) {
                o.addProperty(key, n);
            } else if (v instanceof Boolean b) {
                o.addProperty(key, b);
            } else if (v != null) {
                o.addProperty(key, v.toString());
            }
        }
        return o;
    }

    private static void addAll(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static String need(String value, String message) {
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal(TOAST, message);
        }
        return value.trim();
    }

    private static String or(String value, String old) {
        return value != null ? value : old;
    }

    private static String nickName(String value) {
        String nick = need(value, "请输入昵称");
        if (nick.length() > 16) {
            throw new Refusal(TOAST, "昵称最多16个字");
        }
        return nick;
    }

    private static LocalDate adultBirthday(String value) {
        LocalDate d;
        try {
            d = LocalDate.parse(need(value, "请选择生日"));
        } catch (DateTimeParseException e) {
            throw new Refusal(TOAST, "生日格式不正确");
        }
        if (Period.between(d, LocalDate.now()).getYears() < 18) {
            throw new Refusal(TOAST, "未满18岁不能使用");
        }
        return d;
    }

    /** null keeps `old`; otherwise a whole number in [lo, hi]. */
    private static String number(String value, int lo, int hi, String what, String old) {
        if (value == null) {
            return old;
        }
        if (!value.matches("\\d{1,4}") || Integer.parseInt(value) < lo || Integer.parseInt(value) > hi) {
            throw new Refusal(TOAST, what + "不正确");
        }
        return value;
    }

    /** null keeps `old`; "" clears; otherwise "a-b" with lo <= a <= b <= hi. */
    private static String range(String value, int lo, int hi, String what, String old) {
        if (value == null || value.isEmpty()) {
            return value == null ? old : "";
        }
        String[] ends = value.split("-");
        if (ends.length != 2) {
            throw new Refusal(TOAST, what + "不正确");
        }
        int a = Integer.parseInt(number(ends[0], lo, hi, what, null));
        int b = Integer.parseInt(number(ends[1], lo, hi, what, null));
        if (a > b) {
            throw new Refusal(TOAST, what + "不正确");
        }
        return value;
    }

    private static boolean isNumber(String value) {
        return value != null && value.matches("-?\\d{1,3}(\\.\\d+)?");
    }

    private static Set<String> split(String tags) {
        Set<String> set = new LinkedHashSet<>();
        if (tags != null) {
            for (String t : tags.split(",")) {
                if (!t.trim().isEmpty()) {
                    set.add(t.trim());
                }
            }
        }
        return set;
    }
}
