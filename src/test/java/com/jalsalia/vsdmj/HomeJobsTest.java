/*
 * Drives the home screen against the stub server: the feed's section order and paging, an ad link,
 * pull to refresh, the reload row after a failed first page, the province label, and liking an
 * article. Before each test VIP_SH is stored as the warehouse and the warehouse list is loaded
 * from the stub; most tests then open HomeActivity, read the feed's row texts through
 * ProductFixtures.rows and drag the refresh layout to page or reload. A test that makes an
 * endpoint fail or edits the stub's data restores it in a finally block before asserting on what
 * follows.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.product.ui.activity.ProductListActivity;
import com.jalsalia.vsdmj.ui.activity.CMSDetailActivity;
import com.jalsalia.vsdmj.ui.activity.DmWareActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.ui.widget.pullrefresh.RefreshLayout;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.subsession.ui.activity.SubLoginActivity;
import com.synerel.sdk.warehouse.WareHouseHelper;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.ApiError;
import stubserver.CoreApi;
import stubserver.Handler;
import stubserver.HomeApi;

/** The home feed (sections in order, load more, pull to refresh, reload rows, the province label) and an article. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class HomeJobsTest {
    /**
     * Set by openHome, or by hand in the failed-page test; rows reads its texts from feed.
     */
    HomeActivity home;
    RecyclerView feed;

    @Before
    public void reset() {
        // The stub server is obtained first; its base URL feeds the warehouse list load below.
        Ui.server();
        // The saved warehouse and AppConfig.WAREHOUSE_KEY both name VIP_SH, so rows for other
        // warehouses stay out and article URLs carry warehouse=VIP_SH.
        WareHouseHelper.saveWareHouse(RuntimeEnvironment.getApplication(), "VIP_SH", "103101");
        AppConfig.WAREHOUSE_KEY = "VIP_SH";
        WareHouseHelper.initWareHouseInfo(RuntimeEnvironment.getApplication(), Ui.server().baseUrl() + CoreApi.WAREHOUSE_LIST, 1);
    }

    void openHome() {
        home = Ui.start(HomeActivity.class);
        feed = home.findViewById(R.id.recyclerView);
        // 舒肤内衣 is the last special-sale brand of the first page, so its row means the first page
        // is in; waits up to ten seconds.
        Ui.waitFor("special brands", () -> rows().contains("舒肤内衣"), 10_000);
    }

    List<String> rows() { return ProductFixtures.rows(feed); }

    /** Swipes up (each swipe at the end loads the next page) until the END row shows. */
    void swipeToTheEnd() {
        // Each round drags from y 2000 up to 1500, which at the feed's end asks for the next page;
        // rows are read again after every drag, for up to twenty seconds.
        Ui.waitFor("END", () -> {
            ProductFixtures.drag(home.findViewById(R.id.swipeRefreshLayout), 2000, 1500);
            return rows().contains("END");
        }, 20_000);
    }

    @Test
    public void feedShowsAdsSpecialSalesBrandsAndArticlesInOrderAndLoadsMoreAtTheEnd() {
        openHome();
        List<String> first = rows();
        // First page: ads, then the special-sale brands, then the loading row that holds the place
        // of the next page.
        ProductFixtures.assertInOrder(first, "专业大码品牌", "悦衣坊大码女装", "丰韵名媛", "大码先生", "胖妞日记", "舒肤内衣", "正在加载…");
        assertFalse(first.contains("北国棉袄")); // sells only in VIP_BJ
        assertFalse(first.contains("过季清仓")); // its sale has ended
        ViewGroup zone574 = (ViewGroup) feed.getChildAt(1); // under the 604 carousel: 574's three images
        assertEquals(3, zone574.getChildCount());
        Ui.tap(zone574.getChildAt(0)); // its link: vsdmj://goBrand?brandid=2001&title=宽松时代 (encoded)
        // getNextStartedActivity takes the intent the tap started, so its extras are read without
        // leaving the home screen.
        Intent adTarget = shadowOf(home).getNextStartedActivity();
        assertEquals("2001", adTarget.getStringExtra("BRAND_ID"));
        assertEquals("宽松时代", adTarget.getStringExtra("TITLE"));
        swipeToTheEnd();
        List<String> all = rows();
        // After the last page the brand rows and articles follow the special sales, and END
        // replaces the loading row.
        ProductFixtures.assertInOrder(all, "专业大码品牌", "舒肤内衣", "精选品牌 只看大尺码", "宽松时代", "职场大码", "江南丝语",
                "微胖女生的秋冬叠穿法", "梨形身材怎么选裤子", "大码女生的配色指南", "END");
        assertFalse(all.contains("正在加载…"));

        // A brand row opens the product list for its brand and an article row opens
        // CMSDetailActivity with its post id, here 3002.
        Ui.tap(Ui.withText(feed, "宽松时代"));
        Intent brand = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("2001", brand.getStringExtra("BRAND_ID"));
        Ui.tap(Ui.withText(feed, "梨形身材怎么选裤子"));
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(CMSDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(3002, article.getIntExtra(CMSDetailActivity.EXTRA_POSTID, 0));
    }

    @Test
    public void aRecycledBrandRowHidesTheDiscountOfABrandWhoseDiscountDoesNotSplitInTwo() {
        // The stub's brand data is edited in place: 职场大码's agio becomes two spans, and the old
        // value is put back in finally even if the feed fails to load.
        JsonObject odd = null;
        for (JsonElement b : Ui.server().data().getAsJsonArray("brands")) {
            if ("职场大码".equals(b.getAsJsonObject().get("brandName").getAsString())) odd = b.getAsJsonObject();
        }
        String agio = odd.get("agio").getAsString();
        odd.addProperty("agio", "<span>6.2</span><span>折起</span>");
        try {
            openHome();
            swipeToTheEnd();
        } finally {
            odd.addProperty("agio", agio);
        }
        // The 宽松时代 row shows its discount, so its holder has llAgio visible before it is bound
        // again.
        RecyclerView.ViewHolder holder = feed.findContainingViewHolder(Ui.withText(feed, "宽松时代"));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.llAgio).getVisibility());
        int oddRow = feed.findContainingViewHolder(Ui.withText(feed, "职场大码")).getAdapterPosition();
        // Binding that holder again at 职场大码's position acts as the recycling; the name changes and
        // llAgio must turn GONE rather than keep the visibility left from 宽松时代.
        feed.getAdapter().onBindViewHolder(holder, oddRow);
        assertEquals("职场大码", ((TextView) holder.itemView.findViewById(R.id.tvBrandName)).getText().toString());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.llAgio).getVisibility());
    }

    @Test
    public void pullingDownAtTheTopReloadsTheFeedFromItsFirstPage() {
        openHome();
        swipeToTheEnd();
        RefreshLayout refresh = home.findViewById(R.id.swipeRefreshLayout);
        assertTrue(rows().contains("END"));
        // Dragging from y 1500 down to 2100 pulls the refresh layout.
        ProductFixtures.drag(refresh, 1500, 2100); // the feed is at its top
        // Done only when refreshing has stopped and the feed is back to its first page: END gone
        // and the special sales shown.
        Ui.waitFor("reloaded", () -> !refresh.isRefreshing() && !rows().contains("END") && rows().contains("舒肤内衣"), 10_000);
        List<String> rows = rows();
        ProductFixtures.assertInOrder(rows, "专业大码品牌", "悦衣坊大码女装", "舒肤内衣", "正在加载…");
        assertFalse(rows.contains("宽松时代"));
        assertFalse(rows.contains("END"));
    }

    @Test
    public void aFailedFirstPageShowsTheReloadRowAndATapReloadsIt() {
        Handler special = Ui.server().handler("GET", HomeApi.BRAND_SPECIALTY_LIST);
        // Every special-sale request now fails with 500; the original handler is restored in
        // finally, before the tap that reloads.
        Ui.server().route("GET", HomeApi.BRAND_SPECIALTY_LIST, req -> { throw new ApiError(500, "busy"); });
        try {
            home = Ui.start(HomeActivity.class);
            feed = home.findViewById(R.id.recyclerView);
            // With the special sales failed the feed goes on to the brands, so 宽松时代 showing means
            // the failure has been handled.
            Ui.waitFor("reload row and brands", () -> rows().contains("宽松时代"), 10_000);
            ProductFixtures.assertInOrder(rows(), "加载失败，点击重新加载", "精选品牌 只看大尺码", "宽松时代");
            assertFalse(rows().contains("悦衣坊大码女装"));
        } finally {
            Ui.server().route("GET", HomeApi.BRAND_SPECIALTY_LIST, special);
        }
        // The handler is back by now, so the tapped reload fetches the first page again and the
        // reload row goes away.
        Ui.tap(Ui.withText(feed, "加载失败，点击重新加载"));
        Ui.waitFor("special brands", () -> rows().contains("舒肤内衣"), 10_000);
        assertFalse(rows().contains("加载失败，点击重新加载"));
        assertFalse(rows().contains("宽松时代")); // fetched again once the special sales run out
    }

    @Test
    public void theProvinceLabelShowsTheProvinceAndOpensTheWarehousePicker() {
        openHome();
        TextView province = home.findViewById(R.id.tvProvince);
        // The label is filled after the screen opens, so 上海 is polled for.
        Ui.waitFor("province", () -> "上海".contentEquals(province.getText()), 10_000);
        Ui.tap(province);
        // peekNextStartedActivity leaves the intent queued, so Ui.follow can still start the
        // picker from it.
        Intent next = shadowOf(home).peekNextStartedActivity();
        assertEquals(DmWareActivity.STARTED_AFTER_MAIN_SHOWN, next.getIntExtra(DmWareActivity.BLOCK_MODE, -1));
        Activity picker = Ui.follow(home);
        assertTrue(picker instanceof DmWareActivity);
        Ui.waitFor("provinces", () -> WareJobsTest.list(picker).getCount() > 0, 10_000);
        // The picker heads its list with the current delivery region, then the province.
        ProductFixtures.assertInOrder(Ui.texts(picker), "当前收货地区", "上海市");
    }

    @Test
    public void anArticleShowsItsPageAndLikesAfterALoginThenUnlikes() {
        // Logged out, so the like button below leads to the login screen.
        UserEntityKeeper.clear();
        // The like count is read from the stub before the screen opens and is the base for each
        // later check.
        int likes = HomeApi.of(Ui.server()).likeCount(3003);
        CMSDetailActivity article = Ui.start(CMSDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CMSDetailActivity.class).putExtra(CMSDetailActivity.EXTRA_POSTID, 3003));
        TextView count = article.findViewById(R.id.tvSupport);
        Ui.waitFor("article", () -> Ui.texts(article).contains("大码连衣裙显瘦公式"), 10_000);
        assertEquals(String.valueOf(likes), count.getText().toString());
        // The page loads the stub's static HTML for post 3003 with the warehouse key VIP_SH
        // appended.
        assertEquals(Ui.server().baseUrl() + "/static/cms/3003.html?warehouse=VIP_SH",
                shadowOf(ProductFixtures.sysWebView(article.findViewById(R.id.webview))).getLastLoadedUrl());

        Ui.tap(article, R.id.llSupport);
        Activity login = Ui.follow(article);
        assertTrue(login instanceof SubLoginActivity);
        login.finish(); // closed without logging in: nothing is sent
        Ui.advance(1000);
        assertEquals(likes, HomeApi.of(Ui.server()).likeCount(3003));

        Ui.tap(article, R.id.llSupport);
        login = Ui.follow(article);
        // signIn logs a user in while the login screen is open; finishing it then lets the article
        // send the like, which the stub counts.
        ProductFixtures.signIn();
        login.finish();
        Ui.waitFor("liked", () -> HomeApi.of(Ui.server()).likeCount(3003) == likes + 1, 10_000);
        Ui.waitFor("count shown", () -> count.getText().toString().equals(String.valueOf(likes + 1)), 10_000);

        // A second tap by the logged-in user removes the like, and both the stub and the label go
        // back to the first count.
        Ui.tap(article, R.id.llSupport);
        Ui.waitFor("unliked", () -> HomeApi.of(Ui.server()).likeCount(3003) == likes, 10_000);
        Ui.waitFor("count shown", () -> count.getText().toString().equals(String.valueOf(likes)), 10_000);
    }
}
