/*
 * Checks the rules of the product screens against the test server: buttons for sold-out and ended
 * products, when a size must be picked, add-to-cart without a login and on a stock refusal, retry
 * after a failed brand list, the share button set by the nine-argument list entry, and a limited
 * sale that has already ended. Every test starts signed out in warehouse VIP_SH. Tests that change
 * server stock read it first and give back what they took, because that stock is shared with other
 * tests.
 */
package com.jalsalia.vsdmj;

import static com.jalsalia.vsdmj.ProductFixtures.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.common.statistics.Cp;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.product.ui.activity.ProductDetailsActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.subsession.ui.activity.SubLoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.ApiError;
import stubserver.Handler;
import stubserver.ProductApi;

/** Rules of the product screens: sale states, size choice, add-to-cart failures, list errors, page types. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class ProductRulesTest {
    @Before
    public void reset() {
        Ui.server();
        AppConfig.WAREHOUSE_KEY = "VIP_SH";
        UserEntityKeeper.clear();
    }

    static ProductDetailsActivity details(String gid, String name) {
        // Details opens the screen through ProductJobsTest.openDetails and returns once the
        // product name is shown, so later checks see loaded data.
        ProductDetailsActivity a = ProductJobsTest.openDetails(gid);
        Ui.waitFor(name, () -> Ui.withText(a.getWindow().getDecorView(), name) != null, 10_000);
        return a;
    }

    static Button addButton(Activity a) { return a.findViewById(R.id.btn_add_cart); }

    @Test
    public void soldOutAndEndedProductsCannotBeAdded() {
        Button soldOut = addButton(details("100002", "悦衣坊 大码针织开衫 2号"));
        // Sold out and ended are separate states with their own labels, but both disable the
        // button.
        assertEquals("已抢光", soldOut.getText().toString());
        assertFalse(soldOut.isEnabled());
        Button ended = addButton(details("100601", "过季 短袖衬衫"));
        assertEquals("已结束", ended.getText().toString());
        assertFalse(ended.isEnabled());
    }

    @Test
    public void aSizeMustBeChosenUnlessThePickerIsHidden() {
        ProductFixtures.signIn();
        ProductDetailsActivity trousers = details("100003", "悦衣坊 大码阔腿裤 3号");
        // Trousers have a size picker, and adding with no size chosen is refused with a toast.
        Ui.tap(addButton(trousers));
        assertEquals("请选择尺码", ShadowToast.getTextOfLatestToast());

        // make-up with two shades: no picker, the first shade is taken
        int lipstick = ProductApi.stockOf(Ui.server(), "2004011");
        ProductDetailsActivity makeUp = details("200401", "彩妆小铺 丝绒哑光口红");
        assertFalse(makeUp.findViewById(R.id.sku_layout).isShown());
        Ui.tap(addButton(makeUp));
        Ui.waitFor("first shade reserved", () -> ProductApi.stockOf(Ui.server(), "2004011") == lipstick - 1, 10_000);

        // one size "均码": no picker either
        int oneSize = ProductApi.stockOf(Ui.server(), "1004021");
        ProductDetailsActivity shaper = details("100402", "舒肤 均码塑身衣");
        assertFalse(shaper.findViewById(R.id.sku_layout).isShown());
        Ui.tap(addButton(shaper));
        Ui.waitFor("one size reserved", () -> ProductApi.stockOf(Ui.server(), "1004021") == oneSize - 1, 10_000);
    }

    @Test
    public void addingAsksForALoginAndShowsTheServersRefusal() {
        ProductDetailsActivity a = details("100003", "悦衣坊 大码阔腿裤 3号");
        View root = a.getWindow().getDecorView();
        Ui.tap(Ui.withText(root, "L"));
        // Signed out (reset cleared the user), so adding opens the login screen instead of
        // reserving.
        Ui.tap(addButton(a));
        Activity login = Ui.follow(a);
        assertTrue(login instanceof SubLoginActivity);
        login.finish(); // closed without logging in
        // Closing the login screen leaves no progress dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ProductFixtures.signIn();
        int left = ProductApi.stockOf(Ui.server(), "1000031");
        // reserve returns how many it took, so all the remaining stock is now gone and the next
        // add must fail.
        assertEquals(left, ProductApi.reserve(Ui.server(), "1000031", left)); // another shopper takes the rest
        Ui.tap(addButton(a));
        Ui.waitFor("refused", () -> ShadowToast.getTextOfLatestToast() != null && !ShadowDialog.getLatestDialog().isShowing(), 10_000);
        assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ProductApi.stockOf(Ui.server(), "1000031"));
        // Gives the stock back so other tests see their usual counts.
        ProductApi.release(Ui.server(), "1000031", left);
    }

    @Test
    public void aFailedBrandListClosesItsProgressAndReloadsFromTheErrorView() {
        Handler list = Ui.server().handler("GET", ProductApi.LIST_BY_BRAND);
        // Every brand-list request fails with a 500 until the route is restored.
        Ui.server().route("GET", ProductApi.LIST_BY_BRAND, req -> { throw new ApiError(500, "busy"); });
        View root;
        try {
            ProductCreator.getProductFlow().enterProductList(RuntimeEnvironment.getApplication(), "1002", "丰韵名媛", "{}", "{}");
            root = ProductFixtures.followApp().getWindow().getDecorView();
            Ui.waitFor("error view", () -> Ui.withText(root, "加载失败，点击重试") != null, 10_000);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The real handler is back before the retry tap, so the retry loads products.
            Ui.server().route("GET", ProductApi.LIST_BY_BRAND, list);
        }
        Ui.tap(Ui.withText(root, "加载失败，点击重试"));
        Ui.waitFor("products", () -> Ui.withText(root, "丰韵名媛 收腰显瘦连衣裙") != null, 10_000);
        assertNull(Ui.withText(root, "加载失败，点击重试"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theNineArgumentListFormPassesThePageTypeThatDecidesTheShareButton() {
        // Page type 3 with true hides the title bar's share button; type 1 with false shows it.
        ProductCreator.getProductFlow().enterProductList(RuntimeEnvironment.getApplication(), 3, "丰韵名媛", "1002", true,
                "1002", Cp.Page.SPECIAL_COMMODITY_LIST, "{}", "{}");
        assertFalse(ProductFixtures.followApp().findViewById(com.synerel.sdk.customui.R.id.titlebar_right_tv).isShown());
        ProductCreator.getProductFlow().enterProductList(RuntimeEnvironment.getApplication(), 1, "丰韵名媛", "1002", false,
                "1002", Cp.Page.SPECIAL_COMMODITY_LIST, "{}", "{}");
        assertTrue(ProductFixtures.followApp().findViewById(com.synerel.sdk.customui.R.id.titlebar_right_tv).isShown());
    }

    @Test
    public void aLimitedSaleThatHasEndedShowsZerosAndEndedButtons() {
        // Brand 1007's sale has already ended, so no saleEndsIn is needed.
        ProductCreator.getProductFlow().enterProductListLimit(RuntimeEnvironment.getApplication(), "1007");
        Activity a = ProductFixtures.followApp();
        Ui.waitFor("products", () -> Ui.withText(a.getWindow().getDecorView(), "过季 短袖衬衫") != null, 10_000);
        RecyclerView rv = a.findViewById(R.id.dmj_product_list_recycler_view);
        Ui.waitFor("ended", () -> rows(rv).contains("已结束"), 10_000);
        assertFalse(rows(rv).contains("马上抢"));
        // An ended sale shows zero hours, minutes and seconds with no day part, unlike a running
        // countdown.
        assertEquals(java.util.List.of("剩", "0", "时", "0", "分", "0", "秒"), Ui.texts(a.findViewById(R.id.limit_header)));
    }
}
