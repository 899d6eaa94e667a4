package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * The logged-in user's profile (info, nickname, avatar upload and the avatar image), sizes and
 * feedback. Every call but the avatar image needs a valid userToken.
 *
 * State per server: the profile lives in Users.User; the size record, the uploaded avatar and the
 * feedback list are kept here per user id. Staff replies are added through the admin route
 * FEEDBACK_REPLY. Data file section "accounts": an account's optional "feedback" list
 * ({title, content, date, replies: [{content, date}]}) seeds that user's feedback.
 */
public class UserApi {

    public static final String USER_INFO = "/neptune/user/info/v1";
    public static final String USER_INFO_UPDATE = "/neptune/user/info/update/v1";
    public static final String NICKNAME_UPDATE = "/neptune/user/nickname/update/v1";
    public static final String AVATAR_UPLOAD = "/neptune/user/avatar/upload/v1";
    /** The uploaded avatar: ?userId=..&v=.. (v changes per upload, so image caches refetch). */
    public static final String AVATAR_IMAGE = "/neptune/user/avatar/image/v1";
    public static final String USER_SIZES = "/dmj/user/sizes/v1";
    public static final String FEEDBACK_CREATE = "/dmj/feedback/create/v1";
    public static final String FEEDBACK_LIST = "/dmj/feedback/list/v1";
    /** Admin (staff) route: userId, replyContent, optional index (0 = the newest feedback). */
    public static final String FEEDBACK_REPLY = "/stub/admin/feedback/reply";

    private static final Pattern BIRTHDAY = Pattern.compile("^\\d{4}-\\d{1,2}-\\d{1,2}$");

    /** The app's UserSize record; zero means not given. */
    static class Size {
        int id;
        long userId;
        boolean defaultSize = true;
        String userGender = "F";
        int userHeight;
        int userWeight;
        int userBust;
        int userUpperBust;
        int userLowerBust;
        int userWaistline;
        int userHipline;
        int userShoulder;
        int userUpperArm;
        int userThigh;
        int userFootLength;
        long createTime = System.currentTimeMillis();
    }

    /** The app's FeedBack entity, plus the chosen title. */
    static class Feedback {
        String title;
        String fbContent;
        String fbDate;
        final List<Reply> replyList = new ArrayList<>();
    }

    static class Reply {
        String replyContent;
        String replyDate;
    }

    private final ApiServer server;
    private final Map<String, Size> sizes = new ConcurrentHashMap<>();
    private final AtomicInteger nextSizeId = new AtomicInteger(1);
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private final Map<String, Integer> avatarVersions = new ConcurrentHashMap<>();
    private final Map<String, List<Feedback>> feedback = new ConcurrentHashMap<>();

    private UserApi(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        UserApi api = new UserApi(server);
        server.route("GET", USER_INFO, api::info);
        server.route("POST", USER_INFO_UPDATE, api::updateInfo);
        server.route("POST", NICKNAME_UPDATE, api::updateNickname);
        server.route("POST", AVATAR_UPLOAD, api::uploadAvatar);
        server.route("GET", AVATAR_IMAGE, api::avatarImage);
        server.route("GET", USER_SIZES, api::getSize);
        server.route("POST", USER_SIZES, api::updateSize);
        server.route("POST", FEEDBACK_CREATE, api::createFeedback);
        server.route("GET", FEEDBACK_LIST, api::listFeedback);
        server.route("POST", FEEDBACK_REPLY, api::replyFeedback);
    }

    /** The app's User entity. */
    private Object info(Request req) {
        Users.User u = server.requireUser(req);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("userId", u.id);
        out.put("avatar", u.avatar);
        out.put("nickName", u.nickName);
        out.put("gender", u.gender);
        out.put("birthday", u.birthday);
        out.put("provinceId", u.provinceId);
        out.put("cityId", u.cityId);
        out.put("countryId", u.countryId);
        out.put("address", u.address);
        out.put("areaCode", u.areaCode);
        out.put("telephone", u.telephone);
        out.put("mobile", u.mobile);
        out.put("postCode", u.postCode);
        out.put("email", u.email);
        return out;
    }

    /** Takes the non-empty fields; gender MALE/FEMALE, birthday Y-M-D. */
    private Object updateInfo(Request req) {
        Users.User u = server.requireUser(req);
        String gender = given(req, "gender");
        if (gender != null && !"MALE".equals(gender) && !"FEMALE".equals(gender)) {
            throw new ApiError(400, "性别无效");
        }
        String birthday = given(req, "birthday");
        if (birthday != null && !BIRTHDAY.matcher(birthday).matches()) {
            throw new ApiError(400, "生日格式不正确");
        }
        if (gender != null) u.gender = gender;
        if (birthday != null) u.birthday = birthday;
        if (given(req, "areaCode") != null) u.areaCode = given(req, "areaCode");
        if (given(req, "email") != null) u.email = given(req, "email");
        if (given(req, "mobile") != null) u.mobile = given(req, "mobile");
        if (given(req, "telephone") != null) u.telephone = given(req, "telephone");
        if (given(req, "countryId") != null) u.countryId = given(req, "countryId");
        if (given(req, "provinceId") != null) u.provinceId = given(req, "provinceId");
        if (given(req, "cityId") != null) u.cityId = given(req, "cityId");
        if (given(req, "address") != null) u.address = given(req, "address");
        if (given(req, "postCode") != null) u.postCode = given(req, "postCode");
        return null;
    }

    private Object updateNickname(Request req) {
        Users.User u = server.requireUser(req);
        String nickname = given(req, "nickname");
        if (nickname == null) {
            throw new ApiError(400, "昵称不能为空");
        }
        u.nickName = nickname;
        return null;
    }

    /** Multipart file part "avatar" (JPEG or PNG); the profile's avatar then points at it. */
    private Object uploadAvatar(Request req) {
        Users.User u = server.requireUser(req);
        byte[] image = req.files.get("avatar");
        if (image == null || image.length == 0) {
            throw new ApiError(400, "请选择头像图片");
        }
        if (imageType(image) == null) {
            throw new ApiError(400, "头像须为JPG或PNG图片");
        }
        avatars.put(u.id, image);
        int version = avatarVersions.merge(u.id, 1, Integer::sum);
        u.avatar = server.baseUrl() + AVATAR_IMAGE + "?userId=" + u.id + "&v=" + version;
        return null;
    }

    private Object avatarImage(Request req) {
        byte[] image = avatars.get(String.valueOf(req.param("userId")));
        if (image == null) {
            throw new ApiError(404, "头像不存在");
        }
        return new RawBody(imageType(image), image);
    }

    /** The user's size record; no data when there is none. */
    private Object getSize(Request req) {
        return sizes.get(server.requireUser(req).id);
    }

    /**
     * Updates the record when userSizesId is its id, else makes a new one (one per user). Zero
     * measurements keep the stored value.
     */
    private Object updateSize(Request req) {
        Users.User u = server.requireUser(req);
        String userId = given(req, "userId");
        if (userId != null && !userId.equals(u.id)) {
            throw new ApiError(403, "用户不匹配");
        }
        String gender = given(req, "userGender");
        if (gender != null && !"M".equals(gender) && !"F".equals(gender)) {
            throw new ApiError(400, "性别无效");
        }
        long sizeId = number(req, "userSizesId", -1);
        Size size = sizes.get(u.id);
        if (size == null || size.id != sizeId) {
            size = new Size();
            size.id = nextSizeId.getAndIncrement();
            size.userId = Long.parseLong(u.id);
        }
        if (gender != null) size.userGender = gender;
        size.userHeight = measure(req, "userHeight", size.userHeight);
        size.userWeight = measure(req, "userWeight", size.userWeight);
        size.userBust = measure(req, "userBust", size.userBust);
        size.userUpperBust = measure(req, "userUpperBust", size.userUpperBust);
        size.userLowerBust = measure(req, "userLowerBust", size.userLowerBust);
        size.userWaistline = measure(req, "userWaistline", size.userWaistline);
        size.userHipline = measure(req, "userHipline", size.userHipline);
        size.userShoulder = measure(req, "userShoulder", size.userShoulder);
        size.userUpperArm = measure(req, "userUpperArm", size.userUpperArm);
        size.userThigh = measure(req, "userThigh", size.userThigh);
        size.userFootLength = measure(req, "userFootLength", size.userFootLength);
        sizes.put(u.id, size);
        return size;
    }

    private Object createFeedback(Request req) {
        Users.User u = server.requireUser(req);
        String content = given(req, "content");
        if (content == null) {
            throw new ApiError(400, "反馈内容不能为空");
        }
        Feedback f = new Feedback();
        f.title = given(req, "title");
        f.fbContent = content;
        f.fbDate = now();
        feedbackOf(u).add(f);
        return null;
    }

    /** Newest first; page is 1-based; an empty page ends the list. */
    private Object listFeedback(Request req) {
        Users.User u = server.requireUser(req);
        long page = number(req, "page", 1);
        long pageSize = number(req, "pageSize", 10);
        if (page < 1 || pageSize < 1) {
            throw new ApiError(400, "分页参数无效");
        }
        List<Feedback> all = new ArrayList<>(feedbackOf(u));
        Collections.reverse(all);
        long from = (page - 1) * pageSize;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + pageSize));
    }

    private Object replyFeedback(Request req) {
        Users.User u = server.users().byId(String.valueOf(req.param("userId")));
        String content = given(req, "replyContent");
        if (u == null || content == null) {
            throw new ApiError(400, "userId and replyContent are required");
        }
        List<Feedback> list = feedbackOf(u);
        long index = number(req, "index", 0);
        if (index < 0 || index >= list.size()) {
            throw new ApiError(404, "no such feedback");
        }
        Reply r = new Reply();
        r.replyContent = content;
        r.replyDate = now();
        list.get(list.size() - 1 - (int) index).replyList.add(r);
        return null;
    }

    /** Oldest first; seeded from the data file on first use. */
    private List<Feedback> feedbackOf(Users.User u) {
        return feedback.computeIfAbsent(u.id, id -> Collections.synchronizedList(seedFeedback(u.userName)));
    }

    private List<Feedback> seedFeedback(String userName) {
        List<Feedback> list = new ArrayList<>();
        if (userName == null || !server.data().has("accounts")) {
            return list;
        }
        for (JsonElement e : server.data().getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (!userName.equals(a.get("userName").getAsString()) || !a.has("feedback")) {
                continue;
            }
            for (JsonElement fe : a.getAsJsonArray("feedback")) {
                JsonObject fo = fe.getAsJsonObject();
                Feedback f = new Feedback();
                f.title = fo.get("title").getAsString();
                f.fbContent = fo.get("content").getAsString();
                f.fbDate = fo.get("date").getAsString();
                if (fo.has("replies")) {
                    for (JsonElement re : fo.getAsJsonArray("replies")) {
                        Reply r = new Reply();
                        r.replyContent = re.getAsJsonObject().get("content").getAsString();
                        r.replyDate = re.getAsJsonObject().get("date").getAsString();
                        f.replyList.add(r);
                    }
                }
                list.add(f);
            }
        }
        return list;
    }

    /** The trimmed parameter, or null when missing or blank. */
    private static String given(Request req, String name) {
        String v = req.param(name);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private static long number(Request req, String name, long def) {
        String v = given(req, name);
        if (v == null) {
            return def;
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + " 无效");
        }
    }

    private static int measure(Request req, String name, int current) {
        long v = number(req, name, 0);
        if (v < 0 || v > 1000) {
            throw new ApiError(400, name + " 无效");
        }
        return v == 0 ? current : (int) v;
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            return "image/jpeg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
