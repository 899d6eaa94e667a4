package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Product endpoints: products of a brand (sorted, in-stock filter), products that fit the user's
 * measurements, product details and live stock per size. Stock is kept here; the cart takes and
 * gives it back through {@link #reserve} and {@link #release}.
 *
 * Data file sections: "products" (each of a brand of HomeApi; its sell window is the brand's),
 * "productDefaults" (fields a product does not set), "sizeCharts" (gender to size name to
 * measurement ranges in cm; a size whose name is in its product's chart fits those ranges).
 * Images follow the product id: /static/img/p{gid}_300x400_80.png as preview, and per picture i
 * p{gid}_{i}_600x800_80 (large), _300x400_80 (middle), _150x200_80 (small), p{gid}_d{i}_588x840_80
 * (detail).
 */
public class ProductApi {

    public static final String LIST_BY_BRAND = "/neptune/goods/list/v1";
    public static final String ACCURATE_LIST = "/neptune/goods/accurate_list/v1";
    public static final String DETAIL = "/dmj/goods/detail/v1";
    public static final String STOCK = "/dmj/goods/stock/v1";

    private static final String[] MEASURES = {"shoulder", "bust", "waist", "hips"};
    private static final String[] MEASURE_NAMES = {"肩宽", "胸围", "腰围", "臀围"};
    private static final Map<ApiServer, ProductApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    /** One size of a product, with its stock. */
    static class Size {
        final Product product;
        final int sizeId;
        final String name;
        /** Measurement ranges from the size chart, or null when the chart has no such size. */
        final JsonObject fit;
        int stock;

        Size(Product product, JsonObject src, JsonObject chart) {
            this.product = product;
            sizeId = src.get("sizeId").getAsInt();
            name = src.get("name").getAsString();
            stock = src.get("stock").getAsInt();
            fit = chart != null && chart.has(name) ? chart.getAsJsonObject(name) : null;
        }

        /** Whether each given measurement (0 = not given) lies in this size's range. */
        boolean fits(int[] measures) {
            if (fit == null) {
                return false;
            }
            for (int i = 0; i < MEASURES.length; i++) {
                JsonArray range = fit.getAsJsonArray(MEASURES[i]);
                if (measures[i] > 0 && (measures[i] < range.get(0).getAsInt() || measures[i] > range.get(1).getAsInt())) {
                    return false;
                }
            }
            return true;
        }
    }

    static class Product {
        final JsonObject src;
        final int gid;
        final HomeApi.Brand brand;
        final List<Size> sizes = new ArrayList<>();

        Product(JsonObject src, JsonObject defaults, HomeApi.Brand brand) {
            this.src = defaults.deepCopy();
            src.entrySet().forEach(e -> this.src.add(e.getKey(), e.getValue()));
            gid = src.get("gid").getAsInt();
            this.brand = brand;
        }

        String str(String key) {
            return src.has(key) ? src.get(key).getAsString() : "";
        }

        boolean flag(String key) {
            return src.has(key) && src.get(key).getAsBoolean();
        }

        int num(String key) {
            return src.has(key) ? src.get(key).getAsInt() : 0;
        }

        /** jalsaliaPrice over marketPrice, the number the discount sort uses. */
        double ratio() {
            return (double) num("jalsaliaPrice") / num("marketPrice");
        }

        String agio() {
            return String.format("%.1f折", ratio() * 10);
        }
    }

    private final ApiServer server;
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private final Map<Integer, Size> sizes = new LinkedHashMap<>();

    private ProductApi(ApiServer server) {
        this.server = server;
        JsonObject data = server.data();
        JsonObject defaults = data.getAsJsonObject("productDefaults");
        JsonObject charts = data.getAsJsonObject("sizeCharts");
        HomeApi home = HomeApi.of(server);
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject src = e.getAsJsonObject();
            Product p = new Product(src, defaults, home.brand(src.get("brandId").getAsInt()));
            JsonObject chart = src.has("gender") ? charts.getAsJsonObject(src.get("gender").getAsString()) : null;
            for (JsonElement se : src.getAsJsonArray("sizes")) {
                Size size = new Size(p, se.getAsJsonObject(), chart);
                p.sizes.add(size);
                sizes.put(size.sizeId, size);
            }
            products.put(p.gid, p);
        }
    }

    /** Needs HomeApi registered first (products belong to its brands). */
    static void register(ApiServer s) {
        ProductApi api = new ProductApi(s);
        INSTANCES.put(s, api);
        s.route("GET", LIST_BY_BRAND, api::listByBrand);
        s.route("GET", ACCURATE_LIST, api::accurateList);
        s.route("GET", DETAIL, api::detail);
        s.route("GET", STOCK, api::stock);
        for (Product p : api.products.values()) {
            HomeApi.image(s, previewImage(p));
            for (String kind : new String[] {"large", "middle", "small", "detail"}) {
                for (String path : images(p, kind)) {
                    HomeApi.image(s, path);
                }
            }
        }
    }

    /** The product state of a server on which register ran. */
    public static ProductApi of(ApiServer s) {
        return INSTANCES.get(s);
    }

    /**
     * Takes qty of the size's stock for a cart. Answers qty, or 0 when the size is unknown or has
     * fewer than qty left (then nothing is taken).
     */
    public static int reserve(ApiServer s, String sizeId, int qty) {
        ProductApi api = of(s);
        synchronized (api) {
            Size size = api.size(sizeId);
            if (size == null || qty <= 0 || size.stock < qty) {
                return 0;
            }
            size.stock -= qty;
            return qty;
        }
    }

    /** Gives back qty of the size's stock (a cart item removed or expired). */
    public static void release(ApiServer s, String sizeId, int qty) {
        ProductApi api = of(s);
        synchronized (api) {
            Size size = api.size(sizeId);
            if (size != null && qty > 0) {
                size.stock += qty;
            }
        }
    }

    /** The stock left of a size, or -1 for an unknown size. */
    public static int stockOf(ApiServer s, String sizeId) {
        ProductApi api = of(s);
        synchronized (api) {
            Size size = api.size(sizeId);
            return size == null ? -1 : size.stock;
        }
    }

    /**
     * What a cart line shows of a size: sizeId, sizeName, gid, name, brandId, brandName,
     * jalsaliaPrice, marketPrice, previewImage (URL), sellTimeTo (seconds), buyNumMax; null for an
     * unknown size.
     */
    public static JsonObject sizeInfo(ApiServer s, String sizeId) {
        ProductApi api = of(s);
        Size size = api.size(sizeId);
        if (size == null) {
            return null;
        }
        Product p = size.product;
        JsonObject o = new JsonObject();
        o.addProperty("sizeId", size.sizeId);
        o.addProperty("sizeName", size.name);
        o.addProperty("gid", p.gid);
        o.addProperty("name", p.str("name"));
        o.addProperty("brandId", p.brand.brandId);
        o.addProperty("brandName", p.brand.str("brandName"));
        o.addProperty("jalsaliaPrice", p.num("jalsaliaPrice"));
        o.addProperty("marketPrice", p.num("marketPrice"));
        o.addProperty("previewImage", HomeApi.url(s, previewImage(p)));
        o.addProperty("sellTimeTo", p.brand.sellTimeTo);
        o.addProperty("buyNumMax", p.num("buyNumMax"));
        return o;
    }

    private Size size(String sizeId) {
        try {
            return sizes.get(Integer.parseInt(sizeId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * ProductListResult: the brand's products when it sells in the warehouse, only those in stock
     * when hasStock, sorted by sort ("merchandise_jalsalia_price" or "merchandise_agio", then
     * "asc"/"desc"; none keeps the data order); {count, productList} of one page.
     */
    private Object listByBrand(Request req) {
        HomeApi.Brand brand = HomeApi.of(server).brand(HomeApi.intParam(req, "brandId", -1));
        boolean hasStock = "true".equals(req.param("hasStock"));
        List<Product> list = new ArrayList<>();
        synchronized (this) {
            if (brand != null && brand.sellsIn(req.param("warehouse"))) {
                for (Product p : products.values()) {
                    if (p.brand == brand && (!hasStock || totalStock(p) > 0)) {
                        list.add(p);
                    }
                }
            }
            String sort = req.param("sort");
            if (sort != null && !sort.isEmpty()) {
                Comparator<Product> order = sort.startsWith("merchandise_agio")
                        ? Comparator.comparingDouble(Product::ratio)
                        : Comparator.comparingInt((Product p) -> p.num("jalsaliaPrice"));
                list.sort(sort.endsWith("desc") ? order.reversed() : order);
            }
            return productPage(list, req);
        }
    }

    /**
     * ProductListResult: in-stock products on sale in the warehouse, of the user's gender (or
     * of none), having an in-stock size whose chart ranges hold every measurement given.
     */
    private Object accurateList(Request req) {
        String gender = req.param("userGender");
        int bust = HomeApi.intParam(req, "userSizeUpperBust", 0);
        int[] measures = {
                HomeApi.intParam(req, "userSizeShoulder", 0),
                bust > 0 ? bust : HomeApi.intParam(req, "userSizeBust", 0),
                HomeApi.intParam(req, "userSizeWaistline", 0),
                HomeApi.intParam(req, "userSizeHipline", 0)};
        long now = System.currentTimeMillis() / 1000;
        List<Product> list = new ArrayList<>();
        synchronized (this) {
            for (Product p : products.values()) {
                if (!p.brand.onSale(now) || !p.brand.sellsIn(req.param("warehouse"))) {
                    continue;
                }
                String productGender = p.str("gender");
                if (gender != null && !gender.isEmpty() && !productGender.isEmpty() && !productGender.equalsIgnoreCase(gender)) {
                    continue;
                }
                for (Size size : p.sizes) {
                    if (size.stock > 0 && size.fits(measures)) {
                        list.add(p);
                        break;
                    }
                }
            }
            return productPage(list, req);
        }
    }

    private JsonObject productPage(List<Product> list, Request req) {
        List<JsonObject> items = new ArrayList<>();
        for (Product p : list) {
            items.add(listItem(p));
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", items.size());
        out.add("productList", HomeApi.page(items, req));
        return out;
    }

    private JsonObject listItem(Product p) {
        JsonObject o = new JsonObject();
        o.addProperty("gid", p.gid);
        o.addProperty("brandId", p.brand.brandId);
        o.addProperty("brandName", p.brand.str("brandName"));
        o.addProperty("name", p.str("name"));
        o.addProperty("marketPrice", p.num("marketPrice"));
        o.addProperty("jalsaliaPrice", p.num("jalsaliaPrice"));
        o.addProperty("agio", p.agio());
        o.addProperty("previewImage", HomeApi.url(server, previewImage(p)));
        o.addProperty("stockAmount", totalStock(p));
        o.addProperty("sellTimeFrom", p.brand.sellTimeFrom);
        o.addProperty("sellTimeTo", p.brand.sellTimeTo);
        o.addProperty("brandStoreSn", p.brand.str("brandStoreSn"));
        o.addProperty("buyNumMax", p.num("buyNumMax"));
        o.addProperty("isHotSell", p.flag("isHotSell"));
        JsonArray labels = new JsonArray();
        if (p.src.has("labels")) {
            int labelId = 1;
            for (JsonElement name : p.src.getAsJsonArray("labels")) {
                JsonObject label = new JsonObject();
                label.addProperty("labelId", labelId++);
                label.add("name", name);
                labels.add(label);
            }
        }
        o.add("labelList", labels);
        return o;
    }

    /** ProductDetailsResult: {brandStoreLogo, goods, goodsStock, brandInfo} of gid. */
    private Object detail(Request req) {
        Product p = products.get(HomeApi.intParam(req, "gid", -1));
        if (p == null) {
            throw new ApiError(404, "商品不存在");
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject goods = new JsonObject();
        goods.addProperty("gid", p.gid);
        goods.addProperty("name", p.str("name"));
        goods.addProperty("brandId", p.brand.brandId);
        goods.addProperty("brandName", p.brand.str("brandName"));
        goods.addProperty("brandStoreSn", p.brand.str("brandStoreSn"));
        goods.addProperty("jalsaliaPrice", p.num("jalsaliaPrice"));
        goods.addProperty("marketPrice", p.num("marketPrice"));
        goods.addProperty("agio", p.agio());
        for (String kind : new String[] {"large", "middle", "small", "detail"}) {
            JsonArray urls = new JsonArray();
            for (String path : images(p, kind)) {
                urls.add(HomeApi.url(server, path));
            }
            goods.add(kind + "Image", urls);
        }
        goods.addProperty("ind", p.flag("ind"));
        goods.addProperty("subStances", p.flag("subStances"));
        goods.addProperty("makeUp", p.flag("makeUp"));
        goods.add("pmsList", HomeApi.pmsList(p.src.getAsJsonArray("pms")));
        goods.add("descriptions", p.src.get("descriptions"));
        goods.addProperty("sizeTableHtml", p.str("sizeTableHtml"));
        goods.add("vendorPhone", p.src.get("vendorPhone"));
        goods.addProperty("sellTimeFrom", p.brand.sellTimeFrom);
        goods.addProperty("sellTimeTo", p.brand.sellTimeTo);
        goods.addProperty("preSell", p.brand.sellTimeFrom > now);
        goods.addProperty("offShelf", p.brand.sellTimeTo <= now);

        JsonObject brandInfo = new JsonObject();
        brandInfo.addProperty("brandId", p.brand.brandId);
        brandInfo.addProperty("brandName", p.brand.str("brandName"));
        brandInfo.addProperty("brandStoreSn", p.brand.str("brandStoreSn"));
        brandInfo.addProperty("agio", p.brand.str("agio"));
        brandInfo.addProperty("indexImage", HomeApi.url(server, p.brand.str("indexImage")));
        brandInfo.addProperty("sellTimeFrom", p.brand.sellTimeFrom);
        brandInfo.addProperty("sellTimeTo", p.brand.sellTimeTo);

        JsonObject out = new JsonObject();
        out.addProperty("brandStoreLogo", HomeApi.url(server, p.brand.str("logo")));
        out.add("goods", goods);
        synchronized (this) {
            goods.addProperty("saleOut", totalStock(p) == 0);
            out.add("goodsStock", stockJson(p));
        }
        out.add("brandInfo", brandInfo);
        return out;
    }

    /** ProductStockResult: the sizes of gid with their stock now. */
    private Object stock(Request req) {
        Product p = products.get(HomeApi.intParam(req, "gid", -1));
        if (p == null) {
            throw new ApiError(404, "商品不存在");
        }
        synchronized (this) {
            return stockJson(p);
        }
    }

    private JsonObject stockJson(Product p) {
        JsonObject o = new JsonObject();
        o.addProperty("gid", p.gid);
        o.addProperty("totalStock", totalStock(p));
        o.addProperty("buyNumMax", p.num("buyNumMax"));
        JsonArray list = new JsonArray();
        for (Size size : p.sizes) {
            JsonObject s = new JsonObject();
            s.addProperty("sizeId", size.sizeId);
            s.addProperty("name", size.name);
            s.addProperty("stock", size.stock);
            JsonArray details = new JsonArray();
            if (size.fit != null) {
                for (int i = 0; i < MEASURES.length; i++) {
                    JsonArray range = size.fit.getAsJsonArray(MEASURES[i]);
                    JsonObject d = new JsonObject();
                    d.addProperty("propName", MEASURE_NAMES[i]);
                    d.addProperty("propValue", range.get(0).getAsInt() + "-" + range.get(1).getAsInt() + "cm");
                    details.add(d);
                }
            }
            s.add("sizeDetails", details);
            list.add(s);
        }
        o.add("sizes", list);
        return o;
    }

    private static int totalStock(Product p) {
        int total = 0;
        for (Size size : p.sizes) {
            total += size.stock;
        }
        return total;
    }

    private static String previewImage(Product p) {
        return "/static/img/p" + p.gid + "_300x400_80.png";
    }

    /** The image paths of one kind: "large", "middle", "small" or "detail". */
    private static List<String> images(Product p, String kind) {
        List<String> out = new ArrayList<>();
        boolean detail = kind.equals("detail");
        int count = p.num(detail ? "detailImageCount" : "imageCount");
        String size = detail ? "588x840" : kind.equals("large") ? "600x800" : kind.equals("middle") ? "300x400" : "150x200";
        for (int i = 1; i <= count; i++) {
            out.add("/static/img/p" + p.gid + "_" + (detail ? "d" : "") + i + "_" + size + "_80.png");
        }
        return out;
    }
}
