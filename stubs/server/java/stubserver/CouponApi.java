package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Coupons. Each coupon is a code of the data file; it belongs to the user who activates it (or to
 * the account named as its owner). A coupon is unused (status 1), used (2) or expired (4, past
 * its end). On a cart at most one whole-site coupon, one free-shipping coupon and one coupon per
 * brand apply together, each only when the goods it covers reach its useLimit. The app's JSON
 * keys are the fields of DmCouponItem; times are in seconds.
 *
 * Data file section "couponCodes": couponSn, couponType ("4" free shipping), couponField ("5"
 * whole site, otherwise the brands listed), couponName, couponFav, couponFavDesc, useLimit,
 * beginDays and endDays (relative to server start), couponSource, brands, and an optional owner
 * (a user name).
 */
public class CouponApi {

    public static final String ACTIVATE = "/dmj/coupon/activate/v1";
    public static final String LIST = "/dmj/coupon/list/v1";
    public static final String CART_USABLE_LIST = "/dmj/coupon/cart_usable_list/v1";
    public static final String CART_USABLE_NUM = "/dmj/coupon/cart_usable_num/v1";
    public static final String USABLE_NUM = "/dmj/coupon/usable_num/v1";

    static final int STATUS_UNUSED = 1;
    static final int STATUS_USED = 2;
    static final int STATUS_EXPIRED = 4;

    private static final Map<ApiServer, CouponApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    static class Coupon {
        final JsonObject src;
        final String sn;
        final String owner;
        final long beginTime;
        final long endTime;
        final List<String> brands = new ArrayList<>();
        String ownerId;
        boolean used;

        Coupon(JsonObject src, long startSeconds) {
            this.src = src;
            sn = src.get("couponSn").getAsString();
            owner = src.has("owner") ? src.get("owner").getAsString() : null;
            beginTime = startSeconds + src.get("beginDays").getAsLong() * 86400;
            endTime = startSeconds + src.get("endDays").getAsLong() * 86400;
            for (JsonElement b : src.getAsJsonArray("brands")) {
                brands.add(b.getAsString());
            }
        }

        String str(String key) {
            return src.get(key).getAsString();
        }

        boolean freeShipping() {
            return "4".equals(str("couponType"));
        }

        boolean wholeSite() {
            return "5".equals(str("couponField"));
        }

        BigDecimal fav() {
            return new BigDecimal(str("couponFav"));
        }

        int status(long now) {
            return used ? STATUS_USED : now >= endTime ? STATUS_EXPIRED : STATUS_UNUSED;
        }

        /** Unused, started and not ended. */
        boolean active(long now) {
            return status(now) == STATUS_UNUSED && beginTime <= now;
        }

        /** The total of the goods this coupon covers in the cart. */
        BigDecimal coveredTotal(CartApi.CartView cart) {
            if (wholeSite()) {
                return cart.goodsTotal;
            }
            BigDecimal sum = BigDecimal.ZERO;
            for (String brand : brands) {
                BigDecimal t = cart.brandTotals.get(brand);
                if (t != null) {
                    sum = sum.add(t);
                }
            }
            return sum;
        }

        /** Whether the cart meets this coupon's condition. */
        boolean qualifies(CartApi.CartView cart) {
            BigDecimal covered = coveredTotal(cart);
            return covered.signum() > 0 && covered.compareTo(new BigDecimal(str("useLimit"))) >= 0;
        }

        /** What keeps two coupons from being used together: the kind, or the brand. */
        String slot() {
            if (freeShipping()) {
                return "free";
            }
            return wholeSite() ? "site" : "brand:" + String.join(",", brands);
        }
    }

    private final ApiServer server;
    private final long startSeconds = System.currentTimeMillis() / 1000;
    private final Map<String, Coupon> coupons = new LinkedHashMap<>();
    private final Set<String> seededUsers = new HashSet<>();

    private CouponApi(ApiServer server) {
        this.server = server;
        if (server.data().has("couponCodes")) {
            for (JsonElement e : server.data().getAsJsonArray("couponCodes")) {
                Coupon c = new Coupon(e.getAsJsonObject(), startSeconds);
                coupons.put(c.sn, c);
            }
        }
    }

    static void register(ApiServer s) {
        CouponApi api = new CouponApi(s);
        INSTANCES.put(s, api);
        Object lock = CartApi.lock(s);
        s.route("POST", ACTIVATE, CartApi.locked(lock, api::activate));
        s.route("GET", LIST, CartApi.locked(lock, api::list));
        s.route("GET", CART_USABLE_LIST, CartApi.locked(lock, api::cartUsableList));
        s.route("GET", CART_USABLE_NUM, CartApi.locked(lock, api::cartUsableNum));
        s.route("GET", USABLE_NUM, CartApi.locked(lock, api::usableNum));
    }

    static CouponApi of(ApiServer s) {
        return INSTANCES.get(s);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user's coupons; the coupons the data file gives the account are bound on first use. */
    List<Coupon> couponsOf(String userId) {
        if (seededUsers.add(userId)) {
            Users.User u = server.users().byId(userId);
            for (Coupon c : coupons.values()) {
                if (u != null && c.ownerId == null && u.userName != null && u.userName.equals(c.owner)) {
                    c.ownerId = userId;
                }
            }
        }
        List<Coupon> out = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            if (userId.equals(c.ownerId)) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * The coupons of sns that apply to the cart together, in the order given: each one the user's,
     * active, met by the cart, and not in the same slot as one taken before.
     */
    List<Coupon> validSelection(String userId, List<String> sns, CartApi.CartView cart) {
        List<Coupon> mine = couponsOf(userId);
        List<Coupon> out = new ArrayList<>();
        Set<String> slots = new HashSet<>();
        long now = now();
        for (String sn : sns) {
            for (Coupon c : mine) {
                if (c.sn.equals(sn) && c.active(now) && c.qualifies(cart) && slots.add(c.slot())) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** What the coupons take off the goods: each one's value, at most the goods it covers. */
    static BigDecimal discount(List<Coupon> applied, CartApi.CartView cart) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Coupon c : applied) {
            if (!c.freeShipping()) {
                sum = sum.add(c.fav().min(c.coveredTotal(cart)));
            }
        }
        return sum.min(cart.goodsTotal);
    }

    static boolean freeShipping(List<Coupon> applied) {
        for (Coupon c : applied) {
            if (c.freeShipping()) {
                return true;
            }
        }
        return false;
    }

    /** Marks the coupons used (an order took them) or unused again (the order was cancelled). */
    void setUsed(String userId, List<String> sns, boolean used) {
        for (Coupon c : couponsOf(userId)) {
            if (sns.contains(c.sn)) {
                c.used = used;
            }
        }
    }

    /** DmCouponItem. */
    private JsonObject json(Coupon c, long now, Boolean usable) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"couponType", "couponField", "couponName", "couponFav", "couponFavDesc", "useLimit", "couponSource"}) {
            o.add(key, c.src.get(key));
        }
        o.addProperty("couponSn", c.sn);
        o.addProperty("beginTime", String.valueOf(c.beginTime));
        o.addProperty("endTime", String.valueOf(c.endTime));
        JsonArray brands = new JsonArray();
        for (String b : c.brands) {
            brands.add(b);
        }
        o.add("brands", brands);
        o.addProperty("status", String.valueOf(c.status(now)));
        if (usable != null) {
            o.addProperty("usable", usable ? "1" : "0");
        }
        return o;
    }

    private Object activate(Request req) {
        Users.User u = server.requireUser(req);
        couponsOf(u.id);
        String sn = req.param("couponSn") == null ? "" : req.param("couponSn").trim();
        Coupon c = coupons.get(sn);
        if (c == null) {
            throw new ApiError(17001, "优惠券激活码不正确");
        }
        if (u.id.equals(c.ownerId)) {
            throw new ApiError(17002, "你已经激活过这张优惠券");
        }
        if (c.ownerId != null || c.owner != null) {
            throw new ApiError(17003, "这张优惠券已被激活");
        }
        if (c.status(now()) == STATUS_EXPIRED) {
            throw new ApiError(17004, "这张优惠券已过期");
        }
        c.ownerId = u.id;
        return "激活成功";
    }

    /**
     * CouponList: the user's coupons of one status, a page of pageSize from page 1; total is the
     * count of that status. Unused ones come soonest-ending first, the others latest-ending first.
     */
    private Object list(Request req) {
        Users.User u = server.requireUser(req);
        int status = HomeApi.intParam(req, "status", STATUS_UNUSED);
        int page = Math.max(1, HomeApi.intParam(req, "page", 1));
        int pageSize = Math.max(1, HomeApi.intParam(req, "pageSize", 20));
        long now = now();
        List<Coupon> matched = new ArrayList<>();
        for (Coupon c : couponsOf(u.id)) {
            if (c.status(now) == status) {
                matched.add(c);
            }
        }
        matched.sort((a, b) -> status == STATUS_UNUSED ? Long.compare(a.endTime, b.endTime) : Long.compare(b.endTime, a.endTime));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(matched.size(), page * pageSize); i++) {
            items.add(json(matched.get(i), now, null));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", matched.size());
        out.add("couponList", items);
        return out;
    }

    /**
     * The user's unused coupons, each marked usable when it applies to the cart together with the
     * coupons chosen (param coupons, "sn1,sn2").
     */
    private Object cartUsableList(Request req) {
        Users.User u = server.requireUser(req);
        CartApi.CartView cart = CartApi.of(server).cartView(u.id);
        List<String> chosen = new ArrayList<>();
        String param = req.param("coupons");
        if (param != null && !param.trim().isEmpty()) {
            for (String sn : param.split(",")) {
                chosen.add(sn.trim());
            }
        }
        List<Coupon> accepted = validSelection(u.id, chosen, cart);
        List<String> acceptedSns = new ArrayList<>();
        for (Coupon c : accepted) {
            acceptedSns.add(c.sn);
        }
        long now = now();
        JsonArray out = new JsonArray();
        for (Coupon c : couponsOf(u.id)) {
            if (c.status(now) != STATUS_UNUSED) {
                continue;
            }
            boolean usable;
            if (acceptedSns.contains(c.sn)) {
                usable = true;
            } else {
                List<String> with = new ArrayList<>(acceptedSns);
                with.add(c.sn);
                usable = validSelection(u.id, with, cart).size() == with.size();
            }
            out.add(json(c, now, usable));
        }
        return out;
    }

    /** CouponNum: how many of the user's coupons apply to the cart on their own. */
    private Object cartUsableNum(Request req) {
        Users.User u = server.requireUser(req);
        CartApi.CartView cart = CartApi.of(server).cartView(u.id);
        int num = 0;
        for (Coupon c : couponsOf(u.id)) {
            if (validSelection(u.id, Collections.singletonList(c.sn), cart).size() == 1) {
                num++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("num", num);
        return out;
    }

    /** CouponNum: the user's unused coupons. */
    private Object usableNum(Request req) {
        Users.User u = server.requireUser(req);
        long now = now();
        int num = 0;
        for (Coupon c : couponsOf(u.id)) {
            if (c.status(now) == STATUS_UNUSED) {
                num++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("num", num);
        return out;
    }
}
