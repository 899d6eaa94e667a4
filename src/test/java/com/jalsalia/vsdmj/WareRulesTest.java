/*
 * Robolectric tests of the warehouse picker in DmWareActivity. They cover how its province list is
 * grouped under pinned letter headers, how WareHouseHelper downloads and caches that list once per
 * version, how picking another province of the current warehouse closes the screen and keeps the
 * cart, and which buttons each start mode shows. Each test starts from reset(), which clears the
 * logged-in user and the helper's callbacks. Each test then fills the cached list before opening a
 * picker through picker(mode), which blocks until the list has rows.
 */
package com.jalsalia.vsdmj;

import static com.jalsalia.vsdmj.WareJobsTest.list;
import static com.jalsalia.vsdmj.WareJobsTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.jalsalia.vsdmj.ui.activity.DmWareActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.sun.net.httpserver.HttpServer;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView.PinnedHeaderAdapter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.CartApi;
import stubserver.CoreApi;

/** Rules under the pickers: sections, the cached list, switching inside one warehouse, the modes. */
@RunWith(RobolectricTestRunner.class)
public class WareRulesTest {
    /**
     * Runs before every test because session and warehouse state live in static singletons. It
     * makes sure the stub server is up, logs out any user, and drops callbacks that an earlier
     * picker registered with WareHouseHelper.
     */
    @Before
    public void reset() {
        Ui.server();
        Session.setUserEntity(null);
        WareHouseHelper.getWareHouseCallBack().clear();
    }

    /**
     * Opens the picker with the given BLOCK_MODE extra, then waits up to ten seconds for at least
     * one row, because the rows are not there when start returns. A cached list or a reachable
     * source must exist first, or the wait has nothing to see.
     */
    DmWareActivity picker(int mode) {
        DmWareActivity ware = Ui.start(DmWareActivity.class, new Intent(RuntimeEnvironment.getApplication(), DmWareActivity.class)
                .putExtra(DmWareActivity.BLOCK_MODE, mode));
        Ui.waitFor("provinces", () -> list(ware).getCount() > 0, 10_000);
        return ware;
    }

    @Test
    public void thePinnedHeaderShowsTheLetterOfTheTopSection() {
        WebFixtures.primeList();
        ListView list = list(picker(DmWareActivity.STARTED_AFTER_MAIN_SHOWN));
        PinnedHeaderAdapter sections = (PinnedHeaderAdapter) list.getAdapter();
        // A freshly inflated item_ware row stands in for the pinned header; configurePinnedHeader
        // writes the section letter of the given position into its brand_name_title view.
        View header = LayoutInflater.from(list.getContext()).inflate(R.layout.item_ware, list, false);
        // Alpha 255 is full opacity; the first row of Guangxi must put the letter G in the header.
        sections.configurePinnedHeader(header, position(list, "广西壮族自治区", 0), 255);
        assertEquals("G", ((TextView) header.findViewById(R.id.brand_name_title)).getText().toString());
        // The header states are checked on rows of two different provinces: Guangdong's row keeps
        // the header plainly visible, and Beijing's row pushes it up.
        assertEquals(PinnedHeaderAdapter.PINNED_HEADER_VISIBLE, sections.getPinnedHeaderState(position(list, "广东省", 0)));
        assertEquals(PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP, sections.getPinnedHeaderState(position(list, "北京市", 0)));
    }

    @Test
    public void theListIsDownloadedOncePerVersionAndTheCacheServesWhenTheServerIsGone() throws Exception {
        // The stub server's own list, read once so the local origin below serves identical bytes
        // while counting requests.
        byte[] body = WebFixtures.http(CoreApi.WAREHOUSE_LIST).getBytes(StandardCharsets.UTF_8);
        AtomicInteger downloads = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port, and every request to any path
        // increments downloads, which is how the test sees each fetch by the helper.
        HttpServer origin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        origin.createContext("/", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        origin.start();
        String url = "http://127.0.0.1:" + origin.getAddress().getPort() + "/list.json";
        try {
            // The third argument is the list version. The first call with 3 must download, the
            // repeat with 3 must not, and 4 must download again, so the expected total is 2.
            WareHouseHelper.initWareHouseInfo(null, url, 3);
            Ui.waitFor("version 3", () -> WareHouseHelper.getCachedWareList() != null, 10_000);
            WareHouseHelper.initWareHouseInfo(null, url, 3);
            WareHouseHelper.initWareHouseInfo(null, url, 4);
            Ui.waitFor("version 4", () -> downloads.get() >= 2, 10_000);
            // Waiting only until two downloads have happened could miss a late third one, so the
            // test sleeps another 300 ms before asserting the exact count.
            Thread.sleep(300);
            assertEquals("version 3 is not fetched again", 2, downloads.get());
        } finally {
            // Stopping the origin in finally frees the port even when an assertion fails; from
            // here on only the cache can supply the list.
            origin.stop(0);
        }
        // With the origin gone, the picker's rows can only come from the cached list, so their
        // count must equal the cached size.
        DmWareActivity ware = picker(DmWareActivity.STARTED_AFTER_MAIN_SHOWN);
        assertEquals(WareHouseHelper.getCachedWareList().size(), list(ware).getCount());
    }

    @Test
    public void anotherProvinceOfTheSameWarehouseSwitchesWithoutAskingAndKeepsTheCart() {
        // Logs in a new user in warehouse VIP_NH with area 104104 and one cart item; HomeActivity
        // is started so the picker runs after the main screen.
        String token = WebFixtures.cartInGuangdong();
        Ui.start(HomeActivity.class);
        DmWareActivity ware = picker(DmWareActivity.STARTED_AFTER_MAIN_SHOWN);
        int guangxi = position(list(ware), "广西壮族自治区", 0);
        // Clicks Guangxi's row, passing its position as the id too; no row view is needed.
        list(ware).performItemClick(null, guangxi, guangxi);
        // Idling the main looper runs the work posted by the click; the picker must then be
        // finishing with no question asked in between.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("closed without asking", ware.isFinishing());
        // The key stays VIP_NH while the id moves from 104104 to 104105, which is what makes
        // Guangxi another province of the same warehouse.
        assertEquals("VIP_NH", WareHouseHelper.getWareHouseKey(ware));
        assertEquals("104105", WareHouseHelper.getWareHouseId(ware));
        // Asks the stub server directly, so the check does not rely on app state: the user's cart
        // still counts one item.
        assertTrue(WebFixtures.http(CartApi.GET + "?userToken=" + token).contains("\"count\":\"1\""));
    }

    @Test
    public void onlyAfterMainTheRightButtonShowsAndBackCloses() {
        WebFixtures.primeList();
        DmWareActivity after = picker(DmWareActivity.STARTED_AFTER_MAIN_SHOWN);
        // Started after the main screen, the picker shows the 确定 button, and back closes it.
        assertTrue(Ui.texts(after).contains("确定"));
        after.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(after.isFinishing());
        // Back ends with RESULT_CANCELED and no toast, since there is no located province to
        // return.
        assertEquals("no located province to return", Activity.RESULT_CANCELED, shadowOf(after).getResultCode());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Started before the main screen, the picker must not offer the 确定 button; back is not
        // checked in this mode.
        DmWareActivity before = picker(DmWareActivity.STARTED_BEFORE_MAIN_SHOWN);
        assertFalse(Ui.texts(before).contains("确定"));
    }
}
