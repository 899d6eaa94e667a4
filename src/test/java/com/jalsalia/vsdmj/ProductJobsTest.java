package com.jalsalia.vsdmj;

import static com.jalsalia.vsdmj.ProductFixtures.assertInOrder;
import static com.jalsalia.vsdmj.ProductFixtures.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.product.ProductDetails;
import com.jalsalia.vsdmj.product.ui.activity.ProductDetailsActivity;
import com.jalsalia.vsdmj.product.ui.activity.ProductListAccurateActivity;
import com.jalsalia.vsdmj.utils.UserSizeHelper;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.ProductApi;
import stubserver.Users;

/** Brand, limited-sale and size-fit product lists, and product details with add to cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class ProductJobsTest {
    @Before
    public void reset() {
        Ui.server();
        AppConfig.WAREHOUSE_KEY = "VIP_SH";
        UserEntityKeeper.clear();
    }

    static Activity openFromApp(Runnable enter) {
        enter.run();
        return ProductFixtures.followApp();
    }

    /** The names of brand 1001's products a list shows, top to bottom. */
    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (String t : rows(list)) if (t.startsWith("悦衣坊 ")) out.add(t);
        return out;
    }

    static void signIn() {
        Users.User u = Ui.server().users().add("1390" + (System.nanoTime() % 10_000_000), "x");
        Users.Token t = Ui.server().users().issueToken(u);
        UserEntity e = new UserEntity();
        e.setUserId(u.id);
        e.setUserToken(t.userToken);
        e.setUserSecret(t.userSecret);
        UserEntityKeeper.writeAccessToken(e);
    }

    @Test
    public void brandListShowsHeaderCountdownTwoPerRowPagesSortsFiltersAndOpensDetails() {
        Activity list = openFromApp(() -> ProductCreator.getProductFlow().enterProductList(
                RuntimeEnvironment.getApplication(), "1001", "悦衣坊大码女装", "{}", "{}"));
        RecyclerView rv = list.findViewById(R.id.dmj_product_list_recycler_view);
        Ui.waitFor("page 1", () -> rows(rv).contains("悦衣坊 大码卫衣 20号"), 10_000);
        assertEquals("满299减30 全场包邮", Ui.texts(rv.getChildAt(0)).get(0).trim());
        assertTrue(Pattern.matches("剩2天\\d+时\\d+分\\d+秒", Ui.texts(rv.getChildAt(2)).get(0)));
        assertEquals(List.of("新品", "悦衣坊 大码雪纺衫 1号", "￥79", "￥237", "悦衣坊 大码针织开衫 2号", "￥89", "￥178"),
                Ui.texts(rv.getChildAt(3)));
        assertFalse(rows(rv).contains("悦衣坊 大码牛仔外套 21号"));

        ProductFixtures.drag(rv, 3000, 100);
        Ui.waitFor("page 2", () -> rows(rv).contains("悦衣坊 大码棉麻衬衫 22号"), 10_000);

        TextView price = Ui.withText(rv, "价格");
        Ui.tap(price);
        Ui.waitFor("price low to high, page 1", () -> !rows(rv).contains("悦衣坊 大码棉麻衬衫 22号"), 10_000);
        assertEquals("悦衣坊 大码雪纺衫 1号", names(rv).get(0));
        Ui.tap(price);
        Ui.waitFor("price high to low", () -> names(rv).get(0).equals("悦衣坊 大码棉麻衬衫 22号"), 10_000);
        assertFalse(rows(rv).contains("悦衣坊 大码雪纺衫 1号")); // page 1 only: 22 .. 3
        Ui.tap(Ui.withText(rv, "折扣"));
        Ui.waitFor("biggest discount first", () -> names(rv).get(0).equals("悦衣坊 大码阔腿裤 3号"), 10_000);
        Ui.tap(Ui.withText(rv, "折扣"));
        Ui.waitFor("smallest discount first", () -> names(rv).get(0).equals("悦衣坊 大码连衣裙 4号"), 10_000);

        Ui.tap(Ui.withText(rv, "仅看有货"));
        Ui.waitFor("in stock only", () -> !rows(rv).contains("悦衣坊 大码针织开衫 2号"), 10_000);
        assertEquals(16, names(rv).size());
        assertFalse(rows(rv).contains("悦衣坊 大码半身裙 6号"));

        Ui.tap(Ui.withText(rv, "悦衣坊 大码连衣裙 4号"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100004", next.getStringExtra(ProductDetailsActivity.GID));
    }
}
