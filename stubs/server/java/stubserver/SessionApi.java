package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Login, register and find-password endpoints (the app's sub-session API), the risk check with
 * its image captcha, and third-party (WeChat) login.
 *
 * State per server: risk-check sessions (with the captcha text when one is asked for), SMS codes
 * by ssid, failed logins per user name, and the accounts made by third-party logins. SMS codes go
 * to the outbox addressed to the mobile ("sms REGISTER" / "sms FIND_PASSWORD"); captcha texts go
 * to it addressed to the user name of the check ("captcha LOGIN" / "captcha REGISTER").
 *
 * Data file sections: "accounts" (seed users: userName, a plain password, which is hashed here as
 * the app hashes it, and optional profile fields) and "sessionConfig" (loginCaptchaAfterFailures,
 * registerNeedsCaptcha, smsCodeMinutes).
 */
public class SessionApi {

    public static final String SECURE_CHECK = "/neptune/sub_user/secure_check/v1";
    public static final String IMAGE_CODE_CHECK = "/neptune/sub_user/image_code/check/v1";
    public static final String ACCOUNT_CHECK = "/neptune/sub_user/account/check/v1";
    public static final String VERIFY_CODE_SEND = "/neptune/sub_user/verify_code/send/v1";
    public static final String VERIFY_CODE_CHECK = "/neptune/sub_user/verify_code/check/v1";
    public static final String REGISTER = "/neptune/sub_user/register/v1";
    public static final String LOGIN = "/neptune/sub_user/login/v1";
    public static final String RESET_PASSWORD = "/neptune/sub_user/password/reset/v1";
    public static final String THIRD_LOGIN = "/neptune/user/third_login/v1";

    /** The app's verificationType values (strings verify_type_register / verify_type_find_pwd). */
    static final String TYPE_REGISTER = "REGISTER";
    static final String TYPE_FIND_PASSWORD = "FIND_PASSWORD";

    /** How long a checked SMS code stays usable for the register or reset step. */
    private static final long CHECKED_CODE_MS = 30 * 60 * 1000L;

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MD5_HEX = Pattern.compile("^[0-9a-fA-F]{32}$");

    /** A risk-check session: the answer of one secure check. */
    static class Fds {
        final String sessionId = newId();
        final String checkType;
        final String userName;
        final boolean needCheck;
        /** The captcha text, when needCheck. */
        final String captcha;
        /** Set on the session the image-code check issues after a right captcha. */
        final boolean verified;

        Fds(String checkType, String userName, boolean needCheck, String captcha, boolean verified) {
            this.checkType = checkType;
            this.userName = userName;
            this.needCheck = needCheck;
            this.captcha = captcha;
            this.verified = verified;
        }

        boolean captchaMatches(String typed) {
            return captcha != null && typed != null && captcha.equalsIgnoreCase(typed.trim());
        }
    }

    /** An SMS code sent under an ssid. */
    static class Sms {
        final String mobile;
        final String type;
        final String code;
        final long sentAt = System.currentTimeMillis();
        long checkedAt;

        Sms(String mobile, String type, String code) {
            this.mobile = mobile;
            this.type = type;
            this.code = code;
        }

        boolean usable(String mobile, String type, String code) {
            // A code serves register or reset only after checkVerifyCode has set checkedAt, and
            // then for 30 minutes from that check. smsCodeMinutes (5 by default) limits only the
            // check itself, so a code checked at minute 4 stays usable until minute 34.
            return checkedAt > 0 && System.currentTimeMillis() - checkedAt <= CHECKED_CODE_MS
                    && this.mobile.equals(mobile) && this.type.equals(type) && this.code.equals(code);
        }
    }

    private final ApiServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Fds> fds = new ConcurrentHashMap<>();
    private final Map<String, Sms> sms = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /** "loginType:third id" to user id */
    private final Map<String, String> thirdAccounts = new ConcurrentHashMap<>();
    private final int captchaAfterFailures;
    private final boolean registerNeedsCaptcha;
    private final long smsValidMs;

    private SessionApi(ApiServer server) {
        this.server = server;
        JsonObject config = server.data().has("sessionConfig") ? server.data().getAsJsonObject("sessionConfig") : new JsonObject();
        captchaAfterFailures = config.has("loginCaptchaAfterFailures") ? config.get("loginCaptchaAfterFailures").getAsInt() : 3;
        registerNeedsCaptcha = config.has("registerNeedsCaptcha") && config.get("registerNeedsCaptcha").getAsBoolean();
        smsValidMs = (config.has("smsCodeMinutes") ? config.get("smsCodeMinutes").getAsLong() : 5) * 60 * 1000L;
    }

    static void register(ApiServer server) {
        SessionApi api = new SessionApi(server);
        api.seedAccounts();
        server.route("POST", SECURE_CHECK, api::secureCheck);
        server.route("POST", IMAGE_CODE_CHECK, api::imageCodeCheck);
        server.route("POST", ACCOUNT_CHECK, api::accountCheck);
        server.route("POST", VERIFY_CODE_SEND, api::sendVerifyCode);
        server.route("POST", VERIFY_CODE_CHECK, api::checkVerifyCode);
        server.route("POST", REGISTER, api::register);
        server.route("POST", LOGIN, api::login);
        server.route("POST", RESET_PASSWORD, api::resetPassword);
        server.route("POST", THIRD_LOGIN, api::thirdLogin);
    }

    private void seedAccounts() {
        if (!server.data().has("accounts")) {
            return;
        }
        for (JsonElement e : server.data().getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Users.User u = server.users().add(a.get("userName").getAsString(), md5(a.get("password").getAsString()));
            // Any mobile field in a seed entry is ignored, because the user name doubles as the
            // mobile, just as it does for accounts made by register.
            u.mobile = u.userName;
            u.nickName = optString(a, "nickName", "");
            u.gender = optString(a, "gender", null);
            u.birthday = optString(a, "birthday", null);
            u.email = optString(a, "email", null);
        }
    }

    /** SecureCheckResult: {sessionId, needCheck, captchaImage (base64 PNG)}. */
    private Object secureCheck(Request req) {
        String checkType = req.param("checkType");
        String userName = trim(req.param("userName"));
        boolean needCheck;
        if ("LOGIN".equals(checkType)) {
            needCheck = failuresOf(userName) >= captchaAfterFailures;
        } else if ("REGISTER".equals(checkType)) {
            needCheck = registerNeedsCaptcha;
        } else {
            throw new ApiError(400, "安全校验类型无效");
        }
        String captcha = needCheck ? digits(4) : null;
        Fds f = new Fds(checkType, userName, needCheck, captcha, false);
        fds.put(f.sessionId, f);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("sessionId", f.sessionId);
        out.put("needCheck", needCheck);
        if (needCheck) {
            server.sendCode(userName, captcha, "captcha " + checkType);
            out.put("captchaImage", Base64.getEncoder().encodeToString(captchaPng(captcha)));
        }
        return out;
    }

    /** VerifyImageCode: {nwSessionId}, a verified session replacing the checked one. */
    private Object imageCodeCheck(Request req) {
        // The session is taken out before the captcha is compared. A wrong code or checkType
        // therefore uses it up, and the app must run the secure check again to get a new image.
        Fds f = fds.remove(String.valueOf(req.param("sessionId")));
        if (f == null || !f.checkType.equals(req.param("checkType"))) {
            throw new ApiError(410, "图片验证码已过期，请刷新");
        }
        if (!f.captchaMatches(req.param("captchaCode"))) {
            throw new ApiError(400, "图片验证码错误");
        }
        Fds verified = new Fds(f.checkType, f.userName, true, f.captcha, true);
        fds.put(verified.sessionId, verified);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("nwSessionId", verified.sessionId);
        return out;
    }

    /** AccountCheckInfo: both flags "true" when the name is registered. */
    private Object accountCheck(Request req) {
        String exists = String.valueOf(findUser(trim(req.param("username"))) != null);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("existsInPassport", exists);
        out.put("existsInOrignSys", exists);
        return out;
    }

    /** VerifyCode: {ssid}; the code itself only goes to the outbox. */
    private Object sendVerifyCode(Request req) {
        String mobile = trim(req.param("mobile"));
        String type = req.param("verificationType");
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            throw new ApiError(400, "手机号格式不正确");
        }
        boolean exists = server.users().byName(mobile) != null;
        if (TYPE_REGISTER.equals(type)) {
            if (exists) {
                throw new ApiError(409, "该手机号已注册");
            }
        } else if (TYPE_FIND_PASSWORD.equals(type)) {
            if (!exists) {
                throw new ApiError(404, "该手机号未注册");
            }
        } else {
            throw new ApiError(400, "验证码类型无效");
        }
        String code = digits(6);
        String ssid = newId();
        sms.put(ssid, new Sms(mobile, type, code));
        server.sendCode(mobile, code, "sms " + type);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ssid", ssid);
        return out;
    }

    private Object checkVerifyCode(Request req) {
        Sms m = sms.get(String.valueOf(req.param("ssid")));
        if (m == null || !m.mobile.equals(trim(req.param("mobile"))) || !m.type.equals(req.param("verificationType"))) {
            throw new ApiError(400, "验证码无效，请重新获取");
        }
        if (System.currentTimeMillis() - m.sentAt > smsValidMs) {
            throw new ApiError(410, "验证码已过期，请重新获取");
        }
        if (!m.code.equals(trim(req.param("code")))) {
            throw new ApiError(400, "验证码错误");
        }
        m.checkedAt = System.currentTimeMillis();
        return null;
    }

    /** UserEntity of the new account, logged in. */
    private Object register(Request req) {
        String mobile = trim(req.param("username"));
        Fds f = fds.get(String.valueOf(req.param("sessionId")));
        if (f == null || !"REGISTER".equals(f.checkType)) {
            throw new ApiError(410, "安全校验已过期，请返回重试");
        }
        if (f.needCheck && !f.verified && !f.captchaMatches(req.param("captchaCode"))) {
            throw new ApiError(400, "图片验证码错误");
        }
        String ssid = String.valueOf(req.param("verifyToken"));
        Sms m = sms.get(ssid);
        if (m == null || !m.usable(mobile, TYPE_REGISTER, trim(req.param("verifyCode")))) {
            throw new ApiError(400, "短信验证码无效，请重新获取");
        }
        if (findUser(mobile) != null) {
            throw new ApiError(409, "该手机号已注册");
        }
        String password = checkedPassword(req.param("password"));
        Users.User u = server.users().add(mobile, password);
        u.mobile = mobile;
        sms.remove(ssid);
        fds.remove(f.sessionId);
        return entity(u);
    }

    /**
     * UserEntity with a new token. Each attempt uses up its risk-check session; after
     * loginCaptchaAfterFailures wrong passwords for a name, its logins need the image captcha.
     */
    private Object login(Request req) {
        String userName = trim(req.param("username"));
        Fds f = fds.remove(String.valueOf(req.param("sessionId")));
        if (f == null || !"LOGIN".equals(f.checkType)) {
            throw new ApiError(410, "安全校验已过期，请重试");
        }
        // The verified flag is not read here, so even a session from the image-code check needs
        // its captcha code sent again. A name may reach the failure limit after its session was
        // issued without a captcha; that session has no captcha text and always fails here.
        if ((f.needCheck || failuresOf(userName) >= captchaAfterFailures) && !f.captchaMatches(req.param("captchaCode"))) {
            throw new ApiError(400, "请输入正确的图片验证码");
        }
        Users.User u = findUser(userName);
        String password = req.param("password");
        // The hex sent is compared directly with the stored MD5 hex, ignoring case. Every failure
        // adds one to the count for the lower-cased name, whether the name is known or not.
        if (u == null || u.password == null || password == null || !u.password.equalsIgnoreCase(password)) {
            failures.merge(key(userName), 1, Integer::sum);
            throw new ApiError(401, "用户名或密码错误");
        }
        failures.remove(key(userName));
        return entity(u);
    }

    /** The account is the one the checked SMS code (verifyToken = its ssid) was sent to. */
    private Object resetPassword(Request req) {
        String ssid = String.valueOf(req.param("verifyToken"));
        Sms m = sms.get(ssid);
        // m.mobile is passed as the mobile, so only the type, the code and the check time decide;
        // the request itself names no account.
        if (m == null || !m.usable(m.mobile, TYPE_FIND_PASSWORD, trim(req.param("verifyCode")))) {
            throw new ApiError(400, "短信验证码无效，请重新获取");
        }
        Users.User u = server.users().byName(m.mobile);
        if (u == null) {
            throw new ApiError(404, "该手机号未注册");
        }
        u.password = checkedPassword(req.param("password"));
        sms.remove(ssid);
        failures.remove(key(u.userName));
        return null;
    }

    /** UserEntity of the account tied to the third-party id (or code), made on first use. */
    private Object thirdLogin(Request req) {
        String loginType = trim(req.param("loginType"));
        String thirdId = trim(req.param("thirdUserId"));
        if (thirdId == null || thirdId.isEmpty()) {
            thirdId = trim(req.param("thirdAccessToken"));
        }
        if (loginType == null || loginType.isEmpty() || thirdId == null || thirdId.isEmpty()) {
            throw new ApiError(400, "授权信息缺失");
        }
        String accountKey = loginType + ":" + thirdId;
        // No request goes to the third party: the user id, or else the access token itself, is the
        // identity, so the same string always returns the same account. A new account has no
        // password, and its name is the lower-cased login type plus its id, such as wechat_17 for
        // type WECHAT and id 17.
        Users.User u = server.users().byId(thirdAccounts.getOrDefault(accountKey, ""));
        if (u == null) {
            u = server.users().add(null, null);
            u.userName = loginType.toLowerCase(Locale.ROOT) + "_" + u.id;
            thirdAccounts.put(accountKey, u.id);
        }
        return entity(u);
    }

    private Map<String, Object> entity(Users.User u) {
        Users.Token t = server.users().issueToken(u);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("userId", u.id);
        out.put("userName", u.userName);
        out.put("userToken", t.userToken);
        out.put("userSecret", t.userSecret);
        return out;
    }

    /** By login name (mobile) or e-mail. */
    private Users.User findUser(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        Users.User u = server.users().byName(name);
        if (u != null) {
            return u;
        }
        for (Users.User each : server.users().all()) {
            if (each.email != null && each.email.equalsIgnoreCase(name)) {
                return each;
            }
        }
        return null;
    }

    private int failuresOf(String userName) {
        return failures.getOrDefault(key(userName), 0);
    }

    private static String key(String userName) {
        return userName == null ? "" : userName.toLowerCase(Locale.ROOT);
    }

    private static String checkedPassword(String password) {
        if (password == null || !MD5_HEX.matcher(password).matches()) {
            throw new ApiError(400, "密码格式不正确");
        }
        return password.toLowerCase(Locale.ROOT);
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static String optString(JsonObject o, String name, String def) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : def;
    }

    /** The MD5 hex the app sends for a typed password. */
    static String md5(String plain) {
        try {
            byte[] sum = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : sum) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 5 x 7 dot patterns of the digits, one string per row. */
    private static final String[][] GLYPHS = {
            {"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
            {"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
            {"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
            {"11110", "00001", "00001", "01110", "00001", "00001", "11110"},
            {"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
            {"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
            {"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
            {"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
            {"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
            {"01110", "10001", "10001", "01111", "00001", "00010", "01100"},
    };

    /** The captcha digits drawn dot by dot (no fonts needed), with some noise dots. */
    private byte[] captchaPng(String text) {
        int scale = 4;
        int cell = 6 * scale;
        int width = text.length() * cell + 2 * scale;
        int height = 9 * scale;
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, random.nextInt(12) == 0 ? 0xB0B0B0 : 0xF4F4F4);
            }
        }
        for (int i = 0; i < text.length(); i++) {
            String[] glyph = GLYPHS[text.charAt(i) - '0'];
            int left = scale + i * cell;
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph[row].charAt(col) == '1') {
                        fill(img, left + col * scale, scale + row * scale, scale, 0x1F3A93);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void fill(BufferedImage img, int x0, int y0, int size, int rgb) {
        for (int y = y0; y < y0 + size; y++) {
            for (int x = x0; x < x0 + size; x++) {
                img.setRGB(x, y, rgb);
            }
        }
    }
}
