/*
 * Checks the rules under the home feed and articles, mostly at the controller level against the
 * stub server: which ads a zone returns per warehouse, the error view after the first ad zone
 * fails, and that likes need a login and count once per user. ProductFixtures.call turns each
 * controller request into its callback's result, and reset stores VIP_SH and logs out before each
 * test.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.control.brand.BrandCreator;
import com.jalsalia.vsdmj.control.cms.CMSCreator;
import com.jalsalia.vsdmj.model.entity.Advertise;
import com.jalsalia.vsdmj.model.entity.CMS;
import com.jalsalia.vsdmj.model.entity.SupportCMS;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.warehouse.WareHouseHelper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.ApiError;
import stubserver.Handler;
import stubserver.HomeApi;

/** Rules the home feed and articles rest on: the first ad zone's failure, ad selection, likes per user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class HomeRulesTest {
    @Before
    public void reset() {
        Ui.server();
        WareHouseHelper.saveWareHouse(RuntimeEnvironment.getApplication(), "VIP_SH", "103101");
        AppConfig.WAREHOUSE_KEY = "VIP_SH";
        UserEntityKeeper.clear();
    }

    @SuppressWarnings("unchecked")
    static List<String> banners(int zone) {
        List<String> ids = new ArrayList<>();
        // ProductFixtures.call returns what the callback got, cast here to the ad list; the banner
        // ids keep the order the controller answered in.
        for (Advertise ad : (List<Advertise>) ProductFixtures.call(cb -> BrandCreator.getBrandController().requestAdZone(RuntimeEnvironment.getApplication(), zone, cb))) {
            ids.add(ad.bannerId);
        }
        return ids;
    }

    @Test
    public void adZonesAnswerTheWarehousesActiveAdsHighestWeightFirst() {
        // VIP_SH sees the two active ads of zone 604, higher weight first.
        assertEquals(List.of("60401", "60402"), banners(604)); // 60403 is VIP_BJ's, 60404 has expired
        // Switching the key makes the next request ask for VIP_BJ, whose extra ad joins the list;
        // zone 1 has no ads and answers an empty list.
        AppConfig.WAREHOUSE_KEY = "VIP_BJ";
        assertEquals(List.of("60401", "60402", "60403"), banners(604));
        assertEquals(List.of(), banners(1));
    }

    @Test
    public void aFailedFirstAdZoneShowsTheErrorViewAndATapReloadsTheFeed() {
        Handler zones = Ui.server().handler("GET", HomeApi.AD_ZONE);
        // Every ad zone request fails with 500 until the original handler is restored in finally.
        Ui.server().route("GET", HomeApi.AD_ZONE, req -> { throw new ApiError(500, "busy"); });
        View root;
        try {
            // The decor view is kept so the error view and the feed can still be looked up after
            // the handler is restored.
            root = Ui.start(HomeActivity.class).getWindow().getDecorView();
            Ui.waitFor("error view", () -> Ui.withText(root, "加载失败，点击重试") != null, 10_000);
            // The feed's own rows are absent while the error view shows.
            assertNull(Ui.withText(root, "悦衣坊大码女装"));
        } finally {
            Ui.server().route("GET", HomeApi.AD_ZONE, zones);
        }
        // The tap reloads with the working handler, so the feed appears and the error view goes.
        Ui.tap(Ui.withText(root, "加载失败，点击重试"));
        Ui.waitFor("feed", () -> Ui.withText(root, "悦衣坊大码女装") != null, 10_000);
        assertNull(Ui.withText(root, "加载失败，点击重试"));
    }

    @Test
    public void likesNeedALoginAndAreKeptPerUser() {
        int likes = HomeApi.of(Ui.server()).likeCount(3004);
        // Anonymous: the callback gets a VipAPIStatus carrying the login message.
        Object refused = ProductFixtures.call(cb -> CMSCreator.getCMSController().requestSupportCMS(3004, 1, cb));
        assertEquals("请先登录", ((VipAPIStatus) refused).getMessage());

        ProductFixtures.signIn();
        ProductFixtures.call(cb -> CMSCreator.getCMSController().requestSupportCMS(3004, 1, cb));
        // Liking twice as the same user counts one like, likes + 1, and favorite marks this user's
        // like.
        SupportCMS twice = (SupportCMS) ProductFixtures.call(cb -> CMSCreator.getCMSController().requestSupportCMS(3004, 1, cb));
        assertEquals(likes + 1, twice.likeCount);
        assertTrue(twice.favorite > 0);
        assertTrue(((CMS) ProductFixtures.call(cb -> CMSCreator.getCMSController().requestCMSDetail(3004, cb))).isFavorite);

        ProductFixtures.signIn(); // another user
        // The second user's detail shows the first user's like in the count but not as this user's
        // favourite.
        CMS other = (CMS) ProductFixtures.call(cb -> CMSCreator.getCMSController().requestCMSDetail(3004, cb));
        assertFalse(other.isFavorite);
        assertEquals(likes + 1, other.likeCount);
        SupportCMS unlike = (SupportCMS) ProductFixtures.call(cb -> CMSCreator.getCMSController().requestSupportCMS(3004, 0, cb));
        assertEquals(likes + 1, unlike.likeCount); // removing a like this user never gave changes nothing
    }
}
