/*
 * Builds one HomeApi per ApiServer in register, which loads brands, ad zones and articles from the
 * server's data file and keeps the instance in a weak map for of(). It routes each endpoint, plus
 * a GET route for every image path and article page named in that data; of() gives null for a
 * server on which register has not run. Brand sell windows are fixed from the clock reading taken
 * at construction, while ad windows are parsed from their text on each request. Likes and view
 * counts live only in concurrent maps keyed by postId, so likeCount adds the data file's seed
 * count to the likes given since start. Images are made on first request as solid PNGs, sized and
 * coloured from the path, and cached per path. intParam is also used by CouponApi, and a missing
 * or unparsable number falls back to the default.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Home feed endpoints: brand lists (special sales and regular brands), brand detail, ad zones,
 * the welcome ad, the old home banner, and CMS articles with per-user likes. Also serves the
 * images and article pages those answers point at.
 *
 * Data file sections: "brands" (sell window in hours relative to server start, warehouses it
 * sells in, empty meaning all), "adZones" (zone id to ads, each with a warehouse, "" for all,
 * and an activate/expire window "yyyy-MM-dd HH:mm:ss"), "cmsArticles". Image fields hold
 * paths under /static/img/ that already carry a "_WxH_80" size part, so the app uses them as
 * they are; each such path answers a small solid PNG. Times sent to the app are in seconds.
 */
public class HomeApi {

    public static final String BRAND_SPECIALTY_LIST = "/dmj/brand/specialty_list/v1";
    public static final String BRAND_LIST = "/dmj/brand/list/v1";
    public static final String BRAND_DETAIL = "/dmj/get_brand_detail/v1";
    public static final String AD_ZONE = "/dmj/brand/ad_zone/v1";
    public static final String FIRST_PAGE_AD = "/dmj/advertise/first_page/v1";
    public static final String HOME_BANNER = "/dmj/home/v2";
    public static final String CMS_LIST = "/dmj/cms/list/v1";
    public static final String CMS_DETAIL = "/dmj/cms/detail/v1";
    public static final String CMS_SUPPORT = "/dmj/cms/support/v1";
    public static final String CMS_PAGE = "/static/cms/%d.html";

    public static final String WELCOME_AD_ZONE = "603";
    private static final String TOP_BANNER_ZONE = "604";

    private static final Pattern IMAGE_SIZE = Pattern.compile("_(\\d+)x(\\d+)_");
    private static final Map<ApiServer, HomeApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    /** A brand with its sell window fixed at server start. */
    static class Brand {
        final JsonObject src;
        final int brandId;
        final long sellTimeFrom;
        final long sellTimeTo;
        final Set<String> warehouses = new HashSet<>();

        Brand(JsonObject src, long startSeconds) {
            this.src = src;
            brandId = src.get("brandId").getAsInt();
            sellTimeFrom = startSeconds + src.get("sellFromHours").getAsLong() * 3600;
            sellTimeTo = startSeconds + src.get("sellToHours").getAsLong() * 3600;
            for (JsonElement w : src.getAsJsonArray("warehouses")) {
                warehouses.add(w.getAsString());
            }
        }

        boolean special() {
            return src.get("special").getAsBoolean();
        }

        /** True for every warehouse when none is listed, or when the app sends none. */
        boolean sellsIn(String warehouse) {
            return warehouses.isEmpty() || warehouse == null || warehouse.isEmpty() || warehouses.contains(warehouse);
        }

        boolean onSale(long nowSeconds) {
            return sellTimeFrom <= nowSeconds && nowSeconds < sellTimeTo;
        }

        String str(String key) {
            return src.get(key).getAsString();
        }
    }

    private final ApiServer server;
    private final Map<Integer, Brand> brands = new LinkedHashMap<>();
    private final JsonObject adZones;
    private final Map<Integer, JsonObject> articles = new LinkedHashMap<>();
    /** postId to the ids of the users who like it. */
    private final Map<Integer, Set<String>> likes = new ConcurrentHashMap<>();
    private final Map<Integer, Long> pv = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private HomeApi(ApiServer server) {
        this.server = server;
        JsonObject data = server.data();
        long start = System.currentTimeMillis() / 1000;
        for (JsonElement e : data.getAsJsonArray("brands")) {
            Brand b = new Brand(e.getAsJsonObject(), start);
            brands.put(b.brandId, b);
        }
        adZones = data.getAsJsonObject("adZones");
        for (JsonElement e : data.getAsJsonArray("cmsArticles")) {
            JsonObject a = e.getAsJsonObject();
            int postId = a.get("postId").getAsInt();
            articles.put(postId, a);
            likes.put(postId, ConcurrentHashMap.newKeySet());
            pv.put(postId, a.get("pv").getAsLong());
        }
    }

    static void register(ApiServer s) {
        HomeApi api = new HomeApi(s);
        INSTANCES.put(s, api);
        s.route("GET", BRAND_SPECIALTY_LIST, req -> api.brandList(req, true));
        s.route("GET", BRAND_LIST, req -> api.brandList(req, false));
        s.route("GET", BRAND_DETAIL, api::brandDetail);
        s.route("GET", AD_ZONE, req -> api.ads(req.param("zoneId"), req.param("warehouse")));
        s.route("GET", FIRST_PAGE_AD, req -> api.ads(orDefault(req.param("zoneId"), WELCOME_AD_ZONE), req.param("warehouse")));
        s.route("GET", HOME_BANNER, api::homeBanner);
        s.route("GET", CMS_LIST, api::cmsList);
        s.route("GET", CMS_DETAIL, api::cmsDetail);
        s.route("POST", CMS_SUPPORT, api::cmsSupport);
        for (Brand b : api.brands.values()) {
            image(s, b.str("indexImage"));
            image(s, b.str("headerImage"));
            image(s, b.str("logo"));
        }
        for (Map.Entry<String, JsonElement> zone : api.adZones.entrySet()) {
            for (JsonElement ad : zone.getValue().getAsJsonArray()) {
                image(s, ad.getAsJsonObject().get("filename").getAsString());
            }
        }
        for (JsonObject a : api.articles.values()) {
            image(s, a.get("coverImage").getAsString());
            int postId = a.get("postId").getAsInt();
            s.route("GET", String.format(CMS_PAGE, postId), req -> api.cmsPage(postId));
        }
    }

    /** The home state of a server on which register ran. */
    public static HomeApi of(ApiServer s) {
        return INSTANCES.get(s);
    }

    Brand brand(int brandId) {
        return brands.get(brandId);
    }

    /** How many users like the article now (its seed count plus the likes given here). */
    public int likeCount(int postId) {
        return articles.get(postId).get("likeCount").getAsInt() + likes.get(postId).size();
    }

    /** Serves a small solid PNG at path (an image path of the data file); an empty path is skipped. */
    static void image(ApiServer s, String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        s.route("GET", path, req -> new RawBody("image/png", of(s).png(path)));
    }

    /** A path of the data file as a URL on this server; empty stays empty. */
    static String url(ApiServer s, String path) {
        return path == null || path.isEmpty() ? path : s.baseUrl() + path;
    }

    /** BrandListResult: data is {count, brandList} for one page of the brands on sale in the warehouse. */
    private Object brandList(Request req, boolean special) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> all = new ArrayList<>();
        for (Brand b : brands.values()) {
            if (b.special() == special && b.onSale(now) && b.sellsIn(req.param("warehouse"))) {
                all.add(brandJson(b));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", all.size());
        out.add("brandList", page(all, req));
        return out;
    }

    private JsonObject brandJson(Brand b) {
        JsonObject o = new JsonObject();
        o.addProperty("brandId", b.brandId);
        o.addProperty("brandName", b.str("brandName"));
        o.addProperty("agio", b.str("agio"));
        o.addProperty("brandExplanation", b.str("brandExplanation"));
        o.addProperty("indexImage", url(server, b.str("indexImage")));
        o.addProperty("brandStoreSn", b.str("brandStoreSn"));
        o.addProperty("isHotSell", b.src.get("isHotSell").getAsBoolean());
        o.addProperty("sellTimeFrom", b.sellTimeFrom);
        o.addProperty("sellTimeTo", b.sellTimeTo);
        o.add("pmsList", pmsList(b.src.getAsJsonArray("pms")));
        return o;
    }

    /** BrandDetailResult: data is the BrandDetailModel of brandId, on sale or not. */
    private Object brandDetail(Request req) {
        Brand b = brands.get(intParam(req, "brandId", -1));
        if (b == null) {
            throw new ApiError(404, "品牌不存在");
        }
        JsonObject o = brandJson(b);
        o.addProperty("brandId", String.valueOf(b.brandId));
        o.addProperty("headerImage", url(server, b.str("headerImage")));
        return o;
    }

    /**
     * AdZoneResult / DmAdvertiseResult: data is the zone's ads for the warehouse that are active
     * now, highest weight first.
     */
    private JsonArray ads(String zoneId, String warehouse) {
        JsonArray out = new JsonArray();
        JsonArray zone = zoneId == null ? null : adZones.getAsJsonArray(zoneId);
        if (zone == null) {
            return out;
        }
        Date now = new Date();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : zone) {
            JsonObject ad = e.getAsJsonObject();
            String adWarehouse = ad.get("warehouse").getAsString();
            if ((adWarehouse.isEmpty() || adWarehouse.equals(warehouse))
                    && !now.before(date(ad.get("activate_time").getAsString()))
                    && !now.after(date(ad.get("expire_time").getAsString()))) {
                JsonObject copy = ad.deepCopy();
                copy.addProperty("zone_id", zoneId);
                copy.addProperty("filename", url(server, ad.get("filename").getAsString()));
                list.add(copy);
            }
        }
        list.sort(Comparator.comparingInt((JsonObject a) -> a.get("weight").getAsInt()).reversed());
        list.forEach(out::add);
        return out;
    }

    /**
     * HomeBannerResult (old home): the top-banner zone's ads and the special sales as
     * BrandSaleBanner.
     */
    private Object homeBanner(Request req) {
        String warehouse = req.param("warehouse");
        JsonObject out = new JsonObject();
        out.add("top_banners", ads(TOP_BANNER_ZONE, warehouse));
        JsonArray limited = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (Brand b : brands.values()) {
            if (b.special() && b.onSale(now) && b.sellsIn(warehouse)) {
                JsonObject o = new JsonObject();
                o.addProperty("apps_brand_id", String.valueOf(b.brandId));
                o.addProperty("apps_brand_name", b.str("brandName"));
                o.addProperty("apps_brand_agio", b.str("agio"));
                o.addProperty("apps_brand_index_image", url(server, b.str("indexImage")));
                o.addProperty("apps_brand_explanation", b.str("brandExplanation"));
                o.addProperty("apps_brand_store_sn", b.str("brandStoreSn"));
                o.addProperty("apps_mobile_show_from", String.valueOf(b.sellTimeFrom));
                o.addProperty("apps_mobile_show_to", String.valueOf(b.sellTimeTo));
                limited.add(o);
            }
        }
        out.add("limited_onsales", limited);
        out.add("style_banners", new JsonArray());
        out.add("scene_banners", new JsonArray());
        return out;
    }

    /** CMSListResult: data is {count, articleList} for one page (from 1) of the articles. */
    private Object cmsList(Request req) {
        List<JsonObject> all = new ArrayList<>();
        for (int postId : articles.keySet()) {
            all.add(cmsJson(postId, null));
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", all.size());
        out.add("articleList", page(all, req));
        return out;
    }

    /** CMSDetailResult: the article, isFavorite for the token's user; each call counts a view. */
    private Object cmsDetail(Request req) {
        int postId = intParam(req, "postId", 0);
        if (!articles.containsKey(postId)) {
            throw new ApiError(404, "文章不存在");
        }
        pv.merge(postId, 1L, Long::sum);
        Users.Token token = server.users().token(req.param("userToken"));
        return cmsJson(postId, token == null ? null : token.userId);
    }

    /** SupportCMSResult: praise 1 adds the user's like, 0 removes it; answers the new state. */
    private Object cmsSupport(Request req) {
        Users.User user = server.requireUser(req);
        int postId = intParam(req, "postId", 0);
        Set<String> users = likes.get(postId);
        if (users == null) {
            throw new ApiError(404, "文章不存在");
        }
        if (intParam(req, "praise", 1) == 1) {
            users.add(user.id);
        } else {
            users.remove(user.id);
        }
        boolean liked = users.contains(user.id);
        JsonObject out = new JsonObject();
        out.addProperty("favorite", liked ? 1 : 0);
        out.addProperty("isFavorite", liked);
        out.addProperty("likeCount", likeCount(postId));
        return out;
    }

    private JsonObject cmsJson(int postId, String userId) {
        JsonObject a = articles.get(postId);
        JsonObject o = new JsonObject();
        o.addProperty("postId", postId);
        o.add("title", a.get("title"));
        o.add("subTitle", a.get("subTitle"));
        o.add("postExcerpt", a.get("postExcerpt"));
        o.addProperty("coverImage", url(server, a.get("coverImage").getAsString()));
        o.addProperty("pv", pv.get(postId));
        o.addProperty("likeCount", likeCount(postId));
        o.addProperty("isFavorite", userId != null && likes.get(postId).contains(userId));
        o.addProperty("url", url(server, String.format(CMS_PAGE, postId)));
        return o;
    }

    private Object cmsPage(int postId) {
        JsonObject a = articles.get(postId);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString()
                + "</title></head><body><h1>" + a.get("title").getAsString() + "</h1>"
                + a.get("body").getAsString() + "</body></html>";
        return new RawBody("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The page (param page, from 1) of pageSize items; past the end an empty array. */
    static JsonArray page(List<JsonObject> all, Request req) {
        int pageSize = Math.max(1, intParam(req, "pageSize", 20));
        int page = Math.max(1, intParam(req, "page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static JsonArray pmsList(JsonArray messages) {
        JsonArray out = new JsonArray();
        if (messages != null) {
            for (JsonElement m : messages) {
                JsonObject p = new JsonObject();
                p.addProperty("type", "promotion");
                p.add("msg", m);
                out.add(p);
            }
        }
        return out;
    }

    static int intParam(Request req, String name, int defaultValue) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static String orDefault(String value, String defaultValue) {
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    private static Date date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            throw new IllegalStateException("bad ad time in data file: " + text, e);
        }
    }

    /** A solid PNG, one eighth of the "_WxH_" size in the path, in a colour taken from the path. */
    private byte[] png(String path) {
        return images.computeIfAbsent(path, p -> {
            Matcher m = IMAGE_SIZE.matcher(p);
            boolean sized = m.find();
            int w = sized ? Math.max(1, Integer.parseInt(m.group(1)) / 8) : 8;
            int h = sized ? Math.max(1, Integer.parseInt(m.group(2)) / 8) : 8;
            int rgb = 0x808080 | (p.hashCode() & 0x7F7F7F);
            return solidPng(w, h, rgb);
        });
    }

    static byte[] solidPng(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
