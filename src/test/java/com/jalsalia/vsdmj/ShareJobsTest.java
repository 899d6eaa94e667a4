/*
 * Opens the share panel from two sharing screens and checks what choosing a target does. openPanel
 * taps a screen's share button until that screen starts the panel. choose clicks a grid item by
 * its label. issuedSince diffs the server's share tickets to find the one that choice issued. The
 * server is started once per class, and a warehouse and its key are set before every test.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.product.ui.activity.ProductListActivity;
import com.jalsalia.vsdmj.ui.activity.CMSDetailActivity;
import com.synerel.sdk.statistics.CpClient;
import com.synerel.sdk.warehouse.WareHouseHelper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.ShareApi;

/** The share panel opened from the screens that share: targets, scene content, outcome. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * Server-side view of share tickets, rebuilt before each test.
     */
    ShareApi share;

    @BeforeClass
    public static void server() { Ui.server(); }

    @Before
    public void warehouse() {
        WareHouseHelper.saveWareHouse(RuntimeEnvironment.getApplication(), "VIP_NH", "104104");
        AppConfig.WAREHOUSE_KEY = "VIP_NH";
        share = ShareApi.of(Ui.server());
    }

    @Test
    public void sharingAnArticleFetchesItsContentAndReportsTheOutcome() throws IOException {
        // A plain Activity only starts the screen, so its started intent can be followed.
        Activity host = Ui.start(Activity.class);
        CMSDetailActivity.startMe(host, 3001);
        Activity article = Ui.follow(host);
        // The article is loaded from the server before its share button is used.
        Ui.waitFor("article", () -> Ui.texts(article).contains("微胖女生的秋冬叠穿法"), 10_000);

        Activity panel = openPanel(article, R.id.llShare);
        // The title, every target and cancel, in grid order.
        assertEquals("[分享到, 微信好友, 微信朋友圈, QQ好友, QQ空间, 新浪微博, 取消]", Ui.texts(panel).toString());
        // Snapshot taken so the single new ticket can be found afterwards.
        List<ShareApi.Ticket> before = share.tickets();
        choose(panel, "新浪微博");
        Ui.waitFor("panel closed", panel::isFinishing, 10_000);
        ShareApi.Ticket ticket = issuedSince(before);
        // One ticket is issued. Its scene session, share type, article title and status are
        // checked together.
        assertEquals("5601002e5d576 sina 微胖女生的秋冬叠穿法 issued",
                ticket.sceneSession + " " + ticket.shareType + " " + ticket.title + " " + ticket.status);

        // WeChat is not installed: its tip, and no content is asked for
        panel = openPanel(article, R.id.llShare);
        // This target's app is missing: a tip toast, the panel closes, and no second ticket is
        // issued.
        choose(panel, "微信好友");
        assertEquals("您还没有安装该应用，请安装后再分享", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isFinishing());
        assertEquals(before.size() + 1, share.tickets().size());
        List<String> outcomes = new ArrayList<>();
        // Statistics records for the share-status event are parsed for return_results, and one of
        // them must report the missing app.
        for (CpClient.Record r : CpClient.getRecords()) {
            if (Cp.event.SHARE_STATUS_EVENT.equals(r.name)) outcomes.add(new Gson().getAdapter(JsonObject.class).fromJson(r.property).get("return_results").getAsString());
        }
        assertTrue(outcomes.toString(), outcomes.contains("app not installed"));
    }

    @Test
    public void sharingABrandListFillsItsSceneFromTheList() {
        Activity host = Ui.start(Activity.class);
        ProductListActivity.startMe(host, "1001", "悦衣坊大码女装", null, null);
        Activity list = Ui.follow(host);
        // On this screen the share button is the title bar's right text.
        Activity panel = openPanel(list, R.id.titlebar_right_tv);
        List<ShareApi.Ticket> before = share.tickets();
        choose(panel, "新浪微博");
        Ui.waitFor("panel closed", panel::isFinishing, 10_000);
        ShareApi.Ticket ticket = issuedSince(before);
        // The description is not passed to startMe, so it must come from the loaded list.
        assertEquals("YOUR_SCENE_SESSION_ID 悦衣坊大码女装 满299减30，全场包邮 大码女装特卖",
                ticket.sceneSession + " " + ticket.title + " " + ticket.desc);
    }

    /** Taps the screen's share button until it has what it shares, then follows to the panel. */
    static Activity openPanel(Activity screen, int shareButton) {
        Ui.waitFor("share panel", () -> {
            // Taps again only while nothing has started. Peeking leaves the intent in place for
            // Ui.follow.
            if (shadowOf(screen).peekNextStartedActivity() == null) Ui.tap(screen, shareButton);
            return shadowOf(screen).peekNextStartedActivity() != null;
        }, 10_000);
        return Ui.follow(screen);
    }

    static void choose(Activity panel, String target) {
        // The grid and label ids come from the share library's own R class.
        GridView grid = panel.findViewById(com.jalsalia.purchase.shareagent.R.id.ishare_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(com.jalsalia.purchase.shareagent.R.id.ishare_item_name);
            // contentEquals compares against the label's CharSequence, which need not be a String.
            if (target.contentEquals(name.getText())) {
                grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
                // Advancing by zero runs the tasks the click posted.
                Ui.advance(0);
                return;
            }
        }
        // Reached when no laid-out child carries the target's label.
        throw new AssertionError("no target " + target);
    }

    /** The one ticket the server issued since before. */
    ShareApi.Ticket issuedSince(List<ShareApi.Ticket> before) {
        List<ShareApi.Ticket> now = share.tickets();
        // removeAll relies on the tickets' equals. Any count other than one fails.
        now.removeAll(before);
        assertEquals(1, now.size());
        return now.get(0);
    }
}
