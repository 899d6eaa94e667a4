package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The cart per user, its checkout and the order placed from it. Adding a size takes its stock
 * (ProductApi.reserve) and (re)starts the cart's hold; when the hold runs out, or a line is
 * deleted, the stock goes back and the lines go to the cart's history. The coupons named on a
 * cart request are applied when they are valid together (CouponApi); any change to the lines
 * drops them. An order takes the cart's lines (their stock stays taken), its applied coupons and
 * the chosen address; code 15003 refuses an address outside the cart's warehouse. The app's JSON
 * keys are the fields of CartInfo, SizeInfo, CheckoutInfo and Order.
 *
 * Data file section "shop": holdSeconds (the cart's hold), freeShippingAmount, shippingFee,
 * supplierId, supplierName; "warehouses" gives the provinces each warehouse serves.
 *
 * Every address, coupon, cart and order class works under one lock per server, also taken
 * by the once-a-second sweep that expires carts and unpaid orders.
 */
public class CartApi {

    public static final String GET = "/dmj/cart/get/v1";
    public static final String ADD = "/dmj/cart/add/v1";
    public static final String CAPTCHA = "/dmj/cart/captcha/v1";
    public static final String UPDATE = "/dmj/cart/update/v1";
    public static final String DELETE = "/dmj/cart/delete/v1";
    public static final String EXTEND = "/dmj/cart/extend_time/v1";
    public static final String HISTORY = "/dmj/cart/history/v1";
    public static final String HISTORY_DELETE = "/dmj/cart/history/delete/v1";
    public static final String CHECKOUT_INFO = "/dmj/checkout/info/v1";
    public static final String ORDER_CREATE = "/dmj/order/create/v1";

    static final int CODE_EMPTY_CART = 11008;
    static final int CODE_UNAVAILABLE = 15003;
    private static final int MAX_HISTORY = 20;

    private static final Map<ApiServer, CartApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<ApiServer, Object> LOCKS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final ScheduledExecutorService SWEEPER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-cart-sweeper");
        t.setDaemon(true);
        return t;
    });

    /** One size in a cart, or in its history. */
    static class Line {
        final String id;
        final String sizeId;
        int num;

        Line(String id, String sizeId, int num) {
            this.id = id;
            this.sizeId = sizeId;
            this.num = num;
        }
    }

    static class Cart {
        final String cartId;
        String warehouse;
        final Map<String, Line> lines = new LinkedHashMap<>();
        long expiresAt;
        /** Removed or expired lines, newest first. */
        final List<Line> history = new ArrayList<>();
        /** The coupons applied on the last cart request. */
        List<String> coupons = new ArrayList<>();

        Cart(String cartId) {
            this.cartId = cartId;
        }
    }

    /** The goods totals coupons are checked against. */
    static class CartView {
        BigDecimal goodsTotal = BigDecimal.ZERO;
        final Map<String, BigDecimal> brandTotals = new HashMap<>();
    }

    private final ApiServer server;
    private final JsonObject shop;
    private final Map<String, Cart> carts = new HashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private CartApi(ApiServer server) {
        this.server = server;
        this.shop = server.data().getAsJsonObject("shop");
    }

    /** The lock all address, coupon, cart and order state of the server is used under. */
    static Object lock(ApiServer s) {
        return LOCKS.computeIfAbsent(s, k -> new Object());
    }

    static Handler locked(Object lock, Handler h) {
        return req -> {
            synchronized (lock) {
                return h.handle(req);
            }
        };
    }

    /** Needs ProductApi registered first (its stock and sizes). */
    static void register(ApiServer s) {
        CartApi api = new CartApi(s);
        INSTANCES.put(s, api);
        Object lock = lock(s);
        s.route("GET", GET, locked(lock, api::get));
        s.route("POST", ADD, locked(lock, api::add));
        s.route("GET", CAPTCHA, locked(lock, api::captcha));
        s.route("POST", UPDATE, locked(lock, api::update));
        s.route("POST", DELETE, locked(lock, api::delete));
        s.route("GET", EXTEND, locked(lock, api::extend));
        s.route("GET", HISTORY, locked(lock, api::history));
        s.route("POST", HISTORY_DELETE, locked(lock, api::historyDelete));
        s.route("GET", CHECKOUT_INFO, locked(lock, api::checkoutInfo));
        s.route("POST", ORDER_CREATE, locked(lock, api::createOrder));
        WeakReference<ApiServer> ref = new WeakReference<>(s);
        ScheduledFuture<?>[] task = new ScheduledFuture<?>[1];
        task[0] = SWEEPER.scheduleWithFixedDelay(() -> {
            ApiServer server = ref.get();
            if (server == null) {
                task[0].cancel(false);
                return;
            }
            sweep(server);
        }, 1, 1, TimeUnit.SECONDS);
    }

    static CartApi of(ApiServer s) {
        return INSTANCES.get(s);
    }

    /** Expires the carts whose hold ran out, and the unpaid orders past their time. */
    static void sweep(ApiServer s) {
        CartApi api = of(s);
        if (api == null) {
            return;
        }
        synchronized (lock(s)) {
            long now = System.currentTimeMillis();
            for (Cart c : api.carts.values()) {
                api.expire(c, now);
            }
            OrderApi orders = OrderApi.of(s);
            if (orders != null) {
                orders.sweep(now);
            }
        }
    }

    Cart cartOf(String userId) {
        Cart c = carts.computeIfAbsent(userId, k -> new Cart("C" + k));
        expire(c, System.currentTimeMillis());
        return c;
    }

    private void expire(Cart c, long now) {
        if (!c.lines.isEmpty() && now >= c.expiresAt) {
            for (Line line : new ArrayList<>(c.lines.values())) {
                removeLine(c, line);
            }
        }
    }

    /** Takes a line out: its stock goes back and it becomes the newest history entry. */
    private void removeLine(Cart c, Line line) {
        c.lines.remove(line.sizeId);
        ProductApi.release(server, line.sizeId, line.num);
        c.history.removeIf(h -> h.sizeId.equals(line.sizeId));
        c.history.add(0, line);
        while (c.history.size() > MAX_HISTORY) {
            c.history.remove(c.history.size() - 1);
        }
        c.coupons = new ArrayList<>();
    }

    long holdMillis() {
        return shop.get("holdSeconds").getAsLong() * 1000;
    }

    /**
     * Adds num of the size to the user's cart, taking its stock and restarting the hold. Throws
     * ApiError when the size is unknown, not sold in the warehouse, over its limit or short of
     * stock.
     */
    void addLine(String userId, String sizeId, int num, String warehouse) {
        Cart c = cartOf(userId);
        JsonObject info = sizeId == null ? null : ProductApi.sizeInfo(server, sizeId);
        if (info == null) {
            throw new ApiError(11001, "商品不存在");
        }
        if (num <= 0) {
            throw new ApiError(11003, "购买数量不正确");
        }
        HomeApi.Brand brand = HomeApi.of(server).brand(info.get("brandId").getAsInt());
        if (brand != null && !brand.sellsIn(warehouse)) {
            throw new ApiError(11004, "该商品在你所在的地区不销售");
        }
        Line line = c.lines.get(sizeId);
        int after = (line == null ? 0 : line.num) + num;
        int max = info.get("buyNumMax").getAsInt();
        if (max > 0 && after > max) {
            throw new ApiError(11005, "该商品每人限购" + max + "件");
        }
        if (ProductApi.reserve(server, sizeId, num) == 0) {
            throw new ApiError(11002, "商品库存不足");
        }
        if (line == null) {
            line = new Line(String.valueOf(nextId.getAndIncrement()), sizeId, num);
            c.lines.put(sizeId, line);
        } else {
            line.num = after;
        }
        c.history.removeIf(h -> h.sizeId.equals(sizeId));
        if (warehouse != null && !warehouse.isEmpty()) {
            c.warehouse = warehouse;
        }
        c.expiresAt = System.currentTimeMillis() + holdMillis();
        c.coupons = new ArrayList<>();
    }

    CartView cartView(String userId) {
        CartView v = new CartView();
        for (Line line : cartOf(userId).lines.values()) {
            JsonObject info = ProductApi.sizeInfo(server, line.sizeId);
            BigDecimal amount = info.get("jalsaliaPrice").getAsBigDecimal().multiply(BigDecimal.valueOf(line.num));
            v.goodsTotal = v.goodsTotal.add(amount);
            v.brandTotals.merge(info.get("brandId").getAsString(), amount, BigDecimal::add);
        }
        return v;
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** SizeInfo of a line; cartId is set for a cart line, null for a history entry. */
    JsonObject sizeJson(Line line, String cartId) {
        JsonObject info = ProductApi.sizeInfo(server, line.sizeId);
        JsonObject o = new JsonObject();
        o.addProperty("id", line.id);
        if (cartId != null) {
            o.addProperty("cartId", cartId);
        }
        o.addProperty("num", String.valueOf(line.num));
        o.addProperty("productId", info.get("gid").getAsString());
        o.add("productInfo", productInfo(info));
        return o;
    }

    static JsonObject productInfo(JsonObject info) {
        JsonObject p = new JsonObject();
        p.addProperty("sizeId", info.get("sizeId").getAsString());
        p.addProperty("image", info.get("previewImage").getAsString());
        p.addProperty("name", info.get("name").getAsString());
        p.addProperty("sizeName", info.get("sizeName").getAsString());
        p.addProperty("brandName", info.get("brandName").getAsString());
        p.addProperty("jalsaliaPrice", info.get("jalsaliaPrice").getAsString());
        return p;
    }

    /** Whether the goods left to pay, with the coupons, ship free. */
    private boolean shipsFree(BigDecimal payGoods, List<CouponApi.Coupon> applied) {
        return CouponApi.freeShipping(applied) || payGoods.compareTo(shop.get("freeShippingAmount").getAsBigDecimal()) >= 0;
    }

    /** CartInfo of the user's cart with its applied coupons; ApiError 11008 when it is empty. */
    private JsonObject cartJson(String userId) {
        Cart c = cartOf(userId);
        if (c.lines.isEmpty()) {
            throw new ApiError(CODE_EMPTY_CART, "购物车是空的");
        }
        CartView view = cartView(userId);
        List<CouponApi.Coupon> applied = CouponApi.of(server).validSelection(userId, c.coupons, view);
        BigDecimal couponTotal = CouponApi.discount(applied, view);
        BigDecimal payTotal = view.goodsTotal.subtract(couponTotal);
        int count = 0;
        Map<String, JsonObject> brands = new LinkedHashMap<>();
        for (Line line : c.lines.values()) {
            count += line.num;
            JsonObject info = ProductApi.sizeInfo(server, line.sizeId);
            String brandId = info.get("brandId").getAsString();
            JsonObject group = brands.get(brandId);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("brandId", brandId);
                group.add("sizeList", new JsonArray());
                brands.put(brandId, group);
            }
            group.getAsJsonArray("sizeList").add(sizeJson(line, c.cartId));
        }
        JsonObject amounts = new JsonObject();
        amounts.addProperty("goodsTotal", money(view.goodsTotal));
        amounts.addProperty("couponTotal", money(couponTotal));
        amounts.addProperty("payTotal", money(payTotal));
        JsonObject detail = new JsonObject();
        // rounded up, so a client counting it down asks again only once the hold has run out
        detail.addProperty("remainingTime", String.valueOf(Math.max(0, (c.expiresAt - System.currentTimeMillis() + 999) / 1000)));
        detail.addProperty("count", String.valueOf(count));
        detail.addProperty("skuCount", String.valueOf(c.lines.size()));
        detail.add("amounts", amounts);

        BigDecimal threshold = shop.get("freeShippingAmount").getAsBigDecimal();
        JsonObject supplierInfo = new JsonObject();
        supplierInfo.addProperty("supplierId", shop.get("supplierId").getAsString());
        supplierInfo.addProperty("supplierName", shop.get("supplierName").getAsString());
        supplierInfo.addProperty("vipSupplier", "1");
        supplierInfo.addProperty("freeFeeTips", shipsFree(payTotal, applied)
                ? "满" + threshold.toPlainString() + "元已免邮"
                : "满" + threshold.toPlainString() + "元免邮，还差" + money(threshold.subtract(payTotal)) + "元");
        JsonObject supplierAmounts = new JsonObject();
        supplierAmounts.addProperty("payTotal", money(payTotal));
        supplierInfo.add("amounts", supplierAmounts);
        JsonObject supplier = new JsonObject();
        supplier.add("info", supplierInfo);
        JsonArray brandList = new JsonArray();
        brands.values().forEach(brandList::add);
        supplier.add("brandList", brandList);
        JsonArray suppliers = new JsonArray();
        suppliers.add(supplier);

        JsonObject out = new JsonObject();
        out.add("cartInfo", detail);
        out.add("supplierList", suppliers);
        return out;
    }

    /** The cart, applying the coupons of favourableId and brandCoupon when couponType is set. */
    private Object get(Request req) {
        Users.User u = server.requireUser(req);
        Cart c = cartOf(u.id);
        List<String> chosen = new ArrayList<>();
        if (req.param("couponType") != null && !req.param("couponType").isEmpty()) {
            for (String key : new String[]{"favourableId", "brandCoupon"}) {
                String sns = req.param(key);
                if (sns != null && !sns.isEmpty()) {
                    chosen.addAll(Arrays.asList(sns.split(",")));
                }
            }
        }
        List<String> valid = new ArrayList<>();
        if (!c.lines.isEmpty()) {
            for (CouponApi.Coupon coupon : CouponApi.of(server).validSelection(u.id, chosen, cartView(u.id))) {
                valid.add(coupon.sn);
            }
        }
        c.coupons = valid;
        if (req.param("warehouse") != null && !req.param("warehouse").isEmpty()) {
            c.warehouse = req.param("warehouse");
        }
        return cartJson(u.id);
    }

    private Object add(Request req) {
        Users.User u = server.requireUser(req);
        addLine(u.id, req.param("sizeId"), HomeApi.intParam(req, "num", 1), req.param("warehouse"));
        return null;
    }

    /** A captcha for adding to the cart: its code goes out like an image code; data is its id. */
    private Object captcha(Request req) {
        Users.User u = server.requireUser(req);
        String code = String.valueOf(1000 + new java.util.Random().nextInt(9000));
        server.sendCode(u.userName, code, "cart_captcha");
        return "cart-" + nextId.getAndIncrement();
    }

    private Line line(Cart c, String sizeId) {
        Line line = sizeId == null ? null : c.lines.get(sizeId);
        if (line == null) {
            throw new ApiError(11006, "购物车中没有这件商品");
        }
        return line;
    }

    /** Sets a line's quantity (taking or giving back the difference of stock); answers the cart. */
    private Object update(Request req) {
        Users.User u = server.requireUser(req);
        Cart c = cartOf(u.id);
        Line line = line(c, req.param("sizeId"));
        int num = HomeApi.intParam(req, "num", 0);
        if (num <= 0) {
            throw new ApiError(11003, "购买数量不正确");
        }
        int max = ProductApi.sizeInfo(server, line.sizeId).get("buyNumMax").getAsInt();
        if (max > 0 && num > max) {
            throw new ApiError(11005, "该商品每人限购" + max + "件");
        }
        if (num > line.num) {
            if (ProductApi.reserve(server, line.sizeId, num - line.num) == 0) {
                throw new ApiError(11002, "商品库存不足");
            }
        } else if (num < line.num) {
            ProductApi.release(server, line.sizeId, line.num - num);
        }
        line.num = num;
        c.coupons = new ArrayList<>();
        return cartJson(u.id);
    }

    /** Removes a line into the history; answers the cart, or 11008 when it is now empty. */
    private Object delete(Request req) {
        Users.User u = server.requireUser(req);
        Cart c = cartOf(u.id);
        removeLine(c, line(c, req.param("sizeId")));
        return cartJson(u.id);
    }

    /** Restarts the hold for extendTime ms (at most the hold); data is the seconds left. */
    private Object extend(Request req) {
        Users.User u = server.requireUser(req);
        Cart c = cartOf(u.id);
        if (c.lines.isEmpty()) {
            throw new ApiError(CODE_EMPTY_CART, "购物车是空的");
        }
        long extend = holdMillis();
        try {
            extend = Math.min(extend, Long.parseLong(req.param("extendTime")));
        } catch (NumberFormatException e) {
            // no or bad extendTime: the whole hold
        }
        c.expiresAt = System.currentTimeMillis() + Math.max(0, extend);
        return String.valueOf(Math.max(0, extend / 1000));
    }

    private JsonArray historyJson(Cart c) {
        JsonArray out = new JsonArray();
        for (Line line : c.history) {
            out.add(sizeJson(line, null));
        }
        return out;
    }

    private Object history(Request req) {
        return historyJson(cartOf(server.requireUser(req).id));
    }

    private Object historyDelete(Request req) {
        Cart c = cartOf(server.requireUser(req).id);
        String sizeId = req.param("sizeId");
        c.history.removeIf(h -> h.sizeId.equals(sizeId));
        return historyJson(c);
    }

    /**
     * The amounts of the order the cart would make: goods, coupons, shipping (per supplier, none
     * above freeShippingAmount or with a free-shipping coupon), what is paid and the saving
     * against market prices.
     */
    JsonObject checkoutAmount(String userId) {
        Cart c = cartOf(userId);
        if (c.lines.isEmpty()) {
            throw new ApiError(CODE_EMPTY_CART, "购物车是空的");
        }
        CartView view = cartView(userId);
        List<CouponApi.Coupon> applied = CouponApi.of(server).validSelection(userId, c.coupons, view);
        BigDecimal couponTotal = CouponApi.discount(applied, view);
        BigDecimal payGoods = view.goodsTotal.subtract(couponTotal);
        BigDecimal shipping = shipsFree(payGoods, applied) ? BigDecimal.ZERO : shop.get("shippingFee").getAsBigDecimal();
        BigDecimal market = BigDecimal.ZERO;
        for (Line line : c.lines.values()) {
            market = market.add(ProductApi.sizeInfo(server, line.sizeId).get("marketPrice").getAsBigDecimal()
                    .multiply(BigDecimal.valueOf(line.num)));
        }
        JsonObject supplier = new JsonObject();
        supplier.addProperty("supplierName", shop.get("supplierName").getAsString());
        supplier.addProperty("shippingFee", money(shipping));
        JsonArray amountList = new JsonArray();
        amountList.add(supplier);
        JsonObject amount = new JsonObject();
        amount.addProperty("goodsTotal", money(view.goodsTotal));
        amount.addProperty("activeFavTotal", money(BigDecimal.ZERO));
        amount.addProperty("couponTotal", money(couponTotal));
        amount.addProperty("shippingFee", money(shipping));
        amount.addProperty("payTotal", money(payGoods.add(shipping)));
        amount.addProperty("savingGoodsTotal", money(market.subtract(view.goodsTotal).add(couponTotal)));
        amount.add("amountList", amountList);
        return amount;
    }

    private Object checkoutInfo(Request req) {
        Users.User u = server.requireUser(req);
        JsonObject out = new JsonObject();
        out.add("amount", checkoutAmount(u.id));
        return out;
    }

    /** The provinces a warehouse delivers to. */
    private List<String> provincesOf(String warehouse) {
        List<String> out = new ArrayList<>();
        for (JsonElement w : server.data().getAsJsonArray("warehouses")) {
            JsonObject wo = w.getAsJsonObject();
            if (wo.get("warehouse").getAsString().equals(warehouse)) {
                for (JsonElement p : wo.getAsJsonArray("provinces")) {
                    out.add(p.getAsJsonObject().get("province_id").getAsString());
                }
            }
        }
        return out;
    }

    /**
     * Places the order: the cart's lines with their stock, its applied coupons (now used), the
     * address and the invoice title; the cart is then empty. 15003 when the address is outside
     * the cart's warehouse or a brand does not sell there.
     */
    private Object createOrder(Request req) {
        Users.User u = server.requireUser(req);
        Cart c = cartOf(u.id);
        if (c.lines.isEmpty()) {
            throw new ApiError(CODE_EMPTY_CART, "购物车是空的");
        }
        AddressApi.Address address = AddressApi.of(server).address(u.id, req.param("addressId"));
        if (address == null) {
            throw new ApiError(15001, "请选择收货地址");
        }
        String warehouse = req.param("warehouse") != null && !req.param("warehouse").isEmpty() ? req.param("warehouse") : c.warehouse;
        if (warehouse == null || !provincesOf(warehouse).contains(address.provinceId())) {
            throw new ApiError(CODE_UNAVAILABLE, "收货地址不在当前仓库的配送范围内");
        }
        for (Line line : c.lines.values()) {
            HomeApi.Brand brand = HomeApi.of(server).brand(ProductApi.sizeInfo(server, line.sizeId).get("brandId").getAsInt());
            if (brand != null && !brand.sellsIn(warehouse)) {
                throw new ApiError(CODE_UNAVAILABLE, "部分商品在收货地址所在地区不销售");
            }
        }
        JsonObject amount = checkoutAmount(u.id);
        CartView view = cartView(u.id);
        List<String> coupons = new ArrayList<>();
        for (CouponApi.Coupon coupon : CouponApi.of(server).validSelection(u.id, c.coupons, view)) {
            coupons.add(coupon.sn);
        }
        List<JsonObject> products = new ArrayList<>();
        for (Line line : c.lines.values()) {
            products.add(sizeJson(line, null));
        }
        String invoice = req.param("invoiceTitle");
        OrderApi.Order order = OrderApi.of(server).place(u.id, products, amount, coupons, address,
                invoice == null || invoice.trim().isEmpty() ? null : invoice.trim(), warehouse);
        CouponApi.of(server).setUsed(u.id, coupons, true);
        c.lines.clear();
        c.coupons = new ArrayList<>();
        return OrderApi.of(server).json(order);
    }
}
