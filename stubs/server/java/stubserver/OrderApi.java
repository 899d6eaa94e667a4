/*
 * Keeps each server's orders in one in-memory list, oldest first. CartApi creates them through
 * place as unpaid orders with a pay deadline, and sweep cancels those whose deadline has passed;
 * cancelling hands stock back through ProductApi and unmarks coupons through CouponApi. Every
 * route registered here runs under CartApi's lock for the same server, so these handlers do not
 * interleave with the cart's locked routes. A payment result must contain resultStatus 9000,
 * success "true" and the comma-joined order numbers; it then sets the orders straight to shipped,
 * with a tracking number built from the order number. One return is allowed per shipped or
 * received order and is recorded as approved; its coupon refund is the coupon total scaled by the
 * returned goods' share of the goods total, and the shipping fee is refunded only when every
 * ordered piece comes back.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Orders per user: lists by state, detail, cancel, payment with Alipay, logistics, returns, and
 * putting an order's goods back into the cart. An order is placed unpaid (status 1) and is
 * cancelled (0) when the user cancels it or its time to pay runs out; its stock and coupons then
 * come back. Paying it (Alipay's result with resultStatus 9000 for its out_trade_no) ships it at
 * once (3), with a delivery record. A shipped order can return goods: the return is approved at
 * once (status 51) and sends the customer to the return address.
 *
 * Data file section "shop": payHoldSeconds (time to pay), carrier, returnAddress.
 */
public class OrderApi {

    public static final String LIST = "/dmj/order/list/v1";
    public static final String DETAIL = "/dmj/order/detail/v1";
    public static final String CANCEL = "/dmj/order/cancel/v1";
    public static final String LOGISTICS = "/dmj/order/logistics/v1";
    public static final String PAY_ALIPAY = "/dmj/pay/alipay/v1";
    public static final String PAY_ALIPAY_RESULT = "/dmj/pay/alipay/result/v1";
    public static final String RETURN_GOODS = "/dmj/return/goods/v1";
    public static final String RETURN_COMMIT = "/dmj/return/commit/v1";
    public static final String RETURN_DETAIL = "/dmj/return/detail/v1";
    public static final String ADD_ORDER_GOODS = "/dmj/cart/add_order_goods/v1";

    static final String CANCELLED = "0";
    static final String UNPAID = "1";
    static final String PAID = "2";
    static final String SHIPPED = "3";
    static final String RECEIVED = "4";
    private static final String RETURN_APPROVED = "51";

    private static final String[] TRANSPORT_DAYS = {"工作日、双休日与节假日均可送货", "只双休日、节假日送货", "只工作日送货"};
    private static final Map<ApiServer, OrderApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    static class Order {
        String sn;
        String userId;
        String status;
        long addTime;
        long payDeadline;
        long paidAt;
        List<JsonObject> products;
        JsonObject amount;
        List<String> coupons;
        String consignee;
        String mobile;
        String address;
        String transportDay;
        String invoiceTitle;
        String warehouse;
        String trackingNo;
        Return ret;
    }

    static class Return {
        final Map<String, Integer> nums = new LinkedHashMap<>();
        BigDecimal goodsMoney = BigDecimal.ZERO;
        BigDecimal couponMoney = BigDecimal.ZERO;
        BigDecimal carriage = BigDecimal.ZERO;
    }

    private final ApiServer server;
    private final JsonObject shop;
    /** All orders, oldest first. */
    private final List<Order> orders = new ArrayList<>();
    private final AtomicInteger nextSn = new AtomicInteger(1);

    private OrderApi(ApiServer server) {
        this.server = server;
        this.shop = server.data().getAsJsonObject("shop");
    }

    /** Needs CartApi registered first. */
    static void register(ApiServer s) {
        OrderApi api = new OrderApi(s);
        INSTANCES.put(s, api);
        Object lock = CartApi.lock(s);
        s.route("GET", LIST, CartApi.locked(lock, api::list));
        s.route("GET", DETAIL, CartApi.locked(lock, api::detail));
        s.route("POST", CANCEL, CartApi.locked(lock, api::cancel));
        s.route("GET", LOGISTICS, CartApi.locked(lock, api::logistics));
        s.route("POST", PAY_ALIPAY, CartApi.locked(lock, api::alipay));
        s.route("POST", PAY_ALIPAY_RESULT, CartApi.locked(lock, api::alipayResult));
        s.route("GET", RETURN_GOODS, CartApi.locked(lock, api::returnGoods));
        s.route("POST", RETURN_COMMIT, CartApi.locked(lock, api::returnCommit));
        s.route("GET", RETURN_DETAIL, CartApi.locked(lock, api::returnDetail));
        s.route("POST", ADD_ORDER_GOODS, CartApi.locked(lock, api::addOrderGoods));
    }

    static OrderApi of(ApiServer s) {
        return INSTANCES.get(s);
    }

    /** A new unpaid order (CartApi places it from the cart). */
    Order place(String userId, List<JsonObject> products, JsonObject amount, List<String> coupons,
                AddressApi.Address address, String invoiceTitle, String warehouse) {
        Order o = new Order();
        long now = System.currentTimeMillis();
        o.sn = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date(now)) + String.format("%06d", nextSn.getAndIncrement());
        o.userId = userId;
        o.status = UNPAID;
        o.addTime = now;
        o.payDeadline = now + shop.get("payHoldSeconds").getAsLong() * 1000;
        o.products = products;
        o.amount = amount;
        o.coupons = coupons;
        o.consignee = address.consignee;
        o.mobile = address.mobile;
        o.address = address.fullText();
        o.transportDay = TRANSPORT_DAYS[Integer.parseInt(address.transportDay) - 1];
        o.invoiceTitle = invoiceTitle;
        o.warehouse = warehouse;
        orders.add(o);
        return o;
    }

    /** Cancels the unpaid orders whose time to pay has run out. */
    void sweep(long now) {
        for (Order o : orders) {
            if (UNPAID.equals(o.status) && now >= o.payDeadline) {
                cancel(o);
            }
        }
    }

    /** Cancelled: the stock and the coupons come back. */
    private void cancel(Order o) {
        o.status = CANCELLED;
        for (JsonObject p : o.products) {
            ProductApi.release(server, p.getAsJsonObject("productInfo").get("sizeId").getAsString(), p.get("num").getAsInt());
        }
        CouponApi.of(server).setUsed(o.userId, o.coupons, false);
    }

    private static String statusName(String status) {
        switch (status) {
            case CANCELLED:
                return "已取消";
            case UNPAID:
                return "待付款";
            case PAID:
                return "待发货";
            case SHIPPED:
                return "已发货";
            default:
                return "已收货";
        }
    }

    /** Order (entity) JSON; hourglass is the seconds left to pay an unpaid order. */
    JsonObject json(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("orderSn", o.sn);
        j.addProperty("status", o.status);
        j.addProperty("statusName", statusName(o.status));
        j.addProperty("hourglass", String.valueOf(UNPAID.equals(o.status)
                ? Math.max(0, (o.payDeadline - System.currentTimeMillis()) / 1000) : 0));
        for (String key : new String[]{"goodsTotal", "couponTotal", "shippingFee", "payTotal"}) {
            j.add(key, o.amount.get(key));
        }
        j.addProperty("consignee", o.consignee);
        j.addProperty("mobile", AddressApi.mask(o.mobile, 3, 4));
        j.addProperty("address", o.address);
        j.addProperty("transportDay", o.transportDay);
        if (o.invoiceTitle != null) {
            j.addProperty("invoiceTitle", o.invoiceTitle);
        }
        if (o.ret != null) {
            j.addProperty("returnStatus", RETURN_APPROVED);
        }
        JsonArray products = new JsonArray();
        for (JsonObject p : o.products) {
            JsonObject copy = p.deepCopy();
            String sizeId = p.getAsJsonObject("productInfo").get("sizeId").getAsString();
            if (o.ret != null && o.ret.nums.containsKey(sizeId)) {
                copy.addProperty("returnedGood", "退货中");
            }
            products.add(copy);
        }
        j.add("productList", products);
        return j;
    }

    /** The user's order, or ApiError when there is none with that number. */
    private Order orderOf(Request req) {
        Users.User u = server.requireUser(req);
        String sn = req.param("ordersn");
        for (Order o : orders) {
            if (o.sn.equals(sn) && o.userId.equals(u.id)) {
                return o;
            }
        }
        throw new ApiError(18001, "订单不存在");
    }

    /** The user's orders of type "all", "unpaid" or "unreceive" (paid or shipped), newest first. */
    private Object list(Request req) {
        Users.User u = server.requireUser(req);
        String type = req.param("type") == null ? "all" : req.param("type");
        JsonArray out = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.userId.equals(u.id)) {
                continue;
            }
            boolean match = "unpaid".equals(type) ? UNPAID.equals(o.status)
                    : "unreceive".equals(type) ? PAID.equals(o.status) || SHIPPED.equals(o.status)
                    : true;
            if (match) {
                out.add(json(o));
            }
        }
        return out;
    }

    /** OrderDetailResult: the order as a one-element list. */
    private Object detail(Request req) {
        JsonArray out = new JsonArray();
        out.add(json(orderOf(req)));
        return out;
    }

    private Object cancel(Request req) {
        Order o = orderOf(req);
        if (!UNPAID.equals(o.status)) {
            throw new ApiError(18002, "只能取消待付款的订单");
        }
        cancel(o);
        return json(o);
    }

    /** The user's unpaid orders named in ordersn ("sn1,sn2"). */
    private List<Order> unpaidOrders(Request req) {
        Users.User u = server.requireUser(req);
        List<Order> out = new ArrayList<>();
        String sns = req.param("ordersn") == null ? "" : req.param("ordersn");
        for (String sn : sns.split(",")) {
            Order found = null;
            for (Order o : orders) {
                if (o.sn.equals(sn.trim()) && o.userId.equals(u.id)) {
                    found = o;
                }
            }
            if (found == null) {
                throw new ApiError(18001, "订单不存在");
            }
            if (!UNPAID.equals(found.status)) {
                throw new ApiError(18003, "订单" + found.sn + "不是待付款状态");
            }
            out.add(found);
        }
        return out;
    }

    private static String tradeNo(List<Order> list) {
        StringBuilder sb = new StringBuilder();
        for (Order o : list) {
            sb.append(sb.length() == 0 ? "" : ",").append(o.sn);
        }
        return sb.toString();
    }

    /** The order string handed to Alipay for the unpaid orders ordersn. */
    private Object alipay(Request req) {
        List<Order> list = unpaidOrders(req);
        BigDecimal total = BigDecimal.ZERO;
        for (Order o : list) {
            total = total.add(o.amount.get("payTotal").getAsBigDecimal());
        }
        return "partner=\"stub\"&out_trade_no=\"" + tradeNo(list) + "\"&subject=\"" + shop.get("supplierName").getAsString()
                + "订单\"&total_fee=\"" + CartApi.money(total) + "\"&service=\"mobile.securitypay.pay\"";
    }

    /**
     * Alipay's result for the orders ordersn: paid (resultStatus 9000, success for the same
     * out_trade_no) ships them; any other result is refused and they stay unpaid.
     */
    private Object alipayResult(Request req) {
        List<Order> list = unpaidOrders(req);
        String result = req.param("result") == null ? "" : req.param("result");
        if (!result.contains("resultStatus={9000}") || !result.contains("out_trade_no=\"" + tradeNo(list) + "\"")
                || !result.contains("success=\"true\"")) {
            throw new ApiError(19001, "支付未完成");
        }
        long now = System.currentTimeMillis();
        for (Order o : list) {
            o.status = SHIPPED;
            o.paidAt = now;
            o.trackingNo = "SF" + o.sn;
        }
        return null;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private String warehouseName(String warehouse) {
        for (JsonElement w : server.data().getAsJsonArray("warehouses")) {
            JsonObject wo = w.getAsJsonObject();
            if (wo.get("warehouse").getAsString().equals(warehouse)) {
                return wo.get("area_name").getAsString() + "仓";
            }
        }
        return "仓库";
    }

    /** Logistics: carrier, tracking number and the steps so far, oldest first. */
    private Object logistics(Request req) {
        Order o = orderOf(req);
        if (!SHIPPED.equals(o.status) && !RECEIVED.equals(o.status)) {
            throw new ApiError(18004, "订单还没有发货");
        }
        String supplier = shop.get("supplierName").getAsString();
        String carrier = shop.get("carrier").getAsString();
        JsonArray timeline = new JsonArray();
        timeline.add(track(o.addTime, "订单已提交", supplier));
        timeline.add(track(o.paidAt, "订单已付款，仓库正在备货", supplier));
        timeline.add(track(o.paidAt, "商品已出库，交由" + carrier + "配送，运单号" + o.trackingNo, warehouseName(o.warehouse)));
        JsonObject out = new JsonObject();
        out.addProperty("company", carrier);
        out.addProperty("trackingNo", o.trackingNo);
        out.add("timeline", timeline);
        return out;
    }

    private static JsonObject track(long millis, String remark, String user) {
        JsonObject t = new JsonObject();
        t.addProperty("time", time(millis));
        t.addProperty("remark", remark);
        t.addProperty("user", user);
        return t;
    }

    /** A shipped or received order with no return yet. */
    private Order returnableOrder(Request req) {
        Order o = orderOf(req);
        if (!SHIPPED.equals(o.status) && !RECEIVED.equals(o.status)) {
            throw new ApiError(18005, "订单发货后才能申请退货");
        }
        if (o.ret != null) {
            throw new ApiError(18006, "这个订单已经申请过退货");
        }
        return o;
    }

    /** ReturnGoods: every line of the order, returnable up to its quantity. */
    private Object returnGoods(Request req) {
        Order o = returnableOrder(req);
        JsonArray out = new JsonArray();
        for (JsonObject p : o.products) {
            JsonObject g = new JsonObject();
            g.add("productSizeInfo", p.deepCopy());
            g.addProperty("returnable", true);
            out.add(g);
        }
        return out;
    }

    /**
     * Applies for the return of goods ([{sizeId, num, reason}]); it is approved at once. The
     * refund is the goods' price less their share of the coupons, plus the shipping fee when all
     * the goods come back.
     */
    private Object returnCommit(Request req) {
        Order o = returnableOrder(req);
        JsonArray goods;
        try {
            goods = JsonParser.parseString(req.param("goods") == null ? "" : req.param("goods")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(18007, "请选择要退货的商品");
        }
        if (goods.size() == 0) {
            throw new ApiError(18007, "请选择要退货的商品");
        }
        Return r = new Return();
        int returnedPieces = 0;
        int orderedPieces = 0;
        for (JsonObject p : o.products) {
            orderedPieces += p.get("num").getAsInt();
        }
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            String sizeId = g.get("sizeId").getAsString();
            int num = g.get("num").getAsInt();
            JsonObject line = null;
            for (JsonObject p : o.products) {
                if (p.getAsJsonObject("productInfo").get("sizeId").getAsString().equals(sizeId)) {
                    line = p;
                }
            }
            if (line == null || num <= 0 || num > line.get("num").getAsInt() || r.nums.containsKey(sizeId)) {
                throw new ApiError(18008, "退货商品或数量不正确");
            }
            r.nums.put(sizeId, num);
            returnedPieces += num;
            r.goodsMoney = r.goodsMoney.add(line.getAsJsonObject("productInfo").get("jalsaliaPrice").getAsBigDecimal()
                    .multiply(BigDecimal.valueOf(num)));
        }
        BigDecimal goodsTotal = o.amount.get("goodsTotal").getAsBigDecimal();
        r.couponMoney = o.amount.get("couponTotal").getAsBigDecimal().multiply(r.goodsMoney)
                .divide(goodsTotal, 2, RoundingMode.HALF_UP);
        if (returnedPieces == orderedPieces) {
            r.carriage = o.amount.get("shippingFee").getAsBigDecimal();
        }
        o.ret = r;
        return null;
    }

    /** DmReturnDetail: state, return address and refund amounts. */
    private Object returnDetail(Request req) {
        Order o = orderOf(req);
        if (o.ret == null) {
            throw new ApiError(18009, "这个订单没有申请退货");
        }
        Return r = o.ret;
        BigDecimal total = r.goodsMoney.subtract(r.couponMoney);
        JsonObject amount = new JsonObject();
        amount.addProperty("totalGoodsMoney", CartApi.money(r.goodsMoney));
        amount.addProperty("activeFavMoney", CartApi.money(BigDecimal.ZERO));
        amount.addProperty("couponMoney", CartApi.money(r.couponMoney));
        amount.addProperty("totalMoney", CartApi.money(total));
        amount.addProperty("returnCarriage", CartApi.money(r.carriage));
        amount.addProperty("returnCarriageCoin", "0");
        amount.addProperty("returnBackCarriage", "0");
        amount.addProperty("returnSurplus", CartApi.money(BigDecimal.ZERO));
        amount.addProperty("returnGifCard", CartApi.money(BigDecimal.ZERO));
        amount.addProperty("returnMoney", CartApi.money(total.add(r.carriage)));
        JsonObject out = new JsonObject();
        out.addProperty("status", RETURN_APPROVED);
        out.addProperty("statusName", "退货申请已通过，请将商品寄回");
        out.addProperty("ordersn", o.sn);
        out.add("returnAddress", shop.getAsJsonObject("returnAddress").deepCopy());
        out.add("returnAmount", amount);
        return out;
    }

    /**
     * Puts the order's goods back into the cart of the warehouse, each line as far as its stock
     * allows; ApiError when none could be added.
     */
    private Object addOrderGoods(Request req) {
        Order o = orderOf(req);
        CartApi cart = CartApi.of(server);
        int added = 0;
        ApiError last = null;
        for (JsonObject p : o.products) {
            try {
                cart.addLine(o.userId, p.getAsJsonObject("productInfo").get("sizeId").getAsString(),
                        p.get("num").getAsInt(), req.param("warehouse"));
                added++;
            } catch (ApiError e) {
                last = e;
            }
        }
        if (added == 0 && last != null) {
            throw last;
        }
        return null;
    }
}
