/*
 * Puts an order or a coupon for a user straight into the stub server's state. order places an
 * order through OrderApi with a fixed address and all-zero amounts, optionally marking it shipped.
 * coupon builds a coupon from JSON and puts it into CouponApi's private coupons map by reflection.
 * Both change state only while holding CartApi.lock(s).
 */
package stubserver;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Map;

/** Server state the user-centre tests need from other areas: orders and coupons of a fresh user. */
public final class UserFixtures {
    private UserFixtures() {}

    /** An order of the user, unpaid or already shipped. */
    public static void order(ApiServer s, String userId, boolean shipped) {
        // Each Area takes its parent as the third argument, so this builds a chain from province
        // to city to district to street, with null ending it at the province.
        AddressApi.Area province = new AddressApi.Area("1", "P", null);
        AddressApi.Area city = new AddressApi.Area("2", "C", province);
        AddressApi.Area district = new AddressApi.Area("3", "D", city);
        AddressApi.Address a = new AddressApi.Address();
        a.consignee = "T";
        a.mobile = "13900000000";
        a.street = new AddressApi.Area("4", "S", district);
        a.address = "1";
        a.transportDay = "1";
        JsonObject amount = new JsonObject();
        // Each amount is the string "0", so the order totals nothing.
        for (String k : new String[]{"goodsTotal", "couponTotal", "shippingFee", "payTotal"}) amount.addProperty(k, "0");
        synchronized (CartApi.lock(s)) {
            OrderApi.Order o = OrderApi.of(s).place(userId, new ArrayList<>(), amount, new ArrayList<>(), a, null, "");
            // A shipped status overwrites the one place gave, inside the same lock.
            if (shipped) o.status = OrderApi.SHIPPED;
        }
    }

    /** A new whole-site coupon the user holds, unused. */
    @SuppressWarnings("unchecked")
    public static void coupon(ApiServer s, String userId, String sn) throws ReflectiveOperationException {
        JsonObject src = new JsonObject();
        src.addProperty("couponSn", sn);
        src.addProperty("couponType", "1");
        src.addProperty("couponField", "5");
        src.addProperty("couponName", "T");
        src.addProperty("couponFav", "10");
        src.addProperty("useLimit", "99");
        src.addProperty("beginDays", -1);
        src.addProperty("endDays", 30);
        src.add("brands", new com.google.gson.JsonArray());
        CouponApi api = CouponApi.of(s);
        // coupons is private to CouponApi. If the field is absent, this throws
        // NoSuchFieldException, which the declared ReflectiveOperationException covers.
        java.lang.reflect.Field f = CouponApi.class.getDeclaredField("coupons");
        f.setAccessible(true);
        synchronized (CartApi.lock(s)) {
            api.couponsOf(userId);
            // The map is keyed by sn, so a second call with the same sn replaces the earlier
            // coupon.
            CouponApi.Coupon c = new CouponApi.Coupon(src, CouponApi.now());
            c.ownerId = userId;
            ((Map<String, CouponApi.Coupon>) f.get(api)).put(sn, c);
        }
    }
}
