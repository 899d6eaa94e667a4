package com.jalsalia.vsdmj;

import android.app.Activity;
import android.content.Intent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsalia.vsdmj.common.AppConfig;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.request.SaveAddressParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.checkout.Checkout;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.warehouse.WareHouseHelper;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.RuntimeEnvironment;
import stubserver.ProductApi;
import stubserver.Users;

/** Cart and checkout tests: a fresh signed-in user, goods in stock, an address, all through the app's calls. */
public final class CartFixtures {
    private CartFixtures() {}

    private static final AtomicInteger NEXT_MOBILE = new AtomicInteger((int) (System.nanoTime() % 1_000_000));
    private static final Set<String> USED_SIZES = new HashSet<>();

    /** Signs a new user in (as the login screen would leave it), in warehouse VIP_NH with no coupon in use. */
    public static void signIn() {
        Users.User u = Ui.server().users().add("1370" + String.format("%07d", NEXT_MOBILE.incrementAndGet()), "x");
        Users.Token t = Ui.server().users().issueToken(u);
        UserEntity e = new UserEntity();
        e.setUserId(u.id);
        e.setUserToken(t.userToken);
        e.setUserSecret(t.userSecret);
        UserEntityKeeper.writeAccessToken(e);
        AppConfig.WAREHOUSE_KEY = "VIP_NH";
        WareHouseHelper.saveWareHouse(BaseApplication.getAppContext(), "VIP_NH", "104104");
        VipPMS.cancelUseQuietly(BaseApplication.getAppContext());
    }

    /** A size of a product that no earlier test took, with at least n in stock and a price in [min, max]. */
    public static String freshSize(int n, int minPrice, int maxPrice) {
        return pick(stock -> stock >= n, minPrice, maxPrice);
    }

    /** A size no earlier test took with just one left in stock. */
    public static String lastOneSize() {
        return pick(stock -> stock == 1, 0, 200);
    }

    private static String pick(java.util.function.IntPredicate stockOk, int minPrice, int maxPrice) {
        for (JsonElement p : Ui.server().data().getAsJsonArray("products")) {
            JsonObject product = p.getAsJsonObject();
            int price = product.get("jalsaliaPrice").getAsInt();
            if (price < minPrice || price > maxPrice) continue;
            for (JsonElement s : product.getAsJsonArray("sizes")) {
                String sizeId = s.getAsJsonObject().get("sizeId").getAsString();
                if (stockOk.test(ProductApi.stockOf(Ui.server(), sizeId)) && USED_SIZES.add(sizeId)) return sizeId;
            }
        }
        throw new AssertionError("no size left in stock");
    }

    /** The product record (name, prices) of a size. */
    public static JsonObject sizeInfo(String sizeId) { return ProductApi.sizeInfo(Ui.server(), sizeId); }

    /** Runs an app call and waits for its answer; fails on onFailed. */
    public static Object call(String what, java.util.function.Consumer<VipAPICallback> request) {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        request.accept(new VipAPICallback() {
            @Override public void onSuccess(Object data) { answer.set(new Object[]{data}); }
            @Override public void onFailed(VipAPIStatus status) { answer.set(new Object[]{status}); }
        });
        Ui.waitFor(what, () -> answer.get() != null, 10_000);
        Object result = answer.get()[0];
        if (result instanceof VipAPIStatus) throw new AssertionError(what + ": " + ((VipAPIStatus) result).getMessage());
        return result;
    }

    public static void addToCart(String sizeId) {
        call("add to cart", cb -> Cart.addToCart(BaseApplication.getAppContext(), sizeId, "1", cb));
    }

    /** The checkout screen as the cart's checkout button opens it, once its amounts are in. */
    public static Activity openCheckout() {
        Checkout.gotoCheckout(BaseApplication.getAppContext());
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity checkout = Ui.start(CheckoutMainActivity.class, next);
        Ui.waitFor("amounts", () -> checkout.findViewById(R.id.sdk_checkout_sum_layout).isShown(), 10_000);
        return checkout;
    }

    /** A new order for a fresh size and address: the pay screen the checkout's submit opens. */
    public static Activity payScreen() {
        addAddress("张三", true);
        addToCart(freshSize(1, 0, 200));
        Activity checkout = openCheckout();
        Ui.tap(checkout, R.id.sdk_checkout_submit_bt);
        Ui.waitFor("order placed", checkout::isFinishing, 10_000);
        return Ui.follow(checkout);
    }

    /** The signed-in user's orders as the server lists them, newest first. */
    @SuppressWarnings("unchecked")
    public static java.util.List<Order> orders() {
        return (java.util.List<Order>) call("orders",
                cb -> OrderCreator.getOrderController().requestOrderList(BaseApplication.getAppContext(), "all", cb));
    }

    /** The signed-in user's addresses as the server lists them. */
    @SuppressWarnings("unchecked")
    public static java.util.List<AddressInfo> addresses() {
        return (java.util.List<AddressInfo>) call("addresses",
                cb -> AddressCreator.getAddressController().requestAddressList(BaseApplication.getAppContext(), cb));
    }

    /** Saves an address in 广州市天河区石牌街道 (warehouse VIP_NH) for the signed-in user. */
    public static AddressInfo addAddress(String consignee, boolean isDefault) {
        return addAddress(consignee, isDefault, "104104", "10410401", "1041040101", "104104010101");
    }

    /** Saves an address in the given areas for the signed-in user. */
    public static AddressInfo addAddress(String consignee, boolean isDefault, String... areas) {
        SaveAddressParam p = new SaveAddressParam();
        p.consignee = consignee;
        p.mobile = "13912345678";
        p.provinceId = areas[0];
        p.cityId = areas[1];
        p.districtId = areas[2];
        p.streetId = areas[3];
        p.address = "体育西路1号";
        p.transportDay = "1";
        p.isDefault = isDefault ? "1" : "0";
        return (AddressInfo) call("save address",
                cb -> AddressCreator.getAddressController().saveAddress(BaseApplication.getAppContext(), p, cb));
    }
}
