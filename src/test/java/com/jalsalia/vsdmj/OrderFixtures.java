package com.jalsalia.vsdmj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsalia.vsdmj.common.AppConfig;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import stubserver.AddressApi;
import stubserver.CartApi;
import stubserver.OrderApi;
import stubserver.Users;

/**
 * Users, orders and coupons for the order and coupon tests, made through the stub server's own
 * endpoints (the cart, checkout and pay screens are tested elsewhere).
 */
final class OrderFixtures {
    private OrderFixtures() {}

    static final String WAREHOUSE = "VIP_NH";
    private static final AtomicInteger SEQ = new AtomicInteger();

    /** A new user, logged in on the app (its token in the session store); the warehouse is VIP_NH. */
    static String login() {
        return login(String.format("1390707%04d", SEQ.incrementAndGet()));
    }

    static String login(String userName) {
        Users.User u = Ui.server().users().add(userName, "e10adc3949ba59abbe56e057f20f883e");
        Users.Token t = Ui.server().users().issueToken(u);
        UserEntity e = new UserEntity();
        e.setUserToken(t.userToken);
        e.setUserSecret(t.userSecret);
        e.setUserId(u.id);
        UserEntityKeeper.writeAccessToken(e);
        AppConfig.WAREHOUSE_KEY = WAREHOUSE;
        return t.userToken;
    }

    /** The envelope's data of a call as the user; fails on any code but 200. */
    static JsonElement call(String token, String method, String path, String... kv) {
        JsonObject env = envelope(token, method, path, kv);
        if (env.get("code").getAsInt() != 200) throw new AssertionError(path + ": " + env);
        return env.get("data");
    }

    static JsonObject envelope(String token, String method, String path, String... kv) {
        try {
            StringBuilder q = new StringBuilder("userToken=" + token);
            for (int i = 0; i < kv.length; i += 2) {
                q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
            }
            boolean post = method.equals("POST");
            HttpURLConnection c = (HttpURLConnection) new URL(Ui.server().baseUrl() + path + (post ? "" : "?" + q)).openConnection();
            c.setRequestMethod(method);
            if (post) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(q.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Places an unpaid order of one piece of each size to an address in Guangzhou; its number. */
    static String order(String token, String... sizeIds) {
        return orderWithCoupon(token, null, sizeIds);
    }

    /** The same, using the coupon (when not null) on the order. */
    static String orderWithCoupon(String token, String coupon, String... sizeIds) {
        String addressId = call(token, "POST", AddressApi.ADD, "consignee", "王小丽", "mobile", "13900000000",
                "provinceId", "104104", "cityId", "10410401", "districtId", "1041040101", "streetId", "104104010101",
                "address", "天河路1号", "transportDay", "1").getAsJsonObject().get("addressId").getAsString();
        for (String sizeId : sizeIds) {
            call(token, "POST", CartApi.ADD, "sizeId", sizeId, "num", "1", "warehouse", WAREHOUSE);
        }
        if (coupon != null) {
            call(token, "GET", CartApi.GET, "couponType", "1", "favourableId", coupon, "warehouse", WAREHOUSE);
        }
        return call(token, "POST", CartApi.ORDER_CREATE, "addressId", addressId, "warehouse", WAREHOUSE)
                .getAsJsonObject().get("orderSn").getAsString();
    }

    /** Pays the order as Alipay would; the server ships it at once. */
    static void pay(String token, String sn) {
        String info = call(token, "POST", OrderApi.PAY_ALIPAY, "ordersn", sn).getAsString();
        call(token, "POST", OrderApi.PAY_ALIPAY_RESULT, "ordersn", sn,
                "result", "resultStatus={9000};memo={};result={" + info + "&success=\"true\"}");
    }

    /** The order as the server holds it now. */
    static JsonObject serverOrder(String token, String sn) {
        return call(token, "GET", OrderApi.DETAIL, "ordersn", sn).getAsJsonArray().get(0).getAsJsonObject();
    }
}
