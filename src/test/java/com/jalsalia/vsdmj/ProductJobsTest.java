/*
 * Opens the product list, limited-sale list, size-fit list and product details against the test
 * server's catalogue, and checks their rows, sorting, paging, countdowns and add-to-cart. The list
 * screens are reached as the app reaches them: openFromApp runs a ProductCreator entry that starts
 * a screen from the application context, and ProductFixtures.followApp then starts that intent.
 * Countdown tests first move the app's server clock with saleEndsIn, and realClock puts it back
 * after each test. The tall 8000dp screen lets many rows be laid out at once, so rows() sees them
 * without scrolling.
 */
package com.jalsalia.vsdmj;

import static com.jalsalia.vsdmj.ProductFixtures.assertInOrder;
import static com.jalsalia.vsdmj.ProductFixtures.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.control.brand.BrandCreator;
import com.jalsalia.vsdmj.control.common.ServerTimeControl;
import com.jalsalia.vsdmj.model.entity.BrandDetailModel;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.product.ui.activity.ProductDetailImageActivity;
import com.jalsalia.vsdmj.product.ui.activity.ProductDetailsActivity;
import com.jalsalia.vsdmj.product.ui.activity.ProductSizesActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.Handler;
import stubserver.ProductApi;

/** Brand, limited-sale and size-fit product lists, and product details with add to cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class ProductJobsTest {
    @After
    public void realClock() {
        // Passing the current time as the server time undoes any shift made by saleEndsIn, so the
        // next test's countdowns run on the real clock.
        ServerTimeControl.getInstance().setTimeGapWithServerTime(System.currentTimeMillis());
    }

    @Before
    public void reset() {
        Ui.server();
        // The warehouse key decides which products are sold; the size-fit test expects a product
        // outside VIP_SH to be missing.
        AppConfig.WAREHOUSE_KEY = "VIP_SH";
        // Each test starts signed out; the tests that need a user call ProductFixtures.signIn.
        UserEntityKeeper.clear();
    }

    /**
     * enter must make the app start a screen; if it starts none, followApp fails on the missing
     * intent.
     */
    static Activity openFromApp(Runnable enter) {
        enter.run();
        return ProductFixtures.followApp();
    }

    /** The names of brand 1001's products a list shows, top to bottom. */
    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // The space after the brand name keeps product names and drops the header's "悦衣坊大码女装",
        // tags and prices.
        for (String t : rows(list)) if (t.startsWith("悦衣坊 ")) out.add(t);
        return out;
    }

    static ProductDetailsActivity openDetails(String gid) {
        return Ui.start(ProductDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra(ProductDetailsActivity.GID, gid));
    }

    @Test
    public void brandListShowsHeaderCountdownTwoPerRowPagesSortsFiltersAndOpensDetails() {
        Activity list = openFromApp(() -> ProductCreator.getProductFlow().enterProductList(
                RuntimeEnvironment.getApplication(), "1001", "悦衣坊大码女装", "{}", "{}"));
        RecyclerView rv = list.findViewById(R.id.dmj_product_list_recycler_view);
        Ui.waitFor("page 1", () -> rows(rv).contains("悦衣坊 大码卫衣 20号"), 10_000);
        // Row 0 holds the brand header with its offer text; row 2 holds the countdown, for example
        // 剩2天3时4分5秒.
        assertEquals("满299减30 全场包邮", Ui.texts(rv.getChildAt(0)).get(0).trim());
        assertTrue(Pattern.matches("剩2天\\d+时\\d+分\\d+秒", Ui.texts(rv.getChildAt(2)).get(0)));
        // Two products per row, each with a name, a sale price and a market price; the 新品 tag
        // comes first.
        assertEquals(List.of("新品", "悦衣坊 大码雪纺衫 1号", "￥79", "￥237", "悦衣坊 大码针织开衫 2号", "￥89", "￥178"),
                Ui.texts(rv.getChildAt(3)));
        // Product 21 is absent, so the first page ends with product 20.
        assertFalse(rows(rv).contains("悦衣坊 大码牛仔外套 21号"));

        // Dragging from near the bottom to the top scrolls the list to its end, which loads page
        // 2.
        ProductFixtures.drag(rv, 3000, 100);
        Ui.waitFor("page 2", () -> rows(rv).contains("悦衣坊 大码棉麻衬衫 22号"), 10_000);

        TextView price = Ui.withText(rv, "价格");
        // The first tap on 价格 sorts low to high and reloads from page 1, so product 22 from page 2
        // disappears.
        Ui.tap(price);
        Ui.waitFor("price low to high, page 1", () -> !rows(rv).contains("悦衣坊 大码棉麻衬衫 22号"), 10_000);
        assertEquals("悦衣坊 大码雪纺衫 1号", names(rv).get(0));
        Ui.tap(price);
        Ui.waitFor("price high to low", () -> names(rv).get(0).equals("悦衣坊 大码棉麻衬衫 22号"), 10_000);
        assertFalse(rows(rv).contains("悦衣坊 大码雪纺衫 1号")); // page 1 only: 22 .. 3
        Ui.tap(Ui.withText(rv, "折扣"));
        // Discount taps alternate in the same way: first biggest discount first, then smallest.
        Ui.waitFor("biggest discount first", () -> names(rv).get(0).equals("悦衣坊 大码阔腿裤 3号"), 10_000);
        Ui.tap(Ui.withText(rv, "折扣"));
        Ui.waitFor("smallest discount first", () -> names(rv).get(0).equals("悦衣坊 大码连衣裙 4号"), 10_000);

        Ui.tap(Ui.withText(rv, "仅看有货"));
        Ui.waitFor("in stock only", () -> !rows(rv).contains("悦衣坊 大码针织开衫 2号"), 10_000);
        // Of the 20 products on page 1 under this sort, 16 are in stock; products 2 and 6 are
        // among those filtered out.
        assertEquals(16, names(rv).size());
        assertFalse(rows(rv).contains("悦衣坊 大码半身裙 6号"));

        Ui.tap(Ui.withText(rv, "悦衣坊 大码连衣裙 4号"));
        // peek leaves the intent queued, so the tap is checked without starting the details
        // screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100004", next.getStringExtra(ProductDetailsActivity.GID));
    }

    @Test
    public void changingTheSortWhileTheNextPageLoadsShowsTheFirstPageOfTheNewSort() {
        Handler products = Ui.server().handler("GET", ProductApi.LIST_BY_BRAND);
        CompletableFuture<Void> released = new CompletableFuture<>();
        // Any page other than 1 waits on released, so the sort tap below happens while page 2 is
        // still loading.
        Ui.server().route("GET", ProductApi.LIST_BY_BRAND, req -> {
            // join blocks the server's handling of that request until the test completes the
            // future.
            if (!"1".equals(req.param("page"))) released.join();
            return products.handle(req);
        });
        try {
            Activity list = openFromApp(() -> ProductCreator.getProductFlow().enterProductList(
                    RuntimeEnvironment.getApplication(), "1001", "悦衣坊大码女装", "{}", "{}"));
            RecyclerView rv = list.findViewById(R.id.dmj_product_list_recycler_view);
            Ui.waitFor("page 1", () -> rows(rv).contains("悦衣坊 大码卫衣 20号"), 10_000);
            ProductFixtures.drag(rv, 3000, 100);
            Ui.tap(Ui.withText(rv, "折扣"));
            released.complete(null);
            // Waits for whichever state comes first, a late page 2 appended or the new sort in
            // place; the two asserts then require the second one, with exactly one page of 20
            // names.
            Ui.waitFor("the list to settle", () -> rows(rv).contains("悦衣坊 大码棉麻衬衫 22号")
                    || names(rv).indexOf("悦衣坊 大码阔腿裤 3号") == 0, 10_000);
            assertEquals("悦衣坊 大码阔腿裤 3号", names(rv).get(0));
            assertEquals(20, names(rv).size());
        } finally {
            // Completing again does nothing if already done, but it frees a held request when an
            // assert failed earlier; the original handler is then restored for later tests.
            released.complete(null);
            Ui.server().route("GET", ProductApi.LIST_BY_BRAND, products);
        }
    }

    /** Sets the app's server clock so that the sale of brandId ends in ms (the countdowns follow it). */
    static void saleEndsIn(String brandId, long ms) {
        ServerTimeControl clock = ServerTimeControl.getInstance();
        // A pending clock request could answer later and overwrite the gap set below, so one is
        // awaited first.
        ProductFixtures.call(clock::getServiceTime); // after this answer no other clock request is pending
        BrandDetailModel brand = (BrandDetailModel) ProductFixtures.call(cb -> BrandCreator.getBrandController().requestBrandDetail(brandId, cb));
        // sellTimeTo is in seconds. With sellTimeTo 1000 and ms 10 000, the server's now becomes 1
        // 000 000 − 10 000 = 990 000 ms, which is 10 s before the sale ends.
        clock.setTimeGapWithServerTime(brand.sellTimeTo * 1000 - ms);
    }

    @Test
    public void limitedSaleListCountsDownShowsOnePerRowAndEndsTheBuyButtons() {
        saleEndsIn("1004", 10_000);
        Activity list = openFromApp(() -> ProductCreator.getProductFlow().enterProductListLimit(RuntimeEnvironment.getApplication(), "1004"));
        Ui.waitFor("products", () -> Ui.withText(list.getWindow().getDecorView(), "胖妞日记 加绒打底裤") != null, 10_000);
        RecyclerView rv = list.findViewById(R.id.dmj_product_list_recycler_view);
        Ui.waitFor("countdown", () -> list.findViewById(R.id.limit_header).getVisibility() == View.VISIBLE, 10_000);
        // Ten seconds left shows as 剩 0天 0时 0分 followed by the seconds.
        assertInOrder(Ui.texts(list.findViewById(R.id.limit_header)), "剩", "0天", "0", "时", "0", "分");
        // The first row carries a 热卖 tag, so its buy button is the sixth text; the untagged second
        // row has it as the fifth.
        assertEquals(List.of("热卖", "胖妞日记 卡通卫衣", "每个用户限购2件", "89", "299", "马上抢"), Ui.texts(rv.getChildAt(0)));
        assertEquals(List.of("胖妞日记 加绒打底裤", "每个用户限购3件", "49", "159", "马上抢"), Ui.texts(rv.getChildAt(1)));
        // Moving 11 s puts both products 1 s past the end, and every button turns to 已结束.
        Ui.advance(11_000);
        assertEquals("已结束", Ui.texts(rv.getChildAt(0)).get(5));
        assertEquals("已结束", Ui.texts(rv.getChildAt(1)).get(4));
        assertFalse(rows(rv).contains("马上抢"));
    }

    @Test
    public void sizeFitListOpensTheFilterRefusesItEmptyAndListsOnlyFittingProducts() {
        Activity list = openFromApp(() -> ProductCreator.getProductFlow().enterProductListAccurate(RuntimeEnvironment.getApplication()));
        // The screen opens with its filter showing; 完成 is its confirm button.
        Ui.waitFor("filter opened", () -> Ui.withText(list.getWindow().getDecorView(), "完成") != null, 10_000);
        TextView done = Ui.withText(list.getWindow().getDecorView(), "完成");
        // With every size field empty, confirming is refused with a toast.
        Ui.tap(done);
        assertEquals("请至少输入一项尺码", ShadowToast.getTextOfLatestToast());
        ((EditText) list.findViewById(R.id.dmj_product_list_filter_bust_edit_text)).setText("95");
        ((EditText) list.findViewById(R.id.dmj_product_list_filter_waist_edit_text)).setText("80");
        Ui.tap(done);
        Ui.waitFor("fitting products", () -> Ui.withText(list.getWindow().getDecorView(), "悦衣坊 大码雪纺衫 1号") != null, 10_000);
        RecyclerView rv = list.findViewById(R.id.dmj_product_list_recycler_view);
        List<String> rows = rows(rv);
        assertTrue(rows.contains("悦衣坊 大码阔腿裤 3号")); // XL (bust 92-100, waist 76-84) in stock
        assertFalse(rows.contains("悦衣坊 大码针织开衫 2号")); // XL sold out
        assertFalse(rows.contains("悦衣坊 大码连衣裙 4号")); // in stock only in L and 2XL
        assertFalse(rows.contains("大码先生 纯棉宽松T恤")); // men's sizes
        assertFalse(rows.contains("北国 加厚长款羽绒服")); // not sold in this warehouse
        assertFalse(rows.contains("舒肤 均码塑身衣")); // one size, no measurements
        // A valid filter closes itself once products are listed.
        assertNull(Ui.withText(list.getWindow().getDecorView(), "完成"));
    }

    @Test
    public void detailsShowGalleryPricesAndSizesAndAddingASizeReservesItAndShowsTheCart() {
        ProductFixtures.signIn();
        // Stock is read first because the server's stock is shared, and other tests may already
        // have reserved some.
        int left = ProductApi.stockOf(Ui.server(), "1000014"); // 3XL: 3 unless other tests took some
        ProductDetailsActivity details = openDetails("100001");
        View root = details.getWindow().getDecorView();
        Ui.waitFor("details", () -> Ui.withText(root, "悦衣坊 大码雪纺衫 1号") != null, 10_000);
        assertEquals(3, ((ViewPager) details.findViewById(R.id.image_viewpager)).getAdapter().getCount());
        assertInOrder(Ui.texts(details), "悦衣坊 大码雪纺衫 1号", "79", "237", "3.3折", "满299减30",
                "L", "XL", "2XL", "3XL", "4XL", "面料", "棉95% 氨纶5%", "版型", "宽松");
        assertFalse(((View) Ui.withText(root, "2XL").getParent()).isEnabled()); // none left
        // The cart badge stays hidden until something has been added.
        assertFalse(details.findViewById(R.id.cart_count).isShown());

        Ui.tap(Ui.withText(root, "3XL"));
        // Choosing 3XL shows a popup with the count left on the server.
        assertEquals("仅剩" + left + "件", Ui.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).get(0));
        Ui.tap(Ui.withText(root, "加入购物车"));
        // Success is measured on the server: stock falls by exactly one.
        Ui.waitFor("reserved", () -> ProductApi.stockOf(Ui.server(), "1000014") == left - 1, 10_000);
        // The clock is moved inside the wait so the badge's showing can finish.
        Ui.waitFor("cart shown", () -> { Ui.advance(200); return details.findViewById(R.id.cart_count).isShown(); }, 10_000);
        assertEquals("1", ((TextView) details.findViewById(R.id.cart_count)).getText().toString());
        // Either 20 or 19 minutes is accepted, so the ticker may lose a second before it is read.
        assertTrue(Pattern.matches("(19|20):\\d\\d", ((TextView) details.findViewById(R.id.cart_ticker_tv)).getText()));
    }

    @Test
    public void detailsOpenTheImageViewerTheSizeTableAndTheImagePage() {
        ProductDetailsActivity details = openDetails("100001");
        View root = details.getWindow().getDecorView();
        Ui.waitFor("details", () -> Ui.withText(root, "悦衣坊 大码雪纺衫 1号") != null, 10_000);

        // Tapping the first gallery image opens the viewer with all three images.
        Ui.tap(((ViewPager) details.findViewById(R.id.image_viewpager)).getChildAt(0));
        Activity viewer = Ui.follow(details);
        assertTrue(viewer instanceof ProductDetailImageActivity);
        assertEquals(3, ((ViewPager) viewer.findViewById(R.id.vp)).getAdapter().getCount());

        Ui.tap(Ui.withText(root, "尺码表"));
        Activity table = Ui.follow(details);
        assertTrue(table instanceof ProductSizesActivity);
        assertTrue(Ui.texts(table).contains("尺码表"));
        // The table is read from the framework WebView inside the X5 view, which receives the HTML
        // passed to loadDataWithBaseURL.
        String sizeTable = shadowOf(ProductFixtures.sysWebView(table.findViewById(R.id.webview))).getLastLoadDataWithBaseURL().data;
        assertTrue(sizeTable, sizeTable.startsWith("<table") && sizeTable.contains("<td>2XL</td><td>98-106</td>"));

        ViewGroup pages = details.findViewById(R.id.pullToNextLayout);
        // Dragging up the pull-to-next layout moves to the image page; a translationY of 0 means
        // the second page sits fully in place.
        ProductFixtures.drag(pages, 3000, 100);
        assertEquals(0f, pages.getChildAt(1).getTranslationY(), 0f);
        String html = shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("/static/img/p100001_d1_588x840_80.png") && html.contains("/static/img/p100001_d2_588x840_80.png"));
    }
}
